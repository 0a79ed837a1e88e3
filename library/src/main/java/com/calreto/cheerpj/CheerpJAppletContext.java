/*
 * Supplies the applet context for panels: image and audio loading, browser navigation through
 * native code, and a list of known applets shared by all contexts. Stream storage, status text and
 * named applet lookup do nothing or return null.
 */
package com.calreto.cheerpj;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AudioClip;
import java.awt.Image;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import sun.applet.AppletAudioClip;
import sun.applet.AppletPanel;
import sun.awt.SunToolkit;
import sun.awt.image.URLImageSource;

class CheerpJAppletContext implements AppletContext
{
	AppletPanel panel;
	/**
	 * Shared by all contexts. A new context appends its panel's applet once it is loaded and not
	 * yet listed, and nothing here removes one.
	 */
	static Vector<Applet> applets = new Vector<Applet>();

	CheerpJAppletContext(AppletPanel panel)
	{
		this.panel=panel;
		// Skipped while the applet is not yet created, so a context built before loading does not
		// list it.
		if (panel.getApplet() != null && !applets.contains(panel.getApplet()))
			applets.addElement(panel.getApplet());
	}

	private static native void showDocument(String baseUrl,String window);

	@Override
	public AudioClip getAudioClip(URL src)
	{
		return new AppletAudioClip(src);
	}

	@Override
	public Image getImage(URL src)
	{
		try {
			String requestedUrl = src.toURI().normalize().toString();
			String codeBase = panel.getCodeBase().toString();
			if (requestedUrl.startsWith(codeBase)) {
				// URLs below the code base are resolved through the applet class loader,
				// the same way as getResource
				String relativePart = requestedUrl.substring(codeBase.length());
				Class<?> cls = panel.getApplet().getClass();
				ClassLoader cl = cls.getClassLoader();
				URL u = cl.getResource(relativePart);
				if (u != null) {
					src = u;
				}
			}
		} catch (Exception e) {
		}
		Image img = null;
		// Returns null instead of throwing when the image source cannot be created.
		try
		{
			img=SunToolkit.getDefaultToolkit().createImage(new URLImageSource(src));
		}
		catch (Exception e) { }
		return img;
	}

	@Override
	public Applet getApplet(String name)
	{
		return null;
	}

	@Override
	public Enumeration<Applet> getApplets()
	{
		// Lists every applet added by any context, not only this panel's.
		return applets.elements();
	}

	@Override
	public void showDocument(URL base)
	{
		// Opens the document in the current window, the same as calling the two-argument form with
		// "_self".
		showDocument(base.toString(), "_self");
	}

	@Override
	public void showDocument(URL base,String window)
	{
		showDocument(base.toString(), window);
	}

	@Override
	public void showStatus(String status)
	{
	}

	@Override
	public void setStream(String key,java.io.InputStream stream)
	{
	}

	@Override
	public java.io.InputStream getStream(String key)
	{
		return null;
	}

	@Override
	public Iterator<String> getStreamKeys()
	{
		return null;
	}

}

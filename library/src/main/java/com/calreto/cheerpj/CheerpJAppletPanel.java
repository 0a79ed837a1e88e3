/*
 * Provides the applet panel used inside the viewer frame, holding the class name, parameters, code
 * base, document base and archive given by the viewer. Size comes from the viewer, and signalling
 * initial focus releases the viewer's wait in startApplet.
 */
package com.calreto.cheerpj;

import java.applet.AppletContext;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import sun.applet.AppletPanel;

class CheerpJAppletPanel extends AppletPanel
{
	CheerpJAppletViewer viewer;
	String code;
	String[] parameters;
	URL codeBase;
	URL documentBase;
	String archive;

	CheerpJAppletPanel(CheerpJAppletViewer newViewer,String newCode,String[] newParameters,
						String newCodeBase, String newDocumentBase, String newArchive)
	{
		viewer=newViewer;
		code=newCode;
		parameters=newParameters;
		archive=newArchive;
		// Both bases are normalized before use; if either string fails to parse, that field and
		// any later one stay null.
		try
		{
			URI codeBaseUri = new URI(newCodeBase);
			codeBase=new URL(codeBaseUri.normalize().toString());
			URI documentBaseUri = new URI(newDocumentBase);
			documentBase=new URL(documentBaseUri.normalize().toString());
		}
		catch(MalformedURLException | URISyntaxException e) {}
	}

	/**
	 * Marks the applet ready and wakes the viewer thread blocked in startApplet's wait.
	 */
	public boolean hasInitialFocus()
	{
		synchronized(viewer) { viewer.appletReady=true; viewer.notify(); }
		return true;
	}

	@Override
	public int getWidth()
	{
		// Width and height follow the viewer frame, not the panel's own bounds.
		return viewer.getWidth();
	}

	@Override
	public int getHeight()
	{
		return viewer.getHeight();
	}

	public String getSerializedObject()
	{
		return null;
	}

	public String getJarFiles()
	{
		return archive;
	}

	public String getCode()
	{
		return code;
	}

	/**
	 * Each call builds a new context, which lists the applet in the shared applets list if it is
	 * not there yet.
	 */
	public AppletContext getAppletContext()
	{
		return new CheerpJAppletContext(this);
	}

	/**
	 * Parameters are a flat name/value array, so ["bg","red"] makes getParameter("BG") return
	 * "red"; the array needs an even length.
	 */
	public String getParameter(String var)
	{
		for(int i=0; i<parameters.length; i+=2)
		{
			if(var.equalsIgnoreCase(parameters[i]))
				return parameters[i+1];
		}
		return null;
	}

	public URL getDocumentBase()
	{
		return documentBase;
	}

	@Override
	public URL getCodeBase()
	{
		return codeBase;
	}

	public String getClassLoaderCacheKey()
	{
		String ret=codeBase.toString();
		if(archive!=null)
			ret+=","+archive;
		return ret;
	}
}

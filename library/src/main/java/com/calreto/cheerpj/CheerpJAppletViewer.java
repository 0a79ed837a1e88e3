/*
 * Hosts an applet in an undecorated frame. A static block installs a security manager when the
 * class loads. startApplet registers the JNLP stubs, builds and shows the panel, sends load, init
 * and start events, then blocks until the panel reports initial focus. Load completion moves the
 * frame into the applet's app context and passes the applet's public field and method names to
 * native code.
 */
package com.calreto.cheerpj;

import com.calreto.JNLPServiceManagerStub;

import java.applet.Applet;
import java.awt.Dimension;
import java.awt.Frame;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.jnlp.ServiceManager;

import sun.applet.AppletEvent;
import sun.applet.AppletListener;
import sun.applet.AppletPanel;
import sun.awt.AppContext;
import sun.awt.SunToolkit;

public class CheerpJAppletViewer extends Frame implements AppletListener
{
	CheerpJAppletThread appletThread;
	Object htmlElement;
	// Set by CheerpJAppletPanel.hasInitialFocus, which may run before startApplet waits.
	boolean appletReady;

	//Install a security manager for the applets
	static
	{
		// Runs once when the class loads, before any viewer or applet exists.
		SecurityManager m=new SecurityManager();
		System.setSecurityManager(m);
	}

	CheerpJAppletViewer(CheerpJAppletThread at,Object e)
	{
		appletThread=at;
		htmlElement=e;
		setUndecorated(true);
	}

	native void replaceObservableProperties(Thread thread,Object htmlElement,Object o,String[] fields,String[] methods);
	static native void setAppletTitle(String t);

	/**
	 * Called on the applet thread and returns only after the applet signals it is ready or the
	 * wait is interrupted.
	 */
	public void startApplet(String className,String codeBase, String documentBase,String archive,int w,int h,String[] javaParameters)
	{
		//Activate our JNLP stubs
		ServiceManager.setServiceManagerStub(new JNLPServiceManagerStub(codeBase));
		// The frame is sized before the panel is added, since the panel reports the frame's width
		// and height.
		resize(w,h);
		CheerpJAppletPanel panel=new CheerpJAppletPanel(this,className,javaParameters,codeBase,documentBase,archive);
		add(panel);
		panel.init();
		pack();
		setVisible(true);
		// The listener is added before the events are sent, so resize and load-completed
		// notifications reach this viewer.
		panel.addAppletListener(this);
		panel.sendEvent(AppletPanel.APPLET_LOAD);
		panel.sendEvent(AppletPanel.APPLET_INIT);
		panel.sendEvent(AppletPanel.APPLET_START);
		try
		{
			// Woken by CheerpJAppletPanel.hasInitialFocus, or not waiting at all when it came first.
			// An interrupt also ends the wait and is ignored.
			synchronized(this) { while(!appletReady) wait(); }
		}
		catch (InterruptedException e) {}
	}

	/**
	 * Returns right after starting the thread; the applet is loaded and started on that thread.
	 */
	static void startAppletThread(String className,String codeBase, String documentBase,String archive,int w,int h,Object e,Object jp,int parameterCount,Object rc)
	{
		CheerpJAppletThread at=new CheerpJAppletThread(rc,e,className,codeBase,documentBase,archive,w,h,jp,parameterCount);
		at.start();
	}

	public void appletStateChanged(AppletEvent e)
	{
		AppletPanel p=(AppletPanel)e.getSource();
		Applet a=p.getApplet();

		// Only resize and load-completed events are handled; all others are ignored.
		switch(e.getID())
		{
			case AppletPanel.APPLET_RESIZE:
			{
				if (a == null)
					break;

				// Nothing changes when the applet already matches the frame size, which avoids
				// needless validation.
				Dimension dim=getSize();
				if(dim.equals(a.getSize()))
					break;

				setSize(dim);
				validate();
				break;
			}
			case AppletPanel.APPLET_LOADING_COMPLETED: {
				if (a == null) {
					// Without an applet the frame takes the current app context; otherwise it
					// joins the applet's.
					AppletPanel.changeFrameAppContext(this, AppContext.getAppContext());
				} else {
					AppletPanel.changeFrameAppContext(this, SunToolkit.targetToAppContext(a));

					// Only public members, inherited ones included, are collected, and an
					// overloaded method name appears once per overload.
					Class appletClass = a.getClass();
					Field fields[] = appletClass.getFields();
					String fieldNames[] = new String[fields.length];
					for (int i = 0; i < fields.length; i++)
						fieldNames[i] = fields[i].getName();
					Method methods[] = appletClass.getMethods();
					String methodNames[] = new String[methods.length];
					for (int i = 0; i < methods.length; i++)
						methodNames[i] = methods[i].getName();
					replaceObservableProperties(appletThread, htmlElement, a, fieldNames, methodNames);
				}

				break;
			}
		}
	}
	/**
	 * Static entry point that resizes a given viewer, for example from native code.
	 */
	static public void forcedResize(CheerpJAppletViewer cav, int w, int h)
	{
		cav.resize(w, h);
	}
	@Override
	public void setTitle(String title)
	{
		// The title goes to native code as well as to the frame.
		setAppletTitle(title);
		super.setTitle(title);
	}
}

/*
 * Runs one applet on its own thread: the constructor copies the launch arguments and fills the
 * parameter array through native code, and run starts the viewer, waits for the applet to become
 * ready, then calls CheerpJLibrary.run with the ready callback.
 */
package com.calreto.cheerpj;

class CheerpJAppletThread extends Thread
{
	Object readyCallback;
	Object htmlElement;
	String className;
	String codeBase;
	String documentBase;
	String archive;
	int w;
	int h;
	/**
	 * Filled by getJavaParameters and passed to the panel as flat name/value pairs.
	 */
	String[] javaParameters;

	static native void getJavaParameters(Object elem, String[] dst);

	CheerpJAppletThread(Object rc,Object e,String c,String cs,
					String db,String ar,int nw,int nh,
					Object jp,int parameterCount)
	{
		// parameterCount sets the array size that getJavaParameters fills from jp.
		String[] myJavaParameters = new String[parameterCount];
		CheerpJAppletThread.getJavaParameters(jp, myJavaParameters);
		readyCallback=rc;
		htmlElement=e;
		className=c;
		codeBase=cs;
		documentBase=db;
		archive=ar;
		w=nw;
		h=nh;
		javaParameters = myJavaParameters;
	}

    @Override
    public void run() 
    {
		// startApplet blocks until the applet is ready, so CheerpJLibrary.run only receives the
		// ready callback after that.
		CheerpJAppletViewer cav = new CheerpJAppletViewer(this, htmlElement);
		cav.startApplet(className, codeBase, documentBase, archive, w, h, javaParameters);
		CheerpJLibrary.run(readyCallback);
	}
}

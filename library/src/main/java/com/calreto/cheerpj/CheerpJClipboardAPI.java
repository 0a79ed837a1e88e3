/*
 * Clipboard that keeps text, HTML and PNG forms of copied contents as byte arrays and publishes
 * them to the page through native calls. setContentsNative converts the stored contents into the
 * three arrays before setClipboardNative runs, and getClipboardFormats and getClipboardData serve
 * those arrays back to SunClipboard. getContents, getClipboardFormats and focusHandler first ask
 * getClipboardNative, and a false answer drops ownership.
 */
package com.calreto.cheerpj;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.IOException;
import java.util.Arrays;

import sun.awt.datatransfer.SunClipboard;

public class CheerpJClipboardAPI extends SunClipboard
{
	//Internal
	private Object readFn=null;
	private Object writeFn=null;
	private Object lastContent=null;
	private Object waitingThread = null;
	
	private byte[] textContent=null;
	private byte[] htmlContent=null;
	private byte[] imageContent=null;
	private CheerpJToolkit toolkit;
	private Object permissionState=null;
	private Object failedPermission=null;

	public CheerpJClipboardAPI(CheerpJToolkit ctk)
	{
		super("Browser with Clipboard API");
		toolkit=ctk;
		initialize();
	}

	public long getID()
	{
		return 1;
	}

	protected void clearNativeContext()
	{
	}
	/**
	 * Returns null when the transferable has no flavor for type or the conversion throws, which
	 * leaves that format out of getClipboardFormats.
	 */
	private byte[] extractContents(Transferable contents, long type)
	{
		CheerpJDataTransferer dt=CheerpJDataTransferer.getInstanceImpl();
		DataFlavor df=dt.getFormatsForTransferable(contents, getDefaultFlavorTable()).get(type);
		if(df==null)
			return null;
		try
		{
			return dt.translateTransferable(this.contents, df, type);
		}
		catch(IOException e)
		{
			e.printStackTrace();
			return null;
		}
	}
	protected void setContentsNative(Transferable contents)
	{
		// All three arrays are reassigned on each copy, so a form the new contents lack becomes
		// null instead of keeping earlier bytes.
		textContent=extractContents(this.contents, CheerpJDataTransferer.UTF8_STRING_FORMAT_ID);
		htmlContent=extractContents(this.contents, CheerpJDataTransferer.HTML_FORMAT_ID);
		imageContent=extractContents(this.contents, CheerpJDataTransferer.PNG_FORMAT_ID);
		setClipboardNative();
	}

	protected long[] getClipboardFormats()
	{
		// Checked before the arrays are read, so a false native answer drops ownership before any
		// format is listed.
		if(!getClipboardNative())
			lostOwnershipNow(null);
		// Room for at most three formats; pos counts those present. For example, text and PNG
		// without HTML give pos 2 and a two-element result.
		long[] ret=new long[3];
		int pos=0;
		if(textContent!=null)
			ret[pos++]=CheerpJDataTransferer.UTF8_STRING_FORMAT_ID;
		if(htmlContent!=null)
			ret[pos++]=CheerpJDataTransferer.HTML_FORMAT_ID;
		if(imageContent!=null)
			ret[pos++]=CheerpJDataTransferer.PNG_FORMAT_ID;
		return Arrays.copyOf(ret, pos);
	}

	protected byte[] getClipboardData(long format)
	{
		// The stored array itself is returned; null stands for an unknown format or one absent
		// from the last copy.
		if(format==CheerpJDataTransferer.UTF8_STRING_FORMAT_ID)
			return textContent;
		else if(format==CheerpJDataTransferer.HTML_FORMAT_ID)
			return htmlContent;
		else if(format==CheerpJDataTransferer.PNG_FORMAT_ID)
			return imageContent;
		else
			return null;
	}

	public synchronized Transferable getContents(Object requestor)
	{
		if(!getClipboardNative())
			lostOwnershipNow(null);
		return super.getContents(requestor);
	}

	protected void registerClipboardViewerChecked()
	{
	}

	protected void unregisterClipboardViewerChecked()
	{
	}

	void focusHandler()
	{
		// Set inside the lock and read after it, so lostOwnershipNow is not called while this
		// monitor is held.
		boolean lostOwnership=false;
		// The native query runs under the same lock getContents holds. Ownership is dropped only
		// after the lock is released. As in getContents, false means the page's clipboard changed.
		synchronized(this)
		{
			lostOwnership=!getClipboardNative();
		}
		if(lostOwnership)
			lostOwnershipNow(null);
	}

	private native void setClipboardNative();
	private native boolean getClipboardNative();

	private native void initialize();
}

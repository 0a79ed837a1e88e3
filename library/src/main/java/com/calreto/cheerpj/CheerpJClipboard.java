/*
 * Clipboard that exchanges only UTF-8 text with the page through native calls, on top of
 * SunClipboard's ownership logic. When enabled is false, setContentsNative writes nothing,
 * getClipboardData returns null and getContents defers straight to the superclass.
 * setContentsNative marks the contents valid and pushes their text form to the page. getContents
 * drops ownership first while contents are not marked valid, so the superclass then reads through
 * getClipboardFormats and getClipboardData.
 */
package com.calreto.cheerpj;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import sun.awt.datatransfer.SunClipboard;

public class CheerpJClipboard extends SunClipboard
{
	//Internal
	private Object lastPaste=null;
	private boolean ownClipboard=false;
	private boolean validContents=false;
	private Object lastCopy=null;
	private Object waitingForPaste=null;
	private Object waitingForCopy=null;
	private boolean enabled=false;
	private CheerpJToolkit toolkit;

	public CheerpJClipboard(CheerpJToolkit ctk, boolean enabled)
	{
		super("Browser");
		toolkit=ctk;
		this.enabled=enabled;
		initialize();
	}

	public long getID()
	{
		return 1;
	}

	protected void clearNativeContext()
	{
	}

	protected void setContentsNative(Transferable contents)
	{
		if(!enabled)
			return;
		validContents=true;
		CheerpJDataTransferer dt=CheerpJDataTransferer.getInstanceImpl();
		// The flavor is looked up on the stored contents; if they offer nothing convertible to the
		// UTF-8 string format, the page clipboard is left unchanged.
		DataFlavor df=dt.getFormatsForTransferable(this.contents, getDefaultFlavorTable()).get(CheerpJDataTransferer.UTF8_STRING_FORMAT_ID);
		if(df==null)
			return;
		try
		{
			byte[] bdata=dt.translateTransferable(this.contents, df, CheerpJDataTransferer.UTF8_STRING_FORMAT_ID);
			setClipboardNative(new String(bdata, StandardCharsets.UTF_8));
		}
		catch(IOException e)
		{
			// On a conversion failure the trace is printed and the page keeps its previous text,
			// while validContents is already true.
			e.printStackTrace();
			return;
		}
	}

	protected long[] getClipboardFormats()
	{
		// Only the UTF-8 string format is advertised, matching the single format getClipboardData
		// answers.
		return new long[]{CheerpJDataTransferer.UTF8_STRING_FORMAT_ID};
	}

	protected byte[] getClipboardData(long format)
	{
		if(!enabled)
			return null;
		if(format==CheerpJDataTransferer.UTF8_STRING_FORMAT_ID)
		{
			// The page's text is re-encoded as UTF-8 bytes for the superclass to decode with the
			// same format id.
			return getClipboardNative().getBytes(StandardCharsets.UTF_8);
		}
		else
			return null;
	}

	public synchronized Transferable getContents(Object requestor)
	{
		if(!enabled)
			return super.getContents(requestor);
		if(!validContents)
		{
			//We know that the contents are not really valid, call lostOwnershipNow to clear the contents first
			lostOwnershipNow(null);
		}
		return super.getContents(requestor);
	}

	protected void registerClipboardViewerChecked()
	{
	}

	protected void unregisterClipboardViewerChecked()
	{
	}

	private native String getClipboardNative();
	private native void setClipboardNative(String data);
	private native void initialize();
}

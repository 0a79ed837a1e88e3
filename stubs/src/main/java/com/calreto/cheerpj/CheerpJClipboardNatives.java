/*
 * Stand-in for the page's JavaScript host: the natives of CheerpJClipboard: plain text on the browser's
 * clipboard.
 */
package com.calreto.cheerpj;

import host.Page;
import host.Private;

public class CheerpJClipboardNatives
{
	/** A person's copy on the page makes what Java holds out of date. */
	public static void initialize(CheerpJClipboard c)
	{
		Page.copyListeners.add(() -> Private.set(c, CheerpJClipboard.class, "validContents", false));
	}

	public static String getClipboardNative(CheerpJClipboard c)
	{
		Page.ClipboardItem item = Page.clipboard;
		return item == null || item.text == null ? "" : item.text;
	}

	public static void setClipboardNative(CheerpJClipboard c, String data)
	{
		Page.clipboard = new Page.ClipboardItem(data, null, null);
	}
}

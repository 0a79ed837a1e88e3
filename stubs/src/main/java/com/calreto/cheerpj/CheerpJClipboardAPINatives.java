/*
 * Stand-in for the page's JavaScript host: the natives of CheerpJClipboardAPI: text, HTML and PNG images on
 * the browser's clipboard.
 */
package com.calreto.cheerpj;

import java.nio.charset.StandardCharsets;

import host.Page;
import host.Private;

public class CheerpJClipboardAPINatives
{
	public static void initialize(CheerpJClipboardAPI c)
	{
		Page.focusListeners.add(c::focusHandler);
	}

	public static void setClipboardNative(CheerpJClipboardAPI c)
	{
		byte[] text = (byte[]) Private.get(c, CheerpJClipboardAPI.class, "textContent");
		byte[] html = (byte[]) Private.get(c, CheerpJClipboardAPI.class, "htmlContent");
		byte[] png = (byte[]) Private.get(c, CheerpJClipboardAPI.class, "imageContent");
		Page.ClipboardItem item = new Page.ClipboardItem(string(text), string(html), png);
		Page.clipboard = item;
		Private.set(c, CheerpJClipboardAPI.class, "lastContent", item);
	}

	/**
	 * True while the browser's clipboard still holds what was last written or read; otherwise
	 * reads its item into the three caches and answers false.
	 */
	public static boolean getClipboardNative(CheerpJClipboardAPI c)
	{
		Page.ClipboardItem item = Page.clipboard;
		if (item == Private.get(c, CheerpJClipboardAPI.class, "lastContent"))
			return true;
		Private.set(c, CheerpJClipboardAPI.class, "textContent", item == null ? null : bytes(item.text));
		Private.set(c, CheerpJClipboardAPI.class, "htmlContent", item == null ? null : bytes(item.html));
		Private.set(c, CheerpJClipboardAPI.class, "imageContent", item == null ? null : item.png);
		Private.set(c, CheerpJClipboardAPI.class, "lastContent", item);
		return false;
	}

	private static String string(byte[] b)
	{
		return b == null ? null : new String(b, StandardCharsets.UTF_8);
	}

	private static byte[] bytes(String s)
	{
		return s == null ? null : s.getBytes(StandardCharsets.UTF_8);
	}
}

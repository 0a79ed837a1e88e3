/*
 * Stand-in for the page's JavaScript host: the natives of CheerpJClipboard.
 */
package com.calreto.cheerpj;

public class CheerpJClipboardNatives
{
	public static void initialize(CheerpJClipboard c)
	{
		// The browser clipboard is read and written on demand; nothing to register.
	}
}

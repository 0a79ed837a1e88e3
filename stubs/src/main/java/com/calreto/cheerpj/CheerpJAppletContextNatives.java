/*
 * Stand-in for the page's JavaScript host: the natives of CheerpJAppletContext: the page records the
 * documents that it shows, with their window, and runs the script of a javascript: URL.
 */
package com.calreto.cheerpj;

import host.Page;

public class CheerpJAppletContextNatives
{
	public static void showDocument(String baseUrl, String window)
	{
		Page.opened.add(window + " " + baseUrl);
		if (baseUrl.startsWith("javascript:"))
			Page.eval(baseUrl.substring("javascript:".length()));
	}
}

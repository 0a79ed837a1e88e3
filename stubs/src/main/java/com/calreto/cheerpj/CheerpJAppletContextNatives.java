/*
 * Stand-in for the page's JavaScript host: the natives of CheerpJAppletContext: the page records the
 * documents that it shows, with their window.
 */
package com.calreto.cheerpj;

import host.Page;

public class CheerpJAppletContextNatives
{
	public static void showDocument(String baseUrl, String window)
	{
		Page.opened.add(window + " " + baseUrl);
	}
}

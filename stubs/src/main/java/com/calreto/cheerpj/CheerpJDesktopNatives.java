/*
 * Stand-in for the page's JavaScript host: the natives of CheerpJDesktop: the page records what it opens.
 */
package com.calreto.cheerpj;

import host.Page;

public class CheerpJDesktopNatives
{
	public static void openUrl(String url)
	{
		Page.opened.add(url);
	}

	public static void openFile(String file)
	{
		Page.opened.add(file);
	}
}

/*
 * Stand-in for the page's JavaScript host: the natives of CheerpJToolkit.
 */
package com.calreto.cheerpj;

import host.Page;

public class CheerpJToolkitNatives
{
	public static void initializeDisplayEvents(CheerpJToolkit tk)
	{
		// The page's event queue exists from the start; nothing more to set up.
	}

	public static void handleNextEvent(CheerpJToolkit tk)
	{
		try {
			Page.runNext();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public static int getDisplayWidth(CheerpJToolkit tk)
	{
		return Page.screenWidth;
	}

	public static int getDisplayHeight(CheerpJToolkit tk)
	{
		return Page.screenHeight;
	}

	public static boolean getEnableSystemClipboard()
	{
		return Page.enableSystemClipboard;
	}

	public static boolean getEnableClipboardAPI()
	{
		return Page.enableClipboardAPI;
	}

	public static void doBeep()
	{
		Page.beeps++;
	}
}

/*
 * Stand-in for the page's JavaScript host: the natives of CheerpJLibrary: the backstop runs the entry that it
 * is given, then holds the thread for good, as the page's event loop does.
 */
package com.calreto.cheerpj;

import java.util.concurrent.locks.LockSupport;

public class CheerpJLibraryNatives
{
	public static void backstop(Object entry)
	{
		if (entry != null) {
			((Runnable) entry).run();
			return;
		}
		while (true)
			LockSupport.park();
	}
}

/*
 * Stand-in for the page's JavaScript host: the natives of CheerpJAppletThread: the element's parameters are
 * names and values, one after the other.
 */
package com.calreto.cheerpj;

public class CheerpJAppletThreadNatives
{
	public static void getJavaParameters(Object elem, String[] dst)
	{
		String[] src = (String[]) elem;
		System.arraycopy(src, 0, dst, 0, Math.min(src.length, dst.length));
	}
}

/*
 * Stand-in for the page's JavaScript host: the natives of CheerpJInputMethod.
 */
package com.calreto.cheerpj;

import host.Page;

public class CheerpJInputMethodNatives
{
	public static boolean isCompositionGloballyEnabled()
	{
		return Page.compositionEnabled;
	}
}

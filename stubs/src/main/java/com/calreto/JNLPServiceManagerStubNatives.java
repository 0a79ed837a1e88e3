/*
 * Stand-in for the page's JavaScript host: the natives of JNLPServiceManagerStub: a debugger statement,
 * which the page counts.
 */
package com.calreto;

import host.Page;

public class JNLPServiceManagerStubNatives
{
	public static void debugger()
	{
		Page.debuggerStatements++;
	}
}

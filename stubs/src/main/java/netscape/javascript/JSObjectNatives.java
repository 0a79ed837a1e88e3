/*
 * Stand-in for the page's JavaScript host: the natives of JSObject: the window is the global object of
 * the page's script engine.
 */
package netscape.javascript;

import host.Page;

public class JSObjectNatives
{
	public static Object getWindow0()
	{
		return Page.eval("this");
	}
}

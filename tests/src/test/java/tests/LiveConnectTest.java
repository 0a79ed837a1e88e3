/*
 * Checks JSObject against scripts run through Page.eval. Members are read, set and removed on
 * window, and functions are called directly or through eval. Array slots are read and written, and
 * a wrapped object set back as a member is the same object on the page.
 */
package tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import host.Page;
import netscape.javascript.JSObject;

public class LiveConnectTest
{
	@Test
	public void windowMembersSlotsCallsAndEvalActOnThePagesScripts()
	{
		Page.eval("var greeting = 'hello'; var list = [1, 2]; var point = {x: 3};"
				+ "function add(a, b) { return a + b; }");
		JSObject window = JSObject.getWindow(null);

		assertEquals("hello", window.getMember("greeting"));
		JSObject point = (JSObject) window.getMember("point");
		// strings come back as they are, anything else wrapped
		assertTrue(point.getMember("x") instanceof JSObject);
		// Results are cast to Number and compared as doubles with no tolerance, so whichever
		// Number type comes back passes.
		assertEquals(5.0, ((Number) window.call("add", 2, 3)).doubleValue(), 0);
		assertEquals(7.0, ((Number) window.eval("add(3, 4)")).doubleValue(), 0);

		window.setMember("fromJava", "set");
		assertEquals("set", Page.eval("fromJava"));
		window.removeMember("fromJava");
		// After removeMember the page sees the name as undefined.
		assertEquals("undefined", Page.eval("typeof fromJava"));

		JSObject list = (JSObject) window.getMember("list");
		assertEquals(2, ((Number) list.getSlot(1)).intValue());
		list.setSlot(0, "first");
		assertEquals("first", Page.eval("list[0]"));
		window.setMember("copy", point);
		// Passing the wrapper back gives the page the very object it came from, not a copy.
		assertTrue((Boolean) Page.eval("copy === point"));
	}
}

/*
 * Drives the static and instance calls, the object creation and the lookups of CallHelper with
 * argument arrays that the page's script engine builds. The int after each array is the argument
 * count. The tests check the overload that each value picks, a null result when no method of that
 * name and count exists, and an exception for a constructor that cannot be found.
 */
package tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Point;
import java.awt.geom.Point2D;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import org.junit.Test;

import com.calreto.CallHelper;

import host.Page;

/**
 * The page's scripts call classes that the runtime's loader holds; here, the JDK's and the
 * library's, which share the boot class path.
 */
public class CallHelperTest
{
	static Object args(String script)
	{
		// Gives the script's value as the engine returns it, so the array arrives as a script
		// object, not a Java array.
		return Page.eval(script);
	}

	@Test
	public void scriptsCallStaticAndInstanceMethodsAndCreateObjects() throws Exception
	{
		assertEquals("ff", CallHelper.callStatic("java.lang.Integer", "toHexString", args("[255]"), 1));
		assertEquals(true, CallHelper.callStatic("java.lang.Boolean", "logicalXor", args("[true, false]"), 2));
		assertEquals("LATIN SMALL LETTER A", CallHelper.callStatic("java.lang.Character", "getName", args("[97]"), 1));
		// The script object reaches Java wrapped in the library's object class, and
		// Objects.toString shows that class's name.
		String wrapped = (String) CallHelper.callStatic("java.util.Objects", "toString", args("[{name: 'o'}, 'none']"), 2);
		assertTrue(wrapped, wrapped.startsWith("com.calreto.cheerpj.CheerpJJSObject@"));
		Object point = CallHelper.create("java.awt.Point", args("[2, 3]"), 2);
		assertEquals(new Point(2, 3), point);
		// getX gives a double even though Point holds ints.
		assertEquals(2.0, CallHelper.call(point, "getX", args("[]"), 0));
		assertEquals(Point.class, CallHelper.call(point, "getClass", args("[]"), 0));
	}

	@Test
	public void noMethodOfThatNameAndCountGivesNull() throws Exception
	{
		// toHexString takes one parameter, so a count of 2 finds nothing and gives null.
		assertNull(CallHelper.callStatic("java.lang.Integer", "toHexString", args("[1, 2]"), 2));
		assertNull(CallHelper.callStatic("java.lang.Integer", "missing", args("[]"), 0));
	}

	@Test
	public void createTakesTheFirstConstructorWhoseArgumentsAllFit() throws Exception
	{
		assertEquals("abc", CallHelper.create("java.lang.StringBuilder", args("['abc']"), 1).toString());
		// 40 selects the int capacity constructor, not the String one: the builder is empty and
		// has capacity 40.
		StringBuilder sized = (StringBuilder) CallHelper.create("java.lang.StringBuilder", args("[40]"), 1);
		assertEquals("", sized.toString());
		assertEquals(40, sized.capacity());
		// the page's numbers are doubles: whole ones fit primitive double parameters too
		assertEquals(new Point2D.Double(1, 2), CallHelper.create("java.awt.geom.Point2D$Double", args("[1, 2]"), 2));
		try {
			CallHelper.create("java.awt.Point", args("['a', 'b']"), 2);
			fail("no constructor of Point takes two strings");
		} catch (InstantiationException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("java.awt.Point"));
		}
	}

	@Test
	public void resolveCallWithoutArgumentsFindsOnlyAUniqueName() throws Exception
	{
		Method hex = (Method) CallHelper.resolveCall("java.lang.Integer", "toHexString", null, 1);
		assertEquals("toHexString", hex.getName());
		// Math.abs has several overloads with one parameter, so without arguments the name is not
		// unique and the result is null.
		assertNull(CallHelper.resolveCall("java.lang.Math", "abs", null, 1));
		Method abs = (Method) CallHelper.resolveCall("java.lang.Math", "abs", args("[-3]"), 1);
		assertEquals(int.class, abs.getParameterTypes()[0]);
		// -3 resolves to abs(int) and -3.5 to abs(double).
		assertEquals(double.class, ((Method) CallHelper.resolveCall("java.lang.Math", "abs", args("[-3.5]"), 1)).getParameterTypes()[0]);
		// Without arguments, resolveNew gives null for Point with a count of 2.
		assertNull(CallHelper.resolveNew("java.awt.Point", null, 2));
		Constructor<?> ctor = (Constructor<?>) CallHelper.resolveNew("java.awt.Point", args("[1, 2]"), 2);
		assertEquals(int.class, ctor.getParameterTypes()[0]);
	}
}

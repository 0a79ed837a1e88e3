/*
 * Stand-in for the page's JavaScript host: the natives of CallHelper: the arguments of a page script's call
 * are a script array of numbers, strings, booleans, script objects and Java objects.
 */
package com.calreto;

import com.calreto.cheerpj.CheerpJJSObject;

import host.Private;
import jdk.nashorn.api.scripting.ScriptObjectMirror;
import netscape.javascript.JSObject;

public class CallHelperNatives
{
	private static Object arg(Object jso, int argIdx)
	{
		Object v = Private.privileged(() -> ((ScriptObjectMirror) jso).getSlot(argIdx));
		return ScriptObjectMirror.isUndefined(v) ? null : v;
	}

	private static Class<?> boxed(Class<?> cls)
	{
		if (!cls.isPrimitive())
			return cls;
		if (cls == int.class) return Integer.class;
		if (cls == double.class) return Double.class;
		if (cls == long.class) return Long.class;
		if (cls == float.class) return Float.class;
		if (cls == short.class) return Short.class;
		if (cls == byte.class) return Byte.class;
		if (cls == char.class) return Character.class;
		return Boolean.class;
	}

	/**
	 * 1 when the value is already of the class, or is a number for a primitive numeric parameter
	 * (every number of the page's scripts is a double); 2 when it needs a conversion; 0 when it
	 * can't fit.
	 */
	public static int isJSArgCompatible0(Object jso, int argIdx, Class cls)
	{
		Object v = arg(jso, argIdx);
		Class<?> target = boxed(cls);
		if (v == null)
			return cls.isPrimitive() ? 0 : 1;
		if (target.isInstance(v))
			return 1;
		if (v instanceof Number && Number.class.isAssignableFrom(target))
			return cls.isPrimitive() ? 1 : 2;
		if (v instanceof ScriptObjectMirror)
			return 2;
		if (v instanceof String && target == Character.class)
			return 2;
		return 0;
	}

	/** Numbers take the parameter's numeric type and script objects become JSObjects. */
	public static Object convertJSArg(Object jso, int argIdx, Class cls)
	{
		Object v = arg(jso, argIdx);
		Class<?> target = boxed(cls);
		if (v instanceof Number && Number.class.isAssignableFrom(target)) {
			Number n = (Number) v;
			if (target == Integer.class) return n.intValue();
			if (target == Double.class) return n.doubleValue();
			if (target == Long.class) return n.longValue();
			if (target == Float.class) return n.floatValue();
			if (target == Short.class) return n.shortValue();
			if (target == Byte.class) return n.byteValue();
			return n;
		}
		if (v instanceof String && target == Character.class && ((String) v).length() == 1)
			return ((String) v).charAt(0);
		if (v instanceof ScriptObjectMirror)
			return new CheerpJJSObject(v);
		return v;
	}

	/** Whole numbers are ints, other numbers doubles; script objects are JSObjects. */
	public static Class getClassFromJSType(Object jso, int argIdx)
	{
		Object v = arg(jso, argIdx);
		if (v == null)
			return Object.class;
		if (v instanceof Number) {
			double d = ((Number) v).doubleValue();
			return d == Math.rint(d) && Math.abs(d) <= Integer.MAX_VALUE ? int.class : double.class;
		}
		if (v instanceof Boolean)
			return boolean.class;
		if (v instanceof ScriptObjectMirror)
			return JSObject.class;
		return v.getClass();
	}
}

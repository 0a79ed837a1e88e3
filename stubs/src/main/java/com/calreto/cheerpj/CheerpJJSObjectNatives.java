/*
 * Stand-in for the page's JavaScript host: the natives of CheerpJJSObject: each call acts on the page's script
 * object through its mirror; script objects come back wrapped.
 */
package com.calreto.cheerpj;

import host.Private;
import jdk.nashorn.api.scripting.ScriptObjectMirror;

public class CheerpJJSObjectNatives
{
	static ScriptObjectMirror mirror(CheerpJJSObject o)
	{
		return (ScriptObjectMirror) Private.get(o, CheerpJJSObject.class, "jsObject");
	}

	static Object wrap(Object value)
	{
		return value instanceof ScriptObjectMirror ? new CheerpJJSObject(value) : value;
	}

	static Object unwrap(Object value)
	{
		return value instanceof CheerpJJSObject ? mirror((CheerpJJSObject) value) : value;
	}

	public static Object call(CheerpJJSObject o, String methodName, Object... args)
	{
		Object[] raw = new Object[args.length];
		for (int i = 0; i < args.length; i++)
			raw[i] = unwrap(args[i]);
		return wrap(Private.privileged(() -> mirror(o).callMember(methodName, raw)));
	}

	public static Object eval(CheerpJJSObject o, String s)
	{
		return wrap(Private.privileged(() -> mirror(o).eval(s)));
	}

	public static Object getMember0(CheerpJJSObject o, String name)
	{
		return Private.privileged(() -> mirror(o).getMember(name));
	}

	public static void setMember(CheerpJJSObject o, String name, Object value)
	{
		Private.privileged(() -> {
			mirror(o).setMember(name, unwrap(value));
			return null;
		});
	}

	public static void removeMember(CheerpJJSObject o, String name)
	{
		Private.privileged(() -> {
			mirror(o).removeMember(name);
			return null;
		});
	}

	public static Object getSlot(CheerpJJSObject o, int index)
	{
		return wrap(Private.privileged(() -> mirror(o).getSlot(index)));
	}

	public static void setSlot(CheerpJJSObject o, int index, Object value)
	{
		Private.privileged(() -> {
			mirror(o).setSlot(index, unwrap(value));
			return null;
		});
	}
}

/*
 * Wraps an opaque JavaScript value as a JSObject so Java code can call into it; all members except
 * getMember are native.
 */
package com.calreto.cheerpj;

import netscape.javascript.JSObject;

public class CheerpJJSObject extends JSObject
{
	private Object jsObject;
	public CheerpJJSObject(Object o)
	{
		jsObject = o;
	}
	@Override
	native public Object call(String methodName, Object... args);
	@Override
	native public Object eval(String s);
	@Override
	public Object getMember(String name)
	{
		Object ret = getMember0(name);
		// Strings come back as-is; any other result, including null, is wrapped in a new
		// CheerpJJSObject.
		if (ret instanceof String)
			return ret;
		return new CheerpJJSObject(ret);
	}
	@Override
	native public void setMember(String name, Object value);
	@Override
	native public void removeMember(String name);
	@Override
	native public Object getSlot(int index);
	@Override
	native public void setSlot(int index, Object value);
	native public Object getMember0(String name);
}

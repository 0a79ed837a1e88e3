/*
 * Defines an abstract Java view of a JavaScript object, where subclasses supply member,
 * indexed-slot, call and eval access, and getWindow wraps a natively obtained window object in a
 * CheerpJJSObject.
 */
package netscape.javascript;

import com.calreto.cheerpj.CheerpJJSObject;

import java.applet.Applet;

abstract public class JSObject
{
	abstract public Object call(String methodName, Object... args);
	
	abstract public Object eval(String code);
	
	abstract public Object getMember(String name);
	
	abstract public void setMember(String name, Object value);

	abstract public void removeMember(String name);

	abstract public Object getSlot(int index);

	abstract public void setSlot(int index, Object value);
	
	// The applet argument is not used; the window object comes from the native side.
	public static JSObject getWindow(Applet applet)
	{
		// Each call constructs a new wrapper, so repeated getWindow calls return distinct JSObject
		// instances.
		return new CheerpJJSObject(getWindow0());
	}
	
	private native static void debugger();
	
	private native static Object getWindow0();

}

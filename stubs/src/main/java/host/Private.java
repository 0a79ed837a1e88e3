/*
 * Stand-in for the page's JavaScript host: reaches the private members of the library that the
 * host sets or calls, as the host does. The host is trusted code: an applet's frames may be on the
 * stack when a native runs, so it acts with its own rights.
 */
package host;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;

public class Private
{
	public static Object get(Object obj, Class<?> cls, String field)
	{
		return privileged(() -> field(cls, field).get(obj));
	}

	public static void set(Object obj, Class<?> cls, String field, Object value)
	{
		privileged(() -> {
			field(cls, field).set(obj, value);
			return null;
		});
	}

	private static Field field(Class<?> cls, String field) throws NoSuchFieldException
	{
		Field f = cls.getDeclaredField(field);
		f.setAccessible(true);
		return f;
	}

	/** Calls the one method of that name and parameter count that the class declares. */
	public static Object call(Object obj, Class<?> cls, String method, Object... args)
	{
		return privileged(() -> {
			for (Method m : cls.getDeclaredMethods()) {
				if (m.getName().equals(method) && m.getParameterCount() == args.length) {
					m.setAccessible(true);
					return m.invoke(obj, args);
				}
			}
			throw new NoSuchMethodException(cls.getName() + "." + method);
		});
	}

	/** Runs the action with the host's own rights. */
	public static <T> T privileged(PrivilegedExceptionAction<T> action)
	{
		try {
			return AccessController.doPrivileged(action);
		} catch (PrivilegedActionException e) {
			Throwable cause = e.getCause();
			if (cause instanceof java.lang.reflect.InvocationTargetException && cause.getCause() instanceof RuntimeException)
				throw (RuntimeException) cause.getCause();
			throw new IllegalStateException(cause);
		}
	}
}

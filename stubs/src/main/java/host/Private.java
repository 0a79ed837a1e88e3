/*
 * Stand-in for the page's JavaScript host: reaches the private members of the library that the
 * host sets or calls, as the host does.
 */
package host;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Private
{
	public static Object get(Object obj, Class<?> cls, String field)
	{
		try {
			Field f = cls.getDeclaredField(field);
			f.setAccessible(true);
			return f.get(obj);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void set(Object obj, Class<?> cls, String field, Object value)
	{
		try {
			Field f = cls.getDeclaredField(field);
			f.setAccessible(true);
			f.set(obj, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Calls the one method of that name that the class declares. */
	public static Object call(Object obj, Class<?> cls, String method, Object... args)
	{
		try {
			for (Method m : cls.getDeclaredMethods()) {
				if (m.getName().equals(method) && m.getParameterCount() == args.length) {
					m.setAccessible(true);
					return m.invoke(obj, args);
				}
			}
			throw new NoSuchMethodException(cls.getName() + "." + method);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}

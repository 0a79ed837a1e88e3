/*
 * Stand-in for the page's JavaScript host: the natives of Worker: a worker is a thread of the page that runs
 * the calls it is given one after the other, with the program's classes.
 */
package com.calreto.cheerpj;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import host.Private;

public class WorkerNatives
{
	public static Object init()
	{
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		// The worker is a thread of this same JVM, so it shares loaded classes and static fields
		// with the caller, unlike a Web Worker, which runs in a global scope of its own.
		return Executors.newSingleThreadExecutor(r -> {
			Thread t = new Thread(r, "worker");
			t.setContextClassLoader(loader);
			t.setDaemon(true);
			return t;
		});
	}

	private static ExecutorService worker(Worker w)
	{
		return (ExecutorService) Private.get(w, Worker.class, "jsHandle");
	}

	private static Class<?> load(String name) throws ClassNotFoundException
	{
		switch (name) {
		case "int": return int.class;
		case "long": return long.class;
		case "double": return double.class;
		case "float": return float.class;
		case "boolean": return boolean.class;
		case "char": return char.class;
		case "short": return short.class;
		case "byte": return byte.class;
		}
		return Class.forName(name, true, Thread.currentThread().getContextClassLoader());
	}

	/** The public static method of that name that takes that many arguments. */
	private static Method find(String className, String method, int count) throws ReflectiveOperationException
	{
		for (Method m : load(className).getMethods())
			if (m.getName().equals(method) && m.getParameterCount() == count && Modifier.isStatic(m.getModifiers()))
				return m;
		throw new NoSuchMethodException(className + "." + method);
	}

	/** Runs the task in the worker and waits for its result. */
	private static <T> T inWorker(Worker w, Callable<T> task)
	{
		try {
			return worker(w).submit(task).get();
		} catch (ExecutionException e) {
			throw new RuntimeException(e.getCause());
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	private static Object run(Worker w, Method method, Object[] args)
	{
		return inWorker(w, () -> method.invoke(null, args));
	}

	private static Method resolve(Worker w, String className, String method, int count)
	{
		return inWorker(w, () -> find(className, method, count));
	}

	/** Starts the method with the arguments as its String[]; it runs on in the worker. */
	public static void runMain(Worker w, String className, String method, Object... args)
	{
		Method main = resolve(w, className, method, 1);
		String[] strings = new String[args.length];
		for (int i = 0; i < args.length; i++)
			strings[i] = String.valueOf(args[i]);
		worker(w).submit(() -> main.invoke(null, (Object) strings));
	}

	public static Object call(Worker w, String className, String method, Object... args)
	{
		return run(w, resolve(w, className, method, args.length), args);
	}

	public static int callI(Worker w, String className, String method, Object... args)
	{
		return ((Number) call(w, className, method, args)).intValue();
	}

	public static double callD(Worker w, String className, String method, Object... args)
	{
		return ((Number) call(w, className, method, args)).doubleValue();
	}

	public static long callL(Worker w, String className, String method, Object... args)
	{
		return ((Number) call(w, className, method, args)).longValue();
	}

	public static Object call(Worker w, Object method, Object... args)
	{
		return run(w, (Method) method, args);
	}

	public static int callI(Worker w, Object method, Object... args)
	{
		return ((Number) call(w, method, args)).intValue();
	}

	public static double callD(Worker w, Object method, Object... args)
	{
		return ((Number) call(w, method, args)).doubleValue();
	}

	public static long callL(Worker w, Object method, Object... args)
	{
		return ((Number) call(w, method, args)).longValue();
	}

	public static Object resolveCall(Worker w, String clazz, String method, String[] paramTypes)
	{
		return inWorker(w, () -> {
			Class<?>[] types = new Class<?>[paramTypes.length];
			for (int i = 0; i < types.length; i++)
				types[i] = load(paramTypes[i]);
			return load(clazz).getMethod(method, types);
		});
	}
}

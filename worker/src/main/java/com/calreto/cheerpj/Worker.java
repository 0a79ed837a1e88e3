package com.calreto.cheerpj;

/** Experimental API: Allows creating web workers that can run CheerpJ methods.
 */
public class Worker
{
	//This object is created from the init function
	private Object jsHandle;
	/**
	 * The handle is assigned only here, once per Worker, and every native method on this instance
	 * goes through it.
	 */
	public Worker() { jsHandle = init(); };
	//Calls the CheerpJ main of the class
	public native void runMain(String className, String method, Object... args);
	//Calls a CheerpJ method identified by name
	public native Object call(String className, String method, Object... args);
	/**
	 * Typed variants of call: the suffix fixes an int, double or long return type instead of
	 * Object.
	 */
	public native int callI(String className, String method, Object... args);
	public native double callD(String className, String method, Object... args);
	public native long callL(String className, String method, Object... args);
	//Calls a CheerpJ method identified by a method object
	public native Object call(Object method, Object... args);
	/**
	 * A String first argument picks the more specific className overloads above, not these.
	 */
	public native int callI(Object method, Object... args);
	public native double callD(Object method, Object... args);
	public native long callL(Object method, Object... args);
	//Resolves a method reflectively from its class name, method name and parameter types
	public native Object resolveCall(String clazz, String method, String[] paramTypes);
	//Returns an object with the CheerpJ web worker extension
	private static native Object init();
}

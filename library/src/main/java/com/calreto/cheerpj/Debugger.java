/*
 * Native hooks to break into a debugger, log a message, and print a stack trace.
 */
package com.calreto.cheerpj;

public class Debugger {
	static native void debugger();
	static native void log(Object msg);
	static void backtrace() {
		Throwable t = new DebuggingThrowable();
		t.printStackTrace();
	}
}

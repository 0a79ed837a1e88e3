/*
 * Throwable that asks native code to collect a backtrace each time its stack trace is filled.
 */
package com.calreto.cheerpj;

class DebuggingThrowable extends Throwable {
	native void collectBacktrace();
	@Override
	public Throwable fillInStackTrace() {
		collectBacktrace();
		return super.fillInStackTrace();
	}
}

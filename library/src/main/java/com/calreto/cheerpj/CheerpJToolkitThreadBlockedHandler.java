package com.calreto.cheerpj;

import sun.awt.datatransfer.ToolkitThreadBlockedHandler;

class CheerpJToolkitThreadBlockedHandler implements ToolkitThreadBlockedHandler {
	/**
	 * No locking happens here; enter only yields, so exit has nothing to release.
	 */
	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}

	@Override
	public void enter() {
		// Let other threads run while this one is blocked
		Thread.yield();
	}

	@Override
	public void exit() {
	}
}

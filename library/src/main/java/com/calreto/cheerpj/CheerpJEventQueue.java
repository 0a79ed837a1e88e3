/*
 * An event queue whose postEvent only delegates to EventQueue.
 */
package com.calreto.cheerpj;

import java.awt.AWTEvent;
import java.awt.EventQueue;

class CheerpJEventQueue extends EventQueue {

	public void postEvent(AWTEvent evt) {
		super.postEvent(evt);
	}
}

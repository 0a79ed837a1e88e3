package com.calreto.cheerpj;

import java.awt.Component;
import java.awt.dnd.DnDConstants;

/**
 * State of one drag-and-drop session; a session is active exactly while dndCtxPeer is non-null.
 */
class DnDState {
	private Component source = null;
	private Component target = null;
	private CheerpJDropTargetContextPeer dndCtxPeer = null;
	private long[] dndFormats = null;
	private boolean isExternal = false;

	void beginDrag(long[] formats, boolean isExternal) {
		this.isExternal = isExternal;
		dndFormats = formats;
		dndCtxPeer = new CheerpJDropTargetContextPeer();
		source = CheerpJDragSourceContextPeer.getInstance().getSourceComponent();
		// target starts as the source, so the first move onto another component sends an exit to
		// the source.
		target = source;
	}

	void sendDragEvent(Component newTarget, int x, int y, String eventType, long timeStamp) {

		// Events that arrive outside a session are dropped.
		if (dndCtxPeer == null)
			return;

		if (eventType == "mousemove") {

			// Send Enter/Leave events to targets
			if (newTarget != target) {
				// Leave from old target
				if (target != null) {
					dndCtxPeer.fwdHandleExit(target, timeStamp);
				}
				// Send Enter if a new target exists
				if (newTarget != null) {
					// The same action, ACTION_MOVE, is passed for enter, motion and drop.
					dndCtxPeer.fwdHandleEnter(newTarget, x, y, DnDConstants.ACTION_MOVE, DnDConstants.ACTION_MOVE, dndFormats, timeStamp);
				}
				CheerpJDisplay oldDpy = CheerpJDisplay.get(target);
				CheerpJDisplay newDpy = CheerpJDisplay.get(newTarget);
				// The cursor changes only when the drag crosses from one display to another.
				if (oldDpy != newDpy) {
					if (oldDpy != null) {
						oldDpy.setCursor("unset");
					}
					if (newDpy != null) {
						newDpy.setCursor("copy");
					}
				}

				target = newTarget;
			}

			if (target != null) {
				dndCtxPeer.fwdHandleMotion(target, x, y, DnDConstants.ACTION_MOVE, DnDConstants.ACTION_MOVE, dndFormats, timeStamp);
			}

		} else if (eventType == "mouseup") {
			// Release always ends the session. With no component under the pointer, the drop is
			// reported as not done.
			target = newTarget;

			if (target == null) {
				dndCtxPeer.doDropDone(false, 0, false);
			} else {
				dndCtxPeer.fwdHandleDrop(target, x, y, DnDConstants.ACTION_MOVE, DnDConstants.ACTION_MOVE, dndFormats, timeStamp);
				CheerpJDisplay.get(target).setCursor("unset");
			}

			// TODO: Get whether the drop was successful and set the cursor accordingly
			dndCtxPeer = null;
			dndFormats = null;
			source = null;
			target = null;

		} else if (eventType == "mouseleave") {
			// This path is taken when dropping outside the browser window.
			if (target != null) {
				dndCtxPeer.fwdHandleExit(target, timeStamp);
			}
			dndCtxPeer.doDropDone(false, 0, false);
			CheerpJDisplay dpy = CheerpJDisplay.get(target);
			if (dpy != null)
				dpy.setCursor("unset");
			// TODO: Get whether the drop was successful and set the cursor accordingly
			dndCtxPeer = null;
			dndFormats = null;
			source = null;
			target = null;
		}
	}

	boolean active() {
		return dndCtxPeer != null;
	}

	boolean external() {
		return isExternal;
	}
}

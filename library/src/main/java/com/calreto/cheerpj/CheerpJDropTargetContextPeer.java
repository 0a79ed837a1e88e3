/*
 * A drop target peer whose enter, motion, exit and drop forwarding and data reads are native. When
 * a drop completes, it tells the single drag source peer and then releases the native transfer
 * data held for the drag context.
 */
package com.calreto.cheerpj;

import java.awt.Component;
import java.io.IOException;

import sun.awt.dnd.SunDropTargetContextPeer;

public class CheerpJDropTargetContextPeer extends SunDropTargetContextPeer {
	protected void doDropDone(boolean success, int dropAction, boolean isLocal) {
		try {
			CheerpJDragSourceContextPeer.getInstance().doneDrag(success);
		} catch (Exception e) {
			// Must always make sure the freeTransferData is called below
		}
		// A context of 0 means there is no native data to free; the context is narrowed to int for
		// the native call.
		long ctxt = getNativeDragContext();
		if (ctxt != 0)
			freeTransferData((int) ctxt);
	}

	static native void freeTransferData(int nativeContext);

	static native Object getNativeData(long nativeContext, long format);

	/**
	 * Reads data in the given format from the current drag context.
	 */
	protected Object getNativeData(long format) throws IOException {
		return getNativeData(getNativeDragContext(), format);
	}

	public native int fwdHandleMotion(Component target, int x, int y, int dropAction, int actions, long[] formats,
			long context);

	public native int fwdHandleDrop(Component target, int x, int y, int dropAction, int actions, long[] formats,
			long context);

	public native int fwdHandleEnter(Component target, int x, int y, int dropAction, int actions, long[] formats,
			long context);

	public native void fwdHandleExit(Component target, long context);
}

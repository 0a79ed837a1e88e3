/*
 * A drag source peer kept as a single instance and reused for every drag, with each new gesture
 * replacing its trigger. startDrag hands the format ids to the displays' shared drag state and
 * registers the transferable as the JVM-local source; doneDrag reports completion as a copy.
 */
package com.calreto.cheerpj;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.util.Map;

import sun.awt.dnd.SunDragSourceContextPeer;
import sun.awt.dnd.SunDropTargetContextPeer;

public class CheerpJDragSourceContextPeer extends SunDragSourceContextPeer {
	private static CheerpJDragSourceContextPeer instance;
	private CheerpJDragSourceContextPeer(DragGestureEvent dge) {
		super(dge);
	}
	/**
	 * Creates the instance with a null trigger if none exists, in which case getSourceComponent
	 * returns null.
	 */
	public static CheerpJDragSourceContextPeer getInstance() {
		if(instance == null) {
			instance = new CheerpJDragSourceContextPeer(null);
		}
		return instance;
	}
	public static CheerpJDragSourceContextPeer getInstance(DragGestureEvent dge) {
		if(instance == null) {
			instance = new CheerpJDragSourceContextPeer(dge);
		} else {
			instance.setTrigger(dge);
		}

		return instance;
	}
	/**
	 * Ignores the requested cursor and always shows the browser's copy cursor. It does nothing
	 * when the source component has no display.
	 */
	protected void setNativeCursor(long nativeCtxt, Cursor c, int cType) {
		CheerpJDisplay dpy = CheerpJDisplay.get(getSourceComponent());
		if (dpy == null)
			return;
		dpy.setCursor("copy");
	}
	protected void startDrag(Transferable trans, long[] fmts, Map fmtMap) {
		CheerpJDisplay.beginDrag(fmts);
		SunDropTargetContextPeer.setCurrentJVMLocalSourceTransferable(trans);
	}
	void doneDrag(boolean success) {
		// Always reports ACTION_COPY at location (0,0), whatever action the drop used.
		dragDropFinished(success, DnDConstants.ACTION_COPY, 0, 0);
	}
	public Component getSourceComponent() {
		if (getTrigger() == null)
			return null;
		return getTrigger().getComponent();
	}
}

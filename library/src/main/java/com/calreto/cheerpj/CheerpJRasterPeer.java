/*
 * Draws a component into an HTML canvas placed inside its own div, created lazily on the first
 * getGraphics call. When a visible component covers its whole native container, it takes over the
 * container's canvas instead of stacking a second one. Bounds and visibility changes re-check that
 * coverage, either deleting the container's canvas or asking the container to repaint. The surface
 * data is rebuilt on each size change, so Java2D drawing targets the current width and height.
 */
package com.calreto.cheerpj;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.dnd.DropTarget;
import java.awt.dnd.peer.DropTargetPeer;
import java.awt.peer.ComponentPeer;

import sun.awt.AWTAccessor;
import sun.awt.SunToolkit;
import sun.java2d.SunGraphics2D;

public class CheerpJRasterPeer extends CheerpJComponentPeer implements
		DropTargetPeer {
	int peerX, peerY, peerW, peerH;
	Object canvas;
	Object canvasCtx;
	Object canvasData;
	Object canvasBuffer;

	protected static native void setCanvasWidthAndHeight(Object canvas,
			int width, int height);

	native Object getCanvasCtx(Object canvas, int color);

	native Object getCanvasData(Object canvas, Object ctx, Object dataBuf);

	native Object getCanvasBuffer(Object dataBuf);

	public CheerpJRasterPeer(Component component, Object parentNode) {
		super(component, appendDiv(parentNode));
		peerX = component.getX();
		peerY = component.getY();
		peerW = component.getWidth();
		peerH = component.getHeight();
		recreateSurfaceData();
	}

	private static final Object appendDiv(Object parentNode) {
		Object div = DomUtils.allocateElement("div");
		DomUtils.appendChild(parentNode, div);
		return div;
	}

	protected void allocSurface() {
		canvas = DomUtils.allocateElement("canvas");
		DomUtils.setStyle(canvas, "position", "absolute");
		DomUtils.setStyle(canvas, "display", "inline-block");

		DomUtils.prependChild(domElem, canvas);
		updateSurface();
	}

	protected boolean stealParentSurface() {

		if (coversParent()) {
			CheerpJRasterPeer parentPeer = getNativeContainerPeer();
			// Only a container that already has a canvas can give one up; otherwise the caller
			// allocates a fresh canvas.
			if (parentPeer.canvas != null) {
				canvas = parentPeer.canvas;
				parentPeer.deleteSurface();
				DomUtils.prependChild(domElem, canvas);
				updateSurface();
				recreateSurfaceData();
				return true;
			}
		}
		return false;
	}

	protected void updateSurface() {
		DomUtils.setElementBounds(canvas, 0, 0, peerW, peerH);
		setCanvasWidthAndHeight(canvas, peerW, peerH);
		canvasCtx = getCanvasCtx(canvas, target.getBackground().getRGB());
		canvasData = getCanvasData(canvas, canvasCtx, canvasData);
		canvasBuffer = getCanvasBuffer(canvasData);
	}

	protected void deleteSurface() {
		if (canvas == null) {
			return;
		}

		DomUtils.removeElement(canvas);
		canvas = null;
		canvasCtx = null;
		canvasData = null;
		canvasBuffer = null;
	}

	// Checks if this visible component covers the whole area of its native container
	protected boolean coversParent() {
		Rectangle wBounds = new Rectangle(peerX, peerY, peerW, peerH);
		Container native_container = SunToolkit.getNativeContainer(target);
		if (native_container == null || target.isVisible() == false) {
			return false;
		}

		CheerpJContainerPeer cPeer = (CheerpJContainerPeer) AWTAccessor
				.getComponentAccessor().getPeer(native_container);
		Rectangle parentBounds = new Rectangle(0, 0, cPeer.peerW, cPeer.peerH);
		// The container's area starts at (0,0) in its own space, so this holds only when the
		// component starts at or before the origin and reaches at least the container's size; e.g.
		// a 200x100 child at (0,0) in a 200x100 container covers it, while one at (1,0) does not.
		if (wBounds.contains(0, 0, cPeer.peerW, cPeer.peerH)) {
			return true;
		}
		return false;

	}

	public void setBounds(int x, int y, int w, int h, int op) {
		// SET_SIZE keeps the current position and SET_LOCATION the current size, so an unchanged
		// result returns before any DOM work.
		if (op == ComponentPeer.SET_SIZE) {
			x = peerX;
			y = peerY;
		} else if (op == ComponentPeer.SET_LOCATION) {
			w = peerW;
			h = peerH;
		}
		if (peerX == x && peerY == y && peerW == w && peerH == h) {
			return;
		}
		changeBounds(x, y, w, h);
	}

	protected void changeBounds(int x, int y, int w, int h) {
		// Computed before the fields are overwritten; a pure move updates only the div and
		// coverage, while a resize also rebuilds surface data, resizes any canvas and forwards
		// SET_BOUNDS to the superclass.
		boolean resize = peerW != w || peerH != h;
		peerX = x;
		peerY = y;
		peerW = w;
		peerH = h;
		DomUtils.setElementBounds(domElem, peerX, peerY, peerW, peerH);

		checkParentCoverage();

		if (resize) {
			recreateSurfaceData();
			if (canvas != null)
				updateSurface();
			super.setBounds(x, y, w, h, ComponentPeer.SET_BOUNDS);
		}
	}

	public void setVisible(boolean b) {
		super.setVisible(b);
		checkParentCoverage();
	}

	private void checkParentCoverage() {
		Container native_container = SunToolkit.getNativeContainer(target);
		if (native_container == null)
			return;

		if (!(AWTAccessor.getComponentAccessor()
				.getPeer(native_container) instanceof CheerpJRasterPeer))
			return;

		CheerpJRasterPeer cPeer = (CheerpJRasterPeer) AWTAccessor
				.getComponentAccessor().getPeer(native_container);

		boolean cov = coversParent();
		// An uncovered container without a canvas is sent a paint event for its whole area so it
		// redraws; a covered container's canvas is deleted so this component can take it.
		if (cPeer.canvas == null && cov == false) {
			// We can get a parent canvas
			cPeer.postPaintEvent(cPeer.target, 0, 0, cPeer.peerW, cPeer.peerH);
		} else if (cPeer.canvas != null) {
			if (cov) {
				cPeer.deleteSurface();
			}
		}
	}

	private void recreateSurfaceData() {
		CheerpJSurfaceData oldData = surfaceData;
		surfaceData = new CheerpJSurfaceData(this, peerW, peerH);
		// The old data is invalidated only after the replacement is installed, since its
		// getReplacement returns this peer's current surface data.
		if (oldData != null) {
			oldData.invalidate();
		}
	}

	private CheerpJSurfaceData surfaceData;

	public CheerpJSurfaceData getSurfaceData() {
		return surfaceData;
	}

	public Graphics getGraphics() {
		if (surfaceData == null)
			return null;

		// A canvas must exist before drawing: taking the container's is tried first, and a new one
		// is allocated only if that fails.
		if (canvas == null && stealParentSurface() == false)
			allocSurface();

		// Unset colors and font fall back to system window colors and the default font, so
		// SunGraphics2D is not given null for them.
		Color fg = target.getForeground();
		if (fg == null) {
			fg = SystemColor.windowText;
		}
		Color bg = target.getBackground();
		if (bg == null) {
			bg = SystemColor.window;
		}
		Font f = target.getFont();
		if (f == null) {
			f = defaultFont;
		}

		return new SunGraphics2D(surfaceData, fg, bg, f);
	}

	private static native void enableDrop(Component t, Object elem);

	private static native void disableDrop(Object elem);

	@Override
	public void addDropTarget(DropTarget dt) {
		enableDrop(target, domElem);
	}

	@Override
	public void removeDropTarget(DropTarget dt) {
		disableDrop(domElem);
	}

	@Override
	public void updateCursorImmediately() {
		CheerpJGlobalCursorManager.getInstance().updateCursorImmediately();
	}
}

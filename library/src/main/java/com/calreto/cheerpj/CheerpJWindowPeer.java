/*
 * Implements the AWT window peer on a browser DOM element: it builds title bar controls, places
 * and clamps windows and popups on the screen, and turns clicks, closes, drags and visibility
 * changes into AWT window and component events. Focus state lives in static fields shared by every
 * window peer, and updateFocus and setVisible keep it in step with
 * CheerpJKeyboardFocusManagerPeer. Native methods attach the browser-side listeners for resizing,
 * fullscreen toggling and popup dismissal.
 */
package com.calreto.cheerpj;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;
import java.awt.peer.ComponentPeer;
import java.awt.peer.WindowPeer;

import sun.awt.AWTAccessor;
import sun.awt.SunToolkit;

public class CheerpJWindowPeer extends CheerpJContainerPeer implements WindowPeer {
	native void enableDraggingAndClosing(Object titleBar, Object toggleIcon);
	native void enableToggleFullscreen(Object toggleIcon);
	native void enableResizing();
	native void disableResizing();
	native void captureClickForPopup();
	native void releaseClickFromPopup();
	native void addEventListeners();
	native static void deregisterWindow(Object elem);
	static native void setComponentXY(Component c, int x, int y);
	static native void setComponentWH(Component c, int w, int h);
	CheerpJDisplay display;
	CheerpJToolkit toolkit;
	boolean focusableWindow = true;
	/**
	 * Shared by all window peers: the window and component last given focus, compared in
	 * updateFocus so focusing the same pair again posts no second WINDOW_GAINED_FOCUS.
	 */
	static Window focusedWindow = null;
	static Component focusedComponent = null;
	/**
	 * A single static slot, so each startDrag replaces whichever window doDrag moved before.
	 */
	static CheerpJWindowPeer draggedWindow = null;
	static int dragStartX;
	static int dragStartY;
	/**
	 * setResizable reads null here as resizing being off.
	 */
	private Object resizeHandler = null;
	private Object resizeBorder = null;
	/**
	 * The one popup attached to this window, or null; attachPopup replaces it and detachPopup
	 * clears it.
	 */
	private Object popup = null;
	/**
	 * Set only through setModalBlocked; while true, updateFocus ignores every focus request.
	 */
	private boolean modalBlocked = false;
	protected Object toggleIcon = null;
	protected static final String MINIMIZE_ICON = "<rect x='0.5'y='0.5'width='11'height='11'/><rect x='1'y='7'width='5'height='6'stroke-width='1'shape-rendering='crispEdges'/>";
	protected static final String MAXIMIZE_ICON = "<rect x='0.5'y='0.5'width='11'height='11'/>";
	protected static final String CLOSE_ICON = "<line x1='1.5'y1='1.5'x2='10.5'y2='10.5'/><line x1='10.5'y1='1.5'x2='1.5'y2='10.5'/>";

	/**
	 * Parents the window element to the display's div and raises it; the default font is applied
	 * only when the target has none, so a font set by the application is kept.
	 */
	public CheerpJWindowPeer(Window target, CheerpJDisplay dpy) {
		super(target, dpy.div);
		display = dpy;
		toolkit = (CheerpJToolkit) target.getToolkit();
		display.bringToFront(this);
		Font f = target.getFont();
		// Avoid propagating default font
		if (f == null)
			target.setFont(defaultFont);
		DomUtils.addClass(domElem, "window");
		focusableWindow = target.isFocusableWindow();
		addEventListeners();
	}

	/**
	 * The native enable or disable runs only on a change of state, judged by whether resizeHandler
	 * is null, so repeated calls with the same value do nothing.
	 */
	public void setResizable(boolean resizable) {
		if (resizable) {
			if (resizeHandler == null) {
				enableResizing();
			}
		} else {
			if (resizeHandler != null) {
				disableResizing();
			}
		}
	}

	/**
	 * Detaching first keeps at most one popup per window: the old element is removed and its click
	 * capture released before the new one is appended.
	 */
	public void attachPopup(Object popup) {
		detachPopup();
		DomUtils.appendChild(domElem, popup);
		this.popup = popup;
	}

	/**
	 * x and y are relative to the window. The popup is made visible before its size is read, since
	 * an element with display none has no offset size. Example: peerX 100, x 650, width 100,
	 * screen width 800 gives 850 > 800, so x becomes 800 - 100 - 100 = 600.
	 */
	public void showPopup(int x, int y) {
		if (popup == null)
			return;
		DomUtils.setStyle(popup, "display", "inline-block");
		// Fit popup on the screen
		Dimension sz = toolkit.getScreenSize();
		int w = DomUtils.getOffsetWidth(popup);
		int h = DomUtils.getOffsetHeight(popup);
		if (peerX + x + w > sz.width)
			x = sz.width - w - peerX;
		if (peerY + y + h > sz.height)
			y = sz.height - h - peerY;
		DomUtils.setElementPosition(popup, x, y);
		// Capture click to hide popup
		captureClickForPopup();
	}

	/**
	 * Only hides the popup and keeps it attached, so showPopup can display it again; detachPopup
	 * is the call that removes the element.
	 */
	public static void hidePopup(CheerpJWindowPeer peer) {
		if (peer.popup == null)
			return;
		peer.releaseClickFromPopup();
		DomUtils.setStyle(peer.popup, "display", "none");
	}

	public void detachPopup() {
		if (popup == null)
			return;
		DomUtils.removeElement(popup);
		releaseClickFromPopup();
		popup = null;
	}

	@Override
	public void toFront() {
		// Do nothing
	}

	@Override
	public void toBack() {
		// Do nothing
	}

	@Override
	public void updateAlwaysOnTopState() {
		// Do nothing
	}

	@Override
	public void updateFocusableWindowState() {
		// Refreshes the flag updateFocus checks; without this call a window made unfocusable later
		// would still take focus.
		focusableWindow = ((Window) target).isFocusableWindow();
	}

	@Override
	public void setModalBlocked(Dialog blockerWindow, boolean blocked) {
		// Only the flag is kept; the blocker dialog is not stored.
		this.modalBlocked = blocked;
	}

	public boolean isModalBlocked() {
		return modalBlocked;
	}

	@Override
	public void updateMinimumSize() {
		// Do nothing
	}

	@Override
	public void updateIconImages() {
		// Do nothing
	}

	@Override
	public void setOpacity(float opacity) {
		// Do nothing
	}

	@Override
	public void setOpaque(boolean isOpaque) {
		// Do nothing
	}

	@Override
	public void updateWindow() {
		// Do nothing
	}

	@Override
	public void repositionSecurityWarning() {
		// Do nothing
	}

	/**
	 * The DOM side is focused on every accepted call, but WINDOW_GAINED_FOCUS is posted and the
	 * focus manager updated only when the window or component differs from the last one recorded.
	 */
	void updateFocus(Component comp) {
		if (modalBlocked)
			return;

		if (!focusableWindow)
			return;

		// Also update the input element
		ComponentPeer cp = AWTAccessor.getComponentAccessor().getPeer(comp);
		if (cp instanceof CheerpJDomPeer) {
			((CheerpJDomPeer) cp).focusDom();
		} else {
			display.focusInputElement();
		}

		if (focusedWindow == target && focusedComponent == comp)
			return;
		WindowEvent we = new WindowEvent((Window) target, WindowEvent.WINDOW_GAINED_FOCUS);
		CheerpJKeyboardFocusManagerPeer.getInstance().setCurrentFocusedWindow((Window) target);
		CheerpJKeyboardFocusManagerPeer.getInstance().setCurrentFocusOwner(comp);
		focusedWindow = (Window) target;
		focusedComponent = comp;
		// The event is posted after the static fields change, so a repeat call before it is
		// dispatched already returns at the check above.
		SunToolkit.postEvent(SunToolkit.targetToAppContext(target), we);

	}

	@Override
	public void dispose() {
		// Order: the base peer is disposed, then the display drops this window, the toolkit is
		// told the target's peer is gone, and last the native listeners on domElem are removed.
		super.dispose();
		display.dispose(this);
		CheerpJToolkit.targetDisposedPeer(target, this);
		// Deregister drag&resize handlers
		deregisterWindow(domElem);
	}

	/**
	 * Builds the title bar div with a text anchor and a close icon, plus a maximize icon when
	 * hasMaximize is true, and returns the anchor so the caller can set the title text.
	 */
	protected Object createTitleBar(boolean hasMaximize) {
		Object titleBar = DomUtils.allocateElement("div");

		DomUtils.setStyle(titleBar, "overflow", "hidden");
		DomUtils.addClass(titleBar, "titleBar");
		DomUtils.appendChild(domElem, titleBar);

		Object titleText = DomUtils.allocateElement("a");
		DomUtils.addClass(titleText, "titleBarText");
		DomUtils.appendChild(titleBar, titleText);

		// This local toggleIcon is the close icon and shadows the field; the field is set only to
		// the maximize icon below.
		Object toggleIcon = DomUtils.allocateNSElement("http://www.w3.org/2000/svg", "svg");
		DomUtils.addClass(toggleIcon, "controls");
		DomUtils.setAttribute(toggleIcon, "viewBox", "0 0 12 12");
		DomUtils.setInnerHTML(toggleIcon, CLOSE_ICON);
		DomUtils.setStyle(toggleIcon, "order", "1"); // Positioned after the title
		DomUtils.appendChild(titleBar, toggleIcon);
		DomUtils.setAttribute(titleBar, "draggable", "true");
		enableDraggingAndClosing(titleBar, toggleIcon);
		if (hasMaximize) {
			this.toggleIcon = DomUtils.allocateNSElement("http://www.w3.org/2000/svg", "svg");
			DomUtils.addClass(this.toggleIcon, "controls");
			DomUtils.setAttribute(this.toggleIcon, "viewBox", "0 0 12 12");
			DomUtils.setInnerHTML(this.toggleIcon, MAXIMIZE_ICON);
			DomUtils.setStyle(this.toggleIcon, "order", "0"); // Positioned before the title
			DomUtils.appendChild(titleBar, this.toggleIcon);
			enableToggleFullscreen(this.toggleIcon);
		}
		return titleText;
	}

	/**
	 * Records where the drag began on the screen and makes this peer the window doDrag moves.
	 */
	void startDrag(int screenx, int screeny) {
		dragStartX = screenx;
		dragStartY = screeny;
		draggedWindow = this;
	}

	/**
	 * The arguments become the window's new location directly; no offset from dragStartX or
	 * dragStartY is applied here.
	 */
	static void doDrag(int screenx, int screeny) {
		draggedWindow.target.setLocation(screenx, screeny);
	}

	/**
	 * Only posts WINDOW_CLOSING; whether the window then closes is up to the code handling that
	 * event.
	 */
	void doClose() {
		WindowEvent we = new WindowEvent((Window) target, WindowEvent.WINDOW_CLOSING);
		SunToolkit.postEvent(SunToolkit.targetToAppContext(target), we);
	}

	@Override
	public void setVisible(boolean v) {
		super.setVisible(v);
		// Showing raises the window and focuses its target. Hiding the focused window hands focus
		// to the nearest Frame or Dialog ancestor, or to nothing if there is none; hiding an
		// unfocused window leaves focus alone.
		if (v) {
			display.bringToFront(this);
			updateFocus(target);
		} else if (focusedWindow == target) {
			WindowEvent we = new WindowEvent(focusedWindow, WindowEvent.WINDOW_LOST_FOCUS);
			SunToolkit.postEvent(SunToolkit.targetToAppContext(focusedWindow), we);
			CheerpJKeyboardFocusManagerPeer.getInstance().setCurrentFocusedWindow(null);
			CheerpJKeyboardFocusManagerPeer.getInstance().setCurrentFocusOwner(null);
			focusedWindow = null;
			focusedComponent = null;
			// The owner gets focus directly, not through updateFocus, so its modal and focusable
			// flags are not checked and no DOM element is focused.
			Window owner = getDecoratedOwner((Window) target);
			if (owner != null) {
				WindowEvent we1 = new WindowEvent(owner, WindowEvent.WINDOW_GAINED_FOCUS);
				SunToolkit.postEvent(SunToolkit.targetToAppContext(owner), we1);
				CheerpJKeyboardFocusManagerPeer.getInstance().setCurrentFocusedWindow(owner);
				CheerpJKeyboardFocusManagerPeer.getInstance().setCurrentFocusOwner(owner);
				focusedWindow = owner;
				focusedComponent = owner;
			}
		}
	}

	@Override
	protected void changeBounds(int x, int y, int w, int h) {

		// Decorated windows are clamped to the screen; the adjusted bounds
		// are written back to the component and move/resize events are posted

		if (isSimpleWindow()) {
			super.changeBounds(x, y, w, h);
			return;
		}
		CheerpJToolkit toolkit = (CheerpJToolkit) Toolkit.getDefaultToolkit();
		int maxW = toolkit.getScreenWidth();
		int maxH = toolkit.getScreenHeight();
		// Example with an 800x600 screen: x -20 becomes 0; x 700 with w 200 gives newX 600; w 1000
		// gives newX 0 and newW 800. The same rules apply to y and h.
		int newX = x < 0 ? 0 : x;
		int newY = y < 0 ? 0 : y;
		int newW = w;
		int newH = h;
		if (newX + w > maxW) {
			if (w > maxW) {
				newX = 0;
				newW = maxW;
			} else {
				newX = maxW - w;
			}
		}
		if (newY + h > maxH) {
			if (h > maxH) {
				newY = 0;
				newH = maxH;
			} else {
				newY = maxH - h;
			}
		}
		// Clamped values are written back to the target so the component reports the bounds
		// actually shown.
		if (newX != x || newY != y) {
			setComponentXY(target, newX, newY);
		}
		if (newW != w || newH != h) {
			setComponentWH(target, newW, newH);
		}
		// These checks run before super.changeBounds, so peerX through peerH still hold the
		// earlier bounds and an event is posted only for a real change.
		if (peerX != newX || peerY != newY) {
			SunToolkit.postEvent(SunToolkit.targetToAppContext(target),
					new ComponentEvent(target, ComponentEvent.COMPONENT_MOVED));
		}
		if (peerW != newW || peerH != newH) {
			SunToolkit.postEvent(SunToolkit.targetToAppContext(target),
					new ComponentEvent(target, ComponentEvent.COMPONENT_RESIZED));
		}
		super.changeBounds(newX, newY, newW, newH);
	}

	/**
	 * Windows that are neither Frame nor Dialog skip the screen clamping in changeBounds.
	 */
	boolean isSimpleWindow() {
		return !(target instanceof Frame) && !(target instanceof Dialog);
	}

	/**
	 * Starts from the parent, not w itself, and passes over plain Windows; returns null when no
	 * Frame or Dialog is found up the chain.
	 */
	static Window getDecoratedOwner(Window w) {
		do {
			w = (Window) w.getParent();
		} while (null != w && !(w instanceof Frame) && !(w instanceof Dialog));
		return w;
	}

	public CheerpJDisplay getDisplay() {
		return display;
	}

	/**
	 * Keeps the current position, applies the clamped size, then writes the peer's final width and
	 * height back to the component.
	 */
	private void handleResize(int w, int h) {
		changeBounds(peerX, peerY, w, h);
		CheerpJWindowPeer.setComponentWH(target, peerW, peerH);
	}
}

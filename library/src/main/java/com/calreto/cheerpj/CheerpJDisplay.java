/*
 * Connects one browser container element to AWT input and window stacking. The constructor makes
 * the container focusable and adds a hidden textarea for keyboard and composition input, and
 * native listeners then feed the send methods. topLevelWindows keeps window peers front to back:
 * mouse and wheel events hit-test windows in that order, and a mousedown reorders the list and
 * rewrites each peer's z-index from it. Mouse and drag-and-drop state are static, so every display
 * shares them. Wheel and key events are posted with SunToolkit.postEvent to the target component's
 * AppContext.
 */
package com.calreto.cheerpj;

import java.awt.Component;
import java.awt.IllegalComponentStateException;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;
import java.util.Iterator;

import sun.awt.AWTAccessor;
import sun.awt.SunToolkit;

public class CheerpJDisplay {
	/**
	 * Shared by all displays: the last mouse position read by fillPointWithCoords, the click count
	 * and the wheel accumulator.
	 */
	static MouseState mouseState = new MouseState();
	/**
	 * Shared by all displays; while a drag is active, mouse events are routed here instead of to
	 * mouseState.
	 */
	static DnDState dndState = new DnDState();
	CheerpJToolkit toolkit;
	Object div;
	Object inputElem;
	int inputX;
	int inputY;
	int inputWidth;
	int inputHeight;
	/**
	 * Index 0 is the topmost window; bringToFront sets z-index to size minus index, so with three
	 * windows the first gets 3 and the last gets 1.
	 */
	public ArrayList<CheerpJWindowPeer> topLevelWindows = new ArrayList<>();

	public CheerpJDisplay(Object div, Toolkit tk)
	{
		this.div = div;
		this.toolkit = (CheerpJToolkit) tk;
		// A tabindex of -1 lets script focus the container without putting it in the keyboard tab
		// order.
		DomUtils.setAttribute(div, "tabindex", "-1");

		// Opacity 0 hides the textarea while keeping it focusable, and absolute positioning lets
		// moveCompositionBox place it anywhere inside the container.
		inputElem = DomUtils.allocateElement("textarea");
		DomUtils.setStyle(inputElem, "position", "absolute");
		DomUtils.setStyle(inputElem, "opacity", "0");
		DomUtils.setStyle(inputElem, "padding", "0");
		DomUtils.setStyle(inputElem, "border", "0");
		DomUtils.appendChild(div, inputElem);
		addEventListeners(toolkit, inputElem);
	}
	private native void addEventListeners(CheerpJToolkit tk, Object inputElem);
	native void addDragListener();

	/**
	 * Moves window, and each listed window whose parent chain reaches window, to the front and
	 * keeps their relative order. For each listed peer the loop climbs Window parents until it
	 * finds one whose peer is window; peers with no such ancestor are skipped. The scan stops once
	 * window itself has been taken, so matching windows listed after it stay where they are.
	 */
	void bringToFrontWithChildren(CheerpJWindowPeer window)
	{
		ArrayList<CheerpJWindowPeer> toFront = new ArrayList<>();
		Iterator<CheerpJWindowPeer> it = topLevelWindows.iterator();
		while (it.hasNext()) {
			CheerpJWindowPeer win = it.next();
			Window w = (Window) win.target;
			while (w != null && AWTAccessor.getComponentAccessor().getPeer(w) != window)
				w = (Window) w.getParent();
			CheerpJWindowPeer winRoot = null;
			if (w != null) {
				winRoot = (CheerpJWindowPeer) AWTAccessor.getComponentAccessor().getPeer(w);
			}
			if (winRoot != window)
				continue;
			toFront.add(win);
			// Removing through the iterator avoids a ConcurrentModificationException during the
			// scan.
			it.remove();
			if (win == window)
				break;
		}
		topLevelWindows.addAll(0, toFront);
	}
	/**
	 * Raises the root of window's tree first, then window's own subtree, so window ends above its
	 * siblings. Example: with [B, R, C], where C is a child of R, raising C first moves R to give
	 * [R, B, C], then moves C to give [C, R, B]. Modal-blocked windows are never raised.
	 */
	void bringToFront(CheerpJWindowPeer window)
	{
		if (window.isModalBlocked())
			return;

		// Raise the whole tree this window belongs to
		if (!topLevelWindows.contains(window)) {
			// A window not yet in the list goes straight on top.
			topLevelWindows.add(0, window);
		} else {
			// Already topmost: returns before the z-index rewrite, which would change nothing.
			if (topLevelWindows.get(0) == window)
				return;
			Window w = (Window) window.target;
			while (w.getParent() != null)
				w = (Window) w.getParent();
			CheerpJWindowPeer root = (CheerpJWindowPeer) AWTAccessor.getComponentAccessor().getPeer(w);
			bringToFrontWithChildren(root);
			bringToFrontWithChildren(window);
		}
		for (int i = 0; i < topLevelWindows.size(); i++) {
			DomUtils.setStyle(topLevelWindows.get(i).domElem, "z-index", String.valueOf(topLevelWindows.size() - i));
		}
	}

	/**
	 * Turns a screen point into targetComp coordinates by subtracting each ancestor's offset.
	 * getX/getY give an offset relative to the parent; at a Window or Applet the screen location
	 * is used instead, with getX/getY as the fallback when it is not showing, and the walk stops
	 * there. Example: point (300,200), button at (10,5) in a panel at (20,30), in a window on
	 * screen at (100,50), gives (170,115).
	 */
	public static void convertPointFromScreen(Point p, Component targetComp) {
		do {
			int x,y;
			if (targetComp instanceof javax.swing.JComponent) {
				x = targetComp.getX();
				y = targetComp.getY();
			} else if (targetComp instanceof java.applet.Applet ||
				targetComp instanceof java.awt.Window) {
				try {
					Point pp = targetComp.getLocationOnScreen();
					x = pp.x;
					y = pp.y;
				} catch (IllegalComponentStateException icse) {
					x = targetComp.getX();
					y = targetComp.getY();
				}
			} else {
				x = targetComp.getX();
				y = targetComp.getY();
			}
			p.x -= x;
			p.y -= y;
			// If we are reaching the top stop and don't go past the Window
			// since a Window location is not relative to the Applet
			if (targetComp instanceof java.awt.Window ||
			    targetComp instanceof java.applet.Applet)
				break;
			targetComp = targetComp.getParent();
		} while (targetComp != null);
	}
	/**
	 * Starts a drag with the given format ids; the flag is false here and true in beginFileDrag.
	 */
	public static void beginDrag(long[] formats)
	{
		dndState.beginDrag(formats, false);
	}
	public static void beginFileDrag()
	{
		dndState.beginDrag(new long[]{CheerpJDataTransferer.FILE_NAME_FORMAT_ID}, true);
	}
	/**
	 * Skips hit testing: the caller supplies the component and coordinates relative to it.
	 */
	public static void sendExternalDragEvent(final Component comp, final int x, final int y, final String evtName, final long format)
	{
		dndState.sendDragEvent(comp, x, y, evtName, format);
	}
	/**
	 * Records the cursor, then hit-tests windows front to back and stops at the first hit, so the
	 * topmost window under the point receives the event. A mousedown raises that component's
	 * containing window and moves focus to the component. During an internal drag the event
	 * becomes a drag event with component-relative coordinates. During an external drag it is not
	 * delivered by either branch.
	 */
	void sendMouseEvent(String evtName, int x, int y, int buttons, int button, double timeStamp, int modifiers)
	{
		CheerpJGlobalCursorManager.getInstance().setLastCursorPos(x, y);
		CheerpJComponentPeer.HitTestResult result = new CheerpJComponentPeer.HitTestResult();
		for (CheerpJWindowPeer peer : topLevelWindows) {
			if (peer.hitTest(result, x, y)) {
				if (evtName == "mousedown") {
					Component w = SunToolkit.getContainingWindow(result.comp);
					CheerpJWindowPeer wp = (CheerpJWindowPeer) AWTAccessor.getComponentAccessor().getPeer(w);
					bringToFront(wp);
					wp.updateFocus(result.comp);
				}
				break;
			}
		}
		if (dndState.active() && !dndState.external()) {
			dndState.sendDragEvent(result.comp, result.relX, result.relY, evtName, 0L);
			return;
		}
		if (!dndState.active()) {
			mouseState.sendMouseEvent(result.comp, evtName, x, y, buttons, button, timeStamp, modifiers);
		}
	}
	/**
	 * Same routing as the instance method, but only peer is hit-tested, and the cursor position is
	 * recorded only when the point hits it.
	 */
	static void sendMouseEvent(CheerpJWindowPeer peer, String evtName, int x, int y, int buttons, int button, double timeStamp, int modifiers)
	{
		CheerpJComponentPeer.HitTestResult result = new CheerpJComponentPeer.HitTestResult();
		if (!peer.hitTest(result, x, y))
			return;
		CheerpJGlobalCursorManager.getInstance().setLastCursorPos(x, y);
		if (evtName == "mousedown") {
			Component w = SunToolkit.getContainingWindow(result.comp);
			CheerpJWindowPeer wp = (CheerpJWindowPeer) AWTAccessor.getComponentAccessor().getPeer(w);
			peer.display.bringToFront(wp);
			wp.updateFocus(result.comp);
		}
		if (dndState.active() && !dndState.external()) {
			dndState.sendDragEvent(result.comp, result.relX, result.relY, evtName, 0L);
			return;
		}
		if (!dndState.active()) {
			mouseState.sendMouseEvent(result.comp, evtName, x, y, buttons, button, timeStamp, modifiers);
		}
	}
	/**
	 * Converts a browser wheel delta into an AWT wheel event on the topmost component hit. Only
	 * the sign of the delta is used. A delta of 3 or more in size posts a full step of plus or
	 * minus 1. Smaller deltas each add 0.1 to the shared accumulator and post a step of 0 with a
	 * precise rotation of 0.1, until the sum passes 0.6; that happens on the seventh small event
	 * in one direction, at about 0.7. That event posts a full step and resets the sum.
	 */
	void sendMouseWheelEvent(int x, int y, double wheelRotation, int mask)
	{
		if (wheelRotation == 0)
			return;
		CheerpJComponentPeer.HitTestResult result = new CheerpJComponentPeer.HitTestResult();
		for (CheerpJWindowPeer peer : topLevelWindows) {
			if (peer.hitTest(result, x, y))
				break;
		}
		if (result.comp == null)
			return;
		// With WHEEL_UNIT_SCROLL, each full step asks for 3 units of scrolling.
		int scrollAmount = 3;
		int sign = wheelRotation > 0 ? 1 : -1;
		double preciseWheelRotation = sign;
		int wheelRotationInt = sign;
		// Accumulate small deltas so that slow scrolling eventually produces a full rotation step
		if (wheelRotation > -3 && wheelRotation < 3) {
			// A change of direction drops any sum built up the other way, so reversing never
			// cancels out earlier motion.
			if (mouseState.wheelAccumulator * sign < 0) {
				mouseState.wheelAccumulator = 0;
			}
			double delta = 0.1 * sign;
			mouseState.wheelAccumulator += delta;
			if (mouseState.wheelAccumulator * sign > 0.6) {
				mouseState.wheelAccumulator = 0;
			} else {
				preciseWheelRotation = delta;
				wheelRotationInt = 0;
			}
		}

		MouseWheelEvent evt = new MouseWheelEvent(result.comp,
			MouseEvent.MOUSE_WHEEL,
			0, // when
			mask,
			result.relX, result.relY, x, y,
			mouseState.getClickCount(),
			false, // popupTrigger
			MouseWheelEvent.WHEEL_UNIT_SCROLL, scrollAmount,
			wheelRotationInt,
			preciseWheelRotation);
		SunToolkit.postEvent(SunToolkit.targetToAppContext(result.comp), evt);
	}
	/**
	 * Same conversion as the instance method, but only peer is hit-tested; both variants share the
	 * same static accumulator.
	 */
	static void sendMouseWheelEvent(CheerpJWindowPeer peer, int x, int y, double wheelRotation, int mask)
	{
		if (wheelRotation == 0)
			return;
		CheerpJComponentPeer.HitTestResult result = new CheerpJComponentPeer.HitTestResult();
		if (!peer.hitTest(result, x, y))
			return;
		if (result.comp == null)
			return;
		int scrollAmount = 3;
		int sign = wheelRotation > 0 ? 1 : -1;
		double preciseWheelRotation = sign;
		int wheelRotationInt = sign;
		// Accumulate small deltas so that slow scrolling eventually produces a full rotation step
		if (wheelRotation > -3 && wheelRotation < 3) {
			if (mouseState.wheelAccumulator * sign < 0) {
				mouseState.wheelAccumulator = 0;
			}
			double delta = 0.1 * sign;
			mouseState.wheelAccumulator += delta;
			if (mouseState.wheelAccumulator * sign > 0.6) {
				mouseState.wheelAccumulator = 0;
			} else {
				preciseWheelRotation = delta;
				wheelRotationInt = 0;
			}
		}

		MouseWheelEvent evt = new MouseWheelEvent(result.comp,
			MouseEvent.MOUSE_WHEEL,
			0, // when
			mask,
			result.relX, result.relY, x, y,
			mouseState.getClickCount(),
			false, // popupTrigger
			MouseWheelEvent.WHEEL_UNIT_SCROLL, scrollAmount,
			wheelRotationInt,
			preciseWheelRotation);
		SunToolkit.postEvent(SunToolkit.targetToAppContext(result.comp), evt);
	}
	/**
	 * Posts a key event to the focused component. It does nothing when no component has focus or
	 * the type is not keydown, keyup or keypress.
	 */
	static void sendKeyEvent(String evtType, int keyCode, char chr, int mod)
	{
		if (CheerpJWindowPeer.focusedComponent == null)
			return;

		int keyID = -1;
		if (evtType == "keydown")
			keyID = KeyEvent.KEY_PRESSED;
		else if (evtType == "keyup")
			keyID = KeyEvent.KEY_RELEASED;
		else if (evtType == "keypress")
			keyID = KeyEvent.KEY_TYPED;
		else
			return;
		// AWT requires VK_UNDEFINED as the key code of KEY_TYPED events. For pressed and released
		// events with no character, the character is taken as the char with the same numeric value
		// as keyCode.
		if (keyID == KeyEvent.KEY_TYPED)
			keyCode = KeyEvent.VK_UNDEFINED;
		else if (chr == '\0')
			chr = (char) keyCode;

		KeyEvent evt = new KeyEvent(CheerpJWindowPeer.focusedComponent,
			keyID,
			System.currentTimeMillis(),
			mod,
			keyCode,
			chr);

		// Override extended keycode to be the same keycode the event was created with
		AWTAccessor.getKeyEventAccessor().setExtendedKeyCode(evt, keyCode);
		SunToolkit.postEvent(SunToolkit.targetToAppContext(CheerpJWindowPeer.focusedComponent), evt);
	}
	static void sendCompositionEvent(String type, boolean isDone)
	{
		CheerpJInputMethod.getInstance().postInputMethodEvent(type, isDone);
	}
	/**
	 * Only removes the peer from the stacking order; the other peers keep their z-index values
	 * until the next bringToFront.
	 */
	public void dispose(CheerpJWindowPeer peer)
	{
		topLevelWindows.remove(peer);
	}
	public void setCursor(String cursor)
	{
		DomUtils.setStyle(div, "cursor", cursor);
	}
	/**
	 * Returns null when comp has no containing window or that window has no peer yet.
	 */
	public static CheerpJDisplay get(Component comp)
	{
		Window window = SunToolkit.getContainingWindow(comp);
		if (window == null)
			return null;
		CheerpJWindowPeer peer = (CheerpJWindowPeer) AWTAccessor.getComponentAccessor().getPeer(window);
		if (peer == null)
			return null;
		return peer.getDisplay();
	}
	public void focusInputElement()
	{
		DomUtils.focusElement(inputElem);
	}
	/**
	 * A readonly textarea can still take focus, but typing does not edit its text.
	 */
	public void enableComposition(boolean enable)
	{
		if (enable) {
			DomUtils.removeAttribute(inputElem, "readonly");
		} else {
			DomUtils.setAttribute(inputElem, "readonly", "");
		}
	}
	/**
	 * Writes only styles whose values changed. The cached values start at 0, so a first call with
	 * a 0 value leaves that style unset.
	 */
	public void moveCompositionBox(int x, int y, int w, int h)
	{
		if (x != inputX)
			DomUtils.setStyle(inputElem, "left", x + "px");
		if (y != inputY)
			DomUtils.setStyle(inputElem, "top", y + "px");
		if (w != inputWidth)
			DomUtils.setStyle(inputElem, "width", w + "px");
		if (h != inputHeight)
			DomUtils.setStyle(inputElem, "height", h + "px");
		inputX = x;
		inputY = y;
		inputWidth = w;
		inputHeight = h;
	}

	/**
	 * Reads the position last stored in the shared mouse state, not the cursor manager's.
	 */
	public void fillPointWithCoords(Point p) {
		p.x = mouseState.lastX;
		p.y = mouseState.lastY;
	}
	/**
	 * Hit-tests only w at the last mouse position and ignores any window stacked above it.
	 */
	public boolean isWindowUnderMouse(Window w) {
		CheerpJComponentPeer.HitTestResult result = new CheerpJComponentPeer.HitTestResult();
		Point p = new Point();
		fillPointWithCoords(p);
		CheerpJWindowPeer peer = (CheerpJWindowPeer) AWTAccessor.getComponentAccessor().getPeer(w);
		return peer.hitTest(result, p.x, p.y);
	}
}

/*
 * Turns browser mouse events, already resolved to a target Component, into AWT MouseEvents posted
 * to that component's AppContext. State carried between calls: the hovered component for enter and
 * exit events, the press target that receives drags and the release, and the last press time,
 * button and point used for click counting and drag suppression. Each call updates hover first,
 * then maps the event name to an AWT id, and posts one event, plus MOUSE_CLICKED after a release
 * with a nonzero click count.
 */
package com.calreto.cheerpj;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import sun.awt.SunToolkit;

class MouseState {
	/**
	 * Receives press, drag and release events; set on press, kept during a drag, and reset to the
	 * hovered component on plain moves and after release.
	 */
	private Component currentTarget = null;
	private Component currentHovered = null;
	private int clickCount = 0;
	private int clickingButton = 0;
	private int pressedMask = 0;
	/**
	 * Time of the last mousedown, compared with AWT_MULTICLICK_DEFAULT_TIME for both click
	 * counting and drag suppression.
	 */
	private double lastTimeStamp = 0;
	/**
	 * MIN_VALUE means no position yet, so the first mousemove is not taken as a repeat of an
	 * earlier point.
	 */
	int lastX = Integer.MIN_VALUE;
	int lastY = Integer.MIN_VALUE;
	private int lastDownX = Integer.MIN_VALUE;
	private int lastDownY = Integer.MIN_VALUE;
	public double wheelAccumulator = 0.;
	private static final int AWT_MULTICLICK_DEFAULT_TIME = 500;

	public int getClickCount() {
		return clickCount;
	}

	/**
	 * buttons is the W3C bitmask of held buttons and button the W3C id of the button that changed;
	 * the held-button masks are merged into the caller's modifiers.
	 */
	public void sendMouseEvent(Component newTarget, String name, int screenX, int screenY, int buttons, int button, double timeStamp, int modifiers) {
		int id = -1;
		modifiers |= modifiersFromButtons(buttons);
		int awtButton = convertButton(button);
		// Skip events from buttons AWT has no id for
		if (awtButton == MouseEvent.NOBUTTON)
			return;

		int buttonMask = InputEvent.getMaskForButton(awtButton);


		boolean shouldShowContextMenu = false;
		// previousX and previousY keep the old point for the duplicate-move check; lastX and lastY
		// update even when the call returns early later.
		int previousX = lastX;
		int previousY = lastY;
		lastX = screenX;
		lastY = screenY;
		long when = (long) timeStamp;
		// Send Enter/Leave events to targets
		if (currentHovered != newTarget) {
			if (currentHovered != null) {
				MouseEvent lEvent = new MouseEvent(currentHovered, MouseEvent.MOUSE_EXITED, when, modifiers, 0, 0, 0, false, awtButton);
				SunToolkit.postEvent(SunToolkit.targetToAppContext(currentHovered), lEvent);
				CheerpJGlobalCursorManager.getInstance().setCompUnderCursor(null);
			}
			if (newTarget != null) {
				MouseEvent lEvent = new MouseEvent(newTarget, MouseEvent.MOUSE_ENTERED, when, modifiers, 0, 0, 0, false, awtButton);
				SunToolkit.postEvent(SunToolkit.targetToAppContext(newTarget), lEvent);
				CheerpJGlobalCursorManager.getInstance().setCompUnderCursor(newTarget);
			}
			currentHovered = newTarget;
		}

		if (name == "mousemove") {
			// A move to the same point as the previous event posts nothing.
			if (screenX == previousX && screenY == previousY)
				return;

			// Moves and drags are posted with NOBUTTON; the held buttons show only in modifiers.
			awtButton = MouseEvent.NOBUTTON;
			if (buttons == 0) {
				// Just moving
				id = MouseEvent.MOUSE_MOVED;
				currentTarget = currentHovered;

			} else {
				// Dragging; small movements shortly after the press are ignored
				id = MouseEvent.MOUSE_DRAGGED;
				int timeDiff = (int) (timeStamp - lastTimeStamp);
				int xDiff = Math.abs(screenX - lastDownX);
				int yDiff = Math.abs(screenY - lastDownY);
				// Example: press at 1000 ms at (50,50); a drag at 1200 ms at (52,51) is dropped,
				// while one at (55,50) or at 1600 ms is posted and resets clickCount to 0, so the
				// later release posts no MOUSE_CLICKED.
				if (timeDiff < AWT_MULTICLICK_DEFAULT_TIME && xDiff <= 3 && yDiff <= 3) {
					return;
				}
				clickCount = 0;
				// Don't change the currentTarget for drag events
			}
		} else if (name == "mousedown") {
			id = MouseEvent.MOUSE_PRESSED;
			{
				// Handle click count only with mouse down
				int timeDiff = (int) (timeStamp - lastTimeStamp);
				int xDiff = Math.abs(screenX - lastDownX);
				int yDiff = Math.abs(screenY - lastDownY);
				// Example: presses at 1000 ms and 1300 ms with the same button within 3 pixels
				// give clickCount 2; a third at 1700 ms gives 3, because lastTimeStamp moves with
				// each press while lastDownX and lastDownY stay at the first press of the series.
				if (timeDiff < AWT_MULTICLICK_DEFAULT_TIME && clickingButton == awtButton && xDiff <= 3 && yDiff <= 3) {
					clickCount++;
				} else {
					clickCount = 1;
					lastDownX = screenX;
					lastDownY = screenY;
				}
				lastTimeStamp = timeStamp;
				clickingButton = awtButton;
				// Only a right-button press is flagged as a popup trigger.
				shouldShowContextMenu = awtButton == MouseEvent.BUTTON3;

				// The press target receives the following drags and the release, even after the
				// pointer leaves it.
				currentTarget = newTarget;
			}
		} else if (name == "mouseup") {
			id = MouseEvent.MOUSE_RELEASED;
		} else if (name == "mouseleave") {
			// On mouseleave the hovered component gets MOUSE_EXITED and is cleared; currentTarget
			// is left unchanged.
			if (currentHovered != null) {
				MouseEvent lEvent = new MouseEvent(currentHovered, MouseEvent.MOUSE_EXITED, when, modifiers, 0, 0, 0, false, awtButton);
				SunToolkit.postEvent(SunToolkit.targetToAppContext(currentHovered), lEvent);
				currentHovered = null;
			}
			return;
		} else {
			// Any other event name is ignored.
			return;
		}

		// Events with no target component, such as moves over no component, are dropped.
		if (currentTarget == null)
			return;

		Point loc = new Point(screenX, screenY);
		// Converts screen coordinates into ones relative to currentTarget, which during a drag may
		// differ from the component under the pointer.
		CheerpJDisplay.convertPointFromScreen(loc, currentTarget);
		MouseEvent event = new MouseEvent(currentTarget, id, when, modifiers, loc.x, loc.y, clickCount, shouldShowContextMenu, awtButton);

		SunToolkit.postEvent(SunToolkit.targetToAppContext(currentTarget), event);
		if (id == MouseEvent.MOUSE_RELEASED) {
			if (clickCount != 0) {
				// AWT expects a click event after the release
				MouseEvent clickEvent = new MouseEvent(currentTarget, MouseEvent.MOUSE_CLICKED, when, modifiers | buttonMask, loc.x, loc.y, clickCount, false, awtButton);
				SunToolkit.postEvent(SunToolkit.targetToAppContext(currentTarget), clickEvent);
			}
			// Stop any dragged event which was in progress
			currentTarget = currentHovered;
		}
	}

	/**
	 * W3C bit 0 is the primary button, bit 1 the secondary (right) and bit 2 the auxiliary
	 * (middle), which is why bit 2 maps to BUTTON2 and bit 1 to BUTTON3. Example: buttons 3 yields
	 * the BUTTON1 and BUTTON3 down masks.
	 */
	private static int modifiersFromButtons(int buttons) {
		int ret = 0;
		if ((buttons & (1 << 0)) != 0)
			ret |= InputEvent.BUTTON1_DOWN_MASK;
		if ((buttons & (1 << 2)) != 0)
			ret |= InputEvent.BUTTON2_DOWN_MASK;
		if ((buttons & (1 << 1)) != 0)
			ret |= InputEvent.BUTTON3_DOWN_MASK;
		return ret;
	}

	//W3C button ids are 0=left, 1=middle, 2=right, 3=mouse4, 4=mouse5
	//AWT button ids are 0=none, 1=left, 2=middle, 3=right
	//AWT does not seem to have an id for mouse4 and mouse5
	private static int convertButton(int button) {
		// Example: W3C id 2 returns BUTTON3, while ids 3 and 4 return NOBUTTON, which makes
		// sendMouseEvent drop the event.
		int ret = MouseEvent.NOBUTTON;
		if (button == 0)
			ret = MouseEvent.BUTTON1;
		if (button == 1)
			ret = MouseEvent.BUTTON2;
		if (button == 2)
			ret = MouseEvent.BUTTON3;
		//Extra buttons are simply ignored
		return ret;
	}

}

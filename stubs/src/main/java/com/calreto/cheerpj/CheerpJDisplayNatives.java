/*
 * Stand-in for the page's JavaScript host: the natives of CheerpJDisplay, and the mouse and key listeners
 * that the display and the DOM-backed components share.
 */
package com.calreto.cheerpj;

import java.awt.event.KeyEvent;

import host.Element;
import host.Page;

public class CheerpJDisplayNatives
{
	static final String[] MOUSE = { "mousedown", "mouseup", "mousemove", "mouseleave" };
	static final String[] KEYS = { "keydown", "keypress", "keyup" };

	public static void addEventListeners(CheerpJDisplay d, CheerpJToolkit tk, Object inputElem)
	{
		Element div = (Element) d.div;
		for (String type : MOUSE)
			div.addListener(type, e -> d.sendMouseEvent(e.type.intern(), e.x - div.pageX(), e.y - div.pageY(),
					e.buttons, e.button, e.timeStamp, e.modifiers));
		div.addListener("wheel", e -> d.sendMouseWheelEvent(e.x - div.pageX(), e.y - div.pageY(), e.delta, e.modifiers));
		addKeyListeners((Element) inputElem);
		((Element) inputElem).addListener("compositionupdate", e -> CheerpJDisplay.sendCompositionEvent(e.data, false));
		((Element) inputElem).addListener("compositionend", e -> CheerpJDisplay.sendCompositionEvent(e.data, true));
	}

	/** Mouse events on an element go to the one window that holds it. */
	static void addMouseListeners(Element elem, CheerpJWindowPeer window)
	{
		Element div = (Element) window.display.div;
		for (String type : MOUSE)
			elem.addListener(type, e -> CheerpJDisplay.sendMouseEvent(window, e.type.intern(), e.x - div.pageX(),
					e.y - div.pageY(), e.buttons, e.button, e.timeStamp, e.modifiers));
		elem.addListener("wheel", e -> CheerpJDisplay.sendMouseWheelEvent(window, e.x - div.pageX(), e.y - div.pageY(),
				e.delta, e.modifiers));
	}

	/** The page's key codes are the DOM's; Java names Enter and Delete by other codes. */
	static void addKeyListeners(Element elem)
	{
		for (String type : KEYS)
			elem.addListener(type, e -> CheerpJDisplay.sendKeyEvent(e.type.intern(),
					e.keyCode == 13 ? KeyEvent.VK_ENTER : e.keyCode == 46 ? KeyEvent.VK_DELETE : e.keyCode, e.keyChar, e.modifiers));
	}

	public static void addDragListener(CheerpJDisplay d)
	{
		// Files dragged in from outside the page are announced to the component's drop target,
		// which enableDrop registers; the display itself listens for nothing more.
	}
}

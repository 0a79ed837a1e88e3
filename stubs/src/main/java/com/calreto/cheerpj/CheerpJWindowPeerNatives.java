/*
 * Stand-in for the page's JavaScript host: the natives of CheerpJWindowPeer: the page's registry of windows,
 * their title bar controls and resize handle.
 */
package com.calreto.cheerpj;

import java.awt.Component;

import host.Element;
import host.Page;
import host.Private;
import sun.awt.AWTAccessor;

public class CheerpJWindowPeerNatives
{
	public static void addEventListeners(CheerpJWindowPeer p)
	{
		((Element) p.domElem).owner = p;
	}

	public static void deregisterWindow(Object elem)
	{
		forget((Element) elem);
	}

	private static void forget(Element e)
	{
		e.owner = null;
		for (String type : new String[] { "mousedown", "mousemove", "mouseup", "click" })
			e.removeListeners(type);
		for (Element c : e.children)
			forget(c);
	}

	/** A press on the title bar starts a drag that moves the window with the pointer. */
	public static void enableDraggingAndClosing(CheerpJWindowPeer p, Object titleBar, Object closeIcon)
	{
		Element bar = (Element) titleBar;
		int[] origin = new int[2];
		bar.addListener("mousedown", e -> {
			origin[0] = p.target.getX();
			origin[1] = p.target.getY();
			p.startDrag(e.x, e.y);
			Page.captured = bar;
		});
		bar.addListener("mousemove", e -> {
			if (Page.captured == bar && CheerpJWindowPeer.draggedWindow == p)
				CheerpJWindowPeer.doDrag(origin[0] + e.x - CheerpJWindowPeer.dragStartX,
						origin[1] + e.y - CheerpJWindowPeer.dragStartY);
		});
		bar.addListener("mouseup", e -> Page.captured = null);
		((Element) closeIcon).addListener("click", e -> p.doClose());
	}

	public static void enableToggleFullscreen(CheerpJWindowPeer p, Object toggleIcon)
	{
		((Element) toggleIcon).addListener("click", e -> ((CheerpJFramePeer) p).toggleFrameExtendedState());
	}

	/** A handle at the bottom right corner; dragging it resizes the window. */
	public static void enableResizing(CheerpJWindowPeer p)
	{
		Element handle = new Element(null, "div");
		handle.classes.add("resizeHandle");
		handle.style.put("position", "absolute");
		handle.style.put("right", "0px");
		handle.style.put("bottom", "0px");
		handle.style.put("width", "10px");
		handle.style.put("height", "10px");
		int[] start = new int[4];
		handle.addListener("mousedown", e -> {
			start[0] = e.x;
			start[1] = e.y;
			start[2] = p.peerW;
			start[3] = p.peerH;
			Page.captured = handle;
		});
		handle.addListener("mousemove", e -> {
			if (Page.captured == handle)
				Private.call(p, CheerpJWindowPeer.class, "handleResize", start[2] + e.x - start[0], start[3] + e.y - start[1]);
		});
		handle.addListener("mouseup", e -> Page.captured = null);
		((Element) p.domElem).append(handle);
		Private.set(p, CheerpJWindowPeer.class, "resizeHandler", handle);
	}

	public static void disableResizing(CheerpJWindowPeer p)
	{
		((Element) Private.get(p, CheerpJWindowPeer.class, "resizeHandler")).detach();
		Private.set(p, CheerpJWindowPeer.class, "resizeHandler", null);
	}

	/** The next press outside the window's popup hides the popup. */
	public static void captureClickForPopup(CheerpJWindowPeer p)
	{
		Element popup = (Element) Private.get(p, CheerpJWindowPeer.class, "popup");
		Page.clickCapture = e -> {
			for (Element el = e.target; el != null; el = el.parent)
				if (el == popup)
					return;
			CheerpJWindowPeer.hidePopup(p);
		};
	}

	public static void releaseClickFromPopup(CheerpJWindowPeer p)
	{
		Page.clickCapture = null;
	}

	public static void setComponentXY(Component c, int x, int y)
	{
		AWTAccessor.getComponentAccessor().setLocation(c, x, y);
	}

	public static void setComponentWH(Component c, int w, int h)
	{
		AWTAccessor.getComponentAccessor().setSize(c, w, h);
	}
}

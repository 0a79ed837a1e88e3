/*
 * Renders an AWT popup menu as a hidden, absolutely positioned list that the owning window's peer
 * attaches and shows at a click point. The window peer is looked up once, in the constructor, from
 * the window containing the menu's parent, so show and dispose act on that window. Items are added
 * by appending their peers' elements to an inner sub-menu list.
 */
package com.calreto.cheerpj;

import java.awt.Component;
import java.awt.Event;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.Window;
import java.awt.peer.PopupMenuPeer;

import sun.awt.AWTAccessor;
import sun.awt.SunToolkit;

public class CheerpJPopupMenuPeer extends CheerpJMenuItemPeer implements PopupMenuPeer
{
	CheerpJWindowPeer windowPeer = null;
	Object menu = DomUtils.allocateElement("ul");

	public CheerpJPopupMenuPeer(PopupMenu target)
	{
		super(target, DomUtils.allocateElement("li"));
		DomUtils.addClass(menu, "popupMenu");
		DomUtils.appendChild(menu, elem);
		Object ul = DomUtils.allocateElement("ul");
		DomUtils.addClass(ul, "subMenu");
		DomUtils.appendChild(elem, ul);

		Window parent = SunToolkit.getContainingWindow((Component)target.getParent());
		windowPeer = (CheerpJWindowPeer) AWTAccessor.getComponentAccessor().getPeer(parent);

		DomUtils.setStyle(menu, "display", "none");
		DomUtils.setStyle(menu, "position", "absolute");
		addCallback();

		// Repointing elem at the inner list makes addItem and delItem work on the sub-menu;
		// addCallback runs before this, while elem is still the list item.
		elem = ul;
	}

	@Override
	public void show(Event e)
	{
		windowPeer.attachPopup(menu);
		Component c = (Component)e.target;
		Point pt = new Point(e.x, e.y);
		Point cloc = c.getLocationOnScreen();
		pt.translate(cloc.x, cloc.y);
		CheerpJDisplay.convertPointFromScreen(pt, windowPeer.target);
		windowPeer.showPopup(pt.x, pt.y);
	}

	@Override
	public void dispose()
	{
		windowPeer.detachPopup();
	}
	
	@Override
	public void addSeparator()
	{
		// Not supported
	}

	@Override
	public void addItem(MenuItem item)
	{
		CheerpJMenuItemPeer mItem = ((CheerpJMenuItemPeer)AWTAccessor.getMenuComponentAccessor().getPeer(item));
		DomUtils.appendChild(elem, mItem.elem);
	}

	@Override
	public void delItem(int index)
	{
		DomUtils.removeChild(elem, index);
	}

	native void addCallback();
}

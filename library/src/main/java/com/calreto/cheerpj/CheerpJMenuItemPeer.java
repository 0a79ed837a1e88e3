/*
 * Builds the DOM entry for a menu item: a li (or the element passed in) holding a link that wraps
 * a label with the item's text. At construction the entry is tied to the MenuItem by a native call
 * and appended to the parent peer's elem. sendMenuClick then turns a click into an ActionEvent on
 * the item's event queue.
 */
package com.calreto.cheerpj;

import java.awt.MenuComponent;
import java.awt.MenuContainer;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.peer.MenuItemPeer;

import sun.awt.AWTAccessor;
import sun.awt.SunToolkit;

public class CheerpJMenuItemPeer extends CheerpJMenuComponentPeer implements MenuItemPeer
{
    protected Object label;
	CheerpJMenuItemPeer(MenuItem item, Object domElem)
	{
		// A null element means the peer makes its own li.
		if (domElem == null)
		{
			domElem = DomUtils.allocateElement("li");
		}
		elem = domElem;
        DomUtils.addClass(elem, "menuItem");

        Object link = DomUtils.allocateElement("a");

        label = DomUtils.allocateElement("label");
        DomUtils.setText(label, item.getLabel());	
        // The label's for attribute is set to the item's label text.
        DomUtils.setAttribute(label, "for", item.getLabel());

        addMenuObj(elem, item);

		// Only a parent that is a MenuComponent has a menu peer whose elem can take the entry;
		// otherwise the entry is left unattached.
		MenuContainer parent = item.getParent();
        if (parent instanceof MenuComponent)
        {
            MenuComponent parentMC = (MenuComponent)parent;
            CheerpJMenuComponentPeer parentPeer = (CheerpJMenuComponentPeer) AWTAccessor.getMenuComponentAccessor().getPeer(parentMC);
            DomUtils.appendChild(parentPeer.elem, elem);
        }

        DomUtils.appendChild(elem, link);
        DomUtils.appendChild(link, label);
        // Runs last, once elem is final, so the enabled state lands on the item's element.
        setEnabled(item.isEnabled());
	}

    static native void addMenuObj(Object elem, MenuItem obj);

	public void setLabel(String label)
	{
		DomUtils.setText(this.label, label);
	}
	public void setEnabled(boolean b)
	{
		// Marked as CheerpJComponentPeer.setEnabled marks a DOM peer.
		if(b)
			DomUtils.removeAttribute(elem, "disabled");
		else
			DomUtils.setAttribute(elem, "disabled", String.valueOf(b));
	}

	static void sendMenuClick(MenuItem item)
	{
		// Clicks on disabled items are ignored.
		if (!item.isEnabled())
			return;
		// Uses the item's action command with no modifiers and a zero timestamp.
		ActionEvent event = new ActionEvent(item, ActionEvent.ACTION_PERFORMED,
					AWTAccessor.getMenuItemAccessor().getActionCommandImpl(item), 0, 0);
		SunToolkit.postEvent(SunToolkit.targetToAppContext(item), event);
	}
}

/*
 * Builds a submenu: the menu's own li from CheerpJMenuItemPeer, an arrow span, and a nested ul.
 * After construction, elem points at the nested ul, so items added later go inside the submenu
 * instead of beside the menu's entry.
 */
package com.calreto.cheerpj;

import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.peer.MenuPeer;

import sun.awt.AWTAccessor;

public class CheerpJMenuPeer extends CheerpJMenuItemPeer implements MenuPeer
{
    CheerpJMenuPeer(Menu target)
    {
        super(target, null);
        
        Object arrow = DomUtils.allocateElement("span");
        DomUtils.addClass(arrow, "arrow");
        DomUtils.setText(arrow, "▶");
        DomUtils.appendChild(elem, arrow);

        Object submenu = DomUtils.allocateElement("ul");
        DomUtils.addClass(submenu, "subMenu");
        DomUtils.addClass(elem, "subMenuItem");
        DomUtils.appendChild(elem, submenu);
        // Done last so the arrow and submenu attach to the li, while later item peers, which
        // append to their parent's elem, land in the submenu.
        elem = submenu;
    }
	public void addSeparator()
	{

	}
    public void addItem(MenuItem item)
    {
        CheerpJMenuItemPeer menuItemPeer = (CheerpJMenuItemPeer) AWTAccessor.getMenuComponentAccessor().getPeer(item);
        DomUtils.appendChild(elem, menuItemPeer.elem);
    }
    public void delItem(int index)
    {
        // The index counts children of the submenu list.
        DomUtils.removeChild(elem, index);
    }
}

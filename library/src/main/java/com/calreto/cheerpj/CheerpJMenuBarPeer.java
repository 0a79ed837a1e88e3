/*
 * Builds a menu bar as an absolutely placed div holding a ul list. Menus attach to the list when
 * their own peers are constructed. The native callback is registered on the outer div.
 */
package com.calreto.cheerpj;

import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.peer.MenuBarPeer;

public class CheerpJMenuBarPeer extends CheerpJMenuComponentPeer implements MenuBarPeer
{
    /**
     * Outer div that takes the native callback; elem is the inner list that menus join.
     */
    Object menuContainer;
    CheerpJMenuBarPeer(MenuBar target)
    {
        menuContainer = DomUtils.allocateElement("div");
        DomUtils.setStyle(menuContainer, "position", "absolute");
        DomUtils.setStyle(menuContainer, "display", "inline-block");
        DomUtils.addClass(menuContainer, "menuBar");
        addCallback(menuContainer);

        // Child menu peers append to the parent peer's elem, so this list must be set in the
        // constructor before any menu peer is built.
        elem = DomUtils.allocateElement("ul");
        DomUtils.addClass(elem, "menu");
        DomUtils.appendChild(menuContainer, elem);
    }
    public void addMenu(Menu m)
    {
        // Do nothing, CheerpJMenuXXXPeer appends itself
    }
    public void delMenu(int index)
    {
        // index counts the menus' entries in the bar's list, as in CheerpJMenuPeer.delItem.
        DomUtils.removeChild(elem, index);
    }
    public void addHelpMenu(Menu m)
    {
        // The Menu argument is not used; an empty inline-block span joins the list and counts as a
        // child for delMenu's indexes.
        Object helpEntry = DomUtils.allocateElement("span");
        DomUtils.setStyle(helpEntry, "display", "inline-block");

        DomUtils.appendChild(elem, helpEntry);
    }
    static native void addCallback(Object menuContainer);
}

/*
 * Stand-in for the page's JavaScript host: the natives of CheerpJMenuItemPeer.
 */
package com.calreto.cheerpj;

import java.awt.Menu;
import java.awt.MenuItem;

import host.Element;

public class CheerpJMenuItemPeerNatives
{
	public static void addMenuObj(Object elem, MenuItem obj)
	{
		((Element) elem).owner = obj;
	}

	/** A click on a plain item, not on a menu that opens, posts the item's action. */
	static boolean click(Element target)
	{
		for (Element e = target; e != null; e = e.parent) {
			if (e.owner instanceof Menu)
				return false;
			if (e.owner instanceof MenuItem) {
				CheerpJMenuItemPeer.sendMenuClick((MenuItem) e.owner);
				return true;
			}
		}
		return false;
	}
}

/*
 * Stand-in for the page's JavaScript host: the natives of CheerpJMenuBarPeer.
 */
package com.calreto.cheerpj;

import host.Element;

public class CheerpJMenuBarPeerNatives
{
	public static void addCallback(Object menuContainer)
	{
		((Element) menuContainer).addListener("click", e -> CheerpJMenuItemPeerNatives.click(e.target));
	}
}

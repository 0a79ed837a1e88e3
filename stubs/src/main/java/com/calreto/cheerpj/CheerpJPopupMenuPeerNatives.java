/*
 * Stand-in for the page's JavaScript host: the natives of CheerpJPopupMenuPeer: a click on an item posts its
 * action and hides the popup.
 */
package com.calreto.cheerpj;

import host.Element;

public class CheerpJPopupMenuPeerNatives
{
	public static void addCallback(CheerpJPopupMenuPeer p)
	{
		((Element) p.menu).addListener("click", e -> {
			if (CheerpJMenuItemPeerNatives.click(e.target))
				CheerpJWindowPeer.hidePopup(p.windowPeer);
		});
	}
}

/*
 * Stand-in for the page's JavaScript host: the natives of CheerpJCheckboxPeer.
 */
package com.calreto.cheerpj;

import host.Element;

public class CheerpJCheckboxPeerNatives
{
	public static void initializeHandler(CheerpJCheckboxPeer p)
	{
		Element input = (Element) p.domCheckbox;
		input.addListener("click", e -> p.handleAction(input.checked));
	}

	public static void setNativeState(CheerpJCheckboxPeer p, boolean state)
	{
		((Element) p.domCheckbox).checked = state;
	}
}

/*
 * Stand-in for the page's JavaScript host: the natives of CheerpJCheckboxMenuItemPeer.
 */
package com.calreto.cheerpj;

import host.Element;

public class CheerpJCheckboxMenuItemPeerNatives
{
	public static void initializeCheckboxItem(CheerpJCheckboxMenuItemPeer p)
	{
		Element input = (Element) p.inputCheckbox;
		input.attributes.put("type", "checkbox");
		input.addListener("click", e -> p.handleAction(input.checked));
	}

	public static void setNativeState(CheerpJCheckboxMenuItemPeer p, boolean state)
	{
		((Element) p.inputCheckbox).checked = state;
	}

	public static boolean getNativeState(CheerpJCheckboxMenuItemPeer p)
	{
		return ((Element) p.inputCheckbox).checked;
	}
}

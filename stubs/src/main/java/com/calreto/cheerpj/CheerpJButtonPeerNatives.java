/*
 * Stand-in for the page's JavaScript host: the natives of CheerpJButtonPeer.
 */
package com.calreto.cheerpj;

import host.Element;

public class CheerpJButtonPeerNatives
{
	public static void initializeDomButton(CheerpJButtonPeer p)
	{
		Element elem = (Element) p.domElem;
		elem.attributes.put("type", "button");
		elem.addListener("click", e -> p.handleAction(e.x - elem.pageX(), e.y - elem.pageY()));
	}

	public static void nativeSetLabel(CheerpJButtonPeer p, String label)
	{
		((Element) p.domElem).value = label;
	}
}

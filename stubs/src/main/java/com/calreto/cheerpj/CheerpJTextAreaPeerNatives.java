/*
 * Stand-in for the page's JavaScript host: the natives of CheerpJTextAreaPeer.
 */
package com.calreto.cheerpj;

import host.Element;

public class CheerpJTextAreaPeerNatives
{
	/** Every key goes to the text area as a key event: Enter makes a new line, not an action. */
	public static void overwriteHandlers(CheerpJTextAreaPeer p, CheerpJDisplay root, CheerpJWindowPeer window)
	{
		Element elem = (Element) p.domElem;
		for (String type : CheerpJDisplayNatives.KEYS)
			elem.removeListeners(type);
		CheerpJDisplayNatives.addKeyListeners(elem);
	}
}

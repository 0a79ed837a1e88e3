/*
 * Stand-in for the page's JavaScript host: the natives of CheerpJTextPeer, on an input or textarea element.
 */
package com.calreto.cheerpj;

import host.Element;

public class CheerpJTextPeerNatives
{
	/** A change of the text by a person, and Enter, reach the peer. */
	public static void setHandlers(CheerpJTextPeer p)
	{
		Element elem = (Element) p.domElem;
		elem.addListener("input", e -> p.handleAction(-1));
		elem.addListener("keydown", e -> {
			if (e.keyCode == 13)
				p.handleAction(13);
		});
	}

	public static void nativeSetText(CheerpJTextPeer p, String text)
	{
		Element elem = (Element) p.domElem;
		elem.value = text == null ? "" : text;
		elem.selectionStart = elem.selectionEnd = elem.value.length();
	}

	public static String nativeGetText(CheerpJTextPeer p)
	{
		return ((Element) p.domElem).value;
	}

	public static int nativeGetSelectionStart(CheerpJTextPeer p)
	{
		return ((Element) p.domElem).selectionStart;
	}

	public static int nativeGetSelectionEnd(CheerpJTextPeer p)
	{
		return ((Element) p.domElem).selectionEnd;
	}

	public static void nativeSetEditable(CheerpJTextPeer p, boolean b)
	{
		if (b)
			((Element) p.domElem).attributes.remove("readonly");
		else
			((Element) p.domElem).attributes.put("readonly", "");
	}

	public static void nativeSelect(CheerpJTextPeer p, int pos, int end)
	{
		Element elem = (Element) p.domElem;
		int len = elem.value.length();
		elem.selectionStart = Math.max(0, Math.min(pos, len));
		elem.selectionEnd = Math.max(elem.selectionStart, Math.min(end, len));
	}
}

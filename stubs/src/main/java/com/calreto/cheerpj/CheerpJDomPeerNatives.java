/*
 * Stand-in for the page's JavaScript host: the natives of CheerpJDomPeer.
 */
package com.calreto.cheerpj;

import java.util.HashSet;
import java.util.Set;

import host.Element;
import sun.awt.AWTAccessor;
import sun.awt.SunToolkit;

public class CheerpJDomPeerNatives
{
	public static void setCommonHandlers(CheerpJDomPeer p)
	{
		CheerpJDisplayNatives.addMouseListeners((Element) p.domElem, windowOf(p));
		CheerpJDisplayNatives.addKeyListeners((Element) p.domElem);
	}

	@SuppressWarnings("unchecked")
	public static void addDefaultPreventedKeyCode(CheerpJDomPeer p, int keyCode)
	{
		if (p.preventedKeyCodes == null)
			p.preventedKeyCodes = new HashSet<Integer>();
		((Set<Integer>) p.preventedKeyCodes).add(keyCode);
	}

	static CheerpJWindowPeer windowOf(CheerpJComponentPeer p)
	{
		return (CheerpJWindowPeer) AWTAccessor.getComponentAccessor().getPeer(SunToolkit.getContainingWindow(p.target));
	}
}

/*
 * Backs a ScrollPane with a div appended to its parent, relying on CSS overflow for scrollbars:
 * scroll for SCROLLBARS_ALWAYS, auto for every other policy. Scrollbar sizes and scroll position
 * come from native methods; child resizes, unit increments and values are accepted without effect.
 */
package com.calreto.cheerpj;

import java.awt.Adjustable;
import java.awt.ScrollPane;
import java.awt.peer.ScrollPanePeer;

public class CheerpJScrollPanePeer extends CheerpJContainerPeer implements ScrollPanePeer
{
	public CheerpJScrollPanePeer(ScrollPane target)
	{
		super(target, appendToParent(target, "div"));
		if (target.getScrollbarDisplayPolicy() == ScrollPane.SCROLLBARS_ALWAYS)
			DomUtils.setStyle(domElem, "overflow", "scroll");
		else
			// TODO: Implement other policies
			DomUtils.setStyle(domElem, "overflow", "auto");
	}
	@Override
	public native int getHScrollbarHeight();
	@Override
	public native int getVScrollbarWidth();
	@Override
	public native void setScrollPosition(int x, int y);
	
	@Override
	public void childResized(int w, int h)
	{
	}

	@Override
	public void setUnitIncrement(Adjustable adj, int u)
	{
	}

	@Override
	public void setValue(Adjustable adj, int value)
	{
	}

}

/*
 * Stand-in for the page's JavaScript host: the natives of CheerpJScrollPanePeer: the element's own scrollbars,
 * 15 pixels wide, shown as its overflow asks.
 */
package com.calreto.cheerpj;

import host.Element;

public class CheerpJScrollPanePeerNatives
{
	static final int SCROLLBAR = 15;

	public static int getHScrollbarHeight(CheerpJScrollPanePeer p)
	{
		Element pane = (Element) p.domElem;
		return shown(pane, extent((Element) p.childrenContainer, true) > pane.width()) ? SCROLLBAR : 0;
	}

	public static int getVScrollbarWidth(CheerpJScrollPanePeer p)
	{
		Element pane = (Element) p.domElem;
		return shown(pane, extent((Element) p.childrenContainer, false) > pane.height()) ? SCROLLBAR : 0;
	}

	private static boolean shown(Element pane, boolean overflows)
	{
		String overflow = pane.style.get("overflow");
		return "scroll".equals(overflow) || ("auto".equals(overflow) && overflows);
	}

	/** How far the content reaches to the right (or down). */
	private static int extent(Element container, boolean horizontal)
	{
		int max = 0;
		for (Element c : container.children)
			max = Math.max(max, horizontal ? Math.max(0, c.px("left")) + c.px("width") : Math.max(0, c.px("top")) + c.px("height"));
		return max;
	}

	public static void setScrollPosition(CheerpJScrollPanePeer p, int x, int y)
	{
		((Element) p.domElem).scrollLeft = x;
		((Element) p.domElem).scrollTop = y;
	}
}

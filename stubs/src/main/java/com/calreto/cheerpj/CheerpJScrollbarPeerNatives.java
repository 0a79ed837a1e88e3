/*
 * Stand-in for the page's JavaScript host: the natives of CheerpJScrollbarPeer: its buttons, its track and
 * the drag of its thumb.
 */
package com.calreto.cheerpj;

import java.awt.event.AdjustmentEvent;

import host.Element;
import host.Page;
import host.Private;

public class CheerpJScrollbarPeerNatives
{
	public static void setValue0(Object elem, boolean isVertical, int v)
	{
		((Element) elem).style.put(isVertical ? "top" : "left", v + "px");
	}

	public static void initializeHandler(CheerpJScrollbarPeer p)
	{
		Element track = (Element) p.outerDiv, thumb = (Element) p.internalDiv;
		String side = p.orientation == java.awt.Scrollbar.VERTICAL ? "top" : "left";
		((Element) p.decButton).addListener("click", e -> adjust(p, p.value - p.unitInc, AdjustmentEvent.UNIT_DECREMENT, false));
		((Element) p.incButton).addListener("click", e -> adjust(p, p.value + p.unitInc, AdjustmentEvent.UNIT_INCREMENT, false));
		track.addListener("mousedown", e -> {
			int pos = "top".equals(side) ? e.y - track.pageY() : e.x - track.pageX();
			if (pos < Math.max(0, thumb.px(side)))
				adjust(p, p.value - p.pageInc, AdjustmentEvent.BLOCK_DECREMENT, false);
			else
				adjust(p, p.value + p.pageInc, AdjustmentEvent.BLOCK_INCREMENT, false);
		});
		int[] start = new int[2];
		thumb.addListener("mousedown", e -> {
			start[0] = "top".equals(side) ? e.y : e.x;
			start[1] = Math.max(0, thumb.px(side));
			p.dragging = true;
			Page.captured = thumb;
		});
		thumb.addListener("mousemove", e -> {
			if (p.dragging)
				adjust(p, start[1] + ("top".equals(side) ? e.y : e.x) - start[0], AdjustmentEvent.TRACK, true);
		});
		thumb.addListener("mouseup", e -> {
			p.dragging = false;
			Page.captured = null;
		});
	}

	private static void adjust(CheerpJScrollbarPeer p, int pos, int type, boolean isTrack)
	{
		Private.call(p, CheerpJScrollbarPeer.class, "handleAdjustmentEvent", pos, type, isTrack);
	}
}

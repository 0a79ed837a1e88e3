package com.calreto.cheerpj;

import java.awt.Component;
import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.MouseDragGestureRecognizer;
import java.awt.event.MouseEvent;

import sun.awt.dnd.SunDragSourceContextPeer;

/**
 * Fires the drag gesture once the pointer has moved past the drag threshold with a button down.
 * The drop action is the one that the modifiers ask for among the source actions.
 */
class CheerpJMouseDragGestureRecognizer extends MouseDragGestureRecognizer
{
	CheerpJMouseDragGestureRecognizer(DragSource ds, Component c, int act, DragGestureListener dgl)
	{
		super(ds, c, act, dgl);
	}

	private int dropAction(MouseEvent e)
	{
		return SunDragSourceContextPeer.convertModifiersToDropAction(e.getModifiersEx(), getSourceActions());
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		events.clear();
		if (dropAction(e) != DnDConstants.ACTION_NONE)
			appendEvent(e);
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		events.clear();
	}

	@Override
	public void mouseDragged(MouseEvent e)
	{
		if (events.isEmpty())
			return;
		int action = dropAction(e);
		if (action == DnDConstants.ACTION_NONE)
			return;
		Point origin = ((MouseEvent) getTriggerEvent()).getPoint();
		int threshold = DragSource.getDragThreshold();
		if (Math.abs(e.getX() - origin.x) > threshold || Math.abs(e.getY() - origin.y) > threshold)
			fireDragGestureRecognized(action, origin);
		else
			appendEvent(e);
	}
}

/*
 * Hosts child peers inside an absolutely positioned, clipped div that fills the container's own
 * element, and sends hit tests to those children from the last one added back to the first.
 * getGraphics runs a CanvasTimer. When a raster child covers the whole container, a background
 * thread waits for a quiet period. It then deletes the container's surface on the target's app
 * context. Any drawing while the container is uncovered aborts that pending deletion. The thread
 * and the event side share the timer's state flags, which are guarded by the timer's monitor.
 * endLayout posts a full-size paint event once layoutState has reached DELAYED_PAINT.
 */
package com.calreto.cheerpj;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.peer.ContainerPeer;
import java.util.ArrayList;

import sun.awt.SunToolkit;

public class CheerpJContainerPeer extends CheerpJRasterPeer implements ContainerPeer
{
	/**
	 * States move from DEAD to RUNNING when start is called, then to COMPLETING when a wait ends
	 * without abort, then back to DEAD when the queued task runs. An interrupt or an abort during
	 * the wait returns the timer straight to DEAD.
	 */
	public class CanvasTimer implements Runnable
	{
		public static final int STATE_DEAD = 0;
		public static final int STATE_RUNNING = 1;
		public static final int STATE_COMPLETING = 2;

		private volatile int state;
		private volatile boolean refreshing;
		private volatile boolean aborting;
		private int timer;
		private CheerpJContainerPeer comp;

		public CanvasTimer(CheerpJContainerPeer comp, int timer)
		{
			this.timer = timer;
			this.comp = comp;
			state = STATE_DEAD;
		}

		public void start()
		{
			assert state == STATE_DEAD;
			state = STATE_RUNNING;
			refreshing = true;
			aborting = false;

			new Thread(this).start();
		}

		public void run()
		{
			synchronized (this)
			{
				assert state == STATE_RUNNING;

				// wait releases the monitor, so refresh and abort can run meanwhile. The loop ends
				// only after a full wait with no refresh. With timer 5000, a refresh at 3s starts
				// another 5s wait, so deletion comes at least 5s after the last refresh.
				while (refreshing)
				{
					try
					{
						// Cleared before each wait so that only a refresh arriving during this
						// wait extends the loop.
						refreshing = false;
						wait(timer);
					}
					catch (InterruptedException e)
					{
							state = CanvasTimer.STATE_DEAD;
							return;
					}
				}

				if (aborting)
				{
					state = CanvasTimer.STATE_DEAD;
					return;
				}

				state = CanvasTimer.STATE_COMPLETING;

				// The deletion is queued onto the event queue of the target's app context instead
				// of running on this thread.
				SunToolkit.invokeLaterOnAppContext(SunToolkit.targetToAppContext(comp.target), new Runnable(){

						public void run()
						{
							synchronized (CanvasTimer.this)
							{
								assert state == CanvasTimer.STATE_COMPLETING;
								state = CanvasTimer.STATE_DEAD;

								// Coverage is checked again because the children may have changed
								// while the deletion was queued, and drawing since then aborts it.
								if (!aborting && comp.isCoveredByChild())
								{
									comp.deleteSurface();

									assert comp.timer == CanvasTimer.this;
								}

								// Only clears the reference if it still points here, because
								// getGraphics may already have installed a newer timer.
								if (comp.timer == CanvasTimer.this)
									comp.timer = null;
							}
						}
					});
			}
		}

		public void refresh()
		{
			synchronized (CanvasTimer.this)
			{
				refreshing = true;
				notify();
			}
		}

		public void abort()
		{
			synchronized (CanvasTimer.this)
			{
				refreshing = false;
				aborting = true;
				notify();
			}
		}

		public int getState()
		{
			synchronized (CanvasTimer.this)
			{
				return state;
			}
		}
	}

	/**
	 * Milliseconds a covered container must go without drawing before its surface is deleted.
	 */
	private final int CANVAS_COVERED_TIMEOUT = 5000;
	CanvasTimer timer;

	Object childrenContainer;

	public CheerpJContainerPeer(Component target, Object data)
	{
		super(target, data);

		childrenContainer = DomUtils.allocateElement("div");
		DomUtils.appendChild(domElem, childrenContainer);
		DomUtils.setStyle(childrenContainer, "overflow", "hidden");
		DomUtils.setStyle(childrenContainer, "position", "absolute");
		DomUtils.setStyle(childrenContainer, "width", "100%");
		DomUtils.setStyle(childrenContainer, "height", "100%");
	}

	@Override
	public Insets getInsets()
	{
		return new Insets(0,0,0,0);
	}

	public void beginValidate()
	{
		//Ignore
	}

	public void endValidate()
	{
		//Ignore
	}

	/**
	 * Only NOT_LAYOUTING and LAYOUTING are assigned here; endLayout checks for DELAYED_PAINT.
	 */
	static int NOT_LAYOUTING = 0;
	static int LAYOUTING = 1;
	static int DELAYED_PAINT = 2;
	int layoutState = NOT_LAYOUTING;

	public void beginLayout()
	{
		layoutState = LAYOUTING;
	}


	/**
	 * Repaints the whole target area from (0,0) to its width and height when a delayed paint is
	 * recorded, then resets the state in either case.
	 */
	public void endLayout()
	{
		if (layoutState == DELAYED_PAINT)
			postPaintEvent(target, 0, 0, target.getWidth(), target.getHeight());

		layoutState = NOT_LAYOUTING;
	}

	public void setVisible(boolean b)
	{
		super.setVisible(b);
		//Ensure that each child's visibility matches its target
		for(CheerpJComponentPeer child: children)
			child.setVisible(child.target.isVisible());
	}

	/**
	 * hitTest treats later entries as topmost.
	 */
	ArrayList<CheerpJComponentPeer> children = new ArrayList<CheerpJComponentPeer>();

	/**
	 * Children are given coordinates shifted by peerX and peerY, so with peerX 10 an x of 25
	 * reaches them as 15. The container itself is tested with the unshifted coordinates, and only
	 * when no child matched.
	 */
	boolean hitTest(HitTestResult result, int x, int y)
	{
		int localX = x - peerX;
		int localY = y - peerY;

		for(int i=children.size()-1;i>=0;i--)
		{
			CheerpJComponentPeer child = children.get(i);

			if (child.hitTest(result, localX, localY))
				return true;
		}

		//Try self
		if (super.hitTest(result, x, y))
			return true;

		return false;
	}

	/**
	 * Non-raster children are skipped; one raster child reporting coversParent is enough.
	 */
	protected boolean isCoveredByChild()
	{
		for(CheerpJComponentPeer child: children)
		{
			if (!(child instanceof CheerpJRasterPeer))
				continue;

			CheerpJRasterPeer raster = (CheerpJRasterPeer)child;

			if (raster.coversParent())
				return true;
		}

		return false;
	}

	/**
	 * Covered with no timer starts a new timer. Covered with a COMPLETING timer aborts the queued
	 * deletion and starts a fresh timer. Covered with a running timer calls refresh, which pushes
	 * the deletion back. Uncovered with a timer aborts it and drops it. Uncovered with no timer
	 * changes nothing.
	 */
	@Override
	public Graphics getGraphics()
	{
		final boolean coveredByChild = isCoveredByChild();

		if (timer == null)
		{
			if (coveredByChild)
			{
				timer = new CanvasTimer(this, CANVAS_COVERED_TIMEOUT);
				timer.start();
			}

		}
		else
		{
			synchronized (timer)
			{
				if (coveredByChild)
				{
					//Pending delete
					if (timer.getState() == CanvasTimer.STATE_COMPLETING)
					{
						// The queued task sees aborting and skips the deletion, and it leaves
						// comp.timer alone because comp.timer now names the new timer.
						timer.abort();
						timer = new CanvasTimer(this, CANVAS_COVERED_TIMEOUT);
						timer.start();
					}
					else
					{
						assert timer.getState() == CanvasTimer.STATE_RUNNING;
						timer.refresh();
					}
				}
				else
				{
					timer.abort();
					timer = null;
				}
			}
		}

		return super.getGraphics();
	}
}

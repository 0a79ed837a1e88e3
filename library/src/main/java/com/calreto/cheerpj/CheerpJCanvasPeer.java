/*
 * Maps an AWT Canvas to a raster peer placed in its parent's div; preferred size is the canvas's
 * current size.
 */
package com.calreto.cheerpj;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.peer.CanvasPeer;

public class CheerpJCanvasPeer extends CheerpJRasterPeer implements CanvasPeer
{
	CheerpJCanvasPeer(Canvas target)
	{
		super(target, CheerpJToolkit.getParentDiv(target));
	}

	@Override
	public GraphicsConfiguration getAppropriateGraphicsConfiguration(GraphicsConfiguration gc)
	{
		return null;
	}

	@Override
	public Dimension getPreferredSize()
	{
		// Preferred and minimum size both equal the canvas's current size, so layout never grows
		// it beyond that.
		return new Dimension(target.getWidth(), target.getHeight());
	}

	@Override
	public Dimension getMinimumSize()
	{
		return target.getSize();
	}
}

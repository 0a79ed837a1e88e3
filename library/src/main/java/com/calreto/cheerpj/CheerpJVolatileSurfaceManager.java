/*
 * Gives volatile images a surface manager that reports acceleration as disabled and provides no
 * accelerated surface, so the base class keeps its unaccelerated backup surface.
 */
package com.calreto.cheerpj;

import sun.awt.image.SunVolatileImage;
import sun.awt.image.VolatileSurfaceManager;
import sun.java2d.SurfaceData;

public class CheerpJVolatileSurfaceManager extends VolatileSurfaceManager
{
	public CheerpJVolatileSurfaceManager(SunVolatileImage vImg, Object context)
	{
		super(vImg, context);
	}

	protected boolean isAccelerationEnabled() { return false; }
	protected SurfaceData initAcceleratedSurface() { return null; }
}

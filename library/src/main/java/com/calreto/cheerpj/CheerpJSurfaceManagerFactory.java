/*
 * Hands the Java2D runtime a CheerpJVolatileSurfaceManager for each volatile image, passing the
 * image and context through unchanged.
 */
package com.calreto.cheerpj;

import sun.awt.image.SunVolatileImage;
import sun.awt.image.VolatileSurfaceManager;
import sun.java2d.SurfaceManagerFactory;

public class CheerpJSurfaceManagerFactory extends SurfaceManagerFactory
{
	@Override
	public VolatileSurfaceManager createVolatileManager(SunVolatileImage image, Object context)
	{
		return new CheerpJVolatileSurfaceManager(image, context);
	}
}

/*
 * Stand-in for the page's JavaScript host: the natives of CheerpJSurfaceData: each surface draws into the
 * pixels of an image of its size, through the JDK's own surface data for that image.
 */
package com.calreto.cheerpj;

import java.awt.image.BufferedImage;
import java.util.Map;
import java.util.WeakHashMap;

import host.Page;
import host.Private;
import sun.java2d.SurfaceData;

public class CheerpJSurfaceDataNatives
{
	/** Each surface's image and the surface data that owns the native pixel storage. */
	private static final Map<CheerpJSurfaceData, Object[]> images = new WeakHashMap<>();

	public static double getDeviceScale()
	{
		return Page.deviceScale;
	}

	public static void initOps(CheerpJSurfaceData sd, int width, int height)
	{
		BufferedImage image = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_BGR);
		SurfaceData primary = SurfaceData.getPrimarySurfaceData(image);
		Private.set(sd, SurfaceData.class, "pData", Private.get(primary, SurfaceData.class, "pData"));
		synchronized (images) {
			images.put(sd, new Object[] { image, primary });
		}
	}

	/** The pixels that a raster peer's canvas shows. */
	public static BufferedImage imageOf(Object rasterPeer)
	{
		synchronized (images) {
			return (BufferedImage) images.get(((CheerpJRasterPeer) rasterPeer).getSurfaceData())[0];
		}
	}
}

/*
 * Describes a Java2D surface for a raster peer as packed 32-bit pixels whose pixel size is the
 * component size times the device scale; pixel storage is set up by native initOps. Rendering
 * reaches the pixels through getRaster's native-backed raster, and when the peer rebuilds its
 * surface data the old instance leads to the new one through getReplacement.
 */
package com.calreto.cheerpj;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.image.DataBuffer;
import java.awt.image.DirectColorModel;
import java.awt.image.Raster;
import java.awt.image.SampleModel;
import java.awt.image.SinglePixelPackedSampleModel;

import sun.awt.image.DataBufferNative;
import sun.awt.image.WritableRasterNative;
import sun.java2d.SurfaceData;
import sun.java2d.loops.SurfaceType;

class CheerpJSurfaceData extends SurfaceData {
	int width, height;
	CheerpJRasterPeer peer;

	CheerpJSurfaceData(CheerpJRasterPeer target, int w, int h) {
		super(SurfaceType.IntBgr,
				new DirectColorModel(32, 0xff, 0xff00, 0xff0000,
						0xff000000));
		peer = target;
		double dsf = getDeviceScale();
		// Scaled sizes are truncated: a 201x100 component at scale 1.5 becomes 301x150 pixels.
		width = (int) (w * dsf);
		height = (int) (h * dsf);
		initOps(width, height);
	}

	public SurfaceData getReplacement() {
		return peer.getSurfaceData();
	}

	public GraphicsConfiguration getDeviceConfiguration() {
		return GraphicsEnvironment.getLocalGraphicsEnvironment()
				.getDefaultScreenDevice().getDefaultConfiguration();
	}

	public Raster getRaster(int x, int y, int w, int h) {
		// The same masks as the color model: red low, blue in the third byte.
		int rMask = 0xff;
		int gMask = 0xff00;
		int bMask = 0xff0000;
		// The requested rectangle is ignored; the raster spans the whole surface.
		SampleModel model = new SinglePixelPackedSampleModel(
				DataBuffer.TYPE_INT, width, height, new int[] { rMask, gMask,
						bMask });
		return WritableRasterNative.createNativeRaster(model,
				new DataBufferNative(this, DataBuffer.TYPE_INT, width, height));
	}

	public Rectangle getBounds() {
		return new Rectangle(0, 0, width, height);
	}

	public Object getDestination() {
		return null;
	}

	static native double getDeviceScale();

	public int getDefaultScale() {
		// Rounded up, so a scale of 1.5 reports 2.
		return (int) Math.ceil(getDeviceScale());
	}

	public double getDefaultScaleX() {
		return getDeviceScale();
	}

	public double getDefaultScaleY() {
		return getDeviceScale();
	}

	private native void initOps(int width, int height);
}

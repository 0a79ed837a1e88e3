/*
 * Stand-in for the page's JavaScript host: the natives of CheerpJRasterPeer: a canvas element shows the
 * image of its peer's current surface data.
 */
package com.calreto.cheerpj;

import host.Element;

public class CheerpJRasterPeerNatives
{
	public static void setCanvasWidthAndHeight(Object canvas, int width, int height)
	{
		((Element) canvas).attributes.put("width", String.valueOf(width));
		((Element) canvas).attributes.put("height", String.valueOf(height));
	}

	/** The context is the canvas itself, now drawn by this peer. */
	public static Object getCanvasCtx(CheerpJRasterPeer p, Object canvas, int color)
	{
		((Element) canvas).owner = p;
		return canvas;
	}

	public static Object getCanvasData(CheerpJRasterPeer p, Object canvas, Object ctx, Object dataBuf)
	{
		return ctx;
	}

	public static Object getCanvasBuffer(CheerpJRasterPeer p, Object dataBuf)
	{
		return dataBuf;
	}
}

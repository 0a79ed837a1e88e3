/*
 * Stand-in for the page's JavaScript host: the natives of CheerpJRasterPeer: a canvas element shows the
 * image of its peer's current surface data.
 */
package com.calreto.cheerpj;

import java.awt.Component;

import host.Element;
import host.Page;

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

	/** Files dragged in from outside the page go to the component's drop target. */
	public static void enableDrop(Component t, Object elem)
	{
		Element e = (Element) elem;
		long[] context = new long[1];
		e.addListener("dragenter", ev -> {
			context[0] = nextContext++;
			Page.droppedFiles.put(context[0], new java.io.File(ev.data));
			CheerpJDisplay.beginFileDrag();
			CheerpJDisplay.sendExternalDragEvent(t, ev.x - e.pageX(), ev.y - e.pageY(), "mousemove", context[0]);
		});
		e.addListener("dragover", ev -> CheerpJDisplay.sendExternalDragEvent(t, ev.x - e.pageX(), ev.y - e.pageY(), "mousemove", context[0]));
		e.addListener("dragleave", ev -> CheerpJDisplay.sendExternalDragEvent(null, 0, 0, "mousemove", context[0]));
		e.addListener("drop", ev -> CheerpJDisplay.sendExternalDragEvent(t, ev.x - e.pageX(), ev.y - e.pageY(), "mouseup", context[0]));
	}

	private static long nextContext = 1;

	public static void disableDrop(Object elem)
	{
		for (String type : new String[] { "dragenter", "dragover", "dragleave", "drop" })
			((Element) elem).removeListeners(type);
	}
}

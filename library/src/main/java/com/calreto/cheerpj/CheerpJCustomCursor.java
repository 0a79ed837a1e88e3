/*
 * Cursor that hands its image, hot spot and name to CustomCursor and leaves creation of the actual
 * cursor to a native method.
 */
package com.calreto.cheerpj;

import java.awt.Image;
import java.awt.Point;

import sun.awt.CustomCursor;

public class CheerpJCustomCursor extends CustomCursor
{
	String cursorData;

	CheerpJCustomCursor(Image cursor,
                            Point hotSpot,
                            String name)
	{
		super(cursor, hotSpot, name);
	}

	protected native void createNativeCursor(Image cursor, int[] pixels, int w, int h, int hotSpotX, int hotSpotY);
}

/*
 * Reports the mouse through the toolkit's displays: the position comes from the default display,
 * and whether a window is under the mouse comes from that window's display.
 */
package com.calreto.cheerpj;

import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.peer.MouseInfoPeer;

public class CheerpJMouseInfoPeer implements MouseInfoPeer
{
	public int fillPointWithCoords(Point p)
	{
		CheerpJToolkit toolkit = (CheerpJToolkit)Toolkit.getDefaultToolkit();
		toolkit.defaultDisplay.fillPointWithCoords(p);
		// Always returns screen index 0, the only screen there is.
		return 0;
	}
	public boolean isWindowUnderMouse(Window w)
	{
		CheerpJDisplay disp = CheerpJDisplay.get(w);
		return disp.isWindowUnderMouse(w);
	}
}

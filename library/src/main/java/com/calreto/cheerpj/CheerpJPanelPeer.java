package com.calreto.cheerpj;

import java.awt.Panel;
import java.awt.peer.PanelPeer;

public class CheerpJPanelPeer extends CheerpJContainerPeer implements PanelPeer
{
	CheerpJPanelPeer(Panel target)
	{
		// Placed in the children div of its native container, as a canvas is.
		super(target, CheerpJToolkit.getParentDiv(target));
	}
}

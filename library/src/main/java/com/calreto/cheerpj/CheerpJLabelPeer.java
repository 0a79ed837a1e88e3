/*
 * Displays an AWT Label as a DOM div holding one span for the text. The div keeps the text on one
 * line and clips it, and its line height tracks the peer's height so the line sits centered
 * vertically.
 */
package com.calreto.cheerpj;

import java.awt.Dimension;
import java.awt.Label;
import java.awt.peer.LabelPeer;

public class CheerpJLabelPeer extends CheerpJDomPeer implements LabelPeer
{
	static final int TEXT_XPAD = 8;
	static final int TEXT_YPAD = 6;
	Object domLabel;
	/**
	 * The span must be attached before setText is called, since the text is written into the span.
	 */
	CheerpJLabelPeer(Label target)
	{
		super(target, "div");
		domLabel = DomUtils.allocateElement("span");
		DomUtils.appendChild(domElem, domLabel);
		DomUtils.setStyle(domElem, "white-space", "nowrap");
		DomUtils.setStyle(domElem, "overflow", "hidden");
		setText(target.getText());
		setAlignment(target.getAlignment());
	}
	@Override
	public void setText(String label) {
		// A null label is shown as empty text.
		DomUtils.setText(domLabel, label == null ? "" : label);
	}

	public void setBounds(int x, int y, int width, int height, int op) 
	{
		super.setBounds(x, y, width, height, op);
		// Making the line height equal to the box height centers a single line; a height of 20
		// gives "20px".
		DomUtils.setStyle(domElem, "line-height", height + "px");

	}
	public Dimension getMinimumSize() 
	{
		Dimension origDim = super.getMinimumSize();
		// Adds padding to the measured size, so 50x14 becomes 58x20.
		origDim.width +=  TEXT_XPAD;
		origDim.height +=  TEXT_YPAD;
		return origDim;
	}
	public void setAlignment(int alignment)
	{
		// Values other than LEFT, CENTER and RIGHT leave the current text-align unchanged.
		switch(alignment)
		{
			case Label.LEFT:
				DomUtils.setStyle(domElem, "text-align", "left");
				break;
			case Label.CENTER:
				DomUtils.setStyle(domElem, "text-align", "center");
				break;
			case Label.RIGHT:
				DomUtils.setStyle(domElem, "text-align", "right");
				break;
		}
	}

}

/*
 * Builds a scrollbar from divs: a decrement button, a track holding a thumb div, and an increment
 * button, all sized from the bar's shorter side. The constructor copies range and increments from
 * the Scrollbar, lays out the parts through setValues, and installs the native handler last.
 * setSizes computes the track and thumb lengths that both setValue, which places the thumb for a
 * value, and handleAdjustmentEvent, which maps a thumb position back to a value, depend on.
 */
package com.calreto.cheerpj;

import java.awt.Dimension;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.peer.ScrollbarPeer;

public class CheerpJScrollbarPeer extends CheerpJDomPeer implements ScrollbarPeer {
	// Minimum size of scrollbar
	static final int MIN_SIZE = 16;

	Object outerDiv;
	Object internalDiv;
	Object decButton;
	Object incButton;

	int min, max, visible, value;
	final int orientation;
	int unitInc, pageInc;

	/**
	 * mainSize is the track length after removing both buttons and thumbSize the thumb length,
	 * both in pixels; the button space is subtracted only when the thumb is shown.
	 */
	int mainSize, thumbSize, thumbOffsetX, thumbOffsetY;
	boolean dragging;

	CheerpJScrollbarPeer(Scrollbar target) {
		super(target, "div");
		orientation = target.getOrientation();
		incButton = DomUtils.allocateElement("div");
		decButton = DomUtils.allocateElement("div");
		DomUtils.addClass(incButton, "cjScrollbarButton");
		DomUtils.addClass(decButton, "cjScrollbarButton");

		DomUtils.setText(incButton, orientation == Scrollbar.VERTICAL ? "\u25bc" : "\u25ba");
		DomUtils.setText(decButton, orientation == Scrollbar.VERTICAL ? "\u25b2" : "\u25c4");

		outerDiv = DomUtils.allocateElement("div");
		internalDiv = DomUtils.allocateElement("div");
		DomUtils.addClass(outerDiv, "cjScrollBar");
		DomUtils.setText(internalDiv, "\u00A0"); // Put an &nbsp; to have some
												// internal text/size in the
		// div
		DomUtils.appendChild(domElem, decButton);
		DomUtils.appendChild(outerDiv, internalDiv);
		DomUtils.appendChild(domElem, outerDiv);
		DomUtils.appendChild(domElem, incButton);
		value = target.getValue();
		visible = target.getVisibleAmount();
		min = target.getMinimum();
		max = target.getMaximum();
		unitInc = target.getUnitIncrement();
		pageInc = target.getBlockIncrement();
		setValues(value, visible, min, max);
		dragging = false;
		initializeHandler();
	}

	public Dimension getMinimumSize() {
		// A bar asks for a tenth of the range along its length, e.g. 0..99 gives 10.
		int range = max - min + 1;
		if (orientation == Scrollbar.HORIZONTAL) {
			return new Dimension(range / 10, MIN_SIZE);
		} else {
			return new Dimension(MIN_SIZE, range / 10);
		}
	}

	/**
	 * Sizes and places the thumb for the new values at the bar's current size.
	 */
	public void setValues(int value, int visible, int min, int max) {
		this.value = value;
		this.visible = visible;
		this.min = min;
		this.max = max;
		setSizes(target.getWidth(), target.getHeight());
	}

	public void setBounds(int x, int y, int width, int height, int op) {
		super.setBounds(x, y, width, height, op);
		setSizes(width, height);
	}

	private void setSizes(int width, int height) {
		// The shorter side is the breadth, giving square buttons; e.g. a 100x16 bar has 16-pixel
		// buttons.
		int breadth = width < height ? width : height;
		mainSize = (orientation == Scrollbar.HORIZONTAL) ? width : height;
		// The thumb shows only if the track exceeds both buttons and min..max, of any sign, is a
		// range larger than visible. E.g. 100x16 horizontal, 0..100, visible 20: track 68, thumb 13
		// raised to 16.
		if (mainSize > 2 * breadth && max > min && visible < (max - min)) {
			mainSize -= 2 * breadth;
			int thumbSize = (visible * mainSize) / (max - min);
			// A thumb shorter than the breadth is raised to it, so it is at least a square.
			this.thumbSize = (thumbSize < breadth) ? breadth : thumbSize;

			int thumbWidth = (orientation == Scrollbar.HORIZONTAL) ? this.thumbSize
					: breadth;
			int thumbHeight = (orientation == Scrollbar.VERTICAL) ? this.thumbSize
					: breadth;
			DomUtils.setStyle(internalDiv, "height", thumbHeight + "px");
			DomUtils.setStyle(internalDiv, "width", thumbWidth + "px");
			DomUtils.setStyle(internalDiv, "display", "block");
		} else {
			DomUtils.setStyle(internalDiv, "display", "none");
		}

		DomUtils.setStyle(outerDiv, "width",
				((orientation == Scrollbar.HORIZONTAL) ? (width - 2 * breadth)
						: width) + "px");
		DomUtils.setStyle(outerDiv, "height",
				((orientation == Scrollbar.VERTICAL) ? (height - 2 * breadth)
						: height) + "px");

		DomUtils.setStyle(decButton, "height", breadth + "px");
		DomUtils.setStyle(incButton, "height", breadth + "px");
		DomUtils.setStyle(incButton, "line-height", breadth + "px");
		DomUtils.setStyle(decButton, "width", breadth + "px");
		DomUtils.setStyle(incButton, "width", breadth + "px");
		DomUtils.setStyle(decButton, "line-height", breadth + "px");
		// Once sized, the thumb is placed for the current value.
		setValue(value);
	}

	public void setLineIncrement(int inc) {
		unitInc = inc;
	}

	public void setPageIncrement(int inc) {
		pageInc = inc;
	}

	/**
	 * Takes either a pixel offset along the track (isTrack) or a value, clamps it to
	 * min..max-visible, and when it differs from the current value sets it on the Scrollbar and
	 * posts an ADJUSTMENT_VALUE_CHANGED event with isTrack as the adjusting flag.
	 */
	private void handleAdjustmentEvent(int relPos, int type, boolean isTrack) {
		Scrollbar sc = (Scrollbar) target;
		int pos;
		if (isTrack) {
			// Set the relative position in case of track moved
			pos = min + (mainSize == thumbSize ? 0 : (relPos * (max - visible - min)) / (mainSize - thumbSize));
		} else {
			pos = relPos;
		}

		// Range check
		if (pos < min) {
			pos = min;
		} else if (pos > (max - visible)) {
			pos = (max - visible);
		}

		if (pos == value)
			return;

		sc.setValue(pos);
		AdjustmentEvent ev = new AdjustmentEvent(sc,
				AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, type, pos, isTrack);
		postEvent(ev);
	}

	private void setValue(int v) {
		// Inverse of the track mapping: value 40 with the numbers above gives 40*52/80 = 26
		// pixels; a zero range leaves the thumb at offset 0 instead of dividing by zero.
		int range = max - visible - min;
		int offset = 0;
		if (range != 0)
			offset = (v - min) * (mainSize - thumbSize) / range;
		setValue0(internalDiv, orientation == Scrollbar.VERTICAL, offset);
	}

	private static native void setValue0(Object elem, boolean isVertical, int v);
	private native void initializeHandler();
}

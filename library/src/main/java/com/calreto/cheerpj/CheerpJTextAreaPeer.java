/*
 * Backs a TextArea with a textarea element and hands the containing window's display and peer to
 * native overwriteHandlers. Edits rebuild the full text through setText, which posts a
 * text-changed event.
 */
package com.calreto.cheerpj;

import java.awt.Dimension;
import java.awt.TextArea;
import java.awt.Window;
import java.awt.peer.TextAreaPeer;

import sun.awt.AWTAccessor;
import sun.awt.SunToolkit;

public class CheerpJTextAreaPeer extends CheerpJTextPeer implements
		TextAreaPeer {

	private native void overwriteHandlers(CheerpJDisplay root,
			CheerpJWindowPeer window);

	CheerpJTextAreaPeer(TextArea t) {
		super(t, "textarea");
		Window parent = SunToolkit.getContainingWindow(t);
		CheerpJWindowPeer windowPeer = (CheerpJWindowPeer) AWTAccessor
				.getComponentAccessor().getPeer(parent);

		overwriteHandlers(windowPeer.getDisplay(), windowPeer);
	}

	@Override
	public void insert(String text, int pos) {
		String currentText = getText();
		// E.g. inserting "X" at 1 in "abc" gives "aXbc"; a position outside 0..length makes
		// substring throw.
		setText(currentText.substring(0, pos) + text
				+ currentText.substring(pos));
	}

	@Override
	public void replaceRange(String text, int start, int end) {
		// Rebuilds the whole text, as insert does.
		String currentText = getText();
		setText(currentText.substring(0, start) + text
				+ currentText.substring(end));
	}
	@Override
	public Dimension getPreferredSize(int rows, int cols) {
		// Ten pixels per column and twenty per row: 40 columns by 5 rows asks for 400x100.
		int width = cols*10;
		int height = rows*20;
		return new Dimension(width, height);
	}

	@Override
	public Dimension getMinimumSize(int rows, int cols) {
		return getPreferredSize(rows, cols);
	}
}

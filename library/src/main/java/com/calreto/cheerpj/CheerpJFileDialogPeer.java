/*
 * A dialog peer that shows a fixed 150 by 50 dialog at (100,100) holding a browser file input
 * element that is set up natively. setFile, setDirectory and setFilenameFilter do nothing, so
 * values set on the FileDialog do not reach the browser input.
 */
package com.calreto.cheerpj;

import java.awt.FileDialog;
import java.awt.peer.FileDialogPeer;
import java.io.FilenameFilter;

public class CheerpJFileDialogPeer extends CheerpJDialogPeer implements FileDialogPeer {
	Object inputElement;
	CheerpJFileDialogPeer(FileDialog target, CheerpJDisplay display) {
		super(target, display);
		// Sets the same bounds on the FileDialog and on the peer so AWT and the DOM report the
		// same geometry.
		target.setBounds(100, 100, 150, 50);
		setBounds(100, 100, 150, 50, SET_CLIENT_SIZE);

		inputElement = DomUtils.allocateElement("input");
		DomUtils.setStyle(inputElement, "position", "absolute");
		DomUtils.setStyle(inputElement, "display", "inline-block");
		// The input fills the 30 px below the top 20 px of the dialog.
		DomUtils.setElementBounds(inputElement, 0, 20, 150, 30);
		initializeDomFileInput(inputElement);
		DomUtils.appendChild(domElem, inputElement);
	}
	static native void initializeDomFileInput(Object elem);
	/**
	 * The title bar's close control cancels the dialog: it hides with no file chosen.
	 */
	@Override
	void doClose() {
		((FileDialog) target).setFile(null);
		target.setVisible(false);
	}
	public void setFile(String file) {
	}
	public void setDirectory(String dir) {
	}
	public void setFilenameFilter(FilenameFilter filter) {
	}
}

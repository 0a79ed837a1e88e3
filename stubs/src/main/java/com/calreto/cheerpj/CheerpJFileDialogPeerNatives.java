/*
 * Stand-in for the page's JavaScript host: the natives of CheerpJFileDialogPeer: a file input; the file that a
 * person chooses there is named to the dialog, which then closes.
 */
package com.calreto.cheerpj;

import java.awt.FileDialog;
import java.io.File;

import host.Element;
import sun.awt.AWTAccessor;

public class CheerpJFileDialogPeerNatives
{
	public static void initializeDomFileInput(Object elem)
	{
		Element input = (Element) elem;
		input.attributes.put("type", "file");
		input.addListener("change", e -> {
			FileDialog dialog = (FileDialog) ((CheerpJWindowPeer) input.parent.owner).target;
			File chosen = new File(e.data);
			AWTAccessor.getFileDialogAccessor().setDirectory(dialog, chosen.getParent() + File.separator);
			AWTAccessor.getFileDialogAccessor().setFile(dialog, chosen.getName());
			dialog.setVisible(false);
		});
	}
}

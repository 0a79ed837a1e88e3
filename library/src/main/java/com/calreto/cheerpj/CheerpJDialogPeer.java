/*
 * Dialog peer that adds a title bar, a bordered class and resizability only for decorated dialogs.
 * It marks the peers of the given windows as blocked by this dialog, and its top inset is 20 only
 * when a title bar exists.
 */
package com.calreto.cheerpj;

import java.awt.Dialog;
import java.awt.Insets;
import java.awt.Window;
import java.awt.peer.DialogPeer;
import java.util.Iterator;
import java.util.List;

import sun.awt.AWTAccessor;

public class CheerpJDialogPeer extends CheerpJWindowPeer implements DialogPeer
{
	Object titleBarText;

	public CheerpJDialogPeer(Dialog target, CheerpJDisplay display)
	{
		super(target, display);

		if (!target.isUndecorated())
		{
			titleBarText = createTitleBar(false);

			if (target.getTitle() != null)
				this.setTitle(target.getTitle());

			DomUtils.addClass(domElem, "bordered");

			this.setResizable(target.isResizable());
		}
	}

	/**
	 * Undecorated dialogs never create titleBarText, so setting a title on them has no effect.
	 */
	public void setTitle(String title)
	{
		if (titleBarText != null)
			DomUtils.setText(titleBarText, title);
	}

	/**
	 * Windows without a peer are skipped. Each found peer gets this dialog's target as the
	 * blocker.
	 */
	public void blockWindows(List<Window> windows)
	{
		Iterator<Window> iter = windows.iterator();
		while (iter.hasNext()) {
			Window w = iter.next();
			CheerpJWindowPeer bp =
					(CheerpJWindowPeer)AWTAccessor.getComponentAccessor().getPeer(w);
			if (bp != null) {
				bp.setModalBlocked((Dialog)target, true);
			}
		}
	}

	@Override
	public Insets getInsets()
	{
		// The left, right and bottom insets are always zero.
		return new Insets(titleBarText != null ? 20 : 0, 0, 0, 0);
	}
}

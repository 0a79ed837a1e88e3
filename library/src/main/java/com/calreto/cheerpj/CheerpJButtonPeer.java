/*
 * Maps an AWT Button to a DOM input element whose label follows the button's label. A native click
 * handler calls handleAction, which may move focus and then posts an ActionEvent with the button's
 * action command.
 */
package com.calreto.cheerpj;

import java.awt.Button;
import java.awt.event.ActionEvent;
import java.awt.peer.ButtonPeer;

public class CheerpJButtonPeer extends CheerpJDomPeer implements ButtonPeer
{
	String label;

	CheerpJButtonPeer(Button target)
	{
		super(target, "input");
		// Prevent the default browser handling of the arrow keys
		addDefaultPreventedKeyCode(UP);
		addDefaultPreventedKeyCode(DOWN);
		addDefaultPreventedKeyCode(LEFT);
		addDefaultPreventedKeyCode(RIGHT);
		initializeDomButton();
		setLabel(target.getLabel());
	}

	private native void initializeDomButton();
	private native void nativeSetLabel(String label);

	@Override
	public void setLabel(String label)
	{
		// A null label is stored and shown as an empty string.
		this.label = label == null ? "" : label;
		nativeSetLabel(this.label);
	}

	public void handleAction(int x, int y)
	{
		// Focus moves to the button on click only when it does not own focus and the focus manager
		// allows focus on click.
		if (!target.isFocusOwner() &&
			CheerpJKeyboardFocusManagerPeer.shouldFocusOnClick(target)
		)
			CheerpJComponentPeerCompat.requestFocusByMouse(target);
		// The event carries no modifiers and a timestamp of 0.
		postEvent(new ActionEvent(target, ActionEvent.ACTION_PERFORMED,
				((Button)target).getActionCommand(), 0L, 0));
	}

	@Override
	public boolean isFocusable()
	{
		return true;
	}
}

/*
 * Maps an AWT Checkbox to a div holding an input and a text span. The peer tracks the selected
 * state itself: setState updates the DOM only on change, and handleAction, called for user
 * toggles, updates the Checkbox and posts an ItemEvent only on change. Belonging to a
 * CheckboxGroup makes the input a radio button.
 */
package com.calreto.cheerpj;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.event.ItemEvent;
import java.awt.peer.CheckboxPeer;

public class CheerpJCheckboxPeer extends CheerpJDomPeer implements CheckboxPeer
{
	Object domCheckbox;
	Object domLabel;
	/**
	 * Starts false, so constructing with an unchecked target makes no native state call.
	 */
	boolean selected=false;

	private native void initializeHandler();
	private native void setNativeState(boolean state);

	CheerpJCheckboxPeer(Checkbox target)
	{
		// The input and span are appended before the handler and state setters run, since those
		// work on them.
		super(target, "div");
		domCheckbox = DomUtils.allocateElement("input");
		DomUtils.appendChild(domElem, domCheckbox);
		domLabel = DomUtils.allocateElement("span");
		DomUtils.appendChild(domElem, domLabel);
		initializeHandler();
		setLabel(target.getLabel());
		setState(target.getState());
		setEnabled(target.isEnabled());
		setCheckboxGroup(target.getCheckboxGroup());
		// Arrow keys have their default browser handling prevented, as in the button peer.
		addDefaultPreventedKeyCode(UP);
		addDefaultPreventedKeyCode(DOWN);
		addDefaultPreventedKeyCode(LEFT);
		addDefaultPreventedKeyCode(RIGHT);
	}

	@Override
	public void focusDom()
	{
		// Focus goes to the input rather than the wrapping div.
		DomUtils.focusElement(domCheckbox);
	}

	@Override
	public boolean isFocusable()
	{
		return true;
	}

	@Override
	public void setState(boolean state)
	{
		// Skips the native call when the state is unchanged.
		if (selected != state) {
			selected = state;
			setNativeState(state);
		}
	}

	@Override
	public void setEnabled(boolean value)
	{
		if (!value)
			DomUtils.setAttribute(domCheckbox, "disabled", "true");
		else
			DomUtils.removeAttribute(domCheckbox, "disabled");
	}

	@Override
	public void setCheckboxGroup(CheckboxGroup value)
	{
		// Only null versus non-null matters; which group the checkbox is in is not stored here.
		if (value != null)
			DomUtils.setAttribute(domCheckbox, "type", "radio");
		else
			DomUtils.setAttribute(domCheckbox, "type", "checkbox");
	}

	@Override
	public void setLabel(String value)
	{
		DomUtils.setText(domLabel, value);
	}

	public void handleAction(boolean state)
	{
		// The state is stored before target.setState, so if that call reaches setState on this
		// peer it finds the value equal and does nothing.
		Checkbox target = (Checkbox)this.target;
		//In the AWT model we need to toggle the status ourself
		if (state != selected) {
			selected = state;
			target.setState(selected);
			postEvent(new ItemEvent(target, ItemEvent.ITEM_STATE_CHANGED,
					target.getLabel(),
					selected ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
		}
	}
}

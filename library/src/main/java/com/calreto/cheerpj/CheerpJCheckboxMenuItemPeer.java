/*
 * Maps a CheckboxMenuItem to a list item whose label gets a leading input element. State changes
 * from Java are pushed to native code only when they differ, and user toggles arriving in
 * handleAction update the item and post an ItemEvent.
 */
package com.calreto.cheerpj;

import java.awt.CheckboxMenuItem;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.awt.peer.CheckboxMenuItemPeer;

import sun.awt.SunToolkit;

public class CheerpJCheckboxMenuItemPeer extends CheerpJMenuItemPeer implements CheckboxMenuItemPeer
{
	CheckboxMenuItem item;
	Object inputCheckbox;
	CheerpJToolkit toolkit;

	CheerpJCheckboxMenuItemPeer(CheckboxMenuItem target)
	{
		super(target, DomUtils.allocateElement("li"));
		this.item=target;
		toolkit = (CheerpJToolkit)Toolkit.getDefaultToolkit();
		inputCheckbox = DomUtils.allocateElement("input");
		// The label text is used as the input's id, so items with the same label get the same id.
		DomUtils.setAttribute(inputCheckbox, "id", target.getLabel());
		DomUtils.prependChild(label, inputCheckbox);
		setState(item.getState());
		initializeCheckboxItem();
	}

	private native void setNativeState(boolean state);
	private native boolean getNativeState();
	private native void initializeCheckboxItem();

	@Override
	public void setState(boolean state)
	{
		if (getNativeState() != state)
			setNativeState(state);
	}

	public void handleAction(boolean state)
	{
		// A repeat of the current state posts no event.
		if (item.getState() != state) {
			item.setState(state);
			SunToolkit.postEvent(SunToolkit.targetToAppContext(item),
				new ItemEvent(item, ItemEvent.ITEM_STATE_CHANGED,
					item.getLabel(),
					state ? ItemEvent.SELECTED: ItemEvent.DESELECTED));
		}
	}
}

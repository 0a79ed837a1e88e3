/*
 * Stand-in for the page's JavaScript host: the natives of CheerpJListPeer: a select element with rows, whose
 * options are selected when checked.
 */
package com.calreto.cheerpj;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.List;

import host.Element;
import host.Private;

public class CheerpJListPeerNatives
{
	/**
	 * A person's change of the selection posts an item event for each option that changed; a
	 * double click or Enter posts the action of the selected item.
	 */
	public static void initializeHandler(CheerpJListPeer p)
	{
		Element select = (Element) p.domElem;
		p.currentSelection = selection(select);
		select.addListener("change", e -> {
			List<?> before = (List<?>) p.currentSelection;
			List<Integer> now = selection(select);
			p.currentSelection = now;
			for (int i = 0; i < select.children.size(); i++)
				if (before.contains(i) != now.contains(i))
					Private.call(p, CheerpJListPeer.class, "handleItemEvent", ItemEvent.ITEM_STATE_CHANGED, i,
							now.contains(i) ? ItemEvent.SELECTED : ItemEvent.DESELECTED);
		});
		select.addListener("dblclick", e -> action(p, select, e.modifiers));
		select.addListener("keydown", e -> {
			if (e.keyCode == 13)
				action(p, select, e.modifiers);
		});
	}

	private static void action(CheerpJListPeer p, Element select, int modifiers)
	{
		List<Integer> now = selection(select);
		if (!now.isEmpty())
			Private.call(p, CheerpJListPeer.class, "handleActionEvent", ActionEvent.ACTION_PERFORMED,
					select.children.get(now.get(0)).value, modifiers);
	}

	static List<Integer> selection(Element select)
	{
		List<Integer> out = new ArrayList<>();
		for (int i = 0; i < select.children.size(); i++)
			if (select.children.get(i).checked)
				out.add(i);
		return out;
	}

	public static int[] getSelectedIndexes(CheerpJListPeer p)
	{
		return selection((Element) p.domElem).stream().mapToInt(Integer::intValue).toArray();
	}

	public static void add(CheerpJListPeer p, String item, int index)
	{
		CheerpJChoicePeerNatives.addOption((Element) p.domElem, item, index);
		p.currentSelection = selection((Element) p.domElem);
	}

	public static void delItems(CheerpJListPeer p, int start, int end)
	{
		Element select = (Element) p.domElem;
		for (int i = end; i >= start; i--)
			select.children.get(i).detach();
		p.currentSelection = selection(select);
	}

	public static void removeAll(CheerpJListPeer p)
	{
		((Element) p.domElem).clearChildren();
		p.currentSelection = new ArrayList<Integer>();
	}

	public static void select(CheerpJListPeer p, int index)
	{
		Element select = (Element) p.domElem;
		if (!select.attributes.containsKey("multiple"))
			for (Element option : select.children)
				option.checked = false;
		select.children.get(index).checked = true;
		p.currentSelection = selection(select);
	}

	public static void deselect(CheerpJListPeer p, int index)
	{
		((Element) p.domElem).children.get(index).checked = false;
		p.currentSelection = selection((Element) p.domElem);
	}

	/** Scrolls the rows so that the item is in view; a row is 20 pixels high. */
	public static void makeVisible(CheerpJListPeer p, int index)
	{
		Element select = (Element) p.domElem;
		// A missing size attribute counts as one row here, whereas a browser shows a select in
		// multiple mode with no size as four rows, so in multiple mode this scrolls sooner than a
		// browser would.
		int rows = Integer.parseInt(select.attributes.getOrDefault("size", "1"));
		if (index * 20 < select.scrollTop)
			select.scrollTop = index * 20;
		else if ((index + 1) * 20 > select.scrollTop + rows * 20)
			select.scrollTop = (index + 1 - rows) * 20;
	}

	public static void setMultipleMode(CheerpJListPeer p, boolean m)
	{
		if (m)
			((Element) p.domElem).attributes.put("multiple", "");
		else
			((Element) p.domElem).attributes.remove("multiple");
	}
}

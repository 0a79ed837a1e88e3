/*
 * Stand-in for the page's JavaScript host: the natives of CheerpJChoicePeer: a select element whose options
 * are selected when checked.
 */
package com.calreto.cheerpj;

import host.Element;
import host.Private;

public class CheerpJChoicePeerNatives
{
	public static void initializeHandler(CheerpJChoicePeer p)
	{
		Element select = (Element) p.domElem;
		select.addListener("change", e -> Private.call(p, CheerpJChoicePeer.class, "handleItemEvent", selected(select)));
	}

	public static void add(CheerpJChoicePeer p, String item, int index)
	{
		addOption((Element) p.domElem, item, index);
	}

	static void addOption(Element select, String item, int index)
	{
		Element option = new Element(null, "option");
		option.text = item;
		option.value = item;
		select.insert(option, index < 0 ? select.children.size() : index);
	}

	public static void remove(CheerpJChoicePeer p, int index)
	{
		((Element) p.domElem).children.get(index).detach();
	}

	public static void removeAll(CheerpJChoicePeer p)
	{
		((Element) p.domElem).clearChildren();
	}

	public static void select(CheerpJChoicePeer p, int index)
	{
		Element select = (Element) p.domElem;
		for (int i = 0; i < select.children.size(); i++)
			select.children.get(i).checked = i == index;
	}

	public static int getSelectedIndex(CheerpJChoicePeer p)
	{
		return selected((Element) p.domElem);
	}

	static int selected(Element select)
	{
		for (int i = 0; i < select.children.size(); i++)
			if (select.children.get(i).checked)
				return i;
		return -1;
	}
}

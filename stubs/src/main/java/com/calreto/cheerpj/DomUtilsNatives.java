/*
 * Stand-in for the page's JavaScript host: the natives of DomUtils, on the page's DOM.
 */
package com.calreto.cheerpj;

import java.awt.Dimension;

import host.Element;
import host.Page;

public class DomUtilsNatives
{
	public static Object allocateElement(String tag)
	{
		return new Element(null, tag);
	}

	public static Object allocateNSElement(String ns, String tag)
	{
		return new Element(ns, tag);
	}

	public static Object getDisplayElement()
	{
		return Page.display;
	}

	public static void setText(Object elem, String text)
	{
		Element e = (Element) elem;
		e.clearChildren();
		e.innerHTML = null;
		e.text = text;
	}

	public static void setInnerHTML(Object elem, String html)
	{
		Element e = (Element) elem;
		e.clearChildren();
		e.text = null;
		e.innerHTML = html;
	}

	public static void appendChild(Object elem, Object child)
	{
		((Element) elem).append((Element) child);
	}

	public static void prependChild(Object elem, Object child)
	{
		((Element) elem).insert((Element) child, 0);
	}

	public static void removeChild(Object elem, int index)
	{
		((Element) elem).children.get(index).detach();
	}

	public static void insertAfterChild(Object elem, Object child, Object ref)
	{
		Element e = (Element) elem;
		((Element) child).detach();
		e.insert((Element) child, e.children.indexOf(ref) + 1);
	}

	public static void insertBeforeChild(Object elem, Object child, Object ref)
	{
		Element e = (Element) elem;
		((Element) child).detach();
		e.insert((Element) child, Math.max(0, e.children.indexOf(ref)));
	}

	public static void setElementBounds(Object elem, int x, int y, int w, int h)
	{
		setElementPosition(elem, x, y);
		setStyle(elem, "width", w + "px");
		setStyle(elem, "height", h + "px");
	}

	public static void setElementPosition(Object elem, int x, int y)
	{
		setStyle(elem, "left", x + "px");
		setStyle(elem, "top", y + "px");
	}

	public static void removeElement(Object child)
	{
		((Element) child).detach();
	}

	public static void addClass(Object elem, String clazz)
	{
		Element e = (Element) elem;
		if (!e.classes.contains(clazz))
			e.classes.add(clazz);
	}

	public static void setStyle(Object elem, String property, String value)
	{
		((Element) elem).style.put(property, value);
	}

	public static void setAttribute(Object elem, String property, String value)
	{
		((Element) elem).attributes.put(property, value);
	}

	public static void removeAttribute(Object elem, String property)
	{
		((Element) elem).attributes.remove(property);
	}

	/**
	 * The size the element's content asks for: 7 pixels a character, 20 a line, plus padding; a
	 * select shows as many of its options as its size asks for, and a scrollbar.
	 */
	public static void getNaturalDimension(Object elem, Dimension out)
	{
		Element e = (Element) elem;
		boolean select = "select".equals(e.tag);
		String[] lines = select ? e.children.stream().map(Element::visibleText).toArray(String[]::new)
				: e.visibleText().split("\n", -1);
		int longest = 0;
		for (String l : lines)
			longest = Math.max(longest, l.length());
		if (select) {
			// A size attribute that is not a whole number makes parseInt throw
			// NumberFormatException here, where a browser ignores an invalid size and shows its
			// default number of rows.
			int rows = Integer.parseInt(e.attributes.getOrDefault("size", "1"));
			out.width = longest * 7 + 16 + CheerpJScrollPanePeerNatives.SCROLLBAR;
			out.height = Math.max(1, rows) * 20 + 4;
			return;
		}
		boolean control = "input".equals(e.tag) || "textarea".equals(e.tag);
		// Widths and heights come from these fixed per-character and per-line sizes, so a font or
		// font size set in the style changes nothing, unlike a browser, which measures the
		// rendered text.
		out.width = longest * 7 + (control ? 16 : 4);
		out.height = lines.length * 20 + (control ? 4 : 0);
	}

	public static void focusElement(Object elem)
	{
		Page.focused = (Element) elem;
	}

	public static int getOffsetWidth(Object elem)
	{
		return offsetSize((Element) elem).width;
	}

	public static int getOffsetHeight(Object elem)
	{
		return offsetSize((Element) elem).height;
	}

	/** The element's laid-out size: its style's, else what its content asks for. */
	private static Dimension offsetSize(Element e)
	{
		Dimension d = new Dimension();
		getNaturalDimension(e, d);
		// A width or height set in the style is returned as the offset size with no padding or
		// border added, which a browser's offsetWidth and offsetHeight include under content-box
		// sizing.
		if (e.px("width") >= 0)
			d.width = e.px("width");
		if (e.px("height") >= 0)
			d.height = e.px("height");
		return d;
	}
}

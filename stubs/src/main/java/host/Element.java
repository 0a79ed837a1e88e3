/*
 * Stand-in for the page's JavaScript host: an element of the page's DOM, with its attributes,
 * style, classes, text, children, form state and the listeners that natives register on it.
 */
package host;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Element
{
	public final String tag;
	public final String namespace;
	public final Map<String, String> attributes = new LinkedHashMap<>();
	public final Map<String, String> style = new LinkedHashMap<>();
	public final List<String> classes = new ArrayList<>();
	public final List<Element> children = new ArrayList<>();
	public Element parent;
	public String text;
	public String innerHTML;
	/** Form state. */
	public String value = "";
	public boolean checked;
	public int selectionStart, selectionEnd;
	public int scrollLeft, scrollTop;
	/** What the element offers to the page's scripts, by name. */
	public final Map<String, Object> properties = new LinkedHashMap<>();
	/** The library object that stands behind the element, such as the peer of a canvas. */
	public Object owner;
	final Map<String, List<Page.Listener>> listeners = new HashMap<>();

	public Element(String namespace, String tag)
	{
		this.namespace = namespace;
		this.tag = tag;
	}

	public void addListener(String type, Page.Listener l)
	{
		listeners.computeIfAbsent(type, k -> new ArrayList<>()).add(l);
	}

	public void removeListeners(String type)
	{
		listeners.remove(type);
	}

	public boolean hasListener(String type)
	{
		return listeners.containsKey(type);
	}

	public void append(Element child)
	{
		insert(child, children.size());
	}

	public void insert(Element child, int index)
	{
		if (child.parent == this && children.indexOf(child) < index)
			index--;
		child.detach();
		children.add(index, child);
		child.parent = this;
		text = null;
		innerHTML = null;
	}

	public void detach()
	{
		if (parent != null)
			parent.children.remove(this);
		parent = null;
	}

	public void clearChildren()
	{
		for (Element c : new ArrayList<>(children))
			c.detach();
	}

	public String attr(String name)
	{
		return attributes.get(name);
	}

	/** A pixel length of the style, or -1 when it has none. */
	public int px(String property)
	{
		String v = style.get(property);
		if (v == null || !v.endsWith("px"))
			return -1;
		return (int) Double.parseDouble(v.substring(0, v.length() - 2));
	}

	/** An input or textarea that a person can type into. */
	public boolean editable()
	{
		String type = attributes.get("type");
		boolean text = "textarea".equals(tag) || ("input".equals(tag) && (type == null || "text".equals(type) || "password".equals(type)));
		return text && !attributes.containsKey("readonly")
				&& !attributes.containsKey("disabled");
	}

	public boolean displayed()
	{
		for (Element e = this; e != null; e = e.parent)
			if ("none".equals(e.style.get("display")))
				return false;
		return true;
	}

	/** Position on the page: the sum of the left and top offsets of it and its ancestors. */
	public int pageX()
	{
		int x = 0;
		for (Element e = this; e.parent != null; e = e.parent)
			x += e.left() - (e == this ? 0 : e.scrollLeft);
		return x;
	}

	public int pageY()
	{
		int y = 0;
		for (Element e = this; e.parent != null; e = e.parent)
			y += e.top() - (e == this ? 0 : e.scrollTop);
		return y;
	}

	/** Offset in the parent: from the left style, or from the right one and the widths. */
	int left()
	{
		if (!style.containsKey("left") && px("right") >= 0)
			return parent.width() - px("right") - width();
		return style.containsKey("left") ? px("left") : 0;
	}

	int top()
	{
		if (!style.containsKey("top") && px("bottom") >= 0)
			return parent.height() - px("bottom") - height();
		return style.containsKey("top") ? px("top") : 0;
	}

	/** Width in pixels: the style's, else the parent's. */
	public int width()
	{
		int w = px("width");
		return w >= 0 || parent == null ? w : parent.width();
	}

	public int height()
	{
		int h = px("height");
		return h >= 0 || parent == null ? h : parent.height();
	}

	/** The text a person reads on the element. */
	public String visibleText()
	{
		if (text != null)
			return text;
		if ("input".equals(tag) || "textarea".equals(tag))
			return value;
		StringBuilder sb = new StringBuilder();
		for (Element c : children)
			sb.append(c.visibleText());
		return sb.toString();
	}

	void dump(StringBuilder sb, String indent)
	{
		sb.append(indent).append('<').append(tag);
		if (!classes.isEmpty())
			sb.append(" class=\"").append(String.join(" ", classes)).append('"');
		for (Map.Entry<String, String> a : attributes.entrySet())
			sb.append(' ').append(a.getKey()).append("=\"").append(a.getValue()).append('"');
		if (!style.isEmpty()) {
			sb.append(" style=\"");
			for (Map.Entry<String, String> s : style.entrySet())
				sb.append(s.getKey()).append(':').append(s.getValue()).append(';');
			sb.append('"');
		}
		if (("input".equals(tag) || "textarea".equals(tag)) && !value.isEmpty())
			sb.append(" value=\"").append(value).append('"');
		sb.append('>');
		if (text != null)
			sb.append(text);
		if (innerHTML != null)
			sb.append(innerHTML);
		sb.append('\n');
		for (Element c : children)
			c.dump(sb, indent + "  ");
	}
}

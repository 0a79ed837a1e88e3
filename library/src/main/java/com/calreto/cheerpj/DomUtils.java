/*
 * Declares the native bridge to the browser DOM used by the peers. Elements travel as opaque
 * Objects: Java code only stores them and passes them back into these static methods.
 */
package com.calreto.cheerpj;

import java.awt.Dimension;

public class DomUtils {
	public static native Object allocateElement(String tag);
	public static native Object allocateNSElement(String ns, String tag);
	public static native Object getDisplayElement();
	public static native void setText(Object elem, String text);
	public static native void appendChild(Object elem, Object child);
	public static native void prependChild(Object elem, Object child);
	public static native void removeChild(Object elem, int index);
	public static native void insertAfterChild(Object elem, Object child, Object ref);
	public static native void insertBeforeChild(Object elem, Object child, Object ref);
	public static native void setElementBounds(Object elem, int x, int y, int w, int h);
	public static native void setElementPosition(Object elem, int x, int y);
	public static native void removeElement(Object child);
	public static native void addClass(Object elem, String clazz);
	public static native void setStyle(Object elem, String property, String value);
	public static native void setAttribute(Object elem, String property, String value);
	public static native void removeAttribute(Object elem, String property);
	/**
	 * Writes the element's natural size into the caller's Dimension instead of returning a new
	 * one.
	 */
	public static native void getNaturalDimension(Object elem, Dimension out);

	public static native void focusElement(Object elem);
	/**
	 * Offset sizes reflect current layout, which is why showPopup sets display before reading
	 * them.
	 */
	public static native int getOffsetWidth(Object elem);
	public static native int getOffsetHeight(Object elem);
	public static native void setInnerHTML(Object elem, String html);
}

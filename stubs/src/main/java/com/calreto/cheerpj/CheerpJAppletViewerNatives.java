/*
 * Stand-in for the page's JavaScript host: the natives of CheerpJAppletViewer.
 */
package com.calreto.cheerpj;

import host.Element;
import host.Page;

public class CheerpJAppletViewerNatives
{
	/** The applet's public fields and methods become properties of its element. */
	public static void replaceObservableProperties(CheerpJAppletViewer v, Thread thread, Object htmlElement, Object o,
			String[] fields, String[] methods)
	{
		Element elem = (Element) htmlElement;
		for (String name : fields)
			elem.properties.put(name, o);
		for (String name : methods)
			elem.properties.put(name, o);
	}

	public static void setAppletTitle(String t)
	{
		Page.title = t;
	}
}

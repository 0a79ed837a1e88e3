/*
 * Desktop peer that supports only BROWSE and OPEN. It passes a URI or a file path as a string to
 * native methods, and edit, print and mail do nothing.
 */
package com.calreto.cheerpj;

import java.awt.Desktop;
import java.awt.peer.DesktopPeer;
import java.io.File;
import java.net.URI;

public class CheerpJDesktop implements DesktopPeer
{
	static native void openUrl(String url);
	static native void openFile(String file);

	@Override
	public boolean isSupported(Desktop.Action action)
	{
		// EDIT, PRINT, MAIL and every other action report as unsupported, which matches their
		// empty methods below.
		if (action != Desktop.Action.BROWSE && action != Desktop.Action.OPEN)
			return false;

		return true;
	}

	@Override
	public void open(File file)
	{
		openFile(file.getPath());
	}

	@Override
	public void edit(File file)
	{
		//Ignore
	}

	@Override
	public void print(File file)
	{
		// ignore
	}

	@Override
	public void mail(URI mailtoURI)
	{
		//Ignore
	}

	@Override
	public void browse(URI uri)
	{
		openUrl(uri.toString());
	}
}

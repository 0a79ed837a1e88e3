/*
 * Base for menu peers; elem is the DOM element child items attach to, and dispose and setFont do
 * nothing.
 */
package com.calreto.cheerpj;

import java.awt.Font;
import java.awt.peer.MenuComponentPeer;

public class CheerpJMenuComponentPeer implements MenuComponentPeer
{
	protected Object elem;
	public void dispose()
	{
		
	}
	public void setFont(Font f)
	{

	}
}

/*
 * Backs a TextField with an input element whose type switches between text and password.
 */
package com.calreto.cheerpj;

import java.awt.Dimension;
import java.awt.TextField;
import java.awt.peer.TextFieldPeer;

public class CheerpJTextFieldPeer extends CheerpJTextPeer implements TextFieldPeer
{
	CheerpJTextFieldPeer(TextField t)
	{
		super(t, "input");
		if (t.echoCharIsSet())
		{
			setEchoChar(t.getEchoChar());
		}
	}

	public void setEchoChar(char c)
	{
		// Only whether c is zero is used; any other character selects the password type.
		if (c == 0)
			DomUtils.setAttribute(domElem, "type", "text");
		else
			DomUtils.setAttribute(domElem, "type", "password");
	}
	@Override
	public Dimension getPreferredSize(int cols)
	{
		// E.g. 20 columns give 208x26.
		int width = cols*10+8; // +8 for padding
		int height = 26; // 20 + padding + margin
		return new Dimension(width, height);
	}
	@Override
	public Dimension getMinimumSize(int cols)
	{
		return getPreferredSize(cols);
	}
}

/*
 * A component peer backed by a new DOM element with the given tag. appendToParent creates the
 * element before the superclass constructor runs. Natively installed common handlers and a native
 * set of key codes whose browser default is prevented support its key input.
 */
package com.calreto.cheerpj;

import java.awt.Component;

public class CheerpJDomPeer extends CheerpJComponentPeer {
	CheerpJToolkit toolkit;

	public CheerpJDomPeer(Component component, String domTag)
	{
		super(component, appendToParent(component, domTag));
		this.toolkit = (CheerpJToolkit)component.getToolkit();
		setCommonHandlers();
	}

	private native void setCommonHandlers();

	public void focusDom()
	{
		DomUtils.focusElement(domElem);
	}

	static int LEFT = 37;
	static int UP = 38;
	static int RIGHT = 39;
	static int DOWN = 40;

	Object preventedKeyCodes;

	protected native void addDefaultPreventedKeyCode(int keyCode);
}

/*
 * Connects an AWT text component to a DOM input or textarea through native calls for text,
 * selection and editability. The constructor installs handlers before pushing the initial text,
 * editable and enabled state; that initial text goes straight to the native side without an event,
 * while later setText calls post TEXT_VALUE_CHANGED.
 */
package com.calreto.cheerpj;

import java.awt.AWTEvent;
import java.awt.TextComponent;
import java.awt.event.ActionEvent;
import java.awt.event.TextEvent;
import java.awt.im.InputMethodRequests;
import java.awt.peer.TextComponentPeer;

public class CheerpJTextPeer extends CheerpJDomPeer implements TextComponentPeer {

	CheerpJTextPeer(TextComponent t, String type) {
		super(t, type);
		setHandlers();
		nativeSetText(t.getText());
		setEditable(t.isEditable());
		setEnabled(t.isEnabled());
	}

	private native void setHandlers();
	private native void nativeSetText(String text);
	private native String nativeGetText();
	private native int nativeGetSelectionStart();
	private native int nativeGetSelectionEnd();
	private native void nativeSetEditable(boolean b);
	private native void nativeSelect(int pos, int end);
	
	@Override
	public void setEditable(boolean editable) {
		nativeSetEditable(editable);
	}
	@Override
	public void setBounds(int x, int y, int width, int height, int op)
	{
		// Shrinks the element by 8 by 6 pixels, e.g. 100x30 becomes 92x24; anything narrower than
		// 8 or shorter than 6 collapses to 1.
		super.setBounds(x, y, width < 8? 1 : width - 8, height < 6? 1 : height - 6, op);
	}
	@Override
	public String getText() {
		return nativeGetText();
	}

	@Override
	public void setText(String l) {
		nativeSetText(l);
		TextEvent e = new TextEvent(target, TextEvent.TEXT_VALUE_CHANGED);
		postEvent(e);
	}

	@Override
	public int getSelectionStart() {
		return nativeGetSelectionStart();
	}

	@Override
	public int getSelectionEnd() {
		return nativeGetSelectionEnd();
	}

	@Override
	public void select(int start, int end) {
		nativeSelect(start, end);
	}

	@Override
	public void setCaretPosition(int caretPos) {
		// An empty selection at caretPos places the caret; getCaretPosition reads it back as the
		// selection start.
		nativeSelect(caretPos, caretPos);
	}

	@Override
	public int getCaretPosition() {
		return nativeGetSelectionStart();
	}

	@Override
	public InputMethodRequests getInputMethodRequests() {
		return null;
	}

	public void handleAction(int code)
	{
		AWTEvent ev = null;
		// Code 13 posts an ActionEvent carrying the current text, -1 a text-changed event; other
		// codes post nothing.
		switch (code)
		{
			case 13:
				ev = new ActionEvent(target, ActionEvent.ACTION_PERFORMED,
						getText(), 0, 0);
				break;
			case -1:
				ev = new TextEvent(target, TextEvent.TEXT_VALUE_CHANGED);
				break;
		}
		if (ev != null)
			postEvent(ev);
	}
	@Override
	public boolean isFocusable(){
		return true;
	}

}

/*
 * A frame peer that adds a title bar to decorated frames and attaches a menu bar element to the
 * window's DOM element. Insets report 20 px for the title bar and 25 px for the menu bar, and
 * bounds changes through setBounds or changeBounds resize the menu bar to the new width. setState
 * saves the current bounds when maximizing to the screen size and restores them on NORMAL;
 * toggleFrameExtendedState goes through the Frame so its state stays in step.
 */
package com.calreto.cheerpj;

import java.awt.Frame;
import java.awt.Insets;
import java.awt.MenuBar;
import java.awt.Rectangle;
import java.awt.event.WindowEvent;
import java.awt.peer.FramePeer;

import sun.awt.AWTAccessor;

public class CheerpJFramePeer extends CheerpJWindowPeer implements FramePeer
{
	public CheerpJFramePeer(Frame target, CheerpJDisplay display)
	{
		super(target, display);
		if (!target.isUndecorated()) {
			// Only decorated frames get a title bar; undecorated ones keep titleBarText null, so
			// setTitle does nothing and the top inset has no title bar part.
			titleBarText = this.createTitleBar(true);
			setTitle(target.getTitle());
			DomUtils.addClass(domElem, "bordered");
			setResizable(target.isResizable());
		}
	}

	public void setTitle(String title) {
		if (titleBarText == null)
			return;
		// A null title shows as empty text.
		if (title == null)
			title = "";
		DomUtils.setText(titleBarText, title);
	}
	MenuBar menubar;
	public void setMenuBar(MenuBar mb) {
		// The old menu bar's element is detached before the new one is attached; passing null just
		// removes it.
		if (menubar != null) {
			CheerpJMenuBarPeer bpeer = (CheerpJMenuBarPeer) AWTAccessor.getMenuComponentAccessor().getPeer(menubar);
			DomUtils.removeElement(bpeer.menuContainer);
		}
		menubar = mb;
		if (menubar != null) {
			CheerpJMenuBarPeer bpeer = (CheerpJMenuBarPeer) AWTAccessor.getMenuComponentAccessor().getPeer(menubar);
			Object menubarElem = bpeer.menuContainer;
			DomUtils.setElementBounds(menubarElem, 0, 20, target.getWidth(), 25);
			DomUtils.appendChild(domElem, menubarElem);
		}
	}
	Object titleBarText;
	private int prevW;
	private int prevH;
	private int prevX;
	private int prevY;
	private int state = Frame.NORMAL;
	/**
	 * The state changes only while showing, along with the geometry, so the same state asked for
	 * again once the frame shows still applies.
	 */
	public void setState(int newState) {
		if (state == newState || !target.isShowing())
			return;
		postEvent(new WindowEvent((Frame) target, WindowEvent.WINDOW_STATE_CHANGED, state, newState));
		state = newState;
		if (toggleIcon != null) {
			DomUtils.setInnerHTML(toggleIcon, state == Frame.MAXIMIZED_BOTH ? MINIMIZE_ICON : MAXIMIZE_ICON);
		}
		// Example: maximizing from (50,40,800,600) saves those values and sets (0,0,screen
		// width,screen height); going back to NORMAL applies (50,40,800,600) again. Other states
		// only update the stored state and the toggle icon.
		if (state == Frame.MAXIMIZED_BOTH) {
			prevX = peerX;
			prevY = peerY;
			prevW = peerW;
			prevH = peerH;
			int width = toolkit.getScreenWidth();
			int height = toolkit.getScreenHeight();
			setComponentXY(target, 0, 0);
			setComponentWH(target, width, height);
			super.changeBounds(0, 0, width, height);
		} else if (state == Frame.NORMAL) {
			setComponentXY(target, prevX, prevY);
			setComponentWH(target, prevW, prevH);
			super.changeBounds(prevX, prevY, prevW, prevH);
		}
	}
	public int getState() {
		return state;
	}
	public void setMaximizedBounds(Rectangle r) {}
	public void setBoundsPrivate(int x, int y, int width, int height) {}
	public Rectangle getBoundsPrivate() { return null; }
	public void emulateActivation(boolean activate) {}
	/**
	 * Example: a decorated frame with a menu bar gets a top inset of 45; an undecorated frame with
	 * no menu bar gets 0.
	 */
	public Insets getInsets() {
		 return new Insets((titleBarText != null ? 20 : 0) +
				 (menubar != null ? 25 : 0), 0, 0, 0);
	}

	public void setBounds(int x, int y, int w, int h, int op) {
		super.setBounds(x, y, w, h, op);
		setMenuBarBounds(x, y, w, h);
	}
	protected void changeBounds(int x, int y, int w, int h) {
		super.changeBounds(x, y, w, h);
		setMenuBarBounds(x, y, w, h);
	}
	private void setMenuBarBounds(int x, int y, int w, int h) {
		if (menubar != null) {
			CheerpJMenuBarPeer bpeer = (CheerpJMenuBarPeer) AWTAccessor.getMenuComponentAccessor().getPeer(menubar);
			Object menubarElem = bpeer.menuContainer;
			DomUtils.setElementBounds(menubarElem, 0, 20, w, 25);
		}
	}

	/**
	 * Goes through the Frame so its state updates; the Frame then calls setState, which posts
	 * WINDOW_STATE_CHANGED to the listeners.
	 */
	void toggleFrameExtendedState() {
		((Frame) target).setExtendedState(state ==  Frame.MAXIMIZED_BOTH ? Frame.NORMAL : Frame.MAXIMIZED_BOTH );
	}
}

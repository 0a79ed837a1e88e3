/*
 * Base AWT peer that backs a Component with an absolutely positioned DOM element and keeps its
 * colors, font, bounds, visibility, cursor and stacking in step with the Component. Each peer
 * joins its native container peer's children list when built and leaves it on dispose; setZOrder
 * reorders that list and the container's DOM children together. Painting goes through the AWT
 * event queue: showing components post PaintEvents, coalescePaintEvent merges their rectangles
 * into a RepaintArea, and handleEvent paints it. Focus requests pass through the
 * CheerpJKeyboardFocusManagerPeer helpers, and hitTest maps parent-div coordinates onto this
 * component.
 */
package com.calreto.cheerpj;

import java.awt.AWTEvent;
import java.awt.AWTException;
import java.awt.BufferCapabilities;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.PaintEvent;
import java.awt.image.ColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;
import java.awt.image.VolatileImage;
import java.awt.image.WritableRaster;
import java.awt.peer.ComponentPeer;
import java.awt.peer.ContainerPeer;
import java.util.ArrayList;
import java.util.Locale;

import sun.awt.AWTAccessor;
import sun.awt.AppContext;
import sun.awt.PaintEventDispatcher;
import sun.awt.RepaintArea;
import sun.awt.SunToolkit;
import sun.awt.image.OffScreenImage;
import sun.awt.image.SunVolatileImage;
import sun.awt.image.ToolkitImage;
import sun.java2d.pipe.Region;

public class CheerpJComponentPeer extends CheerpJComponentPeerCompat implements ComponentPeer
{
	/**
	 * DOM element backing the target; dispose removes it from the page and setZOrder moves it
	 * within the container's childrenContainer.
	 */
	Object domElem;
	protected Component target;
	/**
	 * Collects dirty rectangles from coalesced paint events until handleEvent paints them.
	 */
	private RepaintArea paintArea;

	static final Font defaultFont = new Font(Font.DIALOG, Font.PLAIN, 12);

	public CheerpJComponentPeer(Component target, Object elem)
	{
		this.target=target;
		this.domElem=elem;
		// Colors are filled in before setBackground and setForeground below, which read the color
		// channels and need a non-null color.
		if(this.target.getBackground()==null)
			this.target.setBackground(SystemColor.window);
		if(this.target.getForeground()==null)
			this.target.setForeground(SystemColor.windowText);

		// Joins the native container's children list, which setZOrder reorders and dispose removes
		// from.
		CheerpJContainerPeer c = getNativeContainerPeer();
		if (c != null) {
			c.children.add(this);
		}

		paintArea=new RepaintArea();
		DomUtils.setStyle(elem, "position", "absolute");
		// Every ancestor is checked, so a visible component inside a hidden parent starts hidden.
		if(isVisibleRecursive(target)) {
			//Trigger paint
			postPaintEvent(this.target, 0, 0, this.target.getWidth(), this.target.getHeight());
			DomUtils.setStyle(elem, "display", "inline-block");
		} else {
			DomUtils.setStyle(elem, "display", "none");
		}
		setBackground(target.getBackground());
		setForeground(target.getForeground());
		// The position is relative to the native container's div, not to the screen.
		Point p=getLocationInParentDiv();
		DomUtils.setElementBounds(elem, p.x, p.y, this.target.getWidth(), this.target.getHeight());
		if (this.target.getFont() != null)
			setFont(this.target.getFont());

	}

	/**
	 * Walks from target up through its parents. It returns false at the first invisible component
	 * and true when the chain ends, so a null argument counts as visible.
	 */
	static boolean isVisibleRecursive(Component target) {
		while (target != null) {
			if (!target.isVisible()) {
				return false;
			}
			target = target.getParent();
		}
		return true;
	}

	/**
	 * Returns null when the target has no native container; the cast requires that container's
	 * peer to be a CheerpJContainerPeer.
	 */
	final CheerpJContainerPeer getNativeContainerPeer() {
		Container c = SunToolkit.getNativeContainer(target);
		return c == null ? null : (CheerpJContainerPeer)AWTAccessor.getComponentAccessor().getPeer(c);
	}

	/**
	 * Creates an element with the given tag and appends it under the div that CheerpJToolkit gives
	 * for target.
	 */
	protected static final Object appendToParent(Component target, String type)
	{
		Object ret=DomUtils.allocateElement(type);
		DomUtils.appendChild(CheerpJToolkit.getParentDiv(target), ret);
		return ret;
	}

	/**
	 * Undoes the constructor: removes the element from the page and leaves the container's
	 * children list.
	 */
	public void dispose() 
	{
		DomUtils.removeElement(domElem);
		CheerpJContainerPeer c = getNativeContainerPeer();
		if (c != null) {
			c.children.remove(this);
		}
	}

	public void setBackground(Color c)
	{
		// Alpha 0..255 is scaled to 0..1. For example, alpha 128 is written as 0.501961, whatever the
		// default locale.
		DomUtils.setStyle(domElem, "background", String.format(Locale.ROOT, "rgba(%d,%d,%d,%f)", c.getRed(), c.getGreen(), c.getBlue(), (float)(c.getAlpha()/255.0)));
	}

	public void setVisible(boolean visible)
	{
		if(visible)
		{
			// isShowing also needs showing ancestors, so a component under a hidden parent posts
			// no paint here.
			if (target.isShowing()) {
				//Trigger a repaint
				postPaintEvent(target, 0, 0, target.getWidth(), target.getHeight());
			}
			DomUtils.setStyle(domElem, "display", "inline-block");
			Point p = getLocationInParentDiv();
			// Reapplies the parent-div position and the target's size; setBounds may post a second
			// paint event for a showing, non-empty target.
			setBounds(p.x, p.y, target.getWidth(), target.getHeight(), SET_CLIENT_SIZE);
		}
		else
		{
			DomUtils.setStyle(domElem, "display", "none");
		}
	}

	/**
	 * The element always moves. A full repaint is posted only for a non-zero size on a showing
	 * target, so bounds of 0x50 post nothing, and op does not change the result.
	 */
	public void setBounds(int xnew, int ynew, int width, int height, int op)
	{
		DomUtils.setElementBounds(domElem, xnew, ynew, width, height);
		//Trigger a repaint
		if(width!=0 && height!=0 && target.isShowing())
			postPaintEvent(target, 0, 0, target.getWidth(), target.getHeight());
	}

	public boolean isObscured()
	{
		return false;
	}

	public boolean canDetermineObscurity()
	{
		return false;
	}

	protected void postPaintEvent(Component target, int x, int y, int w, int h) {
		// The dispatcher may return null, and then no event is posted.
		PaintEvent event = PaintEventDispatcher.getPaintEventDispatcher().createPaintEvent(target, x, y, w, h);
		if (event != null) {
			postEvent(event);
		}
	}

	public void setEnabled(boolean b)
	{
		// A DOM control is disabled whenever the disabled attribute is present, so the value
		// written is not what matters; enabling has to remove the attribute.
		if(b)
			DomUtils.removeAttribute(domElem, "disabled");
		else
			DomUtils.setAttribute(domElem, "disabled", String.valueOf(b));
	}

	public void paint(Graphics g) 
	{
		target.paint(g);

	}

	public void print(Graphics g) 
	{
	}
	
	public void handleEvent(AWTEvent e) 
	{
		// UPDATE and PAINT both paint everything gathered in paintArea, not just the rectangle of
		// this event.
		if(e.getID()==PaintEvent.UPDATE || e.getID()==PaintEvent.PAINT)
		{
			//Paint the target
			paintArea.paint(target,true);
		} 
		//A mouse press focuses the target only if CheerpJKeyboardFocusManagerPeer.shouldFocusOnClick allows it
		else if(e.getID()==MouseEvent.MOUSE_PRESSED
			&& e.getSource()==target
			&& !target.isFocusOwner()
			&& CheerpJKeyboardFocusManagerPeer.shouldFocusOnClick(target))
		{
			requestFocusByMouse(target);
		}
	}

	public void coalescePaintEvent(PaintEvent e)
	{
		// Only events whose class is exactly PaintEvent are merged, keyed by their ID.
		if(!(e instanceof PaintEvent) || e.getClass() == PaintEvent.class)
		{
			Rectangle r = e.getUpdateRect();
			paintArea.add(r,e.getID());
		}
	}

	//Sums the offsets up to the containing window
	public Point getLocationOnScreen()
	{
		// The window's own offset is added before the loop stops. For example, a component at
		// (5,5) in a panel at (10,20) in a window at (100,50) gives (115,75).
		Point p=new Point(0,0);
		Component c=target;
		while(c!=null)
		{
			p.x+=c.getX();
			p.y+=c.getY();
			if (AWTAccessor.getComponentAccessor().getPeer(c) instanceof CheerpJWindowPeer) {
				break;
			}
			c=c.getParent();
		}
		return p;
	}

	//Differs from getLocationOnScreen as CheerpJContainerPeer positions children relative only to its childrenContainer div
	//and not to the parent div
	public final Point getLocationInParentDiv()
	{
		Point p=new Point(target.getX(), target.getY());
		// A window's own position is returned unchanged.
		if (target instanceof Window) {
			return p;
		}

		CheerpJContainerPeer c = getNativeContainerPeer();
		Container current = target.getParent();
		// Adds the offsets of ancestors between target and the native container, which lays out
		// its own children. For example, a child at (3,4) in a lightweight panel at (10,10) inside
		// the container gives (13,14); with no container the walk reaches the top.
		while (current != null) {
			if (AWTAccessor.getComponentAccessor().getPeer(current) == c) {
				break;
			}
			p.x += current.getX();
			p.y += current.getY();
			current = current.getParent();
		}
		return p;
	}

	/**
	 * Preferred and minimum sizes are the same: the element's natural size as measured on the
	 * page.
	 */
	public Dimension getPreferredSize()
	{
		return getMinimumSize();
	}
	public Dimension getMinimumSize()
	{
		// Starts at 0x0 and DomUtils fills d in place.
		Dimension d=new Dimension(0,0);
		DomUtils.getNaturalDimension(domElem, d);
		return d;
	}

	public ColorModel getColorModel()
	{
		return null;
	}

	public Graphics getGraphics()
	{
		return null;
	}

	public FontMetrics getFontMetrics(Font font)
	{
		return null;
	}

	public void setForeground(Color c)
	{
		DomUtils.setStyle(domElem, "color", String.format(Locale.ROOT, "rgba(%d,%d,%d,%f)", c.getRed(), c.getGreen(), c.getBlue(), (float)(c.getAlpha()/255.0)));
	}

	public void setFont(Font f)
	{
		// Only weight, style and pixel size are applied; the font family is not set here.
		DomUtils.setStyle(domElem, "font-weight", f.isBold() ? "bold" : "normal");
		DomUtils.setStyle(domElem, "font-style", f.isItalic() ? "italic" : "normal");
		int size = f.getSize();
		DomUtils.setStyle(domElem, "font-size", Integer.toString(size)+"px");
	}

	public void updateCursorImmediately()
	{
	}

	public boolean requestFocusImpl(Component lightweightChild, boolean temporary, boolean focusedWindowChangeAllowed, long time, Object cause)
	{

		// A transfer handled entirely among lightweight components succeeds here without involving
		// the window.
		if (CheerpJKeyboardFocusManagerPeer.processSynchronousLightweightTransfer(target, lightweightChild,
				temporary, focusedWindowChangeAllowed, time)) {
			return true;
		}

		// Only SNFH_SUCCESS_PROCEED continues to window-level focus below. SNFH_SUCCESS_HANDLED
		// reports success, while SNFH_FAILURE and any other value fail.
		switch (shouldNativelyFocusHeavyweightFwd(target, lightweightChild,
				temporary, focusedWindowChangeAllowed,
				time, cause)) {
			case CheerpJKeyboardFocusManagerPeer.SNFH_FAILURE:
				return false;
			case CheerpJKeyboardFocusManagerPeer.SNFH_SUCCESS_HANDLED:
				return true;
			case CheerpJKeyboardFocusManagerPeer.SNFH_SUCCESS_PROCEED:
				break;
			default:
				return false;
		}

		CheerpJWindowPeer wpeer;
		// Without a containing window or a peer for it, the pending request is discarded and focus
		// fails.
		Window win = SunToolkit.getContainingWindow(target);
		if ((win == null) || (wpeer = (CheerpJWindowPeer)AWTAccessor.getComponentAccessor().getPeer(win)) == null) {
			CheerpJKeyboardFocusManagerPeer.removeLastFocusRequest(target);
			return false;
		}
		//Synchronously make sure that our Frame has the focus
		wpeer.updateFocus(target);
		// updateFocus has already run synchronously, so isFocused reflects its outcome; a denied
		// request is removed from the queue.
		if (!win.isFocused()) {
			//Denied
			CheerpJKeyboardFocusManagerPeer.removeLastFocusRequest(target);
			return false;
		}
		// Focus goes to lightweightChild inside target, with the current focus owner passed
		// alongside.
		return deliverFocusFwd(lightweightChild, target, temporary,
				focusedWindowChangeAllowed,
				time,
				cause);

	}

	/**
	 * Base peers refuse focus; CheerpJChoicePeer overrides this with true.
	 */
	public boolean isFocusable()
	{
		return false;
	}

	public Image createImage(ImageProducer producer)
	{
		return new ToolkitImage(producer);
	}

	public Image createImage(int width, int height)
	{
		// Off-screen images use the toolkit's default color model and a compatible raster of the
		// requested size.
		ColorModel cm = SunToolkit.getDefaultToolkit().getColorModel();
		WritableRaster raster = cm.createCompatibleWritableRaster(width, height);
		return new OffScreenImage(target, cm, raster, cm.isAlphaPremultiplied());
	}

	public VolatileImage createVolatileImage(int width, int height)
	{
		return new SunVolatileImage(target, width, height);
	}	

	public boolean prepareImage(Image img, int width, int height, ImageObserver o)
	{
		return SunToolkit.getDefaultToolkit().prepareImage(img, width, height, o);
	}

	public int checkImage(Image img, int width, int height, ImageObserver o) 
	{
		return SunToolkit.getDefaultToolkit().checkImage(img, width, height, o);
	}

	public GraphicsConfiguration getGraphicsConfiguration()
	{
		return null;
	}

	public boolean handlesWheelScrolling() 
	{
		return false;
	}

	public void createBuffers(int numBuffers, BufferCapabilities caps) throws AWTException
	{
		// No page flipping on the page: AWT falls back to blitting through volatile images.
		throw new AWTException("Page flipping is not supported");
	}
	public Image getBackBuffer() 
	{
		return null;
	}
	public void flip(int x1, int y1, int x2, int y2, BufferCapabilities.FlipContents fc) 
	{
	}
	public void destroyBuffers() 
	{
	}
	public void reparent(ContainerPeer newParent) 
	{
	}
	public boolean isReparentSupported() 
	{
		return false;
	}
	public void layout()
	{
	}
	public void applyShape(Region shape)
	{
	}

	public void setZOrder(ComponentPeer above) {
		CheerpJContainerPeer c = getNativeContainerPeer();
		if (c == null) {
			return;
		}
		ArrayList children = c.children;
		// Removed first so that indexOf and size are measured without this peer. For example, [A,
		// B, this] with above null re-adds it at index 2, the end.
		children.remove(this);
		int index = above != null
			? children.indexOf(above) : children.size();
		if (index >= 0) {
			children.add(index, this);
			if (above != null) {
				// above is cast to this class to reach its element; this peer's element is
				// inserted right before it in the DOM.
				DomUtils.insertBeforeChild(c.childrenContainer, domElem,
					((CheerpJComponentPeer) above).domElem);
			} else {
				DomUtils.appendChild(c.childrenContainer, domElem);
			}
		}
	}

	public boolean updateGraphicsData(GraphicsConfiguration gc)
	{
		return false;
	}

	/**
	 * Output of hitTest: the hit component, its peer and the point relative to that component.
	 */
	public static class HitTestResult
	{
		public Component comp;
		public CheerpJComponentPeer peer;
		public int relX,relY;
	}

	boolean hitTest(HitTestResult result, int x, int y)
	{
		// Components that are not showing, including those under hidden ancestors, never match.
		if (!target.isShowing()) {
			return false;
		}
		Point p = getLocationInParentDiv();
		int relX = x - p.x;
		int relY = y - p.y;
		// With width 100, relX 99 still hits and 100 misses.
		// Coordinates are relative to the parent div.
		if (relX < 0 || relX >= target.getWidth()
			|| relY < 0 || relY >= target.getHeight()) {
			return false;
		}
		// result is written only on a hit, so a false return leaves it untouched.
		result.relX = relX;
		result.relY = relY;
		result.comp = target;
		result.peer = this;
		return true;
	}

	public void setCursor(Cursor c)
	{
		// Null and DEFAULT_CURSOR both unset the style, custom cursors use their stored
		// cursorData, and types with no case below leave the current style in place.
		if (c == null) {
			DomUtils.setStyle(domElem, "cursor", "unset");
		} else if (c instanceof CheerpJCustomCursor) {
			DomUtils.setStyle(domElem, "cursor", ((CheerpJCustomCursor)c).cursorData);
		} else {
			switch(c.getType())
			{
				case Cursor.DEFAULT_CURSOR:
					DomUtils.setStyle(domElem, "cursor", "unset");
					break;
				case Cursor.CROSSHAIR_CURSOR:
					DomUtils.setStyle(domElem, "cursor", "crosshair");
					break;
				case Cursor.TEXT_CURSOR:
					DomUtils.setStyle(domElem, "cursor", "text");
					break;
				case Cursor.WAIT_CURSOR:
					DomUtils.setStyle(domElem, "cursor", "wait");
					break;
				case Cursor.SW_RESIZE_CURSOR:
					DomUtils.setStyle(domElem, "cursor", "sw-resize");
					break;
				case Cursor.SE_RESIZE_CURSOR:
					DomUtils.setStyle(domElem, "cursor", "se-resize");
					break;
				case Cursor.NW_RESIZE_CURSOR:
					DomUtils.setStyle(domElem, "cursor", "nw-resize");
					break;
				case Cursor.NE_RESIZE_CURSOR:
					DomUtils.setStyle(domElem, "cursor", "ne-resize");
					break;
				case Cursor.N_RESIZE_CURSOR:
					DomUtils.setStyle(domElem, "cursor", "n-resize");
					break;
				case Cursor.S_RESIZE_CURSOR:
					DomUtils.setStyle(domElem, "cursor", "s-resize");
					break;
				case Cursor.W_RESIZE_CURSOR:
					DomUtils.setStyle(domElem, "cursor", "w-resize");
					break;
				case Cursor.E_RESIZE_CURSOR:
					DomUtils.setStyle(domElem, "cursor", "e-resize");
					break;
				case Cursor.HAND_CURSOR:
					DomUtils.setStyle(domElem, "cursor", "pointer");
					break;
				case Cursor.MOVE_CURSOR:
					DomUtils.setStyle(domElem, "cursor", "move");
					break;
			}
		}
	}

	//Post the event to the event queue of the target's AppContext
	protected void postEvent(AWTEvent modifiedEvent)
	{
		// Events go to the queue of the target's AppContext, not the caller's.
		AppContext targetAppContext = SunToolkit.targetToAppContext(target);
		SunToolkit.postEvent(targetAppContext, modifiedEvent);
	}
}

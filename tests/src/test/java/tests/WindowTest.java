/*
 * Opens AWT frames and dialogs and drives their page elements through host Driver. It checks
 * title-bar dragging, window controls, resizing, clamping to the screen, stacking order, modality
 * and disposal. A window's element is found by its window class and the peer that owns it. Its
 * controls are found as grandchildren whose markup starts with a given shape. Frames opened by a
 * test go into frames so that dispose can close them after it.
 */
package tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import host.Driver;
import host.Element;
import host.Page;

public class WindowTest
{
	/**
	 * An instance field; JUnit makes a new test object for each test, so every test starts with an
	 * empty list.
	 */
	final List<Frame> frames = new ArrayList<>();

	@After
	public void dispose()
	{
		for (Frame f : frames)
			f.dispose();
		Driver.waitIdle();
	}

	Frame show(String title, int x, int y)
	{
		Frame f = new Frame(title);
		f.setBounds(x, y, 300, 200);
		f.setVisible(true);
		frames.add(f);
		Driver.waitIdle();
		return f;
	}

	static Element windowOf(java.awt.Window w)
	{
		// The null check keeps a window with no peer from matching elements that have no owner.
		return Driver.find(e -> e.classes.contains("window") && e.owner != null
				&& e.owner == w.getPeer());
	}

	static Element control(Element window, String shape)
	{
		return Driver.find(e -> e.classes.contains("controls") && e.parent.parent == window && e.innerHTML.startsWith(shape));
	}

	@Test
	public void titleBarDragMovesAndCloseControlAsksToClose()
	{
		Frame f = show("Drag", 10, 10);
		List<WindowEvent> closing = new ArrayList<>();
		f.addWindowListener(new WindowAdapter() {
			@Override public void windowClosing(WindowEvent e) { closing.add(e); }
		});
		Element window = windowOf(f);
		// Dragging the title bar by (40,25) moves the frame from (10,10) to (50,35), in the AWT
		// bounds and in the element's left.
		Driver.drag(Driver.find(e -> e.classes.contains("titleBar") && e.parent == window), 40, 25);
		Driver.waitIdle();
		assertEquals(new Rectangle(50, 35, 300, 200), f.getBounds());
		assertEquals("50px", window.style.get("left"));
		// The control whose markup starts with a line is clicked and must post exactly one
		// windowClosing.
		Driver.click(control(window, "<line"));
		Driver.waitIdle();
		assertEquals(1, closing.size());
	}

	@Test
	public void maximizeControlTogglesAndRestoresTheBounds()
	{
		Frame f = show("Max", 20, 30);
		List<String> states = new ArrayList<>();
		f.addWindowStateListener(e -> states.add(e.getOldState() + " to " + e.getNewState()));
		// The control starting with a rect toggles maximizing; the second click restores the
		// earlier bounds.
		Element max = control(windowOf(f), "<rect");
		Driver.click(max);
		Driver.waitIdle();
		assertEquals(Frame.MAXIMIZED_BOTH, f.getExtendedState());
		assertEquals(new Rectangle(0, 0, Page.screenWidth, Page.screenHeight), f.getBounds());
		Driver.click(max);
		Driver.waitIdle();
		assertEquals(Frame.NORMAL, f.getExtendedState());
		assertEquals(new Rectangle(20, 30, 300, 200), f.getBounds());
		assertEquals(java.util.Arrays.asList(Frame.NORMAL + " to " + Frame.MAXIMIZED_BOTH,
				Frame.MAXIMIZED_BOTH + " to " + Frame.NORMAL), states);
	}

	@Test
	public void aFrameMaximizedWhileHiddenMaximizesWhenAskedAgainOnceShown()
	{
		Frame f = new Frame("Hidden");
		frames.add(f);
		f.setBounds(20, 30, 300, 200);
		// addNotify gives the hidden frame a peer; one maximize request comes while hidden and one
		// after showing, and the full-screen bounds are checked after both.
		f.addNotify();
		f.setExtendedState(Frame.MAXIMIZED_BOTH);
		f.setVisible(true);
		f.setExtendedState(Frame.MAXIMIZED_BOTH);
		Driver.waitIdle();
		assertEquals(new Rectangle(0, 0, Page.screenWidth, Page.screenHeight), f.getBounds());
	}

	@Test
	public void resizeHandleFollowsResizableAndResizesByDrag()
	{
		Frame f = show("Resize", 10, 10);
		Element window = windowOf(f);
		// Dragging the handle by (50,20) grows 300x200 to 350x220 without moving the frame.
		Driver.drag(Driver.byClass("resizeHandle"), 50, 20);
		Driver.waitIdle();
		assertEquals(new Rectangle(10, 10, 350, 220), f.getBounds());
		f.setResizable(false);
		assertTrue(Driver.findAll(e -> e.classes.contains("resizeHandle") && e.parent == window).isEmpty());
		f.setResizable(true);
		assertEquals(1, Driver.findAll(e -> e.classes.contains("resizeHandle") && e.parent == window).size());
	}

	@Test
	public void boundsAreClampedToTheScreen()
	{
		Frame f = show("Clamp", 10, 10);
		// x -10 becomes 0 and width 2000 becomes the screen width; y 700 is pulled up so that the
		// 100-pixel height ends at the bottom of the screen.
		f.setBounds(-10, 700, 2000, 100);
		Driver.waitIdle();
		assertEquals(new Rectangle(0, Page.screenHeight - 100, Page.screenWidth, 100), f.getBounds());
		// x 900 moves left so that the 300-pixel width fits, and y -5 becomes 0.
		f.setBounds(900, -5, 300, 100);
		Driver.waitIdle();
		assertEquals(new Rectangle(Page.screenWidth - 300, 0, 300, 100), f.getBounds());
	}

	static int z(java.awt.Window w)
	{
		return Integer.parseInt(windowOf(w).style.get("z-index"));
	}

	@Test
	public void clickRaisesTheWindowWithItsOwnedWindows()
	{
		Frame a = show("A", 10, 10);
		Dialog owned = new Dialog(a, "Owned");
		owned.setBounds(400, 300, 100, 80);
		owned.setVisible(true);
		Frame b = show("B", 100, 100);
		assertTrue(z(b) > z(a) && z(b) > z(owned));
		// (50,150) lies inside A (10..310 by 10..210) but left of B, so the press raises A, and
		// A's owned dialog must rise with it.
		Driver.press(50, 150, Driver.LEFT);
		Driver.release(50, 150, Driver.LEFT);
		Driver.waitIdle();
		assertTrue(z(owned) > z(b) && z(a) > z(b));
		owned.dispose();
	}

	@Test
	public void modalDialogBlocksItsOwner() throws InterruptedException
	{
		Frame owner = show("Owner", 10, 10);
		Dialog modal = new Dialog(owner, "Modal", true);
		modal.setBounds(500, 400, 200, 100);
		// Showing a modal dialog blocks its caller, so it runs on its own thread; the sleep gives
		// the dialog time to appear.
		Thread shown = new Thread(() -> modal.setVisible(true));
		shown.start();
		Thread.sleep(300);
		Driver.waitIdle();
		// A click on the owner must neither raise it over the modal dialog nor focus it.
		Driver.press(100, 100, Driver.LEFT);
		Driver.release(100, 100, Driver.LEFT);
		Driver.waitIdle();
		assertTrue(z(modal) > z(owner));
		assertFalse(owner.isFocused());
		// Hiding the dialog is expected to let the blocked setVisible return, ending the thread
		// within five seconds.
		modal.setVisible(false);
		shown.join(5000);
		assertFalse(shown.isAlive());
		modal.dispose();
	}

	@Test
	public void disposeRemovesAndDeregistersTheWindow()
	{
		Frame f = show("Gone", 10, 10);
		Element window = windowOf(f);
		Element bar = Driver.find(e -> e.classes.contains("titleBar") && e.parent == window);
		f.dispose();
		Driver.waitIdle();
		// After dispose, the element is detached, no longer tied to the peer, and its title bar
		// has lost its mousedown listener.
		assertNull(window.parent);
		assertNull(window.owner);
		assertFalse(bar.hasListener("mousedown"));
	}
}

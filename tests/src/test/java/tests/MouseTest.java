/*
 * Drives pointer input through host Driver at page coordinates and checks the AWT mouse events
 * that reach a canvas and a button inside one frame. One MouseAdapter records every mouse, motion
 * and wheel event from both components into the shared events list. startAfresh empties that list
 * before each test. seen() turns it into short ID names once pending events have arrived. Tests
 * read both the names from seen() and the raw MouseEvent objects, so seen() runs before the raw
 * list is inspected.
 */
package tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Canvas;
import java.awt.Frame;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import host.Driver;

/** Frame at (10,10); canvas at (20,40) in it, so its origin is the page point (30,50). */
public class MouseTest
{
	static Frame frame;
	static Canvas canvas;
	static Button button;
	/**
	 * Shared by all tests and filled by the recorder; tests read it only after Driver.waitIdle,
	 * directly or through seen().
	 */
	static final List<MouseEvent> events = new ArrayList<>();

	@BeforeClass
	public static void show()
	{
		frame = new Frame("Mouse");
		// A null layout keeps the setBounds positions below, and the page coordinates used in
		// every test depend on them.
		frame.setLayout(null);
		canvas = new Canvas();
		canvas.setBounds(20, 40, 100, 80);
		button = new Button("B");
		button.setBounds(150, 40, 60, 30);
		MouseAdapter record = new MouseAdapter() {
			@Override public void mousePressed(MouseEvent e) { events.add(e); }
			@Override public void mouseReleased(MouseEvent e) { events.add(e); }
			@Override public void mouseClicked(MouseEvent e) { events.add(e); }
			@Override public void mouseEntered(MouseEvent e) { events.add(e); }
			@Override public void mouseExited(MouseEvent e) { events.add(e); }
			@Override public void mouseDragged(MouseEvent e) { events.add(e); }
			@Override public void mouseMoved(MouseEvent e) { events.add(e); }
			@Override public void mouseWheelMoved(MouseWheelEvent e) { events.add(e); }
		};
		// Both components get the same recorder, so events from each land in one list in arrival
		// order.
		for (java.awt.Component c : new java.awt.Component[] { canvas, button }) {
			c.addMouseListener(record);
			c.addMouseMotionListener(record);
			c.addMouseWheelListener(record);
		}
		frame.add(canvas);
		frame.add(button);
		frame.setBounds(10, 10, 300, 200);
		frame.setVisible(true);
		Driver.waitIdle();
	}

	@Before
	public void startAfresh() throws InterruptedException
	{
		// The pause moves any press from the previous test out of the 500 ms repeat window, so
		// click counts start again at 1.
		Thread.sleep(600);
		Driver.waitIdle();
		events.clear();
	}

	static void clickAt(int x, int y, int button)
	{
		Driver.press(x, y, button);
		Driver.release(x, y, button);
	}

	static List<String> seen()
	{
		Driver.waitIdle();
		return events.stream().map(e -> {
			String s = e.paramString();
			// paramString begins with the event's ID name, cut here at its first comma; clicks add
			// x and their count, giving for example MOUSE_CLICKEDx2.
			return s.substring(0, s.indexOf(',')) + (e.getID() == MouseEvent.MOUSE_CLICKED ? "x" + e.getClickCount() : "");
		}).collect(Collectors.toList());
	}

	@Test
	public void pressAndReleaseReachTheComponentUnderThePointerInItsCoordinates()
	{
		// Page point (35,57) less the canvas origin (30,50) gives the expected canvas point (5,7).
		clickAt(35, 57, Driver.LEFT);
		List<String> ids = seen();
		assertEquals(ids.toString(), "MOUSE_CLICKEDx1", ids.get(ids.size() - 1));
		MouseEvent pressed = events.stream().filter(e -> e.getID() == MouseEvent.MOUSE_PRESSED).findFirst().get();
		assertEquals(canvas, pressed.getComponent());
		assertEquals(new Point(5, 7), pressed.getPoint());
		assertFalse(pressed.isPopupTrigger());
		assertTrue(canvas.isFocusOwner());
	}

	@Test
	public void repeatPressCountsOnlyWithin500msAnd3pxWithTheSameButton() throws InterruptedException
	{
		// The second press is 2 px from the first and counts 2. (46,62) is 4 px from (42,62) and
		// restarts at 1. The right button at the same spot restarts again, and after the 600 ms
		// pause the count is 1 once more.
		clickAt(40, 60, Driver.LEFT);
		clickAt(42, 62, Driver.LEFT);
		clickAt(46, 62, Driver.LEFT);
		clickAt(46, 62, Driver.RIGHT);
		Thread.sleep(600);
		clickAt(46, 62, Driver.RIGHT);
		List<String> clicks = seen().stream().filter(s -> s.startsWith("MOUSE_CLICKED")).collect(Collectors.toList());
		assertEquals("[MOUSE_CLICKEDx1, MOUSE_CLICKEDx2, MOUSE_CLICKEDx1, MOUSE_CLICKEDx1, MOUSE_CLICKEDx1]", clicks.toString());
	}

	@Test
	public void rightButtonIsThePopupTrigger()
	{
		Driver.press(40, 60, Driver.RIGHT);
		Driver.waitIdle();
		assertTrue(events.stream().anyMatch(e -> e.getID() == MouseEvent.MOUSE_PRESSED && e.isPopupTrigger()
				&& e.getButton() == MouseEvent.BUTTON3));
		// Released so the next test does not start with the right button held.
		Driver.release(40, 60, Driver.RIGHT);
	}

	@Test
	public void dragStartingWithinTheClickWindowIsIgnored()
	{
		Driver.press(40, 60, Driver.LEFT);
		// (42,62) is within 3 px of the press, so no drag is expected yet; (60,70) is past it, and
		// a press that dragged must then yield no click.
		Driver.move(42, 62, 1);
		assertFalse(seen().contains("MOUSE_DRAGGED"));
		Driver.move(60, 70, 1);
		Driver.release(60, 70, Driver.LEFT);
		List<String> ids = seen();
		assertTrue(ids.toString(), ids.contains("MOUSE_DRAGGED"));
		assertFalse(ids.toString(), ids.contains("MOUSE_CLICKEDx1"));
		MouseEvent drag = events.stream().filter(e -> e.getID() == MouseEvent.MOUSE_DRAGGED).findFirst().get();
		assertTrue((drag.getModifiersEx() & InputEvent.BUTTON1_DOWN_MASK) != 0);
	}

	@Test
	public void movesEnterAndExitComponentsAndSetThePointer()
	{
		Driver.move(50, 70, 0);
		// (50,70) lies in the canvas (page 30..130 by 50..130) and (175,60) in the button (page
		// 160..220 by 50..80), so the pointer exits one and enters the other.
		Driver.move(175, 60, 0);
		List<String> ids = seen();
		assertTrue(ids.toString(), ids.containsAll(java.util.Arrays.asList("MOUSE_MOVED", "MOUSE_EXITED", "MOUSE_ENTERED")));
		assertEquals(button, events.get(events.size() - 1).getComponent());
		assertEquals(new Point(175, 60), MouseInfo.getPointerInfo().getLocation());
		assertTrue(((com.calreto.cheerpj.CheerpJToolkit) java.awt.Toolkit.getDefaultToolkit()).getMouseInfoPeer()
				.isWindowUnderMouse(frame));
	}

	@Test
	public void domBackedComponentsGetMouseEventsToo()
	{
		// The button's page origin is (160,50), so (170,60) arrives as button point (10,10).
		clickAt(170, 60, Driver.LEFT);
		seen();
		MouseEvent pressed = events.stream().filter(e -> e.getID() == MouseEvent.MOUSE_PRESSED).findFirst().get();
		assertEquals(button, pressed.getComponent());
		assertEquals(new Point(10, 10), pressed.getPoint());
	}

	@Test
	public void smallWheelDeltasAccumulateToOneStepAndLargeOnesStepAtOnce()
	{
		// Nine wheel calls are expected to give eight events, six of rotation 0 and then two of 1,
		// so one call posts nothing.
		for (int i = 0; i < 7; i++)
			Driver.wheel(40, 60, 1);
		Driver.wheel(40, 60, 5);
		Driver.wheel(40, 60, 0);
		Driver.waitIdle();
		List<Integer> rotations = events.stream().filter(e -> e instanceof MouseWheelEvent)
				.map(e -> ((MouseWheelEvent) e).getWheelRotation()).collect(Collectors.toList());
		assertEquals("[0, 0, 0, 0, 0, 0, 1, 1]", rotations.toString());
		assertEquals(canvas, events.get(events.size() - 1).getComponent());
	}
}

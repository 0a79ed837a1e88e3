/*
 * Checks the basic mapping of AWT onto page elements. A shown Frame becomes a "window" element
 * under Page.display, with a title bar and a close control. A Canvas inside a Panel paints into a
 * canvas element nested within the panel's element, and a Button click posts exactly one action
 * event. show creates and shows the frame and stores it in the field that dispose closes after
 * each test.
 */
package tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import host.Driver;
import host.Element;
import host.Page;

public class FoundationTest
{
	/**
	 * show sets this field. A test that never calls show leaves it null, and dispose fails on it.
	 */
	Frame frame;

	@After
	public void dispose()
	{
		frame.dispose();
		Driver.waitIdle();
	}

	Frame show(String title)
	{
		frame = new Frame(title);
		frame.setBounds(10, 10, 300, 200);
		frame.setVisible(true);
		Driver.waitIdle();
		return frame;
	}

	@Test
	public void frameAppearsWithTitleBarAndCloseControl()
	{
		System.out.println("Java " + System.getProperty("java.version"));
		show("Hello");
		Element window = Driver.byClass("window");
		// The window is a direct child of Page.display and is placed at the frame's x of 10 as
		// "10px".
		assertSame(Page.display, window.parent);
		assertEquals("10px", window.style.get("left"));
		Element bar = Driver.byClass("titleBar");
		assertSame(window, bar.parent);
		assertEquals("Hello", Driver.byClass("titleBarText").text);
		// The close control is found as the bar's child with class "controls" whose markup holds a
		// line element.
		assertTrue(Driver.find(e -> e.parent == bar && e.classes.contains("controls")
				&& e.innerHTML.contains("<line")) != null);
	}

	@Test
	public void canvasInPanelPaintsIntoItsElement()
	{
		// The null layout keeps the canvas at its setBounds position inside the panel.
		Panel panel = new Panel(null);
		Canvas canvas = new Canvas() {
			@Override
			public void paint(Graphics g) {
				g.setColor(new Color(200, 30, 40));
				g.fillRect(5, 5, 30, 20);
				g.setColor(Color.BLACK);
				g.drawString("Text", 5, 50);
			}
		};
		canvas.setBounds(10, 10, 100, 60);
		panel.add(canvas);
		show("Paint").add(panel);
		// The panel is added after the frame is shown, so validate lays it out before painting.
		frame.validate();
		canvas.repaint();
		Driver.waitIdle();

		Element canvasElem = Driver.find(e -> "canvas".equals(e.tag) && e.owner == canvas.getPeer());
		// The panel's element is taken as the parent of the element its peer owns, and the canvas
		// element must lie somewhere below it.
		Element panelElem = Driver.find(e -> e.owner == panel.getPeer()).parent;
		assertTrue(Driver.dom(), isInside(canvasElem, panelElem));
		BufferedImage pixels = Driver.pixels(canvasElem);
		assertEquals(100, pixels.getWidth());
		// (20,15) falls inside the red rectangle at 5..35 by 5..25, while (50,15) lies outside it
		// and must be the white background.
		assertEquals(new Color(200, 30, 40).getRGB(), pixels.getRGB(20, 15));
		assertEquals(Color.WHITE.getRGB(), pixels.getRGB(50, 15));
		// The text is drawn with its baseline at y 50 from x 5, so the box 5..39 by 38..51 covers
		// its glyphs. A pixel counts as dark when its blue value is under 100. The red fill, whose
		// blue is 40, lies well above this box, so more than 20 dark pixels means the text itself
		// was drawn.
		int dark = 0;
		for (int x = 5; x < 40; x++)
			for (int y = 38; y < 52; y++)
				if ((pixels.getRGB(x, y) & 0xff) < 100)
					dark++;
		assertTrue("text pixels: " + dark, dark > 20);
	}

	/**
	 * Walks the parent chain starting with e itself and returns true on meeting ancestor, or false
	 * once the chain ends at null.
	 */
	private static boolean isInside(Element e, Element ancestor)
	{
		for (; e != null; e = e.parent)
			if (e == ancestor)
				return true;
		return false;
	}

	@Test
	public void buttonClickPostsOneActionEvent()
	{
		Button button = new Button("Go");
		button.setActionCommand("go-command");
		List<ActionEvent> events = new ArrayList<>();
		button.addActionListener(events::add);
		show("Button").add(button);
		frame.validate();
		Driver.waitIdle();

		Driver.click(Driver.byText("Go"));
		Driver.waitIdle();
		assertEquals(1, events.size());
		assertEquals("go-command", events.get(0).getActionCommand());
	}
}

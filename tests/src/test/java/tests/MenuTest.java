/*
 * Checks AWT menus against their page elements. show returns an unshown frame with a null layout
 * at (10,10), 300 by 200, and entry finds a menu entry's label element by its text. One test
 * covers a menu bar with a plain item and a checkbox item: its layout, events and removal. Another
 * covers a popup shown at a point and pushed left to stay on screen, and a third covers items that
 * follow label changes and post nothing while disabled. Listeners add into the events list.
 */
package tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.AWTEvent;
import java.awt.Canvas;
import java.awt.CheckboxMenuItem;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import host.Driver;
import host.Element;

public class MenuTest
{
	/**
	 * JUnit creates a new instance for each test method, so every test starts with an empty list.
	 */
	final List<AWTEvent> events = new ArrayList<>();

	static Frame show()
	{
		Frame frame = new Frame("Menus");
		frame.setLayout(null);
		frame.setBounds(10, 10, 300, 200);
		return frame;
	}

	static Element entry(String label)
	{
		return Driver.find(e -> "label".equals(e.tag) && label.equals(e.text));
	}

	@Test
	public void menuBarItemsAndCheckboxItems()
	{
		Frame frame = show();
		MenuBar bar = new MenuBar();
		Menu file = new Menu("File");
		MenuItem open = new MenuItem("Open");
		open.setActionCommand("open-command");
		CheckboxMenuItem wrap = new CheckboxMenuItem("Wrap");
		file.add(open);
		file.add(wrap);
		bar.add(file);
		Menu view = new Menu("View");
		bar.add(view);
		frame.setMenuBar(bar);
		frame.setVisible(true);
		Driver.waitIdle();
		// The listeners are added after the frame is shown, and only user clicks fill the list.
		open.addActionListener(events::add);
		wrap.addItemListener(events::add);

		// The top inset of 45 is a 20-pixel title bar plus the 25-pixel menu bar, which matches
		// the bar's top of 20px and height of 25px.
		assertEquals(45, frame.getInsets().top);
		Element container = Driver.byClass("menuBar");
		assertEquals("20px", container.style.get("top"));
		assertEquals("25px", container.style.get("height"));
		frame.setSize(400, 200);
		Driver.waitIdle();
		// The menu bar's width follows the frame's new width of 400.
		assertEquals("400px", container.style.get("width"));

		Driver.click(entry("Open"));
		Driver.waitIdle();
		assertEquals("open-command", ((ActionEvent) events.get(0)).getActionCommand());
		// A click on the Wrap item's checkbox input must select it and post SELECTED as the second
		// event.
		Driver.click(Driver.find(e -> "checkbox".equals(e.attr("type"))));
		Driver.waitIdle();
		assertTrue(wrap.getState());
		assertEquals(ItemEvent.SELECTED, ((ItemEvent) events.get(1)).getStateChange());
		// Exactly two events means each click posted one.
		assertEquals(2, events.size());

		// Removing an item or a menu removes its label, while the File label remains exactly once.
		file.remove(0);
		assertTrue(Driver.findAll(e -> "label".equals(e.tag) && "Open".equals(e.text)).isEmpty());
		bar.remove(view);
		assertTrue(Driver.findAll(e -> "label".equals(e.tag) && "View".equals(e.text)).isEmpty());
		assertEquals(1, Driver.findAll(e -> "label".equals(e.tag) && "File".equals(e.text)).size());
		frame.dispose();
	}

	@Test
	public void popupMenuShowsAtThePointKeptOnScreenAndHidesAfterAClick()
	{
		Frame frame = show();
		Canvas canvas = new Canvas();
		canvas.setBounds(200, 40, 90, 80);
		frame.add(canvas);
		PopupMenu popup = new PopupMenu();
		MenuItem copy = new MenuItem("Copy");
		copy.addActionListener(events::add);
		popup.add(copy);
		canvas.add(popup);
		frame.setVisible(true);
		Driver.waitIdle();

		popup.show(canvas, 10, 5);
		Driver.waitIdle();
		Element menu = Driver.byClass("popupMenu");
		assertEquals("inline-block", menu.style.get("display"));
		// left and top are relative to the frame: canvas x 200 plus 10 is 210, and canvas y 40
		// plus 5 is 45.
		assertEquals("210px", menu.style.get("left"));
		assertEquals("45px", menu.style.get("top"));
		Driver.click(entry("Copy"));
		Driver.waitIdle();
		assertEquals("none", menu.style.get("display"));
		assertEquals(1, events.size());

		// This puts the frame's right edge at x 1024, the screen width the check below uses.
		frame.setLocation(1024 - 300, 10);
		Driver.waitIdle();
		popup.show(canvas, 85, 5);
		Driver.waitIdle();
		// 724 + 285 + its 32 pixels would pass the screen's 1024: it moves left to end there
		assertEquals("268px", menu.style.get("left"));
		// (730,150) is inside the frame but far left of the popup at 724 + 268 = 992. The click
		// hides the popup and posts no event, so the count stays 1.
		Driver.press(730, 150, Driver.LEFT);
		Driver.release(730, 150, Driver.LEFT);
		Driver.waitIdle();
		assertEquals("none", menu.style.get("display"));
		assertEquals(1, events.size());
		frame.dispose();
	}

	@Test
	public void menuItemsShowTheirNewLabelAndPostNothingWhileDisabled()
	{
		Frame frame = show();
		MenuBar bar = new MenuBar();
		Menu edit = new Menu("Edit");
		MenuItem cut = new MenuItem("Cut");
		MenuItem paste = new MenuItem("Paste");
		paste.setEnabled(false);
		edit.add(cut);
		edit.add(paste);
		bar.add(edit);
		frame.setMenuBar(bar);
		frame.setVisible(true);
		Driver.waitIdle();
		cut.addActionListener(events::add);
		paste.addActionListener(events::add);

		cut.setLabel("Cut out");
		// After setLabel the old text "Cut" no longer appears on any label.
		assertTrue(Driver.findAll(e -> "label".equals(e.tag) && "Cut".equals(e.text)).isEmpty());
		cut.setEnabled(false);
		// paste is disabled before the frame is shown and cut after, so both paths are covered.
		// For each item, the element two levels above its label carries disabled and a click posts
		// nothing. After enabling, the attribute goes and a click posts one event from that item,
		// and removing it empties the list for the next item.
		for (MenuItem item : new MenuItem[] { cut, paste }) {
			Element entry = entry(item.getLabel());
			assertTrue(Driver.dom(), entry.parent.parent.attributes.containsKey("disabled"));
			Driver.click(entry);
			Driver.waitIdle();
			assertEquals(0, events.size());
			item.setEnabled(true);
			assertFalse(entry.parent.parent.attributes.containsKey("disabled"));
			Driver.click(entry);
			Driver.waitIdle();
			assertEquals(item, events.remove(0).getSource());
		}
		frame.dispose();
	}
}

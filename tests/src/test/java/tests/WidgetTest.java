/*
 * Adds one AWT widget at a time to a shared FlowLayout frame and checks both directions. Java
 * calls must change the page elements found through host Driver, and Driver clicks, typing and
 * choices must come back as the right AWT state and events. add validates the frame and waits
 * before returning, so lookups see the new widget. clear runs after each test, removing the
 * widgets and emptying the shared events list that listeners fill.
 */
package tests;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.TextEvent;
import java.util.ArrayList;
import java.util.Locale;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import host.Driver;
import host.Element;
import host.Page;

public class WidgetTest
{
	static Frame frame;
	/**
	 * Filled by action, item and text listeners through method references, and emptied after each
	 * test.
	 */
	static final java.util.List<AWTEvent> events = new ArrayList<>();

	@BeforeClass
	public static void show()
	{
		frame = new Frame("Widgets");
		frame.setLayout(new FlowLayout());
		frame.setBounds(10, 10, 600, 400);
		frame.setVisible(true);
		Driver.waitIdle();
	}

	@AfterClass
	public static void dispose()
	{
		frame.dispose();
	}

	@After
	public void clear()
	{
		frame.removeAll();
		Driver.waitIdle();
		events.clear();
	}

	static <T extends Component> T add(T c)
	{
		frame.add(c);
		// validate lays the frame out so the new widget gets its bounds, and the wait lets the
		// page catch up before the test looks up elements.
		frame.validate();
		Driver.waitIdle();
		return c;
	}

	@Test
	public void buttonLabelIsSetAndChanged()
	{
		Button b = add(new Button("One"));
		Element input = Driver.byText("One");
		b.setLabel("Two");
		assertEquals("Two", input.value);
		// A null label is shown as an empty value.
		b.setLabel(null);
		assertEquals("", input.value);
	}

	@Test
	public void aDisabledButtonPostsNothingWhenClicked()
	{
		Button b = add(new Button("Off"));
		b.addActionListener(events::add);
		b.setEnabled(false);
		// The click on the disabled button must post no action; once it is enabled again, one
		// click posts exactly one.
		Driver.click(Driver.byText("Off"));
		Driver.waitIdle();
		assertTrue(events.isEmpty());
		b.setEnabled(true);
		Driver.click(Driver.byText("Off"));
		Driver.waitIdle();
		assertEquals(1, events.size());
	}

	@Test
	public void labelShowsItsTextAndAlignment()
	{
		Label l = add(new Label("Caption", Label.RIGHT));
		Element span = Driver.byText("Caption");
		assertEquals("right", span.parent.style.get("text-align"));
		l.setText(null);
		assertEquals("", span.text);
		l.setAlignment(Label.CENTER);
		assertEquals("center", span.parent.style.get("text-align"));
	}

	@Test
	public void colorsAreWrittenWithADecimalPointInAnyLocale()
	{
		Locale locale = Locale.getDefault();
		// The German locale formats decimals with a comma, so a locale-dependent format would
		// break the CSS rgba value.
		Locale.setDefault(Locale.GERMANY);
		try {
			Label l = add(new Label("Tinted"));
			l.setBackground(new Color(255, 0, 0, 128));
			l.setForeground(Color.BLUE);
			Element div = Driver.byText("Tinted").parent;
			// Alpha 128 of 255 is 0.501961 to six places, and opaque blue is written as 1.000000.
			assertEquals("rgba(255,0,0,0.501961)", div.style.get("background"));
			assertEquals("rgba(0,0,255,1.000000)", div.style.get("color"));
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void textFieldTextSelectionEditableEchoAndTyping()
	{
		TextField f = add(new TextField("start", 10));
		f.addTextListener(events::add);
		f.addActionListener(events::add);
		Element input = Driver.find(e -> "input".equals(e.tag) && "start".equals(e.value));
		f.setText("hello world");
		assertEquals("hello world", input.value);
		// Offsets 6 to 11 of "hello world" cover "world".
		f.select(6, 11);
		assertEquals("world", f.getSelectedText());
		assertEquals(6, input.selectionStart);
		f.setCaretPosition(5);
		assertEquals(5, f.getCaretPosition());
		f.setEditable(false);
		assertTrue(input.attributes.containsKey("readonly"));
		f.setEditable(true);
		f.setEchoChar('*');
		assertEquals("password", input.attr("type"));
		// Echo char 0 turns echoing off and makes the field a plain text input again.
		f.setEchoChar((char) 0);
		assertEquals("text", input.attr("type"));
		Driver.waitIdle();
		// Cleared so that only events from the typing below are checked.
		events.clear();

		Driver.click(input);
		// Caret at 11, the end of the text, so "!" is appended.
		f.setCaretPosition(11);
		Driver.type("!");
		// Key code 13 with a newline char is Enter, which the field turns into an action carrying
		// its text.
		Driver.key("keydown", 13, '\n', 0);
		Driver.waitIdle();
		assertEquals("hello world!", f.getText());
		assertEquals(TextEvent.TEXT_VALUE_CHANGED, events.get(0).getID());
		ActionEvent action = (ActionEvent) events.get(events.size() - 1);
		assertEquals("hello world!", action.getActionCommand());
	}

	@Test
	public void textAreaInsertAppendReplaceAndEnterAsKey()
	{
		TextArea a = add(new TextArea("one three", 4, 20));
		java.util.List<KeyEvent> keys = new ArrayList<>();
		a.addKeyListener(new java.awt.event.KeyAdapter() {
			@Override public void keyPressed(KeyEvent e) { keys.add(e); }
		});
		// Skips any textarea whose opacity is 0, so the visible one is picked.
		Element area = Driver.find(e -> "textarea".equals(e.tag) && !"0".equals(e.style.get("opacity")));
		a.insert("two ", 4);
		a.append(" four");
		assertEquals("one two three four", area.value);
		// insert at 4 gives "one two three" and append adds " four"; offsets 4 to 7 then cover
		// "two", which is replaced by "2".
		a.replaceRange("2", 4, 7);
		assertEquals("one 2 three four", area.value);
		assertEquals("one 2 three four", a.getText());

		Driver.click(area);
		// In a text area Enter arrives as a single keyPressed with VK_ENTER.
		Driver.key("keydown", 13, '\n', 0);
		Driver.waitIdle();
		assertEquals(1, keys.size());
		assertEquals(KeyEvent.VK_ENTER, keys.get(0).getKeyCode());
	}

	@Test
	public void checkboxStateBothWaysAndOneItemEventPerClick()
	{
		Checkbox c = add(new Checkbox("Check", true));
		c.addItemListener(events::add);
		Element input = Driver.find(e -> "checkbox".equals(e.attr("type")));
		// The label text sits in the second child, beside the input.
		assertEquals("Check", input.parent.children.get(1).text);
		assertTrue(input.checked);
		c.setState(false);
		assertFalse(input.checked);
		// The state was just set to false, so the click turns it on and gives one SELECTED event.
		Driver.click(input);
		Driver.waitIdle();
		assertTrue(c.getState());
		assertEquals(1, events.size());
		assertEquals(ItemEvent.SELECTED, ((ItemEvent) events.get(0)).getStateChange());

		CheckboxGroup group = new CheckboxGroup();
		Checkbox r1 = add(new Checkbox("R1", group, true));
		Checkbox r2 = add(new Checkbox("R2", group, false));
		Element radio2 = Driver.byText("R2").parent.children.get(0);
		assertEquals("radio", radio2.attr("type"));
		// Choosing R2 must clear R1, both in AWT and on R1's radio element.
		Driver.click(radio2);
		Driver.waitIdle();
		assertTrue(r2.getState());
		assertFalse(r1.getState());
		assertFalse(Driver.byText("R1").parent.children.get(0).checked);
	}

	@Test
	public void choiceItemsSelectionAndAPersonsChoice()
	{
		Choice ch = new Choice();
		ch.add("a");
		ch.add("b");
		add(ch);
		// Two items exist before the widget is added and one is added after, so the select must
		// hold all three.
		ch.add("c");
		ch.addItemListener(events::add);
		Element select = Driver.byTag("select");
		assertEquals(3, select.children.size());
		ch.select(2);
		assertTrue(select.children.get(2).checked);
		// With "a" removed, the first option is "b", and choosing option 0 reports "b" as the
		// item.
		ch.remove(0);
		assertEquals("b", select.children.get(0).text);
		Driver.choose(select, 0);
		Driver.waitIdle();
		assertEquals(0, ch.getSelectedIndex());
		assertEquals("b", ((ItemEvent) events.get(0)).getItem());
		ch.removeAll();
		assertTrue(select.children.isEmpty());
	}

	@Test
	public void listItemsSelectionAndActions()
	{
		List list = new List(3, true);
		list.add("x");
		list.add("y");
		// Selected before the list is added, so the selection must carry over to the page.
		list.select(1);
		add(list);
		list.addItemListener(events::add);
		list.addActionListener(events::add);
		Element select = Driver.byTag("select");
		assertEquals("3", select.attr("size"));
		assertTrue(select.attributes.containsKey("multiple"));
		assertArrayEquals(new int[] { 1 }, list.getSelectedIndexes());
		list.add("z");
		list.add("w");
		list.select(3);
		assertArrayEquals(new int[] { 1, 3 }, list.getSelectedIndexes());
		list.deselect(1);
		list.makeVisible(3);
		// With 20-pixel rows and three showing, row 3 spans 60..80 and is brought into view by
		// scrolling 20.
		assertEquals(20, select.scrollTop);
		// Deleting indexes 0 through 1 removes "x" and "y", leaving "z" and "w".
		list.delItems(0, 1);
		assertEquals("z", select.children.get(0).text);
		// measured on the page: three rows of 15 characters, and a scrollbar
		assertEquals(new Dimension(15 * 7 + 16 + 15, 3 * 20 + 4), list.getPreferredSize());

		Driver.choose(select, 0);
		Driver.waitIdle();
		ItemEvent item = (ItemEvent) events.get(0);
		// A List item event carries the index, here 0 for "z".
		assertEquals(0, item.getItem());
		assertEquals(ItemEvent.SELECTED, item.getStateChange());
		// Single mode is set before choosing 1, so the double click acts on "w" alone.
		list.setMultipleMode(false);
		Driver.choose(select, 1);
		Driver.doubleClick(select);
		Driver.waitIdle();
		assertEquals("w", ((ActionEvent) events.get(events.size() - 1)).getActionCommand());
		list.removeAll();
		assertTrue(select.children.isEmpty());
		// No hidden element may remain directly under Page.display once the list is emptied.
		assertEquals(0, Page.display.children.stream().filter(e -> "hidden".equals(e.style.get("visibility"))).count());
	}
}

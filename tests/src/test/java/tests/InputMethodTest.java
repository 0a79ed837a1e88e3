/*
 * Checks input method composition against a Swing text field. A frame holds two fields in a
 * two-row grid, and clicking the upper one must focus it and give page focus to a transparent
 * textarea that is writable and positioned. A composition not yet committed posts an event with no
 * committed characters, and a committed one puts its text into the field. With
 * Page.compositionEnabled off, focusing the lower field leaves the textarea marked readonly.
 */
package tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputMethodEvent;
import java.awt.event.InputMethodListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import host.Driver;
import host.Element;
import host.Page;

public class InputMethodTest
{
	@Test
	public void compositionReachesTheFocusedSwingField() throws Exception
	{
		// Only field[0] gets the listener that collects events.
		JTextField[] field = new JTextField[2];
		List<InputMethodEvent> events = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			JFrame frame = new JFrame("IME");
			field[0] = new JTextField(20);
			field[0].addInputMethodListener(new InputMethodListener() {
				public void inputMethodTextChanged(InputMethodEvent e) { events.add(e); }
				public void caretPositionChanged(InputMethodEvent e) { }
			});
			field[1] = new JTextField(20);
			frame.setLayout(new java.awt.GridLayout(2, 1));
			frame.add(field[0]);
			frame.add(field[1]);
			frame.setBounds(10, 10, 300, 100);
			frame.setVisible(true);
		});
		Driver.waitIdle();
		// With the frame from y 10 to 110, y 50 falls in the upper field and y 90 later falls in
		// the lower one.
		Driver.press(100, 50, Driver.LEFT);
		Driver.release(100, 50, Driver.LEFT);
		Driver.waitIdle();
		assertTrue(field[0].isFocusOwner());
		// The hidden input is picked out as the textarea whose opacity is "0".
		Element input = Driver.find(e -> "textarea".equals(e.tag) && "0".equals(e.style.get("opacity")));
		assertEquals(input, Page.focused);
		assertFalse(input.attributes.containsKey("readonly"));
		assertTrue(input.style.containsKey("left"));

		// Passing false leaves the composition uncommitted, so its first event carries 0 committed
		// characters.
		Driver.compose("\u304b", false);
		Driver.waitIdle();
		assertEquals(0, events.get(0).getCommittedCharacterCount());
		Driver.compose("\u6f22", true);
		Driver.waitIdle();
		assertEquals("\u6f22", field[0].getText());

		// with composition off, activation leaves the input element as the last field left it
		Page.compositionEnabled = false;
		Driver.press(100, 90, Driver.LEFT);
		Driver.release(100, 90, Driver.LEFT);
		Driver.waitIdle();
		assertTrue(field[1].isFocusOwner());
		assertTrue(input.attributes.containsKey("readonly"));
	}
}

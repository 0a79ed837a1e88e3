/*
 * Checks key delivery to AWT. A key sent before the frame is shown reaches no listener. After a
 * click on the canvas puts page focus on the display's first child, typing "a" gives the canvas
 * pressed, typed and released events in that order. The typed event carries the character and an
 * undefined key code.
 */
package tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Canvas;
import java.awt.Frame;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import host.Driver;
import host.Page;

public class KeyboardTest
{
	@Test
	public void keysReachTheFocusedComponentAndAreDroppedWithoutFocus()
	{
		List<KeyEvent> keys = new ArrayList<>();
		Frame frame = new Frame("Keys");
		frame.setLayout(null);
		Canvas canvas = new Canvas();
		canvas.setBounds(20, 40, 100, 80);
		canvas.addKeyListener(new KeyAdapter() {
			@Override public void keyPressed(KeyEvent e) { keys.add(e); }
			@Override public void keyTyped(KeyEvent e) { keys.add(e); }
			@Override public void keyReleased(KeyEvent e) { keys.add(e); }
		});
		frame.add(canvas);
		frame.setBounds(10, 10, 300, 200);

		// The frame is not yet visible, so this keydown must not reach the canvas listener.
		Driver.key("keydown", KeyEvent.VK_A, 'a', 0);
		Driver.waitIdle();
		assertTrue(keys.isEmpty());

		frame.setVisible(true);
		Driver.waitIdle();
		// (40,60) lies inside the canvas at page (30,50)-(130,130), so this click focuses it.
		Driver.press(40, 60, Driver.LEFT);
		Driver.release(40, 60, Driver.LEFT);
		Driver.waitIdle();
		assertEquals(Page.display.children.get(0), Page.focused);
		Driver.type("a");
		Driver.waitIdle();
		assertEquals(3, keys.size());
		assertEquals(KeyEvent.KEY_PRESSED, keys.get(0).getID());
		assertEquals(KeyEvent.VK_A, keys.get(0).getKeyCode());
		assertEquals(KeyEvent.KEY_TYPED, keys.get(1).getID());
		assertEquals('a', keys.get(1).getKeyChar());
		// In AWT a KEY_TYPED event holds the character and always has VK_UNDEFINED as its key
		// code.
		assertEquals(KeyEvent.VK_UNDEFINED, keys.get(1).getKeyCode());
		assertEquals(KeyEvent.KEY_RELEASED, keys.get(2).getID());
		frame.dispose();
	}
}

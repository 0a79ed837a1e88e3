/*
 * Checks how AWT and Swing cursors become the CSS cursor style of page elements. The first test
 * sets a predefined hand cursor and then a custom image cursor on a heavyweight Canvas, and reads
 * the style of the element that wraps its canvas element. The custom cursor is expected as a PNG
 * data URL followed by its hot spot, and that PNG is decoded to check its pixels. The second test
 * puts a hand cursor on a Swing button and expects the frame's element to show it once the pointer
 * is over the button.
 */
package tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Canvas;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Base64;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

import host.Driver;
import host.Element;

public class CursorTest
{
	@Test
	public void standardAndCustomCursorsBecomeTheElementsCssCursor() throws Exception
	{
		Frame frame = new Frame("Cursors");
		frame.setLayout(null);
		Canvas canvas = new Canvas();
		canvas.setBounds(20, 40, 100, 80);
		frame.add(canvas);
		frame.setBounds(10, 10, 300, 200);
		frame.setVisible(true);
		Driver.waitIdle();
		// Frame at (10,10) plus canvas at (20,40) puts the canvas at page (30,50)-(130,130), so
		// (40,60) is inside it.
		Driver.move(40, 60, 0);
		Driver.waitIdle();
		// The cursor style is read from the parent of the canvas element, not from the canvas
		// element itself.
		Element canvasDiv = Driver.find(e -> "canvas".equals(e.tag) && e.owner == canvas.getPeer()).parent;

		canvas.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		assertEquals("pointer", canvasDiv.style.get("cursor"));

		// Only pixel (3,4) is made opaque red and the rest stays fully transparent. The hot spot
		// is that same pixel, so the CSS must end in "3 4, auto".
		BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
		image.setRGB(3, 4, 0xffff0000);
		canvas.setCursor(Toolkit.getDefaultToolkit().createCustomCursor(image, new Point(3, 4), "dot"));
		String css = canvasDiv.style.get("cursor");
		assertTrue(css, css.startsWith("url(data:image/png;base64,") && css.endsWith(") 3 4, auto"));
		// The base64 text runs from just after the prefix to the first ')'. Base64 has no ')'
		// character, so that is where the URL ends.
		String data = css.substring("url(data:image/png;base64,".length(), css.indexOf(')'));
		BufferedImage shown = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(data)));
		assertEquals(0xffff0000, shown.getRGB(3, 4));
		// The untouched pixel (0,0) must have alpha 0, which shows the PNG keeps transparency.
		assertEquals(0, shown.getRGB(0, 0) >>> 24);
		frame.dispose();
	}

	@Test
	public void aSwingButtonsHandCursorShowsOnItsFrameUnderThePointer() throws Exception
	{
		// One-element arrays let the lambda, which runs on the event thread through invokeAndWait,
		// hand the components back to the test thread.
		JFrame[] frame = new JFrame[1];
		JButton[] button = new JButton[1];
		SwingUtilities.invokeAndWait(() -> {
			frame[0] = new JFrame("Swing cursors");
			button[0] = new JButton("Link");
			button[0].setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			frame[0].add(button[0]);
			frame[0].setBounds(10, 10, 300, 200);
			frame[0].setVisible(true);
		});
		Driver.waitIdle();
		Point p = button[0].getLocationOnScreen();
		// Moving 10 pixels right and down from the button's top-left corner puts the pointer
		// inside the button.
		Driver.move(p.x + 10, p.y + 10, 0);
		Driver.waitIdle();

		// The cursor is expected on the element owned by the frame's peer, not on an element of
		// the button. Driver.dom() serves only as the failure message.
		Element window = Driver.find(e -> e.owner == frame[0].getPeer());
		assertEquals(Driver.dom(), "pointer", window.style.get("cursor"));
		frame[0].dispose();
	}
}

/*
 * Checks that Desktop reports browse and open as supported and mail and edit as not. Browsing a
 * URI and opening a file are expected in Page.opened in call order, the URI as its text and the
 * file as its path. Toolkit.beep is expected to count one beep on Page.
 */
package tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Desktop;
import java.awt.Toolkit;
import java.io.File;
import java.net.URI;
import java.util.Arrays;

import org.junit.Test;

import host.Page;

public class DesktopTest
{
	@Test
	public void browseOpenAndBeepReachThePage() throws Exception
	{
		Desktop desktop = Desktop.getDesktop();
		assertTrue(desktop.isSupported(Desktop.Action.BROWSE));
		assertTrue(desktop.isSupported(Desktop.Action.OPEN));
		assertFalse(desktop.isSupported(Desktop.Action.MAIL));
		assertFalse(desktop.isSupported(Desktop.Action.EDIT));
		File file = File.createTempFile("doc", ".txt");
		desktop.browse(new URI("http://example.test/page"));
		desktop.open(file);
		assertEquals(Arrays.asList("http://example.test/page", file.getPath()), Page.opened);
		Toolkit.getDefaultToolkit().beep();
		// Page.beeps is static, so exactly 1 holds only if nothing else in the same run has
		// beeped.
		assertEquals(1, Page.beeps);
	}
}

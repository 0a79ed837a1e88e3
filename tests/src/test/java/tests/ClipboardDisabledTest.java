/*
 * Checks that with Page.enableSystemClipboard off, the Java system clipboard and the page's
 * clipboard stay apart. Text set in Java does not show up as the page's clipboard text, and a copy
 * made on the page leaves the Java contents as they were.
 */
package tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;

import org.junit.Test;

import host.Driver;
import host.Page;

public class ClipboardDisabledTest
{
	@Test
	public void contentsStayInsideJava() throws Exception
	{
		// This is a static flag, set before the clipboard is fetched and not reset by this test.
		Page.enableSystemClipboard = false;
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		clipboard.setContents(new StringSelection("java only"), null);
		assertNull(Driver.clipboardText());
		Driver.copy("from the page", null, null);
		Driver.waitIdle();
		assertEquals("java only", clipboard.getContents(null).getTransferData(DataFlavor.stringFlavor));
	}
}

/*
 * Checks that with the page clipboard left on, text set through the Java system clipboard reads
 * back as the page's clipboard text. It also checks that text copied on the page reads back
 * through the Java clipboard as its string flavor.
 */
package tests;

import static org.junit.Assert.assertEquals;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;

import org.junit.Test;

import host.Driver;

/** The browser clipboard enabled, as the page sets it by default. */
public class ClipboardTest
{
	@Test
	public void textCrossesBothWaysWithTheBrowserClipboard() throws Exception
	{
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		// The accented characters in both strings check that non-ASCII text survives each
		// direction unchanged.
		clipboard.setContents(new StringSelection("from Java \u00e9"), null);
		assertEquals("from Java \u00e9", Driver.clipboardText());

		Driver.copy("from the page \u00fc", null, null);
		Driver.waitIdle();
		assertEquals("from the page \u00fc", clipboard.getContents(null).getTransferData(DataFlavor.stringFlavor));
	}
}

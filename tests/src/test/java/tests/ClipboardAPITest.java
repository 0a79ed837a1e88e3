/*
 * Moves text, PNG images and HTML both ways between the toolkit's system clipboard and the page's
 * clipboard. Driver.copy acts as a person copying on the page, and Driver.waitIdle lets the page
 * events it queued run before the Java side reads. The tests also check the format list and what
 * happens when the page regains the focus.
 */
package tests;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;

import host.Driver;
import host.Page;

public class ClipboardAPITest
{
	static Clipboard clipboard;

	@BeforeClass
	public static void start()
	{
		// Set before the system clipboard is first fetched, because the runtime reads page
		// settings when it starts.
		Page.enableClipboardAPI = true;
		clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
	}

	static BufferedImage picture()
	{
		// 3 by 2 pixels; one set pixel has alpha 0x80, so a round trip also checks that partial
		// alpha is kept.
		BufferedImage image = new BufferedImage(3, 2, BufferedImage.TYPE_INT_ARGB);
		image.setRGB(0, 0, 0xffff0000);
		image.setRGB(2, 1, 0x800000ff);
		return image;
	}

	@Test
	public void textAndImagesCrossBothWaysAsTextAndPng() throws Exception
	{
		clipboard.setContents(new StringSelection("java text"), null);
		assertEquals("java text", Driver.clipboardText());

		clipboard.setContents(new Transferable() {
			public DataFlavor[] getTransferDataFlavors() { return new DataFlavor[] { DataFlavor.imageFlavor }; }
			public boolean isDataFlavorSupported(DataFlavor f) { return DataFlavor.imageFlavor.equals(f); }
			public Object getTransferData(DataFlavor f) { return picture(); }
		}, null);
		BufferedImage onPage = ImageIO.read(new ByteArrayInputStream(Page.clipboard.png));
		assertEquals(0xffff0000, onPage.getRGB(0, 0));
		assertEquals(0x800000ff, onPage.getRGB(2, 1));
		// A copy of an image alone makes a new item whose text is null.
		assertEquals(null, Page.clipboard.text);

		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(picture(), "png", png);
		Driver.copy("page text", null, png.toByteArray());
		Driver.waitIdle();
		assertEquals("page text", clipboard.getContents(null).getTransferData(DataFlavor.stringFlavor));
		BufferedImage back = toBuffered((Image) clipboard.getContents(null).getTransferData(DataFlavor.imageFlavor));
		assertEquals(0xffff0000, back.getRGB(0, 0));
		assertEquals(0x800000ff, back.getRGB(2, 1));
	}

	static BufferedImage toBuffered(Image image)
	{
		// getTransferData gives an Image, so it is drawn into an ARGB BufferedImage to read its
		// pixels.
		BufferedImage out = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_ARGB);
		out.createGraphics().drawImage(image, 0, 0, null);
		return out;
	}

	@Test
	public void htmlCrossesBothWays() throws Exception
	{
		DataFlavor html = DataFlavor.allHtmlFlavor;
		clipboard.setContents(new Transferable() {
			public DataFlavor[] getTransferDataFlavors() { return new DataFlavor[] { html }; }
			public boolean isDataFlavorSupported(DataFlavor f) { return html.equals(f); }
			public Object getTransferData(DataFlavor f) { return "<b>bold</b>"; }
		}, null);
		assertEquals("<b>bold</b>", Page.clipboard.html);
		Driver.copy(null, "<i>page</i>", null);
		Driver.waitIdle();
		// Only containment is checked: the HTML the Java side gets need not equal the copied
		// markup exactly.
		assertTrue(clipboard.getContents(null).getTransferData(html).toString().contains("<i>page</i>"));
	}

	static long[] formats()
	{
		// Reads the format list through a private method of the clipboard class by reflection.
		return (long[]) host.Private.call(clipboard, com.calreto.cheerpj.CheerpJClipboardAPI.class, "getClipboardFormats");
	}

	@Test
	public void formatListHoldsOnlyTheFormatsPresentInTheOrderTextHtmlImage() throws Exception
	{
		Driver.copy("only text", null, null);
		Driver.waitIdle();
		assertTrue(clipboard.isDataFlavorAvailable(DataFlavor.stringFlavor));
		assertFalse(clipboard.isDataFlavorAvailable(DataFlavor.imageFlavor));
		assertFalse(clipboard.isDataFlavorAvailable(DataFlavor.allHtmlFlavor));
		Driver.copy("text", null, new byte[] { 1 });
		assertArrayEquals(new long[] { 11, 13 }, formats());
		Driver.copy("text", "<p>html</p>", new byte[] { 1 });
		// Adding HTML inserts a third code between the two from the text and image copy.
		assertArrayEquals(new long[] { 11, 17, 13 }, formats());
	}

	@Test
	public void pageRegainingFocusTakesWhatAPersonCopiedMeanwhile() throws Exception
	{
		// Java's clipboard is set to "old" first, so "new" can only come from the page's copy
		// after the focus returns.
		clipboard.setContents(new StringSelection("old"), null);
		Driver.copy("new", null, null);
		// Regaining the focus runs the page's focus listeners; waitIdle lets their events finish
		// before the read.
		Driver.focusPage();
		Driver.waitIdle();
		assertEquals("new", clipboard.getContents(null).getTransferData(DataFlavor.stringFlavor));
		assertArrayEquals(new String[] { "new" }, new String[] { Driver.clipboardText() });
	}
}

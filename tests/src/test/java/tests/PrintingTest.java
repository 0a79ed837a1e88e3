/*
 * Prints through the standard PrinterJob API and checks what the page's host receives. Each
 * printed page lands in Page.printed as text whose part after the first comma is Base64 image
 * data, which printedPage decodes. Tests clear that list before printing and draw colored
 * rectangles at known points. They then sample the decoded image at 300 dpi through px to check
 * page size, order, orientation and progress messages.
 */
package tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Base64;

import javax.imageio.ImageIO;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;

import org.junit.Test;

import com.calreto.print.WebPrintService;
import com.calreto.print.WebPrinterJob;

import host.Page;

public class PrintingTest
{
	@Test
	public void twoPagesBecomeTwoA4PngsAt300DpiInOrder() throws Exception
	{
		Page.printed.clear();
		PrinterJob job = PrinterJob.getPrinterJob();
		assertTrue(job instanceof WebPrinterJob);
		// the browser's service prints on ISO A4, 595.28 by 841.89 points
		PageFormat a4 = job.defaultPage();
		Color[] colors = { Color.RED, Color.BLUE };
		job.setPrintable((g, format, index) -> {
			if (index > 1)
				return Printable.NO_SUCH_PAGE;
			g.setColor(colors[index]);
			g.fillRect(100, 100, 200, 200);
			return Printable.PAGE_EXISTS;
		}, a4);
		job.print();

		assertEquals(2, Page.printed.size());
		for (int i = 0; i < 2; i++) {
			BufferedImage page = printedPage(i);
			// 595.28 and 841.89 points at 300/72 pixels per point are 2480.3 and 3507.9, truncated
			// to 2480 and 3507.
			assertEquals(2480, page.getWidth());
			assertEquals(3507, page.getHeight());
			// Point 200, the middle of the 100..300 rectangle, is pixel 833; pixel 1500 is 360
			// points, outside the rectangle, so it must stay white.
			assertEquals(colors[i].getRGB(), page.getRGB(200 * 300 / 72, 200 * 300 / 72));
			assertEquals(Color.WHITE.getRGB(), page.getRGB(1500, 1500));
		}
		assertTrue(Page.statusMessages.contains("Printing page 1 ..."));
		assertTrue(Page.statusMessages.contains("Printing page 2 ..."));
		// Besides the start message, some whole percentage of progress for page 2 must have been
		// reported.
		assertTrue(Page.statusMessages.toString(), Page.statusMessages.stream().anyMatch(m -> m.matches("Printing page 2 [1-9][0-9]*%")));
	}

	static BufferedImage printedPage(int index) throws Exception
	{
		String url = Page.printed.get(index);
		// Decodes everything after the first comma as Base64 and reads the bytes as an image.
		return ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(url.substring(url.indexOf(',') + 1))));
	}

	/** 300 dpi pixels of a point on the page. */
	static int px(double points)
	{
		return (int) (points * 300 / 72);
	}

	@Test
	public void pagesComeOutTheRightWayUp() throws Exception
	{
		Page.printed.clear();
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable((g, format, index) -> {
			if (index > 0)
				return Printable.NO_SUCH_PAGE;
			g.setColor(Color.RED);
			g.fillRect(100, 75, 100, 10);
			g.setColor(Color.BLUE);
			g.fillRect(100, 755, 100, 10);
			return Printable.PAGE_EXISTS;
		});
		job.print();

		BufferedImage page = printedPage(0);
		// Red is drawn near the top and blue near the bottom, so sampling at px(80) and px(760)
		// fails if the page came out flipped vertically.
		assertEquals(Color.RED.getRGB(), page.getRGB(px(150), px(80)));
		assertEquals(Color.BLUE.getRGB(), page.getRGB(px(150), px(760)));
	}

	@Test
	public void aLandscapePageIsDrawnRotatedOntoThePaper() throws Exception
	{
		Page.printed.clear();
		PrinterJob job = PrinterJob.getPrinterJob();
		PageFormat landscape = job.defaultPage();
		landscape.setOrientation(PageFormat.LANDSCAPE);
		Book book = new Book();
		book.append((g, format, index) -> {
			g.setColor(Color.RED);
			g.fillRect(600, 100, 20, 20);
			return Printable.PAGE_EXISTS;
		}, landscape);
		job.setPageable(book);
		job.print();

		BufferedImage page = printedPage(0);
		// The image keeps the paper's own width and height, not the landscape-swapped ones.
		assertEquals(px(landscape.getPaper().getWidth()), page.getWidth());
		assertEquals(px(landscape.getPaper().getHeight()), page.getHeight());
		// getMatrix maps the page point (610,110), inside the red square, to where it lies on the
		// paper.
		Point2D onPaper = new AffineTransform(landscape.getMatrix()).transform(new Point2D.Double(610, 110), null);
		assertEquals(Color.RED.getRGB(), page.getRGB(px(onPaper.getX()), px(onPaper.getY())));
	}

	@Test
	public void aJobPrintedTwiceHandsOverOnlyItsNewPages() throws Exception
	{
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable((g, format, index) -> index == 0 ? Printable.PAGE_EXISTS : Printable.NO_SUCH_PAGE);
		for (int run = 0; run < 2; run++) {
			// Cleared on each run, so a second print that resent the first run's page would show
			// two entries.
			Page.printed.clear();
			job.print();
			assertEquals(1, Page.printed.size());
		}
	}

	@Test
	public void theBrowsersServiceIsTheDefault()
	{
		PrintService service = PrintServiceLookup.lookupDefaultPrintService();
		assertTrue(String.valueOf(service), service instanceof WebPrintService);
	}
}

package tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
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
			String url = Page.printed.get(i);
			BufferedImage page = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(url.substring(url.indexOf(',') + 1))));
			assertEquals(2480, page.getWidth());
			assertEquals(3507, page.getHeight());
			assertEquals(colors[i].getRGB(), page.getRGB(200 * 300 / 72, 200 * 300 / 72));
			assertEquals(Color.WHITE.getRGB(), page.getRGB(1500, 1500));
		}
		assertTrue(Page.statusMessages.contains("Printing page 1 ..."));
		assertTrue(Page.statusMessages.contains("Printing page 2 ..."));
		assertTrue(Page.statusMessages.toString(), Page.statusMessages.stream().anyMatch(m -> m.matches("Printing page 2 [1-9][0-9]*%")));
	}

	@Test
	public void theBrowsersServiceIsTheDefault()
	{
		PrintService service = PrintServiceLookup.lookupDefaultPrintService();
		assertTrue(String.valueOf(service), service instanceof WebPrintService);
	}
}

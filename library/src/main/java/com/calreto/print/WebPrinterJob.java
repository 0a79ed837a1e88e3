/*
 * Prints by rasterizing each page at 300 dpi into a native canvas, turning each finished page into
 * a PNG object and handing the whole list to outputDocument at the end. Calls must come in the
 * order startDoc, then for each page startPage, printBand per band and endPage, then endDoc.
 * startPage creates the canvas that printBand paints into and endPage consumes, and currentCanvas,
 * curPageId and curPageHeight carry the page state between these calls.
 */
package com.calreto.print;

import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.ArrayList;

import javax.print.PrintService;

import sun.print.RasterPrinterJob;

public class WebPrinterJob extends RasterPrinterJob
{
	/**
	 * Canvas of the page in progress; null before the first startPage and after each endPage.
	 */
	Object currentCanvas;
	/**
	 * PNG objects from makePng, one per finished page in page order; cleared by startDoc.
	 */
	ArrayList<Object> pngUrls = new ArrayList<Object>();
	int curPageId = 0;
	int curPageHeight = 0;
	static native Object createCanvas(int w, int h);
	static native void paintToCanvas(Object canvas, byte[] imageBuf, int x, int y, int width, int height);
	static native Object makePng(Object canvas);
	static native void outputDocument(Object[] pngs);
	static native void flashStatus(String statusMessage);
	/**
	 * Binds the job to the shared lookup's default service; a PrinterException here is ignored.
	 */
	public WebPrinterJob()
	{
		try {
			setPrintService(WebPrintServiceLookup.getInstance().getDefaultPrintService());
		} catch (PrinterException e) {
		}
	}
	/**
	 * Builds a new WebPrintService on each call rather than returning the one set in the
	 * constructor.
	 */
	@Override
	public PrintService getPrintService()
	{
		return WebPrintServiceLookup.getInstance().getDefaultPrintService();
	}
	@Override
    protected void abortDoc()
    {
    }
    @Override
    protected void endDoc()
    {
		outputDocument(pngUrls.toArray());
    }
    @Override
    protected void startDoc()
    {
		pngUrls.clear();
    }
    @Override
    protected void printBand(byte[] imageBuf, int x, int y, int w, int h)
    {
		// The percentage is the band's bottom edge over the page height; a band at y 1750 with h
		// 1754 on a 3508-pixel page gives 99. It needs startPage to have set a nonzero
		// curPageHeight.
		flashStatus("Printing page "+curPageId+" "+(y+h)*100/curPageHeight+"%");
		paintToCanvas(currentCanvas, imageBuf, x, y, w, h);
		//In case we are painting a lot, give opportunity to other threads to progress
		Thread.yield();
    }
    @Override
    protected void startPage(PageFormat format, Printable painter, int index, boolean paperChanged)
    {
		// The paper's points (1/72 inch) converted to pixels at 300 dpi, for example A4 at 595x842 pt
		// gives 2479x3508.
		int width = (int)(format.getPaper().getWidth()*getXRes()/72);
		int height = (int)(format.getPaper().getHeight()*getYRes()/72);
		curPageId = index+1;
		curPageHeight = height;
		flashStatus("Printing page "+curPageId+" ...");
		currentCanvas = createCanvas(width, height);
		//In case we are painting a lot, give opportunity to other threads to progress
		Thread.yield();
    }
    /**
     * Appends this page's PNG in page order and clears currentCanvas until the next startPage.
     */
    @Override
    protected void endPage(PageFormat format, Printable painter, int index)
    {
    	Object png = makePng(currentCanvas);
		pngUrls.add(png);
		currentCanvas = null;
    }
    @Override
    protected double getPhysicalPageWidth(Paper p)
    {
        return p.getWidth();
    }
    @Override
    protected double getPhysicalPageHeight(Paper p)
    {
        return p.getHeight();
    }
    /**
     * The printable area starts at the paper's corner while its size is the imageable size, so the
     * Paper's imageable offsets are not used.
     */
    @Override
    protected double getPhysicalPrintableX(Paper p)
    {
        return 0;
    }
    @Override
    protected double getPhysicalPrintableY(Paper p)
    {
        return 0;
    }
    @Override
    protected double getPhysicalPrintableWidth(Paper p)
    {
        return p.getImageableWidth();
    }
    @Override
    protected double getPhysicalPrintableHeight(Paper p)
    {
        return p.getImageableHeight();
    }
    /**
     * Fixed at 300 dpi in both directions; startPage sizes the canvas from these.
     */
    @Override
	protected double getXRes()
	{
		return 300;
	}
    @Override
	protected double getYRes()
	{
		return 300;
	}
    /**
     * Accepts at once without showing anything, so printing always proceeds.
     */
    @Override
    public boolean printDialog()
    {
    	return true;
    }
}

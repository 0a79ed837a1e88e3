/*
 * Supplies print services for lookup, building one new WebPrintService per call and offering no
 * multi-document services. getInstance lazily creates a single shared lookup object, through which
 * WebPrinterJob picks its service.
 */
package com.calreto.print;

import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.AttributeSet;

public class WebPrintServiceLookup extends PrintServiceLookup
{
	static WebPrintServiceLookup instance = null;
	public static WebPrintServiceLookup getInstance()
	{
		if(instance == null)
			instance = new WebPrintServiceLookup();

		return instance;
	}
	@Override
	public PrintService getDefaultPrintService()
	{
		// Each call builds a new WebPrintService, so services from separate calls are distinct
		// objects.
		return new WebPrintService();
	}
	/**
	 * Returns null, not an empty array, whatever flavors or attributes are asked for.
	 */
	@Override
	public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] arg0, AttributeSet arg1)
	{
		return null;
	}
	@Override
	public PrintService[] getPrintServices()
	{
		PrintService[] ret = new PrintService[1];
		ret[0] = new WebPrintService();
		return ret;
	}
	/**
	 * Ignores the requested flavor and attributes and returns the single service anyway.
	 */
	@Override
	public PrintService[] getPrintServices(DocFlavor arg0, AttributeSet arg1)
	{
		PrintService[] ret = new PrintService[1];
		ret[0] = new WebPrintService();
		return ret;
	}
}

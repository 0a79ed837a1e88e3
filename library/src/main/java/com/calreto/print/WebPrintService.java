package com.calreto.print;

import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.ServiceUIFactory;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.PrinterIsAcceptingJobs;
import javax.print.attribute.standard.PrinterState;
import javax.print.event.PrintServiceAttributeListener;

import sun.print.SunPrinterJobService;

public class WebPrintService implements PrintService, SunPrinterJobService
{
	/**
	 * Pairs this service with WebPrinterJob alone; any other job class, subclasses included, gets
	 * false.
	 */
	@Override
	public boolean usesClass(Class c)
	{
		return c == WebPrinterJob.class;
	}
	@Override
	public String getName()
	{
		return "BrowserPrinting";
	}
	@Override
	public DocPrintJob createPrintJob()
	{
		System.out.println("TODO: WebPrintService.createPrintJob");
		return null;
	}
	@Override
	public void addPrintServiceAttributeListener(PrintServiceAttributeListener listener)
	{
		System.out.println("TODO: WebPrintService.addPrintServiceAttributeListener");
	}
	@Override
	public void removePrintServiceAttributeListener(PrintServiceAttributeListener listener)
	{
		System.out.println("TODO: WebPrintService.removePrintServiceAttributeListener");
	}
	@Override
	public PrintServiceAttributeSet getAttributes()
	{
		System.out.println("TODO: WebPrintService.getAttributes");
		return null;
	}
	/**
	 * Only PrinterIsAcceptingJobs and PrinterState get answers, always accepting and idle. The
	 * unchecked casts hold because each constant is an instance of the class asked for.
	 */
	@Override
	public <T extends PrintServiceAttribute> T getAttribute(Class<T> c)
	{
		if(c == PrinterIsAcceptingJobs.class)
			return (T)PrinterIsAcceptingJobs.ACCEPTING_JOBS;
		else if(c == PrinterState.class)
			return (T)PrinterState.IDLE;
		System.out.println("TODO: WebPrintService.getAttribute "+c);
		return null;
	}
	/**
	 * Static and shared by every instance; isDocFlavorSupported compares by identity, so only
	 * these two constant objects match, not equal flavors built separately.
	 */
	private static DocFlavor[] supportedFlavors = new DocFlavor[]{DocFlavor.SERVICE_FORMATTED.PAGEABLE, DocFlavor.SERVICE_FORMATTED.PRINTABLE};
	@Override
	public DocFlavor[] getSupportedDocFlavors()
	{
		System.out.println("TODO: WebPrintService.getSupportedDocFlavors");
		return supportedFlavors;
	}
	@Override
	public boolean isDocFlavorSupported(DocFlavor flav)
	{
		for(int i=0;i<supportedFlavors.length;i++)
			if(supportedFlavors[i]==flav)
				return true;
		System.out.println("TODO: WebPrintService.isDocFlavorSupported "+flav);
		return false;
	}
	@Override
	public Class<?>[] getSupportedAttributeCategories()
	{
		System.out.println("TODO: WebPrintService.getSupportedAttributeCategories");
		return null;
	}
	@Override
	public boolean isAttributeCategorySupported(Class<? extends Attribute> category)
	{
		System.out.println("TODO: WebPrintService.isAttributeCategorySupported");
		return false;
	}
	/**
	 * Media defaults to ISO A4; every other category logs and yields null.
	 */
	@Override
	public Object getDefaultAttributeValue(Class<? extends Attribute> category)
	{
		if(category == Media.class)
			return MediaSizeName.ISO_A4;
		System.out.println("TODO: WebPrintService.getDefaultAttributeValue "+category);
		return null;
	}
	@Override
	public Object getSupportedAttributeValues(Class<? extends Attribute> category, DocFlavor flavor, AttributeSet as)
	{
		System.out.println("TODO: WebPrintService.getSupportedAttributeValues");
		return null;
	}
	@Override
	public boolean isAttributeValueSupported(Attribute attr, DocFlavor flavor, AttributeSet as)
	{
		System.out.println("TODO: WebPrintService.isAttributeValueSupported");
		return false;
	}
	@Override
	public AttributeSet getUnsupportedAttributes(DocFlavor flavor, AttributeSet as)
	{
		System.out.println("TODO: WebPrintService.getUnsupportedAttributes");
		return null;
	}
	@Override
	public ServiceUIFactory getServiceUIFactory()
	{
		return null;
	}
}

/*
 * Maps clipboard formats between numeric ids and native names, and converts images to and from PNG
 * bytes through native encoders. Images are first drawn into a non-premultiplied sRGB
 * BufferedImage with 8-bit interleaved bands. The native side therefore sees 4 bytes per pixel in
 * R, G, B, A order, and decoded output is wrapped back in that same layout. getInstanceImpl
 * creates one shared instance lazily.
 */
package com.calreto.cheerpj;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import sun.awt.datatransfer.DataTransferer;
import sun.awt.datatransfer.ToolkitThreadBlockedHandler;

public class CheerpJDataTransferer extends DataTransferer
{
	static final String STRING_FORMAT_NAME = "STRING";
	static final String UTF8_STRING_FORMAT_NAME = "UTF8_STRING";
	static final String TEXT_FORMAT_NAME = "TEXT";
	static final String PNG_FORMAT_NAME = "PNG";
	static final String JFIF_FORMAT_NAME = "JFIF";
	static final String FILE_NAME_FORMAT_NAME = "FILE_NAME";
	static final String URI_LIST_FORMAT_NAME = "text/uri-list";
	static final String HTML_FORMAT_NAME = "HTML";

	/**
	 * Ids and names pair one to one; getNativeForFormat and getFormatForNativeAsLong must both
	 * change when a format is added.
	 */
	static final long STRING_FORMAT_ID = 10;
	static final long UTF8_STRING_FORMAT_ID = 11;
	static final long TEXT_FORMAT_ID = 12;
	static final long PNG_FORMAT_ID = 13;
	static final long JFIF_FORMAT_ID = 14;
	static final long FILE_NAME_FORMAT_ID = 15;
	static final long URI_LIST_FORMAT_ID = 16;
	static final long HTML_FORMAT_ID = 17;

	private static CheerpJDataTransferer instance;

	/**
	 * One static handler is returned by every instance.
	 */
	private static ToolkitThreadBlockedHandler handler = new CheerpJToolkitThreadBlockedHandler();

	public ToolkitThreadBlockedHandler getToolkitThreadBlockedHandler()
	{
		return handler;
	}

	private native byte[] toPng(byte[] imageData, int width, int height);
	private native byte[] fromPng(byte[] imageData, int[] outDim);

	/**
	 * The row stride is width*4 and the band offsets are 0 to 3, so pixel (x,y) starts at byte
	 * (y*width+x)*4. In a 10-pixel-wide image, pixel (2,1) starts at byte 48.
	 */
	private BufferedImage imageToBufferedImage(Image image)
	{
		ComponentColorModel cm = new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_sRGB),
						  true, false, ColorModel.TRANSLUCENT, DataBuffer.TYPE_BYTE);

		WritableRaster raster = Raster.createInterleavedRaster(DataBuffer.TYPE_BYTE,
										           image.getWidth(null),
										           image.getHeight(null),
										           image.getWidth(null) * 4,
										           4,
										           new int[] {0, 1, 2, 3},
										           null);

		BufferedImage out = new BufferedImage(cm, raster, cm.isAlphaPremultiplied(), null);

		Graphics2D g = out.createGraphics();
		g.drawImage(image, 0,0,null);
		g.dispose();

		return out;
	}

	/**
	 * The format is ignored and every image is encoded as PNG. getData returns a copy of the
	 * raster, so rawData holds w*h*4 bytes.
	 */
	protected byte[] imageToPlatformBytes(Image image, long format) throws IOException
	{
		final int w = image.getWidth(null);
		final int h = image.getHeight(null);

		final BufferedImage buf = imageToBufferedImage(image);

		final DataBufferByte byteData = (DataBufferByte)buf.getData().getDataBuffer();
		final byte[] rawData = byteData.getData();

		return toPng(rawData, w, h);
	}

	/**
	 * fromPng writes the width then the height into the array, and the buffer is declared as
	 * width*height*4 bytes. A 3x2 image gives 24 bytes. The format argument is ignored.
	 */
	protected Image platformImageBytesToImage(byte[] bytes, long format) throws IOException
	{
		int[] dimOutArray = new int[2];
		byte[] rawData = fromPng(bytes, dimOutArray);

		DataBufferByte byteData = new DataBufferByte(rawData, dimOutArray[0] * dimOutArray[1] * 4);

		ComponentColorModel cm = new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_sRGB),
						  true, false, ColorModel.TRANSLUCENT, DataBuffer.TYPE_BYTE);

		WritableRaster raster = Raster.createInterleavedRaster(byteData, dimOutArray[0], dimOutArray[1], dimOutArray[0] * 4, 4, new int[] {0, 1, 2, 3}, null);

		return new BufferedImage(cm, raster, cm.isAlphaPremultiplied(), null);
	}

	/**
	 * The whole byte array is decoded with the default charset and returned as one entry, with no
	 * splitting into several names.
	 */
	protected String[] dragQueryFile(byte[] bytes)
	{
		String fileList = new String(bytes);

		return new String[] { fileList };
	}
	
	protected ByteArrayOutputStream  convertFileListToBytes(ArrayList<String> fileList) throws IOException
	{
		return null;
	}


	/**
	 * Ids outside the table give null.
	 */
	protected String getNativeForFormat(long format)
	{
		if (format == STRING_FORMAT_ID)
			return STRING_FORMAT_NAME;
		if (format == UTF8_STRING_FORMAT_ID)
			return UTF8_STRING_FORMAT_NAME;
		if (format == TEXT_FORMAT_ID)
			return TEXT_FORMAT_NAME;
		if (format == PNG_FORMAT_ID)
			return PNG_FORMAT_NAME;
		if (format == JFIF_FORMAT_ID)
			return JFIF_FORMAT_NAME;
		if (format == FILE_NAME_FORMAT_ID)
			return FILE_NAME_FORMAT_NAME;
		if (format == URI_LIST_FORMAT_ID)
			return URI_LIST_FORMAT_NAME;
		if (format == HTML_FORMAT_ID)
			return HTML_FORMAT_NAME;

		return null;
	}

	/**
	 * Unknown names give -1 rather than null, and str must be non-null because equals is called on
	 * it.
	 */
	protected Long getFormatForNativeAsLong(String str)
	{
		if (str.equals(STRING_FORMAT_NAME))
			return STRING_FORMAT_ID;
		if (str.equals(UTF8_STRING_FORMAT_NAME))
			return UTF8_STRING_FORMAT_ID;
		if (str.equals(TEXT_FORMAT_NAME))
			return TEXT_FORMAT_ID;
		if (str.equals(PNG_FORMAT_NAME))
			return PNG_FORMAT_ID;
		if (str.equals(JFIF_FORMAT_NAME))
			return JFIF_FORMAT_ID;
		if (str.equals(FILE_NAME_FORMAT_NAME))
			return FILE_NAME_FORMAT_ID;
		if (str.equals(URI_LIST_FORMAT_NAME))
			return URI_LIST_FORMAT_ID;
		if (str.equals(HTML_FORMAT_NAME))
			return HTML_FORMAT_ID;

		return -1L;
	}

	public boolean isFileFormat(long format)
	{
		if (format == FILE_NAME_FORMAT_ID)
			return true;

		return false;
	}

	/**
	 * Only the PNG id counts as an image format; the JFIF id is reported as not an image.
	 */
	public boolean isImageFormat(long format)
	{
		if (format == PNG_FORMAT_ID)
			return true;

		//TODO: JFIF

		return false;
	}

	public boolean isLocaleDependentTextFormat(long format)
	{
		return false;
	}

	public String getDefaultUnicodeEncoding()
	{
		return null;
	}

	/**
	 * Created on the first call; later calls return the same object.
	 */
	static CheerpJDataTransferer getInstanceImpl()
	{
		if (instance == null)
			instance = new CheerpJDataTransferer();

		return instance;
	}
}

/*
 * Stand-in for the page's JavaScript host: the natives of WebPrinterJob: pages are canvases, handed to the
 * page as PNG data URLs.
 */
package com.calreto.print;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Base64;

import javax.imageio.ImageIO;

import host.Page;

public class WebPrinterJobNatives
{
	public static Object createCanvas(int w, int h)
	{
		return new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
	}

	/** A band of 3 bytes a pixel, blue, green, red, its bottom row first. */
	public static void paintToCanvas(Object canvas, byte[] imageBuf, int x, int y, int width, int height)
	{
		BufferedImage image = (BufferedImage) canvas;
		for (int row = Math.max(0, y + height - image.getHeight()); row < height; row++)
			for (int col = 0; col < width && x + col < image.getWidth(); col++) {
				int i = 3 * (row * width + col);
				image.setRGB(x + col, y + height - 1 - row, 0xff000000 | (imageBuf[i + 2] & 0xff) << 16 | (imageBuf[i + 1] & 0xff) << 8 | (imageBuf[i] & 0xff));
			}
	}

	public static Object makePng(Object canvas)
	{
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		try {
			ImageIO.write((BufferedImage) canvas, "png", png);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return "data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray());
	}

	public static void outputDocument(Object[] pngs)
	{
		for (Object png : pngs)
			Page.printed.add((String) png);
	}

	public static void flashStatus(String statusMessage)
	{
		Page.statusMessages.add(statusMessage);
	}
}

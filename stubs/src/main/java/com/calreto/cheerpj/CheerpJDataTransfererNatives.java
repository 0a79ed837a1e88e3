/*
 * Stand-in for the page's JavaScript host: the natives of CheerpJDataTransferer: PNG encoding and decoding
 * of raw pixels, 4 bytes a pixel in the order red, green, blue, alpha.
 */
package com.calreto.cheerpj;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

public class CheerpJDataTransfererNatives
{
	public static byte[] toPng(CheerpJDataTransferer t, byte[] imageData, int width, int height)
	{
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		for (int i = 0; i < width * height; i++) {
			int r = imageData[4 * i] & 0xff, g = imageData[4 * i + 1] & 0xff;
			int b = imageData[4 * i + 2] & 0xff, a = imageData[4 * i + 3] & 0xff;
			image.setRGB(i % width, i / width, a << 24 | r << 16 | g << 8 | b);
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", png);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return png.toByteArray();
	}

	public static byte[] fromPng(CheerpJDataTransferer t, byte[] imageData, int[] outDim)
	{
		BufferedImage image;
		try {
			image = ImageIO.read(new ByteArrayInputStream(imageData));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		int width = image.getWidth(), height = image.getHeight();
		outDim[0] = width;
		outDim[1] = height;
		byte[] raw = new byte[width * height * 4];
		for (int i = 0; i < width * height; i++) {
			int argb = image.getRGB(i % width, i / width);
			raw[4 * i] = (byte) (argb >> 16);
			raw[4 * i + 1] = (byte) (argb >> 8);
			raw[4 * i + 2] = (byte) argb;
			raw[4 * i + 3] = (byte) (argb >>> 24);
		}
		return raw;
	}
}

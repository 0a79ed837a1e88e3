/*
 * Stand-in for the page's JavaScript host: the natives of CheerpJCustomCursor: the cursor becomes a CSS
 * cursor, a PNG data URL of its pixels with its hot spot.
 */
package com.calreto.cheerpj;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;

import javax.imageio.ImageIO;

public class CheerpJCustomCursorNatives
{
	public static void createNativeCursor(CheerpJCustomCursor c, Image cursor, int[] pixels, int w, int h, int hotSpotX, int hotSpotY)
	{
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		image.setRGB(0, 0, w, h, pixels, 0, w);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", png);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		c.cursorData = "url(data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray()) + ") "
				+ hotSpotX + " " + hotSpotY + ", auto";
	}
}

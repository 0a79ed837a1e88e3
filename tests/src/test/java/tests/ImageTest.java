/*
 * Checks each way of drawing onto a Canvas element: an offscreen image and a volatile image drawn
 * in paint, a program's own Composite, and a two-buffer BufferStrategy. show places the canvas in
 * a new frame with a null layout. pixels reads back the pixels of the canvas element owned by the
 * canvas peer. Each test paints, waits, samples a pixel in a known region and disposes its frame.
 */
package tests;

import static org.junit.Assert.assertEquals;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Composite;
import java.awt.CompositeContext;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferStrategy;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.VolatileImage;
import java.awt.image.WritableRaster;

import org.junit.Test;

import host.Driver;

public class ImageTest
{
	/** A frame that shows the canvas at 20, 40, 100 by 60. */
	static Frame show(String title, Canvas canvas)
	{
		Frame frame = new Frame(title);
		frame.setLayout(null);
		canvas.setBounds(20, 40, 100, 60);
		frame.add(canvas);
		frame.setBounds(10, 10, 300, 200);
		frame.setVisible(true);
		Driver.waitIdle();
		return frame;
	}

	static BufferedImage pixels(Canvas canvas)
	{
		return Driver.pixels(Driver.find(e -> "canvas".equals(e.tag) && e.owner == canvas.getPeer()));
	}

	@Test
	public void offscreenAndVolatileImagesDrawOntoTheCanvas()
	{
		// The images are assigned only after the canvas is shown, so paint reads them through this
		// array.
		Image[] images = new Image[2];
		Canvas canvas = new Canvas() {
			@Override
			public void paint(Graphics g) {
				g.drawImage(images[0], 0, 0, null);
				g.drawImage(images[1], 50, 0, null);
			}
		};
		Frame frame = show("Images", canvas);

		images[0] = canvas.createImage(40, 40);
		Graphics g = images[0].getGraphics();
		g.setColor(Color.GREEN);
		g.fillRect(0, 0, 40, 40);
		VolatileImage volatileImage = canvas.createVolatileImage(40, 40);
		images[1] = volatileImage;
		g = volatileImage.getGraphics();
		g.setColor(Color.MAGENTA);
		g.fillRect(0, 0, 40, 40);
		canvas.repaint();
		Driver.waitIdle();

		BufferedImage pixels = pixels(canvas);
		// (20,20) lies in the green image drawn at 0..40, and (70,20) lies in the magenta one
		// drawn at 50..90.
		assertEquals(Color.GREEN.getRGB(), pixels.getRGB(20, 20));
		assertEquals(Color.MAGENTA.getRGB(), pixels.getRGB(70, 20));
		frame.dispose();
	}

	/** Copies the source over the canvas band by band: the canvas raster's bands are red, green, blue. */
	static class BandCopy implements Composite, CompositeContext
	{
		/**
		 * The same object serves as the Composite and as its context, and it holds no state, so
		 * dispose has nothing to release.
		 */
		public CompositeContext createContext(ColorModel src, ColorModel dst, RenderingHints hints) { return this; }
		public void dispose() {}
		/**
		 * Each destination pixel takes the source pixel's samples unchanged and ignores dstIn.
		 * Sources are read at the same x and y, so the source raster must be at least as large as
		 * dstOut.
		 */
		public void compose(Raster src, Raster dstIn, WritableRaster dstOut)
		{
			for (int y = 0; y < dstOut.getHeight(); y++)
				for (int x = 0; x < dstOut.getWidth(); x++)
					dstOut.setPixel(x, y, src.getPixel(x, y, (int[]) null));
		}
	}

	@Test
	public void aProgramsCompositeDrawsItsColorsOnTheCanvas()
	{
		Canvas canvas = new Canvas() {
			@Override
			public void paint(Graphics g) {
				((Graphics2D) g).setComposite(new BandCopy());
				g.setColor(Color.RED);
				g.fillRect(0, 0, 40, 40);
			}
		};
		Frame frame = show("Composite", canvas);
		canvas.repaint();
		Driver.waitIdle();

		// Red at (20,20), inside the 40 by 40 fill, shows the bands arrive in order, since
		// swapping red and blue would show blue here.
		assertEquals(Color.RED.getRGB(), pixels(canvas).getRGB(20, 20));
		frame.dispose();
	}

	@Test
	public void aTwoBufferStrategyShowsWhatWasDrawnOnTheCanvas()
	{
		Canvas canvas = new Canvas();
		Frame frame = show("Buffers", canvas);

		// The strategy is created after the frame is shown. The draw graphics is disposed before
		// show() puts the buffer on the canvas.
		canvas.createBufferStrategy(2);
		BufferStrategy strategy = canvas.getBufferStrategy();
		Graphics g = strategy.getDrawGraphics();
		g.setColor(Color.ORANGE);
		g.fillRect(0, 0, 100, 60);
		g.dispose();
		strategy.show();
		Driver.waitIdle();

		BufferedImage pixels = pixels(canvas);
		// (50,30) is the centre of the 100 by 60 canvas that the fill covers entirely.
		assertEquals(Color.ORANGE.getRGB(), pixels.getRGB(50, 30));
		frame.dispose();
	}
}

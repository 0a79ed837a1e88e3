/*
 * Checks that the graphics environment reports a single screen. Its bounds are the page's screen
 * size in user units (800 by 600), and its default transform scales by Page.deviceScale, here 2 on
 * both axes.
 */
package tests;

import static org.junit.Assert.assertEquals;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

import org.junit.Test;

import host.Page;

public class GraphicsEnvironmentTest
{
	@Test
	public void oneScreenOfThePageSizeScaledByTheDeviceScale()
	{
		// These static page values are set before the environment is first queried in this test.
		Page.screenWidth = 800;
		Page.screenHeight = 600;
		Page.deviceScale = 2.0;
		GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
		assertEquals(1, env.getScreenDevices().length);
		GraphicsConfiguration gc = env.getDefaultScreenDevice().getDefaultConfiguration();
		assertEquals(new Rectangle(0, 0, 800, 600), gc.getBounds());
		assertEquals(AffineTransform.getScaleInstance(2, 2), gc.getDefaultTransform());
	}
}

/*
 * Describes the display to Java2D as one raster screen with one graphics device, sized to the
 * toolkit's screen size and scaled by the surface device scale. The base environment asks for the
 * screen count and builds each device through makeScreenDevice. Each device hands out a new
 * configuration on every request, which supplies the bounds, transforms and color models used to
 * create surfaces.
 */
package com.calreto.cheerpj;

import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;

import sun.java2d.SunGraphicsEnvironment;
import sun.java2d.SurfaceManagerFactory;

public class CheerpJGraphicsEnvironment extends SunGraphicsEnvironment
{
    /**
     * Runs when the class loads, so the surface manager factory is installed before any device or
     * configuration is created.
     */
    static
    {
        SurfaceManagerFactory.setInstance(new CheerpJSurfaceManagerFactory());
    }
    private class CheerpJGraphicsConfiguration extends GraphicsConfiguration
    {
        private GraphicsDevice device;
        CheerpJGraphicsConfiguration(GraphicsDevice device)
        {
            this.device = device;
        }
        public Rectangle getBounds()
        {
            // Bounds always start at (0, 0) and take their size from the toolkit, so they follow
            // screen size changes on each call.
            Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
            return new Rectangle(size.width, size.height);
        }
        public AffineTransform getNormalizingTransform()
        {
            return new AffineTransform();
        }
        public AffineTransform getDefaultTransform()
        {
            // Maps user space to device pixels; with a device scale of 2.0, a 100-unit line covers
            // 200 pixels.
            double scale = CheerpJSurfaceData.getDeviceScale();
            return AffineTransform.getScaleInstance(scale, scale);
        }
        public ColorModel getColorModel(int transparency)
        {
            // The transparency argument is not looked at: every request gets 32-bit ARGB with
            // alpha in the top byte.
            return new DirectColorModel(32, 0xff0000, 0xff00, 0xff, 0xff000000);
        }
        public ColorModel getColorModel()
        {
            // The default model is 24-bit RGB with no alpha.
            return new DirectColorModel(24, 0xff0000, 0xff00, 0xff);
        }
        public GraphicsDevice getDevice()
        {
            return device;
        }
    }
    private class CheerpJGraphicsDevice extends GraphicsDevice
    {
        public GraphicsConfiguration getDefaultConfiguration()
        {
            // Returns a new configuration object on each call rather than a shared one.
            return new CheerpJGraphicsConfiguration(this);
        }
        public GraphicsConfiguration[] getConfigurations()
        {
            GraphicsConfiguration[] gc = new GraphicsConfiguration[1];
            gc[0] = getDefaultConfiguration();
            return gc;
        }
        public String getIDstring()
        {
            return "BrowserID";
        }
        public int getType()
        {
            return GraphicsDevice.TYPE_RASTER_SCREEN;
        }

    };
   
    public boolean isDisplayLocal()
    {
        return true;
    }
    protected GraphicsDevice makeScreenDevice(int idx)
    {
        return new CheerpJGraphicsDevice();
    }
    protected int getNumScreens()
    {
        return 1; 
    }
}

/*
 * A font manager that uses a fixed font path and reports Arial for both default platform font
 * entries. It builds its configuration from CheerpJFontConfiguration and initializes it before
 * returning; the two-flag overload returns null.
 */
package com.calreto.cheerpj;

import sun.awt.FontConfiguration;
import sun.font.SunFontManager;

public class CheerpJFontManager extends SunFontManager {
	protected String getFontPath(boolean noType1) {
		return "/lt/fonts/";
	}
	protected String[] getDefaultPlatformFont() {
		return new String[]{"Arial", "Arial"};
	}
	protected FontConfiguration createFontConfiguration() {
		FontConfiguration fc = new CheerpJFontConfiguration(this);
		fc.init();
		return fc;
	}
	public FontConfiguration createFontConfiguration(boolean preferLocaleFonts,
                                           boolean preferPropFonts) {
		return null;
	}
}

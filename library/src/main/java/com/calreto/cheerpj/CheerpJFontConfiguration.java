/*
 * A font configuration that supplies no platform mapping. Each lookup of a fallback family,
 * encoding, default charset, face name or file name returns null, and the reorder map is left
 * empty.
 */
package com.calreto.cheerpj;

import java.nio.charset.Charset;

import sun.awt.FontConfiguration;
import sun.font.SunFontManager;

public class CheerpJFontConfiguration extends FontConfiguration {
	CheerpJFontConfiguration(SunFontManager fm) {
		super(fm);
	}
	public String getFallbackFamilyName(String fontName, String defaultFallback) {
		return null;
	}
	protected void initReorderMap() {
	}
	protected String getEncoding(String awtFontName, String characterSubsetName) {
		return null;
	}
	protected Charset getDefaultFontCharset(String xlfd) {
		return null;
	}
	protected String getFaceNameFromComponentFontName(String componentFontName) {
		return null;
	}
	protected String getFileNameFromComponentFontName(String componentFontName) {
		return null;
	}
}

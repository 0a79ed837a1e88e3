/*
 * Extends the fontconfig font manager so that any font name without a known family or full-name
 * entry resolves to Monospaced or SansSerif. Plain-style results are cached under the requested
 * lowercase name, and each composite font returned gets the slot-adjusting glyph mapper if it has
 * none yet. Font configuration is built from the subclass that adds exclusion ranges.
 */
package com.calreto.cheerpj;

import java.awt.Font;
import java.lang.reflect.Field;
import java.util.Locale;

import sun.awt.FcFontManager;
import sun.awt.FontConfiguration;
import sun.font.CompositeFont;
import sun.font.Font2D;
import sun.font.FontFamily;
import sun.font.PhysicalFont;

public class CheerpJ3FontManager extends FcFontManager
{
	static final boolean verboseLog = true;
	@Override
	public Font2D findFont2D(String name, int style, int fontContext) {
		// Lowercased with the English locale so cache keys do not depend on the default locale.
		String lowerName = name.toLowerCase(Locale.ENGLISH);
		if (lowerName.equals("default"))
			name = "dialog";
		// if we don't have a family we'll need remapping
		if (FontFamily.getFamily(name) == null &&
			fullNameToFont.get(lowerName) == null) {
			// font manager is very limited in what we have available
			if (verboseLog)
				System.out.println("CheerpJ: Font rempping for " + name);
			// Only the exact name "Lucida Console" maps to Monospaced; every other unknown name,
			// such as "Arial", maps to SansSerif.
			if (name.equals("Lucida Console"))
				name = "Monospaced";
			else
				name = "SansSerif";
		}
		Font2D ret = super.findFont2D(name, style, fontContext);
		// The cache key is the name as requested, so a remapped "Arial" stores the SansSerif font
		// under "arial" and later plain lookups of that name find an entry.
		if (style == Font.PLAIN)
			fullNameToFont.put(lowerName, ret);
		if (ret instanceof CompositeFont)
			replaceMapper((CompositeFont)ret);
		return ret;
	}
	
	/**
	 * Installs the mapper only when the font has none yet, so a mapper already created is kept;
	 * reflection failures leave the font unchanged.
	 */
	void replaceMapper(CompositeFont font)
	{
		try {
			Field f2d_mapper = Font2D.class.getDeclaredField("mapper");
			f2d_mapper.setAccessible(true);
			Object old = f2d_mapper.get(font);
			if (old == null)
				f2d_mapper.set(font, new CheerpJ3CompositeGlyphMapper(font));
		} catch (Throwable t) { }
	}

	/**
	 * Logs the request and returns null instead of loading any deferred font.
	 */
	public PhysicalFont findJREDeferredFont(String name, int style) {
		System.out.println("CheerpJ: Unexpected deferred font for "  + name);
		return null;
	}

	/**
	 * Logs the call and skips loading all deferred fonts.
	 */
	protected synchronized void initialiseDeferredFonts() {
		System.out.println("CheerpJ: Unexpected initialization of all fonts");
	}
	/**
	 * Both factory methods run init and throw InternalError when it fails, so callers never get an
	 * uninitialized configuration.
	 */
	protected FontConfiguration createFontConfiguration() {
		CheerpJ3FcFontConfiguration fc = new CheerpJ3FcFontConfiguration(this);
		if (fc.init()) {
			return fc;
		} else {
			throw new InternalError("failed to initialize fontconfig");
		}
	}
	public FontConfiguration createFontConfiguration(boolean preferLocaleFonts,
			boolean preferPropFonts)
	{
		CheerpJ3FcFontConfiguration fc = new CheerpJ3FcFontConfiguration(this,
																		 preferLocaleFonts,
																		 preferPropFonts);
		if (fc.init()) {
			return fc;
		} else {
			throw new InternalError("failed to initialize fontconfig");
		}
	}
}

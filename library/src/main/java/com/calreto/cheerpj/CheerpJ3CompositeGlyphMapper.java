/*
 * Wraps the composite font glyph mapper so that each lookup runs while the font's private
 * numMetricsSlots field is set to its full slot count, then puts the old value back. The field is
 * found once by reflection in the constructor, and every override brackets the superclass call
 * with replaceValue and restoreValue.
 */
package com.calreto.cheerpj;

import java.lang.reflect.Field;

import sun.font.CompositeFont;
import sun.font.CompositeGlyphMapper;

class CheerpJ3CompositeGlyphMapper extends CompositeGlyphMapper
{
	CompositeFont font;
	/**
	 * Stays null when the reflective lookup fails, and every later access then fails inside a
	 * catch and is skipped.
	 */
	Field numMetricsSlotField;

	public CheerpJ3CompositeGlyphMapper(CompositeFont font)
	{
		super(font);
		this.font = font;
		try {
			numMetricsSlotField = CompositeFont.class.getDeclaredField("numMetricsSlots");
			numMetricsSlotField.setAccessible(true);
		} catch (Throwable t) { }
	}

	/**
	 * Returns the previous numMetricsSlots value, or 0 when reading fails, in which case nothing
	 * was changed.
	 */
	private int replaceValue()
	{
		int ret = 0;
		try {
			ret = numMetricsSlotField.getInt(font);
			numMetricsSlotField.setInt(font, font.getNumSlots());
		} catch (Throwable t) { }
		return ret;
	}

	/**
	 * Zero is taken to mean nothing was replaced, so a real stored value of 0 is not written back.
	 */
	private void restoreValue(int v)
	{
		if (v == 0)
			return;
		try {
			numMetricsSlotField.setInt(font, v);
		} catch (Throwable t) { }
	}

	@Override
	public int charToGlyph(int unicode)
	{
		int old = replaceValue();
		int ret = super.charToGlyph(unicode);
		restoreValue(old);
		return ret;
	}

	@Override
	public int charToGlyph(char unicode)
	{
		int old = replaceValue();
		int ret = super.charToGlyph(unicode);
		restoreValue(old);
		return ret;
	}

	@Override
	public boolean charsToGlyphsNS(int n, char[] unicodes, int[] glyphs)
	{
		int old = replaceValue();
		boolean ret = super.charsToGlyphsNS(n, unicodes, glyphs);
		restoreValue(old);
		return ret;
	}

	@Override
	public void charsToGlyphs(int n, char[] unicodes, int[] glyphs)
	{
		int old = replaceValue();
		super.charsToGlyphs(n, unicodes, glyphs);
		restoreValue(old);
	}

	@Override
	public void charsToGlyphs(int n, int[] unicodes, int[] glyphs)
	{
		int old = replaceValue();
		super.charsToGlyphs(n, unicodes, glyphs);
		restoreValue(old);
	}
}

/*
 * Stand-in for the page's JavaScript host: the natives of CheerpJ3FcFontConfiguration.
 */
package com.calreto.cheerpj;

public class CheerpJ3FcFontConfigurationNatives
{
	/** The page excludes no character range from any font file. */
	public static int[] getExclusionRanges(String filename)
	{
		return new int[0];
	}
}

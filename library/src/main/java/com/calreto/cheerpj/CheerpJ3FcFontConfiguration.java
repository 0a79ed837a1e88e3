/*
 * Adjusts the fontconfig-based composite font descriptors by asking native code for each component
 * file's exclusion ranges and rebuilding every descriptor with those ranges. The parent builds the
 * descriptors first and this class replaces each entry in place in the returned array.
 */
package com.calreto.cheerpj;

import java.util.ArrayList;

import sun.awt.FcFontManager;
import sun.font.CompositeFontDescriptor;
import sun.font.FcFontConfiguration;

class CheerpJ3FcFontConfiguration extends FcFontConfiguration
{
	public CheerpJ3FcFontConfiguration(FcFontManager fm) {
		super(fm);
	}
	public CheerpJ3FcFontConfiguration(FcFontManager fm,
			boolean preferLocaleFonts, boolean preferPropFonts) {
		super(fm, preferLocaleFonts, preferPropFonts);
	}
	@Override
	public CompositeFontDescriptor[] get2DCompositeFontInfo()
	{
		// Each descriptor keeps its face name, core component count and file names; only its
		// exclusion data is replaced.
		CompositeFontDescriptor[] descriptors = super.get2DCompositeFontInfo();
		for (int i = 0; i < descriptors.length; i++)
		{
			CompositeFontDescriptor desc = descriptors[i];
			String[] componentFileNames = desc.getComponentFileNames();
			int numClusters = componentFileNames.length;
			// first get exclusion ranges
			ArrayList<int[]> exclusionRanges = new ArrayList<>();
			for (int k = 0; k < numClusters; k++)
			{
				exclusionRanges.add(getExclusionRanges(componentFileNames[k]));
			}

			// Limits are running totals of the range array lengths, so lengths 4, 0 and 2 give
			// limits 4, 4 and 6 and a flattened array of 6 ints.
			int[] exclusionRangeLimits = new int[numClusters];
			int accum = 0;
			int k = 0;
			for (int[] e : exclusionRanges) {
				accum += e.length;
				exclusionRangeLimits[k++] = accum;
			}
			int[] exclusionRangesFlattened = new int[accum];
			accum = 0;
			// Copies the per-component arrays back to back in the same order as the limits, so
			// component k's ranges end at exclusionRangeLimits[k].
			for (int[] e : exclusionRanges) {
				System.arraycopy(e, 0, exclusionRangesFlattened, accum, e.length);
				accum += e.length;
			}
			descriptors[i] = new CompositeFontDescriptor
			(
				desc.getFaceName(),
				desc.getCoreComponentCount(),
				// component face names are left unset
				null,
				desc.getComponentFileNames(),
				exclusionRangesFlattened,
				exclusionRangeLimits
			);
		}
		return descriptors;
	}
	/**
	 * Returns the exclusion range ints for one component font file; the loop above reads its
	 * length, so it has to be non-null.
	 */
	private static native int[] getExclusionRanges(String filename);
}

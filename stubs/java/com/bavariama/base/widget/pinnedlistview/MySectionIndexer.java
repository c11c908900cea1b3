// Working replacement for the bavariama base widgets.
package com.bavariama.base.widget.pinnedlistview;

import android.widget.SectionIndexer;

import java.util.Arrays;

/**
 * Sections laid one after another: section i holds counts[i] rows, starting where section i - 1
 * ends.
 */
public class MySectionIndexer implements SectionIndexer {

	private final String[] sections;
	private final int[] positions;
	private final int count;

	public MySectionIndexer(String[] sections, int[] counts) {
		this.sections = sections;
		positions = new int[counts.length];
		int position = 0;
		for (int i = 0; i < counts.length; i++) {
			positions[i] = position;
			position += counts[i];
		}
		count = position;
	}

	@Override
	public Object[] getSections() {
		return sections;
	}

	/**
	 * The first row of the section, or -1 when the section is unknown or no row starts there.
	 */
	@Override
	public int getPositionForSection(int section) {
		if (section < 0 || section >= positions.length || positions[section] >= count) {
			return -1;
		}
		return positions[section];
	}

	/**
	 * The section holding the row, or -1 when the row is out of range.
	 */
	@Override
	public int getSectionForPosition(int position) {
		if (position < 0 || position >= count) {
			return -1;
		}
		int index = Arrays.binarySearch(positions, position);
		if (index < 0) {
			return -index - 2;
		}
		// empty sections share their start with the next one: take the last of them
		while (index + 1 < positions.length && positions[index + 1] == position) {
			index++;
		}
		return index;
	}
}

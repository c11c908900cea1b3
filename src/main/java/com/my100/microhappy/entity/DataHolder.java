/*
 * Owns the cart's list of store groups and applies the check rules. Checking an item may check its
 * group, unchecking one clears it, and a group check sets all its items. Totals are summed from
 * each item's price and quantity, over every item or only the checked ones. setContentData must be
 * called before the position-based accessors.
 */
package com.my100.microhappy.entity;

import com.my100.microhappy.utils.Tools;

import java.util.List;

/**
 * The cart's groups and items with their check state; totals are price x quantity.
 */
public class DataHolder {
	/**
	 * Before setContentData this is null. getGroupCount then gives 0, and the other accessors need
	 * the list set.
	 */
	private List<GroupData> groups;

	public void setContentData(List<GroupData> groups) {
		this.groups = groups;
	}

	public int getGroupCount() {
		return groups == null ? 0 : groups.size();
	}

	public GroupData getGroupData(int groupPosition) {
		return groups.get(groupPosition);
	}

	public int getChildCount(int groupPosition) {
		return groups.get(groupPosition).getItems().size();
	}

	public ChildData getChildData(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getItems().get(childPosition);
	}

	/** A group is checked when all its items are. */
	public void setChildChecked(int groupPosition, int childPosition) {
		getChildData(groupPosition, childPosition).setChildSelected(true);
		GroupData group = getGroupData(groupPosition);
		// The scan stops at the first unchecked item and leaves the group flag as it was. With
		// three items and two already checked, checking the third sets the group.
		for (ChildData child : group.getItems()) {
			if (!child.isChildSelected()) {
				return;
			}
		}
		group.setGroupSelected(true);
	}

	public void setChildUnChecked(int groupPosition, int childPosition) {
		getChildData(groupPosition, childPosition).setChildSelected(false);
		// Any unchecked item means the group no longer has all its items checked, so its flag is
		// cleared.
		getGroupData(groupPosition).setGroupSelected(false);
	}

	public void setGroupChecked(int groupPosition) {
		setGroup(groupPosition, true);
	}

	public void setGroupUnChecked(int groupPosition) {
		setGroup(groupPosition, false);
	}

	private void setGroup(int groupPosition, boolean checked) {
		GroupData group = getGroupData(groupPosition);
		group.setGroupSelected(checked);
		// Setting every item keeps the rule that the group flag equals all-items-checked. An empty
		// group just takes the flag.
		for (ChildData child : group.getItems()) {
			child.setChildSelected(checked);
		}
	}

	public double getTotalPrice() {
		return total(false);
	}

	public double getCheckedTotalPrice() {
		return total(true);
	}

	private double total(boolean checkedOnly) {
		double sum = 0;
		// The group fee and amount fields are not read, so the result is only the sum of the item
		// lines.
		for (int i = 0; i < getGroupCount(); i++) {
			for (ChildData child : groups.get(i).getItems()) {
				if (!checkedOnly || child.isChildSelected()) {
					// With checkedOnly false every item counts, so a price of "3" and quantity of
					// "2" adds 6.0 either way once checked.
					sum += Tools.str2Double(child.getPrice()) * Tools.str2Int(child.getQuantity());
				}
			}
		}
		return sum;
	}
}

/*
 * Applies the same check rules as DataHolder directly to the check views of rows on screen, found
 * by group and child position. Rows register through setGroupView and setChildView as they are
 * bound. The setChecked and setUnChecked calls then update only the views registered, skipping
 * positions with none.
 */
package com.my100.microhappy.entity;

import android.util.SparseArray;

import com.my100.microhappy.factory.ChildView;
import com.my100.microhappy.factory.GroupView;

/**
 * The cart's row views on screen by position, so that a check can be shown on the rows it
 * changes without rebuilding the list.
 */
public class ViewHolder {
	/**
	 * Group row views are keyed by group position.
	 */
	private SparseArray<GroupView> groupViews = new SparseArray<GroupView>();
	/**
	 * Child row views are keyed first by group position and then by child position.
	 */
	private SparseArray<SparseArray<ChildView>> childViews = new SparseArray<SparseArray<ChildView>>();

	public void setGroupView(int groupPosition, GroupView groupView) {
		groupViews.put(groupPosition, groupView);
	}

	public void setChildView(int groupPosition, int childPosition, ChildView childView) {
		// The inner array for the group is created on demand, so no setup is needed per group.
		children(groupPosition).put(childPosition, childView);
	}

	public void setChildChecked(int groupPosition, int childPosition) {
		setChild(groupPosition, childPosition, true);
		SparseArray<ChildView> children = children(groupPosition);
		// Only child views registered for this group are looked at. With rows 0 and 1 registered
		// and both checked, the group box gets checked.
		for (int i = 0; i < children.size(); i++) {
			if (!children.valueAt(i).getSelectChild().isChecked()) {
				return;
			}
		}
		setGroupBox(groupPosition, true);
	}

	public void setChildUnChecked(int groupPosition, int childPosition) {
		setChild(groupPosition, childPosition, false);
		setGroupBox(groupPosition, false);
	}

	public void setGroupChecked(int groupPosition) {
		setGroup(groupPosition, true);
	}

	public void setGroupUnChecked(int groupPosition) {
		setGroup(groupPosition, false);
	}

	private void setGroup(int groupPosition, boolean checked) {
		setGroupBox(groupPosition, checked);
		SparseArray<ChildView> children = children(groupPosition);
		for (int i = 0; i < children.size(); i++) {
			children.valueAt(i).getSelectChild().setChecked(checked);
		}
	}

	private void setGroupBox(int groupPosition, boolean checked) {
		GroupView groupView = groupViews.get(groupPosition);
		// A group row that was never registered has no view, so it is skipped.
		if (groupView != null) {
			groupView.getSelectGroup().setChecked(checked);
		}
	}

	private void setChild(int groupPosition, int childPosition, boolean checked) {
		ChildView childView = children(groupPosition).get(childPosition);
		// A missing child view is skipped the same way.
		if (childView != null) {
			childView.getSelectChild().setChecked(checked);
		}
	}

	private SparseArray<ChildView> children(int groupPosition) {
		// Even a read adds an empty array for an unseen group, so later lookups find it.
		SparseArray<ChildView> children = childViews.get(groupPosition);
		if (children == null) {
			children = new SparseArray<ChildView>();
			childViews.put(groupPosition, children);
		}
		return children;
	}
}

/*
 * Builds one store row of the cart by inflating cart_group_item into this LinearLayout, and
 * reports clicks on its check box with the group position last given to setGroupPosition. The
 * position must be set again each time the row shows another group.
 */
package com.my100.microhappy.factory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my100.microhappy.R;

/**
 * A cart group row: the store's check box and name. Checking the box is reported to the
 * listener with the row's group position.
 */
public class GroupView extends LinearLayout {

	public interface OnGroupClickListener {
		void onGroupChecked(int groupPosition);

		void onGroupUnChecked(int groupPosition);
	}

	private CheckBox selectGroup;
	private TextView groupName;
	/**
	 * Stays 0 until setGroupPosition runs, so an early click reports group 0.
	 */
	private int groupPosition;

	public GroupView(final OnGroupClickListener listener, Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.cart_group_item, this, true);
		selectGroup = (CheckBox) findViewById(R.id.cb_cart_group);
		groupName = (TextView) findViewById(R.id.tv_cart_store_name);
		selectGroup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The box has already toggled here, so isChecked is the state after the click.
				if (selectGroup.isChecked()) {
					listener.onGroupChecked(groupPosition);
				} else {
					listener.onGroupUnChecked(groupPosition);
				}
			}
		});
	}

	public void setGroupPosition(int groupPosition) {
		this.groupPosition = groupPosition;
	}

	public CheckBox getSelectGroup() {
		return selectGroup;
	}

	public TextView getGroupName() {
		return groupName;
	}
}

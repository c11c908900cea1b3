/*
 * Builds one cart item row by inflating cart_child_item into this LinearLayout and keeping its
 * check box, picture, name, price and quantity views, which callers fill through the getters. The
 * group and child positions are stored by the setters and read only when the box is clicked. They
 * must be set again whenever the row is bound to other data, or a click reports stale positions.
 */
package com.my100.microhappy.factory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my100.microhappy.R;

/**
 * A cart item row: check box, picture, name, price and quantity. Checking the box is reported to
 * the listener with the row's group and child positions.
 */
public class ChildView extends LinearLayout {

	/**
	 * Both callbacks receive the positions held when the box was clicked, not when the listener
	 * was given.
	 */
	public interface OnChildClickListener {
		void onChildChecked(int groupPosition, int childPosition);

		void onChildUnChecked(int groupPosition, int childPosition);
	}

	private CheckBox selectChild;
	private ImageView childImage;
	private TextView childName;
	private TextView childPrice;
	private TextView childNum;
	/**
	 * Both positions stay 0 until set, so a click before the setters run reports group 0, child 0.
	 */
	private int groupPosition;
	private int childPosition;

	public ChildView(final OnChildClickListener listener, Context context) {
		super(context);
		// Attaching to this layout makes the inflated views children of the row, so the
		// findViewById calls below search this row only.
		LayoutInflater.from(context).inflate(R.layout.cart_child_item, this, true);
		selectChild = (CheckBox) findViewById(R.id.cb_cart_goods);
		childImage = (ImageView) findViewById(R.id.iv_cart_goods);
		childName = (TextView) findViewById(R.id.tv_cart_goods_name);
		childPrice = (TextView) findViewById(R.id.tv_cart_goods_price);
		childNum = (TextView) findViewById(R.id.tv_cart_goods_num);
		selectChild.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The CheckBox has already toggled when onClick runs, so isChecked gives the new
				// state: a box just ticked calls onChildChecked, one just cleared calls
				// onChildUnChecked.
				if (selectChild.isChecked()) {
					listener.onChildChecked(groupPosition, childPosition);
				} else {
					listener.onChildUnChecked(groupPosition, childPosition);
				}
			}
		});
	}

	public void setGroupPosition(int groupPosition) {
		this.groupPosition = groupPosition;
	}

	public void setChildPosition(int childPosition) {
		this.childPosition = childPosition;
	}

	public CheckBox getSelectChild() {
		return selectChild;
	}

	public ImageView getChildImage() {
		return childImage;
	}

	public TextView getChildName() {
		return childName;
	}

	public TextView getChildPrice() {
		return childPrice;
	}

	public TextView getChildNum() {
		return childNum;
	}
}

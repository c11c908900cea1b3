/*
 * Shows one Myorder awaiting submission as an expandable list with exactly one group. The header
 * carries the seller name and the order amount, and each goods entry becomes a child with name,
 * unit price, quantity and line total. Views are inflated anew on each call rather than recycled.
 * Each bind is wrapped so that a bad value only leaves that row partly filled.
 */
package com.my100.microhappy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.my100.microhappy.R;
import com.my100.microhappy.bean.Myorder;

public class OrdersubmitAdapter extends BaseExpandableListAdapter {

	private Context mContext;// 上下文

	private Myorder order; // Group的数据

	public OrdersubmitAdapter(Context context, Myorder order) {
		super();
		this.mContext = context;
		this.order = order;

	}

	@Override
	public Object getChild(int arg0, int arg1) {
		return null;
	}

	@Override
	public long getChildId(int arg0, int arg1) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup arg4) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.adapter_order_child, null);
		try {
			TextView name = (TextView) view.findViewById(R.id.tv_name);
			TextView price = (TextView) view
					.findViewById(R.id.tv_order_type_price);
			TextView num = (TextView) view.findViewById(R.id.buy_count);
			TextView pnum = (TextView) view.findViewById(R.id.tv_buttom_name);
			TextView total = (TextView) view
					.findViewById(R.id.tv_order_type_total_price);
			name.setText(order.getGood().get(childPosition).getGoods_name());
			price.setText("￥"
					+ order.getGood().get(childPosition).getPrice());
			num.setText(order.getGood().get(childPosition).getQuantity());
			// Echoes the strings as stored, with no parsing, e.g. "￥12.5*2".
			pnum.setText("￥"
					+ order.getGood().get(childPosition).getPrice() + "*"
					+ order.getGood().get(childPosition).getQuantity());
			// Uses the standard parsers: price "12.5" and quantity "2" give "￥25.0", while a
			// quantity such as "2.0" or a null value throws, leaving this total at the layout's
			// default.
			total.setText("￥"
					+ Double.parseDouble(order.getGood().get(childPosition)
							.getPrice())
					* Integer.parseInt(order.getGood().get(childPosition)
							.getQuantity()));
		} catch (Exception e) {
			System.out.println(e.toString());
		}
		return view;
	}

	@Override
	public int getChildrenCount(int arg0) {
		return order.getGood().size();
	}

	@Override
	public Object getGroup(int arg0) {
		return null;
	}

	@Override
	public int getGroupCount() {
		// Only one group is shown, whatever the group position.
		return 1;
	}

	@Override
	public long getGroupId(int arg0) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.adapter_order_group, null);
		try {
			TextView name = (TextView) view
					.findViewById(R.id.tv_order_special_name);
			TextView price = (TextView) view.findViewById(R.id.tv_order_price);
			ImageView img = (ImageView) view.findViewById(R.id.img);
			TextView num = (TextView) view.findViewById(R.id.tv_order_number);
			name.setText(order.getSeller_name());
			// The amount is shown as the order's own string rather than summed from its goods.
			price.setText("￥" + order.getOrder_amount());
			// The quantity field of the shared group layout is hidden here.
			num.setVisibility(View.GONE);
		} catch (Exception e) {
			System.out.println(e.toString());
		}

		return view;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return false; // 点击事件
	}

}

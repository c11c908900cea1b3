/*
 * Renders orders grouped by store for an expandable list. Each GroupData is a group showing store
 * name, a computed total and a quantity, and its ChildData items are children showing name, unit
 * price, quantity and line subtotal. Every getGroupView and getChildView call inflates a new view
 * and ignores convertView, so nothing is recycled. Numeric strings are parsed through Tools, and
 * storeAmount sums a group's fee and item costs for the group header and for any other caller.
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
import com.my100.microhappy.entity.ChildData;
import com.my100.microhappy.entity.GroupData;
import com.my100.microhappy.utils.Tools;

import java.util.List;

public class OrderExpandableAdpater extends BaseExpandableListAdapter {
	private Context mContext;// 上下文
	private List<GroupData> groupDatas;

	public OrderExpandableAdpater(Context context, List<GroupData> groupData) {
		this.mContext = context;
		this.groupDatas = groupData;
	}

	@Override
	public int getGroupCount() {
		return groupDatas.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groupDatas.get(groupPosition).getItems().size();
	}

	@Override
	public Object getGroup(int arg0) {
		return null;
	}

	@Override
	public Object getChild(int arg0, int arg1) {
		return null;
	}

	@Override
	public long getGroupId(int arg0) {
		return 0;
	}

	@Override
	public long getChildId(int arg0, int arg1) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup arg4) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.adapter_order_child, null);
		try {
			TextView name = (TextView) view.findViewById(R.id.tv_name);
			TextView tvPrice = (TextView) view
					.findViewById(R.id.tv_order_type_price);
			TextView tvNum = (TextView) view.findViewById(R.id.buy_count);
			TextView pnum = (TextView) view.findViewById(R.id.tv_buttom_name);
			TextView tvSubtotal = (TextView) view
					.findViewById(R.id.tv_order_type_total_price);
			name.setText(groupDatas.get(groupPosition).getItems()
					.get(childPosition).getGoods_name());
			tvPrice.setText("￥"
					+ groupDatas.get(groupPosition).getItems().get(childPosition)
							.getPrice());
			tvNum.setText(groupDatas.get(groupPosition).getItems()
					.get(childPosition).getQuantity());
			// If Tools parses price "12.5" and quantity "2" as 12.5 and 2, the line reads
			// "￥12.5*2" and the subtotal "￥25.0", since a double is concatenated with Java's
			// default formatting.
			double price = Tools.str2Double(groupDatas.get(groupPosition).getItems()
					.get(childPosition).getPrice());
			int num = Tools.str2Int(groupDatas.get(groupPosition).getItems()
					.get(childPosition).getQuantity());
			pnum.setText("￥" + price + "*" + num);
			tvSubtotal.setText("￥" + num * price);
		} catch (Exception e) {
			System.out.println(e.toString());
		}
		return view;
	}

	@Override
	public View getGroupView(int groupPosition, boolean arg1, View arg2,
			ViewGroup arg3) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.adapter_order_group, null);
		try {
			TextView name = (TextView) view
					.findViewById(R.id.tv_order_special_name);
			TextView price = (TextView) view.findViewById(R.id.tv_order_price);
			ImageView img = (ImageView) view.findViewById(R.id.img);
			TextView num = (TextView) view.findViewById(R.id.tv_order_number);
			name.setText(groupDatas.get(groupPosition).getStore_name());
			// Each group shows what its store's order charges.
			price.setText("￥" + String.format("%.2f", storeAmount(groupDatas.get(groupPosition))));
			// Shows the group's own quantity value, not a sum over its items.
			num.setText("数量：" + groupDatas.get(groupPosition).getQuantity());
		} catch (Exception e) {
			System.out.println(e.toString());
		}

		return view;
	}

	/** What one store's order charges: its goods plus its fee. */
	public static double storeAmount(GroupData group) {
		// Starts from the fee and adds price times quantity for each item, so an empty item list
		// yields the fee alone. With fee "5" and items 12.5×2 and 3×1, parsed as written, the sum
		// is 5 + 25 + 3 = 33, shown as "￥33.00"; String.format uses the default locale, so the
		// decimal separator follows the device.
		double amount = Tools.str2Double(group.getFee());
		for (ChildData item : group.getItems()) {
			amount += Tools.str2Double(item.getPrice()) * Tools.str2Int(item.getQuantity());
		}
		return amount;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return false;
	}

}

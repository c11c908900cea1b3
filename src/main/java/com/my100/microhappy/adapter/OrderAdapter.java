/*
 * Shows a user's orders as an expandable list: each Myorder is a group headed by its seller name
 * and status, and its goods are the children, with image, name, price and quantity. Group and
 * child rows share one ViewClass holder type, each filling only its own fields. For unpaid orders
 * the group row shows a buy button whose click starts payment through PayUtil with that order's id
 * and amount. Every group bind also writes its order into the static order field.
 */
package com.my100.microhappy.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bavariama.base.utils.AppUtils;
import com.my100.microhappy.MicroHappyApp;
import com.my100.microhappy.R;
import com.my100.microhappy.bean.Myorder;
import com.my100.microhappy.utils.PayUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OrderAdapter extends BaseExpandableListAdapter {

	private static final int SDK_CHECK_FLAG = 2;

	private static final int SDK_PAY_FLAG = 1;

	private Context mContext;// 上下文

	private List<Myorder> orders; // Group的数据

	private ImageLoader imageLoader;

	/**
	 * Public and static, so it is shared by all instances and overwritten on each group bind; it
	 * holds whichever group was drawn last, not the one the user tapped or expanded.
	 */
	public static Myorder order;

	private DisplayImageOptions options;

	public OrderAdapter(Context context, List<Myorder> orders) {
		this.mContext = context;
		this.orders = orders;
		// Uses the global ImageLoader instance, which must already be initialised before the first
		// child row loads an image.
		this.imageLoader = ImageLoader.getInstance();
		options = AppUtils.getOptions();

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
	public View getChildView(final int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewClass view;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_order, null);
			view = new ViewClass();

			view.img = (ImageView) convertView.findViewById(R.id.iv_card_image);

			view.name = (TextView) convertView.findViewById(R.id.tv_name);

			view.price = (TextView) convertView
					.findViewById(R.id.tv_priceAndCount);
			convertView.setTag(view);
		} else {
			view = (ViewClass) convertView.getTag();
		}
		// Writes the full image URL to standard output on every child bind.
		System.out.println(MicroHappyApp.host
				+ orders.get(groupPosition).getGood().get(childPosition)
						.getGoods_image() + "==============");
		// 给列表项中的ImageView对象，TextView对象赋值
		imageLoader.displayImage(
				MicroHappyApp.host
						+ orders.get(groupPosition).getGood()
								.get(childPosition).getGoods_image(), view.img,
				options);

		view.name.setText(orders.get(groupPosition).getGood()
				.get(childPosition).getGoods_name());

		// A goods entry with price 9.9 and quantity 3 reads "价格 :¥9.9     数量 :3"; both values are
		// concatenated as returned, without formatting.
		view.price.setText("价格 :¥"
				+ orders.get(groupPosition).getGood().get(childPosition)
						.getPrice()
				+ "     数量 :"
				+ orders.get(groupPosition).getGood().get(childPosition)
						.getQuantity());

		return convertView;
	}

	@Override
	public int getChildrenCount(int arg0) {
		// Each group has as many children as its order's goods list; a null goods list throws
		// here.
		return orders.get(arg0).getGood().size();
	}

	@Override
	public Object getGroup(int arg0) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return orders.size();
	}

	@Override
	public long getGroupId(int arg0) {
		return 0;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewClass view;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_group_order, null);
			view = new ViewClass();

			view.shopname = (TextView) convertView
					.findViewById(R.id.tv_shopName);

			view.state = (TextView) convertView.findViewById(R.id.tv_price);

			view.buy = (Button) convertView.findViewById(R.id.btn_buy);
			convertView.setTag(view);
		} else {
			view = (ViewClass) convertView.getTag();
		}
		order = orders.get(groupPosition);
		final int status = orders.get(groupPosition).getStatus();
		view.shopname.setText(orders.get(groupPosition).getSeller_name());

		// Status 2 is checked on its own, and the chain below covers 1 and 3 to 6. Any other value
		// sets nothing, so a recycled row keeps the previous order's text and button visibility.
		if (status == 2) {
			view.state.setText("交易已取消");
			view.buy.setVisibility(View.GONE);
			view.state.setVisibility(View.VISIBLE);

		}
		if (status == 1) {
			view.state.setText("未付款");
			view.buy.setVisibility(View.VISIBLE);
			view.state.setVisibility(View.GONE);
			// A new listener replaces the old one on each bind. It reads the order at click time
			// from the captured group position, and the cast needs the adapter's context to be an
			// Activity or the click throws.
			view.buy.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String orderId = orders.get(groupPosition).getOrder_id();
					String price = orders.get(groupPosition)
							.getOrder_amount();
					PayUtil pay = new PayUtil((Activity) mContext, orderId, price);
					pay.payZFB();
				}

			});
		} else if (status == 3) {
			view.state.setText("等待卖家发货");
			view.state.setVisibility(View.VISIBLE);
			view.buy.setVisibility(View.GONE);

		} else if (status == 4) {
			view.state.setText("卖家已发货");
			view.state.setVisibility(View.VISIBLE);
			view.buy.setVisibility(View.GONE);

		} else if (status == 5) {
			view.state.setText("买家已收货");
			view.state.setVisibility(View.VISIBLE);
			view.buy.setVisibility(View.GONE);

		} else if (status == 6) {
			view.state.setText("交易成功");
			view.state.setVisibility(View.VISIBLE);
			view.buy.setVisibility(View.GONE);

		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return false; // 点击事件
	}

	/**
	 * 
	 * 视图控件的类
	 */
	public static class ViewClass {
		/**
		 * Group rows use shopname, state and buy; child rows use img, name and price.
		 */
		TextView shopname, state;
		Button buy;
		ImageView img;
		TextView name;
		TextView price;

	}

}

/*
 * Lists goods with their store: each row loads the goods image from the app host and shows the
 * store name, goods name, price and sales count. getView inflates a row only when no view is
 * recycled and caches five child views in a ViewClass holder kept in the row tag. On every call it
 * refills those views from the goods entry at the given position.
 */
package com.my100.microhappy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bavariama.base.utils.AppUtils;
import com.my100.microhappy.MicroHappyApp;
import com.my100.microhappy.R;
import com.my100.microhappy.bean.Goods;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FactoryAdapter extends BaseAdapter{


    private Context context;
    private List<Goods> goods;
	 private DisplayImageOptions options;
	 private ImageLoader imageLoader;
	
	public FactoryAdapter(Context context,List<Goods> goods){
		this.context = context;
		this.goods = goods;
		options = AppUtils.getOptions();
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return goods.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewClass viewHolder = null;
		// A recycled convertView already carries its holder, so only new rows pay for inflation
		// and view lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_factory, null);
			viewHolder = new ViewClass();
			viewHolder.iv_icon_special = (ImageView)convertView.findViewById(R.id.iv_icon_special);
			viewHolder.storename = (TextView) convertView.findViewById(R.id.tv_store_name);
			viewHolder.tv_goods_name = (TextView) convertView.findViewById(R.id.tv_end_date);
			viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			viewHolder.sold_count = (TextView) convertView.findViewById(R.id.tv_time_tip);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewClass) convertView.getTag();
		}
		imageLoader.displayImage(MicroHappyApp.host+goods.get(position).getDefault_image(), viewHolder.iv_icon_special, options);
		viewHolder.storename.setText(goods.get(position).getStore_name());
		viewHolder.tv_goods_name.setText(goods.get(position).getGoods_name());
		// The price is prefixed with the yuan sign, so a price of 25.00 is shown as ￥25.00.
		viewHolder.tv_price.setText("￥" + goods.get(position).getPrice());
		// The sales count follows a fixed text prefix; a sales value of 3 shows the prefix, then
		// 3.
		viewHolder.sold_count.setText("已售" + goods.get(position).getSales());
		return convertView;
	}
	
	/**
	 * Holder that keeps the five child views of one row between binds.
	 */
	public static class ViewClass {
		ImageView iv_icon_special;
		TextView storename;
		TextView tv_goods_name;
		TextView tv_price;
		TextView sold_count;
	}
}

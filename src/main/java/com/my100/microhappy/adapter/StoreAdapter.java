/*
 * Shows a store's goods in a list. Each row has an image from MicroHappyApp.host plus the goods'
 * default image path, the name, a price with a ¥ prefix, a sold-count line, and a badge shown only
 * when the fee is "0". The goods list is kept by reference, and the loader and options are fetched
 * once in the constructor.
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
import com.my100.microhappy.bean.Good;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 店铺商品
 */
public class StoreAdapter extends BaseAdapter {
	private Context mcontext;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private List<Good> goods;
	
	public StoreAdapter(Context context, List<Good> list){
		mcontext=context;
		goods=list;
		options = AppUtils.getOptions();
		imageLoader = ImageLoader.getInstance();
	}
	@Override
	public int getCount() {
		// The row count follows the list size, so a null list throws.
		return goods.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewClass view;
		// Holder pattern: inflate and find the child views only when no recycled row is passed in.
		if (convertView==null) {
			convertView=LayoutInflater.from(mcontext).inflate(R.layout.adapter_store, null);
			view=new ViewClass();
			view.img=(ImageView) convertView.findViewById(R.id.iv_icon_special);
			view.name=(TextView) convertView.findViewById(R.id.tv_end_date);
			view.bag=(ImageView) convertView.findViewById(R.id.mark_img_06);
			view.price=(TextView) convertView.findViewById(R.id.tv_price);
			view.sell=(TextView) convertView.findViewById(R.id.tv_time_tip);
			
			convertView.setTag(view);
		}else {
			view=(ViewClass) convertView.getTag();
		}
		imageLoader.displayImage(MicroHappyApp.host+goods.get(position).getDefault_image(), view.img, options);
		view.name.setText(goods.get(position).getGoods_name());
		// Example: price "19.90" shows "￥19.90". The value is concatenated, not formatted.
		view.price.setText("￥"+goods.get(position).getPrice());
		// Example: sales 35 shows "已售35件".
		view.sell.setText("已售"+goods.get(position).getSales()+"件");
		// Fee "0" shows the badge image and any other fee hides it. Both branches set visibility,
		// so recycled rows never keep a stale badge. A null fee throws.
		if (goods.get(position).getFee().equals("0")) {
			view.bag.setVisibility(View.VISIBLE);
		}else {
			view.bag.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * View cache stored in the row tag. getView never assigns the place field.
	 */
	public static class ViewClass{
		ImageView img;
		TextView name;
		TextView price;
		TextView place;
		TextView sell;
		ImageView bag;
	}

}

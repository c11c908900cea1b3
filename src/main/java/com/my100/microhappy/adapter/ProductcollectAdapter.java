/*
 * Binds a list of collected Goods to rows of adapter_store, one row per item. getView keeps a
 * ViewClass holder on each row's tag so recycled rows skip the lookups. It then loads the default
 * image from MicroHappyApp.host plus the item's path and sets the name, the price with a ￥ prefix
 * and the place of origin. It also hides the sales label and shows the bag mark only for items
 * whose fee is "0".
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

//收藏列表
public class ProductcollectAdapter extends BaseAdapter {
	// 上下文
	private Context mcontext;
	private List<Goods> goods;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;

	public ProductcollectAdapter(Context context,List<Goods> goods) {
		super();
		this.mcontext = context;
		this.goods=goods;
		// Takes the global ImageLoader, which must be initialised before the first image is
		// displayed.
		this.imageLoader=ImageLoader.getInstance();
		this.options=AppUtils.getOptions();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewClass view;
		//运行一次
		if (convertView == null) {
			convertView = LayoutInflater.from(mcontext).inflate(
					R.layout.adapter_store, null);
			//将控件都缓存下来
			view = new ViewClass();
			view.img = (ImageView) convertView.findViewById(R.id.iv_icon_special);
			view.name = (TextView) convertView.findViewById(R.id.tv_end_date);
			view.bag = (ImageView) convertView.findViewById(R.id.mark_img_06);
			view.price = (TextView) convertView.findViewById(R.id.tv_price);
			view.sell = (TextView) convertView.findViewById(R.id.tv_time_tip);
			view.place = (TextView) convertView.findViewById(R.id.tv_place_origin);
			convertView.setTag(view);
		} else {
			view = (ViewClass) convertView.getTag();
		}
		// 给列表项中的ImageView对象，TextView对象赋值
		System.out.println(goods.get(position).getGoods_name()+"============");
		imageLoader.displayImage(MicroHappyApp.host+goods.get(position).getDefault_image(), view.img,options);
	
		view.name.setText(goods.get(position).getGoods_name());
		view.price.setText("￥"+goods.get(position).getPrice());
		view.sell.setVisibility(View.GONE);
		// Both branches set visibility, so a recycled row never keeps the previous item's mark.
		// The test is an exact string match: "0.00" counts as a fee, and a null fee throws.
		if(goods.get(position).getFee().equals("0")) {
			view.bag.setVisibility(View.VISIBLE);
		} else {
			view.bag.setVisibility(View.GONE);
		}
		view.place.setText(goods.get(position).getAddress());
		return convertView;
	}

	public static class ViewClass{

		ImageView img;
		
		/**
		 * name, price and place are filled on every bind; sell is only hidden.
		 */
		TextView name,sell,price,place;
		
		ImageView bag;
			
	}

}

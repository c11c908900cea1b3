/*
 * Shows Samecity entries as adapter_home_grid_item grid cells, each with a logo image, a formatted
 * price and a title. The caller supplies the ImageLoader, while display options come from AppUtils
 * once at construction. Cells are recycled through a ViewClass holder stored in each view's tag.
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
import com.my100.microhappy.bean.Samecity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomegridAdapter extends BaseAdapter{
	public Context context;
	private List<Samecity> samecity;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;

	/**
	 * The list is kept by reference, and the grid's size follows it through getCount.
	 */
	public HomegridAdapter(Context context, List<Samecity> samecity, ImageLoader imageLoader) {
		this.context = context;
		this.samecity = samecity;
		this.imageLoader=imageLoader;
		options=AppUtils.getOptions();
	}

	@Override
	public int getCount() {
		return samecity.size();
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
		ViewClass view = null;
		// A new cell is inflated with no parent and its three views are cached. A recycled cell
		// reuses the cached holder, so every field is rewritten below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_home_grid_item, null);
			view = new ViewClass();
			view.iv_speciality_image = (ImageView) convertView.findViewById(R.id.iv_speciality_image);
			view.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			view.tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);
			convertView.setTag(view);
		}else {
			view = (ViewClass) convertView.getTag();
		}
		imageLoader.displayImage(MicroHappyApp.host +samecity.get(position).getLogo(), view.iv_speciality_image, options);
		// The price is wrapped in a yuan sign and the 元 unit; for example, a price of 12.5 shows
		// as ￥12.5元.
		view.tv_price.setText("￥"+samecity.get(position).getPrice()+"元");
		view.tv_detail.setText(samecity.get(position).getTitle());

		return convertView;
	}
	
	/**
	 * Per-cell view cache, set as the cell's tag.
	 */
	public static class ViewClass{
		ImageView iv_speciality_image;
		TextView tv_price;
		TextView tv_detail;
	}

}

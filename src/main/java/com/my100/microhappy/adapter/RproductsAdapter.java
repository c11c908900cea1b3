/*
 * Shows one store's goods as rows with an image, a name and a price. The caller supplies the
 * ImageLoader and the row count. Because getCount returns that count rather than the list size,
 * the caller can show fewer rows than the list holds. The count must not exceed the list size, or
 * getView throws IndexOutOfBoundsException.
 */
package com.my100.microhappy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.my100.microhappy.MicroHappyApp;
import com.my100.microhappy.R;
import com.my100.microhappy.bean.Goods;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 店铺下的商品
 */
public class RproductsAdapter extends BaseAdapter {
	private Context mcontext;
	private List<Goods> list;
	/**
	 * Number of rows to show. Example: with a list of 10 goods and a count of 4, only positions
	 * 0–3 are ever bound.
	 */
	private int count;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	/**
	 * Unlike the other adapters, this one does not set the options field. Only the caller's loader
	 * is used.
	 */
	public RproductsAdapter(Context context, List<Goods> goods,ImageLoader imageLoader,int count){
		mcontext = context;
		list = goods;
		this.imageLoader = imageLoader;
		this.count=count;
	}
	
	@Override
	public int getCount() {
		return count;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewClass view;
		// Inflate and look up the child views once per new row. Recycled rows get their holder
		// back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mcontext).inflate(
					R.layout.adapter_aboutproduct, null);
			view = new ViewClass();
			view.img = (ImageView) convertView
					.findViewById(R.id.iv_icon_special);
			view.name = (TextView) convertView
					.findViewById(R.id.tv_end_date);
			view.price = (TextView) convertView
					.findViewById(R.id.tv_time_tip);
			convertView.setTag(view);
		} else {
			view = (ViewClass) convertView.getTag();
		}
		// An empty image path skips displayImage, so the ImageView keeps whatever a recycled row
		// showed before. A null path throws.
		if (!list.get(position).getDefault_image().equals("")) {
			imageLoader.displayImage(MicroHappyApp.host+list.get(position).getDefault_image(), view.img, options);
		}
		view.name.setText(list.get(position).getGoods_name());
		// The price is shown as it comes, with no currency prefix.
		view.price.setText(list.get(position).getPrice());
		
		return convertView;
	}

	public static class ViewClass {
		ImageView img;
		TextView name;
		TextView price;//价格
	}
}

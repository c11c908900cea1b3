/*
 * Lists goods for distribution: each row loads the goods image from the app host, then shows the
 * goods name and a sales count behind a fixed prefix. Unlike the other image adapters here, this
 * one takes its ImageLoader from the caller, so the caller decides which initialised loader
 * instance is used.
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

public class DistributeAdapter extends BaseAdapter{

    private Context mcontext;
    private List<Good> goods;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
	
	/**
	 * The loader is kept as given and must be non-null before getView runs, since displayImage is
	 * called on it.
	 */
	public DistributeAdapter(Context context,List<Good> mlist,ImageLoader loader){
		mcontext = context;
		goods = mlist;
		imageLoader = loader;
		options = AppUtils.getOptions();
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
	public View getView(int position, View view, ViewGroup parent) {
		ViewClass holder ;
		if(view==null){
			view = LayoutInflater.from(mcontext).inflate(R.layout.adapter_distribute, null);
			holder = new ViewClass();
			holder.img = (ImageView) view.findViewById(R.id.iv_icon_special);
			holder.name = (TextView) view.findViewById(R.id.tv_end_date);
			holder.price= (TextView) view.findViewById(R.id.tv_price);
			holder.distribute = (TextView) view.findViewById(R.id.tv_time_tip);
			holder.sale = (TextView) view.findViewById(R.id.tv_place_origin);
			view.setTag(holder);
		}else {
			holder = (ViewClass) view.getTag();
		}
		imageLoader.displayImage(MicroHappyApp.host+goods.get(position).getDefault_image(), holder.img, options);
		holder.name.setText(goods.get(position).getGoods_name());
		// The sales value is appended to the fixed prefix, so a sales value of 12 shows the prefix
		// followed by 12.
		holder.sale.setText("已售"+goods.get(position).getSales());
		return view;
	}
	
	/**
	 * Holder for one row's views; all five are looked up when the row is inflated.
	 */
	public static class ViewClass {
		ImageView img;
		TextView name;
		TextView price;
		TextView distribute;
		TextView sale;
	}

}

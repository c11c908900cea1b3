/*
 * Shows a list of Prize records as adapter_have_prize rows, each with a logo and the prize title.
 * The logo is loaded from MicroHappyApp.host plus the prize's logo path. Rows are recycled through
 * a ViewClass holder kept in the view tag. Image options come from AppUtils.getBigOptions rather
 * than the getOptions set that the other list adapters use.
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
import com.my100.microhappy.bean.Prize;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HaveprizeAdapter extends BaseAdapter {

	private Context mcontext;
	private List<Prize> list;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * The options and the loader are fetched once and shared by every row.
	 */
	public HaveprizeAdapter(Context mcontext, List<Prize> list) {
		super();
		this.mcontext = mcontext;
		this.list = list;
		options=AppUtils.getBigOptions();
		imageLoader=ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return list.size();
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
		ViewClass view=null;
		// Inflating with a null parent means no parent supplies layout params for the root.
		// Recycled rows skip inflation and reuse the tagged holder.
		if(convertView==null){
			convertView=LayoutInflater.from(mcontext).inflate(R.layout.adapter_have_prize, null);
			view=new ViewClass();
			view.img=(ImageView) convertView.findViewById(R.id.iv_ad);
			view.name=(TextView) convertView.findViewById(R.id.tv_ad_name);
			convertView.setTag(view);
		}else {
			view=(ViewClass) convertView.getTag();
		}
		imageLoader.displayImage(MicroHappyApp.host+list.get(position).getLogo(), view.img, options);
		view.name.setText(list.get(position).getTitle());
		return convertView;
	}
	/**
	 * Holder cached on each inflated row, so recycling avoids repeating the view lookups.
	 */
	public static class ViewClass{
		ImageView img;
		TextView name;
                TextView sale;
	}

}

/*
 * Shows the stores the user is bound to. Each row has a logo, name, bind time, remaining days and
 * income, each text after its label. Logos come from MicroHappyApp.host plus the store's logo
 * path, loaded through the shared ImageLoader with the common display options.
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
import com.my100.microhappy.bean.Bindstore;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 代言店铺
 */
public class SpeakAdapter extends BaseAdapter {
	private Context mcontext;
	private List<Bindstore> list;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	public SpeakAdapter(Context context,List<Bindstore> stores){
		mcontext=context;
		list=stores;
		// Options and the loader singleton are fetched once and shared by every row.
		options = AppUtils.getOptions();
		imageLoader = ImageLoader.getInstance();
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
		ViewClass view;
		// Inflate and look up the child views only for new rows, and reuse them from the tag after
		// that.
		if (convertView==null) {
			convertView=LayoutInflater.from(mcontext).inflate(R.layout.adapter_have_business, null);
			view=new ViewClass();
			view.img = (ImageView) convertView.findViewById(R.id.iv_icon_special);
			view.name = (TextView) convertView.findViewById(R.id.tv_end_date);
			view.btime = (TextView) convertView.findViewById(R.id.binding_time);
			view.rtime=(TextView) convertView.findViewById(R.id.tv_price);//剩余天数
			view.income=(TextView) convertView.findViewById(R.id.income);//收益
			view.share=(TextView)convertView.findViewById(R.id.tv_place_origin);//分享
			convertView.setTag(view);
		}else {
			view=(ViewClass) convertView.getTag();
		}
		new SimpleDateFormat("yyyy-MM-dd");
		// The logo path is appended directly to the host, so it is expected to be relative to it.
		imageLoader.displayImage(MicroHappyApp.host+list.get(position).getStore_logo(), view.img,options);
		view.name.setText(list.get(position).getStore_name());
		view.btime.setText("绑定时间："+list.get(position).getBind_time());
		// Example: surplus_days 12 shows "剩余时间：12天".
		view.rtime.setText("剩余时间："+list.get(position).getSurplus_days()+"天");
		// Money is shown exactly as the bean returns it after the label, with no rounding or
		// currency formatting.
		view.income.setText("收益："+list.get(position).getMoney());
		
		return convertView;
	}
	/**
	 * Row view cache. The share view is looked up in getView, but nothing is bound to it.
	 */
	public static class ViewClass{
		ImageView img;
		TextView name;
		TextView btime;
		TextView rtime;
		TextView income;
		TextView share;
	}

}

/*
 * Lists Bindstore records as adapter_history_bound rows showing the store logo, store name, bind
 * time and money. getView inflates a row only when no recycled view is given, caching its views in
 * a ViewHolder tag. It then fills each displayed field from the record at that position. Image
 * options and the ImageLoader singleton are captured in the constructor and shared by all rows.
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
import java.util.Date;
import java.util.List;

public class HistoryboundAdapter extends BaseAdapter {
	private List<Bindstore> list;
	private Context mcontext;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * The list is stored by reference, so later edits to it show once the adapter is notified.
	 */
	public HistoryboundAdapter(Context context, List<Bindstore> list) {
		this.list=list;
		mcontext=context;
		options=AppUtils.getOptions();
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
		ViewHolder view=null;
		// Recycled views come back with their ViewHolder in the tag, so both branches end with
		// view pointing at the row's cached children.
		if (convertView==null) {
			convertView=LayoutInflater.from(mcontext).inflate(R.layout.adapter_history_bound, null);
			view=new ViewHolder();
			view.img=(ImageView) convertView.findViewById(R.id.iv_icon_special);
			view.name=(TextView) convertView.findViewById(R.id.tv_end_date);
			view.time=(TextView) convertView.findViewById(R.id.binding_time);
			view.income=(TextView) convertView.findViewById(R.id.income);
			view.share=(TextView) convertView.findViewById(R.id.tv_place_origin);
			convertView.setTag(view);
		}else {
			view=(ViewHolder) convertView.getTag();
		}
		SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
		dateFormat.format(new Date(1428734748L));
		// The logo URL is MicroHappyApp.host followed by the store's logo path.
		imageLoader.displayImage(MicroHappyApp.host+list.get(position).getStore_logo(), view.img, options);
		view.name.setText(list.get(position).getStore_name());
		// The bind time and money are shown as given, behind fixed Chinese labels for bind time
		// and income; for example, a money value of 5 reads as 收益：5.
		view.time.setText("绑定时间："+list.get(position).getBind_time());
		view.income.setText("收益："+list.get(position).getMoney());
		return convertView;
	}
	static class ViewHolder{
		ImageView img;
		TextView name;
		TextView time;
		TextView income;
		TextView share;
	}
}

/*
 * Binds a list of Getfree records into rows of the adapter_get_free layout. getView fills each row
 * with the logo, name and description, then picks a timestamp, its label and a status badge from
 * the record's state. Rows are recycled through a ViewClass holder stored as the view tag. The
 * list is held by reference, so callers change the rows by editing it and then notifying the
 * adapter.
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
import com.my100.microhappy.bean.Getfree;
import com.my100.microhappy.utils.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HavefreeAdapter extends BaseAdapter {
	private Context mcontext;
	private List<Getfree> frees;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	/**
	 * The display options and the ImageLoader singleton are fetched once here and reused for every
	 * row.
	 */
	public HavefreeAdapter(Context mcontext,List<Getfree> frees) {
		super();
		this.mcontext = mcontext;
		this.frees = frees;
		options=AppUtils.getOptions();
		imageLoader=ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return frees.size();
	}

	/**
	 * Always returns null, and getItemId always returns 0, so code that reacts to row clicks must
	 * index the list by position itself.
	 */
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
		// Only a fresh row pays for inflation and the six findViewById lookups. A recycled row
		// gets them back from its tag, which is why setTag must run before the row is returned.
		if(convertView==null){
			convertView=LayoutInflater.from(mcontext).inflate(R.layout.adapter_get_free, null);
			view=new ViewClass();
			view.img=(ImageView) convertView.findViewById(R.id.iv_icon_special);
			view.name=(TextView) convertView.findViewById(R.id.tv_end_date);
			view.detail=(TextView) convertView.findViewById(R.id.tv_price);
			view.time=(TextView) convertView.findViewById(R.id.tv_time);
			view.title=(TextView) convertView.findViewById(R.id.tv_time_tip);
			view.useimg=(ImageView) convertView.findViewById(R.id.mark_img_05);
			convertView.setTag(view);
		}else {
			view=(ViewClass) convertView.getTag();
		}
		// The image URL is MicroHappyApp.host followed by the record's logo path, and the loader
		// fetches it asynchronously into the row's icon.
		imageLoader.displayImage(MicroHappyApp.host+frees.get(position).getLogo(), view.img, options);
		view.name.setText(frees.get(position).getVname());
		view.detail.setText(frees.get(position).getDescription());
		// state: 0 = unused, 1 = redeemed, 2 = expired
		int status=frees.get(position).getState();
		// For unused records the last use date goes through Tools.surplusTimeFormat before
		// display. A state outside 0 to 2 matches no branch, so time, label and badge keep
		// whatever the recycled row last showed.
		if(status==0){
			String lastUseDate = frees.get(position).getLast_use_date();
			lastUseDate=Tools.surplusTimeFormat(lastUseDate);
			view.time.setText(lastUseDate);
			view.title.setText("剩余：");
			view.useimg.setImageResource(R.drawable.app_weishiyong);
		}else if(status==1){
			view.time.setText(frees.get(position).getUsed_time());
			view.title.setText("兑换时间：");
			view.useimg.setImageResource(R.drawable.app_yishiyong);
		}else if(status==2){
			view.time.setText(frees.get(position).getExpiration_time());
			view.title.setText("过期：");
			view.useimg.setImageResource(R.drawable.app_yiwuoqi);
		}
		return convertView;
	}
	/**
	 * Holder for the row's child views, filled once per inflated row.
	 */
	public static class ViewClass{
		ImageView img;
		TextView name;
		TextView detail;
		TextView time;
		TextView title;
		ImageView useimg;
	}

}

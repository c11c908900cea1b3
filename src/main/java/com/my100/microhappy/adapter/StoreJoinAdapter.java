/*
 * Shows Join entries as rows of a title and a publication date, both set straight from the bean.
 * The list is kept by reference. The constructor also sets up image options and the loader, but
 * rows here show no image.
 */
package com.my100.microhappy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bavariama.base.utils.AppUtils;
import com.my100.microhappy.R;
import com.my100.microhappy.bean.Join;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/*
 * 入驻微欢世界
 */
public class StoreJoinAdapter extends BaseAdapter {
	
	private Context mcontext;
	private List<Join> joins;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	public StoreJoinAdapter(Context contex,List<Join> list){
		mcontext=contex;
		joins=list;
		options = AppUtils.getOptions();
		imageLoader = ImageLoader.getInstance();
	}
	@Override
	public int getCount() {
		// Row count follows the list, so a null list throws and an empty one shows nothing.
		return joins.size();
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
		// New rows are inflated and their two TextViews cached in the tag, and recycled rows reuse
		// them.
		if(convertView==null){
			convertView=LayoutInflater.from(mcontext).inflate(R.layout.adapter_store_join, null);
			view=new ViewClass();
			view.title=(TextView) convertView.findViewById(R.id.tv_store_name);
			view.time=(TextView)convertView.findViewById(R.id.tv_end_date);
			convertView.setTag(view);
		}else{
			view=(ViewClass) convertView.getTag();
		}
		view.title.setText(joins.get(position).getTitle());
		// The date string is shown unchanged, with no parsing or reformatting.
		view.time.setText(joins.get(position).getPub_date());
		return convertView;
	}
	
	/**
	 * Row view cache. Only title and time are assigned by getView.
	 */
	public static class ViewClass{
		TextView title;
		TextView time;
		TextView num;
	}

}

/*
 * Binds a list of Nearlife entries to rows of adapter_near_life, one row per entry. getView reuses
 * a recycled row's ViewClass holder when one is passed in. It then loads the entry's logo through
 * the supplied ImageLoader from MicroHappyApp.host plus the logo path, sets the title and picks a
 * label from the bind state. The list is held by reference, not copied, so changes the caller
 * makes to it appear after notifyDataSetChanged.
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
import com.my100.microhappy.bean.Nearlife;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

//生活列表
public class NearlifeAdapter extends BaseAdapter {
	// 上下文
	private Context mcontext;
	private List<Nearlife> nearlife;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;

	/**
	 * The list must be non-null before the list view asks for a count; display options are fetched
	 * once here and reused for every row.
	 */
	public NearlifeAdapter(Context context,List<Nearlife> nearl,ImageLoader loader) {
		super();
		this.mcontext = context;
		this.nearlife=nearl;
		this.imageLoader=loader;
		this.options=AppUtils.getOptions();
	}

	@Override
	public int getCount() {
		return nearlife.size();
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
					R.layout.adapter_near_life, null);
			//将控件都缓存下来
			view = new ViewClass();
			view.iv_icon_special = (ImageView) convertView.findViewById(R.id.iv_icon_special);
			view.tv_goods_name = (TextView) convertView.findViewById(R.id.tv_end_date);
			view.agent = (TextView) convertView.findViewById(R.id.tv_time_tip);
			convertView.setTag(view);
		} else {
			view = (ViewClass) convertView.getTag();
		}
		// 给列表项中的ImageView对象，TextView对象赋值
		imageLoader.displayImage(MicroHappyApp.host+nearlife.get(position).getLogo(), view.iv_icon_special,options);
		view.tv_goods_name.setText(nearlife.get(position).getTitle());
		 // Only "0", "1" and "2" set a label; any other state leaves whatever text a recycled row
		 // already had, and a null state throws on equals.
		 if(nearlife.get(position).getBindstate().equals("0")) {
			 view.agent.setText("暂无代言人");
		 }else if(nearlife.get(position).getBindstate().equals("1")) {
			 view.agent.setText("寻找代言人");
		 }else if(nearlife.get(position).getBindstate().equals("2")) {
			 view.agent.setText("已有代言人");
		 }
		 // Whatever text was chosen above, the agent label ends up hidden on each row.
		 view.agent.setVisibility(View.GONE);
		return convertView;
	}

	public static class ViewClass{

		ImageView iv_icon_special;
		
		TextView tv_goods_name;
		
		TextView agent;
		
			
	}

}

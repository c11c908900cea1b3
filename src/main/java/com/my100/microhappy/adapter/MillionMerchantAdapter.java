/*
 * Renders Store records as adapter_million_item rows with a logo, name, voucher mark, spokesperson
 * status line and distance in km. Rows are recycled through a ViewClass holder in the view tag.
 * The caller supplies the ImageLoader, and the AppUtils options are fetched once. Each bind sets
 * visibility explicitly on both optional views, so a recycled row never keeps the state of the
 * store it showed before.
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
import com.my100.microhappy.bean.Store;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MillionMerchantAdapter extends BaseAdapter {

	private Context mcontext;
	private List<Store> stores;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	/**
	 * The options are read once here and reused for every row.
	 */
	public MillionMerchantAdapter(Context mcontext, List<Store> stores,ImageLoader imageLoader) {
		super();
		this.mcontext = mcontext;
		this.stores = stores;
		this.imageLoader=imageLoader;
		options=AppUtils.getOptions();
	}

	@Override
	public int getCount() {
		return stores.size();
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
		// Only new rows inflate and look up their five views.
		if(convertView==null){
			convertView=LayoutInflater.from(mcontext).inflate(R.layout.adapter_million_item, null);
			view=new ViewClass();
			view.img=(ImageView) convertView.findViewById(R.id.iv_icon_special);
			view.name=(TextView) convertView.findViewById(R.id.tv_end_date);
			view.ticket=(ImageView) convertView.findViewById(R.id.mark_img_05);
			view.hagent=(TextView) convertView.findViewById(R.id.agent);
			view.distance=(TextView) convertView.findViewById(R.id.tv_place_origin);
			convertView.setTag(view);
		}else {
			view=(ViewClass) convertView.getTag();
		}
		imageLoader.displayImage(MicroHappyApp.host+stores.get(position).getStore_logo(), view.img,options);
		view.name.setText(stores.get(position).getStore_name());
		// A voucherstate of "1" shows the mark; any other value hides it with GONE, which also
		// frees its space.
		if(stores.get(position).getVoucherstate().equals("1")){
			view.ticket.setVisibility(View.VISIBLE);
		}else {
			view.ticket.setVisibility(View.GONE);
		}
		// Bindstate values "0", "1" and "2" map to labels meaning no spokesperson, seeking one and
		// already having one. Any other value keeps the previous text.
		if(stores.get(position).getBindstate().equals("0")){
			view.hagent.setText("暂无代言人");
		}else if (stores.get(position).getBindstate().equals("1")) {
			view.hagent.setText("寻找代言人");
		}else if (stores.get(position).getBindstate().equals("2")) {
			view.hagent.setText("已有代言人");
		}
		// This runs after the label is chosen, so the agent line is hidden on every row whatever
		// its text.
		view.hagent.setVisibility(View.GONE);
		// The distance is shown as its string value plus km; for example, 3.2 becomes 3.2km.
		view.distance.setText(String.valueOf(stores.get(position).getDistance()) + "km");
		return convertView;
	}
	public static class ViewClass{
		ImageView img;
		TextView name;
		TextView hagent;
                ImageView ticket;
                TextView distance;
	}
}

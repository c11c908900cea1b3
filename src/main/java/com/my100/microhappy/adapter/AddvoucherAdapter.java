/*
 * Binds a list of store entries to list-view rows: each row shows the store logo loaded from the
 * app host, the store name, a voucher mark and a distance. getView inflates a row only when no
 * recycled view is passed in. It caches the row's child views in a ViewClass holder stored as the
 * view's tag, and on later calls reads that holder back instead of looking the views up again. The
 * adapter keeps the caller's list itself, so changes to that list show after notifyDataSetChanged.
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
import com.my100.microhappy.bean.Addvouche;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AddvoucherAdapter extends BaseAdapter{

    private Context mContext;
    private List<Addvouche> stores;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
	
	public AddvoucherAdapter(Context context,List<Addvouche> list){
		mContext = context;
		stores = list;
		// Display options come from a shared helper, and the loader is the library singleton,
		// which must be initialised before the first row is bound.
		options = AppUtils.getOptions();
	    imageLoader = ImageLoader.getInstance();
	}
	
	@Override
	public int getCount() {
		return stores.size();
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
		ViewClass holder;
		if(view==null){
			view = LayoutInflater.from(mContext).inflate(R.layout.adapter_add_voucher, null);
			holder = new ViewClass();
			holder.img = (ImageView) view.findViewById(R.id.iv_icon_special);
			holder.name = (TextView) view.findViewById(R.id.tv_end_date);
			holder.ticket = (ImageView) view.findViewById(R.id.mark_img_05);
			holder.agent = (TextView) view.findViewById(R.id.tv_price);
			holder.hagent = (TextView) view.findViewById(R.id.agent);
			holder.distance = (TextView) view.findViewById(R.id.tv_place_origin);
			view.setTag(holder);
		}else {
			holder = (ViewClass) view.getTag();
		}
		// The logo path is appended to the host prefix as it stands, so the entry is expected to
		// hold a path relative to that host.
		imageLoader.displayImage(MicroHappyApp.host+stores.get(position).getStore_logo(), holder.img, options);
		holder.name.setText(stores.get(position).getStore_name());
		// A voucher value of "0" hides the mark; any other value, an empty string included, shows
		// it. The value must not be null, since equals is called on it.
		if(stores.get(position).getVoucher().equals("0")){
			holder.ticket.setVisibility(View.GONE);
		}else {
			holder.ticket.setVisibility(View.VISIBLE);
		}
		// Bind state "0", "1" and "2" each pick one fixed label; any other value leaves the text
		// the recycled row had before.
		if(stores.get(position).getBindstate().equals("0")){
			holder.agent.setText("暂无代言人");
		}else if(stores.get(position).getBindstate().equals("1")){
			holder.agent.setText("寻找代言人");
		}else if(stores.get(position).getBindstate().equals("2")){
			holder.agent.setText("已有代言人");
		}
		holder.agent.setVisibility(View.GONE);
		// The distance is turned into text, and "km" is appended with no space.
		holder.distance.setText(String.valueOf(stores.get(position).getDistance())+"km");
		return view;
	}
	
	/**
	 * Holder for one row's child views, created once per inflated row and kept in that row's tag.
	 */
	public static class ViewClass {
		ImageView img;
		TextView name;
		ImageView ticket;
		TextView agent;
		TextView hagent;
		TextView distance;
	}

}

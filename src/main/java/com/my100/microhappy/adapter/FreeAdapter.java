/*
 * Lists free offers: each row loads the offer logo from the app host and shows its name,
 * description and end date. Row views are inflated only for new rows, and their four child views
 * are cached in a ViewClass holder stored in the row tag. That holder is read back whenever the
 * list view hands in a recycled row.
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
import com.my100.microhappy.bean.Reallyfree;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FreeAdapter extends BaseAdapter{

    private Context mcontext;
    private List<Reallyfree> frees;
    private DisplayImageOptions options;
	 private ImageLoader imageLoader;
	
	public FreeAdapter(Context mContext,List<Reallyfree> freeList){
		mcontext = mContext;
		frees = freeList;
		options = AppUtils.getOptions();
		imageLoader = ImageLoader.getInstance();
	}
	
	@Override
	public int getCount() {
		return frees.size();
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
			view = LayoutInflater.from(mcontext).inflate(R.layout.adapter_free, null);
			holder = new ViewClass();
			holder.img = (ImageView) view.findViewById(R.id.iv_icon_special);
			holder.name = (TextView) view.findViewById(R.id.tv_store_name);
			holder.detail = (TextView) view.findViewById(R.id.tv_price);
			holder.time = (TextView) view.findViewById(R.id.tv_end_date);
			view.setTag(holder);
		}else {
			holder = (ViewClass) view.getTag();
		}
		// The logo path is joined to the host prefix; the name, description and end date are then
		// shown as stored, without formatting.
		imageLoader.displayImage(MicroHappyApp.host+frees.get(position).getLogo(), holder.img, options);
		holder.name.setText(frees.get(position).getVname());
		holder.detail.setText(frees.get(position).getDescription());
		holder.time.setText(frees.get(position).getEnddate());
		return view;
	}
	
	/**
	 * Holder for the logo image and the three text views of one row.
	 */
	public static class ViewClass {
		ImageView img;
		TextView name;
		TextView detail;
		TextView time;
	}

}

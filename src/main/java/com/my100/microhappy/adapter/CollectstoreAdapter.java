/*
 * Lists collected stores: each row loads the store image from the app host, shows the store name,
 * and shows or hides a voucher mark. Views are inflated once per row, and their child views are
 * cached in a ViewClass holder held in the row tag. The caller's goods list is kept by reference.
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
import com.my100.microhappy.bean.Goods;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CollectstoreAdapter extends BaseAdapter{

    private Context mcontext;
    private List<Goods> list;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
	
	public CollectstoreAdapter(Context context,List<Goods> mlist){
		mcontext = context;
		list = mlist;
		imageLoader = ImageLoader.getInstance();
		options = AppUtils.getOptions();
	}

	@Override
	public int getCount() {
		return list.size();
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
		if(view == null){
			view = LayoutInflater.from(mcontext).inflate(R.layout.adapter_mycollection_business, null);
			holder = new ViewClass();
			holder.img = (ImageView) view.findViewById(R.id.iv_icon_special);
			holder.voucher = (ImageView) view.findViewById(R.id.mark_img_05);
			holder.name = (TextView) view.findViewById(R.id.tv_end_date);
			holder.agent = (TextView) view.findViewById(R.id.tv_place_origin);
			view.setTag(holder);
		}else {
			holder = (ViewClass) view.getTag();
		}
		// The image path from the entry is joined to the host prefix to build the URL the loader
		// fetches.
		imageLoader.displayImage(MicroHappyApp.host+list.get(position).getDefault_image(), holder.img, options);
		holder.name.setText(list.get(position).getStore_name());
		// Here the mark is shown only for the exact value "1"; "0", an empty string or any other
		// value hides it. A null value throws, since equals is called on it.
		if(list.get(position).getViews().equals("1")){
			holder.voucher.setVisibility(View.VISIBLE);
		}else {
			holder.voucher.setVisibility(View.GONE);
		}
		// The brand value selects the label: "0", "1" and "2" each map to one fixed text, and
		// other values keep whatever text the recycled view held.
		if(list.get(position).getBrand().equals("0")){
			holder.agent.setText("暂无代言人");
		}else if(list.get(position).getBrand().equals("1")){
			holder.agent.setText("寻找代言人");
		}else if(list.get(position).getBrand().equals("2")){
			holder.agent.setText("已有代言人");
		}
		holder.agent.setVisibility(View.GONE);
		return view;
	}
	
	/**
	 * Holder for the four child views of a row.
	 */
	public static class ViewClass {
		ImageView img;
		ImageView voucher;
		TextView name;
		TextView agent;
	}

}

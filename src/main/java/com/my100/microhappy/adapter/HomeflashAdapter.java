/*
 * Fills adapter_home_flash cells with a Functions entry's logo and title, reusing cells through a
 * ViewClass holder in the view tag. The ImageLoader is the one the caller passes in. The image
 * options are fetched from AppUtils inside getView rather than at construction.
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
import com.my100.microhappy.bean.Functions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeflashAdapter extends BaseAdapter {
	private Context context;
	private List<Functions> functions;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	/**
	 * The options field stays null until the first getView call assigns it.
	 */
	public HomeflashAdapter(Context context, List<Functions> functions,ImageLoader imageLoader) {
		this.context = context;
		this.functions = functions;
		this.imageLoader = imageLoader;
	}

	@Override
	public int getCount() {
		return functions.size();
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
		ViewClass view = null;
		// Only new cells inflate and look up their two views; recycled cells read the holder back
		// from the tag.
		if (convertView ==null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_home_flash, null);
			view = new ViewClass();
			view.img = (ImageView) convertView.findViewById(R.id.img);
			view.text = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(view);
		}else {
			view = (ViewClass) convertView.getTag();
		}
		// Reassigned on every bind, so each display uses whatever AppUtils.getOptions returns at
		// that moment.
		options=AppUtils.getOptions();
		// The URL is the host prefix plus the entry's logo path.
		imageLoader.displayImage(MicroHappyApp.host +functions.get(position).getLogo(), view.img, options);
		view.text.setText(functions.get(position).getTitle());
		return convertView;
	}
	public static class ViewClass{
		ImageView img;
		TextView text;
	}

}

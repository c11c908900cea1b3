/*
 * Feeds a list with five identical rows inflated from near_view_list_item, independent of any
 * data. getView inflates a row only when the list passes no recycled view. It looks up the row's
 * image, title, rating, comment, category and address views once and keeps them in a ViewClass
 * holder on the row's tag, so later reuse of that row skips the lookups.
 */
package com.my100.microhappy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.my100.microhappy.R;

public class NearAdapter extends BaseAdapter {

	// 上下文
	private Context mcontext = null;

	public NearAdapter(Context context) {
		super();
		this.mcontext = context;
	}

	@Override
	public int getCount() {
		// The count is a constant, so the list always shows exactly five rows whatever else the
		// screen holds.
		return 5;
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
					R.layout.near_view_list_item, null);
			//将控件都缓存下来
			view = new ViewClass();

			// 给列表项中的ImageView对象，TextView对象赋值
			view.image = (ImageView) convertView
					.findViewById(R.id.near_list_item_image);

			view.title = (TextView) convertView
					.findViewById(R.id.near_list_item_title);

			view.rate = (RatingBar) convertView
					.findViewById(R.id.near_list_item_rating_bar);

			view.comment = (TextView) convertView
					.findViewById(R.id.near_list_item_comment);

			view.cate = (TextView) convertView
					.findViewById(R.id.near_list_item_cate);

			view.address = (TextView) convertView
					.findViewById(R.id.near_list_item_add);

			// The holder travels with the row; when the list hands this view back as convertView,
			// the else branch reads it back instead of repeating findViewById.
			convertView.setTag(view);
		} else {
			view = (ViewClass) convertView.getTag();
		}

		return convertView;
	}

	public static class ViewClass{
	     ImageView image;

		TextView title;

		RatingBar rate;

		TextView comment;

		TextView cate;

		TextView address;

	}

}

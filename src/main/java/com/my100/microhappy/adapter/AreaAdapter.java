/*
 * Shows area names as one-line rows for a list view, reusing recycled rows through a holder kept
 * in each row's tag. The row layout is the same one the category adapter uses.
 */
package com.my100.microhappy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my100.microhappy.R;
import com.my100.microhappy.bean.Area;

import java.util.List;

public class AreaAdapter extends BaseAdapter{
	
	private Context mcontext;
	private List<Area> areas;
	
	public AreaAdapter(Context context,List<Area> list){
		mcontext = context;
		areas = list;
	}

	@Override
	public int getCount() {
		// The row count follows the caller's list, which must not be null.
		return areas.size();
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
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(mcontext).inflate(R.layout.near_view_category_list_item, null);
			holder = new ViewHolder();
			holder.text = (TextView) view.findViewById(R.id.near_category_list_item_text);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Each row shows only the area's region name.
		holder.text.setText(areas.get(position).getRegion_name());
		return view;
	}
	
	static class ViewHolder {
		TextView text;
	}

}

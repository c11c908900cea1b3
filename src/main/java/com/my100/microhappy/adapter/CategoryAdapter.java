/*
 * Shows category entries as text rows, each displaying the entry's value. It uses the same
 * recycled-row and tag-holder scheme as the other list adapters.
 */
package com.my100.microhappy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my100.microhappy.R;
import com.my100.microhappy.bean.Cate;

import java.util.List;

public class CategoryAdapter extends BaseAdapter{
	
	private Context mcontext;
	private List<Cate> list;
	
	public CategoryAdapter(Context context,List<Cate> catelist){
		mcontext = context;
		list = catelist;
	}

	@Override
	public int getCount() {
		// The count comes straight from the list passed in; a null list fails here, unlike the
		// child category adapter, which swaps null for an empty list.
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
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(mcontext).inflate(R.layout.near_view_category_list_item, null);
			holder = new ViewHolder();
			holder.text = (TextView) view.findViewById(R.id.near_category_list_item_text);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// The row text is the category's value, not its id.
		holder.text.setText(list.get(position).getValue());
		return view;
	}
	
	static class ViewHolder {
		TextView text;
	}

}

/*
 * Feeds a list of Cate items into a list widget and marks one chosen row. Each row shows the
 * item's value and gets a pressed or normal background depending on whether its position equals
 * the stored selected position. Rows are reused through a ViewClass holder kept in the view's tag.
 * After setSelectedPosition the list has to be redrawn, for example by notifyDataSetChanged,
 * before the highlight moves.
 */
package com.my100.microhappy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my100.microhappy.R;
import com.my100.microhappy.bean.Cate;

import java.util.List;

public class TypeAdpater extends BaseAdapter {
	private  Context mcontext;
	/**
	 * Starts at -1, which no row position equals, so no row is highlighted until
	 * setSelectedPosition is called.
	 */
	private int selectedPosition = -1;
	private  List<Cate> list;
    public TypeAdpater(Context mcontext, List<Cate> list) {
		super();
		this.mcontext = mcontext;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}
	
	public void setSelectedPosition(int position) {
		selectedPosition = position;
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
		ViewClass view =null;
		if (convertView==null) {
			convertView=LayoutInflater.from(mcontext).inflate(R.layout.adapter_list_type, null);
			view=new ViewClass();
			view.type=(RelativeLayout) convertView.findViewById(R.id.rl_type);
			view.title=(TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(view);
		}else {
			view = (ViewClass)convertView.getTag();
		}
		view.title.setText(list.get(position).getValue());
		// Both branches set a background because rows are recycled; with only the pressed branch a
		// reused row would keep the highlight. Example: with selectedPosition 2, row 2 gets the
		// pressed bar and rows 0, 1 and 3 get the normal one.
		if (selectedPosition==position) {
			view.type.setBackgroundResource(R.drawable.leshang_classification_bg_bar_pressing);
		}else {
			view.type.setBackgroundResource(R.drawable.leshang_classification_bg_bar_normal);
		}
		return convertView;
	}
	
	public static class ViewClass {
		RelativeLayout type;
		TextView title;
		

	}

}

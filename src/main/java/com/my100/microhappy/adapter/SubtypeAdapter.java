/*
 * Feeds a list of Cate items into a list widget, one row per item showing the item's value in a
 * text view. getView inflates a row only when no recycled view is passed in. It keeps the found
 * text view in a ViewClass holder stored as the view's tag, so recycled rows skip the lookup.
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

public class SubtypeAdapter extends BaseAdapter {

	private  Context mcontext;
	private int selectedPosition = -1;
	private  List<Cate> list;
    /**
     * Keeps the given list by reference, not a copy, so the row count follows later changes to it
     * once the list is redrawn.
     */
    public SubtypeAdapter(Context mcontext, List<Cate> list) {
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
			convertView=LayoutInflater.from(mcontext).inflate(R.layout.adapter_list_sub_type, null);
			view=new ViewClass();
			view.title=(TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(view);
		}else {
			view = (ViewClass)convertView.getTag();
		}
		// Set on every call, fresh or recycled, so a reused row never keeps the text of the item
		// it showed before.
		view.title.setText(list.get(position).getValue());
		return convertView;
	}
	
	public static class ViewClass {
		RelativeLayout type;
		TextView title;
		

	}

}

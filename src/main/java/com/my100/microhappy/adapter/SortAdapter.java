/*
 * Shows each Order's name as a single text row from the near_view_category_list_item layout. The
 * list is kept by reference, so the row count and text follow whatever the caller's list holds
 * when the view is redrawn.
 */
package com.my100.microhappy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my100.microhappy.R;
import com.my100.microhappy.bean.Order;

import java.util.List;

/*
 * 排序适配器
 */
public class SortAdapter extends BaseAdapter {
	
	private List<Order> orders;
	private Context mcontext;

	public SortAdapter(Context context,List<Order> list){
		mcontext=context;
		orders=list;
	}
	

	@Override
	public int getCount() {
		// Empty list gives no rows, and a null list throws.
		return orders.size();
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
		ViewClass view;
		// The inflated row and its TextView are reused through the tag when the list recycles
		// views.
		if(convertView==null){
			convertView=LayoutInflater.from(mcontext).inflate(R.layout.near_view_category_list_item, null);
			view=new ViewClass();
			view.text=(TextView) convertView.findViewById(R.id.near_category_list_item_text);
			convertView.setTag(view);
		}else {
			view=(ViewClass) convertView.getTag();
		}
		// Only the name is used, and no other field of Order is read.
		view.text.setText(orders.get(position).getName());
		
		return convertView;
	}
	
	static class ViewClass{
		TextView text;		
	}

}

/*
 * Renders child categories as buttons, each labelled with the category value; tapping one opens
 * CategoryActivity with that category's id and value as extras. Rows are recycled through a holder
 * kept in the view tag.
 */
package com.my100.microhappy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.my100.microhappy.R;
import com.my100.microhappy.bean.Cate;
import com.my100.microhappy.merchant.CategoryActivity;

import java.util.ArrayList;
import java.util.List;

public class ChildcateAdapter extends BaseAdapter{

    private Context mcontext;
    private List<Cate> childs;
	
	public ChildcateAdapter(Context context,List<Cate> list){
		mcontext = context;
		childs = list;
		// A null list becomes an empty one, so getCount returns 0 and no row is built.
		if(childs==null){
			childs = new ArrayList<Cate>();
		}
	}
	
	@Override
	public int getCount() {
		return childs.size();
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
	public View getView(final int position, View view, ViewGroup parent) {
		ViewClass holder;
		if(view == null){
			view = LayoutInflater.from(mcontext).inflate(R.layout.adapter_category_grid, null);
			holder = new ViewClass();
			holder.btn = (Button) view.findViewById(R.id.btn);
			view.setTag(holder);
		}else {
			holder = (ViewClass) view.getTag();
		}
		holder.btn.setText(childs.get(position).getValue());
		// The listener is set on every bind, not only at inflate time, so a recycled button opens
		// the category for its current position rather than the one it first showed. Position is
		// final so that the listener can capture it.
		holder.btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent category = new Intent(mcontext,CategoryActivity.class);
				// "advalue" carries the category id and "title" carries its value, under the keys
				// CategoryActivity receives.
				category.putExtra("advalue", childs.get(position).getId());
				category.putExtra("title", childs.get(position).getValue());
				mcontext.startActivity(category);
			}
		});
		
		return view;
	}

	public static class ViewClass {
		Button btn;
	}
}

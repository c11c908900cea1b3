/*
 * Shows Cate records as adapter_category rows, each with the category's value as a heading and an
 * InsideGridView of its child categories. getView builds a fresh ChildcateAdapter from the row's
 * child list on every bind. Because of this, a recycled row's grid always shows the current
 * category's children. Rows cache their views in a ViewClass holder set as the view tag.
 */
package com.my100.microhappy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bavariama.base.widget.InsideGridView;
import com.my100.microhappy.R;
import com.my100.microhappy.bean.Cate;

import java.util.List;

public class MorecategoryAdapter extends BaseAdapter {

	private Context mcontext;
	private List<Cate> list;
	private List<Cate> childs;
	/**
	 * Only the top-level list is stored here; each Cate's child list is read when its row is
	 * bound.
	 */
	public MorecategoryAdapter(Context mcontext, List<Cate> list) {
		super();
		this.mcontext = mcontext;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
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
		ViewClass view=null;
		// New rows inflate and cache the icon, heading and nested grid; recycled rows read the
		// holder back from the tag.
		if(convertView==null){
			convertView=LayoutInflater.from(mcontext).inflate(R.layout.adapter_category, null);
			view=new ViewClass();
			view.img=(ImageView) convertView.findViewById(R.id.iv_update);
			view.category=(TextView) convertView.findViewById(R.id.tv_location);
			view.girdview=(InsideGridView) convertView.findViewById(R.id.GridDefaultCity);
			convertView.setTag(view);
		}else {
			view=(ViewClass) convertView.getTag();
		}
		view.category.setText(list.get(position).getValue());
		ChildcateAdapter adapter=new ChildcateAdapter(mcontext, list.get(position).getChilds());
		// Prints the first category's child count to standard output on every bind, whatever the
		// position.
		System.out.println(list.get(0).getChilds().size()+"----------------");
	    // Setting a new adapter replaces whatever grid contents the recycled row held.
	    view.girdview.setAdapter(adapter);
		return convertView;
	}
	public static class ViewClass{
		ImageView img;
		TextView category;
		InsideGridView girdview;
	}

}

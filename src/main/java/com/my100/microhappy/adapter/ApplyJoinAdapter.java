/*
 * Binds a list of join entries to rows that show each entry's title and added time. A row is
 * inflated only when no recycled view is given, and its two text views are cached in a ViewClass
 * holder stored as the row tag. The list passed in is kept by reference, so the row count and
 * contents follow the caller's list.
 */
package com.my100.microhappy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bavariama.base.utils.AppUtils;
import com.my100.microhappy.R;
import com.my100.microhappy.bean.Join;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class ApplyJoinAdapter extends BaseAdapter{

    private Context mcontext;
    private List<Join> joins;
    private DisplayImageOptions options;
	
	public ApplyJoinAdapter(Context mContext,List<Join> mlist){
		mcontext =mContext;
		joins = mlist;
		options = AppUtils.getOptions();
	}

	@Override
	public int getCount() {
		return joins.size();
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
		// A null view means there is no row to recycle, so one is inflated and its holder
		// attached; otherwise the holder from an earlier call is reused.
		if(view==null){
			view = LayoutInflater.from(mcontext).inflate(R.layout.adapter_applyjoin, null);
			holder = new ViewClass();
			holder.title = (TextView) view.findViewById(R.id.tv_title);
			holder.time = (TextView) view.findViewById(R.id.tv_pubtime);
			view.setTag(holder);
		}else {
			holder = (ViewClass) view.getTag();
		}
		holder.title.setText(joins.get(position).getTitle());
		// The time is shown exactly as the entry holds it, with no formatting.
		holder.time.setText(joins.get(position).getAdd_time());
		return view;
	}
	
	public static class ViewClass {
		TextView title;
		TextView time;
	}

}

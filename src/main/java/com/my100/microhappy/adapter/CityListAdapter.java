/*
 * Feeds a PinnedHeaderListView from a list of City rows and a MySectionIndexer that maps row
 * positions to sections and back. getView shows a title on the first row of each section. The
 * pinned-header methods tell the list whether its floating header is shown, pushed up or hidden,
 * and which title it carries. The header follows scrolling only when this adapter is also set as
 * the list's scroll listener, because onScroll is what calls configureHeaderView.
 */
package com.my100.microhappy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bavariama.base.widget.pinnedlistview.MySectionIndexer;
import com.bavariama.base.widget.pinnedlistview.PinnedHeaderListView;
import com.my100.microhappy.R;
import com.my100.microhappy.bean.City;

import java.util.List;

/**
 * Cities under letter headers, the sections given by the indexer (the first is "热门城市"). As the
 * list's OnScrollListener it keeps the pinned header on the section of the top row.
 */
public class CityListAdapter extends BaseAdapter implements
		PinnedHeaderListView.PinnedHeaderAdapter, AbsListView.OnScrollListener {

	/**
	 * The indexer is asked about the same positions that index this list, so both must describe
	 * the same rows in the same order.
	 */
	private List<City> list;
	private MySectionIndexer indexer;
	private Context mcontext;

	public CityListAdapter(List<City> cities, MySectionIndexer indexer, Context context) {
		list = cities;
		this.indexer = indexer;
		mcontext = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already keeps its two TextViews in its tag, so inflating and lookups
		// happen only for new rows.
		if (view == null) {
			view = LayoutInflater.from(mcontext).inflate(R.layout.city_list_item, parent, false);
			holder = new ViewHolder();
			holder.group = (TextView) view.findViewById(R.id.city_group_title);
			holder.name = (TextView) view.findViewById(R.id.city_name);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// the first row of a section shows its title
		int section = indexer.getSectionForPosition(position);
		// Both branches set the visibility because a recycled row keeps its old state. With a
		// section starting at row 5, row 5 shows the title and row 6 hides it.
		if (section >= 0 && indexer.getPositionForSection(section) == position) {
			holder.group.setText((String) indexer.getSections()[section]);
			holder.group.setVisibility(View.VISIBLE);
		} else {
			holder.group.setVisibility(View.GONE);
		}
		holder.name.setText(list.get(position).getName());
		return view;
	}

	@Override
	public int getPinnedHeaderState(int position) {
		int section = indexer.getSectionForPosition(position);
		if (section < 0) {
			return PINNED_HEADER_GONE;
		}
		// A result of -1 is taken as no next section. If the next section starts at row 12, top
		// row 11 pushes the header up and row 10 leaves it visible.
		int next = indexer.getPositionForSection(section + 1);
		if (next != -1 && position == next - 1) {
			return PINNED_HEADER_PUSHED_UP;
		}
		return PINNED_HEADER_VISIBLE;
	}

	@Override
	public void configurePinnedHeader(View header, int position) {
		// The header is cast to TextView, so the header view given to the list must be a TextView.
		int section = indexer.getSectionForPosition(position);
		((TextView) header).setText((String) indexer.getSections()[section]);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Other list types have no pinned header and are ignored.
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	static class ViewHolder {
		TextView group;
		TextView name;
	}
}

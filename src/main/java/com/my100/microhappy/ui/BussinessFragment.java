/*
 * Builds a screen with a pull-to-refresh list and three filter buttons that share one popup list.
 * onCreateView inflates the layout, wires the views in initView, then builds the popup in showPop.
 * That order is needed because showPop attaches the adapter created in initView. Any click that
 * reads popupWindow arrives only after the popup has been built.
 */
package com.my100.microhappy.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.my100.microhappy.R;
import com.my100.microhappy.adapter.NearAdapter;
import com.my100.microhappy.home.Storedetail;

public class BussinessFragment extends Fragment {

	private PullToRefreshListView mPullToRefreshListView;
	private NearAdapter adapter;
	private ListView poplistview;
	private Button category, distance, sort;
	private PopupWindow popupWindow;
	private Button button ;
	private String[] areas = { "全城", "金水区", "中原区", "二七区", "管城区", "惠济区", "上街区",
			"高新区", "近郊" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The parent is passed only for layout parameters; attachToRoot is false because the
		// fragment manager adds the returned view itself.
		View view = inflater.inflate(R.layout.near_fragment, container, false);
		initView(view);
		showPop();
		return view;
	}

	private void initView(View view) {
		mPullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.near_list);

		category = (Button) view.findViewById(R.id.near_category);
		distance = (Button) view.findViewById(R.id.near_distance);
		sort = (Button) view.findViewById(R.id.near_sort);

		category.setOnClickListener(btn);
		distance.setOnClickListener(btn);
		sort.setOnClickListener(btn);

		// The adapter is built with the hosting activity, which is attached by the time
		// onCreateView runs.
		adapter = new NearAdapter(getActivity());

		mPullToRefreshListView.setAdapter(adapter);

		mPullToRefreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// Every row opens the same detail screen; neither the position nor the id
						// is passed along.
						startActivity(new Intent(getActivity(),Storedetail.class));
					}
				});
	}

	private void showPop() {
		View popview = getActivity().getLayoutInflater().inflate(
				R.layout.near_category_list, null);
		poplistview = (ListView) popview.findViewById(R.id.near_category_list);
		// The popup list is given the same adapter instance as the main list, so both show the
		// same rows.
		poplistview.setAdapter(adapter);


        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The popup spans the full screen width and a third of its height; for example, a
        // 1080x1920 display gives a 1080x640 popup.
        popupWindow = new PopupWindow(popview, dm.widthPixels, dm.heightPixels/3);
        
		popupWindow.setBackgroundDrawable(this.getResources().getDrawable(
				R.drawable.bg));
		// With the background drawable set just above, touches outside the popup dismiss it.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		
		
		popupWindow.update();
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(false);
	}

	View.OnClickListener btn = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Each case shows the popup only while it is hidden. Because the popup is shared, the
			// first button tapped decides where it drops down until it is dismissed.
			switch (arg0.getId()) {
			case R.id.near_category:
				if (!popupWindow.isShowing()) {
					
					popupWindow.showAsDropDown(category, 0, 0);
				}
				break;
			case R.id.near_distance:
				if (!popupWindow.isShowing()) {
					
					popupWindow.showAsDropDown(distance, 0, 0);
				}
				break;
			case R.id.near_sort:
				if (!popupWindow.isShowing()) {
					
					popupWindow.showAsDropDown(sort, 0, 0);
				}
				break;
			}
		}
	};
}

/*
 * Lets the user pick a city from an indexed list, or take the located city, and returns the choice
 * to the caller. onCreate binds the views and starts a timer that polls Const.lbsCity. It also
 * starts requestData, which on a background thread sorts the city lists from Const, joins hot
 * cities before the rest and counts the entries per section. Both paths pass their results to the
 * UI thread through mHandler, which either builds the indexer and adapter or shows the located
 * city name. Either kind of selection saves the name through HomeService, sets result code 101
 * with a "result" extra, and finishes.
 */
package com.my100.microhappy.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bavariama.base.utils.AppUtils;
import com.bavariama.base.widget.pinnedlistview.BladeView;
import com.bavariama.base.widget.pinnedlistview.MySectionIndexer;
import com.bavariama.base.widget.pinnedlistview.PinnedHeaderListView;
import com.my100.microhappy.Const;
import com.my100.microhappy.R;
import com.my100.microhappy.adapter.CityListAdapter;
import com.my100.microhappy.bean.City;
import com.my100.microhappy.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CityActivity extends Activity {

	/**
	 * Letters the side bar can send; a letter's index here is its section number, with "#" at 0
	 * sharing the hot-city section. For example, "B" is index 2, which is sections[2].
	 */
	private static final String ALL_CHARACTER = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private PinnedHeaderListView mListView;
	private BladeView mleeterListView;
	private LinearLayout lbsCityLayout;
	protected static final int QUERY_CITY_FINISH = 1;
	private CityListAdapter mAdapter;
	private List<City> allList;
	/**
	 * Per-section item counts aligned with sections: slot 0 holds the hot-city count, and each
	 * other slot holds the number of cities whose sort key is that letter.
	 */
	private int[] counts;
	private String[] sections = { "热门城市", "A", "B", "C", "D", "E", "F", "G",
			"H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
			"U", "V", "W", "X", "Y", "Z" };
	private City lbsCity;
	private List<City> lbsCityList;
	protected static final int LBS_CITY_FINISH = 2;
	private TextView lbsCityContent;
	private List<City> cityList;
	private List<City> hotCityList;
	private MySectionIndexer mIndexer;
	private String cityName;
	private HomeService mHomeService;
	private Const storeApplication;
	private String lbsCityName;
	private Timer mTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_activity_homepage_city);
		Utils.title(CityActivity.this, "选择城市");
		lbsCity = new City();
		allList = new ArrayList<City>();
		initView();
		startCityTimer();
		requestData();
		mleeterListView.setOnItemClickListener(new BladeView.OnItemClickListener() {

			@Override
			public void onItemClick(String s) {
				if (s != null) {

					int section = ALL_CHARACTER.indexOf(s);
					// A position of -1 leaves the list where it is.
					int position = mIndexer.getPositionForSection(section);
					Log.e("CityActivity", "s:" + s + ",section:" + section
							+ ",position:" + position);
					if (position != -1) {
						mListView.setSelection(position);
					}
				}
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// allList holds the hot cities first and then the sorted rest, the same order the
				// adapter shows, so the tapped position indexes it directly; Const.ll becomes
				// "latitude,longitude" for the chosen city.
				cityName = allList.get(arg2).getName();
				Const.cityname = allList.get(arg2).getName();
				Const.ll=allList.get(arg2).getLatitude()+","+allList.get(arg2).getLongitude();
				mHomeService.setPreferencesCityName(cityName);
				AppUtils.showToast(CityActivity.this, "您选择了" + cityName);
				Intent intent = new Intent();
				intent.putExtra("result", cityName);
				CityActivity.this.setResult(101, intent);
				finish();
			}

		});
		lbsCityLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Acts only once a city has been located and the label no longer shows the
				// locating text; the trailing 市 character is removed before the name is saved and
				// returned.
				if (Const.lbsCity != null && !lbsCityContent.getText().equals("正在定位中...")) {
					Log.e("城市名字", Const.lbsCity);
					mHomeService.setPreferencesCityName(Const.lbsCity.replaceAll("市", ""));
					Intent intent = new Intent();
					intent.putExtra("result", Const.lbsCity.replaceAll("市", ""));
					CityActivity.this.setResult(101, intent);
					finish();
				}
			}
		});
	}

	public void initView() {
		mListView = (PinnedHeaderListView) findViewById(R.id.mListView);
		mleeterListView = (BladeView) findViewById(R.id.mLetterListView);
		lbsCityContent = (TextView) findViewById(R.id.lbscity_content);
		lbsCityLayout = (LinearLayout) findViewById(R.id.lbs_city_layout);
		mHomeService = new HomeService(CityActivity.this);
	}

	public void requestData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				cityList = Const.cityList;
				hotCityList = Const.hotCityList;
				Log.e("城市集合页面", "" + String.valueOf(hotCityList));
				if (cityList != null) {
					// Sorting works in place on the lists held in Const, so their new order is
					// seen everywhere they are read; hot cities are ordered by id, the rest by
					// sort key.
					Collections.sort(cityList, new NameComparator());
					Collections.sort(hotCityList, new IDComparator());
					allList.addAll(hotCityList);
					allList.addAll(cityList);
					counts = new int[sections.length];
					counts[0] = hotCityList.size();
					for (City mCity : cityList) {
						String firstCharacter = mCity.getSortKey();
						int index = ALL_CHARACTER.indexOf(firstCharacter);
						// Each city's sort-key letter picks its count slot; a key of "C" adds one
						// to counts[3].
						counts[index]++;

					}
					mHandler.sendEmptyMessage(QUERY_CITY_FINISH);
				}
			}
		}).start();
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case QUERY_CITY_FINISH:
				// The indexer and adapter are built on the first finish message only; later
				// messages just refresh the existing adapter.
				if (mAdapter == null) {
					mIndexer = new MySectionIndexer(sections, counts);

					mAdapter = new CityListAdapter(allList, mIndexer,
							getApplicationContext());

					mListView.setAdapter(mAdapter);
					mListView.setOnScrollListener(mAdapter);
					mListView.setPinnedHeaderView(LayoutInflater.from(
							getApplicationContext()).inflate(
							R.layout.list_group_item, mListView, false));
				} else {

					if (mAdapter != null) {

						mAdapter.notifyDataSetChanged();
					}

				}
				break;

			case LBS_CITY_FINISH:
				lbsCityContent
						.setText(Const.lbsCity.replaceAll(	"市", ""));
				break;

			default:
				break;
			}
		}
	};

	public class NameComparator implements Comparator<City> {
		public int compare(City a, City b) {
			return a.getSortKey().compareTo(b.getSortKey());
		}
	}

	public class IDComparator implements Comparator<City> {
		public int compare(City a, City b) {
			Log.e("比较值",a.getId().compareTo(b.getId())+"");
			return a.getId().compareTo(b.getId());

		}
	}

	public void startCityTimer() {
		mTimer = new Timer();
		// Runs after 1 ms and then every 2 seconds until Const.lbsCity holds a located name, then
		// posts LBS_CITY_FINISH and cancels itself.
		mTimer.schedule(new CityNameTask(), 1, 2 * 1000);
	}

	class CityNameTask extends TimerTask {

		@Override
		public void run() {
			lbsCityName = Const.lbsCity;
			if (lbsCityName != null) {
				if (mTimer != null) {

					mHandler.sendEmptyMessage(LBS_CITY_FINISH);
					mTimer.cancel();
				}
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is swallowed while no city name is saved, so the user cannot leave this screen
			// without choosing one.
			if (mHomeService.getPreferencesCityName()==null) {
				// do nothing
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the location poll in case no city was located before the screen closed.
		mTimer.cancel();
	}

}

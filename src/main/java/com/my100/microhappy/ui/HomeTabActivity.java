/*
 * Hosts five tab fragments in one frame and switches between them on radio button changes.
 * Switching detaches the tab on show and attaches the chosen one, so its view is made again. At
 * creation it loads the city lists into Const and starts the location client. The first usable
 * position fills Const and detaches and reattaches the current tab so it loads again with that
 * position.
 */
package com.my100.microhappy.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.my100.microhappy.Const;
import com.my100.microhappy.R;
import com.my100.microhappy.home.HomeService;
import com.my100.microhappy.utils.CityService;
import com.my100.microhappy.utils.Tools;

/**
 * The launcher: five tabs over one frame. A tab's view is made again each time it is chosen, as
 * the fragments expect (they read the login state when their view is made). Results of the
 * fragments' startActivityForResult reach them through FragmentActivity. The phone's first
 * position fills Const and makes the tab on show again, so it loads with that position.
 */
public class HomeTabActivity extends FragmentActivity {

	/**
	 * Created once with the activity and reused on every switch; the order must match tabIds.
	 */
	private Fragment[] tabs = { new MillionmerchantFragment(), new BussinessFragment(),
			new DistributeFragment(), new FactoryFragment(), new MineFragment() };
	private int[] tabIds = { R.id.tab_million, R.id.tab_near, R.id.tab_distribute,
			R.id.tab_factory, R.id.tab_mine };
	/**
	 * -1 means no tab is shown yet, so the first show detaches nothing.
	 */
	private int current = -1;
	private LocationClient mLocClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_tab);
		CityService cityService = new CityService();
		// The city lists are filled before any tab is shown.
		Const.cityList = cityService.getcities(cityService.getJson(this));
		Const.hotCityList = cityService.getHotCities(Const.cityList);
		RadioGroup bar = (RadioGroup) findViewById(R.id.tab_bar);
		bar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps the checked radio id to its index in tabs; an id not in tabIds changes
				// nothing.
				for (int i = 0; i < tabIds.length; i++) {
					if (tabIds[i] == checkedId) {
						show(i);
					}
				}
			}
		});
		// Shows tab 0 before the location client starts, so current is set when the first position
		// arrives.
		show(0);
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Positions are taken only while Const.ll is empty or contains "E"; once a plain
				// position is stored, later fixes are ignored.
				if (location != null && (Tools.isEmpty(Const.ll) || Const.ll.contains("E"))) {
					// City and address are kept if already set; only the coordinates are
					// overwritten.
					if (Const.lbsCity == null) {
						Const.lbsCity = location.getCity();
					}
					if (Const.lbsAdress == null) {
						Const.lbsAdress = location.getAddrStr();
					}
					Const.baiduLatitude = location.getLatitude() + "";
					Const.baiduLontitude = location.getLongitude() + "";
					Const.ll = location.getLatitude() + "," + location.getLongitude();
					Const.home_ll = Const.ll;
					// Detaching and attaching the same fragment remakes its view with the new
					// Const values. Allowing state loss lets this commit run even when the
					// callback arrives after the activity state is saved.
					getSupportFragmentManager().beginTransaction().detach(tabs[current])
							.attach(tabs[current]).commitAllowingStateLoss();
				}
			}
		});
		mLocClient.setLocOption(new HomeService(this).getLoactionOptions());
		mLocClient.start();
	}

	@Override
	protected void onDestroy() {
		// Stops location updates before the activity goes away, so no callback touches its
		// fragments after this point.
		mLocClient.stop();
		super.onDestroy();
	}

	private void show(int index) {
		// Choosing the tab already on show does nothing.
		if (index == current) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (current >= 0) {
			ft.detach(tabs[current]);
		}
		// A tab shown before is detached and only needs attaching; a tab never shown is added to
		// the frame.
		if (tabs[index].isDetached()) {
			ft.attach(tabs[index]);
		} else {
			ft.add(R.id.tab_content, tabs[index]);
		}
		ft.commit();
		current = index;
	}
}

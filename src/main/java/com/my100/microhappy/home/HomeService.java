/*
 * Builds the location client settings and stores the chosen city name in the private preferences
 * file "storePreferences" under the key "cityName". The getter and the setter each reopen that
 * file on every call.
 */
package com.my100.microhappy.home;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.location.LocationClientOption;

/**
 * 首页模块Service
 */
public class HomeService {
	
	private Context mContext;
	private SharedPreferences.Editor mEditor;
	private SharedPreferences mPreferences;
	
	public HomeService(Context context) {
		mContext = context;
	}
	
	public LocationClientOption getLoactionOptions() {
		LocationClientOption locationOptions = new LocationClientOption();
		locationOptions.setOpenGps(false);
		locationOptions.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
		locationOptions.setCoorType("bd0911");//返回的定位结果是百度经纬度,默认值gcj02
		locationOptions.setIsNeedAddress(true);//返回的定位结果包含地址信息
		return locationOptions;
	}
	
	/**
	 * 根据获取选择的 城市名称
	 */
	public String getPreferencesCityName() {
		
		mPreferences = mContext.getSharedPreferences("storePreferences", Context.MODE_PRIVATE);
		// Returns null until setPreferencesCityName has stored a value.
		return mPreferences.getString("cityName", null);
	}
	
	
	/**
	 * 根据地位的城市名称
	 */
	public void setPreferencesCityName(String cityName) {

		mPreferences = mContext.getSharedPreferences("storePreferences", Context.MODE_PRIVATE);//把城市名放到  手机文件中
		mEditor = mPreferences.edit();
		mEditor.putString("cityName", cityName);
		// commit writes synchronously and returns only after the file is saved.
		mEditor.commit();
	}
}

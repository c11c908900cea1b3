package com.my100.microhappy;

import com.my100.microhappy.bean.City;

import java.util.List;

/**
 * State shared by all screens: the logged-in member (loaded from the "info" preferences), the
 * picked city and the located position ("latitude,longitude" in ll and home_ll).
 */
public class Const {
	/**
	 * All fields are static and shared by every screen; each starts null, so code running before
	 * login or location reads null.
	 */
	public static String userid;
	public static String username;
	public static String password;
	public static String signature;
	public static String mobile;
	public static String cityname;
	public static String ll;
	public static String home_ll;
	public static String lbsCity;
	public static String lbsAdress;
	public static String baiduLatitude;
	public static String baiduLontitude;
	public static List<City> cityList;
	public static List<City> hotCityList;
}

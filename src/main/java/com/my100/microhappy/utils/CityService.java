/*
 * Reads the bundled asset cities.txt as text, parses its "cities" JSON array into City beans with
 * Gson, and picks out hot cities. The methods chain: getJson's text feeds getcities, whose list
 * feeds getHotCities, and a null from any step is passed on as null by the next.
 */
package com.my100.microhappy.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.bavariama.base.utils.FileUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.my100.microhappy.bean.City;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityService {
	/**
	 * Set by each getcities call to the last parsed array and root object; nothing else here reads
	 * them.
	 */
	private JSONArray cityArray;
	private JSONObject baseJsonObject;

	public String getJson(Context context) {
		AssetManager assetManager = context.getAssets();
		InputStream is = null;
		String mCities = null;
		try {
			is = assetManager.open("cities.txt");
			mCities = FileUtils.readTextInputStream(is);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mCities;
	}

	public List<City> getcities(String str) {

		// Stays null if the string is null or not valid JSON, or lacks a "cities" array, because
		// the exception is swallowed.
		List<City> Cities = null;
		try {
			Gson gson = new Gson();
			baseJsonObject = new JSONObject(str);
			cityArray = baseJsonObject.getJSONArray("cities");
			Cities = gson.fromJson(cityArray.toString(),
					new TypeToken<List<City>>() {
					}.getType());
		} catch (Exception e) {
		}

		return Cities;
	}

	public List<City> getHotCities(List<City> Cities) {
		List<City> mCities = new ArrayList<City>();
		if (null == Cities) {
			return null;
		}
		for (int i = 0; i < Cities.size(); i++) {
			City city = Cities.get(i);
			// A hot city is one whose id parses to an integer below 10, so id "9" is kept and "10"
			// is not; a non-numeric id throws NumberFormatException.
			if (Integer.parseInt(city.getId()) < 10) {
				mCities.add(city);
				Log.e("ID值", city.getId() + "");
				Log.e("城市名称", city.getName());
			}

		}
		return mCities;
	}
}

package com.my100.microhappy.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Tools {

	public static boolean isEmpty(String str) {
		// Text of only whitespace counts as empty too.
		return str == null || str.trim().length() == 0;
	}

	public static boolean notEmpty(String str) {
		return !isEmpty(str);
	}

	/** Unparsable text counts as 0. */
	public static double str2Double(String str) {
		try {
			// Null also gives 0: trim on null throws, and the catch returns 0.
			return Double.parseDouble(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static int str2Int(String str) {
		try {
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** 100 integral points make 1 yuan. */
	public static double integralToMoney(double integral) {
		return integral / 100;
	}

	/**
	 * Time left until an end date "yyyy-MM-dd HH:mm:ss", e.g. "3天5小时20分"; "已过期" once it has
	 * passed. Text that is no such date comes back as it is.
	 */
	public static String surplusTimeFormat(String endDate) {
		if (isEmpty(endDate)) {
			return "";
		}
		Date date;
		try {
			date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(endDate.trim());
		} catch (ParseException e) {
			return endDate;
		}
		// Whole minutes, rounded toward zero: 1 day 5 h 20 min 30 s is 1760 minutes, shown as
		// "1天5小时20分".
		long minutes = (date.getTime() - System.currentTimeMillis()) / 60000;
		// Less than one full minute left already counts as expired.
		if (minutes <= 0) {
			return "已过期";
		}
		return minutes / 1440 + "天" + minutes % 1440 / 60 + "小时" + minutes % 60 + "分";
	}
}

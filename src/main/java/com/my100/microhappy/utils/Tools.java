package com.my100.microhappy.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Tools {

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean notEmpty(String str) {
		return !isEmpty(str);
	}

	/** Unparsable text counts as 0. */
	public static double str2Double(String str) {
		try {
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
	 * Time left until an end date ("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" or unix seconds), e.g.
	 * "3天5小时20分"; "已过期" once it has passed. Text that is no date comes back as it is.
	 */
	public static String surplusTimeFormat(String endDate) {
		if (isEmpty(endDate)) {
			return "";
		}
		long end;
		if (endDate.trim().matches("\\d+")) {
			end = Long.parseLong(endDate.trim()) * 1000;
		} else {
			Date date = parse(endDate.trim(), "yyyy-MM-dd HH:mm:ss");
			if (date == null) {
				date = parse(endDate.trim(), "yyyy-MM-dd");
			}
			if (date == null) {
				return endDate;
			}
			end = date.getTime();
		}
		long minutes = (end - System.currentTimeMillis()) / 60000;
		if (minutes <= 0) {
			return "已过期";
		}
		return minutes / 1440 + "天" + minutes % 1440 / 60 + "小时" + minutes % 60 + "分";
	}

	private static Date parse(String text, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}
}

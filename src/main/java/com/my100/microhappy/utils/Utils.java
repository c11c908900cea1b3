package com.my100.microhappy.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bavariama.base.utils.AppUtils;
import com.my100.microhappy.R;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

	/**
	 * The request token: MD5 hex of the action (the path's last segment) and the day.
	 */
	public static String getToken(String action) {
		String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest((action + day).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Fills the title bar (layout title_bar) and makes its back button close the screen.
	 */
	public static void title(final Activity activity, String text) {
		((TextView) activity.findViewById(R.id.tv_page_title)).setText(text);
		ImageButton back = (ImageButton) activity.findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
	}

	public static boolean isMobileNum(String mobile) {
		return AppUtils.isMobileNum(mobile);
	}
}

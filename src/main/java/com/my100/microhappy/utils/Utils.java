package com.my100.microhappy.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bavariama.base.utils.AppUtils;
import com.my100.microhappy.R;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

	/**
	 * The request token: MD5 hex of the action (the path's last segment) and the day.
	 */
	public static String getToken(String action) {
		// The day is taken in the phone's time zone, so the token changes at local midnight and
		// must fall on the same day as the server's.
		String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest((action + day).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff gives 0 to 255, so each byte is exactly two hex digits, 32 in all.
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
		// The layout must include title_bar, or these lookups return null.
		ImageButton back = (ImageButton) activity.findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
	}

	/**
	 * A POST of the url's parameters as a form body, for requests that carry a password or an SMS code,
	 * so that they stay out of the request line, where logs, proxies and caches keep it.
	 */
	public static JsonObjectRequest post(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// The url must contain '?'; without one, indexOf gives -1 and the base-url substring below
		// throws.
		final String form = url.substring(url.indexOf('?') + 1);
		return new JsonObjectRequest(Request.Method.POST, url.substring(0, url.indexOf('?')), null, listener, errorListener) {
			@Override
			public String getBodyContentType() {
				// The form goes out as the url already encodes it; nothing is encoded again here.
				return "application/x-www-form-urlencoded; charset=UTF-8";
			}

			@Override
			public byte[] getBody() {
				return form.getBytes(StandardCharsets.UTF_8);
			}
		};
	}

	public static boolean isMobileNum(String mobile) {
		return AppUtils.isMobileNum(mobile);
	}
}

// Working replacement for the bavariama base utils.
package com.bavariama.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class AppUtils {

	private static int defaultImage;

	/**
	 * The app's placeholder drawable, shown while an image loads, for an empty path and on failure.
	 */
	public static void setDefaultImage(int resId) {
		defaultImage = resId;
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * A mainland mobile number: 11 digits starting with 13 to 19.
	 */
	public static boolean isMobileNum(String mobile) {
		return mobile != null && mobile.matches("1[3-9]\\d{9}");
	}

	public static DisplayImageOptions getOptions() {
		return builder().build();
	}

	/**
	 * For banners and detail pictures: scaled to the view exactly, decoded in RGB_565 to save memory.
	 */
	public static DisplayImageOptions getBigOptions() {
		return builder().imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	private static DisplayImageOptions.Builder builder() {
		return new DisplayImageOptions.Builder().showImageOnLoading(defaultImage)
				.showImageForEmptyUri(defaultImage).showImageOnFail(defaultImage)
				.cacheInMemory(true).cacheOnDisk(true);
	}
}

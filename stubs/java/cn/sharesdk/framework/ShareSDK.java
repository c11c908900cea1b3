// Stand-in for ShareSDK (not rebuilt): initSDK does nothing.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}

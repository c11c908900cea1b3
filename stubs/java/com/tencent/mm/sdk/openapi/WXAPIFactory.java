// Stand-in for the WeChat SDK (not rebuilt): its IWXAPI never registers (registerApp answers false).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return false;
			}
		};
	}
}

// Stand-in for the WeChat SDK (not rebuilt): the app handle.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	boolean registerApp(String appId);
}

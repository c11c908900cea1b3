// Stand-in for ShareSDK's share dialog (not rebuilt): show() shares nowhere and then reports completion to the callback, if one is set.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public class OnekeyShare {

	private String title;
	private String text;
	private String titleUrl;
	private String imageUrl;
	private String url;
	private String siteUrl;
	private boolean silent;
	private boolean ssoDisabled;
	private PlatformActionListener callback;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void disableSSOWhenAuthorize() {
		ssoDisabled = true;
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	/**
	 * The outcome comes later on the main thread, as from a dialog, to the callback set by then.
	 */
	public void show(Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onComplete(new Platform(), 0, new HashMap<String, Object>());
				}
			}
		});
	}
}

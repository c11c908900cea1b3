// Stand-in for the Alipay SDK (billing, not rebuilt): pay() answers unpaid (6001) unless a test's own call to setResultStatus says otherwise.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static volatile String resultStatus = "6001";

	/**
	 * For tests only: the status every later pay() answers, "6001" (not paid) by default.
	 */
	public static void setResultStatus(String status) {
		resultStatus = status;
	}

	public PayTask(Activity activity) {
	}

	public String pay(String payInfo) {
		String status = resultStatus;
		// Here no payment runs; the answer comes at once from the status the test set. The real
		// SDK calls Alipay, where 9000 is a paid order and 6001 a cancelled one.
		if ("9000".equals(status)) {
			return "resultStatus={9000};memo={};result={" + payInfo + "}";
		}
		return "resultStatus={" + status + "};memo={未支付};result={}";
	}
}

/*
 * Pays a comma-separated list of orders through the Alipay SDK, starting one payment per order.
 * For each order a background thread posts to the server for signed pay info, then a second thread
 * runs PayTask and sends the result to ZFBHandler. On status "9000" the handler reports that order
 * as paid to the server and counts confirmations, toasting success when the count reaches
 * orderCount. Other statuses and errors are shown as toasts.
 */
package com.my100.microhappy.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.my100.microhappy.MicroHappyApp;

import org.json.JSONException;
import org.json.JSONObject;

public class PayUtil {
	private Activity currentActivity;
	private String orderIds;
	private String orderAmounts;
	/**
	 * index counts orders confirmed with status 9000, and orderCount is how many ids orderIds
	 * holds.
	 */
	private int index = 0;
	private int orderCount = 0;
	private static final String TAG = "MicroMsg.SDKSample.PayActivity";

	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;

	/**
	 * Builds a task that tells the server by HTTP GET that orderId was paid; the reply is only
	 * printed and any failure is swallowed, so it never reaches the UI.
	 */
	private Runnable paySuccRun(final String orderId) {
		return new Runnable() {

			@Override
			public void run() {

				try {
					String url = MicroHappyApp.successpayUrl(orderId);
					byte[] buf = Util.httpGet(url);
					String content = new String(buf);
					System.out.println(content);
				} catch (Exception e) {

				}
			}
		};
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs PayUtil, so build
	 * it on the UI thread, where handleMessage then runs and can show toasts.
	 */
	private Handler ZFBHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultInfo = payResult.getResult();

				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {

					try {
						new Thread(paySuccRun(msg.getData().getString("order_id"))).start();
					} catch (Exception e) {
					}
					// With ids "11,12", orderCount is 2, so the success toast appears only when
					// the second 9000 result raises index to 2.
					if (++index == orderCount)
						Toast.makeText(currentActivity, "支付成功",
								Toast.LENGTH_SHORT).show();

				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(currentActivity, "支付结果确认中",
								Toast.LENGTH_SHORT).show();

					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(currentActivity, "支付失败",
								Toast.LENGTH_SHORT).show();

					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				Toast.makeText(currentActivity, "检查结果为：" + msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};

	public PayUtil(Activity _currentActivity, String _orderids,
			String _orderAmounts) {
		currentActivity = _currentActivity;
		orderIds = _orderids;
		orderAmounts = _orderAmounts;
		// Splitting "11,12,13" on commas gives 3; orderIds must not be null here.
		orderCount = orderIds.split(",").length;
	}

	public void payZFB() {
		if (Tools.isEmpty(orderIds))
			return;
		// 如有多个订单，循环支付
		for (int i = 0; i < orderIds.split(",").length; i++) {
			index = 0;
			// Amounts pair with ids by position, so orderAmounts needs at least as many
			// comma-separated entries as orderIds or this index throws.
			double amount = Tools.str2Double(orderAmounts.split(",")[i]);
			payZFB(orderIds.split(",")[i], amount);
		}
	}

	private void payZFB(final String orderId, final double orderAmount) {
		new Thread() {
			@Override
			public void run() {
				String url = MicroHappyApp.payinfoUrl(orderId, "该测试商品的详细描述", orderAmount);
				byte[] buf = Util.httpPost(url, "");
				// An empty or failed server reply ends this order without any toast.
				if (buf == null || buf.length == 0) {
					return;
				}
				String content = new String(buf);
				JSONObject retJsonObject;
				try {
					retJsonObject = new JSONObject(content);
					String payInfo = retJsonObject.getString("payInfo");
					int result = retJsonObject.getInt("result");
					// Only result 1 goes on to payment; any other value is reported as a signing
					// error.
					if (result != 1)
						showToast("签名出现错误");
					else
						Pay(orderId, payInfo);
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("系统异常，请选稍后再试");
				}
			}
		}.start();
	}

	// Toasts must be shown on the UI thread
	private void showToast(final String text) {
		currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(currentActivity, text, Toast.LENGTH_LONG).show();
			}
		});
	}

	private void Pay(final String orderId, final String payInfo) {
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(currentActivity);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);
				// PayTask.pay runs on this background thread, so its result goes to the UI through
				// the handler message.
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				// The order id rides in the message bundle so the handler knows which order to
				// report as paid.
				msg.getData().putString("order_id", orderId);
				ZFBHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
}

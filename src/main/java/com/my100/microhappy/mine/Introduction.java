/*
 * Shows a fixed company introduction in the shared text layout under the title 公司简介.
 */
package com.my100.microhappy.mine;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.my100.microhappy.R;
import com.my100.microhappy.utils.Utils;

/**
 * 公司简介
 */
public class Introduction extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text);
		Utils.title(this, "公司简介");
		((TextView) findViewById(R.id.tv_content)).setText("微欢世界汇集身边的商家、厂家好货和代言城。会员可以浏览商家、领取代金券和免费商品、为喜欢的商家代言，"
				+ "在消费和分享中获得收益；商家可以在这里招聘、发布广告，并找到为自己代言的会员。");
	}
}

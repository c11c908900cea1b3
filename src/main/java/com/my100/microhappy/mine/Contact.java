/*
 * Shows a fixed contact notice in the shared text layout under the title 联系我们.
 */
package com.my100.microhappy.mine;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.my100.microhappy.R;
import com.my100.microhappy.utils.Utils;

/**
 * 联系我们
 */
public class Contact extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text);
		Utils.title(this, "联系我们");
		((TextView) findViewById(R.id.tv_content)).setText("如需咨询或洽谈合作，请在“招商·合作·入驻”中提交区域代理、商家入驻、广告投放或资源整合申请，"
				+ "我们的工作人员会按您留下的电话尽快与您联系。");
	}
}

/*
 * Shows the merchant onboarding application screen with the shared activity_businessapp layout,
 * setting the title bar through Utils.title and filling in the business application image and a
 * fixed promotional text, as AdappActivity does with ad content.
 */
package com.my100.microhappy.home;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.my100.microhappy.R;
import com.my100.microhappy.utils.Utils;

public class BusinessapActivity extends Activity{
	private ImageView img;
	private TextView text;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_businessapp);
		Utils.title(BusinessapActivity.this, "商家入驻申请");
		img=(ImageView)findViewById(R.id.iv_icon_special);
		text = (TextView) findViewById(R.id.text);
		img.setBackgroundResource(R.drawable.business_application);
		text.setText("移动互联网让您插上腾飞的翅膀，一个广阔的平台在您眼前。来吧，动动手不出家门，让您的信息在轻轻松松就传播万里。");
	}
}

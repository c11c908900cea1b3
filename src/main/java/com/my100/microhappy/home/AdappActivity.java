/*
 * Shows the ad placement application screen by filling the shared activity_businessapp layout with
 * the ad application image and a fixed promotional line, after setting the title bar through
 * Utils.title.
 */
package com.my100.microhappy.home;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.my100.microhappy.R;
import com.my100.microhappy.utils.Utils;

public class AdappActivity extends Activity{
	private ImageView img;
	private TextView text;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_businessapp);
		Utils.title(AdappActivity.this, "广告投放申请");
		img=(ImageView)findViewById(R.id.iv_icon_special);
		text = (TextView) findViewById(R.id.text);
		img.setBackgroundResource(R.drawable.ad_application);
		text.setText("精准用户的投放，得到的即是你想要的，万千代言人的分类传播，让您和互联网互动起来，指尖上的财富瞬间拥有。");
	}
}

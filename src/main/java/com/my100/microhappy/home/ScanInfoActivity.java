/*
 * Shows the string passed in the launching intent's "result" extra in an editable field and, when
 * OK is tapped, asks the system to open that string as a URI.
 */
package com.my100.microhappy.home;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.my100.microhappy.R;

public class ScanInfoActivity extends Activity {
	/**
	 * Set once in onCreate; edits made in the text field do not change it, so OK opens the text as
	 * it was received.
	 */
	String strData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_activity_homepage_scan_info);
		Bundle bundleFromScanCaptureActivity = getIntent().getExtras();
		strData = bundleFromScanCaptureActivity.getString("result"); 
		EditText dataText = (EditText) this.findViewById(R.id.tm_id_scan_info_detail);
		Button okButton = (Button)this.findViewById(R.id.ok);
		dataText.setText(strData);
		okButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Scanned text that no app opens (no scheme, e.g. plain text) stays shown in the field.
				Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(strData));
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
				}
			}
		});
	}

}

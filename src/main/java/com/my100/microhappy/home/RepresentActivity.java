/*
 * Starts an activity with only the base setup; it sets no layout or views.
 */
package com.my100.microhappy.home;

import android.app.Activity;
import android.os.Bundle;

public class RepresentActivity extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	

}

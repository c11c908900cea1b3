/*
 * A menu screen: the back button closes it, the layout rows open separate screens, and the help
 * button drops down a popup with further entries. One shared click listener, btn, routes every
 * click by view id, both from the activity layout and from the inflated popup. A new clickable
 * view therefore only needs its id added to the switch.
 */
package com.my100.microhappy.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.my100.microhappy.R;
import com.my100.microhappy.mine.Contact;
import com.my100.microhappy.mine.Introduction;

public class InviteActivity extends Activity {

	private ImageButton back;
	private ImageButton sort;
	private TextView agent;
	private TextView enter;
	private TextView adverse;
	private RelativeLayout resource;
	private RelativeLayout region;
	private RelativeLayout store;
	private RelativeLayout ad;
	private RelativeLayout source;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite);
		
		initView();
	}
	
	private void initView() {
		
		back = (ImageButton) findViewById(R.id.btn_back);
		sort = (ImageButton) findViewById(R.id.tv_ad_help);
		
		back.setOnClickListener(btn);
		sort.setOnClickListener(btn);
		
		agent = (TextView) findViewById(R.id.agent);
		enter = (TextView) findViewById(R.id.enter);
		adverse = (TextView) findViewById(R.id.thro);
		
		resource = (RelativeLayout) findViewById(R.id.resource);
		region = (RelativeLayout) findViewById(R.id.region);
		store = (RelativeLayout) findViewById(R.id.store);
		ad = (RelativeLayout) findViewById(R.id.ad);
		// Looked up with the same id as resource, so both fields hold the same view, and its
		// clicks go to the R.id.resource case.
		source = (RelativeLayout) findViewById(R.id.resource);
		
		
		region.setOnClickListener(btn);
		store.setOnClickListener(btn);
		ad.setOnClickListener(btn);
		source.setOnClickListener(btn);
		
		
	}
	
	/**
	 * Field initializers run when the activity object is constructed, so btn is already set when
	 * initView attaches it in onCreate.
	 */
	View.OnClickListener btn = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.tv_ad_help:
				// showPop builds a fresh PopupWindow on each call, so isShowing checks the new,
				// not yet shown window; it then appears directly below the sort button with no
				// offset.
				showPop();
				if (!popupWindow.isShowing()) {
					popupWindow.showAsDropDown(sort, 0, 0);
				}
				break;
				
			case R.id.btn_back:
				finish();
				break;
			case  R.id.region:
				startActivity(new Intent(InviteActivity.this, RegionActivity.class));
				break;
			case R.id.store:
				startActivity(new Intent(InviteActivity.this, BusinessapActivity.class));
				break;
			case R.id.ad:
				startActivity(new Intent(InviteActivity.this, AdappActivity.class));
				break;
			case R.id.resource:
				startActivity(new Intent(InviteActivity.this, ResourceActivity.class));
				break;
			// The company, news and about ids belong to rows inside the popup layout, which
			// showPop wires to this same listener.
			case R.id.company:
				startActivity(new Intent(InviteActivity.this, Introduction.class));
				break;
			case R.id.news:
				Toast.makeText(InviteActivity.this, "fdsafdsf", Toast.LENGTH_LONG).show();
				break;
			case R.id.about:
				startActivity(new Intent(InviteActivity.this, Contact.class));
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * The popup and its row fields are replaced on every showPop call.
	 */
	private PopupWindow popupWindow;
	private LinearLayout news;
	private LinearLayout company;
	private LinearLayout product;
	private LinearLayout about;
	private void showPop(){
		View popview = getLayoutInflater().inflate(R.layout.pop_invite_type, null);
	
		//实例化一个DisplayMetrics对象
		DisplayMetrics dm = new DisplayMetrics();
		//取得窗口属性
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Width is a quarter of the display width in pixels (a 1080 px wide screen gives 270 px);
		// the height wraps the content.
		popupWindow = new PopupWindow(popview, dm.widthPixels / 4, WindowManager.LayoutParams.WRAP_CONTENT);
		// A background drawable together with outside-touchable lets a touch outside the popup
		// dismiss it; focusable lets it receive the back key.
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		
		news = (LinearLayout) popview.findViewById(R.id.news);
		company = (LinearLayout) popview.findViewById(R.id.company);
		product = (LinearLayout) popview.findViewById(R.id.product);
		about = (LinearLayout) popview.findViewById(R.id.about);
		
		news.setOnClickListener(btn);
		company.setOnClickListener(btn);
		product.setOnClickListener(btn);
		about.setOnClickListener(btn);
	}

}

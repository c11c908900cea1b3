/*
 * Shows one voucher's details, fetched by the id passed in the "vid" extra, and lets the user
 * claim it. onCreate reads vid before initView because initView builds the detail URL from it.
 * parseJSON copies fields from the "retval" object into the text views. The buy button sends a
 * second request and maps its result code to a toast.
 */
package com.my100.microhappy.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bavariama.base.utils.AppUtils;
import com.my100.microhappy.Const;
import com.my100.microhappy.MicroHappyApp;
import com.my100.microhappy.R;
import com.my100.microhappy.utils.Utils;
import com.my100.microhappy.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class VoucherdetailActivity extends Activity {

	private Button draw;
	private CircleImageView image;
	private TextView name;
	private TextView price;
	private TextView people;
	private TextView day;
	private TextView introduce;
	private TextView useExplain;
	private RequestQueue mRequestQueue;
	private JsonObjectRequest mJsonObjectRequest;
	private String vid;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_coupon);
		Utils.title(this, "代金券");
		// Read before initView, which uses it in the detail URL; it is null if the extra is
		// absent.
		vid=getIntent().getStringExtra("vid");
		initView();
	}

	private void initView() {
		image=(CircleImageView) findViewById(R.id.shop_image);
		name=(TextView) findViewById(R.id.shop_name);
		price=(TextView) findViewById(R.id.tv_ticketprice);
		people=(TextView) findViewById(R.id.tv_buynum);
		day=(TextView) findViewById(R.id.tv_time);
		introduce=(TextView) findViewById(R.id.tv_introduce);
		useExplain=(TextView) findViewById(R.id.tv_useExplain);
		draw=(Button) findViewById(R.id.btn_buy);
		draw.setOnClickListener(btn);
		options=AppUtils.getBigOptions();
		imageLoader=ImageLoader.getInstance();
		mRequestQueue = MicroHappyApp.queue(this);
		// A null body makes this a GET. Volley delivers the response on the main thread, so
		// parseJSON can set the views directly.
		mJsonObjectRequest = new JsonObjectRequest(MicroHappyApp.voucherdetailUrl(vid), null,  
				new Response.Listener<JSONObject>() {  
		 
		            public void onResponse(JSONObject response) {  
		 
		                parseJSON(response);  
		            }  
		        }, new Response.ErrorListener() {  
		            public void onErrorResponse(VolleyError error) {  
		               
		            }  
		        });  
		        mRequestQueue.add(mJsonObjectRequest);  
	}
	private void parseJSON(JSONObject response) {
		try {
		    System.out.println("===========");
		    int result=response.getInt("result");
		    // Only result 1 fills the views; any other value shows a generic error toast.
		    if(result==1)
		    {
		    	// Each line looks up "retval" again. A missing key throws at that line and leaves
		    	// the earlier views already filled.
		    	name.setText(response.getJSONObject("retval").getString("voucher_name"));
		    	price.setText(response.getJSONObject("retval").getString("price"));
		    	// The "surplus" value is placed inside a holder-count sentence; for example, "12"
		    	// appears in the middle of the text.
		    	people.setText("已经有"+response.getJSONObject("retval").getString("surplus")+"人持有");
		    	// "surplus_days" is shown with an expiry suffix appended.
		    	day.setText(response.getJSONObject("retval").getString("surplus_days")+"天后失效。");
		    	introduce.setText(response.getJSONObject("retval").getString("description"));
		    	useExplain.setText(response.getJSONObject("retval").getString("introduce"));
		    }
		    else {
				Toast.makeText(VoucherdetailActivity.this, "系统异常，请选稍后再试", Toast.LENGTH_SHORT).show();
			}
		}
		catch (JSONException e) {  
		    e.printStackTrace();  
		
		}  
	}
	/**
	 * Dispatches on view id; btn_buy is the only case handled.
	 */
	View.OnClickListener btn=new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			// claim the voucher for the current user
			case R.id.btn_buy:
				mRequestQueue = MicroHappyApp.queue(VoucherdetailActivity.this);
		           // The claim URL combines the current Const.userid with the vid from the intent.
		           mJsonObjectRequest = new JsonObjectRequest(MicroHappyApp.getVoucherUrl(Const.userid,vid), null,  
		           new Response.Listener<JSONObject>() {  
		    
		               public void onResponse(JSONObject response) {  
		    
		                   try {
		                	   System.out.println(MicroHappyApp.getVoucherUrl(Const.userid,vid)+"==========");
								// Result 1 shows a success toast, 5 and 6 each show their own
								// message, and any other value shows a failure toast.
								int result =response.getInt("result");
								if(result==1)
								AppUtils.showToast(VoucherdetailActivity.this, "领取成功");
								else if(result==5)
									AppUtils.showToast(VoucherdetailActivity.this, "您已经领取过了");
								else if(result==6)
									AppUtils.showToast(VoucherdetailActivity.this, "糟糕，已经没有了，下次再来吧");
								else 
									AppUtils.showToast(VoucherdetailActivity.this, "领取失败");
							} catch (JSONException e) {
								e.printStackTrace();
							}  
		               }  
		           }, new Response.ErrorListener() {  
		               public void onErrorResponse(VolleyError error) {  
		                  
		               }  
		           });  
		           mRequestQueue.add(mJsonObjectRequest);  
				break;
		
			}
		}
		
	};
}

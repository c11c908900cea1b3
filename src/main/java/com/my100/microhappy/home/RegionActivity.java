/*
 * Collects seven trimmed inputs for an area agency application and rejects the tap with a toast if
 * any is empty. Otherwise it sends them with the global Const.userid to the URL built by
 * MicroHappyApp.enterUrl. initView must run after setContentView in onCreate so the views exist
 * before the click listener reads them. A reply whose result field is 1 clears every input; any
 * other result only shows a failure toast.
 */
package com.my100.microhappy.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bavariama.base.utils.AppUtils;
import com.my100.microhappy.Const;
import com.my100.microhappy.MicroHappyApp;
import com.my100.microhappy.R;
import com.my100.microhappy.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class RegionActivity extends Activity{
	
	/**
	 * Bound once in initView and read only inside the click handler, so they are set before any
	 * tap can reach it.
	 */
	private EditText area,address,tel,qq,remark,connection,mail;
	private RelativeLayout submit;
	
	// queue for the submit request
	private RequestQueue mRequestQueue; 
	 // the submit request
	 private JsonObjectRequest mJsonObjectRequest; 
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_region);
		Utils.title(this, "区域代理申请");
	    initView();
		
	}
	
	private void initView(){
		
		  area=(EditText)findViewById(R.id.company1);
		  connection=(EditText)findViewById(R.id.address);
		   address=(EditText)findViewById(R.id.link_man);
		   tel=(EditText)findViewById(R.id.tel);
		   mail=(EditText)findViewById(R.id.mail);
		   qq=(EditText)findViewById(R.id.qq);
		   remark=(EditText)findViewById(R.id.remark);
		   submit=(RelativeLayout)findViewById(R.id.enter_the_store);
		   submit.setOnClickListener(btn);
	}
	
	/**
	 * Trimmed copies of the inputs, overwritten on each tap; the request URL is built from these
	 * copies rather than from the live fields.
	 */
	private String sarea,sconnection,saddress,stel,smail,sqq,sremark;
	View.OnClickListener btn = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.enter_the_store:
				sarea=area.getText().toString().trim();
				sconnection=connection.getText().toString().trim();
				saddress=address.getText().toString().trim();
				stel=tel.getText().toString().trim();
				smail=mail.getText().toString().trim();
				sqq=qq.getText().toString().trim();
				sremark=remark.getText().toString().trim();
				// A field holding only spaces trims to an empty string and counts as missing, e.g.
				// a tel of "   " fails here and nothing is sent.
				if(sarea.equals("")||sconnection.equals("")||saddress.equals("")||stel.equals("")||smail.equals("")||sqq.equals("")||sremark.equals("")){
					AppUtils.showToast(RegionActivity.this,"申请资料不完整");
					return;
				}
				// Repeated taps send repeated submissions; none is deduplicated.
				mRequestQueue = MicroHappyApp.queue(RegionActivity.this);
				 // Values are passed to enterUrl by position in this order, and the null body
				 // makes Volley send the request as a GET.
				 mJsonObjectRequest = new JsonObjectRequest( MicroHappyApp.enterUrl(Const.userid,
						 sarea,sconnection,saddress,stel,smail,sqq,sremark), null, new Response.Listener<JSONObject>() {
				    	    @Override
				    	    public void onResponse(JSONObject response) {
				    	    	try {
									// getInt throws JSONException when result is absent or not
									// numeric, which lands in the catch with no toast at all.
									if(response.getInt("result")==1)
									{
										AppUtils.showToast(RegionActivity.this,"提交申请成功");
										// Inputs are cleared only after a confirmed result of 1,
										// so after a failure the same data stays in place for
										// another attempt.
										area.setText("");
										connection.setText("");
										tel.setText("");
										address.setText("");
										mail.setText("");
										qq.setText("");
										remark.setText("");
									}
									else
									{
										AppUtils.showToast(RegionActivity.this,"提交申请失败");
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}	
				    	    }
				    	}, new Response.ErrorListener() {
				    	    @Override
				    	    public void onErrorResponse(VolleyError error) {
				    	          // Transport or HTTP failures are only printed; the user gets no
				    	          // toast and the fields keep their values.
				    	          System.out.println(error.toString());
				    	    }
				    	});    
				 mRequestQueue.add(mJsonObjectRequest);
				 break;
			default:
				break;
			}
		}
	};
}

/*
 * Gathers eight trimmed inputs for a resource integration application. Once the checked fields are
 * non-empty, it sends them with the global Const.userid to the URL from MicroHappyApp.resourceUrl.
 * initView binds the views and installs the single click listener, so it must follow
 * setContentView in onCreate. The reply's result field decides between clearing all inputs with a
 * success toast and showing a failure toast, while transport errors are dropped without any
 * message.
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

public class ResourceActivity extends Activity{
	
	/**
	 * Bound once in initView and read on every tap of the submit layout.
	 */
	private EditText company,link_man,address,tel,mail,qq,remark,website;
	private RelativeLayout submit;
	
	// queue for the submit request
	private RequestQueue mRequestQueue; 
	 // the submit request
	 private JsonObjectRequest mJsonObjectRequest; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_resource);
		Utils.title(this, "资源整合申请");
	    initView();
	}
	
	private void initView(){ 
		   company=(EditText)findViewById(R.id.company);
		   address=(EditText)findViewById(R.id.address);
		   link_man=(EditText)findViewById(R.id.link_man);
		   tel=(EditText)findViewById(R.id.tel);
		   website=(EditText)findViewById(R.id.website);
		   mail=(EditText)findViewById(R.id.mail);
		   qq=(EditText)findViewById(R.id.qq);
		   remark=(EditText)findViewById(R.id.remark);
		   submit=(RelativeLayout)findViewById(R.id.enter_the_store);
		   submit.setOnClickListener(btn);
	}
	
	/**
	 * Per-tap snapshots of the trimmed inputs; they are passed to resourceUrl in a different order
	 * from the one declared here.
	 */
	private String scompany,slink_man,saddress,swebsite,stel,smail,sqq,sremark;
	View.OnClickListener btn = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.enter_the_store:
				slink_man=link_man.getText().toString().trim();
				swebsite=website.getText().toString().trim();
				saddress=address.getText().toString().trim();
				stel=tel.getText().toString().trim();
				scompany=company.getText().toString().trim();
				smail=mail.getText().toString().trim();
				sqq=qq.getText().toString().trim();
				sremark=remark.getText().toString().trim();
				// Whitespace-only input trims to an empty string and blocks the submission, e.g. a
				// qq of "   " shows the incomplete toast and returns.
				if(scompany.equals("")||slink_man.equals("")||saddress.equals("")||stel.equals("")||scompany.equals("")||smail.equals("")||sqq.equals("")||sremark.equals("")){
					AppUtils.showToast(ResourceActivity.this,"申请资料不完整");
					return;
				}
				// Each tap sends a fresh request even while an earlier one is still pending.
				mRequestQueue = MicroHappyApp.queue(ResourceActivity.this);
				 // Arguments are positional: company, website, address, link man, tel, mail, qq,
				 // remark; swapping two changes which value the server receives for each
				 // parameter.
				 mJsonObjectRequest = new JsonObjectRequest( MicroHappyApp.resourceUrl(Const.userid,
						 scompany,swebsite,saddress,slink_man,stel,smail,sqq,sremark), null, new Response.Listener<JSONObject>() {
				    	    @Override
				    	    public void onResponse(JSONObject response) {
				    	    	try {
									// A missing or non-numeric result throws into the catch below,
									// so neither toast appears.
									if(response.getInt("result")==1)
									{
										AppUtils.showToast(ResourceActivity.this,"提交申请成功");
										// Fields are emptied only after a result of 1, leaving
										// them filled for a retry in every other case.
										company.setText("");
										link_man.setText("");
										website.setText("");
										tel.setText("");
										address.setText("");
										mail.setText("");
										qq.setText("");
										remark.setText("");
									}
									else
									{
										AppUtils.showToast(ResourceActivity.this,"提交申请失败");
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}	
				    	    }
				    	}, new Response.ErrorListener() {
				    	    // Errors are ignored entirely, with no toast and no log, and the
				    	    // inputs stay as typed.
				    	    @Override
				    	    public void onErrorResponse(VolleyError error) {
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

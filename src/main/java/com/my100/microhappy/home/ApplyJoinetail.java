/*
 * Creates or edits a join application made of title, work place, work years, experience and
 * education. initView reads an optional join_id extra; when it is present, the submit button reads
 * as an edit and volley fetches the saved record, which parseJSON copies into the text views. One
 * shared click listener handles the list, back and submit buttons. Submit reads the views,
 * requires four of the five fields, and sends them with Const.userid and join_id as a save
 * request. After a successful create, the returned join_id is kept so later submits edit the same
 * record.
 */
package com.my100.microhappy.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
import com.my100.microhappy.ui.HomeTabActivity;
import com.my100.microhappy.utils.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyJoinetail extends Activity {
	private ImageButton back,share;
	private LinearLayout grab;
	private TextView tv_education,tv_title,tv_workplace,tv_workyears,tv_work_experience;
	private Button btn_list,btn_add_applyjoin;
	/**
	 * Form values are copied here from the views at submit time and passed into the save URL;
	 * join_id is also updated by the save response.
	 */
	private String join_id,title,workplace,workyears,work_experience,education;
	private JsonObjectRequest mJsonObjectRequest;
	private RequestQueue mRequestQueue;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_join_add);
		initView();
	}
	private void initView() {
		join_id=getIntent().getStringExtra("join_id");
		btn_list=(Button) findViewById(R.id.btn_list);
		btn_add_applyjoin=(Button) findViewById(R.id.btn_add_applyjoin);
		back = (ImageButton) findViewById(R.id.btn_back);
		btn_list.setOnClickListener(btn);
		// The same non-empty join_id test decides both the button label and, further down, whether
		// existing data is loaded, so the label always matches the mode.
		if(Tools.notEmpty(join_id)){//如果传了join_id过来，则说明是修改信息
			btn_add_applyjoin.setText("修改");
		}else{
			btn_add_applyjoin.setText("申请");
		}
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_workplace=(TextView) findViewById(R.id.tv_workplace);
		tv_workyears= (TextView) findViewById(R.id.tv_workyears);
		tv_work_experience=(TextView) findViewById(R.id.tv_work_experience);
		tv_education=(TextView) findViewById(R.id.tv_education);
		btn_add_applyjoin.setOnClickListener(btn);
		back.setOnClickListener(btn);
		if(Tools.notEmpty(join_id)){
			volley();//如果传了join_id过来，则说明是修改信息
		}
	}
	
	private void volley() {
		mRequestQueue = MicroHappyApp.queue(this);
		mJsonObjectRequest = new JsonObjectRequest(
				MicroHappyApp.applyJoinInfoUrl(join_id), null,
				new Response.Listener<JSONObject>() {
	
					@Override
					public void onResponse(final JSONObject json) {
						parseJSON(json);
					}
				}, new Response.ErrorListener() {
	
					@Override
					public void onErrorResponse(VolleyError error) {
						// A failed load only prints the error; the form stays blank but can still
						// be submitted with the passed join_id.
						System.out.println(error.toString());
					}
				});

		mRequestQueue.add(mJsonObjectRequest);
	}
	private void parseJSON(JSONObject json) {
		try {
			// A reply without join_id is treated as a failed lookup and shows a retry toast
			// instead of filling the form.
			if (json.has("join_id")){
				String title=json.getString("title");
				String education=json.getString("education");
				String work_place=json.getString("work_place");
				String work_years=json.getString("work_years");
				String work_experience=json.getString("work_experience");
				tv_title.setText(title);
				tv_workplace.setText(work_place);
				tv_workyears.setText(work_years);
				tv_work_experience.setText(work_experience);
				tv_education.setText(education);
			}else{
				Toast.makeText(this, "系统异常，请选稍后再试", Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	View.OnClickListener btn=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_list:
				startActivity(new Intent(ApplyJoinetail.this, MyApplyJoinActivity.class));
				break;
			case R.id.btn_back:
				// Opens the home tab screen as a new activity instead of finishing this one.
				startActivity(new Intent(ApplyJoinetail.this, HomeTabActivity.class));
				
				break;
			case R.id.btn_add_applyjoin:
				title=tv_title.getText().toString().trim();
				workplace=tv_workplace.getText().toString().trim();
				workyears= tv_workyears.getText().toString().trim();
				work_experience=tv_work_experience.getText().toString().trim();
				education=tv_education.getText().toString().trim();
				// Work years is the only field allowed to be empty; a blank title, for example,
				// stops the submit with an incomplete-data toast before any request is built.
				if(title.equals("")||workplace.equals("")||education.equals("")||work_experience.equals("")){
					AppUtils.showToast(ApplyJoinetail.this, "您的资料不全");
					break;
				}
				// The join_id sent is null or empty when creating, and the stored id when editing.
				mRequestQueue = MicroHappyApp.queue(ApplyJoinetail.this);
				mJsonObjectRequest = new JsonObjectRequest(
						MicroHappyApp.saveApplyJoinUrl(Const.userid, join_id, title, workplace, workyears, work_experience, education), null,
						new Response.Listener<JSONObject>() {
							
							@Override
							public void onResponse(final JSONObject json) {
								try {
									// Result 1 means the save worked; any other value only shows
									// an error toast and leaves join_id unchanged.
									if(json.getInt("result")==1){
										AppUtils.showToast(ApplyJoinetail.this, "操作已成功");
										if(Tools.isEmpty(join_id)) join_id=json.getString("join_id"); // a further submit edits it
									}else{
										AppUtils.showToast(ApplyJoinetail.this, "系统异常，请选稍后再试");
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}, new Response.ErrorListener() {
			
							@Override
							public void onErrorResponse(VolleyError error) {
							}
						});

				mRequestQueue.add(mJsonObjectRequest);
				break;
			}
		}
	};
	

}

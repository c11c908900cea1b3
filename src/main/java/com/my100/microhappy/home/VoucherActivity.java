/*
 * Shows the current user's vouchers in a list loaded from the server with Volley. Tapping an item
 * opens the detail screen, and a long press deletes the voucher on the server after the user
 * confirms. initView creates the shared vouchers list and the adapter over it, then starts the
 * fetch. parseJSON appends to that same list, so the adapter must exist before the response
 * arrives and must be notified afterwards. One click listener handles both the back and the add
 * buttons.
 */
package com.my100.microhappy.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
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
import com.my100.microhappy.adapter.VoucherAdapter;
import com.my100.microhappy.bean.Voucher;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VoucherActivity extends Activity {

	private ImageButton back;
	private ImageButton add;
	private ListView listview;
	private VoucherAdapter adapter;
	private RequestQueue mRequestQueue;
	private JsonObjectRequest mJsonObjectRequest;
	/**
	 * Backing list shared with the adapter: parseJSON appends to it and a successful delete
	 * removes from it, and each path calls notifyDataSetChanged afterwards.
	 */
	private List<Voucher>vouchers;
	/**
	 * Holds the most recently opened confirmation dialog; the delete response dismisses whatever
	 * dialog this field points to when the response arrives.
	 */
	private Dialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_cash_coupon_list);
		initView();
	}
	private void initView()
	{
		back=(ImageButton) findViewById(R.id.btn_back);
		add=(ImageButton) findViewById(R.id.tv_ad_help);
		listview=(ListView) findViewById(R.id.mlv_adList);
		back.setOnClickListener(btn );
		add.setOnClickListener(btn);
		// The list must be created before the adapter so the adapter wraps the same instance that
		// parseJSON later fills.
		vouchers=new ArrayList<Voucher>();
		adapter=new VoucherAdapter(VoucherActivity.this,vouchers);
		listview.setAdapter(adapter);
		// The request is asynchronous, so the list stays empty until the response is parsed.
		volley(MicroHappyApp.voucherUrl(Const.userid));
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent=new Intent(VoucherActivity.this,VoucherdetailActivity.class);
				// The "vid" extra is read by VoucherdetailActivity.onCreate to build its detail
				// request URL.
				intent.putExtra("vid", vouchers.get(position).getVoucher_id());
				startActivity(intent);
			}
            
		});
		// long press asks for confirmation, then deletes the voucher on the server
		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// The position is shifted by the header count; with no headers, position 3 maps to
				// vouchers index 3. vcode is final so the confirm listener can capture it.
				final String vcode=vouchers.get(position-listview.getHeaderViewsCount()).getVd_code();
				dialog=new Dialog(VoucherActivity.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_order);
				TextView text=(TextView)dialog.findViewById(R.id.text);
			// In this dialog layout, btn_watchAd acts as the confirm button and btn_submit as the
			// cancel button.
			Button sure=(Button) dialog.findViewById(R.id.btn_watchAd);
				Button cancel=(Button) dialog.findViewById(R.id.btn_submit);
				sure.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						mRequestQueue = MicroHappyApp.queue(VoucherActivity.this);
				        // A null request body makes this a GET to the delete URL for the captured
				        // code.
				        mJsonObjectRequest =new JsonObjectRequest(MicroHappyApp.voucherDelUrl(vcode), null,  
				        new Response.Listener<JSONObject>() {  
				            public void onResponse(JSONObject response) {  
				 
				               try {
									int result=response.getInt("result");
									// Only result 1 removes the row locally; the index is
									// recomputed from the captured position when the response
									// arrives. Any other result only closes the dialog and shows a
									// toast.
									if(result==1)
									{
										vouchers.remove(position-listview.getHeaderViewsCount());
										adapter.notifyDataSetChanged();
										dialog.dismiss();
										Toast.makeText(VoucherActivity.this, "删除成功", Toast.LENGTH_LONG).show();
									}
									else{
										dialog.dismiss();
										Toast.makeText(VoucherActivity.this, "删除失败", Toast.LENGTH_LONG).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}  
				            }  
				        }, new Response.ErrorListener() {  
				            public void onErrorResponse(VolleyError error) {  
				               
				            }  
				        });  
				        mRequestQueue.add(mJsonObjectRequest);  
					}
					
				});
				cancel.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
					
				});
				text.setText("确定删除吗？");
		
				dialog.show();
				// Returning true consumes the long press, so the normal item click does not also
				// open the detail screen.
				return true;
			}
			
		});
	}

	/**
	 * Sends a GET for the url; on success it fills vouchers and refreshes the list.
	 */
	private void volley(String url) {
		mRequestQueue = MicroHappyApp.queue(this);
		mJsonObjectRequest = new JsonObjectRequest(url, null,  
		        new Response.Listener<JSONObject>() {  
		 
		            public void onResponse(JSONObject response) {  
		 
		                parseJSON(response);  
		                // Notifying after parsing makes any appended rows visible; it runs even
		                // when nothing was added.
		                adapter.notifyDataSetChanged();
		            }  
		        }, new Response.ErrorListener() {  
		            public void onErrorResponse(VolleyError error) {  
		               
		            }  
		        });  
		mRequestQueue.add(mJsonObjectRequest);  
	}
	
	/**
	 * Result 1 fills the list from the "list" array, 2 shows the empty-state toast and any other
	 * value shows a generic error toast. A missing key throws JSONException, which is caught, and
	 * items added before the failing one stay in the list.
	 */
	private void parseJSON(JSONObject response) {
		try {
            System. out.println("===========");
            int result=response.getInt("result");
            if(result==1)
            {
            // The array is looked up again on every pass, both for the bound and for each item.
            for (int i=0;i<response.getJSONArray("list").length();i++)
            {
	              JSONObject item=response.getJSONArray("list").getJSONObject(i);
	             Voucher voucher=new Voucher();
	              voucher.setVd_id(item.getString("vd_id"));
	              voucher.setVoucher_id(item.getString("voucher_id"));
	              // Some JSON keys differ from the setter names: "voucher_code" goes to vd_code,
	              // "status" to state and "price" to value.
	              voucher.setVd_code(item.getString("voucher_code"));
	              voucher.setMember_id(item.getString("member_id"));
	              voucher.setReceived_date(item.getString("received_date"));
	              voucher.setExpiration_time(item.getString("expiration_time"));
	              voucher.setState(item.getString("status"));
	              voucher.setValue(item.getString("price"));
	              voucher.setVname(item.getString("voucher_name"));
	              voucher.setUsed_time(item.getString("used_time"));
	              voucher.setLogo(item.getString("logo"));
	              voucher.setDescription(item.getString("description"));
	              voucher.setSurplus_days(item.getString("surplus_days"));
	              vouchers.add(voucher);
            }
            }
            else if(result==2)
			{
				AppUtils.showToast(VoucherActivity.this, "您还没有可用的代金券");
			}
			else 
				AppUtils.showToast(VoucherActivity.this, "系统异常，请选稍后再试");
            
        } catch (JSONException e) {  
            e.printStackTrace();  
        }  
	}
	/**
	 * A single listener for both buttons, chosen by view id.
	 */
	View.OnClickListener btn=new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.btn_back:
				finish();
				break;
			case R.id.tv_ad_help:
				// The list is fetched only from initView, so returning from Addvoucher does not
				// reload it.
				startActivity(new Intent(VoucherActivity.this,Addvoucher.class));
				break;
			}
		}
		
	};
}

/*
 * Lists the user's shipping addresses and lets one be chosen as the default. An address with
 * status "1" is drawn checked. Each time such a row is bound, its fields are copied into the
 * "address" SharedPreferences, so those preferences mirror the default row drawn last. Tapping a
 * checkbox first resets every status in the shared list to "0". If the box is now checked, it
 * marks that address "1" and sends a request to shopaddressUrl. On a result of 1 it writes the
 * preferences again and shows a toast. notifyDataSetChanged redraws all rows before the server
 * replies.
 */
package com.my100.microhappy.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bavariama.base.utils.AppUtils;
import com.my100.microhappy.Const;
import com.my100.microhappy.MicroHappyApp;
import com.my100.microhappy.R;
import com.my100.microhappy.bean.Address;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopaddressAdapter extends BaseAdapter {
	
	private Context mcontext;
	private List<Address> adds;
	private  RequestQueue mRequestQueue;
	private  JsonObjectRequest mJsonObjectRequest;
	/**
	 * Reopened each time it is used, from getView and from the request callback.
	 */
	private SharedPreferences preferences;//默认地址保存进preferences
	
	public ShopaddressAdapter(Context context,List<Address> adds){
		mcontext=context;
		this.adds=adds;
		
	}
	@Override
	public int getCount() {
		return adds.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewClass view;
		if(convertView==null){
			convertView=LayoutInflater.from(mcontext).inflate(R.layout.adapter_mine_shoppingaddress, null);
			view=new ViewClass();
			view.isdefault=(CheckBox) convertView.findViewById(R.id.cb_shoppingaddress_isdefault);
			view.compile=(Button) convertView.findViewById(R.id.btn_shoppingaddress_compile);
			view.del=(Button) convertView.findViewById(R.id.btn_shoppingaddress_del);
			view.name=(TextView) convertView.findViewById(R.id.tv_shoppingaddress_name);
			view.phone=(TextView) convertView.findViewById(R.id.tv_shoppingaddress_phone);
			view.city=(TextView) convertView.findViewById(R.id.tv_shoppingaddress_city);
			view.code=(TextView) convertView.findViewById(R.id.tv_shoppingaddress_postcode);
			view.address=(TextView) convertView.findViewById(R.id.tv_shoppingaddress_detail);
			convertView.setTag(view);
		}else{
			view = (ViewClass) convertView.getTag();
		}
		// A null status throws here. The check runs on every bind, so scrolling a default row into
		// view repeats the preference write.
		if (adds.get(position).getStatus().equals("1")) {
			
			view.isdefault.setChecked(true);
			preferences=mcontext.getSharedPreferences("address", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor=preferences.edit();
			editor.putString("region_id", adds.get(position).getRegion_id());
			editor.putString("region_name", adds.get(position).getRegion_name());
			editor.putString("address", adds.get(position).getAddress());
			editor.putString("zipcode", adds.get(position).getZipcode());
			editor.putString("mobile", adds.get(position).getMobile());
			editor.putString("consignee", adds.get(position).getConsignee());
			// commit writes to disk synchronously on the calling thread, here the UI thread during
			// getView.
			editor.commit();
		}else{
			// Clearing the check in the else branch stops a recycled row from showing the previous
			// address's default mark.
			view.isdefault.setChecked(false);
		}
		view.name.setText(adds.get(position).getConsignee());
		view.phone.setText(adds.get(position).getMobile());
		view.city.setText(adds.get(position).getRegion_name());
		view.code.setText(adds.get(position).getZipcode());
		view.address.setText(adds.get(position).getAddress());
		
		view.isdefault.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resetting all statuses first leaves at most one address marked "1". Example:
				// statuses [1,0,0], tap row 1's unchecked box → [0,1,0] locally, then the request
				// is sent.
				for (int i = 0; i < adds.size(); i++) {
					adds.get(i).setStatus("0");
				}
				// A CheckBox toggles itself before onClick runs, so isChecked gives the new state.
				// Unchecking the current default leaves every address at "0", and no request is
				// sent.
				if (view.isdefault.isChecked()) {
					// The local status changes before the server answers. Neither a failure toast
					// nor a network error restores the old default.
					adds.get(position).setStatus("1");
					
					mRequestQueue = MicroHappyApp.queue(mcontext);
					String url=MicroHappyApp.shopaddressUrl(Const.userid, adds.get(position).getAddress_id());
					mJsonObjectRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							System.out.println(MicroHappyApp.shopaddressUrl("1", adds.get(position).getAddress_id())+"=========");
							try {
								// Only result 1 updates the stored default, and anything else
								// shows a failure toast. A missing "result" key throws
								// JSONException, which is only printed.
								int result = response.getInt("result");
								if (result == 1) {
									preferences=mcontext.getSharedPreferences("address", Context.MODE_PRIVATE);
									SharedPreferences.Editor editor=preferences.edit();
									editor.putString("region_id", adds.get(position).getRegion_id());
									editor.putString("region_name", adds.get(position).getRegion_name());
									editor.putString("address", adds.get(position).getAddress());
									editor.putString("zipcode", adds.get(position).getZipcode());
									editor.putString("mobile", adds.get(position).getMobile());
									editor.putString("consignee", adds.get(position).getConsignee());
									editor.commit();
									AppUtils.showToast(mcontext, "设置成功");
								}else {
									AppUtils.showToast(mcontext, "设置失败");
								}
														
							} catch (JSONException e) {
								e.printStackTrace();
							}					
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {	
							// Network or HTTP error: shows a failure toast. The preferences keep
							// the previously stored default.
							AppUtils.showToast(mcontext, "设置失败");
						}
					});
					mRequestQueue.add(mJsonObjectRequest);
				}else {
					adds.get(position).setStatus("0");
				}
				// Redraws every row so the checkboxes match the statuses reset above, and getView
				// then writes the new default into the preferences.
				notifyDataSetChanged();
			}
		});
		
		
		return convertView;
	}
	/**
	 * Caches a row's child views in its tag. The compile and delete buttons are looked up, but
	 * this adapter attaches no listeners to them.
	 */
	public static class ViewClass{

		public CheckBox isdefault;
		Button compile;
		Button del;
		TextView name;
		TextView phone;
		TextView city;
		TextView code;
		TextView address;
	}
	

}

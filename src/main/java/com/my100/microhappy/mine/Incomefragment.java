/*
 * Shows the user's income detail list in a fragment. On view creation it builds an empty list,
 * hands it to an Incomeadapter and requests the income URL for Const.userid. parseJSON then
 * appends one Income per entry of the reply's list array and calls notifyDataSetChanged after the
 * batch.
 */
package com.my100.microhappy.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bavariama.base.utils.AppUtils;
import com.my100.microhappy.Const;
import com.my100.microhappy.MicroHappyApp;
import com.my100.microhappy.R;
import com.my100.microhappy.adapter.Incomeadapter;
import com.my100.microhappy.bean.Income;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Incomefragment extends Fragment{

	private ListView listview;
	private List<Income> incomes;
	private Incomeadapter adapter;
	
	private RequestQueue mRequestQueue;
	private JsonObjectRequest mJsonObjectRequest;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_collect_fragment, null);
		initView(view);
		return view;
	}
	
	private void initView(View view){
		
		listview = (ListView) view.findViewById(R.id.lv_leShop_specialty);
		
		// A new list is made for each created view, so a recreated view starts empty before the
		// request refills it.
		incomes = new ArrayList<Income>();
		adapter = new Incomeadapter(getActivity(), incomes);
		listview.setAdapter(adapter);
		
		volley(MicroHappyApp.incomeUrl(Const.userid));
	}
	
	/**
	 * 请求收入明细列表
	 * @param url
	 */
	private void volley(String url){
		
		mRequestQueue = MicroHappyApp.queue(getActivity() );
		mJsonObjectRequest = new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() {
	
					@Override
					public void onResponse(JSONObject response) {
						System.out.println(response.toString() + "=======================");
						Incomefragment.this.parseJSON(response);
					}
				}, new Response.ErrorListener() {
	
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		mRequestQueue.add(mJsonObjectRequest);
		
	}
	
	/**
	 * 解析收入明细列表并刷新
	 * @param response
	 */
	private void parseJSON(JSONObject response){
		
		try {
			int result = response.getInt("result");
			// Result codes: 1 fills the list, 2 means no data, and any other value is treated as a
			// failure, as is a parse error.
			if(result == 1){ // 成功
				
				Income income;
				// Each element maps capital_detail_id, user_id, total_value, change_value and
				// add_time onto the Income. A missing key throws and jumps to the catch, which
				// leaves the items already added in the list but skips the refresh call.
				for(int i = 0; i < response.getJSONArray("list").length(); i++){
					JSONObject obj = response.getJSONArray("list").getJSONObject(i);
					income = new Income();
					income.setLog_id(obj.getString("capital_detail_id"));
					income.setUser_id(obj.getString("user_id"));
					income.setTotal_integral(obj.getDouble("total_value"));
					income.setCh_value(obj.getDouble("change_value"));
					income.setChange_time(obj.getString("add_time"));
					
					incomes.add(income);
				}
				adapter.notifyDataSetChanged();
				
			}else if(result == 2){
				// 没有列表信息
				AppUtils.showToast(getActivity(), "没有数据了..." );
				
			}else { // 失败
				AppUtils.showToast(getActivity(), "系统异常，请选稍后再试" );
			}
		} catch (JSONException e) {
			e.printStackTrace();
			AppUtils.showToast(getActivity(), "系统异常，请选稍后再试" );
		}
	}
}

/*
 * Searches for goods matching the "content" intent extra and lists the results, after checking the
 * network and loading the stored user id into Const.userid. initView creates the adapter over the
 * goods list, sends one Volley request and hands its reply to parseJSON. parseJSON appends to that
 * list and switches between the list and the no-data layout. Tapping a row opens the product
 * detail when a user id is known, otherwise the login screen. Returning from login reloads the
 * Const credential fields from the "info" preferences.
 */
package com.my100.microhappy.home;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bavariama.base.utils.AppUtils;
import com.bavariama.base.utils.NetworkUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.my100.microhappy.Const;
import com.my100.microhappy.MicroHappyApp;
import com.my100.microhappy.R;
import com.my100.microhappy.adapter.FactoryAdapter;
import com.my100.microhappy.bean.Goods;
import com.my100.microhappy.mine.LoginActivity;
import com.my100.microhappy.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Searchgood extends Activity{
	
	/**
	 * Search text from the intent, passed unchanged to searchUrl.
	 */
	private String content;
	/**
	 * Backing list shared with the adapter; parseJSON only appends to it, so the adapter must be
	 * notified after each change.
	 */
	private List<Goods> goods;
	private ListView listview;
	private PullToRefreshListView mPullToRefreshListView;
	private FactoryAdapter adapter;
	private RelativeLayout load;
	private LinearLayout nodata;
	

    private JsonObjectRequest mJsonObjectRequest; 
    private RequestQueue mRequestQueue; 
	
	private SharedPreferences sharePreferences;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_store);
		Utils.title(this, "");
		content=this.getIntent().getStringExtra("content");
		sharePreferences = getSharedPreferences("info", MODE_PRIVATE);
		// Null when no user id is stored, which sends row taps to the login screen instead of the
		// detail page.
		Const.userid = sharePreferences.getString("userid", null);
		//检查网络
		if(NetworkUtils.getNetWorkState(this)==0){
			AppUtils.showToast(this, "网络不给力，请检查一下网络");
		}else{
			initView();
		}
	}
	
	private void initView() {
		load=(RelativeLayout) this.findViewById(R.id.rl_loadLayout);
		nodata=(LinearLayout) this.findViewById(R.id.ll_nodataLayout);
		mPullToRefreshListView = (PullToRefreshListView) this.findViewById(R.id.lv_leShop_specialty);
		listview =  mPullToRefreshListView.getRefreshableView();
		registerForContextMenu(listview);
		goods= new ArrayList<Goods>(); 
		adapter =new FactoryAdapter(Searchgood.this, goods);
		listview.setAdapter(adapter);
		volley(MicroHappyApp.searchUrl("2",content,Const.ll));
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(Const.userid!=null)
				{
					Intent shopone = new Intent(Searchgood.this,Productdetail.class);
					// Row positions include header views, so subtracting getHeaderViewsCount gives
					// the goods index; e.g. with one header, position 1 maps to goods.get(0).
					shopone.putExtra("advalue", goods.get(position-listview.getHeaderViewsCount()).getGoods_id());
					startActivity(shopone);
				}
				else
				{
					Intent login = new Intent(Searchgood.this,LoginActivity.class);
		        	// Request code 1 is matched in onActivityResult to reload the login details
		        	// afterwards.
		        	startActivityForResult(login, 1);
				}
				
			}
		});
		
	 }
	
	//请求数据
	private void volley(String u) {
	    
	     mRequestQueue = MicroHappyApp.queue(this);  
	     mJsonObjectRequest = new JsonObjectRequest(u, null,  
	             new Response.Listener<JSONObject>() {  
	    		 @Override  
	    		 public void onResponse(JSONObject response) {  
	    			 System.out.println(response.toString()+"=======================");  
	    			 parseJSON(response);  
	    		 }
	    	 }, new Response.ErrorListener() {  
	    	 	 @Override  
		    	 public void onErrorResponse(VolleyError error) { 
		    		 // On failure the loading layout is hidden and a toast shown, while the list
		    		 // and no-data views keep their current visibility.
		    		 load.setVisibility(View.GONE);
		    		 AppUtils.showToast(Searchgood.this, "网络不给力，请检查一下网络");
		    	 }  
	     });
	     mRequestQueue.add(mJsonObjectRequest);  
	 }
	
	//分析数据
	private void parseJSON(JSONObject response) {

		try {
			// Hidden first so the loading layout disappears even when parsing throws further down.
			load.setVisibility(View.GONE);
			// Any result other than 1 adds nothing, so an empty list then shows the no-data
			// layout.
			if(response.getInt("result")==1)
			{
				
				// A missing field in any item throws out of the loop; items added before it stay
				// in goods, but the visibility switch and notifyDataSetChanged below are skipped.
				for(int i=0;i<response.getJSONArray("goods").length();i++)
				{
					JSONObject js = response.getJSONArray("goods").getJSONObject(i);
					Goods good = new Goods();
					good.setSales(js.getString("selled_num"));
					good.setGoods_id(js.getString("goods_id"));
					good.setGoods_name(js.getString("goods_name"));
					good.setDefault_image(js.getString("default_image"));
					good.setStore_id(js.getString("store_id"));
					good.setAddress_ll(js.getString("address_ll"));
					good.setPrice(js.getString("price"));
					good.setStore_name(js.getString("store_name"));
					goods.add(good);
				}	
		    }
			// The check looks at the whole accumulated list, not just this reply's items.
			if(goods.size()==0)
			{
				nodata.setVisibility(View.VISIBLE);
				mPullToRefreshListView.setVisibility(View.GONE);
				listview.setVisibility(View.GONE);
			}
			else
			{
				nodata.setVisibility(View.GONE);
				listview.setVisibility(View.VISIBLE);
				mPullToRefreshListView.setVisibility(View.VISIBLE);
			}
			// Needed because goods was mutated in place; without it the ListView keeps showing its
			// old contents.
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	
	}
	
	//返回和传值
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When login returns no data Intent, nothing is reloaded and Const.userid keeps its
        // earlier value.
        if (data != null) 
        {
            switch (requestCode)
            {
            case 1:
            	// Reads the same "info" file as onCreate, so the next row tap sees the new user id
            	// without reopening this screen.
            	sharePreferences = getSharedPreferences("info", MODE_PRIVATE);
    	    	Const.username = sharePreferences.getString("username", null);
    			Const.password = sharePreferences.getString("password", null);
    			Const.signature = sharePreferences.getString("signature", null);
    			Const.userid = sharePreferences.getString("userid", null);
                break;
            default:
                break;
            }
        }
    }
	

}

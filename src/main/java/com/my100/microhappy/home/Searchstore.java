/*
 * Searches for stores matching the "content" intent extra and lists them, after checking the
 * network and loading the stored user id into Const.userid. initView creates the adapter over the
 * stores list and sends one Volley request. parseJSON records totalPage from the reply, appends
 * each store and switches between the list and the no-data layout. Tapping a row opens the store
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
import com.my100.microhappy.adapter.AddvoucherAdapter;
import com.my100.microhappy.bean.Addvouche;
import com.my100.microhappy.mine.LoginActivity;
import com.my100.microhappy.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Searchstore extends Activity{
	
	private String content;
	/**
	 * Backing list shared with the adapter; it is only appended to, and the adapter is told of
	 * changes at the end of parseJSON.
	 */
	private List<Addvouche> stores;
	private ListView listview;
	private PullToRefreshListView mPullToRefreshListView;
	private AddvoucherAdapter adapter;
	private RelativeLayout load;
	private LinearLayout nodata;
	

    private JsonObjectRequest mJsonObjectRequest; 
    private RequestQueue mRequestQueue; 
    private int page = 1;//页数
	/**
	 * Overwritten from the reply's totalPage field on each successful parse.
	 */
	private int totalPage = 0;//总共页数
	
	private SharedPreferences sharePreferences;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_store);
		Utils.title(this, "");
		content=this.getIntent().getStringExtra("content");
		sharePreferences = getSharedPreferences("info", MODE_PRIVATE);
		// Null when no user id is stored, which routes row taps to the login screen.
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
		stores= new ArrayList<Addvouche>(); 
		adapter =new AddvoucherAdapter(Searchstore.this, stores);
		listview.setAdapter(adapter);
		volley(MicroHappyApp.searchUrl("1",content,Const.ll));
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(Const.userid!=null)
				{
					Intent near = new Intent(Searchstore.this,Storedetail.class);
					// Subtracting the header count turns a ListView position into a stores index,
					// e.g. position 2 with one header reads stores.get(1).
					near.putExtra("advalue", stores.get(position-listview.getHeaderViewsCount()).getStore_id());
					startActivity(near);
				}
				else
				{
					Intent login = new Intent(Searchstore.this,LoginActivity.class);
		        	// Request code 1 ties this launch to the credential reload in
		        	// onActivityResult.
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
		    		 // Only the loading layout is hidden on error; the list and no-data views are
		    		 // left as they were.
		    		 load.setVisibility(View.GONE);
		    		 AppUtils.showToast(Searchstore.this, "网络不给力，请检查一下网络");
		    	 }  
	     });
	     mRequestQueue.add(mJsonObjectRequest);  
	 }
	
	//分析数据
	private void parseJSON(JSONObject response) {

		try {
			// Hidden before any parsing so it disappears even if a later getInt or getString
			// throws.
			load.setVisibility(View.GONE);
			int result=response.getInt("result");
			// totalPage is read before the result check, so a reply without it throws and lists
			// nothing even when result is 1.
			totalPage=response.getInt("totalPage");
			if(response.getInt("result")==1)
			{
				
				// The stores array is looked up again on every pass; a missing key in any store
				// throws and skips the visibility switch and adapter notification below.
				for(int i=0;i<response.getJSONArray("stores").length();i++)
				{
					JSONObject js = response.getJSONArray("stores").getJSONObject(i);
					Addvouche store = new Addvouche();
					store.setStore_logo(js.getString("store_logo"));
					store.setStore_name(js.getString("store_name"));
					store.setBindstate(js.getString("bind_status"));
					store.setAddress_ll(js.getString("address_ll"));
					store.setTel(js.getString("tel"));
					store.setStore_id(js.getString("store_id"));
					// distance is parsed as a number, so a non-numeric value throws JSONException
					// and ends the loop at that store.
					store.setDistance(js.getDouble("distance"));
					store.setVoucher(js.getString("voucher_status"));
					stores.add(store);
				}	
		    }
			
			// Any result other than 1 leaves the list empty, which shows the no-data layout and
			// hides both list views.
			if(stores.size()==0)
			{
				mPullToRefreshListView.setVisibility(View.GONE);
				nodata.setVisibility(View.VISIBLE);
				listview.setVisibility(View.GONE);
			}
			else
			{
				nodata.setVisibility(View.GONE);
				listview.setVisibility(View.VISIBLE);
				mPullToRefreshListView.setVisibility(View.VISIBLE);
			}
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	
	}
	
	//返回和传值
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No data Intent from login means no reload, so Const.userid keeps its previous value.
        if (data != null) 
        {
            switch (requestCode)
            {
            case 1:
            	// Rereads the "info" file into the four Const fields, so the next row tap uses the
            	// newly stored user id.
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

/*
 * Shows recommended stores as list rows, each with a logo, store name, bind days, a flower count
 * and a bind button. The logo URL is MicroHappyApp.host followed by the store's logo path. The
 * button's background follows the item's bind state. A tap builds a bind URL from Const.userid and
 * the store id, adds a JsonObjectRequest to the app's Volley queue, and shows a toast built from
 * the JSON reply. The adapter keeps the caller's list by reference, so the caller must call
 * notifyDataSetChanged after changing that list.
 */
package com.my100.microhappy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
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
import com.my100.microhappy.bean.Recommedbind;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐店铺
 */
public class RecommendstoreAdapter extends BaseAdapter {

	private Context mcontext;
	private List<Recommedbind> list;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Both request fields are overwritten on every tap, so they only point at the most recent
	 * queue and request.
	 */
	private  RequestQueue mRequestQueue;
	private  JsonObjectRequest mJsonObjectRequest;
	
	/**
	 * The display options and the ImageLoader singleton are fetched once here and shared by every
	 * row.
	 */
	public RecommendstoreAdapter(Context context,List<Recommedbind> stores){
		mcontext=context;
		list=stores;
		options = AppUtils.getOptions();
		imageLoader = ImageLoader.getInstance();
	}
	
	@Override
	public int getCount() {
		// The row count follows the list size, so a null list throws here.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null, and getItemId returns 0 for every row, so callers must look items up by
		// position in their own list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewClass view;
		// Holder pattern: inflate and find the child views only for a new row, then cache them in
		// the tag so recycled rows skip findViewById.
		if(convertView==null){
			convertView=LayoutInflater.from(mcontext).inflate(R.layout.adapter_recommend_business, null);
			view=new ViewClass();
			view.image=(ImageView) convertView.findViewById(R.id.iv_icon_special);
			view.title=(TextView) convertView.findViewById(R.id.tv_end_date);
			view.time=(TextView) convertView.findViewById(R.id.binding_time);
			view.num=(TextView) convertView.findViewById(R.id.tv_place_origin);
			view.binding=(Button)convertView.findViewById(R.id.binding);
			convertView.setTag(view);
		}else {
			view=(ViewClass) convertView.getTag();
		}
		imageLoader.displayImage(MicroHappyApp.host+list.get(position).getStore_logo(), view.image,options);
		view.title.setText(list.get(position).getStore_name());
		view.time.setText("绑定时间："+list.get(position).getBind_days());
		view.num.setText(list.get(position).getBind_flower());
		// Bind state "0" gets the title colour and any other value gets gray. Both branches set
		// the background, so a recycled row never keeps the previous item's colour. A null bind
		// state throws.
		if (list.get(position).getBindstate().equals("0")) {
			view.binding.setBackgroundResource(R.color.title_bg);
			
		}else {
			view.binding.setBackgroundResource(R.color.gray);
		}
		// The listener is replaced on every bind, and it captures the final position, so a tap
		// always acts on the item this row was last bound to.
		view.binding.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tap sends its own request; a quick second tap does not cancel the first.
				mRequestQueue = MicroHappyApp.queue(mcontext);
				String url=MicroHappyApp.BindstoreUrl(Const.userid, list.get(position).getStore_id());
				mJsonObjectRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
	 					@Override
					public void onResponse(JSONObject response) {
						try {
	 							System.out.println(MicroHappyApp.BindstoreUrl(Const.userid, list.get(position).getStore_id())+"===============");
	 							// Result 1 shows a congratulation that includes the store name,
	 							// and any other result shows the server's msg. A missing "result"
	 							// or "msg" key throws JSONException, which is only printed, so no
	 							// toast appears.
	 							int re= response.getInt("result");
	 							String msg=response.getString("msg");
	 							if (re==1) {
	 								Toast.makeText(mcontext, "恭喜您，您已成为【"+list.get(position).getStore_name()+"】的代言人", Toast.LENGTH_LONG).show();
	 							}else if(re==2){
	 								Toast.makeText(mcontext, msg, Toast.LENGTH_LONG).show();
	 							}else {
	 								Toast.makeText(mcontext, msg, Toast.LENGTH_LONG).show();
	 							}
	 						} catch (JSONException e) {
	 							e.printStackTrace();
	 						}
						}
					}, new Response.ErrorListener() {
						// Network and HTTP errors are ignored, so a failed bind gives the user no
						// feedback.
						@Override
						public void onErrorResponse(VolleyError error) {
							
						}
					});
				mRequestQueue.add(mJsonObjectRequest);
			}
		});		
		return convertView;
	}
	
	/**
	 * Caches the row's child views. It is stored in the row's tag by getView.
	 */
	public static class ViewClass{
		ImageView image;
		TextView title;
		TextView time;
		TextView num;
		Button binding;
		
	}

}

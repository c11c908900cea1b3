/*
 * Displays the user's fans, flowers, flower baskets and points from one Volley request keyed by
 * Const.userid, and offers a button that asks the server to exchange baskets for flowers. onCreate
 * calls initView only when NetworkUtils reports a network state other than 0. With 0 it shows a
 * toast, no views are bound and no request is sent. initView binds the TextViews, queues the stats
 * request whose listener fills them, and then attaches the exchange listener.
 */
package com.my100.microhappy.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bavariama.base.utils.AppUtils;
import com.bavariama.base.utils.NetworkUtils;
import com.my100.microhappy.Const;
import com.my100.microhappy.MicroHappyApp;
import com.my100.microhappy.R;
import com.my100.microhappy.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

//我有粉丝Activity
public class HfansActivity extends Activity{
    private TextView ayfans;//昨日增加粉丝数量
    private TextView fans;//直接粉丝数量
    private TextView tfans;//总粉丝数量
    private TextView ayflower;//昨日增加鲜花数量
    private TextView flower;//总鲜花数量
    private TextView aybasket;//昨日增加花篮数量
    private TextView basket;//总花篮数量
    private TextView yearn;//昨日收益积分
    private TextView current;//当前积分
    private RelativeLayout change;//花篮换鲜花按钮
    private JsonObjectRequest mJsonObjectRequest;//Json数据请求
    private RequestQueue mRequestQueue;//请求队列
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_fans);
		Utils.title(HfansActivity.this, "我有粉丝");
		// A state of 0 is taken as offline. In that case the change button never gets its listener
		// and the screen keeps its layout defaults.
		if(NetworkUtils.getNetWorkState(this)==0){//无网络
		    AppUtils.showToast(HfansActivity.this, "网络不给力，请检查一下网络");
		}else{
		    initView();
		}
		
	}
	private void initView() {
	    ayfans=(TextView)findViewById(R.id.tv_fans_add_yesterday);//初始化控件
	    fans=(TextView)findViewById(R.id.tv_fans_num);
	    tfans=(TextView)findViewById(R.id.tv_fans_associated);
	    ayflower=(TextView)findViewById(R.id.tv_flower_add_yesterday);
	    flower=(TextView)findViewById(R.id.tv_flower_num);
	    aybasket=(TextView)findViewById(R.id.tv_basket_add_yesterday);
	    basket=(TextView)findViewById(R.id.tv_basket_num);
	    yearn=(TextView)findViewById(R.id.tv_earnings_yesterday);
	    current=(TextView)findViewById(R.id.tv_current_balance);
	    change=(RelativeLayout)findViewById(R.id.change);
	    //请求Json数据
	    mRequestQueue=MicroHappyApp.queue(this);
	    mJsonObjectRequest = new JsonObjectRequest(MicroHappyApp.hfanUrl(Const.userid), null,
	             new Response.Listener<JSONObject>() { 
	                 @Override
	                 public void onResponse(JSONObject jsonobject) {
	                     try {
	                         // Result 1 fills every field. Result 2 means no data, and any other
	                         // value shows a generic error toast.
	                         int result=jsonobject.getInt("result");
	                         if(result==1){//判断请求是否成功
	                             // Direct and indirect fans are read as ints because the total
	                             // shown is their sum. For example, 12 direct and 30 indirect show
	                             // 42 in tfans.
	                             int direct_funs=jsonobject.getJSONObject("myfans").getInt("direct_funs");//获得直接粉丝数量
	                             int indirect_funs=jsonobject.getJSONObject("myfans").getInt("indirect_funs");//获得间接粉丝数量
	                             // Yesterday's counts are shown exactly as the server's string,
	                             // with no parsing.
	                             ayfans.setText(jsonobject.getJSONObject("myfans").getString("y_addfuns"));//昨日增加粉丝数量
	                             fans.setText(String.valueOf(direct_funs));//直接粉丝数量
	                             tfans.setText(String.valueOf(direct_funs+indirect_funs));//总粉丝数量
	                             ayflower.setText(jsonobject.getJSONObject("flower").getString("y_addflower"));//昨日增加鲜花数量
	                             flower.setText(jsonobject.getJSONObject("flower").getString("total_flower"));//总鲜花数量
	                             aybasket.setText(jsonobject.getJSONObject("flower_basket").getString("y_addflower_basket"));//昨日增加花篮数量
	                             basket.setText(jsonobject.getJSONObject("flower_basket").getString("total_flower_basket"));//总花篮数量
	                             // Money values are multiplied by 100 to show points, and
	                             // String.valueOf on a double keeps the decimal part. For example,
	                             // y_addmoney 1.25 shows "125.0 积分".
	                             yearn.setText(String.valueOf(jsonobject.getJSONObject("account").getDouble("y_addmoney")*100)+" 积分");//昨日收益积分
	                             current.setText(String.valueOf(jsonobject.getJSONObject("account").getDouble("total_money")*100)+" 积分");//当前积分
	                         }else if(result==2){
	                             Toast.makeText(HfansActivity.this, "没有数据了...", Toast.LENGTH_SHORT).show();
	                         }else{
	                             Toast.makeText(HfansActivity.this, "系统异常，请选稍后再试",Toast.LENGTH_SHORT).show();
	                         }
	                     } catch (JSONException e) {
	                         e.printStackTrace();
	                     }
	                 }
	             }, new Response.ErrorListener() {
	                 @Override
	                 public void onErrorResponse(VolleyError arg0) {
	                     // Network errors are only printed, so the user sees no message.
	                     System.out.println(arg0.toString());
	                 }
	             });                
	     mRequestQueue.add(mJsonObjectRequest);
	     // Attached after the stats request is queued, and only on the network-available path
	     // through initView.
	     change.setOnClickListener(btn);
	}
	View.OnClickListener btn=new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.change:
                //换鲜花
                mRequestQueue=MicroHappyApp.queue(HfansActivity.this);
                // Sends the exchange request for the current user. Only the done field of the
                // response is read.
                mJsonObjectRequest = new JsonObjectRequest(MicroHappyApp.chageUrl(Const.userid), null,
                         new Response.Listener<JSONObject>() { 
                             @Override
                             public void onResponse(JSONObject jsonobject) {
                                 try {
                                     // done is read as a string. getString also turns a JSON
                                     // boolean true into "true", so either form counts as success,
                                     // and anything else shows the failure toast.
                                     String done=jsonobject.getString("done");
                                     if(done.equals("true")){
                                         Toast.makeText(HfansActivity.this, "花篮换鲜花成功", Toast.LENGTH_SHORT).show();
                                     }else{
                                         Toast.makeText(HfansActivity.this, "花篮换鲜花失败", Toast.LENGTH_SHORT).show();
                                     }
                                 } catch (JSONException e) {
                                     e.printStackTrace();
                                 }
                             }
                         }, new Response.ErrorListener() {
                             // Network errors on the exchange are ignored, so neither toast
                             // appears.
                             @Override
                             public void onErrorResponse(VolleyError arg0) {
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

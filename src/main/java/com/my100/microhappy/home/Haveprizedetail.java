/*
 * Shows the detail for one prize entry identified by adtype and advalue from the launching Intent:
 * a large image, a summary and up to three related goods, loaded by one Volley request in
 * initView. The look button and a completed share each send an income request keyed by advalue,
 * adname and the user id, and show the server's result in a toast. Sharing goes through ShareSDK's
 * one-key share dialog, with links built from adtype and advalue. Tapping a related good opens
 * Productdetail with that good's id.
 */
package com.my100.microhappy.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bavariama.base.utils.AppUtils;
import com.bavariama.base.widget.InsideListView;
import com.my100.microhappy.Const;
import com.my100.microhappy.MicroHappyApp;
import com.my100.microhappy.R;
import com.my100.microhappy.adapter.RproductsAdapter;
import com.my100.microhappy.bean.Goods;
import com.my100.microhappy.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Haveprizedetail extends Activity{
    private ImageView bigimage;//大图片
    private Gallery gallery;//画廊
    private InsideListView listview;//相关产品列表
    private RelativeLayout more;//更多评论
    private TextView introduce;//产品简介
    private Button share;//分享
    private Button btn_look;//看看有奖
    private RequestQueue mRequestQueue;//请求队列
    private JsonObjectRequest mJsonObjectRequest;//Json数据请求
    private ImageLoader imageLoader;//网络加载图片工具
    private DisplayImageOptions options;//网络加载图片工具
    /**
     * These three extras are read in onCreate before initView, because the detail URL, the income
     * requests and the share links are all built from them. A missing extra gives null.
     */
    private String adtype;//传递过来的值
    private String advalue;//传递过来的值
    private String adname;//传递过来的值
    private LinearLayout aboutproduct;//相关产品LinearLayout，用来设置隐藏和显示
    /**
     * Created only in parseJSON, and only when at least one related good was parsed.
     */
    private RproductsAdapter productsadapter;//相关产品适配器

    /**
     * Filled by parseJSON and read by the item click listener to map a row to its goods id.
     */
    private List<Goods> goods;//相关产品数据表
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_has_prize_detail);
		Utils.title(Haveprizedetail.this, "看看有奖");//设置标题
		adtype=this.getIntent().getStringExtra("adtype");
		advalue=this.getIntent().getStringExtra("advalue");
		adname=this.getIntent().getStringExtra("adname");
		
		initView();
	}
	private void initView() {
	    bigimage=(ImageView)findViewById(R.id.iv_ad_big_image);//初始化控件
	    gallery=(Gallery)findViewById(R.id.fl_img);
	    listview=(InsideListView)findViewById(R.id.lv_comment);
	    more=(RelativeLayout)findViewById(R.id.rl_more_comment);
	    introduce=(TextView)findViewById(R.id.ad_merchant_detail);
	    share=(Button)findViewById(R.id.btn_share);
	    btn_look=(Button)findViewById(R.id.btn_look);
	    more.setOnClickListener(btn);//添加监听器
	    share.setOnClickListener(btn);
	    btn_look.setOnClickListener(btn);
	    aboutproduct=(LinearLayout)findViewById(R.id.ll_aboutSpecialty_main);
	    mRequestQueue=MicroHappyApp.queue(this);
	    imageLoader=ImageLoader.getInstance();
	    // The image loader has to be initialised before parseJSON calls displayImage with the big
	    // image.
	    imageLoader.init(ImageLoaderConfiguration.createDefault(this));
	    options=AppUtils.getOptions();//网络加载图片工具
	    
	    goods=new ArrayList<Goods>();//相关产品数据表
	    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {//跳转到相关产品详情页

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                Intent proprietary=new Intent(Haveprizedetail.this,Productdetail.class);
                // The clicked row is mapped to goods by subtracting header views, and its goods id
                // is passed under the key "advalue".
                proprietary.putExtra("advalue", goods.get(position-listview.getHeaderViewsCount()).getGoods_id());
                startActivity(proprietary);
            }
        });
	    // The URL depends on adtype and advalue from the Intent. A success is handed to parseJSON,
	    // while errors are ignored, so the views keep their layout defaults.
	    mJsonObjectRequest = new JsonObjectRequest(MicroHappyApp.hasprizedetailUrl(adtype,advalue), null,
                 new Response.Listener<JSONObject>(){
                   @Override
                   public void onResponse(JSONObject jsonobject) {
                       System.out.println(MicroHappyApp.hasprizedetailUrl(adtype,advalue)+"=================");
                           parseJSON(jsonobject);
                   }
               }, new Response.ErrorListener() {
                   @Override
                   public void onErrorResponse(VolleyError arg0) {
                   }
               });
        mRequestQueue.add(mJsonObjectRequest);
	}
	//Json数据解析
	private void parseJSON(JSONObject jsonobject) {
        try {
            int result=jsonobject.getInt("result");//判断是否获得相关数据
            if(result==1){
                // The response gives a relative image path, so MicroHappyApp.host is put in front
                // of it.
                imageLoader.displayImage(MicroHappyApp.host+jsonobject.getString("image"), bigimage, options);//获得大图片
                introduce.setText(jsonobject.getString("summary"));//获得产品介绍
                // Each element needs goods_id, default_image, goods_name and price. A missing key
                // throws and leaves goods partly filled, and the visibility code below is skipped.
                for (int i = 0; i < jsonobject.getJSONArray("goods").length(); i++) {
                    JSONObject mJSONObject = jsonobject.getJSONArray("goods").getJSONObject(i);
                    Goods good=new Goods();
                    String goods_id=mJSONObject.getString("goods_id");
                    good.setGoods_id(goods_id);
                    String default_image=mJSONObject.getString("default_image");
                    good.setDefault_image(default_image);
                    String goods_name=mJSONObject.getString("goods_name");
                    good.setGoods_name(goods_name);
                    String price=mJSONObject.getString("price");
                    good.setPrice(price);
                    this.goods.add(good);
                }
                if(this.goods.size()==0){//判断是否有相关产品
                    aboutproduct.setVisibility(View.GONE);//没有就隐藏
                }else{
                    // At most three goods are shown. With 5 goods, length stays 3; with 2, length
                    // becomes 2. The adapter receives the full list together with that count.
                    int length=3;//显示产品的个数
                    if(this.goods.size()<=3){
                        length=this.goods.size();
                    }
                    aboutproduct.setVisibility(View.VISIBLE);
                    productsadapter=new RproductsAdapter(this, goods,imageLoader,length);
                    listview.setAdapter(productsadapter);//相关产品设置数据
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
    }
	
    /**
     * Shared by the more-comments row, the share button and the look button. The more-comments id
     * has no case and falls to default.
     */
    View.OnClickListener btn=new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            switch (arg0.getId()) {
            case R.id.btn_share:
                showShare();
                break;
            case R.id.btn_look:
                // Asks the server to credit the look-prize income. Result 1 and result 5 each show
                // a toast, any other result shows nothing, and network errors are ignored.
                mRequestQueue=MicroHappyApp.queue(Haveprizedetail.this);
                mJsonObjectRequest = new JsonObjectRequest(MicroHappyApp.incomeUrl(advalue,adname,Const.userid), null,
                  new Response.Listener<JSONObject>(){
                    @Override
                    public void onResponse(JSONObject jsonobject) {
                        try {
                            int result=jsonobject.getInt("result");
                            if(result==1){
                                AppUtils.showToast(Haveprizedetail.this, "恭喜获取观看有奖收益");
                            }else if(result==5){
                                AppUtils.showToast(Haveprizedetail.this, "您今天已经获取收益了");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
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
    private void showShare() {//分享
        // The SDK is initialised before the OnekeyShare dialog is built.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize(); 
        oks.setSilent(false);

        // title标题
        oks.setTitle("#代言城#来自代言城客户端");
        // text是分享文本
        oks.setText("代言城");
        // titleUrl是标题的网络链接
        oks.setTitleUrl("http://203.0.113.10:8080/index.php?app=lookprize_api&act=share&adtype="+adtype+"&advalue="+advalue);
        // 分享的网络图片
        oks.setImageUrl("https://ss1.baidu.com/6ONXsjip0QIZ8tyhnq/it/u=3084383971,4168651777&fm=96");
        // 分享链接
        oks.setUrl("http://203.0.113.10:8080/index.php?app=lookprize_api&act=share&adtype="+adtype+"&advalue="+advalue);
        // 分享此内容的网站链接
        oks.setSiteUrl("http://203.0.113.10:8080/index.php?app=lookprize_api&act=share&adtype="+adtype+"&advalue="+advalue);
        // 启动分享GUI
        oks.show(this);
        // Only onComplete acts; error and cancel do nothing, so no income request is sent for
        // them.
        oks.setCallback(new PlatformActionListener() {

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                
            }
            
            @Override
            public void onComplete(Platform arg0, int arg1, final HashMap<String, Object> arg2) {
                // The success toast is shown before the income request is queued. That request
                // uses the same URL as the look button but reports only result 1.
                AppUtils.showToast(Haveprizedetail.this,"分享成功");
                mRequestQueue=MicroHappyApp.queue(Haveprizedetail.this);
                mJsonObjectRequest = new JsonObjectRequest(MicroHappyApp.incomeUrl(advalue,adname,Const.userid), null,
                        new Response.Listener<JSONObject>(){
                          @Override
                          public void onResponse(JSONObject jsonobject) {
                              try {
                                  int result=jsonobject.getInt("result");
                                  if(result==1){
                                      AppUtils.showToast(Haveprizedetail.this, "恭喜获取观看有奖收益");
                                  }
                              } catch (JSONException e) {
                                  e.printStackTrace();
                              }
                          }
                      }, new Response.ErrorListener() {
                          @Override
                          public void onErrorResponse(VolleyError arg0) {
                          }
                      });
                  mRequestQueue.add(mJsonObjectRequest);
            }
            
            @Override
            public void onCancel(Platform arg0, int arg1) {
                
            }
        });
     }
}

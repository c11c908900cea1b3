/*
 * Collects a delivery address and posts it to the server. On creation it requests the region tree
 * from addressUrl, and parseJSON turns it into a province list whose Cate entries carry their
 * cities, which in turn carry their areas. One click listener, btn, handles both the form and the
 * region dialog it opens: picking a province narrows the city picker to that province's cities,
 * picking a city narrows the area picker, and confirming stores the most specific chosen id in
 * regionid and shows the joined names. The add button checks the fields, sends them through
 * submitUrl and closes the screen when the server's result is 1.
 */
package com.my100.microhappy.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.my100.microhappy.Const;
import com.my100.microhappy.MicroHappyApp;
import com.my100.microhappy.R;
import com.my100.microhappy.bean.Cate;
import com.my100.microhappy.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddaddressActivity extends Activity{
		
    private ImageButton back;
	private TextView cancel;
	private EditText name,phone,detail,postcode;
	private Button add;
	private RelativeLayout location;
	private TextView tvlocation;

	private TextView province,tcity,spinner_area;
	private List<Cate> provinces;
	private List<Cate> citys;
	private List<Cate> areas;
	
	/**
	 * Names start as empty strings so the confirm step can join them with + without producing the
	 * text null, while the ids start null and are therefore checked for both null and empty.
	 */
	private String strprovince="",strcity="",strarea="",cityid,areaid,provinceid,regionid;
	
	private Dialog dialog;
	private Button dialog_back,dialog_confirm;
	private JsonObjectRequest mJsonObjectRequest;
	private RequestQueue mRequestQueue;
	private PopupWindow popupWindow;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//填写结算收货资料
		setContentView(R.layout.activity_mine_shoppingaddress_add);
		
		initView();
	}

	private void initView() {
		// provinces starts empty rather than null, so the province picker opens with no entries
		// until the region response has been parsed.
		provinces=new ArrayList<Cate>();
		back=(ImageButton) findViewById(R.id.btn_back);
		cancel=(TextView) findViewById(R.id.tv_ad_help);
		name=(EditText) findViewById(R.id.ed_mine_shoppingaddress_name);
		phone=(EditText) findViewById(R.id.ed_mine_shoppingaddress_phone);
		
		location=(RelativeLayout) findViewById(R.id.rl_mine_shoppingaddress_location);
		tvlocation=(TextView) findViewById(R.id.tv_mine_shoppingaddress_location);
		
		detail=(EditText) findViewById(R.id.ed_mine_shoppingaddress_detail);
		postcode=(EditText) findViewById(R.id.ed_mine_shopping_postcode);
		add=(Button) findViewById(R.id.btn_add_shoppingaddress);
		 
		back.setOnClickListener(btn);
		cancel.setOnClickListener(btn);
		location.setOnClickListener(btn);
		add.setOnClickListener(btn);
		
		volley(MicroHappyApp.addressUrl());
	}
		
	private void volley(String url) {
		mRequestQueue=MicroHappyApp.queue(AddaddressActivity.this);
		// Volley delivers the parsed JSONObject to onResponse on the main thread, so parseJSON can
		// fill the lists that the pickers read without extra synchronisation.
		mJsonObjectRequest=new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject json) {
                            parseJSON(json);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            	
                      }
                    });
			mRequestQueue.add(mJsonObjectRequest);
	}
	
	/**
	 * Expects retval to be an array of provinces, each with region_id, region_name and a children
	 * array of cities, whose entries in turn hold a children array of areas; areas need no
	 * children key. Each level becomes a Cate whose id and value come from region_id and
	 * region_name.
	 */
	private void parseJSON(JSONObject json) {
		Cate c1;
		Cate c2;
		Cate c3;
		
		// A missing key or wrong type at any level throws JSONException, which ends the whole
		// parse; provinces added before the failure stay in the list.
		try {
			for(int i=0;i<json.getJSONArray("retval").length();i++){
				JSONObject adress=json.getJSONArray("retval").getJSONObject(i);
				c1=new Cate();
				c1.setId(adress.getString("region_id"));
				c1.setValue(adress.getString("region_name"));
				
				// A new list per province and per city keeps each Cate's children separate; the
				// citys and areas fields serve as the working lists while they are filled.
				citys=new ArrayList<Cate>();
				for(int j=0;j<adress.getJSONArray("children").length();j++){
			        JSONObject address2=adress.getJSONArray("children").getJSONObject(j);
			        c2=new Cate();
			        c2.setId(address2.getString("region_id"));
			        c2.setValue(address2.getString("region_name"));
			        
			        areas=new  ArrayList<Cate>();
			        for(int k=0;k<address2.getJSONArray("children").length();k++){
					     JSONObject address3=address2.getJSONArray("children").getJSONObject(k);
					     c3=new Cate();
					     c3.setId(address3.getString("region_id"));
					     c3.setValue(address3.getString("region_name"));
					     
					     areas.add(c3);
				     }
			         
			        c2.setChilds(areas);
					citys.add(c2);
		         }
			
					c1.setChilds(citys);
	        
					provinces.add(c1);
			}
			} catch (JSONException e) {
				e.printStackTrace();
			}
	}
	
	private String tvname,tvphone,city,address,zipcode;
	View.OnClickListener btn=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Ids from the activity layout and from the region dialog share this switch, because
			// the dialog's views are given this same listener.
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.rl_mine_shoppingaddress_location:
				//选择地址的弹出框
				dialog=new Dialog(AddaddressActivity.this, R.style.Dialogs);
				dialog.setContentView(R.layout.dialog_area);
				province=(TextView) dialog.findViewById(R.id.spinner_province);
				tcity=(TextView) dialog.findViewById(R.id.spinner_city);
				spinner_area=(TextView) dialog.findViewById(R.id.spinner_area);
				dialog_back=(Button) dialog.findViewById(R.id.dialog_back);
				dialog_confirm=(Button) dialog.findViewById(R.id.dialog_confirm);
				
				province.setOnClickListener(btn);
				tcity.setOnClickListener(btn);
				spinner_area.setOnClickListener(btn);
				dialog_confirm.setOnClickListener(btn);
				dialog_back.setOnClickListener(btn);
				dialog.show();
				break;
				case R.id.spinner_province:
					if(provinces!=null){
						  show_select_address("请选择省份",provinces, AddaddressActivity.this, 
									new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int which) {
										   Cate address=provinces.get(which);
										   strprovince=address.getValue();
										   // Choosing a province clears any city and area, so
										   // regionid cannot fall back to an id from a different
										   // province.
										   strcity="";strarea="";cityid="";areaid="";
										   spinner_area.setText(strarea);
									       province.setText(strprovince);
									       tcity.setText(strcity);
									       provinceid=address.getId();
										   System.out.println("选择的省份是="+address.getValue());
										   List<Cate> citys=provinces.get(which).getChilds();
									       // Points the city picker at the chosen province's
									       // cities. The area list is cleared until a city of it
									       // is picked.
									       AddaddressActivity.this.citys=citys;
									       AddaddressActivity.this.areas=null;
										   dialogInterface.cancel();
									}
							     });
					  }
					break;
				case R.id.spinner_city:
					 if(citys!=null){
						  show_select_address("请选择市区",citys, AddaddressActivity.this, 
							new DialogInterface.OnClickListener() {
							    @Override
							    public void onClick(DialogInterface dialogInterface, int which) {
								    Cate address=citys.get(which);
								    strcity=address.getValue();
								    cityid=address.getId();
								    tcity.setText(strcity);
								    System.out.println("选择的市区是="+address.getValue()+"，pk="+address.getId());
								    List<Cate> areas=citys.get(which).getChilds();
                                    AddaddressActivity.this.areas=areas;									    
								    dialogInterface.cancel();
							    }
						    });
					  }
					 break;
				case R.id.spinner_area:
					 if(areas!=null){
					    show_select_address("请选择地区",areas,AddaddressActivity.this, 
						 new DialogInterface.OnClickListener() {
							
						   @Override
						   public void onClick(DialogInterface dialogInterface, int which) {
							   Cate address=areas.get(which);
							   strarea=address.getValue();
							   areaid=address.getId();
							   spinner_area.setText(strarea);
							   System.out.println("选择的区号是="+address.getValue());
							   dialogInterface.cancel();
						   }
					     });
					 }
					break;
				case R.id.dialog_confirm:
					// Takes the deepest level with a non-empty id: area, then city, then province.
					// For example, choosing a province and then a city but no area leaves areaid
					// empty after the province reset, so regionid becomes cityid. If none is set,
					// regionid keeps its previous value.
					if(areaid!=null&&!areaid.equals("")){
					    regionid=areaid;
					}else if(cityid!=null&&!cityid.equals("")){
					    regionid=cityid;
					}else if(provinceid!=null&&!provinceid.equals("")){
					    regionid=provinceid;
					}
					
					// Levels not chosen are empty strings and drop out of the label; this label is
					// what the submit step reads back as city and sends as the region name.
					String area=strprovince+strcity+strarea;
					Toast.makeText(AddaddressActivity.this, area, Toast.LENGTH_LONG).show();
					tvlocation.setText(area);
				    dialog.cancel();
				    break;
				case R.id.dialog_back:
					// Closes without touching tvlocation or regionid, though choices made inside
					// the dialog remain in the activity fields.
					dialog.dismiss();
					break;
				case R.id.btn_add_shoppingaddress:
					
					// Values are read from the views at tap time; the region comes from the
					// confirmed label, not from the picker fields.
					tvname=name.getText().toString();
					tvphone=phone.getText().toString();
					city=tvlocation.getText().toString();
					address=detail.getText().toString();
					zipcode=postcode.getText().toString();
					
					// Every field must be non-empty before the format checks run. The region label
					// counts as filled once a choice has been confirmed, which also sets regionid.
					if(!tvname.equals("")&&!tvphone.equals("")&&!city.equals("")&&!address.equals("")
							&&!zipcode.equals("")){
					    // Utils.isMobileNum decides the phone format; the postcode is then checked
					    // only by length, so a 5-character value such as 10001 is rejected and any
					    // 6-character value passes.
					    if(!Utils.isMobileNum(tvphone)){
				    	    Toast toast=Toast.makeText(AddaddressActivity.this, "您输入的手机号码不合法", Toast.LENGTH_LONG);
						    toast.show();
					    }else if(zipcode.length()!=6){
					    	System.out.println(zipcode.length()+"==========");
						    Toast toast=Toast.makeText(AddaddressActivity.this, "请正确填写您的邮编", Toast.LENGTH_LONG);
						    toast.show();
					    }else{
					
						Map<String,String> addparam=new HashMap<String, String>();
						addparam.put("consignee", tvname);
						addparam.put("region_id", regionid);
						addparam.put("region_name", city);
						addparam.put("address", address);
						addparam.put("zipcode", zipcode);
						addparam.put("phone_mob", tvphone);
						addparam.put("user_id", Const.userid);
						addparam.put("status", "0");
						// The fields reach the server inside the URL that submitUrl builds, sent
						// as a POST with no JSON body on the queue from MicroHappyApp.queue.
						mRequestQueue=MicroHappyApp.queue(AddaddressActivity.this);
						String url=MicroHappyApp.submitUrl(tvname, regionid, city, address, tvphone, zipcode,Const.userid);
						System.out.println(url+"==========");
						mJsonObjectRequest=new JsonObjectRequest(Request.Method.POST,url, null, new Response.Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject response) {
								try {
									System.out.println(response.toString());
							        // getInt throws JSONException when result is missing or not
							        // numeric, which is caught below with no toast; 1 shows the
							        // success toast and closes the screen, and any other number
							        // shows the failure toast.
							        int flag=response.getInt("result");
							        if(flag==1){
								        Toast.makeText(AddaddressActivity.this, "添加成功", Toast.LENGTH_LONG).show();
								        finish();
							        }else{
								        Toast.makeText(AddaddressActivity.this, "添加失败", Toast.LENGTH_LONG).show();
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
					    }					
				    }else{
					    Toast toast=Toast.makeText(AddaddressActivity.this, "请完整填写收货资料", Toast.LENGTH_LONG);
					    toast.show();
				    }
					break;
				default:
				    break;
	     		}
		}
	};
	
	
	/**
	 * Shows a single-choice list titled with title. The value -1 leaves nothing preselected. The
	 * listener receives the index into regions, the list of whichever level is passed in.
	 */
	public void show_select_address(String title,List<Cate> regions, Activity activity, DialogInterface.OnClickListener post)
	{
		// items[i] is the label of regions.get(i), keeping positions aligned so the index the
		// dialog reports can be looked up in the same list.
		String[] items = new String[regions.size()];
		for(int i=0;i<regions.size();i++)
		{
			Cate addr = regions.get(i);
			items[i]=addr.getValue();	
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// Tapping an item calls post at once and there is no confirm button, which is why each
		// listener cancels the dialog itself.
		builder.setTitle(title).setIcon(R.drawable.tm_tip_icon)
		.setSingleChoiceItems(items, -1, post).create().show();
		
	}
}

/*
 * Collects a cardholder name and card number and submits them to the server as a new bank card for
 * the current user. onCreate inflates the layout and initView binds the fields and the submit
 * button. The click handler checks the two inputs, builds a JSON request from
 * MicroHappyApp.addbankUrl with Const.userid, and queues it. A response whose "result" is 1 shows
 * a success toast and closes the screen, any other integer shows a failure toast, and network
 * errors are ignored.
 */
package com.my100.microhappy.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bavariama.base.utils.AppUtils;
import com.my100.microhappy.Const;
import com.my100.microhappy.MicroHappyApp;
import com.my100.microhappy.R;
import com.my100.microhappy.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class Addbank2Activity extends Activity{
    private Button  next;
    private EditText cardnum,card,name,Idnum,phone;
    /**
     * Hold the trimmed card number and name read on each tap; both go straight into the request
     * URL.
     */
    private String num,namestr;
    private RequestQueue mRequestQueue= null;
    private JsonObjectRequest mJsonObjectRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bankcard);
        Utils.title(this, "添加银行卡");
        initView();
      }

    /**
     * Runs after setContentView, because findViewById returns views only from the inflated layout,
     * and onClick reads these fields.
     */
    private void initView() {
        name =(EditText) findViewById(R.id.ed_mine_shoppingaddress_name);
        card=(EditText) findViewById(R.id.ed_mine_shoppingaddress_phone);
        cardnum=(EditText) findViewById(R.id.tv_mine_shoppingaddress_location);
        Idnum=(EditText) findViewById(R.id.ed_mine_shoppingaddress_phone);
        phone=(EditText) findViewById(R.id.ed_mine_shopping_postcode);
        next=(Button) findViewById(R.id.btn_commit);
        next.setOnClickListener(btn);
    }
    /**
     * Shared click handler; only the submit button id is acted on, and any other id falls to
     * default and does nothing.
     */
    View.OnClickListener btn=new View.OnClickListener() {
        
        public void onClick(View v) {
           switch (v.getId()) {
        case R.id.btn_commit:
            namestr=name.getText().toString().trim();
            num=cardnum.getText().toString().trim();
            // Both values are trimmed first, so input made only of spaces counts as empty and no
            // request is sent.
            if(namestr.equals("")||num.equals("")){
               AppUtils.showToast(Addbank2Activity.this, "卡号或姓名不能为空");
            }else{
            // Each tap that passes the check sends its own request.
            mRequestQueue= MicroHappyApp.queue(Addbank2Activity.this); 
            // Card number, name and Const.userid are all carried in the URL; the null second
            // argument means no JSON body is sent.
            mJsonObjectRequest= new JsonObjectRequest(MicroHappyApp.addbankUrl(num, namestr, Const.userid), null,
                          new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject jsonobjRet) {
                                try {
                                    // getInt throws JSONException if "result" is missing or not
                                    // numeric; that case is only logged, with no toast, and the
                                    // screen stays open.
                                    if (jsonobjRet.getInt("result") == 1) {
                                      AppUtils.showToast(Addbank2Activity.this, "添加成功");
                                      finish();
                                    } else{
                              AppUtils.showToast(Addbank2Activity.this, "添加失败");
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
                // Volley delivers the response on the main thread, which lets the listener show
                // toasts and call finish directly.
                mRequestQueue.add(mJsonObjectRequest);
            }
            break;
        default:
            break;
        }
        }
    };
}

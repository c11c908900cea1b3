/*
 * Lists the current user's bank cards and lets the user pick one to return to the caller, delete
 * one after a confirmation dialog, or open Addbank2Activity to add another. initView builds an
 * empty list bound to BankAdapter, then queues one request to MicroHappyApp.bankUrl. parseJSON
 * fills the shared banks list from the "retval" array, then refreshes the adapter or shows the
 * empty-state layout. Item clicks return the chosen card's name and id with result code 1. Long
 * clicks open a dialog whose confirm button sends a delete request, and the row is removed only
 * when the server reports success.
 */
package com.my100.microhappy.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bavariama.base.utils.AppUtils;
import com.my100.microhappy.Const;
import com.my100.microhappy.MicroHappyApp;
import com.my100.microhappy.R;
import com.my100.microhappy.adapter.BankAdapter;
import com.my100.microhappy.bean.Bank;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银行列表
 * */
public class BankActivity extends Activity{
    private ImageButton back,add;
    private RequestQueue mRequestQueue= null;
    private JsonObjectRequest mJsonObjectRequest;
    private BankAdapter adapter;
    private ListView listview;
    /**
     * The same list instance is handed to the adapter, so appending or removing here and then
     * calling notifyDataSetChanged is what updates the rows.
     */
    private List<Bank> banks;
    /**
     * Empty-state view, shown by parseJSON when the server returns no cards.
     */
    private LinearLayout nobank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_bankcard);
        initView();
    }

    private void initView() {
        back = (ImageButton) findViewById(R.id.back_button);
        add = (ImageButton) findViewById(R.id.btn_add);
        back.setOnClickListener(btn);
        add.setOnClickListener(btn);

        nobank=(LinearLayout) findViewById(R.id.bank);
        listview = (ListView) findViewById(R.id.lv_leShop_specialty);
        // The list must exist before the adapter is created and before the request is queued,
        // because the response handler appends into it.
        banks=new ArrayList<Bank>();
        adapter=new BankAdapter(BankActivity.this, banks);
        listview.setAdapter(adapter);
        // The card list is fetched only here, once, while onCreate builds the screen.
        mRequestQueue = MicroHappyApp.queue(this);
        mJsonObjectRequest = new JsonObjectRequest(MicroHappyApp.bankUrl(Const.userid), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject newJsonObjectRet) {

                       parseJSON(newJsonObjectRet);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                       
                    }
                });
        mRequestQueue.add(mJsonObjectRequest);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int arg2,long arg3) {
                // Result code 1 with the "name" and "bankid" extras reaches a caller only if that
                // caller started this screen for a result.
                Intent intent=new Intent();
                intent.putExtra("name", banks.get(arg2).getName());
                intent.putExtra("bankid", banks.get(arg2).getBcid());
                BankActivity.this.setResult(1, intent);
                finish();
            }
        });
        listview.setOnItemLongClickListener(new  AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int arg2, long id){

                final Dialog dialog = new Dialog(BankActivity.this, R.style.Dialog);
                dialog.setContentView(R.layout.dialog_order);
                TextView text = (TextView) dialog.findViewById(R.id.text);
                // The dialog layout's ids are reused: btn_submit acts as cancel and btn_watchAd
                // acts as confirm.
                Button cancel = (Button) dialog.findViewById(R.id.btn_submit);
                Button sure = (Button) dialog.findViewById(R.id.btn_watchAd);
                
                text.setText("确定要删除吗？");
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                       dialog.dismiss();
                    }
                });
                sure.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View arg0) {
                        mRequestQueue = MicroHappyApp.queue(BankActivity.this);
                        // The card id is read when confirm is tapped, using the position captured
                        // at the long press.
                        mJsonObjectRequest = new JsonObjectRequest(MicroHappyApp.bankdelUrl(banks.get(arg2).getBcid(), Const.userid), null,
                                new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject jsonobjRet) {
                                        try {
                                            if (jsonobjRet.getInt("result") == 1) {
                                                // The row is removed only after result 1, so a
                                                // failed delete leaves the list unchanged.
                                                banks.remove(arg2);
                                                adapter.notifyDataSetChanged();
                                                AppUtils.showToast(BankActivity.this, "删除成功");
                                            }else{
                                            AppUtils.showToast(BankActivity.this, "删除失败");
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
                        // The dialog closes right after the request is queued, without waiting for
                        // the reply; the outcome appears later as a toast.
                        dialog.dismiss();
                    }
                });
                dialog.show();
                // Returning true consumes the long press, so the item click listener does not also
                // fire and finish the screen.
                return true;
            }
        });
        
    }
    /**
     * Handles the header buttons: add opens Addbank2Activity without asking for a result, and back
     * closes the screen.
     */
    View.OnClickListener btn=new View.OnClickListener() {
        
        public void onClick(View v) {
           switch (v.getId()) {
        case R.id.btn_add:
            startActivity(new Intent(BankActivity.this,Addbank2Activity.class));
            break;
        case R.id.back_button:
            finish();
            break;
        default:
            break;
        } 
        }
    };
    /**
     * A missing "retval", or a missing field in any entry, throws JSONException, which is only
     * logged; entries parsed before the failure stay in banks, but the adapter is not notified.
     */
    private void parseJSON(JSONObject newJsonObjectRet) {
        try {
            for (int i = 0; i < newJsonObjectRet.getJSONArray("retval")
                    .length(); i++) {
                JSONObject jsonData = newJsonObjectRet.getJSONArray("retval")
                        .getJSONObject(i);
                Bank news=new Bank();
                news.setBcid(jsonData.getString("bankcard_id"));
                news.setMember_id(jsonData.getString("member_id"));
                news.setCard_number(jsonData.getString("card_number"));
                news.setName(jsonData.getString("name"));
                banks.add(news);
            }
            // Example: an empty "retval" array leaves banks empty, so the empty-state layout is
            // shown; with two entries the adapter is refreshed and that layout is hidden.
            if(banks.size()==0){
              nobank.setVisibility(View.VISIBLE);
            }else{
                adapter.notifyDataSetChanged();
                nobank.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } 
    }
}

/*
 * Shows the current user's saved delivery addresses in a single-choice list and lets the user pick
 * one to return to the caller, or delete one. initView wires the views and listeners, then volley
 * fetches a JSON array for Const.userid. parseJSON appends one Address per element to adds, the
 * same list object the adapter displays, so every change to adds must be followed by
 * notifyDataSetChanged. Tapping a row returns its fields as extras with result code 1 and closes
 * the screen. Long-pressing a row opens a confirm dialog that asks the server to delete that
 * address, and removes it locally only when the reply's result is 1.
 */
package com.my100.microhappy.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.my100.microhappy.Const;
import com.my100.microhappy.MicroHappyApp;
import com.my100.microhappy.R;
import com.my100.microhappy.adapter.ShopaddressAdapter;
import com.my100.microhappy.bean.Address;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择收货地点
 * 
 */
public class ShopaddressActivity extends Activity {

    private ListView listview;
    private ImageButton back, add;
    private ShopaddressAdapter adapter;
    private RequestQueue mRequestQueue;
    private JsonArrayRequest mJsonArrayRequest;
    /**
     * Backing list shared by reference with the adapter; parseJSON fills it and the delete
     * callback shrinks it.
     */
    private List<Address> adds;
    private JsonObjectRequest mJsonObjectRequest;
    /**
     * Placeholder view made visible when the server returns no addresses.
     */
    private TextView fault;
    /**
     * Confirm dialog of the latest long-press, kept as a field so the delete response callback can
     * dismiss it.
     */
    private Dialog dialog;

    /**
     * Shared by the back button, which just closes the screen so the caller receives no result
     * data, and the add button, which opens AddaddressActivity.
     */
    View.OnClickListener btn = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    finish();
                    break;
                case R.id.tv_ad_help:
                    startActivity(new Intent(ShopaddressActivity.this, AddaddressActivity.class));
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_shoppingaddress);
        initView();

    }

    private void initView() {
        back = (ImageButton) findViewById(R.id.btn_back);
        add = (ImageButton) findViewById(R.id.tv_ad_help);
        listview = (ListView) findViewById(R.id.list_mine_shoppingaddress_compile);
        fault = (TextView) findViewById(R.id.ll_mine_shoppingaddress_default);

        // adds must exist before the adapter is built because the adapter is given this exact list
        // object; parseJSON later fills it in place.
        adds = new ArrayList<Address>();
        adapter = new ShopaddressAdapter(ShopaddressActivity.this, adds);
        listview.setAdapter(adapter);
        listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        adapter.notifyDataSetChanged();
        back.setOnClickListener(btn);
        add.setOnClickListener(btn);

        // The load is asynchronous, so the list stays empty until the response reaches parseJSON.
        volley(MicroHappyApp.distrAddressUrl(Const.userid));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Packs the picked address under the keys that Submitorder.onActivityResult reads;
                // Submitorder acts only when data is non-null, which a back press does not supply.
                Intent intent = new Intent();
                intent.putExtra("region_id", adds.get(position).getRegion_id());
                intent.putExtra("region_name", adds.get(position).getRegion_name());
                intent.putExtra("address", adds.get(position).getAddress());
                intent.putExtra("mobile", adds.get(position).getMobile());
                intent.putExtra("consignee", adds.get(position).getConsignee());
                intent.putExtra("zipcode", adds.get(position).getZipcode());
                setResult(1, intent);
                finish();
            }

        });
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // A new dialog is built on each long-press and replaces the field; position is
                // captured as final so the confirm handler deletes the row that was pressed.
                dialog = new Dialog(ShopaddressActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_order);
                TextView text = (TextView) dialog.findViewById(R.id.text);
                Button sure = (Button) dialog.findViewById(R.id.btn_watchAd);
                Button cancel = (Button) dialog.findViewById(R.id.btn_submit);
                sure.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        mRequestQueue = MicroHappyApp.queue(ShopaddressActivity.this);
                        // The delete is keyed by the row's address_id, and the local row is
                        // removed only after the server confirms.
                        mJsonObjectRequest = new JsonObjectRequest(MicroHappyApp.addressdelUrl(Const.userid, adds.get(position).getAddress_id()), null,
                                new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        System.out.println(response.toString() + "===========");
                                        try {
                                            // A result of 1 means deleted: remove by position and
                                            // notify so the list redraws. Any other value keeps
                                            // the row and only dismisses the dialog. If the reply
                                            // has no result key, the exception is printed and the
                                            // dialog stays open.
                                            int result = response.getInt("result");
                                            if (result == 1) {
                                                adds.remove(position);
                                                adapter.notifyDataSetChanged();
                                                dialog.dismiss();
                                                Toast.makeText(ShopaddressActivity.this, "删除成功", Toast.LENGTH_LONG).show();
                                            } else {
                                                dialog.dismiss();
                                                Toast.makeText(ShopaddressActivity.this, "删除失败", Toast.LENGTH_LONG).show();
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
                });
                cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                text.setText("删除得到记录？");
                dialog.show();
                // Returning true consumes the long-press so the row's normal click does not also
                // fire and finish the screen.
                return true;
            }
        });
    }

    /**
     * Volley请求
     * 
     * @param url
     */
    private void volley(String url) {
        // Fetches the address list as a top-level JSON array; the error listener is empty, so on
        // failure the list stays empty and the placeholder keeps its layout visibility.
        mRequestQueue = MicroHappyApp.queue(ShopaddressActivity.this);
        mJsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray arg0) {
                parseJSON(arg0);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {

            }
        });
        mRequestQueue.add(mJsonArrayRequest);

    }

    /**
     * 解析JSON
     * 
     * @param response
     */
    private void parseJSON(JSONArray response) {
        try {
            // Each element must carry all eleven string keys read below; getString throws on a
            // missing key, and because the try wraps the whole loop, parsing stops there. Objects
            // already added stay in adds, but the visibility and notify steps below are skipped.
            for (int i = 0; i < response.length(); i++) {
                JSONObject obj = response.getJSONObject(i);
                Address add = new Address();
                add.setAddress_id(obj.getString("address_id"));
                add.setMember_id(obj.getString("member_id"));
                add.setConsignee(obj.getString("consignee"));
                add.setRegion_id(obj.getString("region_id"));
                add.setRegion_name(obj.getString("region_name"));
                add.setAddress(obj.getString("address"));
                add.setZipcode(obj.getString("zipcode"));
                add.setPhone(obj.getString("phone"));
                add.setMobile(obj.getString("mobile"));
                add.setUser_address_ll(obj.getString("user_address_ll"));
                add.setStatus(obj.getString("status"));
                adds.add(add);
            }
            // An empty array shows the placeholder; otherwise it is hidden and the list redrawn.
            // Rows are appended rather than replacing the list, so each call adds to what is
            // already there.
            if (adds.size() == 0) {
                fault.setVisibility(View.VISIBLE);
            } else {
                fault.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}

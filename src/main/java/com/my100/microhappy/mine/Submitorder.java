/*
 * Confirms and submits the pending order held in OrderAdapter.order, then starts payment for it.
 * onCreate restores the last delivery address from the "address" SharedPreferences, and initView
 * shows it with the order summary. Tapping the address row opens ShopaddressActivity with request
 * code 1 so onActivityResult can replace the six address fields. Tapping submit sends those fields
 * plus the order's id and amount to the order URL. On a result of 1, the static cart state in
 * CartActivity is emptied, this screen finishes, and PayUtil starts payment with the order ids and
 * prices the server returned.
 */
package com.my100.microhappy.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bavariama.base.utils.AppUtils;
import com.my100.microhappy.Const;
import com.my100.microhappy.MicroHappyApp;
import com.my100.microhappy.R;
import com.my100.microhappy.adapter.OrderAdapter;
import com.my100.microhappy.adapter.OrdersubmitAdapter;
import com.my100.microhappy.factory.CartActivity;
import com.my100.microhappy.utils.PayUtil;
import com.my100.microhappy.utils.Utils;
import com.my100.microhappy.widget.CustomExpandableListView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 提交订单
 * 
 */

public class Submitorder extends Activity {
    private RelativeLayout address;
    private TextView struse, straddress, total;
    private CustomExpandableListView orders;
    private OrdersubmitAdapter adapter;
    private RequestQueue mRequestQueue;
    private JsonObjectRequest mJsonObjectRequest;
    private SharedPreferences sharedPreferences;
    private Button submit;
    /**
     * Delivery address sent with the order: seeded from SharedPreferences in onCreate and
     * overwritten by a pick in onActivityResult.
     */
    private String regionid, regionname, add, code, phone, name;

    View.OnClickListener btn = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_menu_order_address:
                    Intent address = new Intent(Submitorder.this, ShopaddressActivity.class);
                    startActivityForResult(address, 1);

                    break;
                case R.id.submit_order_form:

                    // The request reads the address fields at click time, so a pick made just
                    // before submitting is included.
                    mRequestQueue = MicroHappyApp.queue(Submitorder.this);
                    mJsonObjectRequest = new JsonObjectRequest(MicroHappyApp.orderUrl(Const.userid, Const.username, OrderAdapter.order.getOrder_id(), regionid, regionname,
                            add, code, phone, name, OrderAdapter.order.getOrder_id(), OrderAdapter.order.getOrder_amount()), null,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    try {
                                        System.out.println(response.toString() + "============");
                                        int result = response.getInt("result");
                                        // On success the cart shared through CartActivity's static
                                        // fields is cleared and switched to its empty view before
                                        // leaving this screen.
                                        if (result == 1) {
                                            AppUtils.showToast(Submitorder.this, "提交订单成功");
                                            CartActivity.groupDatas.clear();
                                            CartActivity.mAdapter.notifyDataSetChanged();
                                            CartActivity.nogoods.setVisibility(View.VISIBLE);
                                            CartActivity.goods.setVisibility(View.GONE);
                                            finish();
                                            // finish() only schedules the close, so payment still
                                            // starts with this activity as context; a missing
                                            // orderids or prices key throws here and skips payment
                                            // after the cart was already cleared.
                                            String orderids = response.getString("orderids");
                                            String prices = response.getString("prices");
                                            PayUtil pay = new PayUtil(Submitorder.this, orderids, prices);
                                            pay.payZFB();

                                        } else {
                                            AppUtils.showToast(Submitorder.this, "提交订单失败");
                                        }
                                    } catch (JSONException e) {

                                        e.printStackTrace();
                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // A network failure shows the same toast as a result other
                                    // than 1, and the cart is left untouched.
                                    AppUtils.showToast(Submitorder.this, "提交订单失败");
                                }
                            });
                    mRequestQueue.add(mJsonObjectRequest);

                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firm_order);
        Utils.title(this, "提交订单");
        // Missing keys default to an empty string, so a first-time user starts with empty address
        // fields rather than null.
        sharedPreferences = getSharedPreferences("address", Context.MODE_PRIVATE);
        regionid = sharedPreferences.getString("region_id", "");
        regionname = sharedPreferences.getString("region_name", "");
        add = sharedPreferences.getString("address", "");
        code = sharedPreferences.getString("zipcode", "");
        phone = sharedPreferences.getString("mobile", "");
        name = sharedPreferences.getString("consignee", "");
        initView();
    }

    private void initView() {
        address = (RelativeLayout) findViewById(R.id.rl_menu_order_address);
        struse = (TextView) findViewById(R.id.tv_user_phone);
        straddress = (TextView) findViewById(R.id.tv_address);
        orders = (CustomExpandableListView) findViewById(R.id.elv_orders);
        total = (TextView) findViewById(R.id.total_price);
        submit = (Button) findViewById(R.id.submit_order_form);
        // OrderAdapter.order must be set before this screen opens: the adapter shows its groups
        // and its amount fills the total.
        adapter = new OrdersubmitAdapter(this,OrderAdapter.order);
        orders.setAdapter(adapter);
        submit.setOnClickListener(btn);
        total.setText(OrderAdapter.order.getOrder_amount());
        // The first group is expanded here, and the click listener below returns true to consume
        // group clicks so the group cannot be collapsed.
        orders.expandGroup(0);// group展开
        orders.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        address.setOnClickListener(btn);
        // With nothing saved, regionid is "", so the labels show only the spacing between the
        // empty fields.
        if (regionid != null) {
            struse.setText(name + "     " + phone);
            straddress.setText(regionname + "  " + add);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the presence of data is checked, not resultCode; leaving ShopaddressActivity with
        // back returns no data and keeps the current address.
        if (data != null) {
            switch (requestCode) {
                case 1:

                    regionid = data.getStringExtra("region_id");
                    regionname = data.getStringExtra("region_name");
                    add = data.getStringExtra("address");
                    // ShopaddressActivity returns the phone number under "mobile"
                    phone = data.getStringExtra("mobile");
                    name = data.getStringExtra("consignee");
                    code = data.getStringExtra("zipcode");
                    struse.setText(name + "     " + phone);
                    straddress.setText(regionname + "  " + add);
                    break;
            }
        }
    }

}

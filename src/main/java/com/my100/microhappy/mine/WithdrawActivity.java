/*
 * Lets the user request a withdrawal of part of their balance to a chosen bank card. onCreate
 * takes the available balance from the "money" extra, 0 if absent, and initView shows it. Tapping
 * the card label opens BankActivity with request code 1, and onActivityResult stores the returned
 * name and bankid. Tapping next validates the typed amount against the card choice and the balance
 * before sending a withdrawal request for Const.userid.
 */
package com.my100.microhappy.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bavariama.base.utils.AppUtils;
import com.my100.microhappy.Const;
import com.my100.microhappy.MicroHappyApp;
import com.my100.microhappy.R;
import com.my100.microhappy.utils.Tools;
import com.my100.microhappy.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 提交提款申请
 * 
 */
public class WithdrawActivity extends Activity {
    private TextView totalmoney, select;

    private JsonObjectRequest mJsonObjectRequest;
    private RequestQueue mRequestQueue;
    private Button sure;
    /**
     * Available balance passed in by the caller; the upper bound for a withdrawal.
     */
    private double user_money = 0.0;
    /**
     * name and bankid stay null until a card is picked; extract_money holds the amount field's
     * text from the last submit.
     */
    private String name, bankid, extract_money;
    private EditText money;

    View.OnClickListener btn = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.balance_afterTax:
                    Intent intent = new Intent(WithdrawActivity.this, BankActivity.class);
                    startActivityForResult(intent, 1);
                    break;
                case R.id.btn_next:
                    extract_money = money.getText().toString();
                    // Checks run in order and stop at the first failure: no card, amount under 1,
                    // then amount above the balance. With a balance of 50.0, "0.5" fails the
                    // second check, "60" fails the third, and "20" is sent.
                    if(Tools.isEmpty(bankid)){
                        AppUtils.showToast(WithdrawActivity.this, "请选择提现银行卡");
                        return;
                    }
                    
                    if(Tools.str2Double(extract_money) < 1){
                        AppUtils.showToast(WithdrawActivity.this, "提现金额必须大于 1.00 元");
                        return;
                    }
                    if(user_money < Tools.str2Double(extract_money)){
                        AppUtils.showToast(WithdrawActivity.this, "提现金额不能超出可提取金额");
                        return;
                    }
                    
                    
                    mRequestQueue = MicroHappyApp.queue(WithdrawActivity.this);
                    // The amount is sent as the raw typed string, not the parsed double.
                    mJsonObjectRequest = new JsonObjectRequest(MicroHappyApp.withdrawUrl(Const.userid, bankid, extract_money, name), null,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    try {
                                        int result = response.getInt("result");
                                        if (result == 1) {
                                            AppUtils.showToast(WithdrawActivity.this, "提现申请提交成功，将于两个工作日内完成");
                                            // On success the amount field is overwritten with
                                            // balance minus amount, so 50.0 and 20 show "30.0";
                                            // user_money and the balance label keep their values.
                                            money.setText(user_money - Tools.str2Double(extract_money) + "");
                                           
                                        } else {
                                            AppUtils.showToast(WithdrawActivity.this, "提现失败");
                                        }
                                    } catch (JSONException e) {

                                        e.printStackTrace();
                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    AppUtils.showToast(WithdrawActivity.this, "提现失败");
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
        setContentView(R.layout.activity_withdraw);
        Utils.title(this, "提现");

        user_money = getIntent().getDoubleExtra("money", 0D);
        initView();

    }

    private void initView() {
        totalmoney = (TextView) findViewById(R.id.balance);
        select = (TextView) findViewById(R.id.balance_afterTax);
        money = (EditText) findViewById(R.id.ed_certificate_num);
        sure = (Button) findViewById(R.id.btn_next);

        totalmoney.setText(user_money + " ￥");
        select.setOnClickListener(btn);
        sure.setOnClickListener(btn);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // resultCode is not checked, so any returned data replaces the card choice, and the label
        // shows bankid rather than the name.
        if (data != null) {
            switch (requestCode) {
                case 1:
                    name = data.getStringExtra("name");
                    bankid = data.getStringExtra("bankid");
                    select.setText(bankid);
                    break;

            }
        }
    }

}

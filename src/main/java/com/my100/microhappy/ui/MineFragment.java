/*
 * Shows the account page: it reads the saved login fields from the "info" preferences into Const
 * and then shows either the login and register buttons or the user's name and signature. Most
 * entries open their screen only when Const.userid is set and otherwise start the login screen
 * with request code 1. When that returns with data, onActivityResult reloads the fields and
 * refreshes the header through visible. Logging out removes the saved keys and runs initView
 * again, so the page drops back to the logged-out layout.
 */
package com.my100.microhappy.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.my100.microhappy.Const;
import com.my100.microhappy.R;
import com.my100.microhappy.factory.CartActivity;
import com.my100.microhappy.mine.AboutActivity;
import com.my100.microhappy.mine.CollectActivity;
import com.my100.microhappy.mine.Dimensional;
import com.my100.microhappy.mine.FundManageActivity;
import com.my100.microhappy.mine.IndividualActivity;
import com.my100.microhappy.mine.LoginActivity;
import com.my100.microhappy.mine.MyOrderActivity;
import com.my100.microhappy.mine.RegisterActivity;
import com.my100.microhappy.mine.SettingActivity;

public class MineFragment extends Fragment {
	private View view;
	private SharedPreferences sharePreferences;
	private String username;
	private String password;
	private String userid;
	private String sign;
	private LinearLayout headlayout,loginlayout,order,cart,collect;
	private TextView tvAccount;
	/**
	 * This is static, so the most recently created view's TextView can be reached from outside the
	 * fragment; it is let go when that view is destroyed.
	 */
	public static TextView signature;
	private Button login, regist,exit;// 登录、注册、退出
	private RelativeLayout fans,fundsManagement,cardTicketOrder,setting,about;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.mine_fragment, null);
		initView(view);
		return view;
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		signature = null;
	}
	/***
	 * 初始化view
	 * @param pView
	 */
	private void initView(View pView) {
		// Each call reloads these three Const fields from preferences; a removed key comes back as
		// null, which is how logging out turns Const.userid into null.
		sharePreferences = getActivity().getSharedPreferences("info", Activity.MODE_PRIVATE);  
		Const.userid= sharePreferences.getString("userid", null);
		Const.username = sharePreferences.getString("username", null);
		Const.signature = sharePreferences.getString("signature", null);
		// The signature is kept in sign because visible writes it to the label only in the
		// logged-in branch.
		sign=Const.signature;
		headlayout=(LinearLayout) pView.findViewById(R.id.mine_head_nickname_layout);
		loginlayout=(LinearLayout) pView.findViewById(R.id.ll_login);
		tvAccount=(TextView) pView.findViewById(R.id.mine_tv_level);
		signature=(TextView) pView.findViewById(R.id.mine_tv_signature);
		login = (Button) pView.findViewById(R.id.btn_login);
		regist=(Button) pView.findViewById(R.id.btn_rigist);
		order=(LinearLayout) pView.findViewById(R.id.tv_earnings_yesterday);
		cart=(LinearLayout) pView.findViewById(R.id.tv_earnings_history);
		collect=(LinearLayout) pView.findViewById(R.id.tv_current_balance);
		fans=(RelativeLayout) pView.findViewById(R.id.tv_fans_associated);
		fundsManagement=(RelativeLayout) pView.findViewById(R.id.rl_fundsManagement);
		cardTicketOrder=(RelativeLayout) pView.findViewById(R.id.rl_cardTicketOrder);
		setting=(RelativeLayout) pView.findViewById(R.id.rl_setting_center);
		about=(RelativeLayout) pView.findViewById(R.id.rl_help_center);
		exit=(Button) pView.findViewById(R.id.bt_weile_exit);
		exit.setOnClickListener(btn);
		login.setOnClickListener(btn);
		regist.setOnClickListener(btn);
		fans.setOnClickListener(btn);
		fundsManagement.setOnClickListener(btn);
		cardTicketOrder.setOnClickListener(btn);
		setting.setOnClickListener(btn);
		about.setOnClickListener(btn);
		collect.setOnClickListener(btn);
		cart.setOnClickListener(btn);
		order.setOnClickListener(btn);
		// Called last, so every view it toggles is already bound.
		visible();
	}
	//点击事件
	View.OnClickListener btn=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.tv_earnings_yesterday://订单
				// Each gated entry checks Const.userid at click time, so a login done elsewhere
				// that sets Const is seen without rebuilding the view.
				if(Const.userid!=null){
					startActivity(new Intent(getActivity(),MyOrderActivity.class));
				}else{
					Intent user=new Intent(getActivity(),LoginActivity.class);
	    			startActivityForResult(user, 1);
				}
				break;
			case R.id.tv_earnings_history://购物车
				if(Const.userid!=null){
					startActivity(new Intent(getActivity(),CartActivity.class));
				}else{
					Intent user=new Intent(getActivity(),LoginActivity.class);
	    			startActivityForResult(user, 1);
				}
				break;
			case R.id.tv_current_balance://收藏
				if(Const.userid!=null){
					startActivity(new Intent(getActivity(),CollectActivity.class));
				}else{
					Intent user=new Intent(getActivity(),LoginActivity.class);
	    			startActivityForResult(user, 1);
				}
				break;
			case R.id.bt_weile_exit:
				sharePreferences = getActivity().getSharedPreferences(
						"info", Activity.MODE_PRIVATE);
				SharedPreferences.Editor edit = sharePreferences.edit();
				edit.remove("username");
				edit.remove("password");
				edit.remove("signature");
				edit.remove("userid");
				edit.remove("mobile");
				// commit writes synchronously, so the initView call right after reads preferences
				// that no longer hold these keys.
				edit.commit();
				// Running initView again rereads the now-empty fields and shows the login layout;
				// it also sets the same listeners once more.
				initView(view);
				Toast.makeText(getActivity(), "您已退出登录",
						Toast.LENGTH_LONG).show();
				break;
			case R.id.tv_fans_associated:
				if(Const.userid!=null){
					startActivity(new Intent(getActivity(),Dimensional.class));
				}else{
					Intent user=new Intent(getActivity(),LoginActivity.class);
	    			startActivityForResult(user, 1);
				}
				break;
			case R.id.rl_setting_center:
				System.out.println(userid+"---------------------");
				if(Const.userid!=null){
					startActivity(new Intent(getActivity(),SettingActivity.class));
				}else{
					Intent user=new Intent(getActivity(),LoginActivity.class);
	    			startActivityForResult(user, 1);
				}
				break;
			case R.id.btn_login:
				Intent loginIntent=new Intent(getActivity(),LoginActivity.class);
				// Uses the same request code as the gated entries, so any login goes through one
				// refresh path.
				startActivityForResult(loginIntent, 1);
				break;
			case R.id.btn_rigist:
				// Registration starts without a result, so returning from it does not refresh the
				// header.
				startActivity(new Intent(getActivity(),RegisterActivity.class));
				break;
			case R.id.rl_fundsManagement:
				if(Const.userid!=null){
					startActivity(new Intent(getActivity(),FundManageActivity.class));
				}else{
					Intent user=new Intent(getActivity(),LoginActivity.class);
	    			startActivityForResult(user, 1);
				}
				break;
			case R.id.rl_cardTicketOrder:
				if(Const.userid!=null){
					startActivity(new Intent(getActivity(),IndividualActivity.class));
				}else{
					Intent user=new Intent(getActivity(),LoginActivity.class);
	    			startActivityForResult(user, 1);
				}
				break;
			case R.id.rl_help_center:
				startActivity(new Intent(getActivity(),AboutActivity.class));
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 登录返回后读取用户信息并刷新显示
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data!=null){
			switch (requestCode) {
			case 1:
				// Reads from the preferences object stored by initView, so it relies on initView
				// having run for this view.
				Const.username = sharePreferences.getString("username", null);
				Const.password = sharePreferences.getString("password", null);
				Const.signature = sharePreferences.getString("signature", null);
				Const.userid = sharePreferences.getString("userid", null);
				sign=Const.signature;
				visible();
				break;
			default:
				break;
			}
		}
	}
	/**
	 * 判断数据是否显示
	 */
	 private void visible() {
		// A null user id is the only test for logged out; any stored id, even an empty one, shows
		// the header.
		if (Const.userid==null) {
			loginlayout.setVisibility(View.VISIBLE);
			headlayout.setVisibility(View.GONE);
		} else {
			loginlayout.setVisibility(View.GONE);
			headlayout.setVisibility(View.VISIBLE);
			tvAccount.setText(Const.username);
			// Writes through the static signature field, which at this point refers to this view's
			// label.
			signature.setText(sign);
		}
		
	}
}

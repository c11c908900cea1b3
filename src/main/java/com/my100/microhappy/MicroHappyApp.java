/*
 * Sets up process-wide services at app start and builds the request URL for each server call.
 * onCreate registers a default placeholder image and initializes the image loader singleton, and
 * queue lazily creates one Volley request queue that callers reuse. Each URL method joins the
 * mutable host with an endpoint path and query string, and most add a token from Utils.getToken
 * keyed by the endpoint's name without ".do". Most free-text values are URL-encoded twice, while
 * ids, phone numbers, coordinates and passwords are appended unchanged, so callers must pass those
 * without '&', '=' or spaces.
 */
package com.my100.microhappy;

import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bavariama.base.utils.AppUtils;
import com.my100.microhappy.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.net.URLEncoder;

public class MicroHappyApp extends Application {

	/**
	 * Every builder reads this at call time, so reassigning it changes all URLs built afterwards.
	 * It must end with a slash because each path is appended directly after it.
	 */
	public static String host = "https://shop.example/";

	/**
	 * Null until the first call to queue, then kept for the life of the process.
	 */
	private static RequestQueue queue;

	@Override
	public void onCreate() {
		// Android requires the superclass call here and throws SuperNotCalledException without it.
		super.onCreate();
		// Runs once per process before any activity is created, so the placeholder is registered
		// before any screen loads images.
		AppUtils.setDefaultImage(R.drawable.img_default);
		// The ImageLoader singleton must be initialized before its first use, and the default
		// configuration built from this Application is enough for that.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/** The app's one request queue: every screen's requests share its threads. */
	public static RequestQueue queue(Context context) {
		// Passes the application context so the long-lived queue holds no reference to whichever
		// Activity called first.
		if (queue == null) queue = Volley.newRequestQueue(context.getApplicationContext());
		return queue;
	}

	/**
	 * adfloor is fixed at 0, and lat_lng goes in as the ll value with no encoding, so "116.4,39.9"
	 * stays exactly as given.
	 */
	public static String homeUrl(String lat_lng){
		return host+"appmain/getadinfo.do?token="+Utils.getToken("getadinfo")+"&adfloor=0&ll="+lat_lng;
	}

	public static final String StoredetailUrl(String storeid){
		return host+"appstore/store_info.do?token="+Utils.getToken("store_info")+"&id="+storeid;
	}

	/**
	 * price is concatenated with Java's double-to-string rules, so 10 becomes "10.0" and 0.0001
	 * becomes "1.0E-4". The title is encoded twice with the platform default charset, so "a b"
	 * becomes "a+b" and then "a%2Bb".
	 */
	public static final String payinfoUrl(String id,String title,double price){
		return host+"apporder/order_sign.do?token="+Utils.getToken("order_sign")+"&order_id="+id+"&order_amount="+price+"&order_desc="+URLEncoder.encode(URLEncoder.encode(title));
	}

	public static final String searchUrl(String type,String title, String lat_lng){
		// Only the search text is double-encoded; type and coordinates are appended as given.
		return host+"appstore/getsearchinfo.do?token="+Utils.getToken("getsearchinfo")+"&type="+type+"&name="+URLEncoder.encode(URLEncoder.encode(title))+"&ll="+lat_lng;
	}

	public static final String ProductdetailUrl(String productid){
		return host+"appgoods/goods_info.do?token="+Utils.getToken("goods_info")+"&id="+productid+"&page=1";
	}

	public static final String getflower(String store_id,String goods_id, String member_id){
		// ad_id is always sent with an empty value.
		return host+"appmember/add_flowers.do?token="+Utils.getToken("add_flowers")+"&member_id="+member_id+"&store_id="+store_id+"&goods_id="+goods_id+"&ad_id=";
	}

	public static final String storeUrl(String storeid,int page){
		// page comes from the caller, unlike the endpoints that fix page=1.
		return host+"appstore/store_goods.do?token="+Utils.getToken("store_goods")+"&store_id="+storeid+"&page="+page;
	}

	public static final String findspeakUrl(String userid,String storeid, String title){
		// Uses the index.php query style with no token and appends title unencoded. applyUrl
		// targets the same app and act but encodes its text once.
		return host+"index.php?app=bindapply_api&act=add&user_id="+userid+"&store_id="+storeid+"&introduce="+title;
	}

	/*
	 * 结算页
		参数：member_id，user_name，store_id，region_id，region_name，address，zipcode，phone_mob，consignee，shippingid，shippingfee
		分别是：用户ID，用户名，店铺ID，地区id，地区名，地址，邮编，收货手机号码，收货人，配送方式ID，配送费用
	 */
	public static String orderUrl(String memberid,String username, String storeid, String regionid,String regionname,String address,String code,String phone,String name,String shippingid, String fee){

		// Region name, address and consignee are double-encoded, while user name, phone, zipcode
		// and shipping fee go in raw. A second orderUrl with two parameters builds a different
		// request, and Java picks between them by argument count.
		return host+"apporder/order_add.do?token="+Utils.getToken("order_add")+"&member_id="+memberid+"&user_name="+username+"&store_id="+storeid+"&region_id="+regionid+"&region_name="+URLEncoder.encode(URLEncoder.encode(regionname))+"&address="+URLEncoder.encode(URLEncoder.encode(address))+"&zipcode="+code+"&phone_mob="+phone+"&consignee="+URLEncoder.encode(URLEncoder.encode(name))+"&shippingid="+shippingid+"&shippingfee="+fee;
	}

	public static final String collectUrl(String type,String itemid, String member_id){
		// Adds a favorite. The one-argument collectUrl overload lists favorites instead.
		return host+"appmember/add_favorite.do?token="+Utils.getToken("add_favorite")+"&member_id="+member_id+"&type="+type+"&item_id="+itemid;
	}

	public static String addcartUrl(String productid,String memberid, String num){
		// num is a string and is sent unchanged as quantity, for the product given by goods_id.
		return host+"appcart/add_cart.do?token="+Utils.getToken("add_cart")+"&member_id="+memberid+"&quantity="+num+"&goods_id="+productid;
	}

	public static String cartUrl(String memberid){
		return host+"appcart/my_cart.do?token="+Utils.getToken("my_cart")+"&member_id="+memberid;
	}
	
	// memberid is not sent to the server
	public static String changeUrl(String num, String memberid, String cartid){
		// Targets one cart row by cart_id rather than by goods id as addcartUrl does.
		return host+"appcart/update_num.do?token="+Utils.getToken("update_num")+"&cart_id="+cartid+"&quantity="+num;
	}
	/*
	 * 我的粉丝
	 */
	public static String hfanUrl(String memberid){
		return host+"appfun/myfans.do?token="+Utils.getToken("myfans")+"&member_id="+memberid;
	}
	
	/*
	 * 招商·合作·入驻
	 */
	public static String storeJoinUrl(String lat_lng){
		// page is fixed at 1 here.
		return host+"appwork/store_joins.do?token="+Utils.getToken("store_joins")+"&page=1&ll="+lat_lng;
	}
	
	public static String storeJoinDetailUrl(String id){
		return host+"appwork/join_info.do?token="+Utils.getToken("join_info")+"&join_id="+id;
	}
	
	public static String myapplyJoin(String member_id){
		return host+"appwork/my_applyjoin.do?token="+Utils.getToken("my_applyjoin")+"&member_id="+member_id;
	}
	
	public static String saveApplyJoinUrl(String member_id,String join_id,String title,String workplace,String workyears,String work_experience,String education){
		// All five text fields, including workyears, are double-encoded, and both ids go in raw.
		return host+"appwork/apply_join_add.do?token="+Utils.getToken("apply_join_add")+"&join_id="+join_id+"&member_id="+member_id+"&title="+URLEncoder.encode(URLEncoder.encode(title))+"&work_place="+URLEncoder.encode(URLEncoder.encode(workplace))+"&work_years="+URLEncoder.encode(URLEncoder.encode(workyears))+"&work_experience="+URLEncoder.encode(URLEncoder.encode(work_experience))+"&education="+URLEncoder.encode(URLEncoder.encode(education));
	}
	
	public static String applyJoinInfoUrl(String join_id){
		return host+"appwork/apply_join_info.do?token="+Utils.getToken("apply_join_info")+"&join_id="+join_id;
	}
	
	public static String chageUrl(String memberid){
		// Uses the index.php style, sending the member as user_id with no token.
		return host+"index.php?app=flower_api&act=basket2flower&user_id="+memberid;
	}
	
	/*绑定店铺列表
	 * 参数：用户ID:member_id
	 */
	public static String bindUrl(String memberId){
		return host+"appstore/getBindStore.do?token="+Utils.getToken("getBindStore")+"&member_id="+memberId;
	}
	
	/**绑定历史列表
	 * 参数：member_id
	 */
	public static String historybindUrl(String memberid){
		return host+"appstore/get_histbind_store.do?token="+Utils.getToken("get_histbind_store")+"&member_id="+memberid;		
	}
	
	/**
	 * 参数：id
	 */
	public static String binddelUrl(String bindid){
		return host+"appstore/del_bind_store.do?token="+Utils.getToken("del_bind_store")+"&id="+bindid;
		
	}
	
	/**
	 * Takes only a page number and no member id.
	 */
	public static final String RecommentUrl(int page){
		return host+"appstore/bind_store.do?token="+Utils.getToken("bind_store")+"&page="+page;
		
	}
	
	//参数：member_id，store_id
	public static final String BindstoreUrl(String memberid, String storeid){
		// Both ids are appended raw. binddelUrl removes a bind by its own id, not by store id.
		return host+"appstore/store_bind.do?token="+Utils.getToken("store_bind")+"&member_id="+memberid+"&store_id="+storeid;
		
	}
	
	public static final String hasprizeUrl(String ll,int page){
		// The ll and page values are passed straight through.
		return host+"appprize/prize_list.do?token="+Utils.getToken("prize_list")+"&ll="+ll+"&page="+page;
	}
	
	public static final String hasprizedetailUrl(String adtype,String advalue){
		// adtype and advalue are appended without encoding.
		return host+"appprize/prize_detail.do?token="+Utils.getToken("prize_detail")+"&adtype="+adtype+"&advalue="+advalue;
	}
	
	public static final String incomeUrl(String advalue,String adname, String userid){
		// Only the ad name is double-encoded. The one-argument incomeUrl overload hits a different
		// income-detail endpoint.
		return host+"appprize/prize_profit.do?token="+Utils.getToken("prize_profit")+"&ad_name="+URLEncoder.encode(URLEncoder.encode(adname))+"&member_id="+userid+"&advalue="+advalue;
	}
	
	public static final String freeUrl(String ll){
		// Concatenating the int literal gives "page=1".
		return host+"appgoods/reallyfree.do?token="+Utils.getToken("reallyfree")+"&ll="+ll+"&page="+1;
	}
	
	public static final String freedetailUrl(String freeid){
		return host+"appgoods/free_goods_info.do?token="+Utils.getToken("free_goods_info")+"&id="+freeid;
	}
	
	public static final String historyfreeUrl(String userid){
		return host+"appgoods/free_history.do?token="+Utils.getToken("free_history")+"&member_id="+userid;
	}
	
	public static final String freedelUrl(String freeid){
		return host+"appgoods/del_free.do?token="+Utils.getToken("del_free")+"&id="+freeid;
	}
	
	public static final String orderUrl(String freeid,String userid){
		// Two-argument overload of orderUrl, sending the free item's id as gf_id.
		return host+"appgoods/reallyfree_add.do?token="+Utils.getToken("reallyfree_add")+"&gf_id="+freeid+"&member_id="+userid;
	}
	
	public static final String voucherDelUrl(String vcode){
		// The voucher is identified by its code here, whereas voucherdetailUrl uses an id.
		return host+"appvoucher/voucher_del.do?token="+Utils.getToken("voucher_del")+"&vcode="+vcode;
	}
	
	public static final String voucherUrl(String userid){
		return host+"appvoucher/my_voucherlist.do?token="+Utils.getToken("my_voucherlist")+"&member_id="+userid;
	}
	
	public static final String voucherdetailUrl(String vid){
		return host+"appvoucher/voucher_detail.do?token="+Utils.getToken("voucher_detail")+"&id="+vid;
	}
	
	public static final String getVoucherUrl(String uid,String vid){
		// Sends the member and the voucher id as vid.
		return host+"appvoucher/voucher_add.do?token="+Utils.getToken("voucher_add")+"&member_id="+uid+"&vid="+vid;
	}

	public static final String addvoucherUrl(String lat_lng){
		// page is fixed at 1, written as an int literal.
		return host+"appvoucher/getstorebyvoucher.do?token="+Utils.getToken("getstorebyvoucher")+"&page="+1+"&ll="+lat_lng;
	}
	
	public static final String loginUrl(String phonenum, String psw){
		// The member name is double-encoded and the password is appended raw.
		return host+"appmember/login.do?token="+Utils.getToken("login")+"&member_name="+URLEncoder.encode(URLEncoder.encode(phonenum))+"&password="+psw;
	}
	
	/*
	 * 会员注册
	参数说明 nick_name昵称 mobile手机号 password密码 ll经纬度 vcode短信验证码
	 */
	public static final String registUrl(String name, String pswone,String phone, String lat_lng, String vcode){
		// Only the nickname is double-encoded. Coordinates, password, mobile and SMS code go in
		// unchanged.
		return host+"appmember/reg.do?token="+Utils.getToken("reg")+"&ll="+lat_lng+"&nick_name="+URLEncoder.encode(URLEncoder.encode(name))+"&password="+pswone+"&mobile="+phone+"&vcode="+vcode;
	}
	
	public static final String invitefansUrl(String userid,String name, String psw, String phone){
		// Index.php style with no token, and every value, including name and password, is appended
		// unencoded.
		return host+"index.php?app=member_api&act=invited_fans&user_id="+userid+"&user_name="+name+"&password="+psw+"&phone_mob="+phone;
	}
	
	// 获取地址
	public static final String addressUrl(){
		return host+"appmain/all_area.do?token="+Utils.getToken("all_area");
	}

	public static final String businessUrl(String lat_lng){
		// is_ll is fixed at 0 and page at 1.
		return host+"appstore/wsindex.do?token="+Utils.getToken("wsindex")+"&ll="+lat_lng+"&is_ll=0"+"&page=1";
	}
	/*	is_ll：是否按距离来排序，0或1
	 * ll：经度,纬度
	 */
	public static final String cateUrl(String otherid, String lat_lng,String isarea,String sort){
		// sort is sent as the order parameter and isarea as is_ll, with page fixed at 1.
		return host+"appstore/getstorelist.do?token="+Utils.getToken("getstorelist")+"&cate_id="+otherid+"&ll="+lat_lng+"&is_ll="+isarea+"&page=1"+"&order="+sort;
	}
	
	public static final String moreUrl(){
		return host+"appstore/getscategory.do?token="+Utils.getToken("getscategory");
	}

	public static final String distributeUrl(String lat_lng){
		return host+"appstore/djindex.do?token="+Utils.getToken("djindex")+"&ll="+lat_lng;
	}

	public static final String factoryUrl(String lat_lng,int page,String factoryorder,String cate){
		// cstate is fixed at 0 and proid is sent empty, while page, order and category come from
		// the caller.
		return host+"appstore/cgindex.do?token="+Utils.getToken("cgindex")+"&cstate=0&&proid=&ll="+lat_lng+"&page="+page+"&order="+factoryorder+"&cate_id="+cate;
	}

	/*
	 * 收藏
	 *  参数：member_id 
	 */
	public static final String collectUrl(String userid){
		// One-argument overload that lists the member's favorites rather than adding one.
		return host+"appmember/my_collect.do?token="+Utils.getToken("my_collect")+"&member_id="+userid;
	}

	/*
	 * 删除收藏
	 */
	public static final String collectdelUrl(String favoriteid){
		return host+"appmember/del_favorite.do?token="+Utils.getToken("del_favorite")+"&favorite_id="+favoriteid;
	}

	/*
	 * 资金管理
	 */
	public static final String fundUrl(String userid){
		return host+"appmember/member_info.do?token="+Utils.getToken("member_info")+"&member_id="+userid;
	}

	/*
	 * 修改个性签名
	 */
	public static final String modifysignUrl(String userid,String sign){
		// One of three builders that share up_info and each change a single field. Only the
		// signature text is double-encoded.
		return host+"appmember/up_info.do?token="+Utils.getToken("up_info")+"&member_id="+userid+"&signature="+URLEncoder.encode(URLEncoder.encode(sign));
	}

	/*
	 * 修改情感状态
	 */
	public static final String modifyageUrl(String userid,String age){
		// Shares the up_info endpoint and sends only the age field.
		return host+"appmember/up_info.do?token="+Utils.getToken("up_info")+"&member_id="+userid+"&age="+age;
	}

	/*
	 * 修改手机号码
	 */
	public static final String modifyphoneUrl(String userid,String phone,String vcode){
		// Shares up_info, pairing the new mobile with an SMS code.
		return host+"appmember/up_info.do?token="+Utils.getToken("up_info")+"&member_id="+userid+"&mobile="+phone+"&vcode="+vcode;
	}

	/*
	 * 修改登录密码
	 */
	public static final String modifypswUrl(String oldpsw, String newpsw,String phone){
		// Shares up_login_pwd with mpswUrl, but proves identity with the old password rather than
		// an SMS code.
		return host+"appmember/up_login_pwd.do?token="+Utils.getToken("up_login_pwd")+"&mobile="+phone+"&new_pwd="+newpsw+"&old_pwd="+oldpsw;
	}

	/*
	 * 添加提现银行卡
	 */
	public static final String addbankUrl(String cardnum, String name,String userid){
		// The card number goes in raw and only the holder name is double-encoded.
		return host+"appmember/add_bankcard.do?token="+Utils.getToken("add_bankcard")+"&member_id="+userid+"&card_number="+cardnum+"&name="+URLEncoder.encode(URLEncoder.encode(name));
	}

	/*
	 * 提现银行卡
	 */
	public static final String bankUrl(String userid){
		return host+"appmember/mybankcard.do?token="+Utils.getToken("mybankcard")+"&member_id="+userid;
	}

	/*
	 * 删除银行卡
	 */
	public static final String bankdelUrl(String bankid,String userid){
		return host+"appmember/bankcard_del.do?token="+Utils.getToken("bankcard_del")+"&member_id="+userid+"&bankcard_id="+bankid;
	}

	/*
	 * 提现
	 */
	public static final String withdrawUrl(String userid,String bankId,String money,String beizhu){
		// money is a caller-formatted string appended unchanged.
		return host+"appmember/withdraw.do?token="+Utils.getToken("withdraw")+"&member_id="+userid+"&bank_id="+bankId+"&money="+money;
	}

	//收入明细
	public static final String incomeUrl(String userid){
		// Only the first page is requested.
		return host+"appmember/my_income_detail.do?token="+Utils.getToken("my_income_detail")+"&member_id="+userid+"&page=1";
	}

	//支出明细
	public static final String payUrl(String user_id){
		return host+"appmember/my_pay_detail.do?token="+Utils.getToken("my_pay_detail")+"&member_id="+user_id+"&page=1";
	}

	/*
	 * 收货地址
	 */
	public static final String distrAddressUrl(String user_id){
		return host+"appmember/distr_address.do?token="+Utils.getToken("distr_address")+"&member_id="+user_id;
	}

	/*
	 * 添加地址
	 */
	public static final String submitUrl(String consignee,String regionid,String regionname, String address,String mobile, String zipcode,String user_id){
		// Consignee, region name and address are double-encoded, while region id, zipcode and
		// mobile are not.
		return host+"appmember/add_address.do?token="+Utils.getToken("add_address")+"&member_id="+user_id+"&consignee="+URLEncoder.encode(URLEncoder.encode(consignee))+"&region_name="+URLEncoder.encode(URLEncoder.encode(regionname))+"&region_id="+regionid+"&address="+URLEncoder.encode(URLEncoder.encode(address))+"&zipcode="+zipcode+"&mobile="+mobile;
	}

	public static final String shopaddressUrl(String userid, String addressid){
		// Marks the given address as the member's default.
		return host+"appmember/update_default_address.do?token="+Utils.getToken("update_default_address")+"&member_id="+userid+"&address_id="+addressid;
	}

	public static final String inviteUrl(String memberid){
		// Builds a page URL with no token, carrying only the member id.
		return host+"appmember/member_reg_page.do?&member_id="+memberid;
	}
	
	public static final String eggUrl(String userid){
		return host+"appmain/to_lottery.do?token="+Utils.getToken("to_lottery")+"&member_id="+userid;
	}
	
	// 会员注册协议
	public static final String memberRegAgreementUrl(){
		return host+"appmain/agreement.do?token="+Utils.getToken("agreement")+"&agreement_type=member_reg_agreement";
	}
	// 获取验证码
	public static final String getcodeUrl(String mobile){
		return host+"appmain/getcode.do?token="+Utils.getToken("getcode")+"&mobile="+mobile;
	}
	/*修改密码
	 */
	public static final String mpswUrl(String mobile, String psw, String vcode){
		// Same endpoint as modifypswUrl, but authorizes the change with the SMS code from
		// getcodeUrl.
		return host+"appmember/up_login_pwd.do?token="+Utils.getToken("up_login_pwd")+"&mobile="+mobile+"&new_pwd="+psw+"&vcode="+vcode;
	}
	
	public static final String enterUrl(String userid, String area, String linkman,String address, String mobile, String mail, String qq,String introduce){
		// Free-text fields are double-encoded, but the mobile number and qq are not.
		return host+"appjon/agenter_add.do?token="+Utils.getToken("agenter_add")+"&member_id="+userid+"&intent_area="+URLEncoder.encode(URLEncoder.encode(area))+"&link_man="+URLEncoder.encode(URLEncoder.encode(linkman))+"&address="+URLEncoder.encode(URLEncoder.encode(address))+"&link_mobile="+mobile+"&email="+URLEncoder.encode(URLEncoder.encode(mail))+"&qq="+qq+"&introduce="+URLEncoder.encode(URLEncoder.encode(introduce));
	}
	// 提交资源信息
	public static final String resourceUrl(String userid, String name, String webside,String address, String linkman, String mobile,String mail, String qq, String introduce){
		// website goes in raw while the company name and other free text are double-encoded.
		return host+"appjon/resources_add.do?token="+Utils.getToken("resources_add")+"&member_id="+userid+"&company_name="+URLEncoder.encode(URLEncoder.encode(name))+"&link_man="+URLEncoder.encode(URLEncoder.encode(linkman))+"&website="+webside+"&address="+URLEncoder.encode(URLEncoder.encode(address))+"&link_mobile="+mobile+"&email="+URLEncoder.encode(URLEncoder.encode(mail))+"&qq="+qq+"&introduce="+URLEncoder.encode(URLEncoder.encode(introduce));
	}

	public static final String applyUrl(String userid, String storeid, String content){
		// content is encoded once, so "a b" arrives as "a+b" rather than the "a%2Bb" that double
		// encoding gives.
		return host+"index.php?app=bindapply_api&act=add&user_id="+userid+"&store_id="+storeid+"&introduce="+URLEncoder.encode(content);
	}
	
	public static final String myorderUrl(String memberid){
		return host+"apporder/my_orders.do?token="+Utils.getToken("my_orders")+"&member_id="+memberid;
	}
	
	public static final String successpayUrl(String orderid){
		// Reports a completed payment for the order id.
		return host+"apporder/order_pay_success.do?token="+Utils.getToken("order_pay_success")+"&order_id="+orderid;
	}
	
	public static final String cartdelUrl(String cartid){
		// Deletes by cart row id, the same id changeUrl uses.
		return host+"appcart/del_cart.do?token="+Utils.getToken("del_cart")+"&cart_id="+cartid;
	}
	
	public static final String addressdelUrl(String memberid,String area_id){
		// area_id is sent as address_id, together with the member id.
		return host+"appmember/address_del.do?token="+Utils.getToken("address_del")+"&member_id="+memberid+"&address_id="+area_id;
	}
}

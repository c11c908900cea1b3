/*
 * Drives the delivery-address screens through Robolectric against the shop fixture's "addresses"
 * table. The first test checks the list's row text, the default checkbox (row status and the
 * "address" prefs), long-press deletion, and a tap that returns the address to the caller with
 * result code 1. The second test uses the region dialog's three pickers, then sends field sets
 * through the add screen until one is saved. Every test logs in member "1" and reaches the list
 * through the member center using open().
 */
package com.my100.microhappy.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.my100.microhappy.R;
import com.my100.microhappy.ShopCase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.Screens;

/** Delivery addresses: list, default, delete, pick; add one with the region pickers. */
public class AddressTest extends ShopCase {

	@Before
	public void start() throws Exception {
		// Only rows with member_id "1" are expected on screen, so seeded rows for other members
		// must stay hidden.
		Screens.loggedIn(shop, "1");
	}

	@Test
	public void addressesAreListedMadeDefaultDeletedAndPicked() throws Exception {
		// The third row belongs to member "2", so the list below should show two rows, not three.
		put("1", "1", "张三", "13900000002");
		put("2", "1", "李四", "13900000009");
		put("3", "2", "王五", "13900000005");
		ShopaddressActivity screen = open();
		ListView list = (ListView) screen.findViewById(R.id.list_mine_shoppingaddress_compile);
		Screens.idleUntil("the addresses", () -> list.getChildCount() == 2);
		// Row text runs consignee, mobile, region, street, zip label and zip. put() builds the
		// street from the id, so address "1" shows 花园路1号.
		assertTrue(Screens.texts(screen), Screens.texts(screen).contains("张三 | 13900000002 | 河南省郑州市金水区 | 花园路1号 | 邮编： | 450000"));

		// This ticks the default box on row 1, which is 李四 with address_id "2". The default should
		// move to that address and its contact should go into the prefs.
		list.getChildAt(1).findViewById(R.id.cb_shoppingaddress_isdefault).performClick();
		Screens.idleUntil("the default", () -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
		// Status "1" marks the default. Address 1 keeps "0", so the result reads "0 1".
		assertEquals("0 1", shop.find("addresses", "address_id", "1").getString("status") + " " + shop.find("addresses", "address_id", "2").getString("status"));
		assertEquals("李四 13900000009", prefs("consignee") + " " + prefs("mobile"));

		// A long press on row 0 (张三, id "1") opens a confirm dialog, and btn_watchAd is its
		// confirm button.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_watchAd).performClick();
		// The wait covers both the toast and the list shrinking to one row, so the row count is
		// not read before the list refreshes.
		Screens.idleUntil("the deletion", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && list.getChildCount() == 1);
		assertEquals(null, shop.find("addresses", "address_id", "1"));

		// Tapping the only row left (李四, id "2") picks it. The extras carry its seeded region
		// 410105 and street 花园路2号.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent picked = shadowOf(screen).getResultIntent();
		assertEquals(1, shadowOf(screen).getResultCode());
		assertEquals("410105 李四 13900000009 花园路2号 450000", picked.getStringExtra("region_id") + " " + picked.getStringExtra("consignee") + " "
				+ picked.getStringExtra("mobile") + " " + picked.getStringExtra("address") + " " + picked.getStringExtra("zipcode"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void newAddressIsCheckedThenSavedWithTheRegionPicked() throws Exception {
		ShopaddressActivity screen = open();
		// With no addresses the default block is shown. Waiting for it makes sure the empty load
		// has finished before the help link is tapped.
		Screens.idleUntil("the empty list", () -> screen.findViewById(R.id.ll_mine_shoppingaddress_default).isShown());
		screen.findViewById(R.id.tv_ad_help).performClick();
		AddaddressActivity add = Robolectric.buildActivity(AddaddressActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
		add.findViewById(R.id.rl_mine_shoppingaddress_location).performClick();
		Dialog area = ShadowDialog.getLatestDialog();
		// Each poll opens the province picker again until its alert list holds both provinces,
		// which means the region data has arrived.
		Screens.idleUntil("the provinces", () -> {
			area.findViewById(R.id.spinner_province).performClick();
			return ShadowAlertDialog.getLatestAlertDialog().getListView().getCount() == 2;
		});
		// The pickers are listed in the order the loop below opens them: province, then city, then
		// area.
		int[] pickers = { R.id.spinner_province, R.id.spinner_city, R.id.spinner_area };
		// 河南省 郑州市, then 北京市: the area picker no longer offers 郑州's areas
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		area.findViewById(R.id.spinner_city).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		area.findViewById(R.id.spinner_province).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// This dialog is kept so the next check can prove that tapping the area picker opened no
		// new dialog after the province changed.
		AlertDialog provinces = ShadowAlertDialog.getLatestAlertDialog();
		area.findViewById(R.id.spinner_area).performClick();
		assertSame(provinces, ShadowAlertDialog.getLatestAlertDialog());
		area.findViewById(R.id.spinner_province).performClick();
		// The province picker was already opened just above, so the loop opens only city and area
		// itself. It picks item 0 in each.
		for (int i = 0; i < 3; i++) {
			if (i > 0) area.findViewById(pickers[i]).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		}

		// The tries line up with the toasts by index. Try 0 is complete but fails because the
		// region is not yet confirmed. Try 1 has no zip, try 2 has a 10-digit phone, try 3 has a
		// 5-digit zip, and try 4 saves.
		String[][] tries = { { "赵六", "13900000006", "花园路2号", "450000" }, { "赵六", "13900000006", "花园路2号", "" },
				{ "赵六", "1390000000", "花园路2号", "450000" }, { "赵六", "13900000006", "花园路2号", "45000" },
				{ "赵六", "13900000006", "花园路2号", "450000" } };
		String[] toasts = { "请完整填写收货资料", "请完整填写收货资料", "您输入的手机号码不合法", "请正确填写您的邮编", "添加成功" };
		// The field ids follow the column order of each try: name, phone, street, postcode.
		int[] fields = { R.id.ed_mine_shoppingaddress_name, R.id.ed_mine_shoppingaddress_phone, R.id.ed_mine_shoppingaddress_detail,
				R.id.ed_mine_shopping_postcode };
		for (int t = 0; t < tries.length; t++) {
			if (t == 1) { // the region picked is only taken once confirmed
				area.findViewById(R.id.dialog_confirm).performClick();
				assertEquals("河南省郑州市金水区", ((TextView) add.findViewById(R.id.tv_mine_shoppingaddress_location)).getText().toString());
			}
			// Tries 0 and 1 expect the same toast text. Clearing it first means a toast left over
			// from the previous try cannot satisfy the wait.
			ShadowToast.reset();
			for (int f = 0; f < fields.length; f++) ((EditText) add.findViewById(fields[f])).setText(tries[t][f]);
			add.findViewById(R.id.btn_add_shoppingaddress).performClick();
			String toast = toasts[t];
			Screens.idleUntil(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
		}
		assertTrue(add.isFinishing());
		// No addresses were seeded in this test, so the only row for member "1" is the one just
		// saved. It is expected with status "1".
		JSONObject saved = shop.find("addresses", "member_id", "1");
		assertEquals("赵六 410105 河南省郑州市金水区 花园路2号 450000 13900000006 1", saved.getString("consignee") + " " + saved.getString("region_id") + " "
				+ saved.getString("region_name") + " " + saved.getString("address") + " " + saved.getString("zipcode") + " "
				+ saved.getString("mobile") + " " + saved.getString("status"));
		// Opening a fresh list makes it load again, which shows the saved row is read back from
		// the shop.
		ShopaddressActivity again = open();
		Screens.idleUntil("the new address", () -> Screens.texts(again).contains("赵六 | 13900000006"));
	}

	/**
	 * This path goes through the member center's shipping-address row, so the list starts with the
	 * intent that screen builds.
	 */
	private ShopaddressActivity open() {
		IndividualActivity center = Robolectric.buildActivity(IndividualActivity.class).setup().get();
		center.findViewById(R.id.rl_shippingAddress).performClick();
		return Robolectric.buildActivity(ShopaddressActivity.class, shadowOf(center).getNextStartedActivity()).setup().get();
	}

	/**
	 * Each seeded row gets region 410105, zip 450000, status "0" and the street 花园路<id>号. For
	 * example, id "2" gives 花园路2号.
	 */
	private void put(String id, String member, String consignee, String mobile) throws Exception {
		shop.table("addresses").put(new JSONObject().put("address_id", id).put("member_id", member).put("consignee", consignee)
				.put("region_id", "410105").put("region_name", "河南省郑州市金水区").put("address", "花园路" + id + "号").put("zipcode", "450000")
				.put("phone", "").put("mobile", mobile).put("user_address_ll", "").put("status", "0"));
	}

	private static String prefs(String key) {
		// The "address" prefs file is read, and a missing key gives "".
		return RuntimeEnvironment.getApplication().getSharedPreferences("address", Context.MODE_PRIVATE).getString(key, "");
	}

	@Test
	public void aDefaultThatCannotBeSentSaysSo() throws Exception {
		put("1", "1", "张三", "13900000002");
		ShopaddressActivity screen = open();
		ListView list = (ListView) screen.findViewById(R.id.list_mine_shoppingaddress_compile);
		Screens.idleUntil("the address", () -> list.getChildCount() == 1);
		// The shop is stopped only after the list has loaded, so only the default request fails
		// and the screen shows 设置失败.
		shop.stop();
		list.getChildAt(0).findViewById(R.id.cb_shoppingaddress_isdefault).performClick();
		Screens.idleUntil("the failure", () -> "设置失败".equals(ShadowToast.getTextOfLatestToast()));
	}
}

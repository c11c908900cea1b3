/*
 * Robolectric tests of the cooperation screens. InviteActivity's rows and help popup each start a
 * screen; open builds it from the recorded intent and describes it by class name and texts. The
 * region and resource forms are filled and submitted by type, then checked against the rows the
 * shop server stores.
 */
package com.my100.microhappy.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.my100.microhappy.Const;
import com.my100.microhappy.R;
import com.my100.microhappy.ShopCase;
import com.my100.microhappy.mine.Contact;
import com.my100.microhappy.mine.Introduction;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.Screens;

/** 招商·合作·入驻: the four applications, the company pages, and the agent and resource forms. */
public class CooperationTest extends ShopCase {

	@Before
	public void start() throws Exception {
		Screens.loggedIn(shop, "1");
	}

	private static void toast(String text) throws Exception {
		Screens.idleUntil(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Taps the view and opens the screen it starts; answers that screen's texts. */
	private static String open(Activity from, View tap) {
		tap.performClick();
		Intent i = shadowOf(from).getNextStartedActivity();
		Activity a = Robolectric.buildActivity(classOf(i), i).setup().get();
		// The string begins with the simple class name, so a single startsWith checks both which
		// screen opened and its title.
		return a.getClass().getSimpleName() + ": " + Screens.texts(a);
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent i) {
		try {
			// The class comes from the intent's component name, and a missing class becomes an
			// AssertionError that fails the test.
			return (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static void type(Activity a, int[] ids, String... values) {
		// ids and values pair by index, and a values array shorter than ids throws; each call
		// submits once, after every field is set.
		for (int i = 0; i < ids.length; i++) ((EditText) a.findViewById(ids[i])).setText(values[i]);
		a.findViewById(R.id.enter_the_store).performClick();
	}

	@Test
	public void inviteRowsAndPopupOpenTheirScreens() throws Exception {
		InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
		assertTrue(open(invite, invite.findViewById(R.id.region)).startsWith(RegionActivity.class.getSimpleName() + ": 区域代理申请"));
		assertTrue(open(invite, invite.findViewById(R.id.resource)).startsWith(ResourceActivity.class.getSimpleName() + ": 资源整合申请"));
		assertTrue(open(invite, invite.findViewById(R.id.store)).contains("商家入驻申请 | 移动互联网让您插上腾飞的翅膀"));
		assertTrue(open(invite, invite.findViewById(R.id.ad)).contains("广告投放申请 | 精准用户的投放"));
		invite.findViewById(R.id.tv_ad_help).performClick();
		// The popup belongs to no started activity, so it is found through the application's
		// shadow.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		assertTrue(open(invite, pop.getContentView().findViewById(R.id.company)).startsWith(Introduction.class.getSimpleName() + ": 公司简介"));
		assertTrue(open(invite, pop.getContentView().findViewById(R.id.about)).startsWith(Contact.class.getSimpleName() + ": 联系我们"));
	}

	@Test
	public void anAgentApplicationIsCheckedSentStoredAndCleared() throws Exception {
		RegionActivity a = Robolectric.buildActivity(RegionActivity.class).setup().get();
		int[] ids = { R.id.company1, R.id.address, R.id.link_man, R.id.tel, R.id.mail, R.id.qq, R.id.remark };
		// The QQ field holds only spaces, which counts as missing, so nothing is sent.
		type(a, ids, "郑州市金水区", "张三", "花园路1号", "13912345678", "zs@example.com", "  ", "有门店");
		assertEquals("申请资料不完整", ShadowToast.getTextOfLatestToast());
		// The & checks that the value survives sending; the row below shows that the field with id
		// address feeds link_man and the field with id link_man feeds address.
		type(a, ids, "郑州市金水区", "张三", "花园路1号 & 2号", "13912345678", "zs@example.com", "12345", "有门店");
		toast("提交申请成功");
		JSONObject row = shop.table("agent_applies").getJSONObject(0);
		assertEquals("1|郑州市金水区|张三|花园路1号 & 2号|13912345678|zs@example.com|12345|有门店", String.join("|", row.getString("member_id"),
				row.getString("intent_area"), row.getString("link_man"), row.getString("address"), row.getString("link_mobile"),
				row.getString("email"), row.getString("qq"), row.getString("introduce")));
		for (int id : ids) assertEquals("", ((EditText) a.findViewById(id)).getText().toString());

		// With no member id the apply is refused, no row is added, and the fields keep their text.
		Const.userid = null;
		type(a, ids, "郑州市金水区", "张三", "花园路1号", "13912345678", "zs@example.com", "12345", "有门店");
		toast("提交申请失败");
		assertEquals(1, shop.table("agent_applies").length());
		assertEquals("张三", ((EditText) a.findViewById(R.id.address)).getText().toString());
	}

	@Test
	public void aResourceApplicationNeedsNoWebsite() throws Exception {
		ResourceActivity a = Robolectric.buildActivity(ResourceActivity.class).setup().get();
		int[] ids = { R.id.company, R.id.address, R.id.link_man, R.id.tel, R.id.website, R.id.mail, R.id.qq, R.id.remark };
		// An empty website passes but an empty QQ does not, so the second call fills only QQ.
		type(a, ids, "好货公司", "郑州市", "李四", "13700000000", "", "ls@example.com", "", "本地果蔬");
		assertEquals("申请资料不完整", ShadowToast.getTextOfLatestToast());
		type(a, ids, "好货公司", "郑州市", "李四", "13700000000", "", "ls@example.com", "777", "本地果蔬");
		toast("提交申请成功");
		JSONObject row = shop.table("resource_applies").getJSONObject(0);
		assertEquals("好货公司|郑州市|李四|13700000000||ls@example.com|777|本地果蔬", String.join("|", row.getString("company_name"),
				row.getString("address"), row.getString("link_man"), row.getString("link_mobile"), row.getString("website"),
				row.getString("email"), row.getString("qq"), row.getString("introduce")));
		assertEquals("", ((EditText) a.findViewById(R.id.company)).getText().toString());
	}
}

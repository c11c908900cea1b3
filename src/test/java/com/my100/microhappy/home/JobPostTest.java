/*
 * Tests the job board, which lists store hiring posts and member job applications, and the detail
 * screen for each kind, with a masked phone on screen and the full number in the dial Intent. It
 * also runs a member through publishing and editing an application. board(n) builds a fresh board
 * each time and waits for n rows, so the later call sees the post published earlier in the same
 * test: 2 seeded posts plus 1 gives 3. fill() sets four form fields and submits. Results are read
 * from toasts and from the shop's joins table.
 */
package com.my100.microhappy.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.my100.microhappy.Const;
import com.my100.microhappy.R;
import com.my100.microhappy.ShopCase;
import com.my100.microhappy.mine.LoginActivity;
import com.my100.microhappy.ui.HomeTabActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import shopserver.Screens;

/** The job board with its two kinds of post, and publishing and editing my job application. */
public class JobPostTest extends ShopCase {

	private static void toast(String text) throws Exception {
		// Only the latest toast is compared, so callers reset ShadowToast before waiting for a
		// text already shown, or the old toast would end the wait at once.
		Screens.idleUntil(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static ListView board(int rows) throws Exception {
		StoreJoinActivity a = Robolectric.buildActivity(StoreJoinActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.lv_leShop_specialty);
		// The board reloads on each build, so the row count shows how many posts the shop holds
		// right now.
		Screens.idleUntil("the posts", () -> list.getCount() == rows);
		return list;
	}

	/**
	 * fill() never touches tv_workyears, so work years keeps whatever the form already holds.
	 */
	private static void fill(ApplyJoinetail a, String title, String place, String education, String experience) {
		((EditText) a.findViewById(R.id.tv_title)).setText(title);
		((EditText) a.findViewById(R.id.tv_workplace)).setText(place);
		((EditText) a.findViewById(R.id.tv_education)).setText(education);
		((EditText) a.findViewById(R.id.tv_work_experience)).setText(experience);
		a.findViewById(R.id.btn_add_applyjoin).performClick();
	}

	@Test
	public void aStoreHiringPostOpensWithTheStorePhoneMasked() throws Exception {
		ListView list = board(2);
		// The list's context is the board activity itself, so its texts and started Intents can be
		// read through it.
		String texts = Screens.texts((Activity) list.getContext());
		assertTrue(texts, texts.contains("[招聘]招聘服务员 | 2026-12-01 | [招聘]招聘面点师 | 2026-12-05"));
		list.performItemClick(null, 1, 0);
		Intent open = next((Activity) list.getContext());
		// The second row is the store post with join_id 2.
		assertEquals(StoreJoindetail.class.getName() + "|2", open.getComponent().getClassName() + "|" + open.getStringExtra("join_id"));
		StoreJoindetail d = Robolectric.buildActivity(StoreJoindetail.class, open).setup().get();
		Screens.idleUntil("the post", () -> text(d, R.id.tv_work_qualification).length() > 0);
		assertEquals("招聘面点师|1 人|截止日期：2027-02-28|03716000****|工作地点：郑州市二七区|月薪6000元|会做手工烩面|两年以上经验",
				String.join("|", text(d, R.id.tv_title), text(d, R.id.tv_num), text(d, R.id.tv_end_date), text(d, R.id.telephone),
						text(d, R.id.tv_address), text(d, R.id.tv_treatment), text(d, R.id.tv_work_requirement), text(d, R.id.tv_work_qualification)));
		d.findViewById(R.id.iv_special_phone).performClick();
		Intent dial = next(d);
		// The dial Intent carries the full number that the screen shows masked.
		assertEquals(Intent.ACTION_DIAL + "|tel:037160000002", dial.getAction() + "|" + dial.getData());
	}

	@Test
	public void aMemberPublishesAJobApplicationSeesItOnTheBoardAndEditsIt() throws Exception {
		Screens.loggedIn(shop, "1");
		MyApplyJoinActivity mine = Robolectric.buildActivity(MyApplyJoinActivity.class).setup().get();
		// A member with no posts is told they have not published a job application yet.
		toast("您还没有发布求职信息");
		mine.findViewById(R.id.btn_pub).performClick();
		ApplyJoinetail form = Robolectric.buildActivity(ApplyJoinetail.class, next(mine)).setup().get();
		// A new form's submit button reads 申请; the edit form later reads 修改.
		assertEquals("申请", ((Button) form.findViewById(R.id.btn_add_applyjoin)).getText().toString());
		fill(form, "求职厨师", "郑州市", "高中", "");
		// An empty experience field is refused as incomplete, and no post is made.
		toast("您的资料不全");
		fill(form, "求职厨师", "郑州市金水区", "高中", "五年川菜 & 面点经验");
		toast("操作已成功");
		JSONObject post = shop.find("joins", "member_id", "1");
		// The new post gets join_id 3, and work_years stays empty because nothing set it.
		assertEquals("3|求职厨师|郑州市金水区||五年川菜 & 面点经验|高中", String.join("|", post.getString("join_id"), post.getString("title"),
				post.getString("work_place"), post.getString("work_years"), post.getString("work_experience"), post.getString("education")));
		ShadowToast.reset();
		form.findViewById(R.id.btn_add_applyjoin).performClick(); // submitting again edits what it made
		toast("操作已成功");
		// The second submit kept the member at one post.
		assertEquals(1, shop.where("joins", "member_id", "1").length());

		// The board now lists 2 store posts plus the member's application, which is row 2.
		ListView list = board(3);
		assertTrue(Screens.texts((Activity) list.getContext()).contains("[求职]求职厨师"));
		list.performItemClick(null, 2, 0);
		MemberJoindetail d = Robolectric.buildActivity(MemberJoindetail.class, next((Activity) list.getContext())).setup().get();
		Screens.idleUntil("the application", () -> text(d, R.id.tv_address).length() > 0);
		assertEquals("求职详情|求职厨师|五年川菜 & 面点经验|1380000****|工作地点：郑州市金水区", String.join("|", text(d, R.id.tv_page_title),
				text(d, R.id.tv_title), text(d, R.id.tv_work_experience), text(d, R.id.telephone), text(d, R.id.tv_address)));
		d.findViewById(R.id.iv_special_phone).performClick();
		Intent dial = next(d);
		// Member applications dial the member's full number.
		assertEquals(Intent.ACTION_DIAL + "|tel:13800000001", dial.getAction() + "|" + dial.getData());

		form.findViewById(R.id.btn_list).performClick();
		// btn_list on the form opens the member's own post list.
		mine = Robolectric.buildActivity(MyApplyJoinActivity.class, next(form)).setup().get();
		ListView posts = (ListView) mine.findViewById(R.id.lv_leShop_specialty);
		Screens.idleUntil("my post", () -> posts.getCount() == 1);
		posts.performItemClick(null, 0, 0);
		ApplyJoinetail edit = Robolectric.buildActivity(ApplyJoinetail.class, next(mine)).setup().get();
		// The edit form fills its fields from the loaded post, so the title check shows the load
		// has finished.
		Screens.idleUntil("the form filled", () -> text(edit, R.id.tv_title).equals("求职厨师"));
		assertEquals("修改|高中", text(edit, R.id.btn_add_applyjoin) + "|" + text(edit, R.id.tv_education));
		((EditText) edit.findViewById(R.id.tv_workyears)).setText("5");
		fill(edit, "求职川菜厨师", "郑州市金水区", "高中", "五年川菜经验");
		// The reset comes after fill's tap, so an earlier 操作已成功 toast cannot end the wait.
		ShadowToast.reset();
		toast("操作已成功");
		// The edit added no post (the table still holds 3), and the fetched post now reads the new
		// title and work years 5.
		assertEquals("3|求职川菜厨师|5", shop.table("joins").length() + "|" + post.getString("title") + "|" + post.getString("work_years"));

		edit.findViewById(R.id.btn_back).performClick();
		// Back from the form goes to the home tab.
		assertEquals(HomeTabActivity.class.getName(), next(edit).getComponent().getClassName());
		Const.userid = null;
		mine.findViewById(R.id.btn_pub).performClick();
		// A guest pressing publish is sent to login.
		assertEquals(LoginActivity.class.getName(), next(mine).getComponent().getClassName());
	}
}

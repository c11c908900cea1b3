/*
 * Tests member funds against the shop fixture: the balance row on the Mine tab, withdrawals to a
 * card chosen in BankActivity, adding and deleting cards, and the income and expense history.
 * Withdrawals are checked on screen and in the "members", "pay" and "withdrawals" tables. open()
 * taps a view and builds the activity that tap started. choose() runs the card picker and passes
 * its result back to the withdraw screen, and submit() enters an amount and waits for one toast.
 */
package com.my100.microhappy.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.my100.microhappy.MicroHappyApp;
import com.my100.microhappy.R;
import com.my100.microhappy.ShopCase;
import com.my100.microhappy.ui.HomeTabActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.Screens;

/** Funds, withdrawals, bank cards and the income / expense history of a member. */
public class FundsTest extends ShopCase {

	@Before
	public void start() throws Exception {
		Screens.loggedIn(shop, "1");
	}

	@Test
	public void mineFundsRowShowsTheBalance() throws Exception {
		// funds() waits for the default "250.0 ￥" itself, so reaching it is the whole check.
		funds();
	}

	@Test
	public void withdrawToAChosenCardLowersTheBalanceAndWritesAnExpense() throws Exception {
		card("1", "6222000011112222", "张三");
		WithdrawActivity withdraw = open(funds(), R.id.fund_withdrawMoney, WithdrawActivity.class);
		assertEquals("250.0 ￥", text(withdraw, R.id.balance));
		choose(withdraw, 0);
		// After picking, the card row shows "1", the same value the withdrawal later stores as
		// bank_id.
		assertEquals("1", text(withdraw, R.id.balance_afterTax));
		((EditText) withdraw.findViewById(R.id.ed_certificate_num)).setText("20");
		withdraw.findViewById(R.id.btn_next).performClick();
		// On success the amount field is refilled with the new balance: 250.0 − 20 = 230.0.
		Screens.idleUntil("the answer", () -> "230.0".equals(text(withdraw, R.id.ed_certificate_num)));
		assertEquals("提现申请提交成功，将于两个工作日内完成", ShadowToast.getTextOfLatestToast());
		// The balance is stored in hundredths, so 230.0 becomes 23000 and the 20 withdrawn becomes
		// a pay row of 2000.
		assertEquals(23000, shop.find("members", "member_id", "1").getLong("integral"));
		JSONObject pay = shop.table("pay").getJSONObject(0);
		assertEquals(2000, pay.getLong("change_value"));
		assertEquals("1", shop.table("withdrawals").getJSONObject(0).getString("bank_id"));
		// A fresh funds screen must read the lowered balance from the shop.
		FundManageActivity again = funds("230.0 ￥");
		DetailActivity detail = open(again, R.id.detail, DetailActivity.class);
		Screens.idleUntil("the expense row", () -> Screens.texts(detail).contains("20.0 ￥"));
	}

	@Test
	public void withdrawChecksCardAndAmountAndTheServerRefusesWhatIsNotThere() throws Exception {
		card("1", "6222000011112222", "张三");
		card("2", "6222999988887777", "老王");
		// The screen is built straight from a "money" extra of 250.0, so its checks use that
		// figure whatever the shop holds.
		Intent extra = new Intent().putExtra("money", 250.0);
		WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class, extra).setup().get();
		EditText amount = (EditText) withdraw.findViewById(R.id.ed_certificate_num);
		amount.setText("20");
		withdraw.findViewById(R.id.btn_next).performClick();
		// This toast is read without idling, so the missing-card check runs on the tap itself with
		// no request.
		assertEquals("请选择提现银行卡", ShadowToast.getTextOfLatestToast());
		choose(withdraw, 0);
		// 0.5 is below the 1.00 minimum and 250.01 is above the 250.0 the screen was given.
		amount.setText("0.5");
		withdraw.findViewById(R.id.btn_next).performClick();
		assertEquals("提现金额必须大于 1.00 元", ShadowToast.getTextOfLatestToast());
		amount.setText("250.01");
		withdraw.findViewById(R.id.btn_next).performClick();
		assertEquals("提现金额不能超出可提取金额", ShadowToast.getTextOfLatestToast());
		// the screen keeps the balance it was given; the server holds the real one
		submit(withdraw, "200", "提现申请提交成功，将于两个工作日内完成");
		// The server balance is now 250 − 200 = 50, so 100 passes the screen's 250.0 check but is
		// refused by the server.
		submit(withdraw, "100", "提现失败");
		// another member's card
		shadowOf(withdraw).receiveResult(new Intent(withdraw, BankActivity.class), 1, new Intent().putExtra("name", "老王").putExtra("bankid", "2"));
		submit(withdraw, "10", "提现失败");
		// no answer at all (the shop can't be reached) tells the same
		MicroHappyApp.host = "http://127.0.0.1:1/";
		submit(withdraw, "10", "提现失败");
		// Only the 200 withdrawal went through: 25000 − 20000 = 5000, with a single pay row.
		assertEquals(5000, shop.find("members", "member_id", "1").getLong("integral"));
		assertEquals(1, shop.table("pay").length());
	}

	@Test
	public void addListAndDeleteABankCard() throws Exception {
		BankActivity bank = Robolectric.buildActivity(BankActivity.class).setup().get();
		// The "bank" view is the empty-list marker, so it shows before any card exists and is
		// checked hidden once one does.
		Screens.idleUntil("the empty list", () -> bank.findViewById(R.id.bank).isShown());
		Addbank2Activity add = open(bank, R.id.btn_add, Addbank2Activity.class);
		EditText holder = (EditText) add.findViewById(R.id.ed_mine_shoppingaddress_name);
		// The card-number field reuses the location view id from the address layout.
		EditText number = (EditText) add.findViewById(R.id.tv_mine_shoppingaddress_location);
		holder.setText("张三");
		// With a holder but no number the screen refuses at once, and no card row is written.
		add.findViewById(R.id.btn_commit).performClick();
		assertEquals("卡号或姓名不能为空", ShadowToast.getTextOfLatestToast());
		number.setText("6222000011112222");
		add.findViewById(R.id.btn_commit).performClick();
		Screens.idleUntil("the card added", add::isFinishing);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		JSONObject card = shop.table("bankcards").getJSONObject(0);
		assertEquals("6222000011112222", card.getString("card_number"));
		assertEquals("张三", card.getString("name"));

		// A new BankActivity loads the list again, so the added card has to come back from the
		// shop.
		BankActivity again = Robolectric.buildActivity(BankActivity.class).setup().get();
		ListView list = (ListView) again.findViewById(R.id.lv_leShop_specialty);
		Screens.idleUntil("the card", () -> Screens.texts(again).contains("6222000011112222"));
		assertTrue(Screens.texts(again).contains("张三"));
		assertFalse(again.findViewById(R.id.bank).isShown());
		// A long press asks for confirmation with 确定要删除吗？, and btn_watchAd confirms.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("确定要删除吗？", ((TextView) dialog.findViewById(R.id.text)).getText().toString());
		dialog.findViewById(R.id.btn_watchAd).performClick();
		Screens.idleUntil("the card gone", () -> list.getCount() == 0);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, shop.table("bankcards").length());
	}

	@Test
	public void historyListsIncomeAndSaysWhenThereIsNoExpense() throws Exception {
		// The shop data holds one income row of 10.0 and no expenses, so the expense page answers
		// with the empty toast.
		DetailActivity detail = open(funds(), R.id.detail, DetailActivity.class);
		Screens.idleUntil("the income row", () -> Screens.texts(detail).contains("2026-12-01 | 10.0 ￥"));
		Screens.idleUntil("the empty expense answer", () -> "没有数据了...".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Mine tab → funds row, the balance shown. */
	private FundManageActivity funds(String... balance) throws Exception {
		// The optional argument is the balance text to wait for.
		HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
		home.findViewById(R.id.tab_mine).performClick();
		// The funds row only exists once the Mine tab is showing, so the tap waits for it.
		Screens.idleUntil("the mine tab", () -> home.findViewById(R.id.rl_fundsManagement) != null);
		FundManageActivity funds = open(home, R.id.rl_fundsManagement, FundManageActivity.class);
		// funds() waits for "250.0 ￥", and funds("230.0 ￥") waits for that text instead.
		String shown = balance.length > 0 ? balance[0] : "250.0 ￥";
		Screens.idleUntil("the balance " + shown, () -> shown.equals(text(funds, R.id.balance_afterTax)));
		return funds;
	}

	/** Taps the view and builds the activity that the tap started. */
	private static <T extends Activity> T open(Activity from, int id, Class<T> type) {
		from.findViewById(id).performClick();
		Intent started = shadowOf(from).getNextStartedActivity();
		// Checking the class of the started intent makes a tap that opens the wrong screen fail
		// here, with both names in the message.
		assertEquals(type.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(type, started).setup().get();
	}

	/** Picks the card at the position in BankActivity, as a tap on the card row of the withdraw screen does. */
	private static void choose(WithdrawActivity withdraw, int position) throws Exception {
		// A tap on the card row starts BankActivity for a result. Building it from that intent
		// gives the picker the same extras the withdraw screen sent.
		withdraw.findViewById(R.id.balance_afterTax).performClick();
		Intent pick = shadowOf(withdraw).getNextStartedActivityForResult().intent;
		BankActivity bank = Robolectric.buildActivity(BankActivity.class, pick).setup().get();
		ListView list = (ListView) bank.findViewById(R.id.lv_leShop_specialty);
		// The row has to be loaded before it can be tapped, so the wait is for more rows than the
		// position.
		Screens.idleUntil("the cards", () -> list.getCount() > position);
		list.performItemClick(list.getChildAt(position), position, 0);
		assertTrue(bank.isFinishing());
		// The picker's result code and intent are passed back by hand, as the system would on
		// return.
		shadowOf(withdraw).receiveResult(pick, shadowOf(bank).getResultCode(), shadowOf(bank).getResultIntent());
	}

	private static void submit(WithdrawActivity withdraw, String amount, String toast) throws Exception {
		((EditText) withdraw.findViewById(R.id.ed_certificate_num)).setText(amount);
		// The same toast, such as 提现失败, is expected several times in a row, so it is cleared so
		// that each wait sees only this submit's answer.
		ShadowToast.reset();
		withdraw.findViewById(R.id.btn_next).performClick();
		Screens.idleUntil(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	private void card(String member, String number, String name) throws Exception {
		// shop.nextId supplies the card id, so cards added in a row get separate ids.
		shop.table("bankcards").put(new JSONObject().put("bankcard_id", shop.nextId("bankcards", "bankcard_id"))
				.put("member_id", member).put("card_number", number).put("name", name));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}

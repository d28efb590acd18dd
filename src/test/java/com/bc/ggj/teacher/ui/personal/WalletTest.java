/*
 * Robolectric tests drive the wallet screens (account flows, withdraw to Alipay, withdraw records)
 * against one BackendServer started before the class's tests and stopped after them. Each test
 * logs in as a numbered teacher, builds a screen and polls with waitFor until the backend's
 * replies show, then clicks views and checks texts, toasts and the next started screen. The
 * withdraw flow runs through a chain of popups: password, summary, then a final confirm. submit
 * and popup step through that chain by always reading the application's latest PopupWindow. Tests
 * also read and change the server's tables directly, to compare balances and to add an earlier
 * withdraw row.
 */
package com.bc.ggj.teacher.ui.personal;

import static com.bc.ggj.teacher.Screens.login;
import static com.bc.ggj.teacher.Screens.text;
import static com.bc.ggj.teacher.Screens.type;
import static com.bc.ggj.teacher.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bc.ggj.teacher.R;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** The wallet: account and flows, withdraw to Alipay, withdraw records. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

	/**
	 * Shared by every test in the class; tests read and change its tables through this reference.
	 */
	private static BackendServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = BackendServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void accountShowsBalanceAndPagesFlows() throws Exception {
		login(1);
		// setup() runs create, start and resume so the first load begins; the controller is kept
		// to replay the lifecycle at the end.
		ActivityController<AccountActivity> controller = Robolectric.buildActivity(AccountActivity.class).setup();
		final AccountActivity screen = controller.get();
		final ListView list = (ListView) screen.findViewById(R.id.account_lv);
		// The count 12 is header plus 10 flows plus footer, which is how many rows a first page
		// holds.
		waitFor(() -> list.getAdapter().getCount() == 12 && text(screen, R.id.act_tv_moneys).equals("1500.00"));
		assertEquals("200.00", text(screen, R.id.act_tv_elsemoney));
		// header + 10 flows + footer; the newest flow is a withdrawal
		View first = list.getAdapter().getView(1, null, list);
		assertEquals("提现", text(first, R.id.account_tv_priviInfo));
		assertEquals("-¥50.00", text(first, R.id.account_tv_money));

		// Position 11 is the last index of the 12 items, so this is the footer.
		list.getAdapter().getView(11, null, list).performClick(); // "load more" footer
		// 14 = 12 + 2, so the second page brings the last 2 flows.
		waitFor(() -> list.getAdapter().getCount() == 14);

		// coming back to the screen reloads the first page instead of appending it again
		controller.pause().stop().restart().start().resume();
		waitFor(() -> list.getAdapter().getCount() == 12);
	}

	@Test
	public void zeroBalanceIsNotWithdrawn() throws Exception {
		login(2);
		final AccountActivity screen = Robolectric.buildActivity(AccountActivity.class).setup().get();
		// Waits for the load to finish (zero shown, list with only header and footer) and for no
		// toast yet, so the toast checked next can only come from the click.
		waitFor(() -> "0.00".equals(text(screen, R.id.act_tv_moneys)) && ShadowToast.shownToastCount() == 0
				&& ((ListView) screen.findViewById(R.id.account_lv)).getAdapter().getCount() == 2);
		screen.findViewById(R.id.account_btn_tixian).performClick();
		assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void withdrawGoesThroughPasswordAndConfirmThenShowsRecords() throws Exception {
		login(3);
		// Balance is read before withdrawing, to check later that exactly the requested amount was
		// taken off.
		int balance = server.find("teachers", "teacherId", "3").get("accountBalance").getAsInt();
		JsonObject earlier = new JsonObject(); // made in the same second, before this one
		earlier.addProperty("teacherId", 3);
		// Amounts are stored in cents: 37 is listed as 0.37元, just as the 4.35 entered becomes 435
		// off the balance.
		earlier.addProperty("applyAmount", 37);
		earlier.addProperty("state", 1);
		server.table("withdrawApplies").add(earlier);
		AccountTixianActivity screen = withdrawScreen("500.00");
		type(screen.getWindow().getDecorView(), R.id.tx_et_tx, "4.35");
		type(screen.getWindow().getDecorView(), R.id.tx_et_alipay, "zhang@example.com");
		type(screen.getWindow().getDecorView(), R.id.tx_et_truename, "张三");
		screen.findViewById(R.id.tx_btn_sure).performClick();
		submit("888888");
		waitFor(() -> popup() != null && popup().getContentView().findViewById(R.id.tx_ll_sure3) != null);
		popup().getContentView().findViewById(R.id.tx_ll_sure3).performClick();
		// Gives the inserted row the createdTime of the second teacher-3 row, the one the
		// withdrawal just made. Both then carry the same time, yet the list must still show the
		// new one first.
		earlier.add("createdTime", server.where("withdrawApplies", "teacherId", "3").get(1).get("createdTime"));
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(AccountRecord.class.getName(), next.getComponent().getClassName());

		final AccountRecord records = Robolectric.buildActivity(AccountRecord.class, next).setup().get();
		final ListView list = (ListView) records.findViewById(R.id.account_list);
		// 4 = header + 2 records + footer.
		waitFor(() -> list.getAdapter().getCount() == 4);
		View newest = list.getAdapter().getView(1, null, list);
		assertEquals("4.35元", text(newest, R.id.account_rec_num));
		assertEquals("处理中", text(newest, R.id.account_rec_state));
		assertEquals("0.37元", text(list.getAdapter().getView(2, null, list), R.id.account_rec_num));
		assertEquals(balance - 435, server.find("teachers", "teacherId", "3").get("accountBalance").getAsInt());
		// every record is in: load-more stops, so no empty page can hide the list
		assertEquals("没有更多了", ((TextView) list.getAdapter().getView(3, null, list)).getText().toString());
	}

	@Test
	public void withdrawErrors() throws Exception {
		login(3);
		// The screen is told the balance is 99999.00, more than teacher 3 holds, so the last case
		// gets past the screen's own check.
		AccountTixianActivity screen = withdrawScreen("99999.00");
		View root = screen.getWindow().getDecorView();
		type(root, R.id.tx_et_tx, "10");
		screen.findViewById(R.id.tx_btn_sure).performClick();
		// An empty Alipay account is refused before the amount is looked at.
		assertEquals("请输入支付宝账号", ShadowToast.getTextOfLatestToast());

		type(root, R.id.tx_et_alipay, "zhang@example.com");
		type(root, R.id.tx_et_truename, "张三");
		// 100000 exceeds the 99999.00 the screen was given, so it refuses locally without a popup.
		type(root, R.id.tx_et_tx, "100000");
		screen.findViewById(R.id.tx_btn_sure).performClick();
		assertEquals("余额不足，请重新输入提现金额", ShadowToast.getTextOfLatestToast());

		type(root, R.id.tx_et_tx, "10");
		screen.findViewById(R.id.tx_btn_sure).performClick();
		submit("wrong");
		waitFor(() -> "登录密码错误".equals(ShadowToast.getTextOfLatestToast()));

		// the screen was handed more than the account holds: the backend refuses
		type(root, R.id.tx_et_tx, "90000");
		screen.findViewById(R.id.tx_btn_sure).performClick();
		submit("888888");
		waitFor(() -> "账户余额不足".equals(ShadowToast.getTextOfLatestToast()));
	}

	private AccountTixianActivity withdrawScreen(String money) {
		// The screen takes the balance to compare against from this "money" extra.
		Intent intent = new Intent().putExtra("money", money);
		return Robolectric.buildActivity(AccountTixianActivity.class, intent).setup().get();
	}

	/** Types the password in its popup, confirms, then confirms the summary popup. */
	private void submit(String password) {
		// The password popup is the latest one now; after its confirm the summary popup becomes
		// the latest, so popup() is read again.
		View pwd = popup().getContentView();
		type(pwd, R.id.tx_et_pwd, password);
		pwd.findViewById(R.id.tx_ll_sure).performClick();
		popup().getContentView().findViewById(R.id.tx_ll_sure2).performClick();
	}

	/**
	 * Robolectric tracks popups on the application's shadow; the latest is the one just shown.
	 */
	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}
}

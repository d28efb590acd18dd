/*
 * Robolectric tests cover venues against one BackendServer: searching, filtering and paging the
 * list, the detail, booking and paying through WeChat Pay, the tickets of an order, my venues, and
 * refused bookings. A test follows the app's navigation by waiting in started() for the intent a
 * click or reply made, then opening the next screen from that same intent with open. The WeChat
 * Pay answer is switched to paid through WXAPIFactory only inside a try whose finally switches it
 * back. server.notifyPaid plays the payment server's callback. Expected names, codes and counts
 * are taken from rows seeded on the server, so the tests do not hard-code them.
 */
package com.bc.ggj.teacher.ui.place;

import static com.bc.ggj.teacher.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.model.PlaceOrder;
import com.bc.ggj.teacher.ui.course.AgencyPlaceActivity;
import com.bc.ggj.teacher.ui.course.ReleaseCourseActvity;
import com.bc.ggj.teacher.ui.personal.MyPlaceActivity;
import com.bc.ggj.teacher.util.SharedPrefUtil;
import com.bc.ggj.teacher.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import backend.BackendServer;

/** Venues: finding one, its detail and booking it through WeChat Pay, its tickets, my venues. */
@RunWith(RobolectricTestRunner.class)
public class VenuesTest {

	private static BackendServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = BackendServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** The next screen the app starts, once a reply has made it start one. */
	private static Intent started() throws Exception {
		// A one-element array lets the lambda store the intent, since captured locals must be
		// effectively final.
		Intent[] next = new Intent[1];
		// Assigning inside the condition keeps the very intent that ended the wait, so it is not
		// fetched a second time.
		waitFor(() -> (next[0] = nextStarted()) != null);
		return next[0];
	}

	private static void search(PlaceListActivity list, String word) {
		// Clicking the field opens a popup holding its own etSearch and btnSearch, which take the
		// word.
		list.findViewById(R.id.etSearch).performClick();
		type(popup().getContentView(), R.id.etSearch, word);
		popup().getContentView().findViewById(R.id.btnSearch).performClick();
	}

	private static String row(AbsListView list, int position, int id) {
		return text(list.getAdapter().getView(position, null, list), id);
	}

	/** A place's detail as the venue list opens it (an int placeId), once loaded. */
	private static PlaceDetailActivity detail(int placeId) throws Exception {
		// An int extra, because that is how the venue list passes placeId.
		PlaceDetailActivity detail = open(PlaceDetailActivity.class, new Intent().putExtra("placeId", placeId));
		// A non-empty name marks the detail as loaded.
		waitFor(() -> text(detail, R.id.tvPlaceName).length() > 0);
		return detail;
	}

	/** The booking screen, as the detail's buy button opens it. */
	private static PlaceOrderSubmitActivity booking(PlaceDetailActivity detail) throws Exception {
		detail.findViewById(R.id.btnBuy).performClick();
		// The buy button starts the booking screen, which is rebuilt here from that intent.
		return open(PlaceOrderSubmitActivity.class, started());
	}

	/** Fills in the contact and submits the order. */
	private static void submit(PlaceOrderSubmitActivity submit) {
		View root = submit.getWindow().getDecorView();
		type(root, R.id.etName, "王一");
		type(root, R.id.etPhone, "13800000001");
		submit.findViewById(R.id.btnSubmit).performClick();
	}

	@Test
	public void venuesAreSearchedFilteredAndPaged() throws Exception {
		login(1);
		PlaceListActivity list = open(PlaceListActivity.class, new Intent());
		ListView places = (ListView) list.findViewById(R.id.clvPlace);
		// With a header and a footer, the last index, 11, is the footer.
		waitFor(() -> places.getAdapter().getCount() == 12); // page 1: 10 of 12, with header and footer
		View footer = places.getAdapter().getView(11, null, places);
		footer.performClick();
		// 14 = header + all 12 places + footer, so row 12 is the last place and the footer
		// switches to its end text.
		waitFor(() -> places.getAdapter().getCount() == 14);
		assertEquals("12号教室", row(places, 12, R.id.tvName));
		assertEquals("没有更多了", ((TextView) footer).getText().toString());

		search(list, "阳光");
		// 5 rows are 3 matches plus header and footer; for "3号" below, 3 rows mean one match.
		waitFor(() -> places.getAdapter().getCount() == 5);
		search(list, "3号");
		waitFor(() -> places.getAdapter().getCount() == 3);
		// History is kept as comma-joined words, newest first, each followed by a comma.
		assertEquals("3号,阳光,", SharedPrefUtil.getPlaceSearchHistory(list));
		list.findViewById(R.id.etSearch).performClick(); // the history lists the words, newest first
		ListView history = (ListView) popup().getContentView().findViewById(R.id.lvHistory);
		assertEquals(2, history.getAdapter().getCount());
		// Item 1 is the older word, "阳光"; picking it reruns that search and puts it back in the
		// field.
		clickItem(history, 1);
		waitFor(() -> places.getAdapter().getCount() == 5);
		assertEquals("阳光", text(list, R.id.etSearch));

		list.findViewById(R.id.llLeft).performClick();
		// Option 1 of the composite list, shown as "琴房", leaves 2 places (4 rows).
		clickItem((ListView) popup().getContentView().findViewById(R.id.lvComposite), 1);
		waitFor(() -> places.getAdapter().getCount() == 4);
		assertEquals("琴房", text(list, R.id.tvLeft));
		list.findViewById(R.id.llRight).performClick();
		clickItem((ListView) popup().getContentView().findViewById(R.id.lvSize), 1);
		// The size option "20㎡以下" leaves one place of the searched and filtered ones.
		waitFor(() -> places.getAdapter().getCount() == 3);
		assertEquals("20㎡以下", text(list, R.id.tvRight));
		assertEquals("1号教室", row(places, 1, R.id.tvName)); // 18㎡; 3号教室 has 60㎡
		clickItem(places, 1);
		// A row click passes the place's id as an int extra.
		assertEquals(1, started().getIntExtra("placeId", 0));
		list.findViewById(R.id.llRight).performClick();
		// Size option 3 covers 60㎡, so the single row changes to 3号教室 while the count stays 3.
		clickItem((ListView) popup().getContentView().findViewById(R.id.lvSize), 3);
		waitFor(() -> "3号教室".equals(row(places, 1, R.id.tvName)));
		assertEquals(3, places.getAdapter().getCount());
	}

	@Test
	public void venueIsShownAndBookedThroughWeChatPay() throws Exception {
		login(1);
		PlaceDetailActivity detail = detail(1);
		assertEquals("1号教室", text(detail, R.id.tvPlaceName));
		assertEquals("¥50.0", text(detail, R.id.tvPlacePrice));
		detail.findViewById(R.id.llImg).performClick();
		PlaceAlbumActivity album = open(PlaceAlbumActivity.class, started());
		AbsListView photos = ((PullToRefreshGridView) album.findViewById(R.id.gvPhoto)).getRefreshableView();
		waitFor(() -> photos.getAdapter().getCount() == 3);
		detail.findViewById(R.id.llAddress).performClick();
		Intent where = started();
		assertEquals(31.0, where.getDoubleExtra("lat", 0), 1e-9);
		assertEquals("场地地址", text(open(AgencyPlaceActivity.class, where), R.id.title));

		PlaceOrderSubmitActivity submit = booking(detail);
		submit.findViewById(R.id.tvHourAdd).performClick();
		submit.findViewById(R.id.tvTimesAdd).performClick();
		// One hour is set by default: 1 + 1 = 2 hours, 1 + 2 = 3 visits, and 50 × 2 × 3 = 300.
		submit.findViewById(R.id.tvTimesAdd).performClick(); // 2 hours a visit, 3 visits
		assertEquals("¥300.0", text(submit, R.id.tvTotalPrice));
		submit.findViewById(R.id.btnSubmit).performClick();
		// Without a contact name the order is not sent; submit then fills name and phone.
		assertEquals("请填写联系人姓名", toast());
		submit(submit);
		Intent pay = started();
		PlaceSelectPayTypeActivity payType = open(PlaceSelectPayTypeActivity.class, pay);
		assertEquals("¥300.00", text(payType, R.id.tvOrderAmount));
		// The pay screen's intent carries the order as the backend returned it, with its id and
		// counts.
		PlaceOrder placed = (PlaceOrder) pay.getSerializableExtra("placeOrder"); // as the backend stored it
		assertEquals(3, placed.getBuyTimes());
		assertEquals(2, placed.getHourPerTimes());

		// With the default pay answer, which the finally below sets back to -1, the payment counts
		// as failed.
		payType.findViewById(R.id.tvPay).performClick(); // unpaid: the error dialog
		WXPayEntryActivity unpaid = open(WXPayEntryActivity.class, started());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("支付发生错误"));
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor(() -> unpaid.isFinishing());
		// Nothing was paid yet, so once loading ends the list holds only header and footer.
		PlaceCouponListActivity none = open(PlaceCouponListActivity.class, new Intent()); // unpaid: no order, no tickets
		waitFor(() -> none.findViewById(R.id.loading_view).getVisibility() == View.GONE);
		assertEquals(2, ((ListView) none.findViewById(R.id.clvPlaceCoupon)).getAdapter().getCount()); // header, footer

		WXAPIFactory.setPayResult(0);
		try { // the same order paid again, now answered paid
			open(PlaceSelectPayTypeActivity.class, pay).findViewById(R.id.tvPay).performClick();
		} finally {
			// Restores the unpaid answer even if the click throws, so later tests start unpaid.
			WXAPIFactory.setPayResult(-1);
		}
		// started() then waits for the success screen the app opens after this callback.
		server.notifyPaid(placed.getPlaceOrderId()); // WeChat Pay's server tells the backend
		Intent paid = started();
		WXPayEntryActivity success = open(WXPayEntryActivity.class, paid);
		assertEquals("支付成功", text(success, R.id.tvTitle));
		success.findViewById(R.id.tvShow).performClick();
		PlaceCouponListActivity coupons = open(PlaceCouponListActivity.class, started());
		ListView orders = (ListView) coupons.findViewById(R.id.clvPlaceCoupon);
		// 3 = header + the one paid order + footer.
		waitFor(() -> orders.getAdapter().getCount() == 3);
		clickItem(orders, 1);
		PlaceCouponDetailActivity codes = open(PlaceCouponDetailActivity.class, started());
		ListView unused = (ListView) codes.findViewById(R.id.lvPlaceCouponPassword);
		// The unused-ticket list has no header: one row per visit bought, in the stored order, so
		// row 2 matches stored ticket 2.
		waitFor(() -> unused.getAdapter().getCount() == placed.getBuyTimes());
		List<JsonObject> tickets = server.where("placeOrderTickets", "placeOrderId", placed.getPlaceOrderId() + "");
		assertEquals(tickets.get(2).get("ticketCode").getAsString(), row(unused, 2, R.id.tvPassword));
		// Reopening the success screen from the same intent and taking its other action leads to
		// the pay-success screen, then to course release.
		open(WXPayEntryActivity.class, paid).findViewById(R.id.tvAction).performClick();
		PlacePaySuccessActivity done = open(PlacePaySuccessActivity.class, started());
		done.findViewById(R.id.tvAction).performClick();
		assertEquals(ReleaseCourseActvity.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void ticketsOfAnOrderAreListedWithTheirStates() throws Exception {
		login(2);
		JsonObject order = server.find("placeOrders", "teacherId", "2"); // seeded paid; the venue took the second ticket
		List<JsonObject> stored = server.where("placeOrderTickets", "placeOrderId", order.get("placeOrderId").getAsString());

		PlaceCouponListActivity coupons = open(PlaceCouponListActivity.class, new Intent());
		ListView orders = (ListView) coupons.findViewById(R.id.clvPlaceCoupon);
		waitFor(() -> orders.getAdapter().getCount() == 3);
		assertEquals(order.get("placeName").getAsString(), row(orders, 1, R.id.tvPlaceName));
		clickItem(orders, 1);
		PlaceCouponDetailActivity codes = open(PlaceCouponDetailActivity.class, started());
		ListView unused = (ListView) codes.findViewById(R.id.lvPlaceCouponPassword);
		// 2 of the 3 tickets are unused; the used second ticket is skipped, so row 1 shows stored
		// ticket 2.
		waitFor(() -> unused.getAdapter().getCount() == 2);
		assertEquals("每张券1小时", text(codes, R.id.tvHourPerTimes));
		assertEquals(stored.get(2).get("ticketCode").getAsString(), row(unused, 1, R.id.tvPassword));

		codes.findViewById(R.id.llOrderDetail).performClick();
		PlaceOrderDetailActivity detail = open(PlaceOrderDetailActivity.class, started());
		ListView tickets = (ListView) detail.findViewById(R.id.lvPlaceCouponPassword);
		// The order detail lists all 3 tickets with no header; row 0 is unused and row 1 is the
		// used one.
		waitFor(() -> tickets.getAdapter().getCount() == 3);
		assertEquals("(3)", text(detail, R.id.tvTicketNum));
		assertEquals(order.get("placeOrderCode").getAsString(), text(detail, R.id.tvOrderNo));
		assertEquals("未使用", row(tickets, 0, R.id.tvState));
		assertEquals("已使用", row(tickets, 1, R.id.tvState));
	}

	@Test
	public void myVenuesAreListedInUseAndEndedWithCounts() throws Exception {
		login(3);
		List<JsonObject> seeded = server.where("placeOrders", "teacherId", "3"); // one paid, one ended
		JsonObject inUseOrder = seeded.get(0), endedOrder = seeded.get(1);
		MyPlaceActivity mine = open(MyPlaceActivity.class, new Intent());
		waitFor(() -> "可用场地（1）".equals(text(mine, R.id.tvOne)) && "已结束场地（1）".equals(text(mine, R.id.tvTwo)));
		// The two tabs are child activities "A" (in use) and "B" (ended) in a LocalActivityManager
		// kept in the private field "manager", reached by reflection.
		LocalActivityManager pages = ReflectionHelpers.getField(mine, "manager");
		ListView inUse = (ListView) pages.getActivity("A").findViewById(R.id.clCollect);
		ListView ended = (ListView) pages.getActivity("B").findViewById(R.id.clCollect);
		assertEquals(inUseOrder.get("placeName").getAsString(), row(inUse, 1, R.id.tvPlaceName));
		// In use, the state reads the remaining visits followed by "次可用".
		assertEquals(inUseOrder.get("remainTimes").getAsInt() + "次可用", row(inUse, 1, R.id.tvOrderState));
		assertEquals(endedOrder.get("placeName").getAsString(), row(ended, 1, R.id.tvPlaceName));
		assertEquals("已结束", row(ended, 1, R.id.tvOrderState));
	}

	@Test
	public void bookingIsRefusedForADisabledPlaceOrTeacher() throws Exception {
		login(1);
		JsonObject place = server.find("agencyPlaces", "placeId", "12");
		// The disabled flag is set on place 12's row and removed in finally, so later tests can
		// book place 12 again.
		place.addProperty("disabled", true);
		try {
			submit(booking(detail(12)));
			waitFor(() -> "场地被禁用，不能购买".equals(toast()));
		} finally {
			place.remove("disabled");
		}
		// Switches to teacher 4, whose account is disabled, for the second refusal.
		login(4); // teacher 4 is disabled
		submit(booking(detail(1)));
		waitFor(() -> "老师的账号限制使用，不能购买".equals(toast()));
		// A refused booking starts no screen at all.
		assertNull(nextStarted()); // no pay screen
	}
}

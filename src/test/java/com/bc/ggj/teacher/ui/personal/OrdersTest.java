/*
 * Robolectric tests on the order screens, run against one BackendServer shared by the class.
 * OrderClassActivity hosts three child lists under the ids "A", "B" and "C", reached through its
 * manager field. The tests check the tab counts, the row counts, opening an order, switching to
 * trial classes, the single-list OrderDemoActivity and how an error reply on a refresh is shown.
 */
package com.bc.ggj.teacher.ui.personal;

import static com.bc.ggj.teacher.Screens.clickItem;
import static com.bc.ggj.teacher.Screens.login;
import static com.bc.ggj.teacher.Screens.nextStarted;
import static com.bc.ggj.teacher.Screens.open;
import static com.bc.ggj.teacher.Screens.text;
import static com.bc.ggj.teacher.Screens.toast;
import static com.bc.ggj.teacher.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.bc.ggj.teacher.R;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** Orders by class type: counts, the three lists, an order's detail, an error reply. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	private static BackendServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = BackendServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/**
	 * Reads the child activity started under this id and returns its order list; the manager field
	 * is visible here because both classes share a package.
	 */
	private static ListView page(OrderClassActivity orders, String id) {
		return (ListView) orders.manager.getActivity(id).findViewById(R.id.clvOrderList);
	}

	@Test
	public void ordersAreCountedListedByClassTypeAndOpened() throws Exception {
		login(1);
		OrderClassActivity orders = open(OrderClassActivity.class, new Intent());
		// Teacher 1 has 4 orders: 3 in class and 1 ended.
		waitFor(() -> "全部(4)".equals(text(orders, R.id.tvOne)));
		assertEquals("上课中(3)", text(orders, R.id.tvTwo));
		assertEquals("已结束(1)", text(orders, R.id.tvThree));
		ListView all = page(orders, "A");
		ListView inClass = page(orders, "B");
		ListView ended = page(orders, "C");
		// Each list has 2 more rows than its tab count, the header and the footer: 4 orders give 6
		// rows, 3 give 5 and 1 gives 3.
		waitFor(() -> all.getAdapter().getCount() == 6 && inClass.getAdapter().getCount() == 5
				&& ended.getAdapter().getCount() == 3);

		// Row 1, the first order row of the ended list, is order 5.
		clickItem(ended, 1);
		Intent detail = nextStarted();
		assertEquals(5, detail.getIntExtra("orderId", 0));
		OrderInfoActivity info = open(OrderInfoActivity.class, detail);
		waitFor(() -> "暑期美术班".equals(text(info, R.id.order_info_tv_courseName)));

		orders.findViewById(R.id.tvTitleTwo).performClick(); // trial classes: none
		// With no trial-class orders, the lists keep only their header and footer rows.
		waitFor(() -> all.getAdapter().getCount() == 2 && ended.getAdapter().getCount() == 2);
	}

	@Test
	public void singleListOrderScreenListsTheOrders() throws Exception {
		// The copy is changed and inserted, leaving stored order 1 untouched.
		JsonObject trial = server.find("orders", "orderId", "1").deepCopy();
		trial.addProperty("teacherId", 4);
		trial.addProperty("classType", 2); // the screen lists trial classes
		server.insert("orders", "orderId", trial);
		login(4);
		OrderDemoActivity orders = open(OrderDemoActivity.class, new Intent());
		ListView list = (ListView) orders.findViewById(R.id.clvOrder);
		// Teacher 4's one trial order plus the header and footer rows.
		waitFor(() -> list.getAdapter().getCount() == 3);
	}

	@Test
	public void errorReplyOnAListIsShown() throws Exception {
		login(3);
		OrderClassActivity orders = open(OrderClassActivity.class, new Intent());
		ListView ended = page(orders, "C");
		// Teacher 3's ended list starts with no orders, only the two extra rows.
		waitFor(() -> ended.getAdapter().getCount() == 2);
		// the account is gone on the backend: the ended list's refresh gets -99
		server.table("teachers").remove(server.find("teachers", "teacherId", "3"));
		// A downward drag of 250 pixels, from y 50 to y 300, starts the list's pull-to-refresh.
		long t = android.os.SystemClock.uptimeMillis();
		ended.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 50, 0));
		ended.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 10, 300, 0));
		// The refresh reply for the removed account is shown as this toast.
		waitFor(() -> "服务器未知异常".equals(toast()));
	}
}

/*
 * Drives the home tab of the teacher app under Robolectric against one BackendServer started for
 * the whole class, and checks each dashboard figure against values the test computes from the
 * server's tables. Every test goes through homeTab, which logs a teacher in, opens a fresh
 * MainActivity, keeps it in main and returns the child activity registered under the tag "home". A
 * tap is followed by nextStarted to read the intent it fired, and open builds that screen when its
 * content matters. Replies from the server are awaited with waitFor instead of asserted at once.
 * When the class ends, stopServer also resets the location property and the LatXYUtil statics.
 */
package com.bc.ggj.teacher.ui.home;

import static com.bc.ggj.teacher.Screens.clickItem;
import static com.bc.ggj.teacher.Screens.login;
import static com.bc.ggj.teacher.Screens.nextStarted;
import static com.bc.ggj.teacher.Screens.open;
import static com.bc.ggj.teacher.Screens.popup;
import static com.bc.ggj.teacher.Screens.text;
import static com.bc.ggj.teacher.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.chat.chatui.activity.ChatActivity;
import com.bc.ggj.teacher.ui.MainActivity;
import com.bc.ggj.teacher.ui.course.AddOwnCourseActivity;
import com.bc.ggj.teacher.ui.course.CourseHubTest;
import com.bc.ggj.teacher.ui.course.ReleaseCourseActvity;
import com.bc.ggj.teacher.ui.personal.AccountActivity;
import com.bc.ggj.teacher.ui.personal.AddressListActivity;
import com.bc.ggj.teacher.ui.personal.AuthenActivity;
import com.bc.ggj.teacher.ui.personal.OrderClassActivity;
import com.bc.ggj.teacher.ui.personal.PersonalCenterActivity;
import com.bc.ggj.teacher.ui.personal.RecentVisitorActivity;
import com.bc.ggj.teacher.ui.place.PlaceListActivity;
import com.bc.ggj.teacher.util.LatXYUtil;
import com.bc.ggj.teacher.widget.JazzyViewPager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** The 首页 tab: ads, stats, visitors, shortcuts, and finding students. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

	/**
	 * Started once in startServer and read by every test and by the requirements helper; the
	 * tests' inserts and edits go into this same instance.
	 */
	private static BackendServer server;
	/**
	 * Reassigned by each homeTab call; shortcutsOpenTheirScreens reads its tabHost to check a tab
	 * switch that starts no activity.
	 */
	private MainActivity main;

	@BeforeClass
	public static void startServer() throws Exception {
		server = BackendServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
		System.clearProperty("ggj.location"); // the app keeps the fix in statics: start others afresh
		LatXYUtil.Lat = LatXYUtil.Long = 0;
		LatXYUtil.address = "";
	}

	/**
	 * Teacher 1 is the default owner of the dashboard; only the incomplete-profile check opens
	 * teacher 3.
	 */
	private HomeActivity homeTab() {
		return homeTab(1);
	}

	/**
	 * Logs in before the host is built, then pulls the home child out of MainActivity's local
	 * activity manager; each call replaces main with the newest host.
	 */
	private HomeActivity homeTab(int teacherId) {
		login(teacherId);
		main = open(MainActivity.class, new Intent());
		return (HomeActivity) main.getLocalActivityManager().getActivity("home");
	}

	/**
	 * Expects an explicit intent: getComponent() is null when the intent names no target class.
	 */
	private static String started(Intent intent) {
		return intent.getComponent().getClassName();
	}

	/** Data rows of a CustomListView (its adapter also holds a header and a footer). */
	private static int rows(ListView list) {
		// With header and footer both counted, an adapter count of 12 means 10 data rows, and an
		// empty list (count 2) gives 0.
		return list.getAdapter().getCount() - 2;
	}

	/**
	 * The footer is the adapter's last entry; its text tells the load-more state from the end
	 * state, and clicking it asks for the next page.
	 */
	private static TextView footer(ListView list) {
		return (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	@Test
	public void dashboardShowsAdsStatsAndVisitors() throws Exception {
		// Runs the course tests' fixture for teacher 1 before the figures are computed; the sums
		// below count only the orders CourseHubTest::paid accepts.
		CourseHubTest.unpaidAndCancelled(server, 1);
		JsonObject odd = server.find("orders", "orderId", "1").deepCopy(); // a total that "* .01" shows as 1699.6000000000001
		// The copy gets a receipt of 19960 and is inserted as another order, so the income sum
		// includes a total whose division by 100 is not exact in binary.
		odd.addProperty("receiptAmount", 19960);
		server.insert("orders", "orderId", odd);
		// A later lastVistTime puts this visitor at the front of the newest-first grid checked
		// below.
		server.find("visitors", "nickName", "访客2").addProperty("lastVistTime", 1700001000);
		HomeActivity home = homeTab();
		JazzyViewPager ads = (JazzyViewPager) home.findViewById(R.id.index_product_images_container);
		// Waits for both ad pages in the adapter and at least one page view, because the click
		// that follows looks up the view of page 0.
		waitFor(() -> ads.getAdapter().getCount() == 2 && ads.getChildCount() > 0);
		// The ad click must start AdvWebActivity with the ad's url extra, and the opened web view
		// must load exactly that url.
		ads.findViewFromObject(0).performClick();
		Intent ad = nextStarted();
		assertEquals(AdvWebActivity.class.getName(), started(ad));
		assertEquals("http://127.0.0.1/ad/1", ad.getStringExtra("url"));
		AdvWebActivity web = open(AdvWebActivity.class, ad);
		assertEquals("http://127.0.0.1/ad/1", shadowOf((WebView) web.findViewById(R.id.wvAdv)).getLastLoadedUrl());

		// distinct students of the teacher's paid orders, courses in registration, income received
		List<JsonObject> orders = server.where("orders", "teacherId", "1").stream().filter(CourseHubTest::paid)
				.collect(java.util.stream.Collectors.toList());
		// Students are counted by distinct studentId, so two paid orders of one student add only
		// 1.
		long students = orders.stream().map(o -> o.get("studentId").getAsString()).distinct().count();
		// Counts the teacher's courses whose state field is 2.
		long signingUp = server.where("courses", "teacherId", "1").stream().filter(c -> c.get("state").getAsInt() == 2).count();
		// The student count is awaited because the stats arrive with a reply; the other stats are
		// then read at once.
		waitFor(() -> (students + "位").equals(text(home, R.id.tv_studentNum)));
		assertEquals(signingUp + "个报名中", text(home, R.id.tv_InProgressCourseNum));
		// The receipts are summed as ints in cents and divided once by 100.0, so a sum of 17000 is
		// expected as "￥170.0", the way Java prints the double.
		assertEquals("￥" + orders.stream().mapToInt(o -> o.get("receiptAmount").getAsInt()).sum() / 100.0,
				text(home, R.id.tv_totalIncome));
		assertEquals(View.VISIBLE, home.findViewById(R.id.ll_1).getVisibility()); // data complete (flag 1)

		GridView visitors = (GridView) home.findViewById(R.id.gvRecent); // newest first: 访客2 came back, then 访客11…8
		// Waits for exactly five cells before the first and the last are read.
		waitFor(() -> visitors.getAdapter().getCount() == 5);
		assertEquals("访客2", text(visitors.getAdapter().getView(0, null, visitors), R.id.tvVisiorName));
		assertEquals("访客8", text(visitors.getAdapter().getView(4, null, visitors), R.id.tvVisiorName));
		// Clicking the second cell must open a chat whose userId is that visitor's chat id.
		clickItem(visitors, 1);
		Intent chat = nextStarted();
		assertEquals(ChatActivity.class.getName(), started(chat));
		assertEquals("p102", chat.getStringExtra("userId"));

		HomeActivity incomplete = homeTab(3); // flag 0: the percentage, no course, not certified
		// The stored integrityPercent is divided by 100 and multiplied back as a float, so the
		// expected text is the float form of that value followed by "%".
		float percent = server.find("teachers", "teacherId", "3").get("integrityPercent").getAsInt() / 100f;
		waitFor(() -> (100 * percent + "%").equals(text(incomplete, R.id.tv_state)));
		// Both labels are derived from the server at test time: a course of teacher 3, or an auth
		// application of teacher 3, selects the completed label.
		assertEquals(server.where("courses", "teacherId", "3").isEmpty() ? "未完善" : "已完善", text(incomplete, R.id.tv_state2));
		assertEquals(server.find("authApplies", "teacherId", "3") == null ? "未认证" : "已认证", text(incomplete, R.id.tv_state3));
	}

	@Test
	public void shortcutsOpenTheirScreens() throws Exception {
		HomeActivity home = homeTab();
		// Each pair holds a shortcut's view id and the activity its click must start; every click
		// uses up one started intent, so the order of checks matches the order of clicks.
		Object[][] shortcuts = { { R.id.ll_account, AccountActivity.class }, { R.id.home_ll_order, OrderClassActivity.class },
				{ R.id.home_ll_info, PlaceListActivity.class }, { R.id.llStudent, AddressListActivity.class },
				{ R.id.rl_authen, AuthenActivity.class }, { R.id.rl_personal, PersonalCenterActivity.class } };
		for (Object[] s : shortcuts) {
			home.findViewById((Integer) s[0]).performClick();
			assertEquals(((Class<?>) s[1]).getName(), started(nextStarted()));
		}
		Object[][] publishing = { { R.id.tvAddPublicClass, ReleaseCourseActvity.class },
				{ R.id.llAddOwnClass, AddOwnCourseActivity.class } };
		// The publishing options sit in a popup opened from home_ll_comment, so each pass opens it
		// again; choosing an option must close the popup and then start its screen.
		for (Object[] p : publishing) {
			home.findViewById(R.id.home_ll_comment).performClick();
			PopupWindow publish = popup();
			publish.getContentView().findViewById((Integer) p[0]).performClick();
			assertFalse(publish.isShowing());
			assertEquals(((Class<?>) p[1]).getName(), started(nextStarted()));
		}

		// This shortcut switches tabs inside MainActivity instead of starting an activity: the
		// current tag becomes "homeOne", and the two tab labels swap the highlight and plain
		// colours.
		home.findViewById(R.id.ll_course).performClick();
		assertEquals("homeOne", main.tabHost.getCurrentTabTag());
		assertEquals(Color.parseColor("#ff9020"), ((TextView) main.findViewById(R.id.main_tab_course)).getCurrentTextColor());
		assertEquals(Color.parseColor("#666666"), ((TextView) main.findViewById(R.id.main_tab_home)).getCurrentTextColor());
	}

	@Test
	public void recentVisitorsArePagedAndOpenTheChat() throws Exception {
		// The more-visitors link starts RecentVisitorActivity, which is built from that intent.
		homeTab().findViewById(R.id.llMoreVisitor).performClick();
		RecentVisitorActivity visitors = open(RecentVisitorActivity.class, nextStarted());
		ListView list = (ListView) visitors.findViewById(R.id.clRecentVisitor);
		// The first page holds 10 rows; the footer click loads a second page of only 2 more, after
		// which the footer shows the end text.
		waitFor(() -> rows(list) == 10);
		footer(list).performClick();
		waitFor(() -> rows(list) == 12);
		assertEquals("没有更多了", footer(list).getText().toString());
		// Position 12 is the twelfth data row, because position 0 is the header.
		assertEquals("访客0", text(list.getAdapter().getView(12, null, list), R.id.tvVisiorName)); // the oldest last
		clickItem(list, 12);
		Intent chat = nextStarted();
		assertEquals(ChatActivity.class.getName(), started(chat));
		assertEquals("p100", chat.getStringExtra("userId"));
	}

	@Test
	public void venuesAreListedNearestTheLocationFixFirst() throws Exception {
		// 0.2° of longitude east of 1号教室: at 31°N that is 0.17° of latitude, so 9号教室 is the nearest (11号 in raw degrees)
		System.setProperty("ggj.location", "31.0,121.2");
		// The property is set before the tab opens, and stopServer clears it again.
		homeTab().findViewById(R.id.home_ll_info).performClick();
		PlaceListActivity venues = open(PlaceListActivity.class, nextStarted());
		ListView list = (ListView) venues.findViewById(R.id.clvPlace);
		waitFor(() -> rows(list) == 10);
		// Position 1 is the first data row after the header, which is the nearest venue.
		assertEquals("9号教室", text(list.getAdapter().getView(1, null, list), R.id.tvName));
	}

	/**
	 * Returns only when the first page of 10 requests is shown and the footer still offers more,
	 * so every caller starts from the same known first page.
	 */
	private FindStudentActivity findStudents() throws Exception {
		homeTab().findViewById(R.id.home_ll_demand).performClick();
		FindStudentActivity find = open(FindStudentActivity.class, nextStarted());
		ListView list = (ListView) find.findViewById(R.id.clFindStudent);
		waitFor(() -> rows(list) == 10 && "点击加载更多".equals(footer(list).getText().toString()));
		return find;
	}

	/** Picks a row in the category (left, right) or age popup of the find-students screen. */
	private static void choose(FindStudentActivity find, int opener, int... picks) throws Exception {
		// The popup is fetched after the opener is clicked, so each call works on the popup that
		// call opened.
		find.findViewById(opener).performClick();
		View pop = popup().getContentView();
		// The age popup has one list and the category popup two side by side; picks[i] goes to
		// lists[i], so the category opener takes two picks (left, then right) and the age opener
		// takes one.
		int[] lists = opener == R.id.llAge ? new int[] { R.id.lvAge } : new int[] { R.id.lvleft, R.id.lvright };
		for (int i = 0; i < picks.length; i++) {
			ListView list = (ListView) pop.findViewById(lists[i]);
			int pick = picks[i];
			waitFor(() -> list.getAdapter().getCount() > pick); // the categories come with a reply
			clickItem(list, pick);
		}
	}

	/** Requirements of a category (or of a child of it) for students of at least the given age. */
	private static int requirements(String category, int age) {
		// A requirement counts when its category is the given one or a direct child of it (only
		// one _parentId level is checked) and its studentAge is at least age, so age 0 keeps every
		// age.
		int n = 0;
		for (JsonElement e : server.table("requirements")) {
			JsonObject r = e.getAsJsonObject();
			// The requirement's own category is looked up to read _parentId; a category without
			// that field matches only by its own id.
			JsonObject of = server.find("courseCategories", "courseCategoryId", r.get("courseCategoryId").getAsString());
			boolean in = r.get("courseCategoryId").getAsString().equals(category)
					|| of.has("_parentId") && of.get("_parentId").getAsString().equals(category);
			n += in && r.get("studentAge").getAsInt() >= age ? 1 : 0;
		}
		return n;
	}

	@Test
	public void requirementsAreFilteredByCategoryAndAge() throws Exception {
		FindStudentActivity find = findStudents();
		ListView list = (ListView) find.findViewById(R.id.clFindStudent);
		choose(find, R.id.llCategory, 1, 2); // 音乐 → 小提琴: no parent asks for it
		waitFor(() -> "没有更多了".equals(footer(list).getText().toString()));
		// With no match the adapter holds just the header and the footer.
		assertEquals(0, rows(list));
		assertEquals("小提琴", text(find, R.id.tvCategory));

		String piano = server.find("courseCategories", "categoryName", "钢琴").get("courseCategoryId").getAsString();
		choose(find, R.id.llCategory, 1, 1); // 音乐 → 钢琴
		// Only one page of at most 10 rows is shown, so the expected count is capped at 10.
		waitFor(() -> rows(list) == Math.min(10, requirements(piano, 0)));
		choose(find, R.id.llCategory, 1, 0); // 全部音乐: the category and its children
		String music = server.find("courseCategories", "categoryName", "音乐").get("courseCategoryId").getAsString();
		waitFor(() -> rows(list) == Math.min(10, requirements(music, 0)) && rows(list) > 0);
		choose(find, R.id.llAge, 9); // 10岁及以上
		assertEquals("10岁及以上", text(find, R.id.tvAge));
		// This check has no cap, so it relies on the age filter leaving at most one page.
		waitFor(() -> rows(list) == requirements(music, 10));
		// Position 1 is the first data row.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("家长6", text(row, R.id.tvParentName));
		assertEquals("钢琴", text(row, R.id.tvCategory));
		assertEquals("11岁", text(row, R.id.tvStudentAge));
	}

	@Test
	public void requirementsArePagedAndOneIsCalledChattedAndMapped() throws Exception {
		FindStudentActivity find = findStudents();
		ListView list = (ListView) find.findViewById(R.id.clFindStudent);
		// The second page brings the total to 12 rows and the end footer.
		footer(list).performClick();
		waitFor(() -> rows(list) == 12);
		assertEquals("没有更多了", footer(list).getText().toString());
		choose(find, R.id.llCategory, 0, 0); // 全部类型: a new first page after the ended list pages on
		// After a category is chosen, the list restarts with 10 rows and the load-more footer, and
		// a second page can load again.
		waitFor(() -> rows(list) == 10 && "点击加载更多".equals(footer(list).getText().toString()));
		footer(list).performClick();
		waitFor(() -> rows(list) == 12 && "没有更多了".equals(footer(list).getText().toString()));

		// The first data row opens the detail screen of that requirement.
		clickItem(list, 1);
		FindStudentInfoActivity info = open(FindStudentInfoActivity.class, nextStarted());
		assertEquals("家长0", text(info, R.id.tvParentName));
		assertEquals("13900000010", text(info, R.id.tvTel));
		assertEquals("文化路0号", text(info, R.id.tvHopePlace));

		// The contact button asks in a popup before dialling; confirming must start an ACTION_DIAL
		// intent for the service number and close the popup.
		info.findViewById(R.id.tvContact).performClick();
		PopupWindow call = popup();
		assertEquals("是否拨打客服电话？", text(call.getContentView(), R.id.tvTipInfo));
		call.getContentView().findViewById(R.id.tvCall).performClick();
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:000-00000000", dial.getDataString());
		assertFalse(call.isShowing());

		waitFor(() -> { // the chat user comes with the parent's reply; a tap before it opens nothing
			info.findViewById(R.id.tvChatNow).performClick();
			Intent chat = nextStarted();
			// Returning false makes waitFor repeat the tap, so the loop ends on the first tap
			// after the reply that carries the chat user.
			return chat != null && "p100".equals(chat.getStringExtra("userId"));
		});

		// The hope-place row passes its coordinates as double extras, and the map screen built
		// from that intent must show exactly one marker.
		info.findViewById(R.id.rlHopePlace).performClick();
		Intent place = nextStarted();
		assertEquals(FindStudentPlaceActivity.class.getName(), started(place));
		// A delta of 0 requires the coordinates to arrive unchanged.
		assertEquals(31.2, place.getDoubleExtra("lat", 0), 0);
		assertEquals(121.5, place.getDoubleExtra("lng", 0), 0);
		FindStudentPlaceActivity map = open(FindStudentPlaceActivity.class, place);
		assertEquals(1, ((com.amap.api.maps2d.MapView) map.findViewById(R.id.agency_mapview)).getMap()
				.getMapScreenMarkers().size());
	}
}

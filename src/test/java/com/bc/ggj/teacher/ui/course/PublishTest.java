/*
 * Robolectric tests that drive the course-publishing screens one by one against a BackendServer
 * shared by the class. A child screen is opened from the IntentForResult its parent started,
 * filled in, and its result handed back with deliver(parent, request, child). fillStepOne fills
 * the course details. fillStepTwoOwnPlace and buySite each take step 2 one way, and the tests then
 * submit and check the newest row of the courses table. Weekdays and dates are worked out from
 * today's calendar, so the assertions hold on any day. The screens also write app-wide static
 * state in Constant (addressType, courseSchedulesList), which stopServer resets.
 */
package com.bc.ggj.teacher.ui.course;

import static com.bc.ggj.teacher.Screens.chooseAlertItem;
import static com.bc.ggj.teacher.Screens.clickItem;
import static com.bc.ggj.teacher.Screens.deliver;
import static com.bc.ggj.teacher.Screens.login;
import static com.bc.ggj.teacher.Screens.nextStarted;
import static com.bc.ggj.teacher.Screens.open;
import static com.bc.ggj.teacher.Screens.popup;
import static com.bc.ggj.teacher.Screens.text;
import static com.bc.ggj.teacher.Screens.toast;
import static com.bc.ggj.teacher.Screens.type;
import static com.bc.ggj.teacher.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.Constant;
import com.bc.ggj.teacher.model.AgencyPlace;
import com.bc.ggj.teacher.model.CourseSchedules;
import com.bc.ggj.teacher.ui.personal.PlaceActivity;
import com.bc.ggj.teacher.ui.place.PlaceAlbumActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import backend.BackendServer;

/** Publishing a face-to-face course (own place or bought site) and creating a one-to-one course. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

	private static BackendServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = BackendServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
		Constant.addressType = 2; // the app keeps the last site choice in a static: start others afresh
	}

	private static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	private static JsonObject lastCourse() {
		// The newest course, since the tests read the last element of the table as the one just
		// published.
		return server.table("courses").get(server.table("courses").size() - 1).getAsJsonObject();
	}

	/** Today's weekday as the screens write it (一 … 日). */
	private static String today() {
		// DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday); minus 1 indexes a string that starts at 日.
		// Wednesday is 4, giving index 3, "三".
		return "日一二三四五六".substring(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1).substring(0, 1);
	}

	/** Step 1: the course's details, through CourseAddActivity as the release screen opens it. */
	private static void fillStepOne(ReleaseCourseActvity release, String price) throws Exception {
		release.findViewById(R.id.rlStep1).performClick();
		IntentForResult step1 = shadowOf(release).getNextStartedActivityForResult();
		CourseAddActivity add = open(CourseAddActivity.class, step1.intent);
		// Categories must be loaded before the type picker is opened.
		waitFor(() -> server.table("courseCategories").size() > 0);
		add.findViewById(R.id.tvCourseType).performClick();
		// A single pass through waitFor before the picker's popup is read.
		waitFor(() -> true);
		popup().getContentView().findViewById(R.id.tvSure).performClick();
		type(root(add), R.id.etCourseName, "钢琴启蒙");
		type(root(add), R.id.etCoursePrice, price);
		type(root(add), R.id.etCourseTime, "45");
		type(root(add), R.id.etStudentNum, "6");
		type(root(add), R.id.etStudentLessNum, "6");
		// Confirming without a description is refused; the step continues by filling one in.
		add.findViewById(R.id.illustrate).performClick();
		assertEquals("请填写课程描述", toast());

		add.findViewById(R.id.tvCourseDescription).performClick();
		IntentForResult edit = shadowOf(add).getNextStartedActivityForResult();
		MutipleLineEditActivity editor = open(MutipleLineEditActivity.class, edit.intent);
		type(root(editor), R.id.edit, "从零开始学钢琴");
		editor.findViewById(R.id.illustrate).performClick();
		// Hands the editor's result back to the course screen, as the system would.
		deliver(add, edit, editor);

		add.findViewById(R.id.rlAddressDetail).performClick();
		IntentForResult map = shadowOf(add).getNextStartedActivityForResult();
		PlaceActivity place = open(PlaceActivity.class, map.intent);
		((com.amap.api.maps2d.MapView) place.findViewById(R.id.place_mapview)).getMap()
				.click(new com.amap.api.maps2d.model.LatLng(31.2, 121.5));
		waitFor(() -> text(place, R.id.tv_address).length() > 0);
		place.findViewById(R.id.illustrate).performClick();
		deliver(add, map, place);

		add.findViewById(R.id.rlOutRule).performClick();
		IntentForResult rule = shadowOf(add).getNextStartedActivityForResult();
		OutRuleActivity outRule = open(OutRuleActivity.class, rule.intent);
		// This rule is the one CourseDetailActivity later shows as 随时可退，按剩余课时退款.
		outRule.findViewById(R.id.llOne).performClick();
		outRule.findViewById(R.id.tvCommit).performClick();
		deliver(add, rule, outRule);

		add.findViewById(R.id.illustrate).performClick();
		// Only after every sub-screen has delivered is step 1 itself returned to the release
		// screen.
		deliver(release, step1, add);
		assertEquals("钢琴启蒙", text(release, R.id.tvCourseName));
	}

	/** Step 2 with a place of one's own: start today, 10 lessons, today's weekday at 09:00. */
	private static void fillStepTwoOwnPlace(ReleaseCourseActvity release) throws Exception {
		release.findViewById(R.id.rlStep2).performClick();
		// Item 1 of the chooser takes one's own place; buySite takes item 0, the bought site.
		chooseAlertItem(1);
		IntentForResult step2 = shadowOf(release).getNextStartedActivityForResult();
		ArrangeAddressTimeActivity arrange = open(ArrangeAddressTimeActivity.class, step2.intent);
		arrange.findViewById(R.id.rlStartTime).performClick();
		// Confirming the untouched date picker keeps its default, today, as the weekday check
		// shows.
		popup().getContentView().findViewById(R.id.date_sure).performClick();
		assertTrue(text(arrange, R.id.tvStartTime).endsWith("周" + today()));

		arrange.findViewById(R.id.llAdd).performClick();
		IntentForResult slot = shadowOf(arrange).getNextStartedActivityForResult();
		ArrangeAddressDetailActivity detail = open(ArrangeAddressDetailActivity.class, slot.intent);
		detail.findViewById(R.id.rlWeek).performClick();
		// This list runs Monday first, unlike today()'s Sunday-first string: Sunday's 日 is item 6
		// here.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem("一二三四五六日".indexOf(today()));
		detail.findViewById(R.id.rlTime).performClick();
		popup().getContentView().findViewById(R.id.time_sure).performClick();
		assertEquals("09:00", text(detail, R.id.tvTime));
		detail.findViewById(R.id.btnSave).performClick();
		deliver(arrange, slot, detail);

		type(root(arrange), R.id.etCourseNum, "10");
		arrange.findViewById(R.id.illustrate).performClick();
		deliver(release, step2, arrange);
	}

	@Test
	public void courseIsPublishedWithItsOwnPlace() throws Exception {
		login(1);
		ReleaseCourseActvity release = open(ReleaseCourseActvity.class, new Intent());
		release.findViewById(R.id.rlStep2).performClick();
		// Step 2 stays shut until step 1 is filled.
		assertEquals("请先填写资料", toast());

		fillStepOne(release, "10");
		fillStepTwoOwnPlace(release);
		assertEquals("10节", text(release, R.id.tvCourseNum));
		// Back needs both the down and up events before the confirm dialog appears.
		release.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		release.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(release.isFinishing()); // Back asks first; 否 keeps what was entered
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
		release.findViewById(R.id.btnSubmit).performClick();
		// A price of 10 from step 1 is refused against the 150 floor. The 150 typed next passes
		// and is stored as lessonPrice 15000, a hundred times the typed amount.
		assertEquals("课程总价不能小于150元", toast());

		// Editing reopens CourseAddActivity with step 1's values already filled in.
		release.findViewById(R.id.tvEdit).performClick();
		IntentForResult edit = shadowOf(release).getNextStartedActivityForResult();
		CourseAddActivity add = open(CourseAddActivity.class, edit.intent);
		assertEquals("钢琴启蒙", text(add, R.id.etCourseName));
		type(root(add), R.id.etCoursePrice, "150");
		add.findViewById(R.id.illustrate).performClick();
		deliver(release, edit, add);
		release.findViewById(R.id.btnSubmit).performClick();
		waitFor(() -> release.isFinishing());
		JsonObject course = lastCourse();
		assertEquals(15000, course.get("lessonPrice").getAsInt());
		assertEquals(10, course.get("lessonNum").getAsInt());
		assertEquals(today(), course.getAsJsonArray("courseSchedules").get(0).getAsJsonObject().get("weekday").getAsString());
		assertEquals("31.200000,121.500000", course.get("agencyAddress").getAsString());
	}

	/**
	 * Sunday first, so DAY indexes it directly.
	 */
	private static final int[] DAY_TABS = { R.id.tvSunday, R.id.tvMonday, R.id.tvTuesday, R.id.tvWednesday,
			R.id.tvThursday, R.id.tvFriday, R.id.tvSaturday };

	/** Tomorrow's weekday (0 is 日): the week grid's tab for it shows a date of this week that is not today. */
	private static final int DAY = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) % 7;

	/** The date of weekday DAY in week w, counted from this week (Sunday first), as the grid writes it. */
	private static String gridDate(int w) {
		Calendar date = Calendar.getInstance();
		// Shifts by DAY + 1 − today's weekday. Today Monday (2): DAY 2, shift 1, tomorrow. Today
		// Saturday (7): DAY 0, shift −6, this week's Sunday. Each w adds a week.
		date.add(Calendar.DATE, DAY + 1 - date.get(Calendar.DAY_OF_WEEK) + 7 * w);
		return new java.text.SimpleDateFormat("yyyy-MM-dd").format(date.getTime());
	}

	private static void booked(int placeId, String date, int hour) {
		JsonObject booking = new JsonObject();
		booking.addProperty("placeId", placeId);
		booking.addProperty("date", date);
		booking.addProperty("hour", hour);
		// Written straight into the bookings table, outside the app: the room hour counts as taken
		// by someone else.
		server.table("placeBookings").add(booking);
	}

	/** Step 2 with a bought site: the chooser's first item, as the release screen asks for it. */
	private static IntentForResult buySite(ReleaseCourseActvity release) throws Exception {
		fillStepOne(release, "150");
		release.findViewById(R.id.rlStep2).performClick();
		chooseAlertItem(0);
		return shadowOf(release).getNextStartedActivityForResult();
	}

	@Test
	public void courseIsPublishedWithABoughtSite() throws Exception {
		login(1);
		ReleaseCourseActvity release = open(ReleaseCourseActvity.class, new Intent());
		IntentForResult bought = buySite(release);
		BuySiteActivity buy = open(BuySiteActivity.class, bought.intent);
		ListView types = (ListView) buy.findViewById(R.id.lvPlaceType);
		// Two place types; the first leads to the room list.
		waitFor(() -> types.getAdapter().getCount() == 2);
		clickItem(types, 0);

		SelectRoomActivity rooms = open(SelectRoomActivity.class, nextStarted());
		ListView list = (ListView) rooms.findViewById(R.id.clvAgencyPlaces);
		waitFor(() -> list.getAdapter().getCount() == 8); // 6 rooms with the list's header and footer
		rooms.findViewById(R.id.llPrice).performClick(); // dearest first
		waitFor(() -> list.getAdapter().getCount() == 8
				&& "11号教室".equals(text(list.getAdapter().getView(1, null, list), R.id.tvPlaceName)));
		rooms.findViewById(R.id.tvScreening).performClick();
		// The big-room filter leaves 2 rooms, so 4 rows with header and footer.
		popup().getContentView().findViewById(R.id.btnBig).performClick();
		popup().getContentView().findViewById(R.id.btnSure).performClick();
		waitFor(() -> list.getAdapter().getCount() == 4);
		assertEquals("7号教室", text(list.getAdapter().getView(1, null, list), R.id.tvPlaceName));

		// Room 7 is the first row after filtering and the room picked next.
		booked(7, gridDate(0), 8); // taken by someone at 08:00 on the weekday chosen below
		clickItem(list, 1);
		Intent room = nextStarted();
		SiteStateActivity grid = open(SiteStateActivity.class, room);
		AbsListView states = (AbsListView) grid.findViewById(R.id.gvState);
		// Cells are row × 25 + column, with row 0 at 08:00 and columns counting weeks, as the
		// indexes below show. 2 × 25 is 10:00 in the first week, 3 × 25 + 2 is 11:00 in the third.
		// Item 1 is free and 2 is taken.
		waitFor(() -> states.getAdapter().getCount() == 14 * 25);
		assertEquals(1, states.getAdapter().getItem(0)); // today's 08:00
		grid.findViewById(DAY_TABS[DAY]).performClick();
		// On tomorrow's tab, the booking above shows as taken in cell 0.
		waitFor(() -> Integer.valueOf(2).equals(states.getAdapter().getItem(0)));
		clickItem(states, 0); // taken: nothing happens
		clickItem(states, 2 * 25); // 10:00 in the first week, for 2 hours × 3 weeks
		// One tap on btnPlus1 and two on btnPlus2 take 1 hour × 1 week to 2 hours × 3 weeks: 6
		// lessons, ending at gridDate(2).
		popup().getContentView().findViewById(R.id.btnPlus1).performClick();
		popup().getContentView().findViewById(R.id.btnPlus2).performClick();
		popup().getContentView().findViewById(R.id.btnPlus2).performClick();
		popup().getContentView().findViewById(R.id.btnSchedule).performClick();
		// The popup writes the chosen schedule into the static Constant.courseSchedulesList rather
		// than into an Intent.
		CourseSchedules chosen = Constant.courseSchedulesList.get(0);
		assertEquals("日一二三四五六".substring(DAY, DAY + 1), chosen.getWeekday());
		assertEquals(gridDate(0), chosen.getStartDate());
		assertEquals(gridDate(2), chosen.getEndDate());
		assertEquals("10:00", chosen.getStartHour());
		assertEquals("6", chosen.getLessonNum());

		SiteTimeDetailActivity detail = open(SiteTimeDetailActivity.class, nextStarted());
		assertEquals("停业琴行", text(detail, R.id.tvPlaceName));
		detail.findViewById(R.id.tvRight).performClick(); // done: the whole chain closes
		assertTrue(detail.isFinishing() && grid.isFinishing() && rooms.isFinishing() && buy.isFinishing());
		// Only buy's result reaches the release screen; the closed screens between return nothing
		// through deliver here.
		deliver(release, bought, buy);
		assertEquals("停业琴行", text(release, R.id.tvAgencyName));
		assertEquals(gridDate(0), text(release, R.id.tvStartTime));
		assertEquals("6节", text(release, R.id.tvCourseNum));
		release.findViewById(R.id.btnSubmit).performClick();
		waitFor(() -> release.isFinishing());
		JsonObject course = lastCourse();
		assertEquals("钢琴启蒙", course.get("courseName").getAsString());
		assertEquals(6, course.get("lessonNum").getAsInt());
		assertEquals(gridDate(0), course.get("courseStartDate").getAsString());
		assertEquals(2, course.get("agencyId").getAsInt());
		assertEquals(7, course.getAsJsonArray("courseSchedules").get(0).getAsJsonObject().get("roomId").getAsInt());

		// Reuses CourseTabTest's login and tab; the new course should now head the all-courses
		// list.
		ListView all = (ListView) CourseTabTest.courseTab().manager.getActivity("A").findViewById(R.id.clvCourse);
		waitFor(() -> all.getAdapter().getCount() > 2
				&& "钢琴启蒙".equals(text(all.getAdapter().getView(1, null, all), R.id.tvCourseName)));
		clickItem(all, 1); // its detail: the refund rule of step 1, and the bought room where it is held
		CourseDetailActivity shown = open(CourseDetailActivity.class, nextStarted());
		JsonObject seven = server.find("agencyPlaces", "placeId", "7");
		waitFor(() -> seven.get("placeName").getAsString().equals(text(shown, R.id.tvPlace)));
		assertEquals("随时可退，按剩余课时退款", text(shown, R.id.tvRuleInfo));
		assertEquals(seven.get("agencyName").getAsString(), text(shown, R.id.tvAgencyName));
		assertEquals(seven.get("agencyAddress").getAsString(), text(shown, R.id.class_address_content));
		assertEquals(seven.get("placeName"), course.getAsJsonArray("courseSchedules").get(0).getAsJsonObject().get("roomName"));
		// Reopens the grid with the same room Intent; the hours the course bought must now read as
		// taken.
		SiteStateActivity again = open(SiteStateActivity.class, room);
		AbsListView taken = (AbsListView) again.findViewById(R.id.gvState);
		waitFor(() -> taken.getAdapter().getCount() == 14 * 25);
		again.findViewById(DAY_TABS[DAY]).performClick();
		waitFor(() -> Integer.valueOf(2).equals(taken.getAdapter().getItem(2 * 25)));
		assertEquals(2, taken.getAdapter().getItem(3 * 25 + 2)); // 11:00 in the third week
		assertEquals(1, taken.getAdapter().getItem(2 * 25 + 3)); // the fourth week is free
		assertEquals(1, taken.getAdapter().getItem(4 * 25)); // 12:00 is free
	}

	/** A release screen whose step 2 holds room 3 at 09:00 (1 hour × 1 week), scheduled that many times. */
	private static ReleaseCourseActvity roomThreeAtNine(int times) throws Exception {
		login(1);
		ReleaseCourseActvity release = open(ReleaseCourseActvity.class, new Intent());
		IntentForResult bought = buySite(release);
		BuySiteActivity buy = open(BuySiteActivity.class, bought.intent);
		// Opens the grid for room 3 directly from its server row converted by Gson, skipping the
		// room list.
		AgencyPlace place = new Gson().fromJson(server.find("agencyPlaces", "placeId", "3"), AgencyPlace.class);
		SiteStateActivity grid = open(SiteStateActivity.class, new Intent().putExtra("agencyPlace", place));
		AbsListView states = (AbsListView) grid.findViewById(R.id.gvState);
		waitFor(() -> states.getAdapter().getCount() == 14 * 25);
		grid.findViewById(DAY_TABS[DAY]).performClick();
		for (int i = 0; i < times; i++) {
			// Cell 25 is 09:00 in the first week; each pass schedules that same hour once more.
			clickItem(states, 25);
			popup().getContentView().findViewById(R.id.btnSchedule).performClick();
		}
		open(SiteTimeDetailActivity.class, nextStarted()).findViewById(R.id.tvRight).performClick();
		deliver(release, bought, buy);
		return release;
	}

	@Test
	public void siteTakenMeanwhileOrTwiceIsRefused() throws Exception {
		// Taken first, so it can show the refused submit adds no booking.
		int bookings = server.table("placeBookings").size();
		ReleaseCourseActvity twice = roomThreeAtNine(2); // two schedules on one room hour
		twice.findViewById(R.id.btnSubmit).performClick();
		waitFor(() -> "租用的场地已被他人占用或不可用".equals(toast()));
		assertEquals(bookings, server.table("placeBookings").size());

		// Clears the toast just seen, so the next wait needs a fresh one.
		ShadowToast.reset();
		ReleaseCourseActvity release = roomThreeAtNine(1);
		// Booked after the hour was chosen but before submit, so only the server's check can catch
		// it.
		booked(3, gridDate(0), 9); // meanwhile someone else books that hour
		release.findViewById(R.id.btnSubmit).performClick();
		waitFor(() -> "租用的场地已被他人占用或不可用".equals(toast()));
		assertFalse(release.isFinishing());
	}

	@Test
	public void oneToOneCourseIsCreated() throws Exception {
		login(1);
		AddOwnCourseActivity own = open(AddOwnCourseActivity.class, new Intent());
		// Save checks the name first, then the schedule frequency.
		own.findViewById(R.id.tvSave).performClick();
		assertEquals("请输入课程名称", toast());
		type(root(own), R.id.etCourseName, "一对一声乐");
		type(root(own), R.id.etLessonNum, "8");
		own.findViewById(R.id.llStartTime).performClick();
		// Confirms the date picker's default.
		popup().getContentView().findViewById(R.id.date_sure).performClick();
		own.findViewById(R.id.tvSave).performClick();
		assertEquals("请设置上课频率", toast());

		own.findViewById(R.id.llAdd).performClick();
		IntentForResult slot = shadowOf(own).getNextStartedActivityForResult();
		ArrangeAddressDetailActivity detail = open(ArrangeAddressDetailActivity.class, slot.intent);
		detail.findViewById(R.id.rlWeek).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem("一二三四五六日".indexOf(today()));
		detail.findViewById(R.id.rlTime).performClick();
		popup().getContentView().findViewById(R.id.time_sure).performClick();
		detail.findViewById(R.id.btnSave).performClick();
		deliver(own, slot, detail);

		own.findViewById(R.id.tvSave).performClick();
		waitFor(() -> own.isFinishing());
		// RESULT_OK is what CourseTabTest's tab reacts to after asking for this screen.
		assertEquals(Activity.RESULT_OK, shadowOf(own).getResultCode());
		JsonObject course = server.find("courses", "courseName", "一对一声乐");
		assertEquals(8, course.get("lessonNum").getAsInt());
		assertEquals(4, course.get("classType").getAsInt());
	}

	@Test
	public void agencyClassroomIsPicked() throws Exception {
		login(1);
		CourseAddActivity add = open(CourseAddActivity.class, new Intent().putExtra("isAdd", true));
		add.findViewById(R.id.tvCourseType).performClick();
		popup().getContentView().findViewById(R.id.tvSure).performClick();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		// The first Back only closes the type picker.
		add.onKeyUp(KeyEvent.KEYCODE_BACK, back);
		assertFalse(add.onKeyUp(KeyEvent.KEYCODE_BACK, back)); // the picker is gone: Back leaves
		add.findViewById(R.id.llAgencyCode).performClick();
		View search = popup().getContentView();
		// An unknown code and a disabled agency each get their own toast before a valid code fills
		// in the agency name.
		type(search, R.id.et_agencyCode, "A9999");
		search.findViewById(R.id.ll_sure).performClick();
		waitFor(() -> "机构ID错误，请重新输入".equals(toast()));
		type(search, R.id.et_agencyCode, "A2002");
		search.findViewById(R.id.ll_sure).performClick();
		waitFor(() -> "此机构已被禁用".equals(toast()));
		type(search, R.id.et_agencyCode, "A1001");
		search.findViewById(R.id.ll_sure).performClick();
		waitFor(() -> "阳光艺术中心".equals(text(add, R.id.tvAgencyCode)));

		add.findViewById(R.id.rlClassRoom).performClick();
		IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
		PlaceListActivity rooms = open(PlaceListActivity.class, pick.intent);
		ListView list = (ListView) rooms.findViewById(R.id.clvPlace);
		waitFor(() -> list.getAdapter().getCount() == 5); // 3 rooms with the list's header and footer
		clickItem(list, 1);
		IntentForResult detailRequest = shadowOf(rooms).getNextStartedActivityForResult();
		PlaceDetailActivity detail = open(PlaceDetailActivity.class, detailRequest.intent);
		waitFor(() -> "1号教室".equals(text(detail, R.id.tvPlaceName)));

		detail.findViewById(R.id.llImg).performClick();
		PlaceAlbumActivity album = open(PlaceAlbumActivity.class, nextStarted());
		AbsListView pics = ((com.handmark.pulltorefresh.library.PullToRefreshGridView) album
				.findViewById(R.id.gvPhoto)).getRefreshableView();
		waitFor(() -> pics.getAdapter().getCount() == 3);

		// Results go back innermost first: the detail to the room list, then the room list to the
		// course screen.
		detail.findViewById(R.id.btnSure).performClick();
		deliver(rooms, detailRequest, detail);
		deliver(add, pick, rooms);
		assertEquals("1号教室", text(add, R.id.tvPlace));
	}
}

/*
 * Robolectric tests that drive the teacher's course screens against one BackendServer, which is
 * started for the whole class. Each test logs in through detail(), clicks views and then compares
 * the shown text with values computed from the server's tables, so expected numbers follow the
 * seeded data. A screen that returns a result is opened from the recorded started intent, and
 * deliver is then called with the request to send its result back to the caller. The static
 * helpers signedUp, paid, unpaidAndCancelled and lessonsCalled build or read those records and are
 * visible outside this class.
 */
package com.bc.ggj.teacher.ui.course;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.chat.chatui.activity.ChatActivity;
import com.bc.ggj.teacher.ui.lesson.NamedActivity;
import com.bc.ggj.teacher.ui.personal.OrderInfoActivity;
import com.google.gson.JsonObject;

import kankan.wheel.widget.WheelView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The course hub: detail, edit/copy, adjusting a lesson, roll call, notices, students, comments. */
@RunWith(RobolectricTestRunner.class)
public class CourseHubTest {

	/**
	 * One server is shared by every test, so records that one test inserts or changes are still
	 * there for later tests. JUnit does not guarantee the order in which tests run.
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

	/**
	 * Logs in as account 1 each time, then opens a fresh detail screen with the course id passed
	 * as a String extra under "courseid".
	 */
	private static CourseDetailActivity detail(String courseId) {
		login(1);
		return open(CourseDetailActivity.class, new Intent().putExtra("courseid", courseId));
	}

	@Test
	public void detailIsShownEditedAndCopied() throws Exception {
		// The server holds no course "99", so the screen only reports this with a toast.
		detail("99");
		waitFor(() -> "此课程不存在".equals(toast()));
		CourseDetailActivity inClass = detail("1");
		waitFor(() -> "少儿钢琴入门".equals(text(inClass, R.id.course_name)));
		// The expected count comes from the server: orders of course 1 whose state lies in the
		// paid range.
		assertEquals(signedUp(server, "1") + "人", text(inClass, R.id.tvBaomingNum));
		assertEquals(server.where("evaluations", "courseId", "1").size() + "条", text(inClass, R.id.tvCommentNum));
		inClass.findViewById(R.id.llEdit).performClick();
		// Course 1 already has paid sign-ups, so editing is refused.
		assertEquals("已有人报名，不可以编辑", toast());

		// the edit adds a Monday 09:00 slot and makes it 10 lessons: the total and schedule follow
		CourseDetailActivity signingUp = detail("2");
		waitFor(() -> "素描基础".equals(text(signingUp, R.id.course_name)));
		// The course's first seeded schedule is read before the edit, so the expected schedule
		// text can be built from it afterwards.
		JsonObject seeded = server.find("courses", "courseId", "2").getAsJsonArray("courseSchedules").get(0).getAsJsonObject();
		signingUp.findViewById(R.id.llEdit).performClick();
		CourseUpdateActvity edit = open(CourseUpdateActvity.class, nextStarted());
		edit.findViewById(R.id.rlStep2).performClick();
		// The request is kept so the arrange screen's result can be delivered back to the edit
		// screen later.
		IntentForResult step2 = shadowOf(edit).getNextStartedActivityForResult();
		ArrangeAddressTimeActivity arrange = open(ArrangeAddressTimeActivity.class, step2.intent);
		arrange.findViewById(R.id.llAdd).performClick();
		IntentForResult slot = shadowOf(arrange).getNextStartedActivityForResult();
		ArrangeAddressDetailActivity monday = open(ArrangeAddressDetailActivity.class, slot.intent);
		monday.findViewById(R.id.rlWeek).performClick();
		// Item 0 of the weekday dialog gives the Monday that appears as "每周一" in the schedule
		// asserted below.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		monday.findViewById(R.id.rlTime).performClick();
		popup().getContentView().findViewById(R.id.time_sure).performClick();
		// The chosen time is read back, so the expected schedule does not depend on the time
		// wheel's default.
		String time = text(monday, R.id.tvTime);
		monday.findViewById(R.id.btnSave).performClick();
		deliver(arrange, slot, monday);
		// Sets the lesson count to 10; the expected total below is derived from this count.
		type(arrange.getWindow().getDecorView(), R.id.etCourseNum, "10");
		arrange.findViewById(R.id.illustrate).performClick();
		deliver(edit, step2, arrange);
		edit.findViewById(R.id.btnSubmit).performClick();
		waitFor(() -> "发课成功".equals(toast()) && edit.isFinishing());
		// The edit updates the course in place, so there is still exactly one course with this
		// name.
		assertEquals(1, server.where("courses", "courseName", "素描基础").size());
		CourseDetailActivity edited = detail("2");
		int price = server.find("courses", "courseId", "2").get("lessonPrice").getAsInt();
		// lessonPrice is scaled by 0.01 here. For example, a lessonPrice of 15000 gives
		// 15000*10*0.01 = 1500.0, shown as "¥1500.00元".
		waitFor(() -> String.format("¥%.2f元", price * 10 * 0.01).equals(text(edited, R.id.total_price)));
		// The schedule text ends with the seeded slot, then the added Monday slot, each on its own
		// line as "每周" + weekday + " " + start.
		assertTrue(text(edited, R.id.class_time_week).endsWith("\n每周" + seeded.get("weekday").getAsString() + " "
				+ seeded.get("startHour").getAsString() + "\n每周一 " + time));

		edited.findViewById(R.id.llCopy).performClick();
		CourseUpdateActvity copy = open(CourseUpdateActvity.class, nextStarted());
		copy.findViewById(R.id.btnSubmit).performClick();
		waitFor(() -> copy.isFinishing());
		// Submitting the copy unchanged creates a second course with the same name.
		assertEquals(2, server.where("courses", "courseName", "素描基础").size());

		// a parent signs up (in the parents' app): the course shows it and may no longer be edited
		JsonObject order = new JsonObject();
		// State 2 lies in the paid range 2..4, so signedUp counts this order.
		order.addProperty("courseId", 2);
		order.addProperty("teacherId", 1);
		order.addProperty("studentId", 1);
		order.addProperty("state", 2);
		server.insert("orders", "orderId", order);
		CourseDetailActivity signedUp = detail("2");
		waitFor(() -> (signedUp(server, "2") + "人").equals(text(signedUp, R.id.tvBaomingNum)));
		signedUp.findViewById(R.id.llEdit).performClick();
		assertEquals("已有人报名，不可以编辑", toast());
	}

	/** Students signed up and paid (orders in class, to rate or rated). */
	static long signedUp(BackendServer server, String courseId) {
		// Counts only the course's orders that paid() accepts; unpaid and cancelled orders are not
		// counted.
		return server.where("orders", "courseId", courseId).stream().filter(CourseHubTest::paid).count();
	}

	public static boolean paid(JsonObject order) {
		// Orders in states 2 to 4 inclusive count as paid; states 1 and 9, used in
		// unpaidAndCancelled, fall outside the range.
		return order.get("state").getAsInt() >= 2 && order.get("state").getAsInt() <= 4;
	}

	/** In the parents' app, 小丽's parent leaves an order of the course unpaid and 小强's cancels one. */
	public static void unpaidAndCancelled(BackendServer server, int courseId) {
		// State 1 goes to student 4 with parent 103, and state 9 goes to student 5 with parent
		// 104. Neither state counts as paid.
		for (int state : new int[] { 1, 9 }) {
			JsonObject order = new JsonObject();
			order.addProperty("courseId", courseId);
			order.addProperty("teacherId", 1);
			order.addProperty("studentId", state == 1 ? 4 : 5);
			order.addProperty("parentId", state == 1 ? 103 : 104);
			order.addProperty("classType", 1);
			order.addProperty("state", state);
			order.addProperty("receiptAmount", 30000);
			server.insert("orders", "orderId", order);
		}
	}

	/** The course's text on its detail: "已上N节/共M节" from its lessons called. */
	static String lessonsCalled(BackendServer server, String courseId) {
		// For example, 2 lessons with isCallRoll 1 and a lessonNum of 10 give "已上2节/共10节".
		return "已上" + server.where("lessons", "courseId", courseId).stream().filter(l -> l.get("isCallRoll").getAsInt() == 1)
				.count() + "节/共" + server.find("courses", "courseId", courseId).get("lessonNum").getAsInt() + "节";
	}

	/** Picks a date in the adjust screen's wheels: years from this year on, months and days from 1. */
	private static void pickDate(AdjustLessonActivity adjust, int yearIndex, int month, int day) {
		// Opens the date popup; its year, month and day wheels are set and then confirmed with
		// date_sure.
		adjust.findViewById(R.id.llLessonDate).performClick();
		View wheels = popup().getContentView();
		((WheelView) wheels.findViewById(R.id.year)).setCurrentItem(yearIndex);
		((WheelView) wheels.findViewById(R.id.month)).setCurrentItem(month - 1);
		((WheelView) wheels.findViewById(R.id.day)).setCurrentItem(day - 1);
		wheels.findViewById(R.id.date_sure).performClick();
	}

	@Test
	public void lessonIsAdjusted() throws Exception {
		CourseDetailActivity course = detail("1");
		waitFor(() -> "少儿钢琴入门".equals(text(course, R.id.course_name)));
		course.findViewById(R.id.llChange).performClick();
		ChooseCourseLessonActivity choose = open(ChooseCourseLessonActivity.class, nextStarted());
		ListView lessons = (ListView) choose.findViewById(R.id.clvCourseLesson);
		// The header and footer rows are counted in the adapter, so the list holds 5 rows here.
		waitFor(() -> lessons.getAdapter().getCount() == 5); // 3 uncalled lessons, header, footer
		// Row 0 is the header, so row 2 is the second lesson that has not been called yet.
		clickItem(lessons, 2); // 2027-01-09
		AdjustLessonActivity adjust = open(AdjustLessonActivity.class, nextStarted());
		waitFor(() -> text(adjust, R.id.tvOldTime).startsWith("2027-01-09"));

		adjust.findViewById(R.id.tvSureAdjust).performClick();
		// Confirming before any date is picked is refused.
		assertEquals("请选择上课日期", toast());
		pickDate(adjust, 0, 1, 1); // 1 January of this year: already past
		adjust.findViewById(R.id.llLessonTime).performClick();
		popup().getContentView().findViewById(R.id.time_sure).performClick();
		adjust.findViewById(R.id.tvSureAdjust).performClick();
		assertEquals("新上课时间不能早于今天", toast());

		// Year index 1 is next year.
		pickDate(adjust, 1, 1, 16); // the next lesson's day and hour
		adjust.findViewById(R.id.tvSureAdjust).performClick();
		waitFor(() -> "调课的日期已经安排过课程了".equals(toast()));
		pickDate(adjust, 1, 1, 23);
		adjust.findViewById(R.id.tvSureAdjust).performClick();
		waitFor(() -> "调课成功".equals(toast()));
		// A successful adjustment closes both the lesson chooser and the adjust screen.
		assertTrue(choose.isFinishing() && adjust.isFinishing());
		// Lesson 3 was the lesson listed on 2027-01-09, and it now carries the new day.
		assertEquals("2027-01-23", server.find("lessons", "lessonId", "3").get("day").getAsString());

		// an order of the course lists its lessons from the store, the moved one last
		String orderId = server.where("calendars", "courseDay", "2027-01-23").get(0).get("orderId").getAsString();
		OrderInfoActivity order = open(OrderInfoActivity.class, new Intent().putExtra("orderId", Integer.parseInt(orderId)));
		ListView rows = (ListView) order.findViewById(R.id.order_info_list);
		int n = server.where("calendars", "orderId", orderId).size();
		waitFor(() -> rows.getAdapter().getCount() == n);
		// Row n-1 is the last row, where the moved lesson appears.
		assertEquals("2027-01-23", text(rows.getAdapter().getView(n - 1, null, rows), R.id.order_ll_courseTime));

		// 小红 left out: 小明 and 小刚 move to a new lesson, 小红 keeps the old one
		AdjustLessonActivity partial = adjustAllButTheSecond(course, 2, "2027-01-16", 30);
		waitFor(() -> partial.isFinishing());
		// The original lesson keeps its day; only the moved students' calendar entries change.
		assertEquals("2027-01-16", server.find("lessons", "lessonId", "4").get("day").getAsString());
		assertEquals("[2]", students(server.where("calendars", "courseDay", "2027-01-16")));
		assertEquals("[1, 3]", students(server.where("calendars", "courseDay", "2027-01-30")));
		// The moved students get exactly one lesson on the new day.
		assertEquals(1, server.where("lessons", "day", "2027-01-30").size());

		// 小明 and 小刚 of 01-23 to the lesson they are in at 01-30, or to 01-23 itself: refused, nothing moved
		for (int day : new int[] { 30, 23 }) {
			// Clears earlier toasts, so a toast left over from the previous round cannot satisfy
			// this round's wait.
			ShadowToast.reset();
			adjustAllButTheSecond(course, 3, "2027-01-23", day);
			waitFor(() -> "调课的日期已经安排过课程了".equals(toast()));
		}
		assertEquals("[1, 3]", students(server.where("calendars", "courseDay", "2027-01-30")));
		// The refusals left the 01-23 lesson's three students and its single lesson untouched.
		assertEquals("[1, 2, 3]", students(server.where("calendars", "courseDay", "2027-01-23")));
		assertEquals(1, server.where("lessons", "day", "2027-01-23").size());
	}

	/** 调课 of the lesson in a row of the course's list, for its students but the second, to 2027-01-day. */
	private static AdjustLessonActivity adjustAllButTheSecond(CourseDetailActivity course, int row, String oldDay, int day)
			throws Exception {
		course.findViewById(R.id.llChange).performClick();
		ChooseCourseLessonActivity choose = open(ChooseCourseLessonActivity.class, nextStarted());
		ListView lessons = (ListView) choose.findViewById(R.id.clvCourseLesson);
		// The list needs more than row + 1 entries, so the chosen row exists ahead of the footer.
		waitFor(() -> lessons.getAdapter().getCount() > row + 1);
		clickItem(lessons, row);
		AdjustLessonActivity partial = open(AdjustLessonActivity.class, nextStarted());
		waitFor(() -> text(partial, R.id.tvOldTime).startsWith(oldDay));
		partial.findViewById(R.id.llStudentName).performClick();
		IntentForResult pick = shadowOf(partial).getNextStartedActivityForResult();
		NoticeStudentActivity chooser = open(NoticeStudentActivity.class, pick.intent);
		// Clicking row 1 of the chooser leaves the second student out of the selection.
		clickItem((ListView) chooser.findViewById(R.id.lvNoticeStudent), 1);
		chooser.findViewById(R.id.illustrate).performClick();
		deliver(partial, pick, chooser);
		// Year index 1 with month 1 picks 2027-01-day.
		pickDate(partial, 1, 1, day);
		partial.findViewById(R.id.llLessonTime).performClick();
		popup().getContentView().findViewById(R.id.time_sure).performClick();
		partial.findViewById(R.id.tvSureAdjust).performClick();
		return partial;
	}

	/**
	 * Formats the student ids in order as List.toString, for example "[1, 3]".
	 */
	private static String students(java.util.List<JsonObject> entries) {
		return entries.stream().map(c -> c.get("studentId").getAsInt()).collect(java.util.stream.Collectors.toList()).toString();
	}

	@Test
	public void rollIsCalledAndShown() throws Exception {
		CourseDetailActivity course = detail("1");
		waitFor(() -> "少儿钢琴入门".equals(text(course, R.id.course_name)));
		String before = lessonsCalled(server, "1");
		assertEquals(before, text(course, R.id.tvLessonNum));
		course.findViewById(R.id.llNamed).performClick();
		ChooseCourseLessonActivity choose = open(ChooseCourseLessonActivity.class, nextStarted());
		ListView lessons = (ListView) choose.findViewById(R.id.clvCourseLesson);
		java.util.List<JsonObject> ofCourse = server.where("lessons", "courseId", "1");
		// The chooser lists the course's uncalled lessons plus a header and a footer row.
		waitFor(() -> lessons.getAdapter().getCount() == ofCourse.stream().filter(l -> l.get("isCallRoll").getAsInt() == 0).count() + 2);
		// Row 1 is the first uncalled lesson, shown on 2025-11-08.
		clickItem(lessons, 1); // 2025-11-08
		NamedActivity named = open(NamedActivity.class, nextStarted());
		ListView students = (ListView) named.findViewById(R.id.lvStudentName);
		waitFor(() -> students.getAdapter().getCount() == 3);
		named.findViewById(R.id.btnCall).performClick();
		// Calling the roll with no student ticked is refused.
		assertEquals("请勾选学生", toast());
		// Ticks the first and the third of the three students; the second stays unticked.
		students.getAdapter().getView(0, null, students).findViewById(R.id.ivState).performClick();
		students.getAdapter().getView(2, null, students).findViewById(R.id.ivState).performClick();
		named.findViewById(R.id.btnCall).performClick();
		waitFor(() -> "点名成功".equals(toast()));
		JsonObject lesson = server.find("lessons", "lessonId", "2");
		assertEquals(1, lesson.get("isCallRoll").getAsInt());
		CourseDetailActivity called = detail("1"); // one lesson more called
		// The reopened screen must show the recomputed text, and that text must differ from the
		// count before the call.
		waitFor(() -> lessonsCalled(server, "1").equals(text(called, R.id.tvLessonNum)) && !before.equals(lessonsCalled(server, "1")));

		// Goes back to the first detail screen, which is still open, to list every lesson of the
		// course.
		course.findViewById(R.id.llLesson).performClick();
		ClassStateActivity state = open(ClassStateActivity.class, nextStarted());
		ListView all = (ListView) state.findViewById(R.id.student_info_list);
		// Every lesson of course 1 is listed here, whether or not its roll has been called.
		waitFor(() -> all.getAdapter() != null && all.getAdapter().getCount() == ofCourse.size());
		assertEquals("已点名", text(all.getAdapter().getView(1, null, all), R.id.call_text));
		assertEquals("2025-11-08", text(all.getAdapter().getView(1, null, all), R.id.date));
		assertEquals("星期六", text(all.getAdapter().getView(1, null, all), R.id.weekday));
		clickItem(all, 1);
		StudentCallStateActivity results = open(StudentCallStateActivity.class, nextStarted());
		ListView calls = (ListView) results.findViewById(R.id.call_state_listview);
		waitFor(() -> calls.getAdapter() != null && calls.getAdapter().getCount() == 3);
		// The ticked first and third students are stored with rollCallResult 1 and the unticked
		// second with 2, joined in table order.
		assertEquals("1,2,1", server.where("calendars", "courseDay", "2025-11-08").stream()
				.map(c -> c.get("rollCallResult").getAsString()).reduce((a, b) -> a + "," + b).get());
	}

	@Test
	public void noticeIsSentListedAndOpened() throws Exception {
		CourseDetailActivity course = detail("1");
		waitFor(() -> "少儿钢琴入门".equals(text(course, R.id.course_name)));
		// Baseline count of notices, which the new notice should raise by one.
		int notices = server.where("courseMessages", "courseId", "1").size();
		assertEquals(notices + "条", text(course, R.id.tvNoticeNum));
		course.findViewById(R.id.llNotice).performClick();
		NoticeActivity notice = open(NoticeActivity.class, nextStarted());
		notice.findViewById(R.id.tvNotice).performClick();
		// Sending with no text is refused.
		assertEquals("请输入提示信息", toast());
		notice.findViewById(R.id.llNoticeStudent).performClick();
		IntentForResult choose = shadowOf(notice).getNextStartedActivityForResult();
		NoticeStudentActivity chooser = open(NoticeStudentActivity.class, choose.intent);
		ListView students = (ListView) chooser.findViewById(R.id.lvNoticeStudent);
		clickItem(students, 1); // leave out the second student
		chooser.findViewById(R.id.illustrate).performClick();
		deliver(notice, choose, chooser);
		type(notice.getWindow().getDecorView(), R.id.etNoticeInfo, "周六停课一次");
		notice.findViewById(R.id.tvNotice).performClick();
		waitFor(() -> "发布成功".equals(toast()));
		JsonObject sent = server.find("courseMessages", "content", "周六停课一次");
		// The notice names only the two students left selected; 小红 is left out.
		assertEquals("小明,小刚", sent.get("studentNames").getAsString());
		CourseDetailActivity noticed = detail("1");
		waitFor(() -> (notices + 1 + "条").equals(text(noticed, R.id.tvNoticeNum)));

		course.findViewById(R.id.llNoticeRecord).performClick();
		NoticeRecordActivity record = open(NoticeRecordActivity.class, nextStarted());
		ListView list = (ListView) record.findViewById(R.id.clvRecord);
		// The record list is expected to show 4 rows.
		waitFor(() -> list.getAdapter().getCount() == 4);
		clickItem(list, 1);
		NoticeInfoActivity info = open(NoticeInfoActivity.class, nextStarted());
		waitFor(() -> "周六停课一次".equals(text(info, R.id.tvNoticeInfo)));
	}

	@Test
	public void studentsOrderAndCommentsAreShown() throws Exception {
		// These extra orders are not paid, so the student list below must still match signedUp.
		unpaidAndCancelled(server, 1); // listed only once paid
		CourseDetailActivity course = detail("1");
		waitFor(() -> "少儿钢琴入门".equals(text(course, R.id.course_name)));
		course.findViewById(R.id.llBaoming).performClick();
		StudentInCourseActivity students = open(StudentInCourseActivity.class, nextStarted());
		ListView list = (ListView) students.findViewById(R.id.sign_success_list);
		// Paid sign-ups plus 2 rows; unpaidAndCancelled's orders are not included.
		waitFor(() -> list.getAdapter().getCount() == signedUp(server, "1") + 2);
		// Row 2 opens the order with id 2, the order of 小红.
		clickItem(list, 2);
		Intent order = nextStarted();
		assertEquals(2, order.getIntExtra("orderId", 0));
		OrderInfoActivity info = open(OrderInfoActivity.class, order);
		waitFor(() -> text(info, R.id.order_info_tv_stu_name).contains("小红"));
		info.findViewById(R.id.order_info_ll_chatonline).performClick();
		Intent chat = nextStarted();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		// The chat screen is opened for this user id.
		assertEquals("p101", chat.getStringExtra("userId"));
		// The server holds no order 99, and any non-empty toast is accepted as the error.
		open(OrderInfoActivity.class, new Intent().putExtra("orderId", 99));
		waitFor(() -> toast() != null && toast().length() > 0);

		course.findViewById(R.id.llComment).performClick();
		// The screen is built through a controller, so its pause and resume can be driven below.
		ActivityController<CourseComment> comments = Robolectric.buildActivity(CourseComment.class, nextStarted()).setup();
		ListView paged = (ListView) comments.get().findViewById(R.id.course_comment_ls);
		waitFor(() -> paged.getAdapter() != null && paged.getAdapter().getCount() == 12);
		// Pausing and resuming must not load a page again, or the count would go above 12.
		comments.pause().resume(); // coming back to the screen loads no page twice
		// Gives any repeated load time to finish before the count is checked again.
		Thread.sleep(500);
		waitFor(() -> paged.getAdapter().getCount() == 12);
	}
}

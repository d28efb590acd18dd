/*
 * Robolectric tests of the course tab, run against one BackendServer that starts before the class
 * and stops after it. Each test reaches the tab through courseTab, which logs in as teacher 1,
 * opens MainActivity, taps the course tab and takes the embedded HomeCourseManagerActivity. Tests
 * insert rows straight into the server's tables. They read counts and rows from the tab's list
 * views and set them against what those tables hold, then follow taps through the next started
 * Intent. Lists have a header and a footer, so each count is the number of courses plus 2.
 */
package com.bc.ggj.teacher.ui.course;

import static com.bc.ggj.teacher.Screens.clickItem;
import static com.bc.ggj.teacher.Screens.login;
import static com.bc.ggj.teacher.Screens.nextStarted;
import static com.bc.ggj.teacher.Screens.open;
import static com.bc.ggj.teacher.Screens.popup;
import static com.bc.ggj.teacher.Screens.text;
import static com.bc.ggj.teacher.Screens.toast;
import static com.bc.ggj.teacher.Screens.type;
import static com.bc.ggj.teacher.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.chat.chatui.activity.ChatActivity;
import com.bc.ggj.teacher.ui.MainActivity;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** The 课程 tab: face-to-face, trial and one-to-one courses. */
@RunWith(RobolectricTestRunner.class)
public class CourseTabTest {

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
	 * Package-private and static so PublishTest can reuse it. The cast holds only while the
	 * activity kept under "homeOne" is a HomeCourseManagerActivity; anything else throws
	 * ClassCastException.
	 */
	static HomeCourseManagerActivity courseTab() {
		login(1);
		MainActivity main = open(MainActivity.class, new Intent());
		main.findViewById(R.id.main_tab_course).performClick();
		return (HomeCourseManagerActivity) main.getLocalActivityManager().getActivity("homeOne");
	}

	/** "+" offers publishing once the teacher's data has arrived (until then it asks for it). */
	private static void openAddPopup(HomeCourseManagerActivity tab) throws Exception {
		// The tap sits inside the condition, so each check taps "+" again until the popup is up
		// and showing.
		waitFor(() -> {
			tab.findViewById(R.id.ivAdd).performClick();
			return popup() != null && popup().isShowing();
		});
	}

	/**
	 * Takes any Activity because the tab's sub-pages under tab.manager ("A", "B", "C", "OA") share
	 * the clvCourse id.
	 */
	private static ListView list(android.app.Activity page) {
		return (ListView) page.findViewById(R.id.clvCourse);
	}

	@Test
	public void faceToFaceCoursesAreCountedListedAndOpened() throws Exception {
		HomeCourseManagerActivity tab = courseTab();
		// The four header tabs hold all, signing-up, in-class and finished counts; the wait covers
		// the reply that fills them.
		waitFor(() -> "全部(3)".equals(text(tab, R.id.tvOne)));
		assertEquals("报名中(1)", text(tab, R.id.tvTwo));
		assertEquals("上课中(1)", text(tab, R.id.tvThree));
		assertEquals("已结束(1)", text(tab, R.id.tvFour));
		ListView all = list(tab.manager.getActivity("A"));
		// 5 rows are the 3 courses plus header and footer; the signing-up and in-class lists each
		// hold 1 course, so 3.
		waitFor(() -> all.getAdapter().getCount() == 5);
		ListView signingUp = list(tab.manager.getActivity("B"));
		waitFor(() -> signingUp.getAdapter().getCount() == 3);
		ListView inClass = list(tab.manager.getActivity("C")); // its one course: students paid, lessons called
		waitFor(() -> inClass.getAdapter().getCount() == 3);
		// Position 1 is the first course row, just after the header.
		android.view.View row = inClass.getAdapter().getView(1, null, inClass);
		// The expected values come from the server's own data through the CourseHubTest helpers,
		// so they follow whatever is seeded.
		assertEquals(String.valueOf(CourseHubTest.signedUp(server, "1")), text(row, R.id.tvNum));
		assertEquals(CourseHubTest.lessonsCalled(server, "1"), text(row, R.id.tvLessonState));
		clickItem(signingUp, 1);
		Intent detail = nextStarted();
		assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The signing-up list's only course has id "2", and the detail screen gets it as a string
		// extra.
		assertEquals("2", detail.getStringExtra("courseid"));

		openAddPopup(tab);
		popup().getContentView().findViewById(R.id.tvAddPublicClass).performClick();
		assertEquals(ReleaseCourseActvity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void trialCoursesArePagedAndListedOnceOnReturn() throws Exception {
		// Copies the first trial course (classType 2) 11 times, giving the paging below 12 trial
		// rows to show.
		JsonObject trial = server.where("courses", "classType", "2").get(0);
		for (int i = 0; i < 11; i++) {
			server.insert("courses", "courseId", trial.deepCopy());
		}
		HomeCourseManagerActivity tab = courseTab();
		tab.findViewById(R.id.tvTitleTwo).performClick();
		ListView demo = (ListView) tab.findViewById(R.id.clvCourseDemo);
		// 12 = header, a first page of 10 courses and the footer; row 1 is the first course and
		// row 11 the footer.
		waitFor(() -> demo.getAdapter().getCount() == 12);
		assertEquals("钢琴体验课", text(demo.getAdapter().getView(1, null, demo), R.id.tvCourseDemoName));
		demo.getAdapter().getView(11, null, demo).performClick(); // the footer loads page 2
		// Page 2 adds the last 2 courses: 14.
		waitFor(() -> demo.getAdapter().getCount() == 14);
		MainActivity main = (MainActivity) tab.getParent();
		main.findViewById(R.id.main_tab_home).performClick();
		main.findViewById(R.id.main_tab_course).performClick(); // back: page 1 again, not page 2 appended
		waitFor(() -> demo.getAdapter().getCount() == 12);
	}

	/**
	 * Removing a student's order must delete that student's calendar entries and any lesson only
	 * that student had. A lesson shared with another student stays, with its studentNum lowered.
	 */
	@Test
	public void oneToOneCourseStudentIsRemovedAndProfileOpened() throws Exception {
		// a lesson to come of the one-to-one course, with its student's entry
		JsonObject lesson = new JsonObject();
		lesson.addProperty("courseId", 4);
		lesson.addProperty("teacherId", 1);
		lesson.addProperty("day", "2027-02-06");
		lesson.addProperty("startTime", "09:00");
		lesson.addProperty("isCallRoll", 0);
		server.insert("lessons", "lessonId", lesson);
		JsonObject entry = new JsonObject();
		entry.addProperty("courseId", 4);
		entry.addProperty("orderId", 4);
		entry.addProperty("studentId", 3);
		entry.addProperty("courseDay", "2027-02-06");
		entry.addProperty("startTime", "09:00");
		server.insert("calendars", "courseCalendarId", entry);
		// Edited after insertion and read again at the end. This relies on insert handing back the
		// row the server keeps.
		JsonObject shared = server.insert("lessons", "lessonId", lesson.deepCopy()); // one 小明 shares: kept, recounted
		shared.addProperty("day", "2027-02-13");
		shared.addProperty("studentNum", 2);
		for (int student : new int[] { 3, 1 }) {
			JsonObject in = server.insert("calendars", "courseCalendarId", entry.deepCopy());
			in.addProperty("courseDay", "2027-02-13");
			in.addProperty("studentId", student);
			// Student 3's entry belongs to order 4, the order removed below; student 1's has
			// orderId 0, so the shared lesson keeps a student.
			in.addProperty("orderId", student == 3 ? 4 : 0);
		}

		HomeCourseManagerActivity tab = courseTab();
		tab.findViewById(R.id.tvTitleThree).performClick();
		ListView own = list(tab.manager.getActivity("OA"));
		// One own course plus header and footer.
		waitFor(() -> own.getAdapter().getCount() == 3);
		clickItem(own, 1);
		Intent opened = nextStarted();
		OwnCourseInfoActivity info = open(OwnCourseInfoActivity.class, opened);
		waitFor(() -> "一对一钢琴".equals(text(info, R.id.tvCourseName)));
		assertEquals(CourseHubTest.signedUp(server, "4") + "人", text(info, R.id.tvBaomingNum));
		assertEquals(server.where("lessons", "courseId", "4").stream().filter(l -> l.get("isCallRoll").getAsInt() == 0).count()
				+ "节待上", text(info, R.id.tvLessonState));
		assertEquals(server.where("evaluations", "courseId", "4").size() + "条", text(info, R.id.tvCommentNum));
		assertEquals(server.where("courseMessages", "courseId", "4").size() + "条", text(info, R.id.tvNoticeNum));
		info.findViewById(R.id.llBaoming).performClick();
		OwnCourseStudentActivity students = open(OwnCourseStudentActivity.class, nextStarted());
		ListView rows = (ListView) students.findViewById(R.id.clvStudent);
		// One signed-up student plus header and footer; row 1 is that student.
		waitFor(() -> rows.getAdapter().getCount() == 3);
		clickItem(rows, 1);
		StudentDetailActivity student = open(StudentDetailActivity.class, nextStarted());
		waitFor(() -> text(student, R.id.student_name).contains("小刚"));
		// the parent's chat account arrives in a second reply; a tap before it opens nothing
		Intent[] chat = new Intent[1];
		// Tapping in a loop covers the gap before the second reply: the loop ends only when a
		// started Intent carries the parent's userId.
		waitFor(() -> {
			student.findViewById(R.id.chat_contact_info).performClick();
			chat[0] = nextStarted();
			return chat[0] != null && "p102".equals(chat[0].getStringExtra("userId"));
		});
		assertEquals(ChatActivity.class.getName(), chat[0].getComponent().getClassName());

		// Removal takes two taps: the row's remove button, then the confirm button in the popup it
		// opens.
		rows.getAdapter().getView(1, null, rows).findViewById(R.id.tvRemove).performClick();
		popup().getContentView().findViewById(R.id.tvCall).performClick();
		waitFor(() -> "删除成功".equals(toast()));
		assertEquals(0, server.where("orders", "courseId", "4").size());
		assertEquals(0, server.where("calendars", "orderId", "4").size()); // roll call no longer lists the student
		// Reopens the course screen with the same Intent so its counts reload after the removal.
		OwnCourseInfoActivity removed = open(OwnCourseInfoActivity.class, opened);
		waitFor(() -> (CourseHubTest.signedUp(server, "4") + "人").equals(text(removed, R.id.tvBaomingNum)));
		assertEquals("1节待上", text(removed, R.id.tvLessonState)); // the lesson only that student had is gone
		assertEquals(1, shared.get("studentNum").getAsInt());
	}

	@Test
	public void createdOneToOneCourseJoinsTheList() throws Exception {
		HomeCourseManagerActivity tab = courseTab();
		tab.findViewById(R.id.tvTitleThree).performClick();
		ListView own = list(tab.manager.getActivity("OA"));
		waitFor(() -> own.getAdapter().getCount() == 3);
		openAddPopup(tab);
		popup().getContentView().findViewById(R.id.llAddOwnClass).performClick();
		assertEquals(AddOwnCourseActivity.class.getName(), nextStarted().getComponent().getClassName());
		// the course is stored as AddOwnCourseActivity stores it (PublishTest drives that screen);
		// then the system hands its RESULT_OK to the tab that asked for it
		JsonObject c = new JsonObject();
		c.addProperty("courseName", "一对一长笛");
		c.addProperty("teacherId", 1);
		c.addProperty("classType", 4);
		c.addProperty("state", 2);
		server.insert("courses", "courseId", c);
		// Called directly with RELEASE_OWN and no data. The tab reloads its list from that request
		// code and result alone.
		tab.onActivityResult(HomeCourseManagerActivity.RELEASE_OWN, android.app.Activity.RESULT_OK, null);
		// Two own courses now, plus header and footer.
		waitFor(() -> own.getAdapter().getCount() == 4);
	}
}

/*
 * Tests the lesson tab of the teacher app under Robolectric against a BackendServer shared by the
 * class. lessonTab logs in teacher 1, opens MainActivity, clicks the lesson tab and returns the
 * child activity registered as "homeTwo". backTo steps the month calendar back one click at a
 * time, with the count worked out from today's date, so fixed past months can be reached on any
 * day the tests run. The tests wait for lesson marks to reach the calendar, then tap days to open
 * the day view and the screens behind it.
 */
package com.bc.ggj.teacher.ui.lesson;

import static com.bc.ggj.teacher.Screens.clickItem;
import static com.bc.ggj.teacher.Screens.login;
import static com.bc.ggj.teacher.Screens.nextStarted;
import static com.bc.ggj.teacher.Screens.open;
import static com.bc.ggj.teacher.Screens.text;
import static com.bc.ggj.teacher.Screens.toast;
import static com.bc.ggj.teacher.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.ui.MainActivity;
import com.bc.ggj.teacher.widget.CustomCalendar;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;

import backend.BackendServer;

/** The 上课 tab: the month's lessons and a week's day view. */
@RunWith(RobolectricTestRunner.class)
public class LessonTabTest {

	/**
	 * Started in startServer and shared by both tests; the day-view test reads the stored lesson
	 * of a day from it.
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

	/** The 上课 tab of a freshly opened tab host. */
	private static HomeLessonActivity lessonTab() {
		// Each call opens a new host and clicks the lesson tab before reading the "homeTwo" child.
		login(1);
		MainActivity main = open(MainActivity.class, new Intent());
		main.findViewById(R.id.main_tab_lesson).performClick();
		return (HomeLessonActivity) main.getLocalActivityManager().getActivity("homeTwo");
	}

	/** Goes back with 上月 from this month to the given one (month from 1). */
	private static void backTo(HomeLessonActivity tab, int year, int month) {
		// The distance in months is the difference in years times 12, plus this month
		// (Calendar.MONTH counts from 0, hence the +1), minus the target. For this month 3 in the
		// year after a target month of 11: 1*12 + 3 - 11 = 4 clicks. A target later than now gives
		// a negative count and no clicks.
		Calendar now = Calendar.getInstance();
		int back = (now.get(Calendar.YEAR) - year) * 12 + now.get(Calendar.MONTH) + 1 - month;
		for (int i = 0; i < back; i++) {
			tab.findViewById(R.id.llLastMonth).performClick();
		}
	}

	@Test
	public void monthCalendarMarksLessonsAndKeepsItsDateLimit() throws Exception {
		HomeLessonActivity tab = lessonTab();
		CustomCalendar calendar = (CustomCalendar) tab.findViewById(R.id.popupwindow_calendar);
		Calendar now = Calendar.getInstance();
		// The header is the year, "年", the month counted from 1 and "月", with no zero padding.
		String thisMonth = now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月";
		assertEquals(thisMonth, text(tab, R.id.tvCalendarMonth));

		backTo(tab, 2025, 11); // when the course's first lessons were
		assertEquals("2025年11月", text(tab, R.id.tvCalendarMonth));
		// Marks arrive with a reply, so the first one is polled; after it, one more marked day and
		// one unmarked day are checked at once.
		waitFor(() -> calendar.getMarkedNum("2025-11-08") == 1);
		assertEquals(1, calendar.getMarkedNum("2025-11-01"));
		assertEquals(0, calendar.getMarkedNum("2025-11-15"));
		// Next month moves one step forward, and the today button returns straight to the current
		// month.
		tab.findViewById(R.id.llNextMonth).performClick();
		assertEquals("2025年12月", text(tab, R.id.tvCalendarMonth));
		tab.findViewById(R.id.tvCalendarNow).performClick();
		assertEquals(thisMonth, text(tab, R.id.tvCalendarMonth));

		// the calendar's last selectable day is 2018-11-20: a tap on a later day is refused
		View cell = ((ViewGroup) calendar.getChildAt(3)).getChildAt(3);
		cell.performClick();
		assertTrue(toast().startsWith("不可选"));
	}

	@Test
	public void dayViewOpensFromAMarkedDayAndListsItsLessons() throws Exception {
		HomeLessonActivity tab = lessonTab();
		CustomCalendar calendar = (CustomCalendar) tab.findViewById(R.id.popupwindow_calendar);
		backTo(tab, 2018, 11); // the last month whose days can be chosen
		assertEquals("2018年11月", text(tab, R.id.tvCalendarMonth));
		// The day's mark is polled because it comes with the reply for that month.
		waitFor(() -> calendar.getMarkedNum("2018-11-10") == 1);
		ArrayList<View> cells = new ArrayList<View>();
		// The day cell is found through its content description, which must contain the date in
		// the same form that getMarkedNum takes.
		calendar.findViewsWithText(cells, "2018-11-10", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		cells.get(0).performClick();
		DailyDetailActivity day = open(DailyDetailActivity.class, nextStarted());
		// The expected course name comes from the lesson the server stores for that day.
		String course = server.find("lessons", "day", "2018-11-10").get("courseName").getAsString();
		AbsListView strip = (AbsListView) day.findViewById(R.id.gvWeekDay);
		// The strip above the lesson list holds 7 entries, one week.
		assertEquals(7, strip.getAdapter().getCount());
		ListView lessons = (ListView) day.findViewById(R.id.lvLesson);
		waitFor(() -> lessons.getAdapter() != null && lessons.getAdapter().getCount() == 1);
		assertEquals(course, text(lessons.getAdapter().getView(0, null, lessons), R.id.tvLesson));

		// Each lesson row has two tap targets: the lesson name opens the lesson detail, and
		// tvNamed starts NamedActivity.
		lessons.getAdapter().getView(0, null, lessons).findViewById(R.id.tvLesson).performClick();
		CourseDailyDetailActivity lesson = open(CourseDailyDetailActivity.class, nextStarted());
		waitFor(() -> course.equals(text(lesson, R.id.tvCourseName)));
		lessons.getAdapter().getView(0, null, lessons).findViewById(R.id.tvNamed).performClick();
		assertEquals(NamedActivity.class.getName(), nextStarted().getComponent().getClassName());

		// With no lessons on the chosen day, the empty-state view becomes visible.
		clickItem(strip, 0); // Sunday 4 November: no lessons
		waitFor(() -> day.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);
	}
}

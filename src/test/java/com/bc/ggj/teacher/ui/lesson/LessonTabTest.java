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
import com.bc.ggj.teacher.model.DayOfWeekData;
import com.bc.ggj.teacher.ui.MainActivity;
import com.bc.ggj.teacher.util.DateUtil;
import com.bc.ggj.teacher.widget.CustomCalendar;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import backend.BackendServer;

/** The 上课 tab: the month's lessons and a week's day view. */
@RunWith(RobolectricTestRunner.class)
public class LessonTabTest {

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
	public void monthCalendarMarksLessonsAndKeepsItsDateLimit() throws Exception {
		login(1);
		MainActivity main = open(MainActivity.class, new Intent());
		main.findViewById(R.id.main_tab_lesson).performClick();
		HomeLessonActivity tab = (HomeLessonActivity) main.getLocalActivityManager().getActivity("homeTwo");
		CustomCalendar calendar = (CustomCalendar) tab.findViewById(R.id.popupwindow_calendar);
		Calendar now = Calendar.getInstance();
		String thisMonth = now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月";
		assertEquals(thisMonth, text(tab, R.id.tvCalendarMonth));

		// back to November 2025, when the course's first lessons were
		int back = (now.get(Calendar.YEAR) - 2025) * 12 + now.get(Calendar.MONTH) - 10;
		for (int i = 0; i < back; i++) {
			tab.findViewById(R.id.llLastMonth).performClick();
		}
		assertEquals("2025年11月", text(tab, R.id.tvCalendarMonth));
		waitFor(() -> calendar.getMarkedNum("2025-11-08") == 1);
		assertEquals(1, calendar.getMarkedNum("2025-11-01"));
		assertEquals(0, calendar.getMarkedNum("2025-11-15"));
		tab.findViewById(R.id.llNextMonth).performClick();
		assertEquals("2025年12月", text(tab, R.id.tvCalendarMonth));
		tab.findViewById(R.id.tvCalendarNow).performClick();
		assertEquals(thisMonth, text(tab, R.id.tvCalendarMonth));

		// the calendar's last selectable day is 2018-11-20: a tap on a later day is refused
		View cell = ((ViewGroup) calendar.getChildAt(3)).getChildAt(3);
		cell.performClick();
		assertTrue(toast().startsWith("不可选"));
	}

	/** The week (Sunday to Saturday) around a day, as HomeLessonActivity hands it to the day view. */
	private static Intent week(int year, int month, int day, int marked) {
		List<DayOfWeekData> days = new ArrayList<DayOfWeekData>();
		for (Date d : CustomCalendar.getWeekDay(year, month - 1, day)) {
			DayOfWeekData data = new DayOfWeekData();
			data.setYear(DateUtil.getYearByDate(d));
			data.setMouth(DateUtil.getMonthByDate(d));
			data.setDay(DateUtil.getDayByDate(d));
			data.setCourseNum(DateUtil.getDayByDate(d) == day ? marked : 0);
			data.setWeekDay(DateUtil.getWeek("周", DateUtil.getCurrentDate(d)));
			data.setIsCurrent(DateUtil.getDayByDate(d) == day);
			data.setIsBeforeToday(true);
			days.add(data);
		}
		return new Intent().putExtra("dayOfWeekData", (Serializable) days).putExtra("currentIndex", 6);
	}

	@Test
	public void dayViewListsItsLessonsAndOpensThem() throws Exception {
		login(1);
		DailyDetailActivity day = open(DailyDetailActivity.class, week(2025, 11, 8, 1));
		AbsListView strip = (AbsListView) day.findViewById(R.id.gvWeekDay);
		assertEquals(7, strip.getAdapter().getCount());
		ListView lessons = (ListView) day.findViewById(R.id.lvLesson);
		waitFor(() -> lessons.getAdapter() != null && lessons.getAdapter().getCount() == 1);
		assertEquals("少儿钢琴入门", text(lessons.getAdapter().getView(0, null, lessons), R.id.tvLesson));

		lessons.getAdapter().getView(0, null, lessons).findViewById(R.id.tvLesson).performClick();
		CourseDailyDetailActivity lesson = open(CourseDailyDetailActivity.class, nextStarted());
		waitFor(() -> "少儿钢琴入门".equals(text(lesson, R.id.tvCourseName)));
		lessons.getAdapter().getView(0, null, lessons).findViewById(R.id.tvNamed).performClick();
		assertEquals(NamedActivity.class.getName(), nextStarted().getComponent().getClassName());

		clickItem(strip, 0); // Sunday 2 November: no lessons
		waitFor(() -> day.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);
	}
}

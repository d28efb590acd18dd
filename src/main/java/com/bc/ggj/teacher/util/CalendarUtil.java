/*
 * Static week and date helpers using the default Calendar, so results follow the device time zone.
 */
package com.bc.ggj.teacher.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 描述：按周计算日期。星期的编号与 Calendar 相同：周日为 1，周一为 2 … 周六为 7，一周从周日开始。
 */
public class CalendarUtil {

	private static final String[] WEEK_NAMES = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	/** 本周（周日到周六）中星期 dayOfWeek 那天的日期，时分秒同现在 */
	public static Date getWeekTimesOfThisWeek(int dayOfWeek) {
		Calendar calendar = Calendar.getInstance();
		// Moves by the gap from today's weekday: today Wednesday (4) with dayOfWeek 2 adds -2
		// days, giving this week's Monday; values outside 1 to 7 land in a neighbouring week.
		calendar.add(Calendar.DATE, dayOfWeek - calendar.get(Calendar.DAY_OF_WEEK));
		return calendar.getTime();
	}

	/** 日期是星期几，如 "周一"、"周日" */
	public static String getWeekDay(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// DAY_OF_WEEK runs from 1 to 7, so subtracting 1 indexes WEEK_NAMES.
		return WEEK_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/**
	 * 两个日期相隔的整周数（只看日期，不看时分秒）：相隔 0 到 6 天为 0，7 到 13 天为 1，以此类推；
	 * endDate 早于 startDate 时结果不为正
	 */
	public static int getGapCount(Date startDate, Date endDate) {
		long days = dayNumber(endDate) - dayNumber(startDate);
		// Integer division truncates toward zero, so -6 days also gives 0 and -7 gives -1.
		return (int) (days / 7);
	}

	/** 日期在本地时区的天序号，用于按天相减（不受夏令时影响） */
	private static long dayNumber(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		long offset = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
		// Adding the zone and DST offsets turns UTC millis into local wall-clock time before
		// dividing by 86 400 000 ms; floorDiv keeps dates before 1970 on the right day.
		return Math.floorDiv(date.getTime() + offset, 24L * 60 * 60 * 1000);
	}
}

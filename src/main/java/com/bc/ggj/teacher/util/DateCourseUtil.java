/*
 * Works out when a course ends from its start date, lesson count and a weekly timetable text.
 * gainCourseDayWeek parses the start date, then builds a list of sorted lesson start minutes for
 * each weekday from the timetable. It then walks forward one day at a time from the start date,
 * adding each day's lesson count until the total reaches lessonNum. The day where it stops gives
 * the end date, and the matching slot plus the lesson length gives the end moment. weekdayOf and
 * minutesOf turn one timetable entry into a Calendar weekday and minutes past midnight.
 */
package com.bc.ggj.teacher.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * 描述：由开课日期、总课次和每周上课时段推算课程的结束日期和周数
 */
public class DateCourseUtil {

	/** 最多往后推算的天数（约 20 年），防止时段无效时死循环 */
	private static final int MAX_DAYS = 366 * 20;

	/**
	 * 从开课日期 startDate（"yyyy-MM-dd"，其后可带 " 周X" 等文字）当天起逐日往后排课，
	 * 每周的时段由 schedule 给出，如 "一|09:00@三|14:00"（星期用 一…六、日/天/七 表示；
	 * 缺少 "|" 时第一个字为星期，其余为时间）。排满 lessonNum 节为止。
	 * <p>
	 * 返回三项：
	 * [0] 最后一节课下课的时刻 "yyyy-MM-dd HH:mm"（开始时间加 lessonMinutes 分钟；时段没有时间时为结束日期）；
	 * [1] 最后一节课的日期 "yyyy-MM-dd"，即课程结束日期；
	 * [2] 课程周数：从开课日期起每 7 天算一周，到结束日期所在的那一周为止，
	 * 例如周三开课、每周一和周三上课共 4 节，为周三、周一、周三、周一，共 2 周。
	 * lessonNum 不大于 0 或 schedule 里没有有效星期时，[0]、[1] 为开课日期，[2] 为 "0"。
	 *
	 * @throws IllegalArgumentException startDate 不是 "yyyy-MM-dd" 开头
	 */
	public static String[] gainCourseDayWeek(String startDate, int lessonNum, int lessonMinutes,
			String schedule) {
		SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
		// Strict parsing makes an impossible day such as month 2, day 30 throw instead of rolling
		// into the next month.
		dayFormat.setLenient(false);
		Calendar start = Calendar.getInstance();
		try {
			String day = startDate == null ? "" : startDate.trim();
			// Only the first 10 characters are parsed, so trailing weekday text is ignored; a
			// shorter string is parsed whole and fails unless it is a full date. Null becomes ""
			// and also fails.
			start.setTime(dayFormat.parse(day.length() > 10 ? day.substring(0, 10) : day));
		} catch (ParseException e) {
			throw new IllegalArgumentException("bad start date: " + startDate, e);
		}
		// The start date re-formatted with zero padding; it is what the empty-schedule and
		// zero-lesson cases return.
		String startText = dayFormat.format(start.getTime());

		// 每个星期几（Calendar.SUNDAY..SATURDAY）当天的上课开始时间（分钟数，无时间为 -1），按时间排序
		List<List<Integer>> slots = new ArrayList<List<Integer>>();
		// The list is indexed directly by Calendar.DAY_OF_WEEK values 1..7, so index 0 is never
		// filled, because weekdayOf returns only -1 or a Calendar day.
		for (int i = 0; i <= Calendar.SATURDAY; i++) {
			slots.add(new ArrayList<Integer>());
		}
		int slotCount = 0;
		if (schedule != null) {
			for (String entry : schedule.split("@")) {
				entry = entry.trim();
				if (entry.length() == 0) {
					continue;
				}
				int weekday = weekdayOf(entry.charAt(0));
				if (weekday < 0) {
					continue;
				}
				// Everything after the weekday character, with "|" removed, so "一|09:00" and
				// "一09:00" both give "09:00". An entry whose time cannot be read still adds a
				// lesson, with -1.
				String time = entry.substring(1).replace("|", "").trim();
				slots.get(weekday).add(minutesOf(time));
				slotCount++;
			}
		}
		for (List<Integer> daySlots : slots) {
			// Sorting puts -1 (no time) first and orders the day's lessons, so the nth lesson
			// taken on a day is at index n-1.
			Collections.sort(daySlots);
		}
		if (lessonNum <= 0 || slotCount == 0) {
			return new String[] { startText, startText, "0" };
		}

		Calendar day = (Calendar) start.clone();
		int counted = 0;
		int lastStart = -1;
		// Example: start on a Wednesday with lessons Monday and Wednesday and lessonNum 4.
		// Wednesday brings counted to 1, Monday to 2, the next Wednesday to 3, and the next Monday
		// meets 3+1>=4 and stops there. MAX_DAYS only bounds the walk.
		for (int i = 0; i < MAX_DAYS; i++) {
			List<Integer> daySlots = slots.get(day.get(Calendar.DAY_OF_WEEK));
			if (counted + daySlots.size() >= lessonNum) {
				// Picks the lesson that completes the count within today's sorted slots; with
				// counted 3, lessonNum 5 and two slots today, index 1 is the later slot.
				lastStart = daySlots.get(lessonNum - counted - 1);
				break;
			}
			counted += daySlots.size();
			day.add(Calendar.DATE, 1);
		}
		String endText = dayFormat.format(day.getTime());
		// Both Calendars sit at the start's midnight, because day was only moved by whole days.
		int weeks = CalendarUtil.getGapCount(start.getTime(), day.getTime()) + 1;

		String endMoment = endText;
		// lastStart stays -1 when the final lesson had no readable time, so endMoment remains the
		// bare end date.
		if (lastStart >= 0) {
			Calendar end = (Calendar) day.clone();
			// The time of day is cleared so that lastStart counts from midnight: 840 (14:00) plus
			// lessonMinutes 90 gives 15:30.
			end.set(Calendar.HOUR_OF_DAY, 0);
			end.set(Calendar.MINUTE, 0);
			end.set(Calendar.SECOND, 0);
			end.set(Calendar.MILLISECOND, 0);
			// A negative lesson length counts as 0. Adding minutes can cross midnight, so 23:00
			// plus 90 minutes shows the next date in endMoment while endText keeps the lesson
			// date.
			end.add(Calendar.MINUTE, lastStart + Math.max(lessonMinutes, 0));
			endMoment = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(end.getTime());
		}
		return new String[] { endMoment, endText, String.valueOf(weeks) };
	}

	/** 星期的汉字对应的 Calendar 星期值，不认识时为 -1 */
	private static int weekdayOf(char c) {
		// Sunday is accepted under three characters. Any other character, including the digits,
		// gives -1, and the caller then skips that entry.
		switch (c) {
		case '一':
			return Calendar.MONDAY;
		case '二':
			return Calendar.TUESDAY;
		case '三':
			return Calendar.WEDNESDAY;
		case '四':
			return Calendar.THURSDAY;
		case '五':
			return Calendar.FRIDAY;
		case '六':
			return Calendar.SATURDAY;
		case '日':
		case '天':
		case '七':
			return Calendar.SUNDAY;
		default:
			return -1;
		}
	}

	/** "9:00" 或 "09:00" 换算成当天的分钟数，无法识别时为 -1 */
	private static int minutesOf(String time) {
		// With fewer than two parts after splitting on ":", there is no hour and minute, so -1 is
		// returned.
		String[] parts = time.split(":");
		if (parts.length < 2) {
			return -1;
		}
		try {
			int hour = Integer.parseInt(parts[0].trim());
			// Only the first two characters of the minute part are read, so "14:30~16:00" splits
			// into "14" and "30~16" and gives 870.
			int minute = Integer.parseInt(parts[1].trim().length() > 2
					? parts[1].trim().substring(0, 2) : parts[1].trim());
			// The hour and minute are not range-checked, so "25:00" gives 1500 and the end moment
			// rolls into the following day.
			return hour * 60 + minute;
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}

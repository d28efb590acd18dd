/*
 * Converts between Unix-second timestamps, Date objects and date text in the default time zone.
 * The string formatters all go through format, which turns seconds into milliseconds and returns
 * "" on any failure. parse tries a minute-precision pattern and then a date-only one, and it feeds
 * compare_date and diffTime2Now. Each call creates its own SimpleDateFormat and Calendar, so calls
 * share no formatter state.
 */
package com.bc.ggj.teacher.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 描述：日期工具类，String/long 形式的时间均为 Unix 秒
 */
public class DateUtil {

	/**
	 * Indexed by DAY_OF_WEEK minus one, so Sunday (1) maps to index 0.
	 */
	private static final String[] WEEKS = { "日", "一", "二", "三", "四", "五", "六" };

	/** 按 pattern 格式化秒级时间戳，无法解析时返回 "" */
	private static String format(String secs, String pattern) {
		try {
			// The catch also covers null and non-numeric input; for example "90" becomes 90000 ms
			// before formatting.
			long time = Long.parseLong(secs.trim()) * 1000L;
			return new SimpleDateFormat(pattern).format(new Date(time));
		} catch (Exception e) {
			return "";
		}
	}

	/** 依次按 "yyyy-MM-dd HH:mm"、"yyyy-MM-dd" 解析，失败返回 null */
	private static Date parse(String date) {
		try {
			// A text holding only a date fails this pattern and falls through to the date-only
			// one, which gives midnight of that day.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(date);
		} catch (Exception e) {
			try {
				return new SimpleDateFormat("yyyy-MM-dd").parse(date);
			} catch (Exception e1) {
				return null;
			}
		}
	}

	/** "yyyy-M-d" 得到 prefix + 日/一…六，无法解析时只返回 prefix */
	public static String getWeek(String prefix, String date) {
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(new SimpleDateFormat("yyyy-M-d").parse(date));
			// Monday is DAY_OF_WEEK 2, so it selects WEEKS[1], "一". Text that cannot be parsed
			// leaves only the prefix.
			return prefix + WEEKS[c.get(Calendar.DAY_OF_WEEK) - 1];
		} catch (Exception e) {
			return prefix;
		}
	}

	/** 秒 → "yyyy-MM-dd HH:mm:ss" */
	public static String gettimeHHMMss(String secs) {
		return format(secs, "yyyy-MM-dd HH:mm:ss");
	}

	/** 秒 → "yyyy-MM-dd HH:mm:ss" */
	public static String gettimeHHmmss(String secs) {
		return format(secs, "yyyy-MM-dd HH:mm:ss");
	}

	/** 秒 → "yyyy-MM-dd HH:mm" */
	public static String gettimeHHMM(String secs) {
		return format(secs, "yyyy-MM-dd HH:mm");
	}

	/** 秒 → "MM-dd" */
	public static String gettimeMMdd(String secs) {
		return format(secs, "MM-dd");
	}

	/** 秒 → "yyyy-MM-dd" */
	public static String getTime(String secs) {
		return format(secs, "yyyy-MM-dd");
	}

	/** 秒 → "yyyy-MM-dd" */
	public static String getTimel(long secs) {
		// Multiplying by 1000L keeps the product in long arithmetic.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(secs * 1000L));
	}

	/** Date → "yyyy-MM-dd" */
	public static String getCurrentDate(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	/** "yyyy-MM-dd" 加 days 天后的日期 */
	public static String modifyDate(String date, int days) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		c.setTime(sdf.parse(date));
		// Adding to DAY_OF_MONTH rolls across month and year ends, and a negative value moves
		// backwards.
		c.add(Calendar.DAY_OF_MONTH, days);
		return sdf.format(c.getTime());
	}

	public static int getYearByDate(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c.get(Calendar.YEAR);
	}

	/** 月份从 1 开始 */
	public static int getMonthByDate(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Calendar.MONTH counts from 0, so January comes back as 1.
		return c.get(Calendar.MONTH) + 1;
	}

	public static int getDayByDate(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c.get(Calendar.DAY_OF_MONTH);
	}

	/** a 晚于 b 返回 1，早于返回 -1，相等或无法解析返回 0 */
	public static int compare_date(String a, String b) {
		Date d1 = parse(a);
		Date d2 = parse(b);
		if (d1 == null || d2 == null) {
			return 0;
		}
		// When one side has a time and the other only a date, the date-only side counts as
		// midnight.
		return d1.after(d2) ? 1 : (d1.before(d2) ? -1 : 0);
	}

	/** 当前时间到 date 的毫秒数（date 在过去时为负），无法解析返回 0 */
	public static long diffTime2Now(String date) {
		Date d = parse(date);
		// Positive for a future date; a date-only text measures to its midnight.
		return d == null ? 0 : d.getTime() - System.currentTimeMillis();
	}

	/** "yyyy-MM-dd HH:mm" 不早于当前时间时返回 true */
	public static boolean compareTime(String date) {
		try {
			Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(date);
			// The parsed time has zero seconds, so a time within the current minute is already
			// before now and gives false.
			return !d.before(new Date());
		} catch (Exception e) {
			return false;
		}
	}
}

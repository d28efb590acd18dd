/*
 * Month calendar widget built entirely in code: a weekday title row and a 6x7 grid of cells, each
 * with a day number and a count badge. The constructor creates every view once, and refresh
 * rebinds all cells from the shown year and month, the marks map, the background map and the max
 * day. Each setter that changes this state calls refresh, and showCalendar is the only path that
 * changes the month and notifies the listener. Dates are keyed as zero-padded yyyy-MM-dd text,
 * which normalizeDate makes from looser input.
 */
package com.bc.ggj.teacher.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bc.ggj.teacher.R;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 描述：月历控件。第一行是星期标题（周日在前），下面 6 行 x 7 列是日期格，
 * 每格显示日号和当天的标记数（如课时数），前后月的日子用浅色补齐。
 * <p>
 * 约定：日期字符串一律为 "yyyy-MM-dd"；对外的月份从 1 开始，
 * 只有 {@link #getDateNum(int, int)} 和 {@link #getWeekDay(int, int, int)} 的月份参数
 * 与 Calendar.MONTH 一样从 0 开始。列号 0..6 对应周日..周六，与 {@link #getWeekDay()} 的顺序一致。
 */
public class CustomCalendar extends LinearLayout {

	/** 日期格点击 */
	public interface OnCalendarClickListener {
		/**
		 * 点了一个可选的日期格
		 *
		 * @param row  行 0..5
		 * @param col  列 0..6（0 为周日）
		 * @param date "yyyy-MM-dd"，可能是前后月的日子
		 */
		void onCalendarClick(int row, int col, String date);

		/** 点了不可选的日期格（晚于 {@link #setMaxDay(Date)} 设的日期） */
		void onCalendarNorClick();
	}

	/** 显示的年月变化 */
	public interface OnCalendarDateChangedListener {
		/** @param month 从 1 开始 */
		void onCalendarDateChanged(int year, int month);
	}

	/**
	 * Six rows always fit a month: one that starts on a Saturday with 31 days uses 6 + 31 = 37 of
	 * the 42 cells.
	 */
	public static final int ROWS = 6;
	public static final int COLS = 7;

	private static final String[] WEEK_TITLES = { "日", "一", "二", "三", "四", "五", "六" };
	private static final int CELL_HEIGHT_DP = 54;
	private static final int DAY_SIZE_DP = 30;
	private static final int MARK_SIZE_DP = 16;

	// 当前显示的年、月（月从 1 开始）
	private int mYear;
	private int mMonth;
	/**
	 * Filled by refresh; onCellClick reads the date of the clicked cell from here.
	 */
	private final String[][] mDates = new String[ROWS][COLS];
	/**
	 * True for cells in the shown month and false for the leading and trailing days from next to
	 * it.
	 */
	private final boolean[][] mInMonth = new boolean[ROWS][COLS];
	private final LinearLayout[][] mCells = new LinearLayout[ROWS][COLS];
	private final TextView[][] mDayViews = new TextView[ROWS][COLS];
	private final TextView[][] mMarkViews = new TextView[ROWS][COLS];
	// 日期 -> 标记数
	private final Map<String, Integer> mMarks = new HashMap<String, Integer>();
	// 日期 -> 日号背景的 drawable 资源
	private final Map<String, Integer> mDayBgRes = new HashMap<String, Integer>();
	// 晚于该日期（"yyyy-MM-dd"）的日子不可选，null 表示不限
	private String mMaxDay;

	private OnCalendarClickListener mClickListener;
	private OnCalendarDateChangedListener mDateChangedListener;

	public CustomCalendar(Context context) {
		this(context, null);
	}

	public CustomCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setBackgroundColor(color(R.color.white));
		Calendar now = Calendar.getInstance();
		mYear = now.get(Calendar.YEAR);
		mMonth = now.get(Calendar.MONTH) + 1;
		addView(createTitleRow());
		for (int r = 0; r < ROWS; r++) {
			addView(createRow(r));
		}
		// The rows must exist first, because bindCell writes into the cell views.
		refresh();
	}

	public void setOnCalendarClickListener(OnCalendarClickListener listener) {
		mClickListener = listener;
	}

	public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener listener) {
		mDateChangedListener = listener;
	}

	/** 当前显示的年 */
	public int getCalendarYear() {
		return mYear;
	}

	/** 当前显示的月，从 1 开始 */
	public int getCalendarMonth() {
		return mMonth;
	}

	/**
	 * 某月的天数
	 *
	 * @param month 从 0 开始（同 Calendar.MONTH）
	 */
	public int getDateNum(int year, int month) {
		Calendar c = Calendar.getInstance();
		// Clearing drops the time of day and any leftover fields; month 1 of a leap year gives 29.
		c.clear();
		c.set(year, month, 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 显示某年某月，年月变了时通知 OnCalendarDateChangedListener
	 *
	 * @param month 从 1 开始，越界时顺延到相邻的年
	 */
	public void showCalendar(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.clear();
		// Calendar is lenient here: month 13 becomes January of the next year, and month 0 becomes
		// December of the previous one.
		c.set(year, month - 1, 1);
		int newYear = c.get(Calendar.YEAR);
		int newMonth = c.get(Calendar.MONTH) + 1;
		// The change is worked out before the fields are overwritten; refresh always runs, but the
		// listener hears only of a real change.
		boolean changed = newYear != mYear || newMonth != mMonth;
		mYear = newYear;
		mMonth = newMonth;
		refresh();
		if (changed && mDateChangedListener != null) {
			mDateChangedListener.onCalendarDateChanged(mYear, mMonth);
		}
	}

	/** 上一个月 */
	public void lastMonth() {
		showCalendar(mYear, mMonth - 1);
	}

	/** 下一个月 */
	public void nextMonth() {
		showCalendar(mYear, mMonth + 1);
	}

	/** 回到本月 */
	public void toNow() {
		Calendar now = Calendar.getInstance();
		showCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
	}

	/**
	 * 给某天的日号设背景（如选中态），日号文字变白
	 *
	 * @param date  "yyyy-MM-dd"
	 * @param resId drawable 资源
	 */
	public void setCalendarDayBgColor(String date, int resId) {
		// Normalizing makes an unpadded date match the keys that refresh writes; a second call for
		// the same day replaces its resId.
		String key = normalizeDate(date);
		if (key == null) {
			return;
		}
		mDayBgRes.put(key, resId);
		refresh();
	}

	/** 去掉所有 setCalendarDayBgColor 设的背景 */
	public void removeAllBgColor() {
		mDayBgRes.clear();
		refresh();
	}

	/**
	 * 加标记：dates 与 nums 按下标一一对应，同一天再加时以后加的为准
	 *
	 * @param dates "yyyy-MM-dd"
	 * @param nums  每天的标记数，0 或 null 不显示
	 */
	public void addMarks(List<String> dates, List<Integer> nums) {
		if (dates == null || nums == null) {
			return;
		}
		int size = Math.min(dates.size(), nums.size());
		for (int i = 0; i < size; i++) {
			// normalizeDate returns text it cannot read as it is, so such an entry is stored but
			// never matches a cell.
			String key = normalizeDate(dates.get(i));
			Integer num = nums.get(i);
			if (key != null) {
				// A null count is stored as 0, which bindCell hides.
				mMarks.put(key, num == null ? 0 : num);
			}
		}
		refresh();
	}

	/** 去掉所有标记 */
	public void removeAllMarks() {
		mMarks.clear();
		refresh();
	}

	/** 某天（"yyyy-MM-dd"）的标记数，没有为 0 */
	public int getMarkedNum(String date) {
		// A null date normalizes to null, which the HashMap treats as a missing key, so the result
		// is 0.
		Integer num = mMarks.get(normalizeDate(date));
		return num == null ? 0 : num;
	}

	/** 晚于 maxDay 的日子不可选（点击走 onCalendarNorClick），传 null 不限 */
	public void setMaxDay(Date maxDay) {
		if (maxDay == null) {
			mMaxDay = null;
		} else {
			Calendar c = Calendar.getInstance();
			c.setTime(maxDay);
			// Only the date is kept, so maxDay's own day stays selectable and only later days are
			// disabled.
			mMaxDay = formatDate(c);
		}
		refresh();
	}

	/** 本周周日到周六的 7 个日期（0 点） */
	public static Date[] getWeekDay() {
		Calendar now = Calendar.getInstance();
		return getWeekDay(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * 某天所在那周周日到周六的 7 个日期（0 点）
	 *
	 * @param month 从 0 开始（同 Calendar.MONTH）
	 */
	public static Date[] getWeekDay(int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month, day);
		// Steps back to that week's Sunday: a Wednesday (4) moves by 1 - 4 = -3 days.
		c.add(Calendar.DATE, Calendar.SUNDAY - c.get(Calendar.DAY_OF_WEEK));
		Date[] week = new Date[COLS];
		for (int i = 0; i < COLS; i++) {
			// Calendar was cleared, so each Date is midnight of its day.
			week[i] = c.getTime();
			c.add(Calendar.DATE, 1);
		}
		return week;
	}

	// 按当前年月、标记、背景和最大日期重画所有日期格
	private void refresh() {
		Calendar c = Calendar.getInstance();
		// Today's key is taken before clear(), which would otherwise wipe the current date.
		String today = formatDate(c);
		c.clear();
		c.set(mYear, mMonth - 1, 1);
		// The first cell is the Sunday on or before the 1st; when the 1st is a Sunday, the first
		// row starts with it.
		c.add(Calendar.DATE, Calendar.SUNDAY - c.get(Calendar.DAY_OF_WEEK));
		for (int r = 0; r < ROWS; r++) {
			for (int col = 0; col < COLS; col++) {
				mDates[r][col] = formatDate(c);
				// Calendar months count from 0, so the shown month is compared as mMonth - 1.
				mInMonth[r][col] = c.get(Calendar.MONTH) == mMonth - 1;
				bindCell(r, col, c.get(Calendar.DAY_OF_MONTH), today);
				c.add(Calendar.DATE, 1);
			}
		}
	}

	private void bindCell(int r, int col, int dayOfMonth, String today) {
		String date = mDates[r][col];
		boolean disabled = isAfterMaxDay(date);
		LinearLayout cell = mCells[r][col];
		TextView dayView = mDayViews[r][col];
		TextView markView = mMarkViews[r][col];

		// The background is rebuilt on each refresh, with a gray base for disabled days and the
		// pressed color kept on all days.
		cell.setBackgroundDrawable(cellBackground(disabled ? R.color.lesson_cal_disabled_bg : R.color.white));
		cell.setContentDescription(date + (disabled ? " 不可选" : ""));

		dayView.setText(String.valueOf(dayOfMonth));
		// Priority: a custom background first, even on a disabled or other-month day, then the
		// today highlight, then plain text colored by state.
		Integer bgRes = mDayBgRes.get(date);
		if (bgRes != null) {
			dayView.setBackgroundResource(bgRes);
			dayView.setTextColor(color(R.color.white));
			dayView.setTypeface(Typeface.DEFAULT_BOLD);
		} else if (date.equals(today)) {
			dayView.setBackgroundDrawable(roundDrawable(R.color.lesson_cal_today_bg, DAY_SIZE_DP));
			dayView.setTextColor(color(R.color.lesson_cal_today_text));
			dayView.setTypeface(Typeface.DEFAULT_BOLD);
		} else {
			dayView.setBackgroundDrawable(null);
			int textColor = R.color.text_dark;
			if (disabled) {
				textColor = R.color.lesson_cal_disabled_text;
			} else if (!mInMonth[r][col]) {
				textColor = R.color.lesson_cal_other_text;
			}
			dayView.setTextColor(color(textColor));
			dayView.setTypeface(Typeface.DEFAULT);
		}

		Integer num = mMarks.get(date);
		if (num != null && num > 0) {
			markView.setText(String.valueOf(num));
			// The badge uses the weak color on disabled or other-month days.
			markView.setBackgroundDrawable(roundDrawable(disabled || !mInMonth[r][col]
					? R.color.lesson_cal_mark_weak : R.color.lesson_cal_mark, MARK_SIZE_DP));
			markView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the badge's space, so day numbers stay aligned
			// across cells.
			markView.setVisibility(View.INVISIBLE);
		}
	}

	private void onCellClick(int r, int col) {
		if (mClickListener == null) {
			return;
		}
		String date = mDates[r][col];
		// Disabled cells still take clicks, which go to onCalendarNorClick; without a listener,
		// clicks are ignored.
		if (isAfterMaxDay(date)) {
			mClickListener.onCalendarNorClick();
		} else {
			mClickListener.onCalendarClick(r, col, date);
		}
	}

	private boolean isAfterMaxDay(String date) {
		// "yyyy-MM-dd" 按字符串比较即按日期比较
		return mMaxDay != null && date.compareTo(mMaxDay) > 0;
	}

	private LinearLayout createTitleRow() {
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(HORIZONTAL);
		for (int col = 0; col < COLS; col++) {
			TextView title = new TextView(getContext());
			title.setGravity(Gravity.CENTER);
			title.setText(WEEK_TITLES[col]);
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			title.setTextColor(color(R.color.text_gray));
			// Width 0 with weight 1 splits the row into seven equal columns.
			row.addView(title, new LayoutParams(0, dp(32), 1));
		}
		return row;
	}

	private LinearLayout createRow(final int r) {
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(HORIZONTAL);
		for (int col = 0; col < COLS; col++) {
			LinearLayout cell = new LinearLayout(getContext());
			cell.setOrientation(VERTICAL);
			cell.setGravity(Gravity.CENTER);
			cell.setClickable(true);
			// A final copy of the loop column for the listener; r is already final.
			final int c = col;
			cell.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onCellClick(r, c);
				}
			});

			TextView dayView = new TextView(getContext());
			dayView.setGravity(Gravity.CENTER);
			dayView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			// The day view is square, so roundDrawable with half its side as the radius draws a
			// circle.
			cell.addView(dayView, new LayoutParams(dp(DAY_SIZE_DP), dp(DAY_SIZE_DP)));

			TextView markView = new TextView(getContext());
			markView.setGravity(Gravity.CENTER);
			markView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			markView.setTextColor(color(R.color.white));
			markView.setMinWidth(dp(MARK_SIZE_DP));
			markView.setPadding(dp(3), 0, dp(3), 0);
			// Dropping the font padding keeps the small text centred in the 16 dp badge.
			markView.setIncludeFontPadding(false);
			LayoutParams markParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(MARK_SIZE_DP));
			markParams.topMargin = dp(2);
			cell.addView(markView, markParams);

			mCells[r][col] = cell;
			mDayViews[r][col] = dayView;
			mMarkViews[r][col] = markView;
			row.addView(cell, new LayoutParams(0, dp(CELL_HEIGHT_DP), 1));
		}
		return row;
	}

	// 日期格背景：按下时换色
	private Drawable cellBackground(int colorRes) {
		StateListDrawable bg = new StateListDrawable();
		bg.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(color(R.color.lesson_cal_pressed)));
		// StateListDrawable uses the first state that matches, so the pressed state must be added
		// before the empty fallback.
		bg.addState(new int[0], new ColorDrawable(color(colorRes)));
		return bg;
	}

	// 圆角到底的实心背景（正方形时为圆）
	private Drawable roundDrawable(int colorRes, int sizeDp) {
		GradientDrawable d = new GradientDrawable();
		d.setColor(color(colorRes));
		// The radius is half the given size: a 30 dp square becomes a circle, and a badge wider
		// than 16 dp becomes a pill.
		d.setCornerRadius(dp(sizeDp) / 2f);
		return d;
	}

	private int color(int resId) {
		return getResources().getColor(resId);
	}

	private int dp(int value) {
		// The pixel value is truncated, not rounded.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	private static String formatDate(Calendar c) {
		// Locale.US keeps the digits ASCII, so keys compare and match the same on every device.
		return String.format(Locale.US, "%04d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
				c.get(Calendar.DAY_OF_MONTH));
	}

	// "2015-3-5"、"2015-03-05 08:00" 等统一成 "2015-03-05"，无法识别时原样返回
	private static String normalizeDate(String date) {
		if (date == null) {
			return null;
		}
		String text = date.trim();
		// The date part ends at the first space, or else at a 'T', which drops any time part.
		int end = text.indexOf(' ');
		if (end < 0) {
			end = text.indexOf('T');
		}
		// Both '-' and '/' are accepted as separators; a slash-separated value with a one-digit
		// month and day comes out zero-padded with dashes.
		String[] parts = (end > 0 ? text.substring(0, end) : text).split("[-/]");
		// Values are not range-checked: month 13 passes through padded as "13" and matches no
		// cell.
		if (parts.length != 3) {
			return text;
		}
		try {
			return String.format(Locale.US, "%04d-%02d-%02d", Integer.parseInt(parts[0]), Integer.parseInt(parts[1]),
					Integer.parseInt(parts[2]));
		} catch (NumberFormatException e) {
			return text;
		}
	}
}

package cn.by88990.smarthome.v1.healthy;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Weekday arithmetic for the weekly health reminders. Weekdays use the numbers of
 * Calendar.DAY_OF_WEEK: 1 Sunday, 2 Monday ... 7 Saturday.
 */
public class Contants {
	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
	/** Weekday marks in the order of Calendar.DAY_OF_WEEK - 1 (Sunday first). */
	private static final String[] CN_DAYS = { "日", "一", "二", "三", "四", "五", "六" };
	private static final String[] EN_DAYS = { "sun", "mon", "tue", "wed", "thu", "fri", "sat" };

	/** Today's weekday (1 Sunday .. 7 Saturday). */
	public static int getNowWeek() {
		return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
	}

	/**
	 * Weekday numbers of the stored weekday names (the R.array.week items joined by commas,
	 * e.g. "周一,周三" or "星期日"; English names also work). Names that are no weekday are left out.
	 */
	public static int[] getDayOfNum(String[] weekdays) {
		List<Integer> days = new ArrayList<Integer>();
		for (String name : weekdays) {
			int day = dayOfName(name.trim());
			if (day > 0) {
				days.add(day);
			}
		}
		int[] ret = new int[days.size()];
		for (int i = 0; i < ret.length; i++) {
			ret[i] = days.get(i);
		}
		return ret;
	}

	private static int dayOfName(String name) {
		String lower = name.toLowerCase();
		for (int i = 0; i < 7; i++) {
			if (lower.startsWith(EN_DAYS[i])) {
				return i + 1;
			}
		}
		if (name.endsWith("天")) {
			return Calendar.SUNDAY;
		}
		for (int i = 0; i < 7; i++) {
			if (name.endsWith(CN_DAYS[i])) {
				return i + 1;
			}
		}
		return 0;
	}

	/**
	 * The chosen weekday that comes next from nowDay on, nowDay itself included (the reminder may
	 * still be due today). nowDay when none is chosen.
	 */
	public static int getResultDifferDay(int[] days, int nowDay) {
		int best = nowDay;
		int bestDiff = 7;
		for (int day : days) {
			int diff = compareDayNowToNext(nowDay, day);
			if (diff < bestDiff) {
				bestDiff = diff;
				best = day;
			}
		}
		return best;
	}

	/**
	 * The chosen weekday that comes next after nowDay (today's reminder has just fired). Gives
	 * nowDay when today is the only one chosen, i.e. the same day next week.
	 */
	public static int getResultDifferDay1(int[] days, int nowDay) {
		int best = nowDay;
		int bestDiff = 8;
		for (int day : days) {
			int diff = compareDayNowToNext(nowDay, day);
			if (diff == 0) {
				diff = 7;
			}
			if (diff < bestDiff) {
				bestDiff = diff;
				best = day;
			}
		}
		return best;
	}

	/** Days from nowDay to the next nextDay: 0 (same day) to 6. */
	public static int compareDayNowToNext(int nowDay, int nextDay) {
		return ((nextDay - nowDay) % 7 + 7) % 7;
	}

	public static long getDifferMillis(int days) {
		return days * DAY_MILLIS;
	}

	/** Now, cut to the whole minute, in ms. */
	public static long getNowTimeMinuties() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/** True while setMillis (today's reminder time) is still ahead of now. */
	public static boolean differSetTimeAndNowTime(long setMillis) {
		return setMillis > System.currentTimeMillis();
	}
}

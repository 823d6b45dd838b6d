/*
 * Converts between dates, times, strings, epoch milliseconds and 8-byte arrays, and builds the
 * date lists the app displays. Most methods make their own SimpleDateFormat per call and read the
 * device clock and default time zone, so no formatter state is shared between calls. The string
 * helpers work in two layouts, "yyyy-MM-dd" and "yyyy-MM-dd HH:mm:ss", and strToTime, getNowDate,
 * addDay and addMonth chain through isValidTime, strToDate and dateToStr. isNetTime and
 * getTimeZone tie the phone clock to the gateway held by the application object.
 */
package cn.by88990.smarthome.v1.util;

import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.Gateway;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

public class DateUtil {
	private static final String TAG = "DateUtil";

	
	/**
	 * Reads 8 bytes from src starting at beginIndex, most significant first. For example, bytes 00
	 * 00 00 00 00 00 01 00 give 256. src needs at least beginIndex + 8 entries, otherwise an
	 * ArrayIndexOutOfBoundsException is thrown.
	 */
	public static long byteTolong(byte[] src, int beginIndex) {//8Byte(big-endian)->long
		 long value=0;
		 // Masking with 0xFF stops a negative byte from sign-extending and setting the high bits
		 // before the shift.
		 value |= (long) (src[7+beginIndex] & 0xFF);
		 value |= (long) (src[6+beginIndex] & 0xFF)<<8;
		 value |= (long) (src[5+beginIndex] & 0xFF)<<16;
		 value |= (long) (src[4+beginIndex] & 0xFF)<<24;
		 value |= (long) (src[3+beginIndex] & 0xFF)<<32;
		 value |= (long) (src[2+beginIndex] & 0xFF)<<40;
		 value |= (long) (src[1+beginIndex] & 0xFF)<<48;
		 value |= (long) (src[0+beginIndex] & 0xFF)<<56;
		 return value;
	}
	
	/**
	 * Same as byteTolong, but the byte at beginIndex is the least significant. For example, 00 01
	 * 00 00 00 00 00 00 gives 256.
	 */
	public static long byteTolong2(byte[] src, int beginIndex) {//8Byte(little-endian)->long
		 long value=0;
		 value |= (long) (src[beginIndex] & 0xFF);
		 value |= (long) (src[1+beginIndex] & 0xFF)<<8;
		 value |= (long) (src[2+beginIndex] & 0xFF)<<16;
		 value |= (long) (src[3+beginIndex] & 0xFF)<<24;
		 value |= (long) (src[4+beginIndex] & 0xFF)<<32;
		 value |= (long) (src[5+beginIndex] & 0xFF)<<40;
		 value |= (long) (src[6+beginIndex] & 0xFF)<<48;
		 value |= (long) (src[7+beginIndex] & 0xFF)<<56;
		 return value;
	}
	
	/**
	 * Inverse of byteTolong: it writes time into src[beginIndex..beginIndex+7], most significant
	 * byte first, and the cast keeps only the low 8 bits of each shift.
	 */
	public static void longTobyte(byte[] src,int beginIndex, long time) {//long->8Byte(big-endian)
		 src[0+beginIndex] = (byte) (time >> 56);
		 src[1+beginIndex] = (byte) (time >> 48);
		 src[2+beginIndex] = (byte) (time >> 40);
		 src[3+beginIndex] = (byte) (time >> 32);
		 src[4+beginIndex] = (byte) (time >> 24);
		 src[5+beginIndex] = (byte) (time >> 16);
		 src[6+beginIndex] = (byte) (time >> 8);
		 src[7+beginIndex] = (byte) (time >> 0);
		 
	}

	/**
	 * Accepts "yyyy-MM-dd" or "yyyy/MM/dd" with optional one-digit month or day, or compact
	 * "yyyyMMdd". The separator is taken from position 4. A string passes only if formatting the
	 * parsed date reproduces it exactly, so "2024-02-30" fails (non-lenient parse throws), while
	 * "2024-2-5" passes through the "yyyy-M-d" pattern.
	 */
	public static boolean isValidDate(String date) {
		boolean result = false;
		String[] parsePattens;
		// Strings shorter than 8 characters are rejected before charAt(4) can run.
		if (date == null || (date.length() < 8))
			result = false;
		else {
			try {
				char dateSpace = date.charAt(4);
				if ((dateSpace == '-') || (dateSpace == '/')) {
					String strDateSpace = Character.toString(dateSpace);
					parsePattens = new String[4];
					parsePattens[0] = "yyyy" + strDateSpace + "MM" + strDateSpace + "dd";
					parsePattens[1] = "yyyy" + strDateSpace + "MM" + strDateSpace + "d";
					parsePattens[2] = "yyyy" + strDateSpace + "M" + strDateSpace + "dd";
					parsePattens[3] = "yyyy" + strDateSpace + "M" + strDateSpace + "d";

				} else {
					parsePattens = new String[1];
					parsePattens[0] = "yyyyMMdd";

				}

				for (int i = 0; i < parsePattens.length; i++) {

					String aFormat = parsePattens[i];
					SimpleDateFormat formatter = new SimpleDateFormat(aFormat);
					formatter.setLenient(false);

					// A ParseException on any pattern leaves the loop through the catch and
					// returns false.
					String tmp = formatter.format(formatter.parse(date));

					if (date.equals(tmp)) {
						result = true;
						break;
					}
				}
			} catch (ParseException e) {
				result = false;
			}

		}

		return result;
	}

	// 用来判断时间是否合法.时间格式为yyyy-MM-dd HH:mm:ss
	public static boolean isValidTime(String date) {
		boolean result = false;
		// Non-lenient parsing rejects out-of-range fields such as month 13 or hour 25.
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			formatter.setLenient(false);
			formatter.parse(date);
			result = true;
		} catch (ParseException e) {
			result = false;
		}
		return result;
	}

	// 字符串转缺省格式的日期"yyyy-MM-dd
	public static Date strToDate(String date) throws ParseException {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		formatter.setLenient(false);
		return formatter.parse(date);
	}

	// 字符串转设置格式的时间"yyyy-MM-dd HH:mm:ss"
	public static Date strToTime(String date) throws ParseException {

		// An invalid string yields null instead of an exception.
		if (!isValidTime(date)) {
			return null;
		}
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		formatter.setLenient(false);
		Date result = formatter.parse(date);
		return result;
	}

	// 转换设置格式"yyyy-MM-dd"的日期
	public static String dateToStr(Date date) {
		// A null date yields the empty string instead of throwing.
		if (date == null) {
			return "";
		}

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		return formatter.format(date);
	}

	// 转换设置格式"yyyy-MM-dd HH:mm:ss"的时间
	public static String timeToStr(Date date) {
		if (date == null) {
			return "";
		}
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return formatter.format(date);
	}

	// 获取当前时间（长日期格式）
	// 返回：yyyy-MM-dd HH:mm:ss
	public static String getNowStr() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date Now = new Date();
		return formatter.format(Now);
	}

	// 获取当前时间（长日期格式）
	// 返回：yyyy-MM-dd HH:mm:ss
	public static String getNow() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date Now = new Date();
		return formatter.format(Now);
	}

	// 获取当前时间（精确到秒）
	public static Date getNowDate() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date Now = new Date();
		String d = formatter.format(Now);
		try {
			Now = strToTime(d);
		} catch (ParseException e) {

			try {
				// Used only if the reparse fails, in which case this fixed literal time is
				// returned.
				Now = strToTime("2008-08-08 20:00:00");
			} catch (ParseException e1) {

				e1.printStackTrace();
			}
			e.printStackTrace();
		}
		return Now;

	}

	// 获取当前日期（短日期格式）
	// 返回：yyyy-MM-dd
	public static String getDate() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date Now = new Date();
		return formatter.format(Now);
	}

	// 获取当前时间
	// 返回：HH:mm:ss
	public static String getTime() {
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
		Date Now = new Date();
		return formatter.format(Now);
	}

	// 取得年份
	public static int getYear() {
		Date Now = new Date();
		return getYear(Now);
	}

	// 取得年份
	public static int getYear(Date date) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
		return Integer.parseInt(formatter.format(date));

	}

	// 取得月份（1-12）
	public static int getMonth() {
		Date Now = new Date();
		return getMonth(Now);
	}

	// 取得月份（1-12）
	public static int getMonth(Date date) {
		SimpleDateFormat formatter = new SimpleDateFormat("M");
		return Integer.parseInt(formatter.format(date));
	}

	// 取得日（从1开始）
	public static int getDay() {
		Date Now = new Date();
		return getDay(Now);
	}

	// 取得日（从1开始）
	public static int getDay(Date date) {
		SimpleDateFormat formatter = new SimpleDateFormat("d");
		return Integer.parseInt(formatter.format(date));
	}

	/**
	 * Round-tripping through dateToStr and strToDate truncates to midnight first. For example,
	 * 2024-01-31 10:00 plus 1 gives 2024-02-01 00:00, and a negative count goes back.
	 */
	public static Date addDay(Date date, int addCount) throws ParseException {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(DateUtil.strToDate(DateUtil.dateToStr(date)));
		calendar.add(Calendar.DATE, addCount);

		return calendar.getTime();
	}

	/**
	 * Also starts from midnight. Calendar clamps an overflowing day, so 2024-01-31 plus one month
	 * gives 2024-02-29.
	 */
	public static Date addMonth(Date date, int addCount) throws ParseException {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(DateUtil.strToDate(DateUtil.dateToStr(date)));
		calendar.add(Calendar.MONTH, addCount);

		return calendar.getTime();
	}

	/**
	 * 字符串转换成毫秒
	 * 
	 * @param time
	 * @return
	 */
	public static long dateStrToMillisecond(String time) {

		// Any failure, such as a null or malformed string, leaves 0 as the result.
		long millis = 0;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			millis = sdf.parse(time).getTime();
		} catch (Exception e) {
		}
		return millis;

	}

	/**
	 * 毫秒转换成时间字符串
	 * 
	 * @param ms
	 * @return
	 */
	public static String millisecondToDateStr(long ms) {

		GregorianCalendar gc = new GregorianCalendar();
		gc.setTimeInMillis(ms);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(gc.getTime());
	}

	/**
	 * 毫秒转换成时间字符串
	 * 
	 * @param ms
	 * @return
	 */
	public static String millisecondToDate(long ms) {

		GregorianCalendar gc = new GregorianCalendar();
		gc.setTimeInMillis(ms);
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		return format.format(gc.getTime());
	}

	/**
	 * 时间字符转成秒
	 * 
	 * @param time
	 * @return
	 */
	public static int timeToSecond(String time) {

		// Needs exactly the "H:m:s" shape. For example, "01:02:03" gives 3723, and fewer than
		// three parts throws ArrayIndexOutOfBoundsException.
		String[] my = time.split(":");
		int hour = Integer.parseInt(my[0]);
		int min = Integer.parseInt(my[1]);
		int sec = Integer.parseInt(my[2]);
		int zong = hour * 60 * 60 + min * 60 + sec;
		return zong;
	}

	/**
	 * 秒转成时间字符
	 * 
	 * @param s
	 * @return
	 */
	public static String secondToTime(int s) {

		String out = "";
		// Hours do not wrap at 24, so 3723 gives "01:02:03" and 90000 gives "25:00:00".
		int H = s / 3600;
		if (H < 10) {
			out += '0';
		}
		out += H;
		out += ":";
		int M = s % 3600 / 60;
		if (M < 10) {
			out += '0';
		}
		out += M;
		out += ":";
		int S = (s % 3600) % 60;
		if (S < 10) {
			out += '0';
		}
		out += S;
		return out;
	}

	/**
	 * Calendar numbers Sunday as 1, so subtracting 1 gives Sunday 0, Monday 1 and so on up to
	 * Saturday 6.
	 */
	public static int getWeek() { // 获取当前是座周
		int week = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
		return week;
	}
	
	/**
	 * True when a gateway exists and its ZigBee net time, compared with the phone clock in
	 * seconds, is less than 250 seconds behind. A gateway time ahead of the phone makes the
	 * difference negative and also counts as true.
	 */
	public static boolean isNetTime() {
		boolean result = false;
		Gateway cGateway =BoYunApplication.getInstance().getGateway();
		if(cGateway!=null){
			long hTime = cGateway.getZigbeeNetTime();
			long phoneTime =System.currentTimeMillis()/1000;
			if((phoneTime-hTime)<250){
				result = true;
			}
		}
		return result;
	}
	/********
	 * 获取当前时区时间
	 * @return
	 */
	public static int getTimeZone(){
		int tzInt=8;//默认本地时区为东八区
		Calendar calendar = Calendar.getInstance(); 
		TimeZone timeZone = calendar.getTimeZone();
		// Parses the short display name. For example, "GMT+08:00" yields "08" from the two
		// characters after the sign, so the result is 8. A name with no sign keeps the default 8.
		String tz = timeZone.getDisplayName(false, TimeZone.SHORT);
		LogUtil.d(TAG, "getTimeZone()-timeZone="+tz);
		int temp = 1;//1为东时区，-1为西时区
		int index = tz.indexOf("+");
		if(index==-1){
			index = tz.indexOf("-");
			temp = -1;
		}
		if(index!=-1){
			tzInt = Integer.valueOf(tz.substring(index+1,index+3)) * temp;
		}
		// Keeps the low byte, so a western zone becomes its two's complement. For example, -5
		// becomes 251.
		tzInt &= 0xff;
		return tzInt;
	}
	/**
	 * 从int类型数据不足两位，前补0
	 * 
	 * @param Temp
	 * @return 04/18(Month/day)
	 */
	public static String LeftPad_Tow_Zero(int Temp) {

		// Pads to at least two digits: 4 gives "04", while 123 stays "123".
		DecimalFormat df = new DecimalFormat("00");

		return df.format(Temp);
	}

	/**
	 * 日期格式化为yyyy-MM-dd
	 * 
	 * @param date
	 * @return
	 */
	public static String YYYY_MM_DD(Date date) {

		SimpleDateFormat sDateFormat = new SimpleDateFormat();
		sDateFormat.applyPattern("yyyy-MM-dd");

		return sDateFormat.format(date);
	}

	public static String YYYY_MM_DD_hh_mm_ss(Date date) {
		SimpleDateFormat sDateFormat = new SimpleDateFormat();
		// "hh" is the 1-12 hour, with no AM/PM field in the pattern.
		sDateFormat.applyPattern("yyyy-MM-dd hh:mm:ss");
		return sDateFormat.format(date);
	}

	/**
	 * 获取两天的时间差
	 * 
	 * @param d1
	 *            yyyy-MM-dd
	 * @param d2
	 * @return
	 * @throws ParseException
	 */
	public static long getDateDayDiff(String d1, String d2)
			throws ParseException {

		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		// Parsing both dates in UTC makes every day exactly 86,400,000 ms, so a daylight-saving
		// shift cannot change the count. For example, "2024-03-01" to "2024-03-10" gives 9, and an
		// earlier d2 gives a negative value.
		df.setTimeZone(TimeZone.getTimeZone("UTC"));
		long from = df.parse(d1).getTime();
		long to = df.parse(d2).getTime();
		long days = (to - from) / (1000 * 60 * 60 * 24);
		return days;
	}

	/**
	 * 得到对应月份的天数
	 * 
	 * @param year
	 * @param month
	 * @return
	 */
	public static int getDay(int year, int month) {
		int day = 0;
		Calendar localCalendar = Calendar.getInstance();
		// Setting the day to 1 first keeps the resolved date inside the requested month even when
		// today is the 29th-31st. month is 1-based, so (2024, 2) gives 29.
		localCalendar.set(Calendar.DATE, 1);
		localCalendar.set(Calendar.YEAR, year);
		localCalendar.set(Calendar.MONTH, month - 1);
		day = localCalendar.getActualMaximum(Calendar.DATE);
		return day;
	}

	/**
	 * Maps the date to Monday 1 through Sunday 7. If parsing fails, the calendar keeps the current
	 * date, and its weekday is returned.
	 */
	public static int getIndexOfWeek(String pTime) {
		int indexOfWeek = -1;
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(mSimpleDateFormat.parse(pTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		if (c.get(Calendar.DAY_OF_WEEK) == 1)// 今天是星期天，用数字1表示
			indexOfWeek = 7;

		if (c.get(Calendar.DAY_OF_WEEK) == 2) // 今天是星期一，用数字2表示
			indexOfWeek = 1;

		if (c.get(Calendar.DAY_OF_WEEK) == 3) // 今天是星期二，用数字3表示
			indexOfWeek = 2;
		if (c.get(Calendar.DAY_OF_WEEK) == 4) // 今天是星期三，用数字4表示
			indexOfWeek = 3;
		if (c.get(Calendar.DAY_OF_WEEK) == 5) // 今天是星期四，用数字5表示
			indexOfWeek = 4;
		if (c.get(Calendar.DAY_OF_WEEK) == 6) // 今天是星期五，用数字6表示
			indexOfWeek = 5;
		if (c.get(Calendar.DAY_OF_WEEK) == 7) // 今天是星期六，用数字7表示
			indexOfWeek = 6;

		return indexOfWeek;
	}

	/**
	 * Returns seven "yyyy-MM-dd" strings for Monday through Sunday, with Sunday at index 6 and
	 * Monday at index 0 (i - 2). Calendar.set(DAY_OF_WEEK) moves within the calendar's current
	 * week, so the week shifts are there for a week that starts on Sunday: on Sunday,
	 * Monday-Saturday are moved back a week, and on other days Sunday is moved forward a week.
	 */
	public static List<String> getDates() {

		Calendar cal = Calendar.getInstance();
		int nowweekday = cal.get(Calendar.DAY_OF_WEEK);
		List<String> dates = new ArrayList<String>();
		for (int i = 0; i < 7; i++) {
			dates.add("0");
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		if (nowweekday == 1) {
			for (int i = 1; i < 8; i++) {
				Calendar c = Calendar.getInstance();
				if (i != 1) {
					c.set(Calendar.DAY_OF_WEEK, i);
					c.add(Calendar.WEEK_OF_YEAR, -1);
					dates.set(i - 2, sdf.format(c.getTime()));
				} else {
					c.set(Calendar.DAY_OF_WEEK, 1);
					dates.set(6, sdf.format(c.getTime()));
				}
			}
		} else {
			for (int i = 1; i < 8; i++) {
				Calendar c = Calendar.getInstance();
				if (i != 1) {
					c.set(Calendar.DAY_OF_WEEK, i);
					dates.set(i - 2, sdf.format(c.getTime()));
				} else {
					c.set(Calendar.DAY_OF_WEEK, 1);
					c.add(Calendar.WEEK_OF_YEAR, 1);
					dates.set(6, sdf.format(c.getTime()));
				}
			}
		}
		return dates;

	}

	public static List<String> getDateOfMonth() {

		List<String> dates = new ArrayList<String>();

		Calendar calen = Calendar.getInstance();
		// The length of the current month drives the loop. For example, February 2024 yields
		// 2024-02-01 through 2024-02-29.
		int maxNum = calen.getActualMaximum(Calendar.DAY_OF_MONTH); // 获取当前日期所在月份包含的天数。
		for (int i = 1; i <= maxNum; i++) {

			String month = (getMonth() < 10) ? "0" + getMonth() : getMonth()+ "";
			String day = (i < 10) ? "0" + i : i + "";

			dates.add(getYear() + "-" + month + "-" + day + "");

		}
		
		return dates;
	}


	/**
	 * Returns "yyyy-01" through "yyyy-12" for the current year.
	 */
	public static List<String> getMonthOfYear() {

		List<String> dates = new ArrayList<String>();


			for (int i = 1; i <= 12; i++) {

				String month = (i < 10) ? "0" + i : i + "";

				dates.add(getYear() + "-" + month + "");

			}

		return dates;
	}
}

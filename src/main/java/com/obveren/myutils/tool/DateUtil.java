/*
 * Converts between epoch-millisecond timestamps, date strings and display labels. Methods that
 * parse or format create a SimpleDateFormat per call in the device's default time zone, except
 * twoDateDistance's ten-days-plus branch, which uses GMT+08:00. getStringToDate and
 * getDateToString2 store their formatter in the shared static sf first. twoDateDistance asks
 * isYeaterday about calendar-yesterday before applying its elapsed-time buckets, while getTimeAgo
 * decides on elapsed seconds alone.
 */
package com.obveren.myutils.tool;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {

	private static Context context;
	public static final String DATE_FULL = "yyyy年MM月dd日";

	/**
	 * Each call to getStringToDate or getDateToString2 replaces this before using it, so it holds
	 * only the last pattern built.
	 */
	private static SimpleDateFormat sf = null;
	public static final String DATE_FULL_STR = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 字符串转时间戳
	 * 
	 * @param str
	 * @return
	 */
	public static long getStringToDate(String str, String format) {
		sf = new SimpleDateFormat(format);
		Date date = null;
		try {
			date = sf.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// On a ParseException the stack trace is printed and date stays null, so this line throws
		// NullPointerException instead of returning.
		return date.getTime();
	}

	/**
	 * 时间戳 转 yyyy-MM-dd HH:mm:ss
	 * 
	 * @param date
	 * @return
	 */
	public static String getDateToString2(long date) {
		sf = new SimpleDateFormat(DATE_FULL_STR);
		return sf.format(date);
	}

	/**
	 * 时间戳转化
	 * 
	 * @param startDate
	 *            传入的毫秒数
	 * @return
	 */
	public static String twoDateDistance(long startDate) {
		Date endDate = Calendar.getInstance().getTime();
		String s = null;
		// A zero start time yields null rather than a label.
		if (startDate == 0 || endDate == null) {
			return s;
		}
		long timeLong = endDate.getTime() - startDate;

		// 昨天
		if (isYeaterday(startDate, null) == 0) {
			// Calendar-yesterday is tested before the elapsed buckets, so a time 30 minutes before
			// midnight, seen just after midnight, reads 昨天 rather than 30分钟前. The hour is unpadded
			// but the minute is padded, e.g. 9:05.
			Date sDate = new Date(startDate);
			int hour = sDate.getHours();
			int min = sDate.getMinutes();
			String sMin = String.valueOf(min);
			if (sMin.length() == 1) {
				sMin = "0" + sMin;
			}
			return "昨天 " + hour + ":" + sMin;
		}

		// Buckets use floor division. A future start gives a negative difference and lands in this
		// first bucket.
		if (timeLong < 60 * 1000) {// 小于一分钟
			s = "刚刚";
		} else if (timeLong < 60 * 60 * 1000) {// 小于一小时
			timeLong = timeLong / 1000 / 60;
			s = timeLong + "分钟前";
		} else if (timeLong < 60 * 60 * 24 * 1000) {// 小于一天
			timeLong = timeLong / 60 / 60 / 1000;
			s = timeLong + "小时前";
		} else if (timeLong < 60 * 60 * 24 * 1000 * 10) {// 小于10天
			// Whole days are rounded down and then increased by one, so 36 hours elapsed (1 after
			// division) shows 2天前. The ten-day limit of 864,000,000 ms still fits in an int.
			timeLong = timeLong / 1000 / 60 / 60 / 24;
			timeLong += 1;
			s = timeLong + "天前";
		} else {
			// Beyond ten days the date is printed in GMT+08:00 whatever the device zone is.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
			sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));

			s = sdf.format(startDate);
		}

		return s;
	}

	/**
	 * 判断 oldTime 相对 newTime 当天零点的位置：0 昨天，-1 今天或之后，1 前天或更早
	 * 
	 * @param oldTime
	 * @return
	 */
	public static int isYeaterday(long oldTime, Date newTime) {
		// A null reference point means now.
		if (newTime == null)
			newTime = new Date();
		// Formatting to yyyy-MM-dd and parsing back drops the time of day, leaving local midnight
		// of newTime.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String todayStr = format.format(newTime);
		Date today = null;
		try {
			today = format.parse(todayStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// 昨天 86400000=24*60*60*1000 一天
		if ((today.getTime() - oldTime) > 0
				&& (today.getTime() - oldTime) <= 86400000) {
			// Example: with newTime today at 10:00 and oldTime yesterday at 23:00, oldTime is 1
			// hour before midnight, so 0. Exactly 24 hours before midnight still gives 0, and one
			// millisecond earlier gives 1.
			return 0;
		} else if ((today.getTime() - oldTime) <= 0) { // 至少是今天
			return -1;
		} else { // 至少是前天
			return 1;
		}

	}

	/**
	 * 判断是否在同一天
	 * 
	 * @param date1
	 * @param date2
	 * @return
	 */
	private static boolean isSameDate(Date date1, Date date2) {
		// Year, month and day are compared in the default time zone, with each check
		// short-circuiting on the previous one.
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(date1);

		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(date2);

		boolean isSameYear = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
		boolean isSameMonth = isSameYear
				&& cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH);
		boolean isSameDate = isSameMonth
				&& cal1.get(Calendar.DAY_OF_MONTH) == cal2
						.get(Calendar.DAY_OF_MONTH);

		return isSameDate;
	}

	/**
	 * 格式成 2015-04-21 11:52:10
	 * 
	 * @param time
	 * @return
	 */
	public static String formatTime(String time) {
		String str = "";
		// Long.parseLong throws NumberFormatException for null or non-numeric text. The pattern
		// has two spaces between date and time.
		Long millis = Long.parseLong(time);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
		Date curDate = new Date(millis);// 传入的时间
		str = formatter.format(curDate);
		return str;
	}
	public static String formatTime2(String time) {
		String str = "";
		Long millis = Long.parseLong(time);
		// Like formatTime, but only month-day and hour-minute, again with two spaces between them.
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd  HH:mm");
		Date curDate = new Date(millis);// 传入的时间
		str = formatter.format(curDate);
		return str;
	}
	/**
	 * 格式成 2015-04-21
	 * 
	 * @param time
	 * @return
	 */
	public static String formatTimeNYR(String time) {
		String str = "";
		Long millis = Long.parseLong(time);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(millis);// 传入的时间
		str = formatter.format(curDate);
		return str;
	}

	/**
	 * 当前时间 "yyyy-MM-dd"
	 * 
	 * @return
	 */
	public static String getCurrentTime() {
		String str = "";
		long time = System.currentTimeMillis();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(time);// 获取当前时间
		str = formatter.format(curDate);
		return str;
	}

	/**
	 * 当前时间 "yyyy-MM"
	 *
	 * @return
	 */ public static String getCurrentTime2() {
		String str = "";
		long time = System.currentTimeMillis();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
		Date curDate = new Date(time);// 获取当前时间
		str = formatter.format(curDate);
		return str;
	}

	/**
	 * 时间戳转 "HH:mm"
	 * 
	 * @return
	 */
	public static String getCurrentTime(String datet) {
		String str = "";
		// The string is read as epoch milliseconds, unlike getTimeAgo, which takes seconds.
		long time = Long.parseLong(datet);
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		Date curDate = new Date(time);// 传入的时间
		str = formatter.format(curDate);
		return str;
	}

	/**
	 * 聊天时间显示逻辑
	 * 
	 * @param time
	 * @return
	 */
	public static String getTimeAgo(String time) {
		// The input is epoch seconds. It is scaled to milliseconds for Date, and the elapsed
		// difference is brought back to seconds.
		long createTime = Long.parseLong(time) * 1000;
		long currentTime = System.currentTimeMillis();
		long spacTime = (currentTime - createTime) / 1000;
		String returnTime;
		SimpleDateFormat sdf;
		Date date;
		// Labels follow elapsed seconds, not calendar days. Up to 86,400 shows HH:mm, 86,401 to
		// 172,799 adds 昨天, and 172,800 or more shows the full date. Example: created 30 hours ago
		// gives 108,000, so 昨天 HH:mm.
		if (spacTime <= 60 * 60 * 24) {// 一天之内的时间(显示时间)
			sdf = new SimpleDateFormat("HH:mm");
			date = new Date(createTime);
			returnTime = sdf.format(date);
		} else if (spacTime < 60 * 60 * 24 * 2 && spacTime > 60 * 60 * 24) {// 昨天的时间（显示昨天
																			// 时间）
			sdf = new SimpleDateFormat("HH:mm");
			date = new Date(createTime);
			returnTime = "昨天 " + sdf.format(date);
		} else if (spacTime <= 0) {
			returnTime = "未知";
		} else {// 其它时间（显示年月日时间）
			sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			date = new Date(createTime);
			returnTime = sdf.format(date);
		}

		return returnTime;
	}

	/**
	 * 时间转换成时间戳
	 * 
	 * @return
	 */
	public static Long stringDataToLong(String data) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
		Date date = null;
		try {
			date = simpleDateFormat.parse(data);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The text is parsed as local midnight. Unparseable text leaves date null, and this line
		// then throws NullPointerException.
		return date.getTime();
	}

	/**
	 * 字符串的年份
	 * 
	 * @return
	 */
	public static String getYear(String data) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
		// The string is epoch milliseconds. SimpleDateFormat.format(Object) accepts the parsed
		// long as a Number.
		return simpleDateFormat.format(Long.parseLong(data));
	}

	/**
	 * 时间戳的年份
	 * 
	 * @return
	 */
	public static String getYear(Long data) {
		// The Long overloads pass the value straight to format(Object). The getMonth, getDays,
		// getHour, getMinute and getSecond pairs repeat this with their own pattern letters.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
		return simpleDateFormat.format(data);
	}

	/**
	 * 字符串的月份
	 * 
	 * @return
	 */
	public static String getMonth(String data) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM");
		return simpleDateFormat.format(Long.parseLong(data));
	}

	/**
	 * 时间戳的月份
	 * 
	 * @return
	 */
	public static String getMonth(Long data) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM");
		return simpleDateFormat.format(data);
	}

	/**
	 * 字符串的天
	 * 
	 * @return
	 */
	public static String getDays(String data) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd");
		return simpleDateFormat.format(Long.parseLong(data));
	}

	/**
	 * 时间戳的天
	 * 
	 * @return
	 */
	public static String getDays(Long data) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd");
		return simpleDateFormat.format(data);
	}

	/**
	 * 字符串的小时
	 * 
	 * @return
	 */
	public static String getHour(String data) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH");
		return simpleDateFormat.format(Long.parseLong(data));
	}

	/**
	 * 时间戳的小时
	 * 
	 * @return
	 */
	public static String getHour(Long data) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH");
		return simpleDateFormat.format(data);
	}

	/**
	 * 字符串的分钟
	 * 
	 * @return
	 */
	public static String getMinute(String data) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm");
		return simpleDateFormat.format(Long.parseLong(data));
	}

	/**
	 * 时间戳的分钟
	 * 
	 * @return
	 */
	public static String getMinute(Long data) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm");
		return simpleDateFormat.format(data);
	}

	public static String getyuetian(Long data) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd");
		return simpleDateFormat.format(data);
	}

	/**
	 * 时间戳的时分 "HH:mm"
	 * 
	 * @return
	 */
	public static String getfenmiao(Long data) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
		return simpleDateFormat.format(data);
	}

	/**
	 * 字符串的秒
	 * 
	 * @return
	 */
	public static String getSecond(String data) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ss");
		return simpleDateFormat.format(Long.parseLong(data));
	}

	/**
	 * 时间戳的秒
	 * 
	 * @return
	 */
	public static String getSecond(Long data) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ss");
		return simpleDateFormat.format(data);
	}

	/**
	 * 格式化新闻时间 "yyyy-MM-dd"格式来表示
	 * 
	 * @param time
	 * @return
	 */
	public static String formatNewsData(Long time) {
		String s = "";
		// Null or zero yields an empty string. The String round trip leaves the value unchanged.
		if (time != null && time != 0) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			s = sdf.format(new Date(Long.parseLong(String.valueOf(time))));
		}
		return s;
	}

	/**
	 * 格式化评论时间 "yyyy/MM/dd"格式来表示
	 * 
	 * @param time
	 * @return
	 */
	public static String formatCommentData(Long time) {
		String s = "";
		if (time != null && time != 0) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
			s = sdf.format(new Date(Long.parseLong(String.valueOf(time))));
		}
		return s;
	}

	/**
	 * 毫秒时间戳格式化为 "yyyy-MM-dd HH:mm"
	 * 
	 * @param time
	 * @return
	 */
	public static String getCommentTimer(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sdf.format(new Date(time));
	}

	/**
	 * 毫秒时间戳格式化为 "yyyy-MM-dd"
	 * 
	 * @param time
	 * @return
	 */
	public static String getTimer(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(new Date(time));
	}

	/**
	 * 格式化成 小时分钟，接受时间
	 * 
	 * @param times
	 * @return
	 */
	public static String formatReceiveTime(String times) {
		String s = "";
		// Null or empty input returns an empty string. Other non-numeric text throws
		// NumberFormatException.
		if (times == null || times.isEmpty()) {
			return s;
		}
		Long time = Long.parseLong(times);
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		s = sdf.format(new Date(time));
		return s;
	}

	/**
	 * 判断接受时间是否过期 time 毫秒 单位
	 * 
	 * @return
	 */
	public static boolean isOutTime(String times) {
		// Millisecond variant: missing input counts as expired. A time at most exactly 24 hours
		// old, or in the future, is not expired.
		boolean flag = true;

		if (times == null || times.isEmpty()) {
			return flag;
		}

		Long time = Long.parseLong(times);
		Long timeNow = System.currentTimeMillis();
		if ((timeNow - time) <= 86400 * 1000) {
			flag = false;
		}
		return flag;
	}

	/**
	 * 判断接受时间是否过期 time秒 单位
	 * 
	 * @return
	 */
	public static boolean isOutTime(long time) {
		boolean flag = true;
		// Seconds variant: 0 counts as expired. Otherwise it uses the same 86,400-second window as
		// the string version.
		if (time != 0) {
			Long timeNow = System.currentTimeMillis() / 1000;
			if ((timeNow - time) <= 86400) {
				flag = false;
			}
		}
		return flag;
	}

	/**
	 * inputDate 20160521 返回对应时间毫秒
	 * 
	 * @param inputDate
	 * @return
	 */
	public static long getLongTimeForString(String inputDate) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		// date starts as the current time, so unparseable input returns now instead of throwing.
		Date date = new Date();
		try {
			date = sdf.parse(inputDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date.getTime();
	}

	/**
	 * 毫秒值格式化为 "mm:ss"
	 */
	public static String getCountdown(long time) {
		// The duration is formatted as the minute and second fields of a timestamp, so an hour or
		// more wraps. Under a whole-hour zone offset, 3,725,000 ms prints 02:05.
		SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
		return sdf.format(time);
	}
	/**
	 * 毫秒值格式化为 "ss"
	 */
	public static String getMillisecond(long time) {
		// Only the seconds field is kept, so 65,000 ms gives 05.
		SimpleDateFormat sdf = new SimpleDateFormat("ss");
		return sdf.format(time);
	}

	/**
	 * 判断拍卖场时间
	 * 
	 * @return
	 */
	public static String getAuctionTimer(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date(time));
	}

	/**
	 * @param timer  毫秒时间单位
	 * @return
     */
	public static String formatLiveTime(Long timer){
		// intValue keeps the low 32 bits, so values past Integer.MAX_VALUE ms (about 24.8 days)
		// wrap, and a null timer throws. Example: 3,725,000 ms is 3725 s, then 62 min 5 s, then 1
		// h 2 min, giving 01:02:05. Hours are not capped, so 100 hours prints as 100.
		int hours = 0, minutes = 0, seconds = timer.intValue()/1000;
		if (seconds >= 60) {
			minutes = seconds / 60;
			seconds %= 60;
		}
		if (minutes >= 60) {
			hours = minutes / 60;
			minutes %= 60;
		}
		return getTwoLength(hours)+":"+ getTwoLength(minutes)+":"+getTwoLength(seconds);
	}

	/**
	 * Values below 10 get one leading zero, and larger values pass through unchanged.
	 */
	private static String getTwoLength(int data) {
		if (data < 10) {
			return "0" + data;
		} else {
			return "" + data;
		}
	}
}

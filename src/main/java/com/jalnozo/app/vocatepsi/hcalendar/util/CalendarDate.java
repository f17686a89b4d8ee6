package com.jalnozo.app.vocatepsi.hcalendar.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CalendarDate {

	public CalendarDate() { }
	
	/**
	 * Formats in the device's default time zone, so the same instant can land on different days in
	 * different zones.
	 */
	public String get_TimeToDate(long l_clearTime) { 
		java.util.Date date = new java.util.Date(l_clearTime);
		SimpleDateFormat formatType = new SimpleDateFormat ("yyyy-MM-dd");							   
		String str_Date = formatType.format(date);
		return str_Date;
	}
	
	public long get_DateToTime(String str_date) {									
		SimpleDateFormat formatType = new SimpleDateFormat ("yyyy-MM-dd");
        java.util.Date date = null;
		try {
			date = formatType.parse(str_date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date.getTime();
	}
	
	// long : 저장된 날짜시간, int : 저장된시간 - 시스템시간 (일 단위)
	public int get_day(long l_SavedTime) {
		long l_sysdate = System.currentTimeMillis();
		String str_sysdate = get_TimeToDate(l_sysdate);
		int daySec = 1000 * 60 * 60 * 24; // milliseconds per day
		// Round-tripping today through the date string truncates it to local midnight before
		// dividing by 86,400,000 ms, and the saved time is truncated the same way.
		int int_sysdate = (int)(get_DateToTime(str_sysdate) / daySec);
		int int_savtime = (int)(get_DateToTime(get_TimeToDate(l_SavedTime)) / daySec);
		int day =(int_savtime - int_sysdate);
	
		return day;
	}
	
	// long : 저장된 날짜시간, int : 저장된시간 - 기준시간 (일 단위)
	public int get_day(long l_SavedTime, long l_PrefTime) {
		// Same day difference, but counted from l_PrefTime's date instead of today.
		String str_sysdate = get_TimeToDate(l_PrefTime);
		int daySec = 1000 * 60 * 60 * 24; // milliseconds per day
		int int_sysdate = (int)(get_DateToTime(str_sysdate) / daySec);
		int int_savtime = (int)(get_DateToTime(get_TimeToDate(l_SavedTime)) / daySec);
		int day =(int_savtime - int_sysdate);
	
		return day;
	}
}

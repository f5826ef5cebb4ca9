/*
 * Day and week arithmetic on java.util.Date using Apache Commons Lang DateUtils, plus duration
 * text. It uses two kinds of midnight: truncateToDay and getTodayMinusDaysMillis use the default
 * time zone, while normalizeDate, fromMillis and getDaysAgoMillis give the instant of that
 * calendar date's midnight in GMT+8. The week helpers number Monday 1 through Sunday 7.
 */
package com.garbebex.sharkey.support;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.commons.lang3.time.DateUtils;
import org.apache.commons.lang3.time.FastDateFormat;

public final class DateUtil {
    private DateUtil() {

    }

    public static long getDaysAgoMillis(final Date curDay, final int daysAgo) {
        Date truCurDate = normalizeDate(curDay);

        Date daysAgoTime = DateUtils.addDays(truCurDate, -1 * daysAgo);
        return daysAgoTime.getTime();
    }

    public static Date getWeekStart() {
    	Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar numbers Sunday 1 to Saturday 7; subtracting 1 and mapping 0 to 7 gives Monday 1
        // to Sunday 7. On a Wednesday dayOfWeek is 3, so the result is two days back at the
        // current time of day.
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
        dayOfWeek = dayOfWeek == 0 ? 7 : dayOfWeek;

        return DateUtils.addDays(date, 1 - dayOfWeek);
    }
    public static Date fromMillis(final long millis) {
        return normalizeDate(new Date(millis));
    }

    public static int[] splitMinutes(int minutes) {
        int hour = 0;
        int min = 0;
        if (0 == minutes) {
            hour = 0;
            min = 0;
        } else {
            hour = minutes / 60;
            min = minutes % 60;
        }

        return new int[] {hour, min};
    }

    /**
     * A part is written only when it is nonzero, so 60 gives "1"+unitHr and 135 gives
     * "2"+unitHr+"15"+unitMin; zero alone prints "0"+unitMin.
     */
    public static String formatDuration(int minutes, String unitHr, String unitMin) {
        StringBuffer sb = new StringBuffer();

        if (0 == minutes) {
            sb.append(0).append(unitMin);
            return sb.toString();
        }

        int[] hourMin = splitMinutes(minutes);

        if (0 != hourMin[0]) {
            sb.append(hourMin[0]);
            sb.append(unitHr);
        }

        if (0 != hourMin[1]) {
            sb.append(hourMin[1]);
            sb.append(unitMin);
        }
        return sb.toString();
    }

    public static List<Date> getWeekDates(final Date start, final Date end){
        List<Date> weekDates = new ArrayList<Date>();
        Calendar cal = Calendar.getInstance();
        cal.setTime(start);
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
        dayOfWeek = dayOfWeek == 0 ? 7 : dayOfWeek;
        
        
        // Walks Monday to Sunday of start's week, keeping start's time of day, and returns early
        // after the day that falls on end's date. Example: start on a Wednesday and end on the
        // Friday gives Monday to Friday.
        for(int i=1; i <= 7 ; i++) {
            Date d = DateUtils.addDays(start, i-dayOfWeek);
            weekDates.add(d);
            if(DateUtils.isSameDay(end, d)){
            	return weekDates;
            }
        }
        // When no day matched, an end on an earlier day than that Monday yields null and any other
        // end yields all seven days.
        if(!DateUtils.isSameDay(end, weekDates.get(0)) && end.before(weekDates.get(0))){
        	return null;
        }
        return weekDates;
    }


    public static Date getHalfDayDate(){
    	Date date = new Date();
    	Calendar calendar = Calendar.getInstance();
    	calendar.setTime(new Date());
    	// Before noon the hour is set negative and the lenient Calendar rolls back into the
    	// previous day, so 09:30 becomes 21:30 the day before; from noon on the current time is
    	// returned.
    	if(calendar.get(Calendar.HOUR_OF_DAY)<12){
    		calendar.set(Calendar.HOUR_OF_DAY,calendar.get(Calendar.HOUR_OF_DAY)-12);
    		date = calendar.getTime();
    	}
    	return date;
    }

    public static Date truncateToDay(Date curDate) {
        return DateUtils.truncate(curDate, Calendar.DATE);
    }
    
    public static long getTodayMinusDaysMillis(int i) {
        Date curDate = truncateToDay(new Date());
        return DateUtils.addDays(curDate, -1 * i).getTime();
    }
    
    /**
     * Formats the instant in GMT+8 and parses the text in the default zone, so the result's local
     * fields show the GMT+8 wall clock; any failure returns null.
     */
    public static Date normalizeMillis(long millis) {
        try {
            String fomatTxt = FastDateFormat.getInstance("yyyyMMddHHmmss", TimeZone.getTimeZone("GMT+8")).format(millis);
            return FastDateFormat.getInstance("yyyyMMddHHmmss").parse(fomatTxt);
        } catch (Exception e) {
            return null;
        }
    }

    
    /**
     * Reading local midnight's text as GMT+8 gives midnight of the same calendar date in GMT+8; a
     * null date or other failure returns null.
     */
    public static Date normalizeDate(Date date) {
        try {
            Date origin = DateUtils.truncate(date, Calendar.DATE);
            String fomatTxt = FastDateFormat.getInstance("yyyyMMddHHmmss").format(origin);
            return FastDateFormat.getInstance("yyyyMMddHHmmss", TimeZone.getTimeZone("GMT+8")).parse(fomatTxt);
        } catch (Exception e) {
            return null;
        }
    }
    public static List<Date> getDatesBetween(Date start, Date end){
    	List<Date> result = new ArrayList<Date>();
    	if(DateUtils.isSameDay(start, end) || end.before(start)){
    		return null;
    	}
    	// Middle entries keep start's time of day and the last entry is end itself: day 1 at 10:00
    	// to day 3 at 08:00 gives day 1 10:00, day 2 10:00, day 3 08:00.
    	do{
    		result.add(start);
        	start = DateUtils.addDays(start,1);
    	}while(!DateUtils.isSameDay(start, end));
    	result.add(end);
    	return result;
    }
    
}

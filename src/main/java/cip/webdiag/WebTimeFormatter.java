/*
 * Converts date-time strings submitted by web forms into the yyyy-MM-dd HH:mm:ss layout, checks
 * and applies such a string as the device time, and builds HTML text and OPTION lists for the date
 * and time. Both parse methods cut the input into six fields in the order month, day, year, hour,
 * minute, second. They map the localized month name to its number and reassemble the fields;
 * setTime then parses that result and writes it to the time-date property. The display methods all
 * read one Calendar taken when the formatter is built, so they show that moment rather than a
 * running clock.
 */
package cip.webdiag;

import cip.cfg.TimeDateProperty;
import cip.l10n.PhraseTags;
import cip.sys.SystemManager;
import cip.util.TimeFormat;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class WebTimeFormatter {
    
    /**
     * Indexes of the time elements
     */
    final int MONTH = 0;
    final int DAY = 1;
    final int YEAR = 2;
    final int HOURS = 3;
    final int MINUTES = 4;
    final int SECONDS = 5;
    /**
     * Size of the field array. Both parsers read at most this many fields and ignore anything
     * after them.
     */
    final int NUM_OF_TIME_ELEMENTS = 6;
    /**
     * Pattern used by setTime; it matches the layout the two parse methods produce.
     */
    final String TIME_DATE_FMT_DEF = "yyyy-MM-dd HH:mm:ss";
    
    /**
     * Read by every display method; nothing in this class updates it after construction.
     */
    private Calendar calendar = null;
    private NumberFormat numberFormat = null;
    
    WebTimeFormatter() {
            calendar = Calendar.getInstance();
            numberFormat = NumberFormat.getInstance();
            // Exactly two integer digits, so 5 is formatted as "05"; the values formatted here
            // never exceed 59.
            numberFormat.setMaximumIntegerDigits(2);
            numberFormat.setMinimumIntegerDigits(2);
    }
    
    public String parseLocalDateTimeStr(String timeStr) {
        String tempStr[] = new String[NUM_OF_TIME_ELEMENTS];
        StringBuffer strBuffer = new StringBuffer(timeStr);
        StringBuffer  timeFmt = new StringBuffer("");
        int loop = 0,start = 0,end = 0;
        
        // The parameter name is removed at its first occurrence, if it is present.
        String keystr = new String("LocalDateAndTime=");
        
        if ((start = strBuffer.indexOf(keystr)) > -1) {
            strBuffer.delete(start, start+keystr.length());
        }
        
        start = 0;        

        //replace %2C & %3A into + in the strBuffer
        while(((start = strBuffer.indexOf("%2C")) > -1  ) 
                || ((start = strBuffer.indexOf("%3A")) > -1)) {
            // All URL-encoded commas (%2C) are replaced before any colon (%3A), because the first
            // indexOf is tried first on each pass.
            strBuffer.replace(start, start+3, "+");
        }
        start=0;

        /**
         * Datas are separated by + in the strBuffer. Runs of + are collapsed into a single +,
         * so that each time field lies between two +.
         */

        while ((start = strBuffer.indexOf("++")) > -1) {

            // For each run of '+', the extra '+' after the first two are counted and the whole run
            // is replaced by one '+'. For "+++", loop becomes 1 and the run is cut to "+".
            loop = 0;
            end = start+2;
            while (strBuffer.charAt(end + loop) == '+') {
                    loop++;
            }

            strBuffer.replace(start, end + loop, "+");
        }

        loop = 0;
        // The trailing '+' ends the last field. Trace: after the month name,
        // "+05%2C+2023+10%3A20%3A30" becomes "+05++2023+10+20+30", then "+05+2023+10+20+30+". That
        // gives the fields month, 05, 2023, 10, 20, 30 and the result 2023-MM-05 10:20:30, with MM
        // from convertMonthToNum.
        strBuffer.append("+");
        start = 0;
        end = 0;
        
        for (loop = 0; loop < NUM_OF_TIME_ELEMENTS; loop++) {
            // Each '+' found is changed to '-' so the next indexOf finds the following one, and
            // start moves past it. An empty field leaves its slot null.
            if ((end = strBuffer.indexOf("+")) > -1) {
                strBuffer.setCharAt(end, '-');
                if (start < end) {
                        tempStr[loop] = strBuffer.substring(start, end);
                }
            }
            start = end + 1;
        }   // end of storing the time elements in to tempStr[] array
        
        tempStr[MONTH] = convertMonthToNum(tempStr[MONTH]);
        
        // The literal indices match YEAR, MONTH, DAY, HOURS, MINUTES and SECONDS.
        timeFmt.append((
                tempStr[2]+"-"+tempStr[0]+"-"+tempStr[1]+" "+
                tempStr[3]+":"+tempStr[4]+":"+tempStr[5]
        ));
        
        return timeFmt.toString();
    }
    
    public String parseSpecDateTimeStr(String timeStr) {
        String tempStr[] = new String[NUM_OF_TIME_ELEMENTS];
        StringBuffer strBuffer = new StringBuffer(timeStr);
        StringBuffer  timeFmt = new StringBuffer("");
        int loop = 0,start = 0,end = 0;
        
        // The appended '&' ends the last value.
        strBuffer.append("&");
        loop = 0; start = 0; end = 0;
        
        //replace = & & into + in the strBuffer
        for (loop = 0; loop < NUM_OF_TIME_ELEMENTS; loop++) {
            
            // replace the next = and the next & with + and store the field between them
            if ((start = strBuffer.indexOf("=") + 1) > 0) {
                // Each pass turns the first remaining '=' and '&' into '+', so pass n reads the
                // nth value. Example: a=X&b=05&c=2023&d=10&e=20&f=30 yields X, 05, 2023, 10, 20,
                // 30 and then 2023-MM-05 10:20:30.
                strBuffer.setCharAt(start-1, '+');
            }
            
            if ((end = strBuffer.indexOf("&")) > -1) {
                strBuffer.setCharAt(end, '+');
            }  
            
            if ( start < end ) {
                tempStr[loop] = strBuffer.substring(start, end);
            }
        }
        tempStr[MONTH] = convertMonthToNum(tempStr[MONTH]);
        /**
         * construct the time in the format yyyy-MM-dd HH:mm:ss
         */
        timeFmt.append((
                tempStr[YEAR]+"-"+tempStr[MONTH]+"-"+tempStr[DAY]+" "+
                tempStr[HOURS]+":"+tempStr[MINUTES]+":"+tempStr[SECONDS]
        ));

        return timeFmt.toString();
    }
    
    private String convertMonthToNum(String monthStr) {
        // Compares the name with the twelve localized month phrases in order and returns "01" to
        // "12". A name that matches none gives null, which then appears as "null" in the assembled
        // string.
        if( monthStr.equals(PhraseTags.getPhraseText(801))) {
            return "01";
        }

        if( monthStr.equals(PhraseTags.getPhraseText(802))) {
            return "02";
        }

        if( monthStr.equals(PhraseTags.getPhraseText(803))) {
            return "03";
        }

        if( monthStr.equals(PhraseTags.getPhraseText(804))) {
            return "04";
        }

        if( monthStr.equals(PhraseTags.getPhraseText(805))) {
            return "05";
        }

        if( monthStr.equals(PhraseTags.getPhraseText(806))) {
            return "06";
        }

        if( monthStr.equals(PhraseTags.getPhraseText(807))) {
            return "07";
        }

        if( monthStr.equals(PhraseTags.getPhraseText(808))) {
            return "08";
        }

        if( monthStr.equals(PhraseTags.getPhraseText(809))) {
            return "09";
        }

        if( monthStr.equals(PhraseTags.getPhraseText(810))) {
            return "10";
        }

        if( monthStr.equals(PhraseTags.getPhraseText(811))) {
            return "11";
        }

        if( monthStr.equals(PhraseTags.getPhraseText(812))) {
            return "12";
        }
        return null;
    }
    
    public boolean validateTime(String strTime){

        SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
        
        boolean validTime = true;
        ParsePosition pos = new ParsePosition(0);
        
        // Parsing with a ParsePosition returns null instead of throwing when nothing parses; text
        // after a parsed prefix is not checked.
        if( formatter.parse(strTime, pos) == null){
                validTime = false;
        }
        return validTime;
    }
    
    public void setTime(String setTimeStr) {
        
        // SimpleDateFormat uses the default time zone, so the string is read as local time.
        SimpleDateFormat formatter = new SimpleDateFormat (TIME_DATE_FMT_DEF);
        Date timeDate = null;
        try {
            timeDate = formatter.parse(setTimeStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long msecs = timeDate.getTime();
        // beware here: we are setting the new system time
        TimeDateProperty sysprop = (TimeDateProperty)
            SystemManager.getPropertyManager().getProperty("device.config.timedate");
        // The parsed instant, in milliseconds since the epoch, is passed to the time-date
        // property.
        sysprop.setTime(msecs);
    }
    
    public String getTime(){
        StringBuffer timeBuffer = new StringBuffer("");
        
        // Produces the month name, then "05, 2023", five HTML non-breaking spaces and "10:20:30",
        // all taken from the calendar captured at construction.
        timeBuffer.append (
               (getCurrentMonth()     +" "+getCurrentDay()    +","+" "
                +getCurrentYear()+"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"+ getCurrentHour()+":"
                +getCurrentMinute()+":"+getCurrentSecond()));

        return timeBuffer.toString();

    }
    
    public String setMonthOptions(){
        StringBuffer monthOptions = new StringBuffer("");

        // One OPTION per month index from 0 to 11, with the calendar's month marked SELECTED; no
        // closing tags are written.
        for(int i =0; i<12 ; i++){
            if(calendar.get(calendar.MONTH) == i){
                monthOptions.append("<OPTION SELECTED>"+TimeFormat.getMonthName(i));
            } else {
                monthOptions.append("<OPTION>"+TimeFormat.getMonthName(i));
            }
        }
        return monthOptions.toString();
    }

    public String setYearOptions(){
        StringBuffer yearOptions = new StringBuffer("");
        // Offers the 21 years from 2007 to 2027; a calendar year outside that range leaves no
        // option selected.
        int year = 2007;
        for(int i =0; i<=20 ; i++){
            if(calendar.get(calendar.YEAR ) == (year+i)){
                yearOptions.append("<OPTION SELECTED>"+(year+i));
            } else {
                yearOptions.append("<OPTION>"+(year+i));
            }
        }
        return yearOptions.toString();
    }

    public String setDayOptions(){
        StringBuffer dayOptions = new StringBuffer("");
        // Always lists 31 days, whatever the length of the month.
        int days = 31;

        for(int i =1; i <= days; i++){
            if(calendar.get(calendar.DAY_OF_MONTH) == i){
                dayOptions.append("<OPTION SELECTED>"+numberFormat.format(i));
            } else {
                dayOptions.append("<OPTION>"+numberFormat.format(i));
            }
        }
        return dayOptions.toString();
    }


    public String setHourOptions(){
        StringBuffer hourOptions = new StringBuffer("");

        // Hours from 00 to 23 in 24-hour form, padded to two digits.
        int hours = 23;

        for(int i =0; i<=hours ; i++){ 
            if(calendar.get(calendar.HOUR_OF_DAY) == i){
                hourOptions.append("<OPTION SELECTED>"+numberFormat.format(i));
            } else {
                hourOptions.append("<OPTION>"+numberFormat.format(i));
            }
        }
        return hourOptions.toString();
    }
    public String setMinuteOptions(){
        StringBuffer minuteOptions = new StringBuffer("");

        // Minutes from 00 to 59, padded to two digits; seconds below follow the same pattern.
        int minutes = 59;

        for(int i =0; i<=minutes ; i++){ 
            if(calendar.get(calendar.MINUTE ) == i){
                minuteOptions.append("<OPTION SELECTED>"+numberFormat.format(i));
            } else {
                    minuteOptions.append("<OPTION>"+numberFormat.format(i));
            }
        }
        return minuteOptions.toString();
    }
    public String setSecondOptions(){
        StringBuffer secondsOptions = new StringBuffer("");
        int seconds = 59;
        for(int i =0; i<=seconds ; i++){ 
            if(calendar.get(calendar.SECOND ) == i){
                secondsOptions.append("<OPTION SELECTED>"+numberFormat.format(i));
            } else {
                secondsOptions.append("<OPTION>"+numberFormat.format(i));
            }
        }
        return secondsOptions.toString();
    }

    /**
     * Getting the current time stamp.
     */
    public String getCurrentYear(){
        // The getters read the construction-time calendar. Day, hour, minute and second come back
        // as two digits, and the year as a plain number.
        int year = calendar.get(calendar.YEAR);
        return String.valueOf(year);
    }

    public String getCurrentMonth(){
        int month = calendar.get(calendar.MONTH);
        return TimeFormat.getMonthName(month);
    }

    public String getCurrentDay(){

        int day = calendar.get(calendar.DAY_OF_MONTH);
        
        return numberFormat.format(day);
    }

    public String getCurrentHour(){

        int hour = calendar.get(calendar.HOUR_OF_DAY);

        return numberFormat.format(hour);
    }

    public String getCurrentMinute(){

        int minute = calendar.get(calendar.MINUTE);

        return numberFormat.format(minute);    
    }

    public String getCurrentSecond(){

        int second = calendar.get(calendar.SECOND);

        return numberFormat.format(second);    
    }
}

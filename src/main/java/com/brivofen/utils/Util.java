/*
 * Groups process-wide helpers and constants: an access token held in a static field, a season
 * check based on today's day and month, a log switch read by Logger, article title lists,
 * preference and broadcast key strings, and a shared list of player names. checkSeason refreshes
 * currentDate and currentMonth through getCurrentDate before comparing, so those fields are valid
 * only after such a call.
 */
package com.brivofen.utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public abstract class Util {

    static String tag = "Util";

    public static float screenDensity = 0;
    // Season window: from monthLowerLimit/dateLowerLimit to monthUpperLimit/dateUpperLimit
    public static final int dateLowerLimit = 1;
    public static final int dateUpperLimit = 5;
    public static final int monthLowerLimit = 6;
    public static final int monthUpperLimit = 9;

    /**
     * Filled only by getCurrentDate; they hold the day of the month and the month number, 1 to 12.
     */
    static int currentDate, currentMonth;

    /**
     * Held only in memory; it stays empty until setToken is called.
     */
    public static String token = "";

    public static String getToken() {
        return token;
    }

    public static void setToken(String _token) {
        token = _token;
    }

    /**
     * Formats the current time in the default time zone as day-month-year, splits on "-" and
     * parses the first two parts; MM in SimpleDateFormat gives a month number starting at 1.
     */
    public static void getCurrentDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

        Date date = new Date();
        String strDate = sdf.format(date);

        String dd[] = strDate.split("-");

        currentDate = Integer.parseInt(dd[0]);
        currentMonth = Integer.parseInt(dd[1]);
    }

    public static boolean checkSeason() {
        getCurrentDate();

        // With the limits above, the window covers every day of month 6 (the day lower limit is
        // 1), all of months 7 and 8, and days 1 to 5 of month 9; day 6 of month 9 falls outside.
        if ((currentMonth == monthLowerLimit && currentDate >= dateLowerLimit)
                || (currentMonth > monthLowerLimit && currentMonth < monthUpperLimit)
                || (currentMonth == monthUpperLimit && currentDate <= dateUpperLimit)) {
            return true;

        } else {
            return false;
        }
    }

    /**
     * Private and only read by isLogEnabled; nothing in this class assigns it.
     */
    private static boolean showLogs = false;

    public static boolean isLogEnabled() {
        return showLogs;
    }

    /**
     * Fixed article titles; some entries in the next list end with a space, so exact string
     * matches must include it.
     */
    public static final String[] ARTICLES_REGULAR_SEASON = new String[]{
            "The Waiver Wire", "The Stock Watch",
            "Players to Trade and Trade for", "Fantasy Guru on Strategy",
            "Thursday Game Center", "Numbers Theory", "Trending Topics",
            "Player Matchups", "Daily Practice Reports",
            "Quick Sunday Update", "Inside the Boxscore"};

    public static final String[] ARTICLES_PRE_SEASON = new String[]{
            "The Stock Watch",
            "2016 Values and Players to Target",
            "2016 Overvalued and Players to Avoid",
            "2016 Position Battles",
            "2016 Draft Plan",
            "Rookie Report ", "ADP Report", "PPR Gold",
            "Good Vibes/Bad Vibes ", "Mr. Relevant"};

    /**
     * Preference file name and key strings; the Articles group below uses its own file name.
     */
    public static final String SharePref_Name = "com.brivofen.utils.prefname";
    public static final String SharePref_token_key = "com.brivofen.utils.accesstoken";
    public static final String SharePref_Email_key = "com.brivofen.utils.email";
    public static final String SharePref_Password_key = "com.brivofen.utils.password";

    public static final String SharePref_Articles_Name = "com.brivofen.Artilces_name";
    public static final String SharePref_Articles_key = "com.brivofen.Artilces";
    public static final String SharePref_Articles_Created_key = "com.brivofen.Artilces_Created_Date";
    public static final String SharePref_Articles_IsRead_key = "com.brivofen.Artilces_IsRead";

    public static final String BROADCAST_PLAYING_MEDIA_GOINGTO_PAUSE = "com.brivofen.fantasyguru.BROADCAST_PLAYING_MEDIA_GOINGTO_PAUSE";
    public static final String BROADCAST_CURRENT_DURATION = "com.brivofen.fantasyguru.BROADCAST_CURRENT_DURATION";
    /**
     * Receivers must match the string value, which reads PLAYING_MEDIA_GOINGTO_PLAY rather than
     * the constant's name.
     */
    public static final String BROADCAST_PAUSE_MEDIA_GOINGTO_PLAY = "com.brivofen.fantasyguru.BROADCAST_PLAYING_MEDIA_GOINGTO_PLAY";
    public static final String BROADCAST_PLAYING_MEDIA_GOINGTO_COMPLETE = "com.brivofen.fantasyguru.BROADCAST_PLAYING_MEDIA_GOINGTO_COMPLETE";
    public static final String BROADCAST_PLAYING_MEDIA_GOINGTO_STOP = "com.brivofen.fantasyguru.BROADCAST_PLAYING_MEDIA_GOINGTO_STOP";

    public static final String BROADCAST_PLAY_BUTTON_FROM_LIST_IS_CLICKED = "com.brivofen.fantasyguru.BROADCAST_PLAY_BUTTON_FROM_LIST_IS_CLICKED";
    public static final String BROADCAST_SERVICE_GOING_TO_STOP = "com.brivofen.fantasyguru.BROADCAST_SERVICE_GOING_TO_STOP";
    public static final String BROADCAST_SEEK_IS_COMPLETED = "com.brivofen.fantasyguru.BROADCAST_SEEK_IS_COMPLETED";
    public static final String BROADCAST_SEEK_TO = "com.brivofen.fantasyguru.BROADCAST_SEEK_TO";
    public static final String KEY_URL = "com.brivofen.fantasyguru.url_of_podcast_file";
    public static final String KEY_SEEK_TO = "com.brivofen.fantasyguru.key_for_seek_to";
    public static final String KEY_CURRENT_DURATION = "com.brivofen.fantasyguru.total_duration_of_podcast_file";
    public static final String BROADCAST_TOTAL_DURATION = "com.brivofen.fantasyguru.BROADCAST_TOTAL_DURATION";
    public static final String KEY_TOTAL_DURATION = "com.brivofen.fantasyguru.total_duration_of_podcast_file";
    public static final String BROADCAST_BUFFERING_COMPLETE = "com.brivofen.fantasyguru.BROADCAST_BUFFERING_COMPLETE";

    public static final String BROADCAST_ARTICLE_SHOW_NEW_ICON = "com.brivofen.fantasyguru.BROADCAST_ARTICLE_SHOW_NEW_ICON";
    public static final String BROADCAST_ARTICLE_UPDATE_ICONs = "com.brivofen.fantasyguru.BROADCAST_ARTICLE_UPDATE_ICONs";
    public static final String BROADCAST_Articles_List_Downloaded = "com.brivofen.fantasyguru.BROADCAST_Articles_List_Downloaded";
    /**
     * One shared list for the whole process; getPlayerNames returns it directly, so changes made
     * by callers are seen everywhere.
     */
    public static ArrayList<String> playerNames = new ArrayList<String>();

    public static ArrayList<String> getPlayerNames() {
        return playerNames;
    }

    /**
     * Stores the given reference as is, without copying; passing null makes getPlayerNames return
     * null.
     */
    public static void setPlayerNames(ArrayList<String> names) {
        playerNames = names;
    }
}

/*
 * Shared constants for language codes, file names, the log tag and notification identity.
 */
package com.software.inbary.dontforget;

public class Constants {

    /**
     * The type of Main2Activity.STATE, which records whether the alert service is switched on.
     */
    public enum TOGGLE_STATUS{ON, OFF};
    public static final int LANG_ENGLISH = 0;
    public static final int LANG_HEBREW = 1;

    public static final String ALERT_VOICE_LANG_ENG = "en";
    public static final String ALERT_VOICE_LANG_HEB = "he";

    public static final String LOG_FILE_NAME = "KidsReminder.log";
    public static String LOG = "com.software.inbary.dontforget";


    public static String CUSTOM_RECORDED_FILENAME = "customvoice.3gp";
    public static String CUSTOM_TEMP_RECORDED_FILENAME = "customtmpvoice.3gp";
    /**
     * Together with NOTIFICATION_ID, this identifies the single notification that each alert
     * replaces.
     */
    public static String NOTIFICATION_TAG = "dfnotify133";
    public static int NOTIFICATION_ID       = 133;
}

/*
 * Appends timestamped, level-prefixed lines to a log file in the app's private storage and can
 * delete that file.
 */
package com.software.inbary.dontforget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Logger {

    public static final String ERROR = "Error:";
    public static final String INFO = "Info:";
    public enum LOGLEVEL  {ERROR, INFO};


    public static void Log(Context context, LOGLEVEL loglevel,String str)
    {
        OutputStreamWriter writer = null;
        try {
            String string;
            // A line reads "<yyyy-MM-dd HH:mm:ss> Error:<message>" for ERROR, and the same with
            // "Info:" for INFO.
            string = getTimeStamp() + " ";


            if (loglevel.equals(LOGLEVEL.ERROR))
                string +=  ERROR + str;

            if (loglevel.equals(LOGLEVEL.INFO))
                string += INFO + str;



            // MODE_APPEND keeps earlier entries and creates the file on first use.
            FileOutputStream wr = context.openFileOutput(Constants.LOG_FILE_NAME, Context.MODE_APPEND);
            writer = new OutputStreamWriter(wr);

            writer.append(string);
            writer.append("\n");
            writer.flush();
            writer.close();
        } catch (Exception ex) {
            Log.e(Constants.LOG,ex.getMessage());
            ex.printStackTrace();
            // A failed append still closes the file.
            try {
                writer.close();
            } catch (Exception e) {

            }
        }


    }



    @SuppressLint("SimpleDateFormat")
    public static String getTimeStamp() {
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // threads. It uses the device's default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        return dateFormat.format(date);
    }

    public static void ClearLog(Context context)
    {
    try {
        // Any exception here is written back to the same log file through Log.
        context.deleteFile(Constants.LOG_FILE_NAME);
    } catch (Exception ex) {
        Log(context,LOGLEVEL.ERROR, ex.getMessage());
    }
    }
}

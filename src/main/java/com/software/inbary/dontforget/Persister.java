package com.software.inbary.dontforget;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Static settings store: a seven-line text file in app private storage. context must be set before
 * any call.
 */
public class Persister {
    private static String _SettingsFilename = "DontForgetUs.cfg";
    public static Configuration config = null;
    public static Context context = null;

    public static boolean SaveConfiguration(Boolean HasCustomVoice, Boolean SecondAlertEnabled,
        int SecondAlertWaitInSeconds, String AlertVoiceLanguage, Boolean voiceAlertEnabled, Boolean vibrateEnabled,Boolean notificationEnabled)
    {
        File f;
        BufferedWriter writer = null;
        try {

            // Opening with MODE_PRIVATE creates or truncates the file with private permissions
            // before FileWriter rewrites it from the start.
            FileOutputStream wr = context.openFileOutput(_SettingsFilename, Context.MODE_PRIVATE);
            wr.close();
            f = context.getFileStreamPath(_SettingsFilename);

            writer = new BufferedWriter(new FileWriter(f));
            // Line order must match the switch in LoadConfiguration.
            writer.write(String.valueOf(HasCustomVoice));
            writer.newLine();
            writer.write(String.valueOf(SecondAlertEnabled));
            writer.newLine();
            writer.write(String.valueOf(SecondAlertWaitInSeconds));
            writer.newLine();
            writer.write(AlertVoiceLanguage);
            writer.newLine();
            writer.write(String.valueOf(voiceAlertEnabled));
            writer.newLine();
            writer.write(String.valueOf(vibrateEnabled));
            writer.newLine();
            // No newline after the last line; readLine still returns it.
            writer.write(String.valueOf(notificationEnabled));
            writer.flush();
            writer.close();
        }
        catch (Exception ex)
        {
            // A failed write still closes the file, and reports that the settings were not saved.
            try {
                writer.close();
            }
            catch (Exception e)
            {

            }
            return false;
        }
        return true;
    }

    /**
     * Needs config already loaded; writes it back in file order.
     */
    public static void SaveCurrentState()
    {
        SaveConfiguration(config.get_HasCustomVoice(), config.get_SecondAlertEnabled(),
                config.get_SecondAlertWaitInSeconds(), config.get_AletVoiceLanguage(), config.get_VoiceAlertEnabled(),
                config.get_VibrateEnabled(),config.get_NotificationEnabled());
    }

    /**
     * Any failure to open counts as missing.
     */
    public static boolean IsSettingsExists()
    {
        boolean RetVal = true;
        try {
            FileInputStream st = context.openFileInput(_SettingsFilename);
            st.close();

        }
        catch (Exception ex)
        {
            RetVal = false;
        }
        return RetVal;
    }

    /*
Current format:
Line 1: boolean HasCustomVoice
Line 2: boolean Enable2ndAlert
Line 3: int Time2ndAlert (in seconds)
Line 4: LanguageAlert (String)
Line 5: boolean VoiceAlertEnabled
Line 6: boolean VibrateEnabled
Line 7: boolean NotificationEnabled
 */
    public static boolean LoadConfiguration()
    {
        File f;
        String line;
        int idx=0;
        // A fresh object on every load; fields the file lacks stay null.
        config = new Configuration();
        BufferedReader reader = null;
        Boolean RetVal = true;

        try {

            // the file exists - read the settings
            f = context.getFileStreamPath(_SettingsFilename);

                reader = new BufferedReader(new FileReader(f));
            // idx counts lines read; lines past the seventh are ignored.
            while ((line = reader.readLine()) != null)
            {
                switch (idx)
                {
                    case 0:
                        config.set_HasCustomVoice(Boolean.valueOf(line));
                        break;
                    case 1:
                        config.set_SecondAlertEnabled(Boolean.valueOf(line));
                        break;
                    case 2:
                        // A non-numeric line throws NumberFormatException, which the IOException
                        // handler below does not catch.
                        config.set_SecondAlertWaitInSeconds(Integer.valueOf(line));
                        break;
                    case 3:
                        config.set_AlertVoiceLanguage(line);
                        break;
                    case 4:
                        config.set_VoiceAlertEnabled(Boolean.valueOf(line));
                        break;
                    case 5:
                        config.set_VibrateEnabled(Boolean.valueOf(line));
                        break;
                    case 6:
                        config.set_NotificationEnabled(Boolean.valueOf(line));
                        break;
                }
                idx++;
            }

            // Three-line files get Hebrew as the voice language and all alert types on.
            if (idx == 3) // a file without the voice language and alert type lines.
            {
                config.set_AlertVoiceLanguage(Constants.ALERT_VOICE_LANG_HEB);
                config.set_VoiceAlertEnabled(true);
                config.set_VibrateEnabled(true);
                config.set_NotificationEnabled(true);

            }

            // Four-line files get all alert types on. Five- or six-line files get no defaults, so
            // their later fields stay null.
            if (idx == 4)  // a file without the alert type lines.
            {
                config.set_VoiceAlertEnabled(true);
                config.set_VibrateEnabled(true);
                config.set_NotificationEnabled(true);
            }

        }
        catch (IOException e) // the settings file can't be read - create one with default values
                                //   the default values are - no custom voice (true = has custom voice), 2nd alert is disabled, 30 seconds,
                                //   and alert with English voice.
        {
            // A missing file raises FileNotFoundException, an IOException. The defaults are
            // written to disk and set in memory.
            RetVal = false;
            SaveConfiguration(false,false,30,Constants.ALERT_VOICE_LANG_ENG,true,true,true);
            config.set_HasCustomVoice(false);
            config.set_SecondAlertEnabled(false);
            config.set_SecondAlertWaitInSeconds(30);
            config.set_AlertVoiceLanguage(Constants.ALERT_VOICE_LANG_ENG);
            config.set_VoiceAlertEnabled(true);
            config.set_VibrateEnabled(true);
            config.set_NotificationEnabled(true);
        }
        finally {
            try{
                // reader is null when opening failed; the resulting exception is swallowed.
                reader.close();
            }
            catch (Exception ex)
            {

            }
        }

        return RetVal;
    }
}

/*
 * Tests the settings file kept by Persister and the log file kept by Logger. Setup points
 * Persister.context at the application before any call. The file holds seven lines in the order
 * custom voice, second alert, wait seconds, language, voice alert, vibrate, notify, and
 * LoadConfiguration fills Persister.config from it. Logger appends one timestamped, levelled line
 * per call, and ClearLog deletes the file.
 */
package com.software.inbary.dontforget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PersisterAndLoggerTest {

    private Application app;
    private File settings;

    @Before
    public void useThisApplication() {
        app = RuntimeEnvironment.getApplication();
        // Persister reads and writes through this static context, so it must be set before any
        // Persister call.
        Persister.context = app;
        settings = app.getFileStreamPath("DontForgetUs.cfg");
    }

    private void writeSettings(String text) throws Exception {
        FileWriter writer = new FileWriter(settings);
        writer.write(text);
        writer.close();
    }

    private void assertLoaded(boolean custom, boolean second, int wait, String language, boolean voice, boolean vibrate, boolean notify) {
        Configuration config = Persister.config;
        assertEquals(custom, config.get_HasCustomVoice());
        assertEquals(second, config.get_SecondAlertEnabled());
        assertEquals(wait, config.get_SecondAlertWaitInSeconds());
        assertEquals(language, config.get_AletVoiceLanguage());
        assertEquals(voice, config.get_VoiceAlertEnabled());
        assertEquals(vibrate, config.get_VibrateEnabled());
        assertEquals(notify, config.get_NotificationEnabled());
    }

    @Test
    public void theSevenLineFileIsSavedAndLoaded() throws Exception {
        // Each test starts with empty app storage, so the file is absent until the first save.
        assertFalse(Persister.IsSettingsExists());
        Persister.SaveConfiguration(true, true, 300, "he", false, true, false);
        assertTrue(Persister.IsSettingsExists());
        assertEquals("true\ntrue\n300\nhe\nfalse\ntrue\nfalse", new String(Files.readAllBytes(settings.toPath())));
        assertTrue(Persister.LoadConfiguration());
        assertLoaded(true, true, 300, "he", false, true, false);

        // SaveCurrentState writes the in-memory config back, so the changed vibrate flag survives
        // a reload while the other six values stay.
        Persister.config.set_VibrateEnabled(false);
        Persister.SaveCurrentState();
        Persister.LoadConfiguration();
        assertLoaded(true, true, 300, "he", false, false, false);
    }

    @Test
    public void olderFilesGetTheirDefaultsAndAMissingFileIsWritten() throws Exception {
        // Shorter files still load: missing lines take defaults, he for the language and true for
        // the three alert switches.
        writeSettings("true\nfalse\n60");
        Persister.LoadConfiguration();
        assertLoaded(true, false, 60, "he", true, true, true);

        writeSettings("false\ntrue\n30\nen");
        Persister.LoadConfiguration();
        assertLoaded(false, true, 30, "en", true, true, true);

        // A missing file makes LoadConfiguration return false and write defaults: no custom voice,
        // no second alert, 30 s, en, all three alerts on.
        assertTrue(settings.delete());
        assertFalse(Persister.LoadConfiguration());
        assertEquals("false\nfalse\n30\nen\ntrue\ntrue\ntrue", new String(Files.readAllBytes(settings.toPath())));
        assertTrue(Persister.config.get_VoiceAlertEnabled());
    }

    @Test
    public void theLogAppendsLevelledLinesAndClears() throws Exception {
        Logger.Log(app, Logger.LOGLEVEL.INFO, "started");
        Logger.Log(app, Logger.LOGLEVEL.ERROR, "no headset");
        List<String> lines = Files.readAllLines(app.getFileStreamPath(Constants.LOG_FILE_NAME).toPath());
        assertEquals(2, lines.size());
        // Each line is the date and time, then Info or Error, a colon and the message; the line
        // itself is the failure text, so a mismatch shows what was written.
        assertTrue(lines.get(0), lines.get(0).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d Info:started"));
        assertTrue(lines.get(1), lines.get(1).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d Error:no headset"));

        Logger.ClearLog(app);
        assertFalse(app.getFileStreamPath(Constants.LOG_FILE_NAME).exists());
    }
}

/*
 * Walks the settings screens from the main screen. The settings control and the action bar item
 * both open EnhancedSettings, whose list has three rows that open the alert types, voice and about
 * screens. The alert types and voice screens show the values of the seven-line settings file and
 * write them back when paused, so tests write the file, open a screen, change its controls and
 * pause before reading the file. open checks that the started intent names the expected screen
 * before building that screen from the intent.
 */
package com.software.inbary.dontforget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    private Application app;
    private Main2Activity main;

    @Before
    public void openMainScreen() {
        app = RuntimeEnvironment.getApplication();
        // appcompat's TintResources look drawable classes up through the system class loader, which
        // under Robolectric holds uninstrumented framework copies; a first ProgressBar made from the
        // application caches the right class for the settings list's own ProgressBar.
        new ProgressBar(app, null, android.R.attr.progressBarStyleLarge);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Main2Activity with Bluetooth on creates the settings file, so every screen here starts
        // from a file on disk.
        main = Robolectric.buildActivity(Main2Activity.class).setup().get();
    }

    private void writeSettings(String text) throws Exception {
        FileWriter writer = new FileWriter(app.getFileStreamPath("DontForgetUs.cfg"));
        writer.write(text);
        writer.close();
    }

    private String readSettings() throws Exception {
        return new String(Files.readAllBytes(app.getFileStreamPath("DontForgetUs.cfg").toPath()));
    }

    private static <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        // Fails at once when a click started a different screen than expected, instead of building
        // the wrong activity.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    private ListView openSettingsList() {
        main.findViewById(R.id.btnSettings).performClick();
        EnhancedSettings settings = open(EnhancedSettings.class, shadowOf(main).getNextStartedActivity()).get();
        return (ListView) settings.findViewById(android.R.id.list);
    }

    private <T extends Activity> ActivityController<T> openRow(int position, Class<T> screen) {
        ListView list = openSettingsList();
        // Clicks through the ListView so its item click listener runs as a tap on the row would.
        list.performItemClick(list.getChildAt(position), position, position);
        // The list's context is the EnhancedSettings activity, whose next started intent holds the
        // row's target.
        Activity settings = (Activity) list.getContext();
        return open(screen, shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void settingsOpenFromTheControlAndTheActionBarAndListThreeRows() {
        shadowOf(main).clickMenuItem(R.id.action_settings);
        assertEquals(EnhancedSettings.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        ListView list = openSettingsList();
        // Counts laid-out rows, so all three must be laid out after setup.
        assertEquals(3, list.getChildCount());
        int[] captions = {R.string.settings_alert_types, R.string.settings_alert_voices, R.string.settings_about};
        int[] icons = {R.drawable.bell, R.drawable.micsmall, R.drawable.question};
        for (int i = 0; i < 3; i++) {
            assertEquals(app.getString(captions[i]), ((TextView) list.getChildAt(i).findViewById(R.id.lblCaption)).getText().toString());
            ImageView icon = (ImageView) list.getChildAt(i).findViewById(R.id.lstImg);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void rowsOpenTheirScreensAndAboutSaysWhatTheAppIs() {
        openRow(0, settingAlertTypes.class);
        openRow(1, settingsVoice.class);
        About about = openRow(2, About.class).get();
        assertEquals(app.getString(R.string.about_text), ((TextView) about.findViewById(R.id.txtAbout)).getText().toString());
    }

    @Test
    public void alertTypesShowTheStoredValuesAndSaveOnLeaving() throws Exception {
        // Voice off, vibrate on, notify off, second alert on at 300 s, which is the third delay
        // item.
        writeSettings("true\ntrue\n300\nhe\nfalse\ntrue\nfalse");
        ActivityController<settingAlertTypes> controller = openRow(0, settingAlertTypes.class);
        settingAlertTypes screen = controller.get();
        Switch voice = (Switch) screen.findViewById(R.id.sw_VoiceAlert);
        CheckBox second = (CheckBox) screen.findViewById(R.id.chkSecondAlert);
        Spinner delay = (Spinner) screen.findViewById(R.id.spSecondAlertDelay);
        assertFalse(voice.isChecked());
        assertTrue(((Switch) screen.findViewById(R.id.sw_Vibrate)).isChecked());
        assertFalse(((Switch) screen.findViewById(R.id.sw_Notify)).isChecked());
        assertTrue(second.isChecked());
        assertTrue(delay.isEnabled());
        assertEquals(2, delay.getSelectedItemPosition());

        // Unticking the second alert disables the delay spinner, and ticking it enables it again.
        second.performClick();
        assertFalse(delay.isEnabled());
        second.performClick();
        assertTrue(delay.isEnabled());

        delay.setSelection(1);
        voice.setChecked(true);
        // Pausing saves: delay item 1 stores 60 s and the switched-on voice alert becomes true,
        // while the other lines stay as written.
        controller.pause();
        assertEquals("true\ntrue\n60\nhe\ntrue\ntrue\nfalse", readSettings());
    }

    @Test
    public void delayListPositionsMapToSeconds() throws Exception {
        // A stored delay that the list has not got (45 s) leaves the first item, which saves 30 s.
        int[] stored = {30, 60, 300, 45};
        int[] positions = {0, 1, 2, 0};
        int[] saved = {30, 60, 300, 30};
        // Each pass builds the screen directly, reads the selected item and pauses to save; item 0
        // saves 30 s, item 1 60 s and item 2 300 s.
        for (int i = 0; i < stored.length; i++) {
            writeSettings("false\ntrue\n" + stored[i] + "\nen\ntrue\ntrue\ntrue");
            ActivityController<settingAlertTypes> controller = Robolectric.buildActivity(settingAlertTypes.class).setup();
            assertEquals(positions[i], ((Spinner) controller.get().findViewById(R.id.spSecondAlertDelay)).getSelectedItemPosition());
            controller.pause();
            assertEquals("false\ntrue\n" + saved[i] + "\nen\ntrue\ntrue\ntrue", readSettings());
        }
    }

    @Test
    public void voiceScreenShowsTheChoiceSavesItAndOpensTheRecorder() throws Exception {
        // Language he selects item 1 of the language spinner; en is item 0.
        writeSettings("false\ntrue\n60\nhe\nfalse\ntrue\nfalse");
        ActivityController<settingsVoice> controller = openRow(1, settingsVoice.class);
        settingsVoice screen = controller.get();
        CheckBox defaultVoice = (CheckBox) screen.findViewById(R.id.chkDefaultVoice);
        Spinner language = (Spinner) screen.findViewById(R.id.spVoiceLang);
        assertTrue(defaultVoice.isChecked());
        assertTrue(language.isEnabled());
        assertEquals(1, language.getSelectedItemPosition());

        language.setSelection(0);
        controller.pause();
        assertEquals("false\ntrue\n60\nen\nfalse\ntrue\nfalse", readSettings());

        controller.resume();
        // Unticking default voice disables the language spinner, and the save then stores the
        // custom flag as true.
        defaultVoice.performClick();
        assertFalse(language.isEnabled());
        controller.pause();
        assertEquals("true\ntrue\n60\nen\nfalse\ntrue\nfalse", readSettings());

        controller.resume();
        // The stored custom flag keeps the box unticked and the spinner disabled after resume.
        assertFalse(defaultVoice.isChecked());
        assertFalse(language.isEnabled());
        // The record button opens the Recorder whatever voice is chosen.
        screen.findViewById(R.id.btnRecordVoice).performClick();
        assertEquals(Recorder.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Checks the main screen: with Bluetooth on it starts the alert service, writes the settings file
 * and shows the on status, and its on/off control stops and starts the service. With Bluetooth off
 * it asks for it to be enabled, and without Bluetooth support it finishes. A first run writes
 * defaults whose language follows the default locale, while a later run loads the existing file
 * into Persister.config.
 */
package com.software.inbary.dontforget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.TextView;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.BufferedReader;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothAdapter;

@RunWith(RobolectricTestRunner.class)
public class Main2ActivityTest {

    @Test
    public void launchesAndTogglesTheAlertService() {
        Application app = RuntimeEnvironment.getApplication();
        // Set before setup so the screen skips the enable request and goes straight to starting
        // the service.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ActivityController<Main2Activity> controller = Robolectric.buildActivity(Main2Activity.class).setup();
        Main2Activity activity = controller.get();
        TextView status = (TextView) activity.findViewById(R.id.txtStatus);
        assertEquals(activity.getString(R.string.systemison), status.getText().toString());
        // getNextStartedService pops intents in order, so each later check sees only the start or
        // stop caused by that click.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BTBroadcastReciever.class.getName(), started.getComponent().getClassName());
        assertTrue(app.getFileStreamPath("DontForgetUs.cfg").exists());

        // Turning off must stop the service and switch the status text to off.
        activity.findViewById(R.id.btnOnOff).performClick();
        assertEquals(BTBroadcastReciever.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(activity.getString(R.string.systemisoff), status.getText().toString());

        activity.findViewById(R.id.btnOnOff).performClick();
        assertEquals(BTBroadcastReciever.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(activity.getString(R.string.systemison), status.getText().toString());

        // Turned off, it stays off when the screen is recreated, e.g. on rotation.
        activity.findViewById(R.id.btnOnOff).performClick();
        // recreate builds a new activity from saved state, as on rotation, and its status must
        // still read off.
        status = (TextView) controller.recreate().get().findViewById(R.id.txtStatus);
        assertEquals(activity.getString(R.string.systemisoff), status.getText().toString());
        // Null means the queue is empty: the recreated screen did not start the service again.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void asksToEnableBluetoothWhenOffAndFinishesWithoutIt() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());
        // The enable request is started for result with request code 1, and the screen keeps
        // running while it waits.
        assertEquals(1, request.requestCode);
        assertFalse(activity.isFinishing());

        // With Bluetooth unsupported, creation ends in finish; disabled but supported Bluetooth
        // kept the first screen alive.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        assertTrue(Robolectric.buildActivity(Main2Activity.class).setup().get().isFinishing());
    }

    @Test
    public void firstRunDefaultsFollowTheLocaleAndLaterRunsLoadTheFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Locale iw must give he as the first-run language, the fourth line of the file; the three
        // readLine calls skip custom voice, second alert and wait.
        Locale.setDefault(new Locale("iw"));
        Robolectric.buildActivity(Main2Activity.class).setup();
        BufferedReader reader = new BufferedReader(new FileReader(app.getFileStreamPath("DontForgetUs.cfg")));
        for (int i = 0; i < 3; i++)
            reader.readLine();
        assertEquals("he", reader.readLine());
        reader.close();

        FileWriter writer = new FileWriter(app.getFileStreamPath("DontForgetUs.cfg"));
        // The second setup finds this file, so it must load these values rather than write
        // defaults.
        writer.write("true\ntrue\n60\nen\nfalse\ntrue\nfalse");
        writer.close();
        Robolectric.buildActivity(Main2Activity.class).setup();
        assertTrue(Persister.config.get_HasCustomVoice());
        assertEquals(60, Persister.config.get_SecondAlertWaitInSeconds());
        assertEquals("en", Persister.config.get_AletVoiceLanguage());
    }
}

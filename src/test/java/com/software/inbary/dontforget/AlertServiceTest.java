/*
 * Drives the alert service under Robolectric: each test writes the seven-line settings file, sends
 * Bluetooth link broadcasts, then checks the vibration, played clip and notification that follow.
 * Setup connects a car kit on a headset proxy so the service knows one headset device, registers
 * both bundled clips with the shadow media player and starts the service. Every MediaPlayer
 * created is collected in players, so the last one is the clip just played. link idles the main
 * looper after each broadcast, so assertions see the handled broadcast while delayed work waits
 * for idleFor.
 */
package com.software.inbary.dontforget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AlertServiceTest {

    private Application app;
    /**
     * Connected on the headset proxy in setup, so only its links count as the car kit; phone is
     * never added and stands for any other device.
     */
    private final BluetoothDevice carKit = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
    private final BluetoothDevice phone = ShadowBluetoothDevice.newInstance("66:77:88:99:AA:BB");
    /**
     * Filled by the create listener in creation order; played() reads the last entry and the
     * second-alert test counts entries to see how many clips started.
     */
    private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
    private ServiceController<BTBroadcastReciever> service;
    private Vibrator vibrator;
    private NotificationManager notifications;

    @Before
    public void startTheServiceWithACarKitPaired() {
        app = RuntimeEnvironment.getApplication();
        Persister.context = app;
        // The shadow adapter hands this headset out as the HEADSET profile proxy, so
        // BTListener._HeadsetDevices ends up holding the one connected car kit, as the first test
        // asserts.
        BluetoothHeadset headset = Shadow.newInstanceOf(BluetoothHeadset.class);
        shadowOf(headset).addDevice(carKit, BluetoothProfile.STATE_CONNECTED);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileProxy(BluetoothProfile.HEADSET, headset);
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // The shadow player only prepares data sources it has media info for; giving both bundled
        // clips a 500 ms duration lets whichever clip the settings pick start.
        for (int clip : new int[] {R.raw.defaultkids, R.raw.en_speech})
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clipSource(clip)), new ShadowMediaPlayer.MediaInfo(500, 0));
        vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // startCommand runs after create, so the service has registered its receiver before any
        // test broadcasts.
        service = Robolectric.buildService(BTBroadcastReciever.class).create().startCommand(0, 1);
    }

    private static String clipSource(int clip) {
        // Builds the android.resource URI form of a raw clip so played() can be compared with the
        // data source the service used.
        return "android.resource://com.software.inbary.dontforget/" + clip;
    }

    private void writeSettings(String text) throws Exception {
        FileWriter writer = new FileWriter(app.getFileStreamPath("DontForgetUs.cfg"));
        writer.write(text);
        writer.close();
    }

    private void link(String action, BluetoothDevice device) {
        app.sendBroadcast(new Intent(action).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        // Running the main looper's pending work delivers the broadcast before the test asserts;
        // messages posted with a delay stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DataSource played() {
        // Throws on an empty list, so call it only when a clip should have been created; the state
        // check also fails if the last player was made but never started.
        MediaPlayer player = players.get(players.size() - 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        return shadowOf(player).getDataSource();
    }

    private Notification shown() {
        return shadowOf(notifications).getNotification(Constants.NOTIFICATION_TAG, Constants.NOTIFICATION_ID);
    }

    @Test
    public void aCarKitDisconnectGivesEveryAlert() throws Exception {
        // In the order custom voice, second alert, wait seconds, language, voice, vibrate, notify:
        // default voice, no second alert, English, and all three alerts on.
        writeSettings("false\nfalse\n30\nen\ntrue\ntrue\ntrue");
        assertEquals(1, BTListener._HeadsetDevices.size());
        link(BluetoothDevice.ACTION_ACL_DISCONNECTED, carKit);

        assertTrue(shadowOf(vibrator).isVibrating());
        // Pins the length of the vibration pattern the service uses; changing its steps changes
        // this count.
        assertEquals(6, shadowOf(vibrator).getPattern().length);
        assertEquals(DataSource.toDataSource(clipSource(R.raw.en_speech)), played());
        Notification notification = shown();
        assertEquals(app.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.notification_message), notification.extras.getString(Notification.EXTRA_TEXT));
        // The saved intent behind the content intent shows that tapping the notification opens
        // Main2Activity.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Main2Activity.class.getName(), tap.getComponent().getClassName());

        // Destroying the service must unregister its BTReceiver; one left registered makes this
        // loop fail.
        service.destroy();
        for (ShadowApplication.Wrapper registered : shadowOf(app).getRegisteredReceivers())
            assertFalse(registered.broadcastReceiver instanceof BTBroadcastReciever.BTReceiver);
    }

    @Test
    public void otherDevicesAndAlertsTurnedOffGiveNothing() throws Exception {
        // Voice and vibration off, notification on: the phone link must give nothing, and the car
        // kit then gives only the notification.
        writeSettings("false\nfalse\n30\nen\nfalse\nfalse\ntrue");
        link(BluetoothDevice.ACTION_ACL_DISCONNECTED, phone);
        assertNull(shown());

        link(BluetoothDevice.ACTION_ACL_DISCONNECTED, carKit);
        assertNotNull(shown());
        assertFalse(shadowOf(vibrator).isVibrating());
        assertTrue(players.isEmpty());
    }

    @Test
    public void theClipFollowsTheSettings() throws Exception {
        // Language he with the default voice plays defaultkids, while en plays en_speech as the
        // first test shows.
        writeSettings("false\nfalse\n30\nhe\ntrue\nfalse\nfalse");
        link(BluetoothDevice.ACTION_ACL_DISCONNECTED, carKit);
        assertEquals(DataSource.toDataSource(clipSource(R.raw.defaultkids)), played());

        // The custom flag with no recording falls back to the bundled default clip.
        writeSettings("true\nfalse\n30\nen\ntrue\nfalse\nfalse");
        link(BluetoothDevice.ACTION_ACL_DISCONNECTED, carKit);
        assertEquals(DataSource.toDataSource(clipSource(R.raw.defaultkids)), played());

        // An empty file under the custom recording name is enough: registering its path lets the
        // shadow player start it, and the custom flag from the previous write makes the service
        // choose it.
        File recording = new File(app.getFilesDir(), Constants.CUSTOM_RECORDED_FILENAME);
        new FileWriter(recording).close();
        DataSource custom = DataSource.toDataSource(app, Uri.parse(recording.getPath()));
        ShadowMediaPlayer.addMediaInfo(custom, new ShadowMediaPlayer.MediaInfo(500, 0));
        link(BluetoothDevice.ACTION_ACL_DISCONNECTED, carKit);
        assertEquals(custom, played());
    }

    @Test
    public void theSecondAlertComesAfterTheDelayUnlessTheCarKitReconnects() throws Exception {
        // Second alert on with a 60 s wait; voice on so each alert creates a player to count,
        // vibration off.
        writeSettings("false\ntrue\n60\nen\ntrue\nfalse\ntrue");
        link(BluetoothDevice.ACTION_ACL_DISCONNECTED, carKit);
        assertEquals(1, players.size());
        // Cleared so shown() tells whether the delayed alert posts its own notification.
        notifications.cancelAll();

        // A link from a device other than the car kit must not cancel the pending second alert.
        link(BluetoothDevice.ACTION_ACL_CONNECTED, phone);
        // At 59 s nothing more has played; crossing 60 s (59 plus 2) starts the second clip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals(1, players.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, players.size());
        assertNotNull(shown());

        // Reconnecting the car kit before the delay ends cancels the second alert: this disconnect
        // adds one clip for 3 in all, and nothing is shown after 61 s.
        link(BluetoothDevice.ACTION_ACL_DISCONNECTED, carKit);
        link(BluetoothDevice.ACTION_ACL_CONNECTED, carKit);
        notifications.cancelAll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(3, players.size());
        assertNull(shown());
    }

    @Test
    public void aLinkBeforeTheHeadsetProxyConnectsChangesNothing() {
        // Null stands for a headset proxy that has not connected yet; the broadcast must be
        // handled without showing anything.
        BTListener._HeadsetDevices = null;
        link(BluetoothDevice.ACTION_ACL_CONNECTED, carKit);
        assertNull(shown());
    }

    @Test
    public void bootAndTheWakefulServiceStartTheAlertService() {
        // The boot broadcast must start BTBroadcastReciever, and the wakeful service's handled
        // intent must start it again.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BTBroadcastReciever.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        Robolectric.buildIntentService(SimpleWakefulService.class, new Intent()).create().handleIntent();
        assertEquals(BTBroadcastReciever.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}

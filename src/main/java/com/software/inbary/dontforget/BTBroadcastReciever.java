/*
 * Runs as a started background service that watches Bluetooth link events and alerts the user when
 * a known headset drops its connection. onCreate asks for the headset profile proxy, whose
 * BTListener callback fills a static device list, and then registers BTReceiver for ACL connect
 * and disconnect broadcasts. When a listed device disconnects, the receiver reloads settings
 * through Persister and fires whichever of vibration, voice clip and notification are enabled. It
 * can also arm a CountDownTimer that repeats those alerts later. A reconnect of a listed device
 * cancels that timer, which both branches share through _timer.
 */
package com.software.inbary.dontforget;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import java.io.File;

public class BTBroadcastReciever extends Service {

    /**
     * Created and registered only when the device has a Bluetooth adapter; it stays null
     * otherwise, which onDestroy checks before unregistering.
     */
    protected BTReceiver _btReciever = null;
    private Context _context = null;
    /**
     * Null on devices without Bluetooth, in which case onCreate sets up nothing else.
     */
    private BluetoothAdapter _BTAdapter = null;
    private Vibrator _vibrator = null;
    /**
     * True only when a vibrator service exists and reports hardware; Vibrate does nothing while it
     * is false.
     */
    private boolean _hasVibrator = false;
    /**
     * The pending second alert. Each qualifying disconnect replaces it, and a reconnect of a
     * listed headset cancels it.
     */
    public CountDownTimer _timer = null;

    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // We want this service to continue running until it is explicitly
// stopped, so return sticky.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();



        _hasVibrator = false;
        _context = getApplicationContext();
        _BTAdapter = BluetoothAdapter.getDefaultAdapter();
        if (_BTAdapter != null) // BT exists in this device.
        {
            BTListener BTlst = new BTListener();

            // The proxy arrives asynchronously through BTListener.onServiceConnected. Until then
            // BTListener._HeadsetDevices stays null and no alert fires.
            _BTAdapter.getProfileProxy(_context, BTlst, BluetoothProfile.HEADSET);

            _btReciever = new BTReceiver();

            IntentFilter filter = new IntentFilter();

            // ACL events arrive for every Bluetooth device, so BTReceiver filters them against the
            // headset list.
            filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
            filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);


            registerReceiver(_btReciever, filter);


            // Looked up only when Bluetooth exists, since without an adapter no alert can be
            // triggered.
            _vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            if (_vibrator != null) {
                if (_vibrator.hasVibrator())
                    _hasVibrator = true;
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters only what onCreate registered. The headset proxy is kept statically in
        // BTListener and is closed through the adapter that opened it.
        if (_btReciever != null)
            unregisterReceiver(_btReciever);
        if (_BTAdapter != null && BTListener._Headset != null)
            _BTAdapter.closeProfileProxy(BluetoothProfile.HEADSET, BTListener._Headset);

    }

    /**
     * The service is only started with startService, so binding is not offered.
     */
    public IBinder onBind(Intent arg0) {
        return null;
    }

    /**
     * An inner class, so it can reach the service's vibrator, timer, context and resources.
     */
    class BTReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice device;
            String action = intent.getAction();
            if (action.equalsIgnoreCase(BluetoothDevice.ACTION_ACL_CONNECTED)) {

                device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // The headset list is null until the proxy connects.
                if (BTListener._HeadsetDevices != null && BTListener._HeadsetDevices.contains(device)) {
                    // Cancelling here stops the second alert once the headset is back.
                    if (_timer != null) {
                        try {
                            _timer.cancel();
                        } catch (Exception ex) {

                        }
                    }
                }

            }
            try {
                if (action.equalsIgnoreCase(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {


                    device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (BTListener._HeadsetDevices.contains(device)) {
                        // The static context is empty when the service runs in a process where the
                        // activity never set it, such as after a sticky restart.
                        if (Persister.context == null)
                            Persister.context = getApplicationContext();
                        // Reloaded on every disconnect, so settings changed in the UI apply
                        // without restarting the service.
                        Persister.LoadConfiguration();

                        if (Persister.config.get_VibrateEnabled() == true)
                            Vibrate();
                        if (Persister.config.get_VoiceAlertEnabled() == true)
                            PlayAlert();
                        if (Persister.config.get_NotificationEnabled() == true)
                            SendNotification(getString(R.string.notification_message));
                        if (Persister.config.get_SecondAlertEnabled() == true) {
                            // The wait is in seconds, so 30 gives a 30000 ms timer. onTick is
                            // empty, so the 1 ms interval only matters for the finish. A second
                            // alert still pending from an earlier disconnect is replaced.
                            if (_timer != null)
                                _timer.cancel();
                            _timer = new CountDownTimer(Persister.config.get_SecondAlertWaitInSeconds() * 1000, 1) {


                                public void onTick(long millisUntilFinished) {
                                    // not in use right now.
                                }

                                // Reads Persister.config when the timer finishes, so it uses the
                                // most recently loaded settings rather than those current at the
                                // disconnect.
                                public void onFinish() {
                                    if (Persister.config.get_VibrateEnabled() == true)
                                        Vibrate();
                                    if (Persister.config.get_VoiceAlertEnabled() == true)
                                        PlayAlert();
                                    if (Persister.config.get_NotificationEnabled() == true)
                                        SendNotification(getString(R.string.notification_message));

                                }
                            }.start();
                        }

                    }
                }
            }
            catch (Exception ex)
            {

            }
        }

        public void Vibrate()
        {
            if (_hasVibrator == true) {
                try {
                    // Android patterns alternate wait and on times, starting with a wait: 0 ms
                    // delay, then 500 on, 500 off, 500 on, 500 off, 500 on. That gives three
                    // half-second pulses, and -1 plays the pattern once.
                    long[] pattern = {0,500, 500, 500, 500, 500};
                    _vibrator.vibrate(pattern, -1);
                }
                catch (Exception ex) {

                }
            }
        }

        public void PlayAlert()
        {
            try {

                MediaPlayer mPlayer;
                if (Persister.context == null)
                    Persister.context = getApplicationContext();
                Persister.LoadConfiguration();
                // This compares references; Boolean.valueOf, used by LoadConfiguration, returns
                // the cached Boolean.TRUE, so a parsed true matches.
                if (Persister.config.get_HasCustomVoice() == Boolean.TRUE) {
                    File f = getFilesDir();
                    String path = f.getPath();
                    // The custom clip is the recorded file in the app's private files directory.
                    path += "/" + Constants.CUSTOM_RECORDED_FILENAME;
                    mPlayer = MediaPlayer.create(BTBroadcastReciever.this, Uri.parse(path));
                    // MediaPlayer.create returns null when the file can't be opened, so
                    // R.raw.defaultkids is played instead.
                    if (mPlayer == null)
                        mPlayer = MediaPlayer.create(BTBroadcastReciever.this, R.raw.defaultkids);
                } else {
                    // Only the Hebrew code picks R.raw.defaultkids; any other value plays
                    // R.raw.en_speech.
                    if (Persister.config.get_AletVoiceLanguage().equalsIgnoreCase(Constants.ALERT_VOICE_LANG_HEB))
                        mPlayer = MediaPlayer.create(BTBroadcastReciever.this, R.raw.defaultkids);
                    else
                        mPlayer = MediaPlayer.create(BTBroadcastReciever.this, R.raw.en_speech);
                }

                mPlayer.setVolume(1, 1);
                // Each alert makes a new player, so it is released once the clip has played.
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                mPlayer.start();
            } catch (Exception ex) {

            }
        }

        public void SendNotification(String notificationText)
        {
            if (Persister.context == null)
                Persister.context = getApplicationContext();

            // Creates an Intent for the Activity
            Intent notificationContentIntent = new Intent(getApplicationContext(), Main2Activity.class);
            // The content intent is launched from outside an activity, so it must start a new
            // task.
            notificationContentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and updates it on
            // each call.
            PendingIntent notificationPendingIntent =  PendingIntent.getActivity(Persister.context, 0, notificationContentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(Persister.context);
// Sets the small icon for the ticker
           builder.setSmallIcon(R.drawable.app)
                   .setContentTitle(getString(R.string.app_name))
                   .setContentText(notificationText)
                   .setContentIntent(notificationPendingIntent);

            // Cancel the notification when clicked
            builder.setAutoCancel(true);


            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Issue the notification
            mNotificationManager.notify(Constants.NOTIFICATION_TAG,Constants.NOTIFICATION_ID,builder.build());
        }

    }
}

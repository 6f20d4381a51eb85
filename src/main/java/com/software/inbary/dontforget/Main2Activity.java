/*
 * Main screen with an on/off button that starts or stops BTBroadcastReciever. STATE is static, so
 * the chosen mode survives the activity being recreated in the same process. onCreate also checks
 * Bluetooth, starts the service unless the user had switched it off, and sets Persister.context.
 * On first run it writes default settings, choosing the alert voice language from the device
 * locale.
 */
package com.software.inbary.dontforget;

import android.app.ActivityOptions;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.Locale;

public class Main2Activity extends ActionBarActivity {

    private Context _context = null;
    private BluetoothAdapter _BTAdapter = null;
    private Intent _intentRecieverService = null;

    /**
     * Request code passed with the system prompt to enable Bluetooth.
     */
    public static int REQUEST_ENABLE_BT = 1;
    /**
     * Read in onCreate, together with savedInstanceState, to decide whether a recreated screen
     * should stay off.
     */
    public static Constants.TOGGLE_STATUS STATE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);


        _context = getApplicationContext();
        // A screen recreated after the user turned the system off (e.g. on rotation) stays off.
        boolean keepOff = savedInstanceState != null && STATE == Constants.TOGGLE_STATUS.OFF;
        try {
            // Returns null and finishes the activity when the device has no Bluetooth adapter.
            _BTAdapter = InitBluetooth();

            if (!keepOff)
                StartBTRecieverService();

        } catch (Exception ex) {
            finish();
        }

        if (keepOff) {
            ((ImageButton)findViewById(R.id.btnOnOff)).setImageResource(R.drawable.off);
            ((TextView)findViewById(R.id.txtStatus)).setText(getString(R.string.systemisoff));
        } else {
            // System is on
            STATE = Constants.TOGGLE_STATUS.ON;
            ((TextView)findViewById(R.id.txtStatus)).setText(getString(R.string.systemison));
        }

        // The service and the settings list read this static context, so it is set before settings
        // are loaded.
        Persister.context = getApplicationContext();
        if (Persister.IsSettingsExists() == true) // if the settings file exists, then load the configuration
            Persister.LoadConfiguration();
        else // else set default values
        {
            String DefaultVoiceLang;
            // Java reports Hebrew as "iw" on many versions and "he" on others, so both codes
            // select the Hebrew voice.
            String lang = Locale.getDefault().getLanguage();
            if (lang.equalsIgnoreCase("he") || lang.equalsIgnoreCase("iw"))
                DefaultVoiceLang = Constants.ALERT_VOICE_LANG_HEB;
            else
                DefaultVoiceLang = Constants.ALERT_VOICE_LANG_ENG;
            // Defaults are: no custom voice, second alert off, a 30-second wait, the locale's
            // voice language, and voice, vibration and notification all enabled.
            Persister.SaveConfiguration(false,false, 30,DefaultVoiceLang,true,true,true);
        }


    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();  // preserve super functionality
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main2, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        boolean RetVal=true;
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            OpenSettings(findViewById(R.id.MainView));
        } else
            RetVal = super.onOptionsItemSelected(item);
        return RetVal;
       }


    /**
     * Calling startService on a running service creates no second instance; only onStartCommand
     * runs again.
     */
    public void StartBTRecieverService() {

        _intentRecieverService = new Intent(this, BTBroadcastReciever.class);
        startService(_intentRecieverService);
    }

    /**
     * Stops the service only if this activity instance started it, and clears the intent so a
     * second call does nothing.
     */
    public void StopBTRecieverService() {
        if (_intentRecieverService != null) {
            stopService(_intentRecieverService);
            _intentRecieverService = null;
        }
    }

    public BluetoothAdapter InitBluetooth()
    {

		// When Bluetooth is present but disabled, the user is asked to enable it, and the adapter
		// is returned either way.
		_BTAdapter = BluetoothAdapter.getDefaultAdapter();

		if (_BTAdapter == null) {

			finish();
            _BTAdapter = null;
		}
		else if (!_BTAdapter.isEnabled())
		{
			Intent enableBtIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }

        return _BTAdapter;
    }

    /**
     * Flips STATE and starts or stops the service to match, updating the button image and status
     * text.
     */
    public void imageButtonOnClick(View v)
    {
        ImageButton btn = (ImageButton)findViewById(R.id.btnOnOff);
        if (STATE == Constants.TOGGLE_STATUS.ON) // need to turn off
        {
            btn.setImageResource(R.drawable.off);
            STATE = Constants.TOGGLE_STATUS.OFF;
            StopBTRecieverService();
            ((TextView)findViewById(R.id.txtStatus)).setText(getString(R.string.systemisoff));
        }
        else
        {
            btn.setImageResource(R.drawable.on);
            STATE = Constants.TOGGLE_STATUS.ON;
            StartBTRecieverService();
            ((TextView)findViewById(R.id.txtStatus)).setText(getString(R.string.systemison));
        }


    }

    public void settingsOnClick(View v) {
        OpenSettings(v);
    }

    private void OpenSettings(View v) {
        Intent activityIntent = new Intent(getApplicationContext(), EnhancedSettings.class);
        // The new screen scales up from the full bounds of the view that was tapped, from (0,0) to
        // its width and height.
        ActivityOptions opts = ActivityOptions.makeScaleUpAnimation(v, 0, 0, v.getWidth(), v.getHeight());
        startActivity(activityIntent, opts.toBundle());
    }
}

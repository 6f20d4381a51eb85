/*
 * Lets the user choose how alerts are delivered: switches for voice, vibration and notification,
 * plus a checkbox for a second alert whose delay comes from a spinner. Values are read from
 * Persister.config into the widgets when the screen is created or resumed. They are written back
 * through Persister.SaveConfiguration whenever it pauses, so leaving the screen is what saves it.
 * Spinner positions 0, 1 and 2 stand for 30, 60 and 300 seconds in both directions, and the
 * custom-voice flag and voice language are passed through unchanged from the current config.
 */
package com.software.inbary.dontforget;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.Switch;

public class settingAlertTypes extends ActionBarActivity implements AdapterView.OnItemSelectedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_alert_types);
        final ActionBar actionBar = getSupportActionBar();

        //initialize the Action Bar
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);


        // The spinner needs its adapter before initUISelections can select a position in it.
        initSpinner();
        if(Persister.IsSettingsExists()) {
            Persister.LoadConfiguration();
            initUISelections();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_setting_alert_types, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();


        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /*
*  Override system events
* */
    @Override
    public void onPause() {
        super.onPause();

        //Save the configuration Settings
        SaveSettings();
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume also runs right after onCreate, so the widgets are redrawn from the stored
        // configuration on every return to the screen, not only the first.
        Persister.LoadConfiguration();
        initUISelections();
    }

    /*Define the Spinner for second alert delay selection*/
    public void initSpinner()
    {

        // Choices come from the spinner_durations array, and their order must match the 0/1/2
        // positions used by initUISelections and SaveSettings.
        ArrayAdapter<CharSequence> dataAdapter = ArrayAdapter.createFromResource(this,
                R.array.spinner_durations, android.R.layout.simple_spinner_item);

        // Specify the layout to use when the list of choices appears
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner spinner =(Spinner)findViewById(R.id.spSecondAlertDelay);
        spinner.setAdapter(dataAdapter);
        spinner.setOnItemSelectedListener(this);
    }

    public void initUISelections()
    {
        try {
            if (Persister.IsSettingsExists()) {

                /*For voice alert*/
                ((Switch) findViewById(R.id.sw_VoiceAlert)).setChecked(Persister.config.get_VoiceAlertEnabled());

                /*For vibration*/
                ((Switch) findViewById(R.id.sw_Vibrate)).setChecked(Persister.config.get_VibrateEnabled());

                /*For notification*/
                ((Switch) findViewById(R.id.sw_Notify)).setChecked(Persister.config.get_NotificationEnabled());

                // The spinner is usable only while the second alert is on, the same rule
                // OnSecondAlertCheckClicked applies on taps.
                if(Persister.config.get_SecondAlertEnabled())
                {
                    ((Spinner)findViewById(R.id.spSecondAlertDelay)).setEnabled(true);
                }else
                {
                    ((Spinner)findViewById(R.id.spSecondAlertDelay)).setEnabled(false);
                }
                // When the stored flag is false the checkbox is not touched, so it keeps whatever
                // state it already shows.
                if(Persister.config.get_SecondAlertEnabled()) {
                    ((CheckBox) findViewById(R.id.chkSecondAlert)).setChecked(Persister.config.get_SecondAlertEnabled());


                    // Maps stored seconds back to a spinner position, so 60 selects position 1. A
                    // value other than 30, 60 or 300 leaves the current selection as it is.
                    switch (Persister.config.get_SecondAlertWaitInSeconds()) {
                        case 30:
                            ((Spinner) findViewById(R.id.spSecondAlertDelay)).setSelection(0,true);
                            break;
                        case 60:
                            ((Spinner) findViewById(R.id.spSecondAlertDelay)).setSelection(1, true);
                            break;
                        case 300:
                            ((Spinner) findViewById(R.id.spSecondAlertDelay)).setSelection(2, true);
                            break;


                    }
                }
            }
        }catch(Exception ex)
        {

        }
    }



    /*Save current settings to files*/
    public void SaveSettings()
    {
        try {
            Boolean VoiceAlertEnabled = ((Switch) this.findViewById(R.id.sw_VoiceAlert)).isChecked();
            Boolean VibrateEnabled = ((Switch) this.findViewById(R.id.sw_Vibrate)).isChecked();
            Boolean NotifyEnabled = ((Switch) this.findViewById(R.id.sw_Notify)).isChecked();
            Boolean SecondAlertEnabled = ((CheckBox) this.findViewById(R.id.chkSecondAlert)).isChecked();


            // 30 seconds is kept for any spinner id outside 0 to 2.
            int DelayInSeconds = 30;

            // For an ArrayAdapter the item id is the position, so this is the spinner index.
            long SpinnerValue = ((Spinner) findViewById(R.id.spSecondAlertDelay)).getSelectedItemId();


            switch ((int) SpinnerValue)
            {
                case 0:
                    DelayInSeconds = 30;
                    break;
                case 1:
                    DelayInSeconds = 60;
                    break;
                case 2:
                    // Five minutes, 300 seconds, the value initUISelections maps back to position
                    // 2.
                    DelayInSeconds = 60*5;
                    break;
            }


            // Keeps the custom-voice flag and voice language from the loaded config, so saving
            // here does not overwrite what settingsVoice stored. The delay is saved even when the
            // second alert is off, and any exception before this call means nothing is saved.
            Persister.SaveConfiguration(Persister.config.get_HasCustomVoice(), SecondAlertEnabled, DelayInSeconds, Persister.config.get_AletVoiceLanguage(), VoiceAlertEnabled, VibrateEnabled, NotifyEnabled);
        }catch(Exception ex)
        {

        }

    }

    /**
     * Left empty because the selection is read from the spinner only when SaveSettings runs.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // An item was selected. You can retrieve the selected item using
        // parent.getItemAtPosition(pos)
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Another interface callback
    }

    /*Checkboxes*/
    public void OnSecondAlertCheckClicked(View v)
    {
        CheckBox ck = (CheckBox)findViewById(R.id.chkSecondAlert);


        // Only enables or disables the spinner; the checkbox state reaches storage when onPause
        // calls SaveSettings.
        if (ck.isChecked() )
        {
            ((Spinner)findViewById(R.id.spSecondAlertDelay)).setEnabled(true);
        }
        else
        {
            ((Spinner)findViewById(R.id.spSecondAlertDelay)).setEnabled(false);
        }


    }

}

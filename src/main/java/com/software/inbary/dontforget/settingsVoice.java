/*
 * Chooses between the default alert voice with a language and a custom recorded voice. The
 * default-voice checkbox is the inverse of the stored custom-voice flag, and the language spinner
 * is enabled only while that box is checked. Position 0 means the English constant and any other
 * position the Hebrew one. Widgets are filled from Persister.config on create and resume and saved
 * on pause, copying the alert-type settings through unchanged, and the record button opens
 * Recorder, whose save step sets the custom-voice flag.
 */
package com.software.inbary.dontforget;

import android.app.ActivityOptions;
import android.content.Intent;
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

public class settingsVoice extends ActionBarActivity implements AdapterView.OnItemSelectedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_voice);
        final ActionBar actionBar = getSupportActionBar();

        //initialize the Action Bar
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);


        // The adapter must be set before initUISelections selects a language position.
        initSpinner();
        if(Persister.IsSettingsExists()) {
            Persister.LoadConfiguration();
            initUISelections();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_settings_voice, menu);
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

        // Runs after onCreate and after returning from Recorder, so a custom voice saved there
        // shows up in the checkbox.
        Persister.LoadConfiguration();
        initUISelections();
    }

    /*Checkboxes*/
    public void OnDefaultVoiceCheckClicked(View v)
    {
        CheckBox ck = (CheckBox)this.findViewById(R.id.chkDefaultVoice);

        // Mirrors initUISelections: the language spinner is usable only while default voice is
        // checked.
        if (ck.isChecked() )
        {
            ((Spinner)this.findViewById(R.id.spVoiceLang)).setEnabled(true);
        }
        else
        {
            ((Spinner)this.findViewById(R.id.spVoiceLang)).setEnabled(false);
        }


    }

    /**
     * Checks default voice before opening Recorder, so the onPause save that follows stores the
     * custom-voice flag as false. Recorder's OnSave then sets it to whether a take was moved into
     * the custom voice file, and onResume redraws from that. The scale-up animation grows from the
     * tapped view's bounds.
     */
    public void OnRecordClick(View v)
    {
        ((CheckBox)this.findViewById(R.id.chkDefaultVoice)).setChecked(true);
        ActivityOptions opts = ActivityOptions.makeScaleUpAnimation(v, 0, 0, v.getWidth(), v.getHeight());
        Intent activityIntent = new Intent(getApplicationContext(),
                Recorder.class);
        startActivity(activityIntent, opts.toBundle());
    }

    public void initUISelections()
    {
        try {
            if (Persister.IsSettingsExists()) {

                // A custom voice unchecks default voice and locks the spinner. Otherwise the
                // stored language is compared case-insensitively with the English constant, which
                // selects position 0, and anything else selects position 1.
                if (Persister.config.get_HasCustomVoice()) {
                    ((CheckBox) findViewById(R.id.chkDefaultVoice)).setChecked(false);
                    ((Spinner) findViewById(R.id.spVoiceLang)).setEnabled(false);
                } else {
                    ((CheckBox) findViewById(R.id.chkDefaultVoice)).setChecked(true);
                    ((Spinner) findViewById(R.id.spVoiceLang)).setEnabled(true);

                    //show language selection
                    if (Persister.config.get_AletVoiceLanguage().equalsIgnoreCase(Constants.ALERT_VOICE_LANG_ENG))
                    {
                        ((Spinner) findViewById(R.id.spVoiceLang)).setSelection(0,true);
                    }
                    else {
                        ((Spinner) findViewById(R.id.spVoiceLang)).setSelection(1,true);
                    }
                }
            }
        }catch(Exception ex)
        {

        }
    }

    /*Define the Spinner for language selection*/
    public void initSpinner()
    {
        try {
            // Position order in spinner_voice_alert_language must match SaveSettings, where 0 is
            // English and any other position Hebrew.
            ArrayAdapter<CharSequence> dataAdapter = ArrayAdapter.createFromResource(this,
                    R.array.spinner_voice_alert_language, android.R.layout.simple_spinner_item);

            // Specify the layout to use when the list of choices appears
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            Spinner spinner = (Spinner) this.findViewById(R.id.spVoiceLang);
            spinner.setAdapter(dataAdapter);
            spinner.setOnItemSelectedListener(this);
        }catch(Exception ex)
        {

        }
    }

    /*Save current settings to files*/
    public void SaveSettings()
    {
        try {
            Boolean DefaultVoice = ((CheckBox) this.findViewById(R.id.chkDefaultVoice)).isChecked();
            // ArrayAdapter item ids equal positions, so this is the selected index.
            long LangID = ((Spinner) this.findViewById(R.id.spVoiceLang)).getSelectedItemId();
            String VoiceLangeName;
            switch ((int) LangID) {
                case 0:
                    VoiceLangeName = Constants.ALERT_VOICE_LANG_ENG;
                    break;
                default:
                    VoiceLangeName = Constants.ALERT_VOICE_LANG_HEB;
                    break;
            }

            // Stores the inverse of the checkbox as the custom-voice flag, and stores the spinner
            // language even when a custom voice is chosen. The second-alert, delay, voice, vibrate
            // and notify values are copied from the loaded config so the choices made in
            // settingAlertTypes survive.
            Persister.SaveConfiguration(!DefaultVoice, Persister.config.get_SecondAlertEnabled(), Persister.config.get_SecondAlertWaitInSeconds(), VoiceLangeName, Persister.config.get_VoiceAlertEnabled(), Persister.config.get_VibrateEnabled(), Persister.config.get_NotificationEnabled());
        }catch(Exception ex)
        {

        }

    }

    /**
     * Left empty because the language is read from the spinner only when SaveSettings runs.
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
}

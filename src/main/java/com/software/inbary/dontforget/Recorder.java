package com.software.inbary.dontforget;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.File;

/**
 * Records a microphone clip into a temporary file, plays it back, and on save moves it to the
 * custom voice file.
 */
public class Recorder extends ActionBarActivity {

    private MediaRecorder _Recorder;
    MediaPlayer _Player;

    private Boolean _IsRecordMode = false;
    private String _SaveFileName="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recorder);

        final ActionBar actionBar = getSupportActionBar();

        //initialize the Action Bar
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);

        File f = getFilesDir();
        // Recording and playback share this temporary path in the app's private files directory.
        // OnSave renames it to the final name.
        _SaveFileName = f.getPath() +"/" + Constants.CUSTOM_TEMP_RECORDED_FILENAME;
        initPlayerandUI();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_recorder, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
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
   
        // Releases the recorder and player while the activity is in the background. onResume then
        // resets the screen to the not-recording state.
        CleanUpMedia();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    @Override
    public void onResume() {
        super.onResume();
    
        initPlayerandUI();
    }

    public void initPlayerandUI()
    {
        // A recording never carries over a pause, so the screen restarts as not recording and play
        // stays off until a new take is stopped.
        StopRecording();
        ((ImageButton)findViewById(R.id.btnPlay)).setEnabled(false);
        ((ImageButton)findViewById(R.id.btnPlay)).setImageResource(R.drawable.tplay_disabled);

    }

    /*Bottom action buttons*/
    public void OnCancel(View v)
    {
        finish();
    }

    public void OnSave(View v)
    {
        try{
            File from      = new File(_SaveFileName);
            File to        = new File(getFilesDir(), Constants.CUSTOM_RECORDED_FILENAME);
            // The custom voice flag is set only when a take was moved to the custom voice file.
            boolean moved = false;
            if(from.exists()) {
                moved = from.renameTo(to);
            }
            Persister.config.set_HasCustomVoice(moved);
            Persister.SaveCurrentState();
        }catch(Exception ex)
        {
            // On failure the flag is cleared in memory only, and the activity still closes.
            Persister.config.set_HasCustomVoice(false);
        }
        finish();
    }

    /*Recording Logic*/

    public void OnRecord(View v)
    {

        // The same button toggles. The first tap starts a new take and overwrites the temporary
        // file; the second tap stops it.
        if (!_IsRecordMode)
        {
            // The recorder of an earlier take is released before it is replaced.
            if (_Recorder != null)
                _Recorder.release();
            _Recorder = new MediaRecorder();
            try {
                ((ImageButton) findViewById(R.id.btnPlay)).setEnabled(false);
                ((ImageButton) findViewById(R.id.btnPlay)).setImageResource(R.drawable.tplay_disabled);
                ((TextView) findViewById(R.id.txtStatus)).setText(getString(R.string.record));
                ((TextView) findViewById(R.id.txtStatus)).setBackgroundColor(Color.parseColor("#FFFF3A3F"));



                // MediaRecorder needs the source, then the output format, then the file and
                // encoder, all before prepare() and start().
                _Recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                _Recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                _Recorder.setOutputFile(_SaveFileName);
                // 30 * 1000 = 30000 ms. At that point the recorder stops itself, but no info
                // listener is set, so the UI keeps showing recording until the button is tapped.
                _Recorder.setMaxDuration(30 * 1000); //maximum 30 seconds
                _Recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                _Recorder.prepare();
                _Recorder.start();
            }catch(Exception ex)
            {
                // A failed setup still goes through StopRecording so the UI returns to paused. The
                // mode is never set to true.
                StopRecording();
                return;
            }
            _IsRecordMode = true;
            ((ImageButton) findViewById(R.id.btnRecord)).setImageResource(R.drawable.tstop);
        }
        else
        {
            _IsRecordMode=false;
            StopRecording();
        }

    }

    /**
     * Puts the UI in the paused state and enables play. The recorder is released in OnRecord's
     * next take or in CleanUpMedia.
     */
    public void StopRecording()
    {
        _IsRecordMode = false;
        ((ImageButton)findViewById(R.id.btnPlay)).setEnabled(true);
        ((TextView) findViewById(R.id.txtStatus)).setText(getString(R.string.paused));
        ((TextView) findViewById(R.id.txtStatus)).setBackgroundColor(Color.parseColor("#FF5D80FF"));
        ((ImageButton)findViewById(R.id.btnPlay)).setImageResource(R.drawable.tplay);
        ((ImageButton) findViewById(R.id.btnRecord)).setImageResource(R.drawable.trecord);

        //force stop recording; the recorder may never have started
        try {
            _Recorder.stop();
        }catch(Exception ex)
        {

        }
    }

    /*Playing Logic*/
    public void OnPlay(View v)
    {
        try {
            if (_Player == null) {
                _Player = new MediaPlayer();
            }
            //return to the idle state so the data source can be set again
            _Player.reset();
            // Plays the temporary take, not the saved file. Any failure is ignored.
            _Player.setDataSource(_SaveFileName);
            _Player.prepare();
            _Player.setVolume(1, 1);
            _Player.start();
        }catch(Exception ex)
        {

        }
    }

    /*
    * Clean up all resources
    * */

    public  void CleanUpMedia()
    {
        // Each resource has its own try, so an exception on the recorder side does not skip the
        // player block.
        try {

            if (_Recorder != null) {
                // StopRecording may have stopped it already, and a second stop throws; release
                // still runs.
                try {
                    _Recorder.stop();
                } catch (Exception ex) {

                }
                _Recorder.release();
                _Recorder = null;
            }
        }catch(Exception ex)
        {

        }

        try {

            if (_Player != null) {
                _Player.stop();
                _Player.release();
                _Player = null;
            }

        }catch(Exception ex)
        {

        }
    }

}

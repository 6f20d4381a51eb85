/*
 * Exercises the Recorder screen as the voice settings screen launches it. The record button
 * toggles between recording into the temporary take file and a paused state, play plays the take,
 * save moves it to the custom recording and turns the custom voice on, and cancel leaves the
 * default voice. Pausing the screen must release both the MediaRecorder and the MediaPlayer, and a
 * recorder that fails to start must fall back to the paused look. assertShows checks status text,
 * background colour, play enablement and both button images together, so every state change must
 * keep them in step.
 */
package com.software.inbary.dontforget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaRecorder;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RecorderTest {

    /** A microphone that another app holds: the recorder cannot start. */
    @Implements(MediaRecorder.class)
    public static class ShadowBusyRecorder extends ShadowMediaRecorder {
        @Implementation
        protected void start() {
            throw new IllegalStateException("microphone busy");
        }
    }

    private Application app;
    private ActivityController<settingsVoice> voice;
    private ActivityController<Recorder> controller;
    private Recorder recorder;
    private File take;

    @Before
    public void openRecorderFromTheVoiceScreen() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Main2Activity runs first so the settings file exists before the voice screen and the
        // recorder use it.
        Robolectric.buildActivity(Main2Activity.class).setup();
        voice = Robolectric.buildActivity(settingsVoice.class).setup();
        voice.get().findViewById(R.id.btnRecordVoice).performClick();
        // Pausing the voice screen, as launching another screen would, lets voice.resume() later
        // rerun its resume step and reload the default-voice box.
        voice.pause();
        // Built from the intent the voice screen started, so the recorder is launched exactly as
        // the record button launches it.
        controller = Robolectric.buildActivity(Recorder.class, shadowOf(voice.get()).getNextStartedActivity()).setup();
        recorder = controller.get();
        take = new File(app.getFilesDir(), Constants.CUSTOM_TEMP_RECORDED_FILENAME);
    }

    private void assertShows(int text, String colour, boolean playEnabled, int playImage, int recordImage) {
        TextView status = (TextView) recorder.findViewById(R.id.txtStatus);
        ImageButton play = (ImageButton) recorder.findViewById(R.id.btnPlay);
        assertEquals(app.getString(text), status.getText().toString());
        assertEquals(Color.parseColor(colour), ((ColorDrawable) status.getBackground()).getColor());
        assertEquals(playEnabled, play.isEnabled());
        assertEquals(playImage, shadowOf(play.getDrawable()).getCreatedFromResId());
        assertEquals(recordImage, shadowOf(((ImageButton) recorder.findViewById(R.id.btnRecord)).getDrawable()).getCreatedFromResId());
    }

    private MediaRecorder mediaRecorder() {
        // Reads the private _Recorder field, which holds the current MediaRecorder and is null
        // after a pause.
        return ReflectionHelpers.getField(recorder, "_Recorder");
    }

    @Test
    public void recordsPlaysAndSavesTheCustomVoice() throws Exception {
        recorder.findViewById(R.id.btnRecord).performClick();
        // Recording: red status, play disabled, record shows stop, and output goes to the
        // temporary take rather than the saved custom file.
        assertShows(R.string.record, "#FFFF3A3F", false, R.drawable.tplay_disabled, R.drawable.tstop);
        ShadowMediaRecorder shadowRecorder = shadowOf(mediaRecorder());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowRecorder.getState());
        assertEquals(take.getPath(), shadowRecorder.getOutputPath());

        recorder.findViewById(R.id.btnRecord).performClick();
        // The second click stops recording: blue paused status, play enabled with its normal
        // image, record image back.
        assertShows(R.string.paused, "#FF5D80FF", true, R.drawable.tplay, R.drawable.trecord);
        assertEquals(ShadowMediaRecorder.STATE_INITIAL, shadowRecorder.getState());

        // Robolectric's recorder writes no file: the take is made here.
        new FileWriter(take).close();
        // Registering the take path lets the shadow player prepare it; _Player is read directly
        // from the activity.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(take.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        recorder.findViewById(R.id.btnPlay).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(recorder._Player).getState());
        assertEquals(DataSource.toDataSource(take.getPath()), shadowOf(recorder._Player).getDataSource());

        // Save must finish the screen, move the take to the custom recording name and store the
        // custom voice flag, checked by reloading the file.
        recorder.findViewById(R.id.btnSave).performClick();
        assertTrue(recorder.isFinishing());
        assertFalse(take.exists());
        assertTrue(new File(app.getFilesDir(), Constants.CUSTOM_RECORDED_FILENAME).exists());
        Persister.LoadConfiguration();
        assertTrue(Persister.config.get_HasCustomVoice());

        // Resuming the voice screen reloads the flag, so its default-voice box is now unticked.
        voice.resume();
        assertFalse(((CheckBox) voice.get().findViewById(R.id.chkDefaultVoice)).isChecked());
    }

    @Test
    public void leavingReleasesTheRecorderAndPlayerAndComingBackIsNotRecording() {
        recorder.findViewById(R.id.btnRecord).performClick();
        recorder.findViewById(R.id.btnRecord).performClick();
        recorder.findViewById(R.id.btnPlay).performClick();
        ShadowMediaRecorder shadowRecorder = shadowOf(mediaRecorder());
        // Pausing must release the recorder and set both fields to null; the record click after
        // resume gets a new recorder.
        controller.pause();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowRecorder.getState());
        assertNull(mediaRecorder());
        assertNull(recorder._Player);

        controller.resume();
        recorder.findViewById(R.id.btnRecord).performClick();
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(mediaRecorder()).getState());
        controller.pause();
        // Coming back after a pause mid-recording must not be recording: the paused look with play
        // disabled.
        controller.resume();
        assertShows(R.string.paused, "#FF5D80FF", false, R.drawable.tplay_disabled, R.drawable.trecord);
    }

    @Test
    public void cancelAndSaveWithoutATakeLeaveTheDefaultVoice() {
        // Cancel without a take must finish and leave the custom flag false.
        recorder.findViewById(R.id.btnCancel).performClick();
        assertTrue(recorder.isFinishing());
        Persister.LoadConfiguration();
        assertFalse(Persister.config.get_HasCustomVoice());

        // A recorder built with no launching intent and no recording: save must still finish
        // without creating the custom file or setting the flag.
        recorder = Robolectric.buildActivity(Recorder.class).setup().get();
        recorder.findViewById(R.id.btnSave).performClick();
        assertTrue(recorder.isFinishing());
        assertFalse(new File(app.getFilesDir(), Constants.CUSTOM_RECORDED_FILENAME).exists());
        Persister.LoadConfiguration();
        assertFalse(Persister.config.get_HasCustomVoice());
    }

    @Test
    @Config(shadows = ShadowBusyRecorder.class)
    public void recordThatCannotStartReturnsToPaused() {
        // With start failing, the click must end in the paused look with play enabled, not the
        // recording look.
        recorder.findViewById(R.id.btnRecord).performClick();
        assertShows(R.string.paused, "#FF5D80FF", true, R.drawable.tplay, R.drawable.trecord);
    }
}

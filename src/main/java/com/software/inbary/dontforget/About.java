/*
 * Shows the about screen: onCreate only inflates activity_about, whose text SettingsScreensTest
 * checks against about_text.
 */
package com.software.inbary.dontforget;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

/**
 * Says what the app is.
 */
public class About extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}

/*
 * Opens the settings screen by inflating activity_enhanced_settings; the tests find its three-row
 * list under android.R.id.list.
 */
package com.software.inbary.dontforget;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

/**
 * Settings screen: its layout holds ListSettingFragment, the list of settings rows.
 */
public class EnhancedSettings extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enhanced_settings);
    }
}

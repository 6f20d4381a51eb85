/*
 * Holds one settings-list entry: an icon drawable resource id, a caption and the Intent to open
 * for that entry. SettingsAdapter reads the icon and caption to draw each row, while the Intent is
 * only stored and returned here.
 */
package com.software.inbary.dontforget;

import android.content.Intent;

public class SettingMenu {
    private int _imageTypeFromResource;
    private String _Caption;
    private Intent _NextScreenIntent;

    /**
     * Assigns through the setters, so the three values are stored exactly as passed, null
     * included.
     */
    public SettingMenu(int imageTypeFromResource,String caption,Intent nextscreenIntent)
    {
        set_imageTypeFromResource(imageTypeFromResource);
        set_Caption(caption);
        set_NextScreenIntent(nextscreenIntent);
    }

    public int get_imageTypeFromResource() {
        return _imageTypeFromResource;
    }

    public void set_imageTypeFromResource(int _imageTypeFromResource) {
        this._imageTypeFromResource = _imageTypeFromResource;
    }

    public String get_Caption() {
        return _Caption;
    }

    public void set_Caption(String _Caption) {
        this._Caption = _Caption;
    }

    public Intent get_NextScreenIntent() {
        return _NextScreenIntent;
    }

    public void set_NextScreenIntent(Intent _NextScreenIntent) {
        this._NextScreenIntent = _NextScreenIntent;
    }

}

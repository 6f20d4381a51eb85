/*
 * A plain settings holder that Persister fills from its settings file and writes back, one value
 * per line. Its Boolean fields stay null until a setter runs. Callers compare the Boolean fields
 * with == true, which unboxes them.
 */
package com.software.inbary.dontforget;

public class Configuration {
    private Boolean _NotificationEnabled;
    private Boolean _VibrateEnabled;
    private Boolean _VoiceAlertEnabled;
    /**
     * When true, PlayAlert plays the recorded custom clip before considering the language setting.
     */
    private Boolean _HasCustomVoice;
    private Boolean _SecondAlertEnabled;
    private int _Language;
    /**
     * Holds Constants.ALERT_VOICE_LANG_ENG or ALERT_VOICE_LANG_HEB. PlayAlert selects the Hebrew
     * clip only for the Hebrew code.
     */
    private String _AlertVoiceLang;
    /**
     * A wait in whole seconds. The service multiplies it by 1000, so the default 30 becomes a
     * 30000 ms timer.
     */
    private int _SecondAlertWaitInSeconds;

    public Boolean get_NotificationEnabled() {
        return _NotificationEnabled;
    }

    public Boolean get_VibrateEnabled() {
        return _VibrateEnabled;
    }

    public Boolean get_VoiceAlertEnabled() {
        return _VoiceAlertEnabled;
    }

    public Boolean get_HasCustomVoice() {
        return _HasCustomVoice;
    }

    public void set_VoiceAlertEnabled(Boolean _VoiceAlertEnabled) {
        this._VoiceAlertEnabled = _VoiceAlertEnabled;
    }

    public void set_VibrateEnabled(Boolean _VibrateEnabled) {
        this._VibrateEnabled = _VibrateEnabled;
    }

    public void set_NotificationEnabled(Boolean _NotificationEnabled) {
        this._NotificationEnabled = _NotificationEnabled;
    }

    public void set_HasCustomVoice(Boolean _HasCustomVoice) {
        this._HasCustomVoice = _HasCustomVoice;
    }

    public Boolean get_SecondAlertEnabled() {
        return _SecondAlertEnabled;
    }

    public void set_SecondAlertEnabled(Boolean _SecondAlertEnabled) {
        this._SecondAlertEnabled = _SecondAlertEnabled;
    }

    public int get_SecondAlertWaitInSeconds() {
        return _SecondAlertWaitInSeconds;
    }

    public void set_SecondAlertWaitInSeconds(int _SecondAlertwait) {
        this._SecondAlertWaitInSeconds = _SecondAlertwait;
    }

    public int get_Language() {
        return _Language;
    }

    public void set_Language(int _Language) {
        this._Language = _Language;
    }

    public String get_AletVoiceLanguage() {
        return _AlertVoiceLang;
    }

    public void set_AlertVoiceLanguage(String _AlertLang) {
        this._AlertVoiceLang = _AlertLang;
    }
}

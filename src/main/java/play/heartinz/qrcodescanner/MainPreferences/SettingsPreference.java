/*
 * Reads and writes the app's settings, a start-up page number and six on/off flags, all in one
 * private SharedPreferences file. Each setter opens its own editor and applies a single value.
 * Each getter supplies a default that is used until that key is first set. clearSettingsData
 * removes every key at once, so afterwards all getters fall back to their defaults.
 */
package play.heartinz.qrcodescanner.MainPreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsPreference {

    private Context context;
    private final String SETTINGS_PREFERENCE = "SettingsPreference";

    /**
     * These strings are the keys inside the settings file. Renaming one leaves the old value
     * stored under the old key, and the getter then returns its default.
     */
    private String startUpPage = "start_up_page",
            vibrateDevice = "vibrate_device",
            continuousScanning = "continuous_scanning",
            autoBrowser = "auto_browser",
            autoCall = "auto_call",
            autoMail = "auto_mail",
            autoLocate = "auto_locate";

    public SettingsPreference(Context context) {
        this.context = context;
    }

    /**
     * The page is stored as a raw int with no range check, and getStartUpPage hands back whatever
     * was stored.
     */
    public void setStartUpPage(int page) {
        // apply() makes the value visible to later reads at once and writes to disk
        // asynchronously.
        SharedPreferences.Editor editor = this.context.getSharedPreferences(SETTINGS_PREFERENCE, Context.MODE_PRIVATE).edit();

        editor.putInt(startUpPage, page);
        editor.apply();
    }

    public int getStartUpPage() {
        SharedPreferences prefs = this.context.getSharedPreferences(SETTINGS_PREFERENCE, Context.MODE_PRIVATE);
        // 452 is the default start-up page id
        return prefs.getInt(startUpPage, 452);
    }

    public void setVibrateDevice(boolean value) {
        SharedPreferences.Editor editor = this.context.getSharedPreferences(SETTINGS_PREFERENCE, Context.MODE_PRIVATE).edit();

        editor.putBoolean(vibrateDevice, value);
        editor.apply();
    }

    public boolean getVibrateDevice() {
        SharedPreferences prefs = this.context.getSharedPreferences(SETTINGS_PREFERENCE, Context.MODE_PRIVATE);
        // Vibration is the only flag that defaults to true; the other five default to false until
        // set.
        return prefs.getBoolean(vibrateDevice, true);
    }

    public void setContinuousScanning(boolean value) {
        SharedPreferences.Editor editor = this.context.getSharedPreferences(SETTINGS_PREFERENCE, Context.MODE_PRIVATE).edit();

        // Each setter does a separate apply, so changing several options issues one write per
        // option rather than a single batch.
        editor.putBoolean(continuousScanning, value);
        editor.apply();
    }

    public boolean getContinuousScanning() {
        SharedPreferences prefs = this.context.getSharedPreferences(SETTINGS_PREFERENCE, Context.MODE_PRIVATE);
        // Continuous scanning stays off unless it is explicitly enabled; for example, a fresh
        // install reads false here.
        return prefs.getBoolean(continuousScanning, false);
    }

    public void setAutoBrowser(boolean value) {
        SharedPreferences.Editor editor = this.context.getSharedPreferences(SETTINGS_PREFERENCE, Context.MODE_PRIVATE).edit();

        editor.putBoolean(autoBrowser, value);
        editor.apply();
    }

    public boolean getAutoBrowser() {
        SharedPreferences prefs = this.context.getSharedPreferences(SETTINGS_PREFERENCE, Context.MODE_PRIVATE);
        return prefs.getBoolean(autoBrowser, false);
    }

    public void setAutoCall(boolean value) {
        SharedPreferences.Editor editor = this.context.getSharedPreferences(SETTINGS_PREFERENCE, Context.MODE_PRIVATE).edit();

        editor.putBoolean(autoCall, value);
        editor.apply();
    }

    public boolean getAutoCall() {
        SharedPreferences prefs = this.context.getSharedPreferences(SETTINGS_PREFERENCE, Context.MODE_PRIVATE);
        return prefs.getBoolean(autoCall, false);
    }

    public void setAutoMail(boolean value) {
        SharedPreferences.Editor editor = this.context.getSharedPreferences(SETTINGS_PREFERENCE, Context.MODE_PRIVATE).edit();

        editor.putBoolean(autoMail, value);
        editor.apply();
    }

    public boolean getAutoMail() {
        SharedPreferences prefs = this.context.getSharedPreferences(SETTINGS_PREFERENCE, Context.MODE_PRIVATE);
        return prefs.getBoolean(autoMail, false);
    }

    public void setAutoLocate(boolean value) {
        SharedPreferences.Editor editor = this.context.getSharedPreferences(SETTINGS_PREFERENCE, Context.MODE_PRIVATE).edit();

        editor.putBoolean(autoLocate, value);
        editor.apply();
    }

    public boolean getAutoLocate() {
        SharedPreferences prefs = this.context.getSharedPreferences(SETTINGS_PREFERENCE, Context.MODE_PRIVATE);
        return prefs.getBoolean(autoLocate, false);
    }

    public void clearSettingsData() {
        SharedPreferences.Editor editor = this.context.getSharedPreferences(SETTINGS_PREFERENCE, Context.MODE_PRIVATE).edit();

        // clear() drops every key in this file. For example, afterwards getVibrateDevice returns
        // true and getAutoCall returns false, whatever they held before.
        editor.clear();
        editor.apply();
    }

}

/*
 * Supplies the settings screen with entry titles and icons and forwards setting values to
 * SettingsPreference. Each setting has an integer id from 21 to 33 that getSettingsTitle and
 * getSettingsIcon both switch on, so a new entry needs a case in both. Every get and set method
 * builds a fresh SettingsPreference from the activity on each call. Nothing is cached here, so
 * each read reflects whatever SettingsPreference returns at that moment. resetToDefaults hands the
 * same kind of object its clearSettingsData call.
 */
package play.heartinz.qrcodescanner.MainUtilities;

import android.app.Activity;

import play.heartinz.qrcodescanner.MainPreferences.SettingsPreference;
import play.heartinz.qrcodescanner.R;

/**
 * Stateless holder of static constants and helpers.
 */
public class SettingsUtilities {
    /**
     * Settings ids form one consecutive range, 21 to 33, separate from the option ids in
     * ResultUtilities, which start at 1021.
     */
    public static final int SET_STARTUP_PAGE_REF_ID = 21;
    public static final int AUTO_BROWSER_REF_ID = 22;
    public static final int RESET_TO_DEFAULT_REF_ID = 23;
    public static final int CLEAR_SCANNED_HISTORY_REF_ID = 24;
    public static final int CLEAR_GENERATED_HISTORY_REF_ID = 25;
    public static final int GET_PREMIUM_REF_ID = 26;
    public static final int CHANGE_LANGUAGE_REF_ID = 27;
    public static final int AUTO_CALL_REF_ID = 28;
    public static final int AUTO_LOCATE_REF_ID = 29;
    public static final int AUTO_EMAIL_REF_ID = 30;
    public static final int VIBRATE_REF_ID = 31;
    public static final int AUTO_CONNECT_REF_ID = 32;
    public static final int CONTINUOUS_SCANNING_REF_ID = 33;

    /**
     * Drawables per setting. Both clear-history entries share one drawable, and the auto-call and
     * auto-locate icons reuse the drawables ResultUtilities uses for call and show location.
     */
    public static final int SET_STARTUP_PAGE_ICON = R.drawable.ic_outline_phone_iphone_24;
    public static final int AUTO_BROWSER_ICON = R.drawable.ic_round_language_24;
    public static final int RESET_TO_DEFAULT_ICON = R.drawable.ic_round_precision_manufacturing_24;
    public static final int CLEAR_SCANNED_HISTORY_ICON = R.drawable.ic_round_auto_delete_24;
    public static final int CLEAR_GENERATED_HISTORY_ICON = R.drawable.ic_round_auto_delete_24;
    public static final int GET_PREMIUM_ICON = R.drawable.ic_premium_color_50;
    public static final int CHANGE_LANGUAGE_ICON = R.drawable.ic_round_g_translate_24;
    public static final int AUTO_CALL_ICON = R.drawable.ic_round_local_phone_24;
    public static final int AUTO_LOCATE_ICON = R.drawable.ic_baseline_location_on_24;
    public static final int AUTO_EMAIL_ICON = R.drawable.ic_outline_email_24;
    public static final int VIBRATE_ICON = R.drawable.ic_round_vibration_24;
    public static final int AUTO_CONNECT_ICON = R.drawable.ic_round_wifi_24;
    public static final int CONTINUOUS_SCANNING_ICON = R.drawable.ic_scan_white_24;

    /**
     * Works like ResultUtilities.getOptionsTitle: all thirteen labels are loaded from the
     * activity's resources on each call and the one matching the id is returned. An unknown id
     * gives the text "Null".
     */
    public static String getSettingsTitle(Activity activity, int titleRefNo){
        String TTL_SET_STARTUP_PAGE = activity.getString(R.string.set_startup_page);
        String TTL_AUTO_BROWSER = activity.getString(R.string.auto_browser);
        String TTL_RESET_TO_DEFAULT = activity.getString(R.string.reset_to_defaults);
        String TTL_CLEAR_SCANNED_HISTORY = activity.getString(R.string.clear_scanned_history);
        String TTL_CLEAR_GENERATED_HISTORY = activity.getString(R.string.clear_generated_history);
        String TTL_GET_PREMIUM = activity.getString(R.string.get_premium);
        String TTL_CHANGE_LANGUAGE = activity.getString(R.string.change_language);
        String TTL_AUTO_CALL = activity.getString(R.string.auto_call);
        String TTL_AUTO_LOCATE = activity.getString(R.string.auto_locate);
        String TTL_AUTO_EMAIL = activity.getString(R.string.auto_email);
        String TTL_VIBRATE = activity.getString(R.string.vibrate);
        String TTL_AUTO_CONNECT = activity.getString(R.string.auto_connect);
        String TTL_CONTINUOUS_SCANNING = activity.getString(R.string.continuous_scanning);

        String title = "Null";
        // Cases are ordered by name, not by id value. With no default, an unmatched id leaves
        // title at its initial value.
        switch (titleRefNo){
            case AUTO_BROWSER_REF_ID:
                title = TTL_AUTO_BROWSER;
                break;
            case AUTO_CALL_REF_ID:
                title = TTL_AUTO_CALL;
                break;
            case AUTO_CONNECT_REF_ID:
                title = TTL_AUTO_CONNECT;
                break;
            case AUTO_EMAIL_REF_ID:
                title = TTL_AUTO_EMAIL;
                break;
            case AUTO_LOCATE_REF_ID:
                title = TTL_AUTO_LOCATE;
                break;
            case CHANGE_LANGUAGE_REF_ID:
                title = TTL_CHANGE_LANGUAGE;
                break;
            case CLEAR_GENERATED_HISTORY_REF_ID:
                title = TTL_CLEAR_GENERATED_HISTORY;
                break;
            case CLEAR_SCANNED_HISTORY_REF_ID:
                title = TTL_CLEAR_SCANNED_HISTORY;
                break;
            case CONTINUOUS_SCANNING_REF_ID:
                title = TTL_CONTINUOUS_SCANNING;
                break;
            case GET_PREMIUM_REF_ID:
                title = TTL_GET_PREMIUM;
                break;
            case RESET_TO_DEFAULT_REF_ID:
                title = TTL_RESET_TO_DEFAULT;
                break;
            case SET_STARTUP_PAGE_REF_ID:
                title = TTL_SET_STARTUP_PAGE;
                break;
            case VIBRATE_REF_ID:
                title = TTL_VIBRATE;
                break;
        }
        return title;
    }

    /**
     * The start-up page is stored as a raw int; this method passes any value through unchecked.
     */
    public static void setStartUpPage(Activity activity, int startUpPage){
        new SettingsPreference(activity).setStartUpPage(startUpPage);
    }
    public static int getStartUpPage(Activity activity){
        return new SettingsPreference(activity).getStartUpPage();
    }

    /**
     * This pair and each pair below create their own SettingsPreference. A set followed by a get
     * goes through two separate instances.
     */
    public static void setVibrateDevice(Activity activity, boolean status){
        new SettingsPreference(activity).setVibrateDevice(status);
    }
    public static boolean getVibrateDevice(Activity activity){
        return new SettingsPreference(activity).getVibrateDevice();
    }

    /**
     * The continuous-scanning flag is forwarded unchanged in both directions.
     */
    public static void setContinuousScanning(Activity activity, boolean status){
        new SettingsPreference(activity).setContinuousScanning(status);
    }
    public static boolean getContinuousScanning(Activity activity){
        return new SettingsPreference(activity).getContinuousScanning();
    }

    public static void setAutoBrowser(Activity activity, boolean status){
        new SettingsPreference(activity).setAutoBrowser(status);
    }
    public static boolean getAutoBrowser(Activity activity){
        return new SettingsPreference(activity).getAutoBrowser();
    }

    public static void setAutoCall(Activity activity, boolean status){
        new SettingsPreference(activity).setAutoCall(status);
    }
    public static boolean getAutoCall(Activity activity){
        return new SettingsPreference(activity).getAutoCall();
    }

    public static void setAutoMail(Activity activity, boolean status){
        new SettingsPreference(activity).setAutoMail(status);
    }
    public static boolean getAutoMail(Activity activity){
        return new SettingsPreference(activity).getAutoMail();
    }

    public static void setAutoLocate(Activity activity, boolean status){
        new SettingsPreference(activity).setAutoLocate(status);
    }
    public static boolean getAutoLocate(Activity activity){
        return new SettingsPreference(activity).getAutoLocate();
    }

    /**
     * Delegates entirely: which stored values clearSettingsData removes is decided in
     * SettingsPreference, not here.
     */
    public static void resetToDefaults(Activity activity){
        new SettingsPreference(activity).clearSettingsData();
    }

    /**
     * Returns a drawable id for a setting id, or 0 for any id outside 21 to 33.
     */
    public static int getSettingsIcon(int iconRefId){
        switch (iconRefId){
            case SET_STARTUP_PAGE_REF_ID:
                return SET_STARTUP_PAGE_ICON;
            case AUTO_BROWSER_REF_ID:
                return AUTO_BROWSER_ICON;
            case RESET_TO_DEFAULT_REF_ID:
                return RESET_TO_DEFAULT_ICON;
            case CLEAR_SCANNED_HISTORY_REF_ID:
                return CLEAR_SCANNED_HISTORY_ICON;
            case CLEAR_GENERATED_HISTORY_REF_ID:
                return CLEAR_GENERATED_HISTORY_ICON;
            case GET_PREMIUM_REF_ID:
                return GET_PREMIUM_ICON;
            case CHANGE_LANGUAGE_REF_ID:
                return CHANGE_LANGUAGE_ICON;
            case AUTO_CALL_REF_ID:
                return AUTO_CALL_ICON;
            case AUTO_LOCATE_REF_ID:
                return AUTO_LOCATE_ICON;
            case AUTO_EMAIL_REF_ID:
                return AUTO_EMAIL_ICON;
            case VIBRATE_REF_ID:
                return VIBRATE_ICON;
            case AUTO_CONNECT_REF_ID:
                return AUTO_CONNECT_ICON;
            case CONTINUOUS_SCANNING_REF_ID:
                return CONTINUOUS_SCANNING_ICON;
            default:
                return 0;
        }
    }
}

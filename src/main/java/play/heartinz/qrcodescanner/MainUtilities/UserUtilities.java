/*
 * Static pass-throughs to UserPreference for the open count, premium flag and liked flag. Each
 * call builds a fresh UserPreference from the given Activity, so no state is held here.
 */
package play.heartinz.qrcodescanner.MainUtilities;

import android.app.Activity;

import play.heartinz.qrcodescanner.MainPreferences.UserPreference;

public class UserUtilities {
    /**
     * Takes no value; how the count changes is decided inside UserPreference.
     */
    public static void setOpenCount(Activity activity){
        new UserPreference(activity).setOpenCount();
    }

    public static int getOpenCount(Activity activity){
        return new UserPreference(activity).getOpenCount();
    }

    public static void setPremium(Activity activity, boolean status){
        new UserPreference(activity).setPremium(status);
    }

    public static boolean isPremium(Activity activity){
        return new UserPreference(activity).isPremium();
    }

    public static void setLiked(Activity activity){
        new UserPreference(activity).setLiked();
    }

    public static boolean isLiked(Activity activity){
        return new UserPreference(activity).isLiked();
    }
}

/*
 * Keeps an open counter and two boolean flags, premium and liked, in one private SharedPreferences
 * file. The mode 0 passed everywhere equals Context.MODE_PRIVATE.
 */
package play.heartinz.qrcodescanner.MainPreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPreference {

    private Context context;

    private final String USER_PREFERENCE = "UserPreference";

    private String openCount = "opened_app_count",
            isPremium = "is_premium_user",
            askedLike = "asked_likes_qr";

    public UserPreference(Context context) {
        this.context = context;
    }

    public void setOpenCount() {
        SharedPreferences.Editor editor = this.context.getSharedPreferences(USER_PREFERENCE, 0).edit();

        // Increments by reading the current count through getOpenCount and writing it plus one.
        // For example, 0 before the first call gives 1. apply updates memory at once, so a second
        // call reads 1 and stores 2.
        editor.putInt(openCount, getOpenCount() + 1);
        editor.apply();
    }

    public int getOpenCount() {
        SharedPreferences prefs = this.context.getSharedPreferences(USER_PREFERENCE, 0);
        return prefs.getInt(openCount, 0);
    }

    public void setPremium(boolean value) {
        SharedPreferences.Editor editor = this.context.getSharedPreferences(USER_PREFERENCE, 0).edit();

        editor.putBoolean(isPremium, value);
        editor.apply();
    }

    public boolean isPremium() {
        SharedPreferences prefs = this.context.getSharedPreferences(USER_PREFERENCE, 0);
        // Defaults to false when the key has never been set.
        return prefs.getBoolean(isPremium, false);
    }

    public void setLiked() {
        SharedPreferences.Editor editor = this.context.getSharedPreferences(USER_PREFERENCE, 0).edit();

        // Only true is ever written here; the flag returns to false solely through clearUserData.
        editor.putBoolean(askedLike, true);
        editor.apply();
    }

    public boolean isLiked() {
        SharedPreferences prefs = this.context.getSharedPreferences(USER_PREFERENCE, 0);
        return prefs.getBoolean(askedLike, false);
    }

    public void clearUserData() {
        SharedPreferences.Editor editor = this.context.getSharedPreferences(USER_PREFERENCE, 0).edit();

        editor.clear();
        editor.apply();
    }

}

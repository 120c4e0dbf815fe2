/*
 * Stores three JSON strings (the scanned history, the generated history and the favourites), each
 * under one key in its own private SharedPreferences file. Each kind has three operations. A set
 * replaces the whole string. A get returns an empty string when nothing is stored. A clear wipes
 * that kind's file. Nothing is cached here, and every call reopens the file through the held
 * Context.
 */
package play.heartinz.qrcodescanner.MainPreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class HistoryPreference {

    private Context context;

    /**
     * Each kind pairs a file name with the key inside it. Every file holds only its one key, so
     * clearing a file removes just that kind and leaves the other two untouched.
     */
    private final String SCANNED_HISTORY_PREFERENCE = "ScannedHistoryPreference";
    private final String scannedHistory = "scanned_history_json";

    private final String GENERATED_HISTORY_PREFERENCE = "GeneratedHistoryPreference";
    private final String generatedHistory = "generated_history_json";

    private final String FAVOURITES_PREFERENCE = "FavouritesPreference";
    private final String favourites = "favourites_json";

    public HistoryPreference(Context context) {
        this.context = context;
    }

    //SCANNED HISTORY

    public void setScannedHistory(String json) {
        // apply() updates memory at once and writes to disk in the background.
        SharedPreferences.Editor editor = this.context.getSharedPreferences(SCANNED_HISTORY_PREFERENCE, Context.MODE_PRIVATE).edit();

        // putString replaces the stored value, so the caller must pass the full serialized list,
        // not just a new entry.
        editor.putString(scannedHistory, json);
        editor.apply();
    }

    public String getScannedHistory() {
        SharedPreferences prefs = this.context.getSharedPreferences(SCANNED_HISTORY_PREFERENCE, Context.MODE_PRIVATE);
        // An empty string comes back when nothing has been saved or after a clear.
        // HistoryUtilities.addToHistory treats the parse failure this causes as an empty list.
        return prefs.getString(scannedHistory, "");
    }

    public void clearScannedHistory() {
        SharedPreferences.Editor editor = this.context.getSharedPreferences(SCANNED_HISTORY_PREFERENCE, Context.MODE_PRIVATE).edit();

        editor.clear();
        editor.apply();
    }

    //GENERATED HISTORY

    public void setGeneratedHistory(String json) {
        SharedPreferences.Editor editor = this.context.getSharedPreferences(GENERATED_HISTORY_PREFERENCE, Context.MODE_PRIVATE).edit();

        editor.putString(generatedHistory, json);
        editor.apply();
    }

    public String getGeneratedHistory() {
        SharedPreferences prefs = this.context.getSharedPreferences(GENERATED_HISTORY_PREFERENCE, Context.MODE_PRIVATE);
        return prefs.getString(generatedHistory, "");
    }

    public void clearGeneratedHistory() {
        SharedPreferences.Editor editor = this.context.getSharedPreferences(GENERATED_HISTORY_PREFERENCE, Context.MODE_PRIVATE).edit();

        editor.clear();
        editor.apply();
    }

    //FAVOURITES

    public void setFavourites(String json) {
        SharedPreferences.Editor editor = this.context.getSharedPreferences(FAVOURITES_PREFERENCE, Context.MODE_PRIVATE).edit();

        editor.putString(favourites, json);
        editor.apply();
    }

    public String getFavourites() {
        SharedPreferences prefs = this.context.getSharedPreferences(FAVOURITES_PREFERENCE, Context.MODE_PRIVATE);
        // Favourites use the same empty-string default as the two histories, so callers must
        // handle it before parsing.
        return prefs.getString(favourites, "");
    }

    public void clearFavourites() {
        SharedPreferences.Editor editor = this.context.getSharedPreferences(FAVOURITES_PREFERENCE, Context.MODE_PRIVATE).edit();

        editor.clear();
        editor.apply();
    }

}

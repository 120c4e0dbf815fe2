/*
 * Appends a scanned or generated code to its saved history, which is kept as a JSON array string
 * in HistoryPreference. addToHistory loads the array for the given type and rebuilds it as a list
 * of HistoryItemModel. It then adds the new entry with a ref id from
 * ResultUtilities.determineRefId and the current time, serializes the whole list and writes it
 * back. FROM_GENERATE and FROM_SHARE share the generated history. The static wrappers create a new
 * HistoryPreference per call.
 */
package play.heartinz.qrcodescanner.MainUtilities;

import android.app.Activity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import play.heartinz.qrcodescanner.MainModels.History.HistoryItemModel;
import play.heartinz.qrcodescanner.MainPreferences.HistoryPreference;

public class HistoryUtilities {

    /**
     * These four keys make up each stored entry, and the reader and writer below share them.
     * Renaming REF_ID_KEY, STRING_KEY or CREATED_ON_KEY makes existing entries fail to parse.
     */
    public static final String REF_ID_KEY = "ref_id";
    public static final String STRING_KEY = "qr_code";
    public static final String FORMAT_KEY = "code_format";
    public static final String CREATED_ON_KEY = "created_on";

    public static void addToHistory(Activity activity, String string, String codeFormat, int type) {
        long date = AppUtilities.getCurrentMillis();

        String history = "";
        // Any other type leaves history empty, which fails to parse below and matches no case in
        // the final switch, so nothing is saved.
        switch (type) {

            case ResultUtilities.FROM_SCAN:
                history = getScannedHistory(activity);
                break;

            case ResultUtilities.FROM_GENERATE:
            case ResultUtilities.FROM_SHARE:
                history = getGeneratedHistory(activity);
                break;

        }

        ArrayList<HistoryItemModel> historyAL = new ArrayList<>();

        //Reloading all past history from SharedPreferences into the ArrayList
        try {
            // With no saved history the string is empty and this constructor throws, which sends
            // the first entry through the catch with an empty list.
            JSONArray jsonArray = new JSONArray(history);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                int id = jsonObject.getInt(REF_ID_KEY);
                String string1 = jsonObject.getString(STRING_KEY);
                // Entries without a format fall back to QR_CODE; the other three fields are
                // required, and a missing one throws.
                String codeFormat1 = jsonObject.optString(FORMAT_KEY, "QR_CODE");
                long date1 = jsonObject.getLong(CREATED_ON_KEY);

                historyAL.add(new HistoryItemModel(id, string1, codeFormat1, date1));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Clearing drops any entries loaded before the bad one, so the rewritten history then
            // holds only the new entry.
            historyAL.clear();
        }

        //Adding new data to the ArrayList
        int id = ResultUtilities.determineRefId(string, codeFormat);
        // New entries go at the end, so the array runs oldest first. Nothing removes duplicates,
        // so saving the same code twice stores two entries.
        historyAL.add(new HistoryItemModel(id, string, codeFormat, date));

        //Saving the ArrayList as a String in SharedPreferences
        JSONObject jsonObject;
        JSONArray jsonArray = new JSONArray();

        String format, decodedData;
        long timeInMillis;
        HistoryItemModel historyItemModel;
        for (int i = 0; i < historyAL.size(); i ++) {
            historyItemModel = historyAL.get(i);
            format = historyItemModel.getFormat();
            decodedData = historyItemModel.getString();
            timeInMillis = historyItemModel.getDate();

            jsonObject = new JSONObject();

            try {
                jsonObject.put(REF_ID_KEY, historyItemModel.getId());
                jsonObject.put(STRING_KEY, decodedData);
                jsonObject.put(FORMAT_KEY, format);
                jsonObject.put(CREATED_ON_KEY, timeInMillis);
            } catch (JSONException e) {
                // If a put fails, the partly filled object is still appended.
                e.printStackTrace();
            }

            jsonArray.put(jsonObject);
        }

        // Writes to the same store that was read at the top, replacing the previous string
        // entirely.
        switch (type) {
            case ResultUtilities.FROM_SCAN:
                setScannedHistory(activity, jsonArray.toString());
                break;
            case ResultUtilities.FROM_GENERATE:
            case ResultUtilities.FROM_SHARE:
                setGeneratedHistory(activity, jsonArray.toString());
                break;
        }

    }

    //SCANNED HISTORY

    public static void setScannedHistory(Activity activity, String json) {
        new HistoryPreference(activity).setScannedHistory(json);
    }

    public static String getScannedHistory(Activity activity) {
        return new HistoryPreference(activity).getScannedHistory();
    }

    public static void clearScannedHistory(Activity activity) {
        new HistoryPreference(activity).clearScannedHistory();
    }

    //GENERATED HISTORY

    public static void setGeneratedHistory(Activity activity, String json) {
        new HistoryPreference(activity).setGeneratedHistory(json);
    }

    public static String getGeneratedHistory(Activity activity) {
        return new HistoryPreference(activity).getGeneratedHistory();
    }

    public static void clearGeneratedHistory(Activity activity) {
        new HistoryPreference(activity).clearGeneratedHistory();
    }

    //FAVOURITES

    public static void setFavourites(Activity activity, String json) {
        new HistoryPreference(activity).setFavourites(json);
    }

    public static String getFavourites(Activity activity) {
        return new HistoryPreference(activity).getFavourites();
    }

    public static void clearFavourites(Activity activity) {
        new HistoryPreference(activity).clearFavourites();
    }

}

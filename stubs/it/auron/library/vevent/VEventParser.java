// A small replacement for a library that the registries don't serve (it.auron.library): only the
// members the app calls, handing the parsing on to zxing core.
package it.auron.library.vevent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.CalendarParsedResult;
import com.google.zxing.client.result.VEventResultParser;

public class VEventParser {

    // Never null: a text that is not a VEVENT with a DTSTART gives an event with null fields.
    // Start and end are the times in milliseconds, as strings; the end is null when the event has none.
    public static VEvent parse(String text) {
        CalendarParsedResult result = new VEventResultParser().parse(new Result(text, null, null, BarcodeFormat.QR_CODE));
        if (result == null)
            return new VEvent(null, null, null, null, null);
        String end = result.getEndTimestamp() < 0 ? null : String.valueOf(result.getEndTimestamp());
        return new VEvent(String.valueOf(result.getStartTimestamp()), end, result.getSummary(), result.getLocation(), result.getDescription());
    }

    public static boolean isVEvent(String text) {
        return parse(text).getDtStart() != null;
    }
}

// A small replacement for a library that the registries don't serve (it.auron.library): only the
// members the app calls, handing the parsing on to zxing core.
package it.auron.library.geolocation;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.GeoResultParser;

public class GeoCardParser {

    // Never null: a text that is not a valid "geo:<lat>,<lon>" gives a card with null fields.
    // zxing checks the form and ranges; lat and lon are kept as written ("geo:12.5,77.6" -> "12.5", "77.6").
    public static GeoCard parse(String text) {
        if (new GeoResultParser().parse(new Result(text, null, null, BarcodeFormat.QR_CODE)) == null)
            return new GeoCard(null, null);
        String[] parts = text.substring(4).split("[,?]");
        return new GeoCard(parts[0], parts[1]);
    }

    public static boolean isGeoCard(String text) {
        return parse(text).getLat() != null;
    }
}

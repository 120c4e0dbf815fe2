// A small replacement for a library that the registries don't serve (it.auron.library): only the
// members the app calls, handing the parsing on to zxing core.
package it.auron.library.wifi;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.WifiParsedResult;
import com.google.zxing.client.result.WifiResultParser;

public class WifiCardParser {

    // Never null: a text that is not a WIFI: code gives a card with null fields.
    public static WifiCard parse(String text) {
        WifiParsedResult result = new WifiResultParser().parse(new Result(text, null, null, BarcodeFormat.QR_CODE));
        if (result == null)
            return new WifiCard(null, null, null);
        return new WifiCard(result.getNetworkEncryption(), result.getSsid(), result.getPassword());
    }

    public static boolean isWifi(String text) {
        return parse(text).getSid() != null;
    }
}

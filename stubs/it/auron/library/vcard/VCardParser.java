// A small replacement for a library that the registries don't serve (it.auron.library): only the
// members the app calls, handing the parsing on to zxing core.
package it.auron.library.vcard;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.VCardResultParser;

public class VCardParser {

    // True for a text that begins with BEGIN:VCARD.
    public static boolean isVCard(String text) {
        return new VCardResultParser().parse(new Result(text, null, null, BarcodeFormat.QR_CODE)) != null;
    }
}

// A small replacement for a library that the registries don't serve (it.auron.library): only the
// members the app calls, handing the parsing on to zxing core.
package it.auron.library.mecard;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.AddressBookDoCoMoResultParser;
import com.google.zxing.client.result.AddressBookParsedResult;

import java.util.ArrayList;
import java.util.Arrays;

public class MeCardParser {

    // Never null: a text that is not a MECARD: code gives a card with no name and no phones.
    // "N:last,first" gives the name "first last".
    public static MeCard parse(String text) {
        AddressBookParsedResult result = new AddressBookDoCoMoResultParser().parse(new Result(text, null, null, BarcodeFormat.QR_CODE));
        if (result == null)
            return new MeCard(null, new ArrayList<String>());
        String[] phones = result.getPhoneNumbers();
        return new MeCard(result.getNames()[0], phones == null ? new ArrayList<String>() : Arrays.asList(phones));
    }

    public static boolean isMeCard(String text) {
        return parse(text).getName() != null;
    }
}

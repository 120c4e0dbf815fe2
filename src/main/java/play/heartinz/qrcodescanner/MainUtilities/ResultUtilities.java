/*
 * Maps scan and generate results to UI data: option ids for result actions, with their title
 * strings, drawable icons and background colors, plus the barcode format names. determineRefId
 * classifies a decoded payload. It checks the barcode format first, then tests the text against
 * link, phone, email, card and scheme patterns, and returns a content-type id held in
 * AppUtilities. getBarCodeFormat turns a format name back into the zxing enum. getOptionsTitle,
 * getOptionsIcon and getOptionsBg all key off the same option ids, so a new option needs a case in
 * each of them. All members are static and no mutable state is kept.
 */
package play.heartinz.qrcodescanner.MainUtilities;

import android.app.Activity;
import android.util.Patterns;

import com.google.zxing.BarcodeFormat;

import it.auron.library.geolocation.GeoCardParser;
import it.auron.library.mecard.MeCardParser;
import it.auron.library.vcard.VCardParser;
import it.auron.library.vevent.VEventParser;
import it.auron.library.wifi.WifiCardParser;

import play.heartinz.qrcodescanner.R;

/**
 * Holds only constants and static lookups; no instance state is created or used.
 */
public class ResultUtilities {
    //Result Sources
    public static final int FROM_GENERATE = 261;
    /**
     * Integer tags for where a result came from; no method here reads them, so callers compare
     * them directly.
     */
    public static final int FROM_SCAN = 262;
    public static final int FROM_HISTORY = 263;
    public static final int FROM_SHARE = 264;

    //Barcode Formats
    public static final String BCF_DATA_MATRIX = "DATA_MATRIX";
    /**
     * Format names spelled like the zxing BarcodeFormat constants. getBarCodeFormat maps each
     * string to the enum of the same name, and determineRefId switches on every one of them except
     * QR_CODE.
     */
    public static final String BCF_QR_CODE = "QR_CODE";
    public static final String BCF_AZTEC = "AZTEC";
    public static final String BCF_PDF_417 = "PDF_417";
    public static final String BCF_EAN_13 = "EAN_13";
    public static final String BCF_EAN_8 = "EAN_8";
    public static final String BCF_UPC_E = "UPC_E";
    public static final String BCF_UPC_A = "UPC_A";
    public static final String BCF_CODE_128 = "CODE_128";
    public static final String BCF_CODE_93 = "CODE_93";
    public static final String BCF_CODE_39 = "CODE_39";
    public static final String BCF_CODABAR = "CODABAR";
    public static final String BCF_ITF = "ITF";

    //Option's Number IDs
    public static final int COPY_TO_CLIPBOARD_REF_ID = 1021;
    /**
     * Option ids run consecutively from 1021 to 1039. Each is the switch key in getOptionsTitle,
     * getOptionsIcon and getOptionsBg, so all three must stay in step when an id is added.
     */
    public static final int SHARE_AS_TEXT_REF_ID = 1022;
    public static final int OPEN_IN_BROWSER_REF_ID = 1023;
    public static final int SEARCH_ON_WEB_REF_ID = 1024;
    public static final int SHARE_AS_IMAGE_REF_ID = 1025;
    public static final int PRINT_REF_ID = 1026;
    public static final int SEND_MAIL_REF_ID = 1027;
    public static final int ADD_TO_CONTACTS_REF_ID = 1028;
    public static final int CALL_REF_ID = 1029;
    public static final int SEND_SMS_REF_ID = 1030;
    public static final int CONNECT_TO_WIFI_REF_ID = 1031;
    public static final int OPEN_APP_REF_ID = 1032;
    public static final int OPEN_IN_MARKET_REF_ID = 1033;
    public static final int SHOW_LOCATION_REF_ID = 1034;
    public static final int COPY_NETWORK_NAME_REF_ID = 1035;
    public static final int COPY_NETWORK_PASSWORD_REF_ID = 1036;
    public static final int SAVE_AS_IMAGE_REF_ID = 1037;
    public static final int SHOW_DIRECTION_REF_ID = 1038;
    public static final int PAY_REF_ID = 1039;

    //Option's Icon
    public static final int COPY_TO_CLIPBOARD_ICON = R.drawable.ic_round_content_copy_24;
    /**
     * Drawable resources per option. Several options share a drawable: both copy-network options
     * and copy-to-clipboard, send mail and send SMS, open app and open in browser. An icon
     * therefore cannot be mapped back to one option.
     */
    public static final int SHARE_AS_TEXT_ICON = R.drawable.ic_round_text_snippet_24;
    public static final int OPEN_IN_BROWSER_ICON = R.drawable.ic_round_open_in_new_24;
    public static final int SEARCH_ON_WEB_ICON = R.drawable.ic_round_search_24;
    public static final int SHARE_AS_IMAGE_ICON = R.drawable.ic_round_image_24;
    public static final int PRINT_ICON = R.drawable.ic_round_print_24;
    public static final int SEND_MAIL_ICON = R.drawable.ic_round_send_24;
    public static final int ADD_TO_CONTACTS_ICON = R.drawable.ic_round_contacts_24;
    public static final int CALL_ICON = R.drawable.ic_round_local_phone_24;
    public static final int SEND_SMS_ICON = R.drawable.ic_round_send_24;
    public static final int CONNECT_TO_WIFI_ICON = R.drawable.ic_round_wifi_24;
    public static final int OPEN_APP_ICON = R.drawable.ic_round_open_in_new_24;
    public static final int OPEN_IN_MARKET_ICON = R.drawable.ic_round_android_24;
    public static final int SHOW_LOCATION_ICON = R.drawable.ic_baseline_location_on_24;
    public static final int COPY_NETWORK_NAME_ICON = R.drawable.ic_round_content_copy_24;
    public static final int COPY_NETWORK_PASSWORD_ICON = R.drawable.ic_round_content_copy_24;
    public static final int SAVE_AS_IMAGE_ICON = R.drawable.ic_outline_save_24;
    public static final int SHOW_DIRECTION_ICON = R.drawable.ic_round_directions_24;
    public static final int PAY_ICON = R.drawable.ic_round_payments_24;

    //Option's Background
    public static final int COPY_TO_CLIPBOARD_BG = R.color.classyBlue;
    /**
     * Color resources per option, also shared between options; for example classyGreen serves
     * call, open app, copy network name and pay.
     */
    public static final int SHARE_AS_TEXT_BG = R.color.classyPurple;
    public static final int OPEN_IN_BROWSER_BG = R.color.classyOrange;
    public static final int SEARCH_ON_WEB_BG = R.color.classyGreenDark;
    public static final int SHARE_AS_IMAGE_BG = R.color.classyCyan;
    public static final int PRINT_BG = R.color.classyViolet;
    public static final int SEND_MAIL_BG = R.color.classyPink;
    public static final int ADD_TO_CONTACTS_BG = R.color.classyAmber;
    public static final int CALL_BG = R.color.classyGreen;
    public static final int SEND_SMS_BG = R.color.matYellow;
    public static final int CONNECT_TO_WIFI_BG = R.color.classyOrange;
    public static final int OPEN_APP_BG = R.color.classyGreen;
    public static final int OPEN_IN_MARKET_BG = R.color.classyPink;
    public static final int SHOW_LOCATION_BG = R.color.classyAmber;
    public static final int COPY_NETWORK_NAME_BG = R.color.classyGreen;
    public static final int COPY_NETWORK_PASSWORD_BG = R.color.classyPink;
    public static final int SAVE_AS_IMAGE_BG = R.color.matBlueGrey;
    public static final int SHOW_DIRECTION_BG = R.color.classyPink ;
    public static final int PAY_BG = R.color.classyGreen;
    /**
     * Background that getOptionsBg returns for any id without its own case.
     */
    public static final int DEFAULT_BG = R.color.colorAccent;

    /**
     * Builds the localized label for an option id. All nineteen title strings are loaded from the
     * activity's resources on each call, though only one is used, so the activity must be able to
     * resolve resources at that point. An id with no case, such as a settings id or a content-type
     * id, yields the literal text "Null" rather than a null reference.
     */
    public static String getOptionsTitle(Activity activity, int optionRefNo){
        String TTL_COPY_TO_CLIPBOARD = activity.getString(R.string.copy_to_clipboard);
        String TTL_SHARE_AS_TEXT = activity.getString(R.string.share_as_text);
        String TTL_OPEN_IN_BROWSER = activity.getString(R.string.open_in_browser);
        String TTL_SEARCH_ON_WEB = activity.getString(R.string.search_on_the_web);
        String TTL_SHARE_AS_IMAGE = activity.getString(R.string.share_as_image);
        String TTL_PRINT = activity.getString(R.string.print);
        String TTL_SEND_MAIL = activity.getString(R.string.send_mail);
        String TTL_ADD_TO_CONTACTS = activity.getString(R.string.add_to_contacts);
        String TTL_CALL = activity.getString(R.string.call);
        String TTL_SEND_SMS = activity.getString(R.string.send_sms_mms);
        String TTL_CONNECT_TO_WIFI = activity.getString(R.string.connect_to_wifi);
        String TTL_OPEN_APP = activity.getString(R.string.open_app);
        String TTL_OPEN_IN_MARKET = activity.getString(R.string.open_in_play_store);
        String TTL_SHOW_LOCATION = activity.getString(R.string.show_location);
        String TTL_COPY_NETWORK_NAME = activity.getString(R.string.copy_network_name);
        String TTL_COPY_NETWORK_PASSWORD = activity.getString(R.string.copy_network_password);
        String TTL_SAVE_AS_IMAGE = activity.getString(R.string.save_as_image);
        String TTL_SHOW_DIRECTION = activity.getString(R.string.show_direction);
        String TTL_PAY = activity.getString(R.string.pay);

        String title = "Null";
        // Each case copies one prefetched title; with no default, title keeps its initial value
        // for unknown ids.
        switch (optionRefNo){
            case COPY_TO_CLIPBOARD_REF_ID:
                title = TTL_COPY_TO_CLIPBOARD;
                break;
            case SHARE_AS_TEXT_REF_ID:
                title = TTL_SHARE_AS_TEXT;
                break;
            case OPEN_IN_BROWSER_REF_ID:
                title = TTL_OPEN_IN_BROWSER;
                break;
            case SEARCH_ON_WEB_REF_ID:
                title = TTL_SEARCH_ON_WEB;
                break;
            case SHARE_AS_IMAGE_REF_ID:
                title = TTL_SHARE_AS_IMAGE;
                break;
            case PRINT_REF_ID:
                title = TTL_PRINT;
                break;
            case SEND_MAIL_REF_ID:
                title = TTL_SEND_MAIL;
                break;
            case ADD_TO_CONTACTS_REF_ID:
                title = TTL_ADD_TO_CONTACTS;
                break;
            case CALL_REF_ID:
                title = TTL_CALL;
                break;
            case SEND_SMS_REF_ID:
                title = TTL_SEND_SMS;
                break;
            case CONNECT_TO_WIFI_REF_ID:
                title = TTL_CONNECT_TO_WIFI;
                break;
            case OPEN_APP_REF_ID:
                title = TTL_OPEN_APP;
                break;
            case OPEN_IN_MARKET_REF_ID:
                title = TTL_OPEN_IN_MARKET;
                break;
            case SHOW_LOCATION_REF_ID:
                title = TTL_SHOW_LOCATION;
                break;
            case COPY_NETWORK_NAME_REF_ID:
                title = TTL_COPY_NETWORK_NAME;
                break;
            case COPY_NETWORK_PASSWORD_REF_ID:
                title = TTL_COPY_NETWORK_PASSWORD;
                break;
            case SAVE_AS_IMAGE_REF_ID:
                title = TTL_SAVE_AS_IMAGE;
                break;
            case SHOW_DIRECTION_REF_ID:
                title = TTL_SHOW_DIRECTION;
                break;
            case PAY_REF_ID:
                title = TTL_PAY;
                break;
        }
        return title;
    }

    /**
     * Picks a content-type id for decoded text. Every listed format other than QR code returns its
     * own format id at once, whatever the content. Only QR codes and unlisted formats fall through
     * to the content checks, which run in a fixed order where the first match wins. A null format
     * throws from the string switch.
     */
    public static int determineRefId(String content, String format){
        // UPI payment links are recognized only by this exact leading scheme, tested
        // case-sensitively like every startsWith check here.
        final String upiSchema = "upi://pay";

        // Example: format "EAN_13" returns AppUtilities.EAN_13_REF_ID even when the payload is a
        // URL; format "QR_CODE" has no case and leaves the switch.
        switch (format){
            case BCF_AZTEC:
                return AppUtilities.AZTEC_REF_ID;
            case BCF_CODABAR:
                return AppUtilities.CODABAR_REF_ID;
            case BCF_CODE_39:
                return AppUtilities.CODE_39_REF_ID;
            case BCF_CODE_93:
                return AppUtilities.CODE_93_REF_ID;
            case BCF_CODE_128:
                return AppUtilities.CODE_128_REF_ID;
            case BCF_DATA_MATRIX:
                return AppUtilities.DATA_MATRIX_REF_ID;
            case BCF_EAN_8:
                return AppUtilities.EAN_8_REF_ID;
            case BCF_EAN_13:
                return AppUtilities.EAN_13_REF_ID;
            case BCF_ITF:
                return AppUtilities.ITF_REF_ID;
            case BCF_PDF_417:
                return AppUtilities.PDF_417_REF_ID;
            case BCF_UPC_A:
                return AppUtilities.UPC_A_REF_ID;
            case BCF_UPC_E:
                return AppUtilities.UPC_E_REF_ID;
        }

        // From here on only the content matters. The web URL test comes first, so text matching it
        // is a website even if a later prefix test would also match.
        if (Patterns.WEB_URL.matcher(content).matches())
            return AppUtilities.WEBSITE_REF_ID;
        else if (Patterns.PHONE.matcher(content).matches() || content.startsWith("tel:")) {
            // A "tel:" payload counts as a phone only if what remains after removing "tel:"
            // matches the phone pattern. Otherwise nothing is returned in this block and the
            // checks below continue, so such a payload may end up as another type or as text.
            if (content.startsWith("tel:")) {
                // String.replace removes every occurrence of "tel:", not only the leading one.
                String phone = content.replace("tel:","");

                // A bare number that passed the outer phone test skips this stripping and returns
                // PHONE_REF_ID through the else branch.
                if (Patterns.PHONE.matcher(phone).matches())
                    return AppUtilities.PHONE_REF_ID;
            }
            else
                return AppUtilities.PHONE_REF_ID;
        }
        // Email covers a bare address and MATMSG or mailto payloads; the card parsers then run in
        // the order vCard, MeCard, Wi-Fi, event. For smsto and mmsto the total length must exceed
        // 13, so at least 8 characters must follow the 6-character prefix. "smsto:12345678" (14)
        // is SMS, while "smsto:1234567" (13) is not and continues to the later tests. The five
        // coin schemes all map to BITCOIN_REF_ID, and anything matching nothing becomes
        // TEXT_REF_ID.
        if (Patterns.EMAIL_ADDRESS.matcher(content).matches() || content.startsWith("MATMSG:") || content.startsWith("mailto:"))
            return AppUtilities.EMAIL_REF_ID;
        else if (VCardParser.isVCard(content))
            return AppUtilities.CONTACT_V_REF_ID;
        else if (MeCardParser.isMeCard(content))
            return AppUtilities.CONTACT_M_REF_ID;
        else if (WifiCardParser.isWifi(content))
            return AppUtilities.WIFI_REF_ID;
        else if (VEventParser.isVEvent(content))
            return AppUtilities.EVENT_REF_ID;
        else if (content.startsWith("smsto:") && content.length() > 13)
            return AppUtilities.SMS_REF_ID;
        else if (content.startsWith("mmsto:") && content.length() > 13)
            return AppUtilities.MMS_REF_ID;
        else if (GeoCardParser.isGeoCard(content))
            return AppUtilities.LOCATION_REF_ID;
        else if (content.startsWith("market://details?id="))
            return AppUtilities.APP_REF_ID;
        else if (content.startsWith("bitcoin:") || content.startsWith("bitcoincash:") || content.startsWith("ethereum:") || content.startsWith("litecoin:") || content.startsWith("dash:"))
            return AppUtilities.BITCOIN_REF_ID;
        else if (content.startsWith(upiSchema))
            return AppUtilities.UPI_REF_ID;
        else
            return AppUtilities.TEXT_REF_ID;
    }

    /**
     * Converts a stored format name into the zxing enum. Any unrecognized name, including an empty
     * string, falls back to QR_CODE through the initial value, so the result is never null. A null
     * name throws from the string switch.
     */
    public static BarcodeFormat getBarCodeFormat(String barcodeFormat){
        BarcodeFormat format = BarcodeFormat.QR_CODE;
        switch (barcodeFormat){
            case BCF_DATA_MATRIX:
                format = BarcodeFormat.DATA_MATRIX;
                break;
            case BCF_AZTEC:
                format = BarcodeFormat.AZTEC;
                break;
            case BCF_QR_CODE:
                format = BarcodeFormat.QR_CODE;
                break;
            case BCF_PDF_417:
                format = BarcodeFormat.PDF_417;
                break;
            case BCF_EAN_8:
                format = BarcodeFormat.EAN_8;
                break;
            case BCF_EAN_13:
                format = BarcodeFormat.EAN_13;
                break;
            case BCF_CODABAR:
                format = BarcodeFormat.CODABAR;
                break;
            case BCF_CODE_39:
                format = BarcodeFormat.CODE_39;
                break;
            case BCF_CODE_93:
                format = BarcodeFormat.CODE_93;
                break;
            case BCF_CODE_128:
                format = BarcodeFormat.CODE_128;
                break;
            case BCF_UPC_A:
                format = BarcodeFormat.UPC_A;
                break;
            case BCF_UPC_E:
                format = BarcodeFormat.UPC_E;
                break;
            case BCF_ITF:
                format = BarcodeFormat.ITF;
                break;
        }
        return format;
    }

    /**
     * Maps an option id to a color resource. Ids with no case, for instance FROM_SCAN or a
     * settings id, get DEFAULT_BG, so a color resource is returned for every input.
     */
    public static int getOptionsBg(int refId){
        switch (refId){
            case ADD_TO_CONTACTS_REF_ID:
                return ADD_TO_CONTACTS_BG;
            case CALL_REF_ID:
                return CALL_BG;
            case CONNECT_TO_WIFI_REF_ID:
                return CONNECT_TO_WIFI_BG;
            case COPY_NETWORK_NAME_REF_ID:
                return COPY_NETWORK_NAME_BG;
            case COPY_NETWORK_PASSWORD_REF_ID:
                return COPY_NETWORK_PASSWORD_BG;
            case COPY_TO_CLIPBOARD_REF_ID:
                return COPY_TO_CLIPBOARD_BG;
            case OPEN_APP_REF_ID:
                return OPEN_APP_BG;
            case OPEN_IN_BROWSER_REF_ID:
                return OPEN_IN_BROWSER_BG;
            case OPEN_IN_MARKET_REF_ID:
                return OPEN_IN_MARKET_BG;
            case PAY_REF_ID:
                return PAY_BG;
            case PRINT_REF_ID:
                return PRINT_BG;
            case SAVE_AS_IMAGE_REF_ID:
                return SAVE_AS_IMAGE_BG;
            case SEARCH_ON_WEB_REF_ID:
                return SEARCH_ON_WEB_BG;
            case SEND_MAIL_REF_ID:
                return SEND_MAIL_BG;
            case SEND_SMS_REF_ID:
                return SEND_SMS_BG;
            case SHARE_AS_IMAGE_REF_ID:
                return SHARE_AS_IMAGE_BG;
            case SHARE_AS_TEXT_REF_ID:
                return SHARE_AS_TEXT_BG;
            case SHOW_DIRECTION_REF_ID:
                return SHOW_DIRECTION_BG;
            case SHOW_LOCATION_REF_ID:
                return SHOW_LOCATION_BG;
            default:
                return DEFAULT_BG;
        }
    }

    /**
     * Maps an option id to a drawable. Unlike getOptionsBg, the fallback for an unknown id is 0
     * rather than a drawable resource.
     */
    public static int getOptionsIcon(int refId){
        switch (refId){
            case ADD_TO_CONTACTS_REF_ID:
                return ADD_TO_CONTACTS_ICON;
            case OPEN_IN_BROWSER_REF_ID:
                return OPEN_IN_BROWSER_ICON;
            case OPEN_IN_MARKET_REF_ID:
                return OPEN_IN_MARKET_ICON;
            case OPEN_APP_REF_ID:
                return OPEN_APP_ICON;
            case SEARCH_ON_WEB_REF_ID:
                return SEARCH_ON_WEB_ICON;
            case SEND_SMS_REF_ID:
                return SEND_SMS_ICON;
            case SHOW_LOCATION_REF_ID:
                return SHOW_LOCATION_ICON;
            case CALL_REF_ID:
                return CALL_ICON;
            case COPY_TO_CLIPBOARD_REF_ID:
                return COPY_TO_CLIPBOARD_ICON;
            case CONNECT_TO_WIFI_REF_ID:
                return CONNECT_TO_WIFI_ICON;
            case COPY_NETWORK_NAME_REF_ID:
                return COPY_NETWORK_NAME_ICON;
            case COPY_NETWORK_PASSWORD_REF_ID:
                return COPY_NETWORK_PASSWORD_ICON;
            case PRINT_REF_ID:
                return PRINT_ICON;
            case SAVE_AS_IMAGE_REF_ID:
                return SAVE_AS_IMAGE_ICON;
            case SEND_MAIL_REF_ID:
                return SEND_MAIL_ICON;
            case SHARE_AS_IMAGE_REF_ID:
                return SHARE_AS_IMAGE_ICON;
            case SHARE_AS_TEXT_REF_ID:
                return SHARE_AS_TEXT_ICON;
            case SHOW_DIRECTION_REF_ID:
                return SHOW_DIRECTION_ICON;
            case PAY_REF_ID:
                return PAY_ICON;
            default:
                return 0;
        }
    }
}

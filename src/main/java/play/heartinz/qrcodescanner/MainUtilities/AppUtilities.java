/*
 * Turns scanned codes into screen labels and phone actions, and reports each outcome to the user.
 * Type ids map to a title, a background colour and an icon, and readImage decodes a bitmap with
 * ZXing before handing the text and format name to the result screen. The action methods parse a
 * payload by its type id and then launch a system intent, such as dialling, texting, mailing,
 * adding a contact, opening maps or a browser tab, or sharing, saving or printing. Actions that
 * need a runtime permission run at once when it is granted; otherwise they ask through Dexter and
 * repeat the same steps in the grant callback. Feedback and errors appear through showSnackBar,
 * and the class keeps no mutable state beyond its constants.
 */
package play.heartinz.qrcodescanner.MainUtilities;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.print.PrintHelper;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import ezvcard.Ezvcard;
import ezvcard.VCard;

import it.auron.library.geolocation.GeoCard;
import it.auron.library.geolocation.GeoCardParser;
import it.auron.library.mecard.MeCard;
import it.auron.library.mecard.MeCardParser;
import it.auron.library.vevent.VEvent;
import it.auron.library.vevent.VEventParser;
import it.auron.library.wifi.WifiCard;
import it.auron.library.wifi.WifiCardParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import play.heartinz.qrcodescanner.MainActivities.ResultActivity;
import play.heartinz.qrcodescanner.R;

/**
 * Static-only helper holder; it has no instance state, so every method depends only on its
 * arguments and the platform services reached through the passed Activity.
 */
public class AppUtilities {

    /**
     * Content-type ids, running from 121 to 147 with no two alike. They are the keys that
     * getTitle, getBg, getIcon and the action methods switch on, so a new type needs a fresh value
     * here and a case in each of those switches.
     */
    public static final int CONTACT_V_REF_ID = 122;
    public static final int CONTACT_M_REF_ID = 123;
    public static final int PHONE_REF_ID = 124;
    public static final int WEBSITE_REF_ID = 125;
    public static final int SMS_REF_ID = 126;
    public static final int WIFI_REF_ID = 127;
    public static final int EMAIL_REF_ID = 121;
    public static final int CLIPBOARD_REF_ID = 128;
    public static final int LOCATION_REF_ID = 129;
    public static final int APP_REF_ID = 130;
    public static final int BITCOIN_REF_ID = 131;
    public static final int MMS_REF_ID = 132;
    public static final int TEXT_REF_ID = 133;
    public static final int EVENT_REF_ID = 134;
    public static final int UPI_REF_ID = 135;
    public static final int DATA_MATRIX_REF_ID = 136;
    public static final int AZTEC_REF_ID = 137;
    public static final int PDF_417_REF_ID = 138;
    public static final int EAN_13_REF_ID = 139;
    public static final int EAN_8_REF_ID = 140;
    public static final int UPC_E_REF_ID = 141;
    public static final int UPC_A_REF_ID = 142;
    public static final int CODE_128_REF_ID = 143;
    public static final int CODE_93_REF_ID = 144;
    public static final int CODE_39_REF_ID = 145;
    public static final int CODABAR_REF_ID = 146;
    public static final int ITF_REF_ID = 147;

    /**
     * Snackbar style codes read by showSnackBar; any other int falls into its default style.
     */
    public static final int SNACK_SUCCESS = 310;
    public static final int SNACK_ERROR = 311;
    public static final int SNACK_WARNING = 312;
    public static final int SNACK_MESSAGE = 313;

    /**
     * Colour resource ids per content type, looked up by getBg. Data Matrix, Aztec and PDF417
     * share one colour, and the linear barcode types have no entry, so they get DEFAULT_BG.
     */
    public static final int EMAIL_BG = R.color.matRed;
    public static final int CONTACT_V_BG = R.color.matYellow;
    public static final int CONTACT_M_BG = R.color.matIndigo;
    public static final int PHONE_BG = R.color.matGreen;
    public static final int WEBSITE_BG = R.color.matBlue;
    public static final int SMS_BG = R.color.matPurple;
    public static final int WIFI_BG = R.color.matPink;
    public static final int CLIPBOARD_BG = R.color.matCyan;
    public static final int LOCATION_BG = R.color.matAmber;
    public static final int APP_BG = R.color.matLiteGreen;
    public static final int BITCOIN_BG = R.color.matOrange;
    public static final int MMS_BG = R.color.matDeepOrange;
    public static final int TEXT_BG = R.color.matTeal;
    public static final int EVENT_BG = R.color.matDeepPurple;
    public static final int UPI_BG = R.color.matLime;
    public static final int DATA_MATRIX_BG = R.color.matBlueGrey;
    public static final int AZTEC_BG = R.color.matBlueGrey;
    public static final int PDF_417_BG = R.color.matBlueGrey;
    public static final int DEFAULT_BG = R.color.colorAccent;

    /**
     * Drawable resource ids per content type, looked up by getIcon; the nine linear barcode
     * formats share the same generic barcode drawable.
     */
    public static final int EMAIL_ICON = R.drawable.ic_outline_email_24;
    public static final int CONTACT_V_ICON = R.drawable.ic_round_contact_phone_24;
    public static final int CONTACT_M_ICON = R.drawable.ic_round_contacts_24;
    public static final int PHONE_ICON = R.drawable.ic_round_local_phone_24;
    public static final int WEBSITE_ICON = R.drawable.ic_round_language_24;
    public static final int SMS_ICON = R.drawable.ic_round_message_24;
    public static final int WIFI_ICON = R.drawable.ic_round_wifi_24;
    public static final int CLIPBOARD_ICON = R.drawable.ic_round_content_copy_24;
    public static final int LOCATION_ICON = R.drawable.ic_baseline_location_on_24;
    public static final int APP_ICON = R.drawable.ic_round_android_24;
    public static final int BITCOIN_ICON = R.drawable.ic_bitcoin;
    public static final int MMS_ICON = R.drawable.ic_round_mms_24;
    public static final int TEXT_ICON = R.drawable.ic_round_text_snippet_24;
    public static final int EVENT_ICON = R.drawable.ic_round_event_24;
    public static final int UPI_ICON = R.drawable.ic_round_payments_24;
    public static final int DATA_MATRIX_ICON = R.drawable.ic_data_matrix_24;
    public static final int AZTEC_ICON = R.drawable.ic_aztec_24;
    public static final int PDF_417_ICON = R.drawable.ic_pdf_417_24;
    public static final int EAN_13_ICON = R.drawable.ic_barcode;
    public static final int EAN_8_ICON = R.drawable.ic_barcode;
    public static final int UPC_E_ICON = R.drawable.ic_barcode;
    public static final int UPC_A_ICON = R.drawable.ic_barcode;
    public static final int CODE_128_ICON = R.drawable.ic_barcode;
    public static final int CODE_93_ICON = R.drawable.ic_barcode;
    public static final int CODE_39_ICON = R.drawable.ic_barcode;
    public static final int CODABAR_ICON = R.drawable.ic_barcode;
    public static final int ITF_ICON = R.drawable.ic_barcode;

    // Sets the status bar color; a white bar gets dark status bar icons.
    public static void setStatusBarColor(Activity activity, int color) {
        // The color argument is a colour resource id, not an ARGB value; it is resolved through
        // ContextCompat.getColor below.
        Window window = activity.getWindow();

        // let the window draw the system bar background
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        window.setStatusBarColor(ContextCompat.getColor(activity, color));

        // This compares resource ids, so dark icons are applied only when R.color.snowWhite itself
        // is passed; a different resource with the same shade keeps light icons, and nothing here
        // turns dark icons off again for a later dark colour.
        if (color == R.color.snowWhite) {
            setLightStatusBar(activity);
        }

    }

    public static void setLightStatusBar(Activity activity) {
        // setSystemUiVisibility replaces the whole flag set, so any other visibility flags set
        // earlier on the decor view are cleared and only the light-status-bar flag remains.
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Returns the localized label for a type id. Every string is resolved before the switch on
     * each call, whichever case matches, and ids that no case names fall back to the plain text
     * label.
     */
    public static String getTitle(Activity activity, int ref_id) {

        String email = activity.getString(R.string.email);
        String contact_v = activity.getString(R.string.contact_vcard);
        String contact_m = activity.getString(R.string.contact_mecard);
        String phone = activity.getString(R.string.phone);
        String website = activity.getString(R.string.website);
        String sms = activity.getString(R.string.sms);
        String wifi = activity.getString(R.string.wifi);
        String clipboard = activity.getString(R.string.clipboard);
        String location = activity.getString(R.string.location);
        String app = activity.getString(R.string.app);
        String bitcoin = activity.getString(R.string.bitcoin);
        String mms = activity.getString(R.string.mms);
        String text = activity.getString(R.string.text);
        String event = activity.getString(R.string.event);
        String upi = activity.getString(R.string.upi);
        String data_matrix = activity.getString(R.string.data_matrix);
        String aztec = activity.getString(R.string.aztec);
        String pdf_417 = activity.getString(R.string.pdf_417);
        String ean_13 = activity.getString(R.string.ean_13);
        String ean_8 = activity.getString(R.string.ean_8);
        String upc_e = activity.getString(R.string.upc_e);
        String upc_a = activity.getString(R.string.upc_a);
        String code_128 = activity.getString(R.string.code_128);
        String code_93 = activity.getString(R.string.code_93);
        String code_39 = activity.getString(R.string.code_39);
        String codabar = activity.getString(R.string.codabar);
        String itf = activity.getString(R.string.itf);

        String title;

        switch (ref_id) {
            case AppUtilities.EMAIL_REF_ID:
                title = email;
                break;
            case AppUtilities.CONTACT_M_REF_ID:
                title = contact_m;
                break;
            case AppUtilities.CONTACT_V_REF_ID:
                title = contact_v;
                break;
            case AppUtilities.PHONE_REF_ID:
                title = phone;
                break;
            case AppUtilities.WEBSITE_REF_ID:
                title = website;
                break;
            case AppUtilities.SMS_REF_ID:
                title = sms;
                break;
            case AppUtilities.WIFI_REF_ID:
                title = wifi;
                break;
            case AppUtilities.CLIPBOARD_REF_ID:
                title = clipboard;
                break;
            case AppUtilities.LOCATION_REF_ID:
                title = location;
                break;
            case AppUtilities.APP_REF_ID:
                title = app;
                break;
            case AppUtilities.BITCOIN_REF_ID:
                title = bitcoin;
                break;
            case AppUtilities.MMS_REF_ID:
                title = mms;
                break;
            case AppUtilities.EVENT_REF_ID:
                title = event;
                break;
            case AppUtilities.UPI_REF_ID:
                title = upi;
                break;
            case AppUtilities.DATA_MATRIX_REF_ID:
                title = data_matrix;
                break;
            case AppUtilities.AZTEC_REF_ID:
                title = aztec;
                break;
            case AppUtilities.PDF_417_REF_ID:
                title = pdf_417;
                break;
            case AppUtilities.EAN_13_REF_ID:
                title = ean_13;
                break;
            case AppUtilities.EAN_8_REF_ID:
                title = ean_8;
                break;
            case AppUtilities.UPC_E_REF_ID:
                title = upc_e;
                break;
            case AppUtilities.UPC_A_REF_ID:
                title = upc_a;
                break;
            case AppUtilities.CODE_128_REF_ID:
                title = code_128;
                break;
            case AppUtilities.CODE_93_REF_ID:
                title = code_93;
                break;
            case AppUtilities.CODE_39_REF_ID:
                title = code_39;
                break;
            case AppUtilities.CODABAR_REF_ID:
                title = codabar;
                break;
            case AppUtilities.ITF_REF_ID:
                title = itf;
                break;
            // The default covers TEXT_REF_ID as well as unknown ids; for example 999 yields the
            // same label as 133.
            default:
                title = text;
        }

        return title;

    }

    /**
     * Decodes the first code ZXing finds in a bitmap and opens the result screen, or shows an
     * error snackbar when nothing decodes.
     */
    public static void readImage(Activity activity, Bitmap bitmap) {

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One ARGB int per pixel: a 1080 by 1920 image needs 2,073,600 ints, about 8 MB, allocated
        // on every call.
        int[] intArray = new int[width * height];
        // A stride equal to the width packs the rows back to back, which is the layout
        // RGBLuminanceSource expects.
        bitmap.getPixels(intArray, 0, width, 0, 0, width, height);

        // Converts the packed ARGB pixels to the greyscale luminance values ZXing works on.
        LuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), intArray);
        // HybridBinarizer picks black and white thresholds per local block, which copes with
        // uneven lighting better than one global cut.
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        // Without hints the reader tries each format it supports, so one call covers QR as well as
        // the linear and 2D barcode types listed above.
        MultiFormatReader reader = new MultiFormatReader();

        try {
            // decode throws when no code is found or a checksum fails; the catch-all below turns
            // any such failure into one user-facing error.
            Result result = reader.decode(binaryBitmap);
            // The format is passed as its enum name, such as QR_CODE, along with the raw decoded
            // text and the scan origin flag.
            ResultActivity.openResultAct(activity, result.getText(), result.getBarcodeFormat().name(), ResultUtilities.FROM_SCAN);
        } catch (Exception e) {
            showSnackBar(activity, activity.getString(R.string.couldnt_scan_this_image), SNACK_ERROR);
        }

    }

    public static void connectToWifi(Activity activity, String data) {

        WifiCard wifiCard = WifiCardParser.parse(data);
        String ssid = wifiCard.getSid();
        String acronym = wifiCard.getType();

        if (ssid == null) {
            showSnackBar(activity, activity.getString(R.string.couldnt_connect_to_this_network), SNACK_ERROR);
            return;
        }

        if (acronym == null) {
            showSnackBar(activity, activity.getString(R.string.couldnt_connect_to_this_network), SNACK_ERROR);
        }

    }

    /**
     * Opens the calendar insert screen pre-filled from a VEVENT payload. Start and end times go in
     * as the milliseconds the parser returned; an event without an end ends when it starts.
     */
    private static void addToCalendar(Activity activity, String data) {

        VEvent vEvent = VEventParser.parse(data);
        // The start value must parse as a long; a non-numeric or null start throws, so the
        // calendar screen never opens for such a payload.
        long startTime = Long.parseLong(vEvent.getDtStart());
        long endTime = vEvent.getDtEnd() != null ? Long.parseLong(vEvent.getDtEnd()) : startTime;
        String title = vEvent.getSummary();
        String description = vEvent.getDescription();
        String location = vEvent.getLocation();

        activity.startActivity(new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime)
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime)
                .putExtra(CalendarContract.Events.TITLE, title)
                .putExtra(CalendarContract.Events.DESCRIPTION, description)
                .putExtra(CalendarContract.Events.EVENT_LOCATION, location));

    }

    /**
     * Returns true only when the permission is already granted. In every other case it returns
     * false at once, either after showing a dialog that leads to the settings screen or after
     * starting the system request, so the caller has to try again later.
     */
    public static boolean havePermission(Activity activity, String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission)
                != PackageManager.PERMISSION_GRANTED) {


            // The platform reports that a rationale should be shown after an earlier denial; in
            // that case no request is made, and the dialog offers to open this app's details page
            // instead.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                new AlertDialog.Builder(activity)
                        .setTitle("Permission Denied")
                        .setMessage(getPermissionDeniedMessage(permission))
                        .setNegativeButton("Cancel", null)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent();
                                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // A package-scheme URI with this app's own package name makes the
                                // settings action open this app's page.
                                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                                intent.setData(uri);
                                activity.startActivity(intent);
                            }
                        })
                        .show();
                return false;
            } else {
                // ask the permission
                ActivityCompat.requestPermissions(
                        activity,
                        new String[]{permission}, 10);
            }

        } else {
            // permission already granted
            return true;
        }

        // Reached only on the branch that has just asked for the permission.
        return false;
    }

    /**
     * Builds the dialog text for havePermission. Read and write storage share one message through
     * case fall-through, camera has its own, and any other permission gets the generic text.
     */
    private static String getPermissionDeniedMessage(String permission) {
        String message = "";
        switch (permission) {
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                message = "Permission to access device storage is permanently denied. " +
                        "you need to go to setting to allow the permission.";
                break;
            case Manifest.permission.CAMERA:
                message = "Permission to access camera is permanently denied. " +
                        "You need to go to setting to allow the permission.";
                break;
            default:
                message = "Permission to access this feature is permanently denied. " +
                        "You need to go to settings to allow the permission.";
                break;
        }
        return message;
    }

    /**
     * Shows a long-duration snackbar whose visible content is a custom layout: an icon and colour
     * chosen by type, with the message as its text.
     */
    public static void showSnackBar(Activity activity, String message, int type) {
        // The snackbar is created with empty text because its built-in text view is left unused;
        // what the user sees comes from the inflated custom view.
        final Snackbar snackbar = Snackbar.make(activity.getWindow().getDecorView().getRootView(), "", Snackbar.LENGTH_LONG);
        snackbar.setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_FADE);

        // Inflating with a null parent drops the layout parameters of the XML root; the view is
        // sized by the snackbar layout it is added to below.
        View customView = activity.getLayoutInflater().inflate(R.layout.custom_snackbar_layout, null);

        // A transparent background and zero padding make only the custom view's own coloured
        // background show, edge to edge.
        snackbar.getView().setBackgroundColor(Color.TRANSPARENT);
        // The cast relies on the snackbar's root view being a SnackbarLayout, which is what lets a
        // child view be added to it.
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
        layout.setPadding(0, 0, 0, 0);

        RelativeLayout clickLayout = customView.findViewById(R.id.csl_click);
        ImageView icon = customView.findViewById(R.id.csl_img);
        TextView txt = customView.findViewById(R.id.csl_txt);

        Drawable drawable;
        int color;

        // SUCCESS and MESSAGE share the check icon and differ only in colour. Any code outside the
        // four constants gets the check icon on the accent colour, so an unknown type still shows
        // something.
        switch (type) {
            case SNACK_ERROR:
                drawable = ContextCompat.getDrawable(activity, R.drawable.ic_round_close_24);
                color = ContextCompat.getColor(activity, R.color.classyPink);
                break;
            case SNACK_WARNING:
                drawable = ContextCompat.getDrawable(activity, R.drawable.ic_round_warning_amber_24);
                color = ContextCompat.getColor(activity, R.color.classyAmber);
                break;
            case SNACK_MESSAGE:
                drawable = ContextCompat.getDrawable(activity, R.drawable.ic_round_done_24);
                color = ContextCompat.getColor(activity, R.color.classyBlue);
                break;
            case SNACK_SUCCESS:
                drawable = ContextCompat.getDrawable(activity, R.drawable.ic_round_done_24);
                color = ContextCompat.getColor(activity, R.color.classyGreen);
                break;
            default:
                drawable = ContextCompat.getDrawable(activity, R.drawable.ic_round_done_24);
                color = ContextCompat.getColor(activity, R.color.colorAccent);
                break;
        }

        clickLayout.setBackgroundColor(color);
        icon.setImageDrawable(drawable);

        // Tapping anywhere on the custom content closes the bar early instead of waiting out
        // LENGTH_LONG; the final local lets the listener capture the snackbar.
        clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        });

        txt.setText(message);
        // Index 0 puts the custom view before the snackbar's default content inside the layout.
        layout.addView(customView, 0);
        snackbar.show();

    }

    /**
     * Opens a URL in a custom tab with a white toolbar, adding a scheme when none is given.
     */
    public static void openInCustomTab(Activity activity, String url) {
        if (!url.startsWith("https://") && !url.startsWith("http://")) {
            url = "https://" + url;
        }
        CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
        intentBuilder.setToolbarColor(ContextCompat.getColor(activity, R.color.snowWhite));
        CustomTabsIntent tabsIntent = intentBuilder.build();
        tabsIntent.launchUrl(activity, Uri.parse(url));
    }

    /**
     * Wraps the link in a VIEW intent and always shows a chooser titled "Pay using", so the user
     * picks among every app that can handle the link.
     */
    public static void showPaymentApps(Activity activity, String link) {
        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        webIntent.setData(Uri.parse(link));
        activity.startActivity(Intent.createChooser(webIntent, "Pay using"));
    }

    public static void searchGoogle(Activity activity, String query) {
        // Uri.encode percent-escapes the query, so "qr code" becomes "qr%20code" and characters
        // such as & cannot split the search parameter.
        String url = "https://www.google.co.in/search?q=" + Uri.encode(query);
        CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
        intentBuilder.setToolbarColor(ContextCompat.getColor(activity, R.color.snowWhite));
        CustomTabsIntent tabsIntent = intentBuilder.build();
        tabsIntent.launchUrl(activity, Uri.parse(url));
    }

    /**
     * Opens a maps view centred on the coordinates of a geo payload.
     */
    public static void showLocation(Activity activity, String data) {
        GeoCard geoCard = GeoCardParser.parse(data);
        String lat = geoCard.getLat();
        String lon = geoCard.getLon();

        // The latitude and longitude strings go in verbatim after "loc:" with a comma between
        // them, so lat "12.5" and lon "77.1" give "loc:12.5,77.1"; a coordinate the parser leaves
        // null appears as the text null.
        String url = "http://maps.google.com/maps?q=loc:" + lat + "," + lon;
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Opens maps directions to the coordinates of a geo payload.
     */
    public static void showDirection(Activity activity, String data) {
        GeoCard geoCard = GeoCardParser.parse(data);
        String lat = geoCard.getLat();
        String lon = geoCard.getLon();

        // Here the two values are joined with a plus sign, so the same point becomes
        // "destination=12.5+77.1".
        String url = "https://www.google.com/maps/dir/?api=1&destination=" + lat + "+" + lon;
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Saves a bitmap to the shared image collection and reports the outcome by snackbar. It needs
     * the storage write permission: it saves at once when that is granted, and otherwise asks
     * through Dexter and runs the same steps after a grant.
     */
    public static void saveBitmap(Activity activity, Bitmap bmp) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            if (bmp != null) {

                try {

                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    // The image title is the current epoch milliseconds as text. The call returns
                    // the new content URI as a string, which is then handed to the media scanner.
                    String imagePath = MediaStore.Images.Media.insertImage(
                            activity.getContentResolver(), bmp, String.valueOf(getCurrentMillis()), null);
                    // insertImage reports a failed insert with null rather than by throwing.
                    if (imagePath == null) throw new IOException("image insert failed");

                    try {
                        // The success snackbar is shown only from the scan completion callback; if
                        // starting the scan throws, the error is only logged and the user sees no
                        // message.
                        MediaScannerConnection.scanFile(activity, new String[]{imagePath}, null,
                                new MediaScannerConnection.OnScanCompletedListener() {
                                    @Override
                                    public void onScanCompleted(String path, Uri uri) {

                                        showSnackBar(activity, activity.getString(R.string.image_saved_to_pictures),
                                                SNACK_SUCCESS);

                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("error_scanning", e.getMessage());
                    }

                } catch (Exception e) {
                    Log.e("error_saving: ", e.getMessage());
                    showSnackBar(activity, activity.getString(R.string.image_not_saved), SNACK_ERROR);
                }

            } else {
                // A null bitmap is rejected with its own message before any write is tried.
                showSnackBar(activity, activity.getString(R.string.sorry_couldnt_save_image), SNACK_ERROR);
            }
        } else {

            // Reached when storage write is not granted. Dexter shows the system request, and on a
            // grant the callback repeats the save steps above, so a change to one copy must be
            // made in both.
            Dexter.withActivity(activity)
                    .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .withListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted(PermissionGrantedResponse response) {
                            if (bmp != null) {

                                try {

                                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                                    String imagePath = MediaStore.Images.Media.insertImage(
                                            activity.getContentResolver(), bmp, String.valueOf(getCurrentMillis()), null);
                                    // insertImage reports a failed insert with null rather than by throwing.
                                    if (imagePath == null) throw new IOException("image insert failed");

                                    try {
                                        MediaScannerConnection.scanFile(activity, new String[]{imagePath}, null,
                                                new MediaScannerConnection.OnScanCompletedListener() {
                                                    @Override
                                                    public void onScanCompleted(String path, Uri uri) {
                                                        showSnackBar(activity, activity.getString(R.string.image_saved_to_pictures),
                                                                SNACK_SUCCESS);
                                                    }
                                                });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.i("error_scanning", e.getMessage());
                                    }

                                } catch (Exception e) {
                                    Log.e("error_saving: ", e.getMessage());
                                    showSnackBar(activity, activity.getString(R.string.image_not_saved), SNACK_ERROR);
                                }

                            } else {
                                showSnackBar(activity, activity.getString(R.string.sorry_couldnt_save_image), SNACK_ERROR);
                            }
                        }

                        @Override
                        public void onPermissionDenied(PermissionDeniedResponse response) {
                            // A denial, whether temporary or permanent, ends with a warning
                            // snackbar and no save.
                            showSnackBar(activity, activity.getString(R.string.permission_denied), SNACK_WARNING);
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                            // Continuing at once skips any custom rationale screen and lets the
                            // system permission dialog appear directly.
                            token.continuePermissionRequest();
                        }
                    }).check();

        }
    }

    /**
     * Sends a bitmap to the system print flow, or shows an error for a null bitmap.
     */
    public static void printBitmap(Activity activity, Bitmap bmp) {

        if (bmp != null) {
            PrintHelper printHelper = new PrintHelper(activity);
            // SCALE_MODE_FIT scales the whole image to fit the page without cropping.
            printHelper.setScaleMode(PrintHelper.SCALE_MODE_FIT);
            // The print job is named with the current epoch milliseconds.
            printHelper.printBitmap(String.valueOf(getCurrentMillis()), bmp);
        } else {
            showSnackBar(activity, activity.getString(R.string.sorry_couldnt_print_image), SNACK_ERROR);
        }

    }

    /**
     * Sends plain text through ACTION_SEND without wrapping it in a chooser, so the system decides
     * whether to show its own picker.
     */
    public static void shareText(Activity activity, String scannedText) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, scannedText);
        activity.startActivity(shareIntent);
    }

    /**
     * Shares text, with a bitmap attached when one can be stored. The bitmap is first inserted
     * into the shared images collection so that other apps can read it through a content URI,
     * which is why the storage write permission is checked or requested here.
     */
    public static void shareImage(Activity activity, String text, Bitmap bmp) {

        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, text);

            // insertImage reports a failed insert with null; the text alone is shared then.
            String imagePath = bmp != null ? MediaStore.Images.Media.insertImage(activity.getContentResolver(), bmp, String.valueOf(getCurrentMillis()), null) : null;
            if (imagePath != null) {
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imagePath));
                shareIntent.setType("image/*");
            }
            activity.startActivity(shareIntent);
        } else {

            // Reached without the storage write permission; the grant callback repeats the share
            // steps above, so both copies have to be kept the same.
            Dexter.withActivity(activity)
                    .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .withListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted(PermissionGrantedResponse response) {
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.setType("text/plain");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, text);

                            // insertImage reports a failed insert with null; the text alone is shared then.
                            String imagePath = bmp != null ? MediaStore.Images.Media.insertImage(activity.getContentResolver(), bmp, String.valueOf(getCurrentMillis()), null) : null;
                            if (imagePath != null) {
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imagePath));
                                shareIntent.setType("image/*");
                            }
                            activity.startActivity(shareIntent);
                        }

                        @Override
                        public void onPermissionDenied(PermissionDeniedResponse response) {
                            // On denial nothing is shared, not even the text, and only a warning
                            // is shown.
                            showSnackBar(activity, activity.getString(R.string.permission_denied), SNACK_WARNING);
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                            token.continuePermissionRequest();
                        }
                    }).check();

        }

    }

    /**
     * Puts text on the clipboard and shows the caller's message on success.
     */
    public static void copyText(Activity activity, String scannedText, String message) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // "label" is only the clip's description label; the copied content is scannedText.
        ClipData clip = ClipData.newPlainText("label", scannedText);

        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
            showSnackBar(activity, message, SNACK_SUCCESS);
        } else {
            // This fixed English text is used only if the clipboard service is unavailable.
            showSnackBar(activity, "Cannot copy", SNACK_ERROR);
        }
    }

    /**
     * Replaces the field's text with the clipboard's first item, but only when the clip is
     * described as plain text; in every other case the field is left unchanged.
     */
    public static void pasteFromClipBoard(Activity activity, EditText editText) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

        if (clipboard != null) {

            if (clipboard.hasPrimaryClip()) {
                // An exact text/plain check, so clips that declare only other types, such as HTML
                // or URIs, are ignored.
                if (clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                    // Only the first item of a multi-item clip is used, and the field's existing
                    // text is replaced rather than appended to.
                    editText.setText(clipboard.getPrimaryClip().getItemAt(0).getText().toString());
                }
            }

        }
    }

    /**
     * Gives a 50 ms buzz at the default strength.
     */
    public static void vibrateDevice(Activity activity) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // VibrationEffect exists from API 26; older devices use the millisecond overload with the
        // same 50 ms length.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(50);
        }
    }

    /**
     * Starts the system contact picker, asking for READ_CONTACTS through Dexter first when it is
     * not yet granted.
     */
    public static void pickContact(Activity activity, int request_code) {

        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {

            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            // The picked contact arrives in the activity's onActivityResult under request_code,
            // and that result intent is what readPickedContact expects.
            activity.startActivityForResult(intent, request_code);

        } else {

            Dexter.withActivity(activity)
                    .withPermission(Manifest.permission.READ_CONTACTS)
                    .withListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted(PermissionGrantedResponse response) {
                            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                            activity.startActivityForResult(intent, request_code);
                        }

                        @Override
                        public void onPermissionDenied(PermissionDeniedResponse response) {
                            showSnackBar(activity, activity.getString(R.string.permission_denied), SNACK_WARNING);
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                            token.continuePermissionRequest();
                        }
                    }).check();

        }
    }

    /**
     * Reads the contact that pickContact returned: its display name and first phone number, or
     * null when it has no phone number.
     */
    public static String[] readPickedContact(Activity activity, Intent data) {
        // Queries the picked contact's row through the returned URI; managedQuery ties the
        // cursor's lifetime to the activity.
        Cursor c = activity.managedQuery(data.getData(), null, null, null, null);
        if (c.moveToFirst()) {
            // The contact _ID is needed to look up the phone rows, which live in a separate table
            // keyed by CONTACT_ID.
            String id = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
            String hasPhone = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
            // HAS_PHONE_NUMBER is read as a string and compared with "1".
            if (hasPhone.equalsIgnoreCase("1")) {
                // The selection argument filters the phone table to rows for this one contact.
                Cursor phones = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                // Only the first phone row is used; if the contact has several numbers, the rest
                // are ignored. "data1" is the column ContactsContract uses for Phone.NUMBER.
                phones.moveToFirst();
                return new String[]{phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)),
                        phones.getString(phones.getColumnIndex("data1"))};
            }
        }
        // Reached when the picked URI matched no row or the contact has no phone number.
        return null;
    }

    /**
     * Opens the system add-contact screen prefilled from a scanned payload. The type id chooses
     * the parser: phone, vCard, MeCard, SMS or MMS. Any other type, or a MeCard, SMS or MMS
     * payload without a number, shows an error snackbar and adds nothing.
     */
    public static void addContact(Activity activity, String data, int scanRef) {
        // Every field starts empty and is passed to the insert screen even when still empty; only
        // the type extras are left out when blank.
        String phone = "";
        String phone2 = "";
        String phone1_type = "";
        String phone2_type = "";
        String name = "";
        String email1 = "";
        String email2 = "";
        String email1_type = "";
        String email2_type = "";
        String org = "";
        String title = "";

        if (scanRef == PHONE_REF_ID) {
            phone = data;

            if (data.startsWith("tel:")) {
                // replace removes every "tel:" in the string, so "tel:+1555" becomes "+1555".
                phone = data.replace("tel:", "");
            }

        } else if (scanRef == CONTACT_V_REF_ID) {

            VCard vCard = Ezvcard.parse(data).first();

            if (vCard.getTelephoneNumbers() != null) {

                // At most two numbers are used, going into the primary and secondary phone slots;
                // a third or later number is dropped.
                if (vCard.getTelephoneNumbers().size() > 0) {
                    phone = vCard.getTelephoneNumbers().get(0).getText();
                    // getType can return null even when the parameters object exists; the null
                    // check before the extras are set skips it then.
                    phone1_type = vCard.getTelephoneNumbers().get(0).getParameters() != null ?
                            vCard.getTelephoneNumbers().get(0).getParameters().getType() : "";
                }

                if (vCard.getTelephoneNumbers().size() > 1) {
                    phone2 = vCard.getTelephoneNumbers().get(1).getText();
                    phone2_type = vCard.getTelephoneNumbers().get(1).getParameters() != null ?
                            vCard.getTelephoneNumbers().get(1).getParameters().getType() : "";
                }
            }

            // The name joins given and family names with one space: given "A" with family "B"
            // gives "A B", family "B" alone gives "B", and when neither is set the name stays
            // empty.
            if (vCard.getStructuredName() != null) {
                String firstName = "";
                String lastName = "";

                if (vCard.getStructuredName().getGiven() != null) {
                    firstName = vCard.getStructuredName().getGiven();
                }

                if (vCard.getStructuredName().getFamily() != null) {
                    lastName = vCard.getStructuredName().getFamily();
                }

                if (!firstName.isEmpty()) {
                    if (!lastName.isEmpty()) {
                        name = firstName + " " + lastName;
                    } else {
                        name = firstName;
                    }
                } else {
                    if (!lastName.isEmpty()) {
                        name = lastName;
                    }
                }

            }

            // Like the phone numbers, only the first two addresses are used, and a type is copied
            // only when both the parameters and the type value are present.
            if (vCard.getEmails() != null) {
                if (vCard.getEmails().size() > 0) {
                    email1 = vCard.getEmails().get(0).getValue();
                    email1_type = vCard.getEmails().get(0).getParameters() != null
                            && vCard.getEmails().get(0).getParameters().getType() != null ?
                            vCard.getEmails().get(0).getParameters().getType() : "";
                }
                if (vCard.getEmails().size() > 1) {
                    email2 = vCard.getEmails().get(1).getValue();
                    email2_type = vCard.getEmails().get(1).getParameters() != null
                            && vCard.getEmails().get(1).getParameters().getType() != null
                            ? vCard.getEmails().get(1).getParameters().getType() : "";
                }
            }

            // Only the first organization value is kept; any further values in that property are
            // ignored.
            if (vCard.getOrganization() != null && vCard.getOrganization().getValues() != null) {
                if (vCard.getOrganization().getValues().size() > 0) {
                    org = vCard.getOrganization().getValues().get(0);
                }
            }

            // Only the first title property is used.
            if (vCard.getTitles() != null && vCard.getTitles().size() > 0) {
                title = vCard.getTitles().get(0).getValue();
            }

        } else if (scanRef == CONTACT_M_REF_ID) {

            // For a MeCard, the name is taken only together with the first phone number; a card
            // without numbers is rejected before its name is read.
            MeCard meCard = MeCardParser.parse(data);
            if (meCard.getTelephones() != null) {
                if (meCard.getTelephones().size() > 0) {
                    phone = meCard.getTelephones().get(0);
                    name = meCard.getName();
                } else {
                    showSnackBar(activity, activity.getString(R.string.no_numbers_found), SNACK_ERROR);
                    return;
                }
            } else {
                showSnackBar(activity, activity.getString(R.string.no_numbers_found), SNACK_ERROR);
                return;
            }

        } else if (scanRef == SMS_REF_ID) {

            // Splits on every colon and takes the second field as the number: "SMSTO:555:Hi" gives
            // "555", while "SMSTO:" or a value with no colon gives an empty number and the error.
            String[] smsResult = data.split(":");
            phone = smsResult.length > 1 ? smsResult[1] : "";

            if (phone.isEmpty()) {
                showSnackBar(activity, activity.getString(R.string.no_numbers_found), SNACK_ERROR);
                return;
            }

        } else if (scanRef == MMS_REF_ID) {

            // MMS payloads use the same rule, the second colon-separated field as the number.
            String[] mmsResult = data.split(":");
            phone = mmsResult.length > 1 ? mmsResult[1] : "";

            if (phone.isEmpty()) {
                showSnackBar(activity, activity.getString(R.string.no_numbers_found), SNACK_ERROR);
                return;
            }

        } else {
            showSnackBar(activity, activity.getString(R.string.couldnt_add_contact), SNACK_ERROR);
            return;
        }

        // The anonymous permission listener below can capture only effectively final locals, so
        // each field is copied once its value is settled.
        String finalPhone = phone;
        String finalPhone1_type = phone1_type;
        String finalPhone2 = phone2;
        String finalPhone2_type = phone2_type;
        String finalName = name;
        String finalEmail1 = email1;
        String finalEmail1_type = email1_type;
        String finalEmail2 = email2;
        String finalEmail2_type = email2_type;
        String finalOrg = org;
        String finalTitle = title;

        // With WRITE_CONTACTS granted the intent starts at once; otherwise the Dexter callback
        // below builds the same intent, so both copies must change together.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {

            Intent intent = new Intent(Intent.ACTION_INSERT);
            // An ACTION_INSERT with the raw-contact MIME type opens the contacts app's new-contact
            // screen filled with the extras; the user still confirms the save.
            intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);

            intent.putExtra(ContactsContract.Intents.Insert.PHONE, finalPhone);
            // Type extras are added only when a non-empty type string exists, so an empty type
            // does not overwrite the default the insert screen would otherwise pick.
            if (finalPhone1_type != null && !finalPhone1_type.isEmpty())
                intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, finalPhone1_type);

            intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, finalPhone2);
            if (finalPhone2_type != null && !finalPhone2_type.isEmpty())
                intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE, finalPhone2_type);

            intent.putExtra(ContactsContract.Intents.Insert.NAME, finalName);

            intent.putExtra(ContactsContract.Intents.Insert.EMAIL, finalEmail1);
            if (finalEmail1_type != null && !finalEmail1_type.isEmpty())
                intent.putExtra(ContactsContract.Intents.Insert.EMAIL_TYPE, finalEmail1_type);

            intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_EMAIL, finalEmail2);
            if (finalEmail2_type != null && !finalEmail2_type.isEmpty())
                intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_EMAIL_TYPE, finalEmail2_type);

            intent.putExtra(ContactsContract.Intents.Insert.COMPANY, finalOrg);
            intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, finalTitle);
            activity.startActivity(intent);

        } else {

            // Reached when WRITE_CONTACTS is not granted; on a grant the callback repeats the
            // intent building above.
            Dexter.withActivity(activity)
                    .withPermission(Manifest.permission.WRITE_CONTACTS)
                    .withListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted(PermissionGrantedResponse response) {

                            Intent intent = new Intent(Intent.ACTION_INSERT);
                            intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);

                            intent.putExtra(ContactsContract.Intents.Insert.PHONE, finalPhone);
                            if (finalPhone1_type != null && !finalPhone1_type.isEmpty())
                                intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, finalPhone1_type);

                            intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, finalPhone2);
                            if (finalPhone2_type != null && !finalPhone2_type.isEmpty())
                                intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE, finalPhone2_type);

                            intent.putExtra(ContactsContract.Intents.Insert.NAME, finalName);

                            intent.putExtra(ContactsContract.Intents.Insert.EMAIL, finalEmail1);
                            if (finalEmail1_type != null && !finalEmail1_type.isEmpty())
                                intent.putExtra(ContactsContract.Intents.Insert.EMAIL_TYPE, finalEmail1_type);

                            intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_EMAIL, finalEmail2);
                            if (finalEmail2_type != null && !finalEmail2_type.isEmpty())
                                intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_EMAIL_TYPE, finalEmail2_type);

                            intent.putExtra(ContactsContract.Intents.Insert.COMPANY, finalOrg);
                            intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, finalTitle);
                            activity.startActivity(intent);

                        }

                        @Override
                        public void onPermissionDenied(PermissionDeniedResponse response) {
                            showSnackBar(activity, activity.getString(R.string.permission_denied), SNACK_WARNING);
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                            token.continuePermissionRequest();
                        }
                    }).check();

        }

    }

    /**
     * Places a call to a number taken from a scanned payload, chosen by the type id just as
     * addContact chooses its parser. It calls directly with CALL_PHONE and otherwise falls back to
     * the dialer, and a payload without a number shows an error instead.
     */
    public static void makeCall(Activity activity, String scannedData, int scanRef) {
        String data = "";

        if (scanRef == PHONE_REF_ID) {
            data = scannedData;

            // A bare number gets the scheme added, so "555" becomes "tel:555"; a value already
            // starting with "tel:" is used as it is.
            if (!data.startsWith("tel:")) {
                data = "tel:" + data;
            }

        } else if (scanRef == CONTACT_V_REF_ID) {

            VCard vCard = Ezvcard.parse(scannedData).first();
            if (vCard.getTelephoneNumbers() != null) {
                if (vCard.getTelephoneNumbers().size() > 0) {
                    // Only the first vCard number is dialled.
                    data = "tel:" + vCard.getTelephoneNumbers().get(0).getText();
                } else {
                    showSnackBar(activity, activity.getString(R.string.no_numbers_found), SNACK_ERROR);
                    return;
                }
            } else {
                showSnackBar(activity, activity.getString(R.string.no_numbers_found), SNACK_ERROR);
                return;
            }

        } else if (scanRef == CONTACT_M_REF_ID) {

            MeCard meCard = MeCardParser.parse(scannedData);
            if (meCard.getTelephones() != null) {
                if (meCard.getTelephones().size() > 0) {
                    // Only the first MeCard number is dialled.
                    data = "tel:" + meCard.getTelephones().get(0);
                } else {
                    showSnackBar(activity, activity.getString(R.string.no_numbers_found), SNACK_ERROR);
                    return;
                }
            } else {
                showSnackBar(activity, activity.getString(R.string.no_numbers_found), SNACK_ERROR);
                return;
            }

        } else if (scanRef == SMS_REF_ID) {

            String[] smsResult = scannedData.split(":");
            // "tel:" is only prepended when a non-empty second field exists, so the empty check
            // below catches payloads that have no number.
            data = smsResult.length > 1 && !smsResult[1].isEmpty() ? "tel:" + smsResult[1] : "";

            if (data.isEmpty()) {
                showSnackBar(activity, activity.getString(R.string.no_numbers_found), SNACK_ERROR);
                return;
            }

        } else if (scanRef == MMS_REF_ID) {

            // Same rule as for SMS: "MMSTO:555:..." gives "tel:555", and a missing or empty second
            // field gives the error.
            String[] mmsResult = scannedData.split(":");
            data = mmsResult.length > 1 && !mmsResult[1].isEmpty() ? "tel:" + mmsResult[1] : "";

            if (data.isEmpty()) {
                showSnackBar(activity, activity.getString(R.string.no_numbers_found), SNACK_ERROR);
                return;
            }

        } else {
            showSnackBar(activity, activity.getString(R.string.couldnt_make_call), SNACK_ERROR);
            return;
        }

        String finalData = data;

        // ACTION_CALL dials without user confirmation and needs CALL_PHONE, which is why the
        // permission decides between the two paths.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {

            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse(finalData));
            activity.startActivity(intent);

        } else {

            Dexter.withActivity(activity)
                    .withPermission(Manifest.permission.CALL_PHONE)
                    .withListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted(PermissionGrantedResponse response) {
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            intent.setData(Uri.parse(finalData));
                            activity.startActivity(intent);
                        }

                        @Override
                        public void onPermissionDenied(PermissionDeniedResponse response) {
                            // On denial the same number opens in the dialer through ACTION_DIAL,
                            // which needs no permission, so the user can still place the call by
                            // hand.
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse(finalData));
                            activity.startActivity(intent);
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                            // Continuing at once skips any custom rationale and shows the system
                            // dialog.
                            token.continuePermissionRequest();
                        }
                    }).check();

        }

    }

    /**
     * Opens the messaging app addressed to a number from a scanned payload, with a body prefilled
     * only for SMS and MMS payloads. The type ids pick the parser as in makeCall, and no
     * permission is needed because the user sends the message from the messaging app.
     */
    public static void sendSms(Activity activity, String scannedData, int scanRef) {
        String number = "";
        String body = "";

        if (scanRef == PHONE_REF_ID) {
            number = scannedData;

            if (number.startsWith("tel:")) {
                // Removes every "tel:" so that a plain number follows the smsto scheme.
                number = number.replace("tel:", "");
            }

        } else if (scanRef == CONTACT_V_REF_ID) {

            VCard vCard = Ezvcard.parse(scannedData).first();
            if (vCard.getTelephoneNumbers() != null) {
                if (vCard.getTelephoneNumbers().size() > 0) {
                    number = vCard.getTelephoneNumbers().get(0).getText();
                } else {
                    showSnackBar(activity, activity.getString(R.string.no_numbers_found), SNACK_ERROR);
                    return;
                }
            } else {
                showSnackBar(activity, activity.getString(R.string.no_numbers_found), SNACK_ERROR);
                return;
            }

        } else if (scanRef == CONTACT_M_REF_ID) {

            MeCard meCard = MeCardParser.parse(scannedData);
            if (meCard.getTelephones() != null) {
                if (meCard.getTelephones().size() > 0) {
                    number = meCard.getTelephones().get(0);
                } else {
                    showSnackBar(activity, activity.getString(R.string.no_numbers_found), SNACK_ERROR);
                    return;
                }
            } else {
                showSnackBar(activity, activity.getString(R.string.no_numbers_found), SNACK_ERROR);
                return;
            }

        } else if (scanRef == SMS_REF_ID) {

            String[] smsResult = scannedData.split(":");
            number = smsResult.length > 1 ? smsResult[1] : "";
            // The third colon-separated field is the body: "SMSTO:555:Hi" gives number "555" and
            // body "Hi". Because the split breaks at every colon, only the text up to the next
            // colon is taken as the body.
            body = smsResult.length > 2 ? smsResult[2] : "";

            if (number.isEmpty()) {
                showSnackBar(activity, activity.getString(R.string.no_numbers_found), SNACK_ERROR);
                return;
            }

        } else if (scanRef == MMS_REF_ID) {

            String[] mmsResult = scannedData.split(":");
            number = mmsResult.length > 1 ? mmsResult[1] : "";
            // For MMS the body comes from the fourth field and the third is skipped: "X:555:A:B"
            // gives number "555" and body "B".
            body = mmsResult.length > 3 ? mmsResult[3] : "";

            if (number.isEmpty()) {
                showSnackBar(activity, activity.getString(R.string.no_numbers_found), SNACK_ERROR);
                return;
            }

        } else {
            showSnackBar(activity, activity.getString(R.string.couldnt_send_sms), SNACK_ERROR);
            return;
        }


        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The smsto scheme makes ACTION_SENDTO resolve to messaging apps, and the body travels in
        // the sms_body extra.
        intent.setData(Uri.parse("smsto:" + number));
        intent.putExtra("sms_body", body);
        activity.startActivity(intent);

    }

    /**
     * Opens an email compose screen from a MATMSG payload, a mailto URI or a bare address. The
     * parsing relies on field order: TO before SUB before BODY for MATMSG, and subject before body
     * for mailto. It sends to one fixed mail app when installed and otherwise shows a chooser of
     * email apps.
     */
    public static void sendMail(Activity activity, String data) {
        String id = "";
        String body = "";
        String sub = "";

        if (data.startsWith("MATMSG:")) {

            if (data.contains("TO:")) {

                // The address runs from "TO:" to the first semicolon in the whole string:
                // "MATMSG:TO:addr;SUB:Hi;BODY:Yo;;" gives "addr".
                String extractor = data.substring(data.indexOf("TO:"), data.indexOf(";"));
                id = extractor.replace("TO:", "");
                Log.e("check", "Mail " + id);

            }

            if (data.contains("BODY:")) {

                // The body runs from "BODY:" to the last ";;", so the same payload gives "Yo"; the
                // body keeps any single semicolons it contains.
                String extractor = data.substring(data.indexOf("BODY:"), data.lastIndexOf(";;"));
                body = extractor.replace("BODY:", "");
                Log.e("check", "Body " + body);

                if (data.contains("SUB:")) {

                    // With a body present, the subject is the text between "SUB:" and ";BODY:",
                    // which gives "Hi" for the example above.
                    String extractor1 = data.substring(data.indexOf("SUB:"), data.indexOf(";BODY:"));
                    sub = extractor1.replace("SUB:", "");

                    Log.e("check", "Subject " + sub);

                }


            } else {
                if (data.contains("SUB:")) {

                    // Without a body, the subject runs from "SUB:" to the last ";;":
                    // "MATMSG:TO:addr;SUB:Hi;;" gives "Hi".
                    String extractor = data.substring(data.indexOf("SUB:"), data.lastIndexOf(";;"));
                    sub = extractor.replace("SUB:", "");
                    Log.e("check", "Subject " + sub);

                }
            }

        } else if (data.startsWith("mailto:")) {

            if (data.contains("body=")) {

                // The body is everything after "body=" to the end of the string, with no URL
                // decoding, so "%20" stays as it is.
                String extractor = data.substring(data.indexOf("body="));

                body = extractor.replace("body=", "");
                Log.e("check", "Body " + body);

                if (!data.contains("subject=")) {

                    // Without a subject the address is the text between "mailto:" and "?body":
                    // "mailto:addr?body=Yo" gives "addr".
                    String extractor1 = data.substring(data.indexOf("mailto:"), data.indexOf("?body"));
                    id = extractor1.replace("mailto:", "");
                    Log.e("check", "Mail " + id);


                } else {

                    // With both present, the subject is the text between "subject=" and "&body":
                    // "mailto:addr?subject=Hi&body=Yo" gives subject "Hi" and body "Yo".
                    String extractor2 = data.substring(data.indexOf("subject="), data.indexOf("&body"));
                    sub = extractor2.replace("subject=", "");
                    Log.e("check", "Subject " + sub);

                    if (data.contains("?")) {

                        // The address is the text between "mailto:" and "?subject", which gives
                        // "addr" for the example above.
                        String extractor1 = data.substring(data.indexOf("mailto:"), data.indexOf("?subject"));
                        id = extractor1.replace("mailto:", "");
                        Log.e("check", "Mail " + id);

                    }

                }

            } else {

                if (!data.contains("subject=")) {

                    // A mailto with no parameters: the whole rest of the string is the address.
                    String extractor1 = data.substring(data.indexOf("mailto:"));
                    id = extractor1.replace("mailto:", "");
                    Log.e("check", "Mail " + id);


                } else {

                    // With a subject but no body, the subject runs to the end of the string:
                    // "mailto:addr?subject=Hi" gives "Hi".
                    String extractor2 = data.substring(data.indexOf("subject="));
                    sub = extractor2.replace("subject=", "");
                    Log.e("check", "Subject " + sub);

                    if (data.contains("?")) {

                        String extractor1 = data.substring(data.indexOf("mailto:"), data.indexOf("?subject"));
                        id = extractor1.replace("mailto:", "");
                        Log.e("check", "Mail " + id);

                    }

                }

            }
        } else {
            // A payload with neither prefix is used whole as the recipient address.
            id = data;
        }

        Intent i = new Intent(Intent.ACTION_SEND);
        // EXTRA_EMAIL takes an array, and here it holds just the single parsed address.
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{id});
        i.putExtra(Intent.EXTRA_SUBJECT, sub);
        i.putExtra(Intent.EXTRA_TEXT, body);
        // The rfc822 MIME type narrows the receivers of ACTION_SEND to email clients.
        i.setType("message/rfc822");

        // If the package named here is installed, the intent is bound to it and skips the chooser;
        // otherwise the user picks among the email apps.
        if (appInstalledOrNot(activity, "com.google.android.gm")) {
            i.setPackage("com.google.android.gm");
            activity.startActivity(i);
        } else {
            activity.startActivity(Intent.createChooser(i, "Choose an Email client :"));
        }

    }

    /**
     * Opens the gallery picker for images, with READ_EXTERNAL_STORAGE requested through Dexter
     * when it is missing. The chosen image's URI arrives in the activity's onActivityResult under
     * req_code.
     */
    public static void pickImage(Activity activity, int req_code) {

        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            activity.startActivityForResult(intent, req_code);

        } else {

            Dexter.withActivity(activity)
                    .withPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .withListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted(PermissionGrantedResponse response) {

                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            activity.startActivityForResult(intent, req_code);

                        }

                        @Override
                        public void onPermissionDenied(PermissionDeniedResponse response) {
                            showSnackBar(activity, activity.getString(R.string.permission_denied), SNACK_WARNING);
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                            token.continuePermissionRequest();
                        }
                    }).check();

        }

    }

    /**
     * Reports whether the package manager can find a package by name: a found package returns
     * true, and NameNotFoundException returns false.
     */
    public static boolean appInstalledOrNot(Activity activity, String packageName) {
        PackageManager pm = activity.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return false;
    }

    /**
     * True when the text begins with either of two fixed paths under one base URL. It is a
     * case-sensitive prefix match, so the trailing slash and the scheme must match exactly.
     */
    public static boolean isDigitalMenuLink(String data) {

        String baseUrl = "https://m.menu-shop.example/";
        String baseUrl1 = baseUrl + "digital-menu-one/";
        String baseUrl2 = baseUrl + "qr/";

        return data.startsWith(baseUrl1) || data.startsWith(baseUrl2);

    }

    /**
     * Formats epoch milliseconds as an abbreviated month name, a two-digit day and a four-digit
     * year, using the device's default locale and time zone.
     */
    public static String parseDate(long milliSeconds) {
        // A new formatter is created on each call; SimpleDateFormat instances hold mutable state,
        // and nothing here is shared between threads.
        SimpleDateFormat formatter = new SimpleDateFormat("MMM dd, yyyy");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    /**
     * Current wall-clock time in epoch milliseconds; the callers above use it as titles for images
     * they save, print or share.
     */
    public static long getCurrentMillis() {
        return Calendar.getInstance().getTimeInMillis();
    }

    public static void showKeyboard(Activity activity, EditText editText) {
        // Focus is requested first so the input method attaches to this field when it appears.
        editText.requestFocus();
        InputMethodManager methodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's state, so if the keyboard is already showing this
        // call hides it instead.
        methodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public static void hideKeyboard(Activity activity, EditText editText) {
        InputMethodManager methodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The field's window token identifies which window's keyboard to close; a field that is
        // not attached has no token.
        methodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Maps a type id to its background colour resource. Only the ids listed here have their own
     * colour; the linear barcode ids and any unknown id get DEFAULT_BG.
     */
    public static int getBg(int ref_id) {

        int bg_id;

        switch (ref_id) {
            case AppUtilities.EMAIL_REF_ID:
                bg_id = AppUtilities.EMAIL_BG;
                break;
            case AppUtilities.CONTACT_M_REF_ID:
                bg_id = AppUtilities.CONTACT_M_BG;
                break;
            case AppUtilities.CONTACT_V_REF_ID:
                bg_id = AppUtilities.CONTACT_V_BG;
                break;
            case AppUtilities.PHONE_REF_ID:
                bg_id = AppUtilities.PHONE_BG;
                break;
            case AppUtilities.WEBSITE_REF_ID:
                bg_id = AppUtilities.WEBSITE_BG;
                break;
            case AppUtilities.SMS_REF_ID:
                bg_id = AppUtilities.SMS_BG;
                break;
            case AppUtilities.WIFI_REF_ID:
                bg_id = AppUtilities.WIFI_BG;
                break;
            case AppUtilities.CLIPBOARD_REF_ID:
                bg_id = AppUtilities.CLIPBOARD_BG;
                break;
            case AppUtilities.LOCATION_REF_ID:
                bg_id = AppUtilities.LOCATION_BG;
                break;
            case AppUtilities.APP_REF_ID:
                bg_id = AppUtilities.APP_BG;
                break;
            case AppUtilities.BITCOIN_REF_ID:
                bg_id = AppUtilities.BITCOIN_BG;
                break;
            case AppUtilities.MMS_REF_ID:
                bg_id = AppUtilities.MMS_BG;
                break;
            case AppUtilities.TEXT_REF_ID:
                bg_id = AppUtilities.TEXT_BG;
                break;
            case AppUtilities.EVENT_REF_ID:
                bg_id = AppUtilities.EVENT_BG;
                break;
            case AppUtilities.UPI_REF_ID:
                bg_id = AppUtilities.UPI_BG;
                break;
            case AppUtilities.DATA_MATRIX_REF_ID:
                bg_id = AppUtilities.DATA_MATRIX_BG;
                break;
            case AppUtilities.AZTEC_REF_ID:
                bg_id = AppUtilities.AZTEC_BG;
                break;
            case AppUtilities.PDF_417_REF_ID:
                bg_id = AppUtilities.PDF_417_BG;
                break;
            // For example EAN_13_REF_ID (139) has no case here and receives the accent colour.
            default:
                bg_id = AppUtilities.DEFAULT_BG;
        }

        return bg_id;

    }

    /**
     * Maps a type id to its icon drawable, covering the linear barcode ids as well.
     */
    public static int getIcon(int ref_id) {

        int icon_id;

        switch (ref_id) {
            case AppUtilities.EMAIL_REF_ID:
                icon_id = AppUtilities.EMAIL_ICON;
                break;
            case AppUtilities.CONTACT_M_REF_ID:
                icon_id = AppUtilities.CONTACT_M_ICON;
                break;
            case AppUtilities.CONTACT_V_REF_ID:
                icon_id = AppUtilities.CONTACT_V_ICON;
                break;
            case AppUtilities.PHONE_REF_ID:
                icon_id = AppUtilities.PHONE_ICON;
                break;
            case AppUtilities.WEBSITE_REF_ID:
                icon_id = AppUtilities.WEBSITE_ICON;
                break;
            case AppUtilities.SMS_REF_ID:
                icon_id = AppUtilities.SMS_ICON;
                break;
            case AppUtilities.WIFI_REF_ID:
                icon_id = AppUtilities.WIFI_ICON;
                break;
            case AppUtilities.CLIPBOARD_REF_ID:
                icon_id = AppUtilities.CLIPBOARD_ICON;
                break;
            case AppUtilities.LOCATION_REF_ID:
                icon_id = AppUtilities.LOCATION_ICON;
                break;
            case AppUtilities.APP_REF_ID:
                icon_id = AppUtilities.APP_ICON;
                break;
            case AppUtilities.BITCOIN_REF_ID:
                icon_id = AppUtilities.BITCOIN_ICON;
                break;
            case AppUtilities.MMS_REF_ID:
                icon_id = AppUtilities.MMS_ICON;
                break;
            case AppUtilities.TEXT_REF_ID:
                icon_id = AppUtilities.TEXT_ICON;
                break;
            case AppUtilities.EVENT_REF_ID:
                icon_id = AppUtilities.EVENT_ICON;
                break;
            case AppUtilities.UPI_REF_ID:
                icon_id = AppUtilities.UPI_ICON;
                break;
            case AppUtilities.DATA_MATRIX_REF_ID:
                icon_id = AppUtilities.DATA_MATRIX_ICON;
                break;
            case AppUtilities.AZTEC_REF_ID:
                icon_id = AppUtilities.AZTEC_ICON;
                break;
            case AppUtilities.PDF_417_REF_ID:
                icon_id = AppUtilities.PDF_417_ICON;
                break;
            case AppUtilities.EAN_13_REF_ID:
                icon_id = AppUtilities.EAN_13_ICON;
                break;
            case AppUtilities.EAN_8_REF_ID:
                icon_id = AppUtilities.EAN_8_ICON;
                break;
            case AppUtilities.UPC_E_REF_ID:
                icon_id = AppUtilities.UPC_E_ICON;
                break;
            case AppUtilities.UPC_A_REF_ID:
                icon_id = AppUtilities.UPC_A_ICON;
                break;
            case AppUtilities.CODE_128_REF_ID:
                icon_id = AppUtilities.CODE_128_ICON;
                break;
            case AppUtilities.CODE_93_REF_ID:
                icon_id = AppUtilities.CODE_93_ICON;
                break;
            case AppUtilities.CODE_39_REF_ID:
                icon_id = AppUtilities.CODE_39_ICON;
                break;
            case AppUtilities.CODABAR_REF_ID:
                icon_id = AppUtilities.CODABAR_ICON;
                break;
            case AppUtilities.ITF_REF_ID:
                icon_id = AppUtilities.ITF_ICON;
                break;
            default:
                // Any id not listed, TEXT_REF_ID (133) aside, also gets the text icon, which
                // matches getTitle's fallback to the text label.
                icon_id = AppUtilities.TEXT_ICON;
        }

        return icon_id;

    }


}

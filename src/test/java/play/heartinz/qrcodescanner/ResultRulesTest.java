/*
 * Checks the rules in ResultUtilities and ResultActivity's side effects by source. determineRefId
 * is tested with table rows of text and expected id for QR_CODE, then with one fixed URL for every
 * other format, which shows that the format is checked before the content. open builds
 * ResultActivity from text, format and source extras, and started reads the first intent that
 * screen launched. The history and auto-action tests both rely on this open, so each call both
 * stores history and may start an auto action.
 */
package play.heartinz.qrcodescanner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import play.heartinz.qrcodescanner.MainActivities.ResultActivity;
import play.heartinz.qrcodescanner.MainUtilities.HistoryUtilities;
import play.heartinz.qrcodescanner.MainUtilities.ResultUtilities;
import play.heartinz.qrcodescanner.MainUtilities.SettingsUtilities;

/** The rules that scanning, the result screen and shared text rest on: the kind of a result, its format, history by source, auto actions. */
@RunWith(RobolectricTestRunner.class)
public class ResultRulesTest {

    @Test
    public void determineRefIdSortsQrContentByKind() {
        // Each row holds a text and its expected kind id. A tel: without a number, and smsto or
        // mmsto without a message part, fall back to 133 like plain text. All three coin schemes
        // share 131.
        Object[][] table = {
                {"https://example.com/a", 125}, {"www.example.com", 125},
                {"+15551234567", 124}, {"tel:+15551234567", 124}, {"tel:call me", 133},
                {"someone@example.com", 121}, {"MATMSG:TO:a@b.io;SUB:Hi;BODY:Yo;;", 121}, {"mailto:a@b.io", 121},
                {"BEGIN:VCARD\nVERSION:3.0\nN:Doe;John\nTEL:5551234\nEND:VCARD", 122},
                {"MECARD:N:Doe,John;TEL:5551234;;", 123},
                {"WIFI:S:Home;T:WPA;P:secret;;", 127},
                {"BEGIN:VEVENT\nSUMMARY:Talk\nDTSTART:20240101T100000Z\nEND:VEVENT", 134},
                {"smsto:5551234:hello", 126}, {"smsto:555", 133},
                {"mmsto:5551234:Hi:hello", 132}, {"mmsto:555", 133},
                {"geo:12.5,77.6", 129},
                {"market://details?id=com.example", 130},
                {"bitcoin:1BoatSLRHtKNngkdXEeobR76b53LETtpyT", 131}, {"ethereum:0xabc", 131}, {"litecoin:Lx", 131},
                {"upi://pay?pa=shop@bank&pn=Shop", 135},
                {"hello world", 133},
        };
        for (Object[] row : table)
            assertEquals((String) row[0], (int) (Integer) row[1], ResultUtilities.determineRefId((String) row[0], "QR_CODE"));
        // MAXICODE is not one of the formats with its own id, so the content decides, as for
        // QR_CODE.
        assertEquals(125, ResultUtilities.determineRefId("https://example.com/a", "MAXICODE"));
    }

    @Test
    public void determineRefIdTakesEveryOtherFormatBeforeTheContent() {
        // Each of these formats maps to its own id even though the content is a URL that QR_CODE
        // would sort as 125.
        Object[][] table = {
                {"DATA_MATRIX", 136}, {"AZTEC", 137}, {"PDF_417", 138}, {"EAN_13", 139}, {"EAN_8", 140},
                {"UPC_E", 141}, {"UPC_A", 142}, {"CODE_128", 143}, {"CODE_93", 144}, {"CODE_39", 145},
                {"CODABAR", 146}, {"ITF", 147},
        };
        for (Object[] row : table)
            assertEquals((String) row[0], (int) (Integer) row[1], ResultUtilities.determineRefId("https://example.com/a", (String) row[0]));
    }

    @Test
    public void getBarCodeFormatNamesTheZxingFormatAndFallsBackToQr() {
        for (String name : new String[]{"QR_CODE", "DATA_MATRIX", "AZTEC", "PDF_417", "EAN_13", "EAN_8", "UPC_E",
                "UPC_A", "CODE_128", "CODE_93", "CODE_39", "CODABAR", "ITF"})
            assertEquals(BarcodeFormat.valueOf(name), ResultUtilities.getBarCodeFormat(name));
        // Names outside the listed ones, such as MAXICODE, fall back to QR_CODE.
        assertEquals(BarcodeFormat.QR_CODE, ResultUtilities.getBarCodeFormat("MAXICODE"));
    }

    @Test
    public void historyFollowsTheSource() throws Exception {
        Activity result = null;
        // Sources 261 and 264 land in generated history, 262 in scanned history and 263 in
        // neither. result keeps the last screen only as the context for reading history.
        for (int from : new int[]{261, 262, 263, 264}) result = open("from " + from, "QR_CODE", from);
        assertEquals(Arrays.asList("from 261", "from 264"), ScanResultTest.texts(HistoryUtilities.getGeneratedHistory(result)));
        assertEquals(Collections.singletonList("from 262"), ScanResultTest.texts(HistoryUtilities.getScannedHistory(result)));
    }

    @Test
    public void autoActionsRunForScansOnlyWhenTheirSettingIsOn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        String[] scans = {"https://example.com/a", "tel:+15551234567", "someone@example.com", "geo:12.5,77.6"};
        // With every auto setting off, a source-262 scan starts nothing for any of the four texts.
        for (String scan : scans) assertNull(scan, started(open(scan, "QR_CODE", 262)));

        Activity any = open("hello", "QR_CODE", 263);
        // The settings are written through any screen and are read by each screen opened later.
        // Source 261 still starts nothing, so the auto actions run only for 262.
        SettingsUtilities.setAutoBrowser(any, true);
        SettingsUtilities.setAutoCall(any, true);
        SettingsUtilities.setAutoMail(any, true);
        SettingsUtilities.setAutoLocate(any, true);
        for (String scan : scans) assertNull(scan, started(open(scan, "QR_CODE", 261)));

        Intent browser = started(open(scans[0], "QR_CODE", 262));
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://example.com/a"), browser.getData());
        Intent call = started(open(scans[1], "QR_CODE", 262));
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:+15551234567"), call.getData());
        // The mail auto action wraps an ACTION_SEND in a chooser, so the address is read from its
        // EXTRA_INTENT.
        Intent mail = started(open(scans[2], "QR_CODE", 262)).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"someone@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        Intent map = started(open(scans[3], "QR_CODE", 262));
        assertEquals(Uri.parse("http://maps.google.com/maps?q=loc:12.5,77.6"), map.getData());
        // CODE_128 gets its own id before the content is read, so the URL is not treated as a link
        // and no browser starts even for source 262.
        assertNull(started(open(scans[0], "CODE_128", 262)));
    }

    private static Activity open(String text, String format, int from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class)
                .putExtra(ResultActivity.string_key, text).putExtra(ResultActivity.format_key, format)
                .putExtra(ResultActivity.from_key, from);
        // Building through setup and then idling lets the screen store history and start any auto
        // action before the test reads them.
        Activity activity = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        TestSupport.idle();
        return activity;
    }

    private static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}

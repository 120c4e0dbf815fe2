/*
 * Drives ResultActivity's actions under Robolectric. open launches MainActivity once per test
 * instance and gets the start intent from ResultActivity.openResultAct. It then builds the result
 * screen from that intent and taps qrob_btn to show the options sheet. primary and option tap
 * entries by their displayed title, and next, clip and snack read the started intent, the
 * clipboard and the snackbar. titles binds every adapter position directly, so assertOptions
 * compares whole lists rather than only laid-out rows. PrintSpy stands in for PrintManager.print
 * and keeps the adapter, so the printed bitmap can be compared with the one shown.
 */
package play.heartinz.qrcodescanner;

import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.WRITE_CONTACTS;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.provider.ContactsContract.Intents.Insert;
import android.provider.ContactsContract.RawContacts;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.recyclerview.widget.RecyclerView;

import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import play.heartinz.qrcodescanner.MainActivities.MainActivity;
import play.heartinz.qrcodescanner.MainActivities.ResultActivity;
import play.heartinz.qrcodescanner.MainUtilities.AppUtilities;
import play.heartinz.qrcodescanner.MainUtilities.ResultUtilities;

/** The Result screen's primary action and options sheet per kind, and the rules behind them. */
@RunWith(RobolectricTestRunner.class)
public class ResultActionsTest {

    /**
     * TEL and NUM hold one number: the tests expect the tel: form for calls and the bare form for
     * contact inserts and smsto targets.
     */
    static final String TEL = "tel:+15551234567", NUM = "+15551234567";
    /**
     * Two TEL lines, a work email, ORG and TITLE. The contact test expects the first TEL as the
     * main phone with type cell and the second as the secondary phone.
     */
    static final String VCARD = "BEGIN:VCARD\nVERSION:3.0\nN:Lee;Ann\nTEL;TYPE=cell:+15551234567\n"
            + "TEL;TYPE=work:+15557654321\nEMAIL;TYPE=work:ann@example.com\nORG:Acme\nTITLE:Boss\nEND:VCARD";
    /**
     * MECARD name is family then given, separated by a comma; the contact test expects "Ann Lee"
     * from it, as from the vCard.
     */
    static final String MECARD = "MECARD:N:Lee,Ann;TEL:+15551234567;;";
    /**
     * Both carry the same number followed by a body, with MMS adding a subject. The tests expect
     * "Hello there" and "Body text" as sms_body, so for MMS only the last part is the body.
     */
    static final String SMS = "smsto:+15551234567:Hello there", MMS = "mmsto:+15551234567:Subj:Body text";
    /**
     * These option ids close every options list in assertOptions, in this order, after 1021 and
     * the kind-specific ids.
     */
    static final int[] TAIL = {1024, 1022, 1025, 1037, 1026};

    @Implements(PrintManager.class)
    public static class PrintSpy {
        static PrintDocumentAdapter adapter;

        @Implementation
        protected PrintJob print(String job, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
            adapter = documentAdapter;
            return null;
        }
    }

    /**
     * JUnit creates a fresh test instance per method, so each test launches its own MainActivity
     * on its first open and reuses it for later ones.
     */
    private Activity main;

    /**
     * openResultAct only records an intent on main, so the next line builds the screen from it.
     * The queue is then cleared so later next calls in the test see only what the result screen
     * starts.
     */
    private ResultActivity open(String text) {
        if (main == null) main = MainActivityTest.launch();
        ResultActivity.openResultAct(main, text, "QR_CODE", ResultUtilities.FROM_SCAN);
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, next(main)).setup().get();
        shadowOf(main).clearNextStartedActivities();
        // The options sheet is opened on every result screen, because option and assertOptions
        // read qrob_recycler, which the sheet holds.
        TestSupport.tap(result.findViewById(R.id.qrob_btn));
        return result;
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /**
     * Reads the text first, then advances the main looper ten seconds so this snackbar times out.
     * Without that, the next snack call could read the old message.
     */
    private static String snack(Activity activity) {
        String text = TestSupport.snackbarText(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        return text;
    }

    private static String clip(Activity activity) {
        // Reads the first item of the primary clip. String.valueOf turns a null text into "null",
        // so a missing copy fails the equality check rather than throwing.
        return String.valueOf(activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
    }

    /**
     * Checks the title of the first primary row before tapping it, so a wrong primary action fails
     * here instead of running.
     */
    private static void primary(ResultActivity activity, int title) {
        RecyclerView list = activity.findViewById(R.id.result_act_primary_function_recycler);
        assertEquals(activity.getString(title), ((TextView) list.getChildAt(0).findViewById(R.id.rpfa_title)).getText().toString());
        TestSupport.tap(list.getChildAt(0).findViewById(R.id.rpfa_click));
    }

    /**
     * Searches only the rows currently laid out and taps the first whose title matches. It fails
     * the test if none matches.
     */
    private static void option(ResultActivity activity, int title) {
        RecyclerView list = activity.findViewById(R.id.qrob_recycler);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (activity.getString(title).equals(((TextView) list.getChildAt(i).findViewById(R.id.qrobia_title)).getText().toString())) {
                TestSupport.tap(list.getChildAt(i).findViewById(R.id.qrobia_click));
                return;
            }
        }
        fail("no option " + activity.getString(title));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<String> titles(ResultActivity activity, int listId, int titleId) {
        RecyclerView list = activity.findViewById(listId);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            titles.add(((TextView) holder.itemView.findViewById(titleId)).getText().toString());
        }
        return titles;
    }

    /**
     * Builds the expected sheet order: 1021 first, then the middle ids, then TAIL. The primary
     * list must hold exactly one title. For "example.com", with primary 1023 and middle {1023},
     * the expected sheet is 1021, 1023, 1024, 1022, 1025, 1037, 1026.
     */
    private static void assertOptions(ResultActivity activity, int primary, int... middle) {
        List<String> expected = new ArrayList<>();
        expected.add(ResultUtilities.getOptionsTitle(activity, 1021));
        for (int id : middle) expected.add(ResultUtilities.getOptionsTitle(activity, id));
        for (int id : TAIL) expected.add(ResultUtilities.getOptionsTitle(activity, id));
        assertEquals(expected, titles(activity, R.id.qrob_recycler, R.id.qrobia_title));
        assertEquals(Arrays.asList(ResultUtilities.getOptionsTitle(activity, primary)),
                titles(activity, R.id.result_act_primary_function_recycler, R.id.rpfa_title));
    }

    private static void assertView(Intent intent, String action, String uri) {
        assertEquals(action, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    @Test
    public void textActionsCopyShareSearchAndOpen() {
        ResultActivity result = open("hello world");
        primary(result, R.string.copy_to_clipboard);
        assertEquals("hello world", clip(result));
        assertEquals(result.getString(R.string.result_copied_to_clipboard), snack(result));

        option(result, R.string.share_as_text);
        Intent share = next(result);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("hello world", share.getStringExtra(Intent.EXTRA_TEXT));

        option(result, R.string.search_on_the_web);
        Intent search = next(result);
        // The space becomes %20 in the query, and the intent carries the custom tab session extra.
        assertView(search, Intent.ACTION_VIEW, "https://www.google.co.in/search?q=hello%20world");
        assertTrue(search.hasExtra(CustomTabsIntent.EXTRA_SESSION));

        ResultActivity site = open("example.com");
        primary(site, R.string.open_in_browser);
        Intent tab = next(site);
        assertView(tab, Intent.ACTION_VIEW, "https://example.com");
        assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION));
        AppUtilities.openInCustomTab(site, "http://example.com");
        assertEquals("http://example.com", next(site).getDataString());
    }

    @Test
    @Config(shadows = PrintSpy.class)
    public void imageActionsShareSaveAndPrint() {
        // The write permission is granted before the screen opens. The two registered streams
        // stand for the first and second image rows: share as image is expected to insert /1 and
        // save as image /2, with JPEG bytes written to the shared buffer.
        grant(WRITE_EXTERNAL_STORAGE);
        ResultActivity result = open("hello world");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        for (int id = 1; id <= 2; id++) shadowOf(result.getContentResolver()).registerOutputStream(Uri.withAppendedPath(images, "" + id), jpeg);

        option(result, R.string.share_as_image);
        Intent share = next(result);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        assertEquals(images + "/1", share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertTrue(jpeg.size() > 0);

        option(result, R.string.save_as_image);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(images + "/2"));

        option(result, R.string.print);
        // The adapter's private mBitmap field must be the same bitmap object the screen shows in
        // result_act_qr_img.
        assertEquals(((BitmapDrawable) ((ImageView) result.findViewById(R.id.result_act_qr_img)).getDrawable()).getBitmap(),
                ReflectionHelpers.getField(PrintSpy.adapter, "mBitmap"));

        // A 3000-character text is expected to have no image to work with: save and print end in
        // their sorry snackbars, and share as image falls back to a text/plain share.
        ResultActivity tooBig = open(new String(new char[3000]).replace('\0', 'x'));
        option(tooBig, R.string.save_as_image);
        assertEquals(tooBig.getString(R.string.sorry_couldnt_save_image), snack(tooBig));
        option(tooBig, R.string.print);
        assertEquals(tooBig.getString(R.string.sorry_couldnt_print_image), snack(tooBig));
        option(tooBig, R.string.share_as_image);
        assertEquals("text/plain", next(tooBig).getType());
    }

    @Test
    public void contactCallSmsAndMailActions() {
        // With both permissions granted, call starts ACTION_CALL at once and add to contacts
        // starts an insert. callWithoutPermissionOpensTheDialerWhenDenied covers the path without
        // the grant.
        grant(CALL_PHONE, WRITE_CONTACTS);
        ResultActivity phone = open(TEL);
        primary(phone, R.string.call);
        assertView(next(phone), Intent.ACTION_CALL, TEL);
        option(phone, R.string.send_sms_mms);
        assertView(next(phone), Intent.ACTION_SENDTO, "smsto:" + NUM);
        option(phone, R.string.add_to_contacts);
        Intent insert = next(phone);
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals(NUM, insert.getStringExtra(Insert.PHONE));

        // Mail goes through a chooser whose EXTRA_INTENT is a message/rfc822 send carrying the
        // MATMSG address, subject and body.
        ResultActivity mail = open("MATMSG:TO:a@b.com;SUB:Hi;BODY:See you;;");
        primary(mail, R.string.send_mail);
        Intent chooser = next(mail);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", send.getType());
        assertArrayEquals(new String[]{"a@b.com"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Hi", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("See you", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void wifiCopiesPasswordAndNetworkName() {
        ResultActivity wifi = open("WIFI:T:WPA;S:home;P:secret;;");
        primary(wifi, R.string.copy_network_password);
        assertEquals("secret", clip(wifi));
        assertEquals(wifi.getString(R.string.network_password_has_been_copied_to_clipboard), snack(wifi));
        option(wifi, R.string.copy_network_name);
        assertEquals("home", clip(wifi));
        assertEquals(wifi.getString(R.string.network_name_has_been_copied_to_clipboard), snack(wifi));
    }

    @Test
    public void locationPaymentAndAppActions() {
        // Show location puts the coordinates after q=loc:, while show direction joins latitude and
        // longitude with a plus in the destination parameter.
        ResultActivity geo = open("geo:12.5,77.6");
        primary(geo, R.string.show_location);
        assertView(next(geo), Intent.ACTION_VIEW, "http://maps.google.com/maps?q=loc:12.5,77.6");
        option(geo, R.string.show_direction);
        assertView(next(geo), Intent.ACTION_VIEW, "https://www.google.com/maps/dir/?api=1&destination=12.5+77.6");

        String upi = "upi://pay?pa=shop@upi&pn=Shop&am=10";
        ResultActivity pay = open(upi);
        primary(pay, R.string.pay);
        Intent chooser = next(pay);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertView(chooser.getParcelableExtra(Intent.EXTRA_INTENT), Intent.ACTION_VIEW, upi);

        // A market link naming this app's own package: open app starts MainActivity, and the Play
        // Store option views the link itself.
        String market = "market://details?id=" + RuntimeEnvironment.getApplication().getPackageName();
        ResultActivity app = open(market);
        primary(app, R.string.open_app);
        assertEquals(MainActivity.class.getName(), next(app).getComponent().getClassName());
        option(app, R.string.open_in_play_store);
        assertView(next(app), Intent.ACTION_VIEW, market);
        // For a package that is not installed, open app falls back to viewing the market link.
        ResultActivity missing = open("market://details?id=com.example.absent");
        primary(missing, R.string.open_app);
        assertView(next(missing), Intent.ACTION_VIEW, "market://details?id=com.example.absent");
    }

    @Test
    public void eachKindListsItsOptionsAndPrimaryAction() {
        // Each row holds the text, its expected primary id and its kind-specific sheet ids. Plain
        // text has no middle ids, so its sheet is 1021 followed by TAIL. Phone, SMS and MMS list
        // the same three ids in different orders.
        Object[][] table = {
                {"hello world", 1021, new int[]{}},
                {"example.com", 1023, new int[]{1023}},
                {"a@b.com", 1027, new int[]{1027}},
                {"mailto:a@b.com?subject=Hi", 1027, new int[]{1027}},
                {"MATMSG:TO:a@b.com;;", 1027, new int[]{1027}},
                {VCARD, 1028, new int[]{1028, 1029, 1030}},
                {MECARD, 1028, new int[]{1028, 1029, 1030}},
                {TEL, 1029, new int[]{1029, 1030, 1028}},
                {SMS, 1030, new int[]{1030, 1029, 1028}},
                {MMS, 1030, new int[]{1030, 1029, 1028}},
                {"geo:12.5,77.6", 1034, new int[]{1034, 1038}},
                {"upi://pay?pa=shop@upi", 1039, new int[]{1039}},
        };
        for (Object[] row : table) assertOptions(open((String) row[0]), (int) row[1], (int[]) row[2]);
    }

    @Test
    public void wifiPasswordCopyOnlyForSecuredNetworks() {
        // Secured types list 1036 before 1035 in the sheet, while nopass and a missing T list only
        // 1035. The primary stays 1036 in every row, and copying the network name works in each
        // case.
        Object[][] table = {
                {"WIFI:T:WEP;S:home;P:secret;;", true},
                {"WIFI:T:WPA2;S:home;P:secret;;", true},
                {"WIFI:T:nopass;S:home;;", false},
                {"WIFI:S:home;;", false},
        };
        for (Object[] row : table) {
            ResultActivity wifi = open((String) row[0]);
            if ((boolean) row[1]) assertOptions(wifi, 1036, 1036, 1035);
            else assertOptions(wifi, 1036, 1035);
            option(wifi, R.string.copy_network_name);
            assertEquals("home", clip(wifi));
        }
    }

    @Test
    public void sendMailParsesMatmsgMailtoAndAddress() {
        ResultActivity activity = open("a@b.com");
        // Each row holds the text, the expected subject and the expected body. A part missing from
        // MATMSG, mailto or a bare address must come out as an empty string, not null. Each
        // message text is passed to the assertions so a failure names its row.
        String[][] table = {
                {"MATMSG:TO:a@b.com;SUB:Hi;BODY:See you;;", "Hi", "See you"},
                {"MATMSG:TO:a@b.com;SUB:Hi;;", "Hi", ""},
                {"MATMSG:TO:a@b.com;BODY:See you;;", "", "See you"},
                {"mailto:a@b.com?subject=Hi&body=See you", "Hi", "See you"},
                {"mailto:a@b.com?subject=Hi", "Hi", ""},
                {"mailto:a@b.com?body=See you", "", "See you"},
                {"mailto:a@b.com", "", ""},
                {"a@b.com", "", ""},
        };
        for (String[] row : table) {
            AppUtilities.sendMail(activity, row[0]);
            Intent send = next(activity).getParcelableExtra(Intent.EXTRA_INTENT);
            assertArrayEquals(row[0], new String[]{"a@b.com"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
            assertEquals(row[0], row[1], send.getStringExtra(Intent.EXTRA_SUBJECT));
            assertEquals(row[0], row[2], send.getStringExtra(Intent.EXTRA_TEXT));
        }
        // Once a package with the name sendMail targets is installed, the started intent is
        // addressed to that package instead of going through the chooser read above.
        PackageInfo gmail = new PackageInfo();
        gmail.packageName = "com.google.android.gm";
        shadowOf(activity.getPackageManager()).installPackage(gmail);
        AppUtilities.sendMail(activity, "a@b.com");
        assertEquals("com.google.android.gm", next(activity).getPackage());
    }

    @Test
    public void contactCallAndSmsReadTheNumberOfEachKind() {
        grant(CALL_PHONE, WRITE_CONTACTS);
        ResultActivity activity = open(TEL);
        // Each row holds the text, the expected contact name and the expected SMS body. Every kind
        // must give NUM for the contact phone, TEL for the call and smsto plus NUM for the
        // message. A bare NUM counts as a phone number too.
        String[][] table = {
                {TEL, "", ""},
                {NUM, "", ""},
                {VCARD, "Ann Lee", ""},
                {MECARD, "Ann Lee", ""},
                {SMS, "", "Hello there"},
                {MMS, "", "Body text"},
        };
        for (String[] row : table) {
            // The kind id is derived the same way the result screen derives it, so each helper
            // reads the number the way that kind stores it.
            int ref = ResultUtilities.determineRefId(row[0], "QR_CODE");
            AppUtilities.addContact(activity, row[0], ref);
            Intent insert = next(activity);
            assertEquals(RawContacts.CONTENT_TYPE, insert.getType());
            assertEquals(row[0], NUM, insert.getStringExtra(Insert.PHONE));
            assertEquals(row[0], row[1], insert.getStringExtra(Insert.NAME));
            AppUtilities.makeCall(activity, row[0], ref);
            assertView(next(activity), Intent.ACTION_CALL, TEL);
            AppUtilities.sendSms(activity, row[0], ref);
            Intent sms = next(activity);
            assertView(sms, Intent.ACTION_SENDTO, "smsto:" + NUM);
            assertEquals(row[0], row[2], sms.getStringExtra("sms_body"));
        }
        // 122 is the id determineRefId gives vCard text in ResultRulesTest. Here the insert must
        // carry the vCard's phone type, second number, email with its type, company and job title.
        AppUtilities.addContact(activity, VCARD, 122);
        Intent vcard = next(activity);
        assertEquals("cell", vcard.getStringExtra(Insert.PHONE_TYPE));
        assertEquals("+15557654321", vcard.getStringExtra(Insert.SECONDARY_PHONE));
        assertEquals("ann@example.com", vcard.getStringExtra(Insert.EMAIL));
        assertEquals("work", vcard.getStringExtra(Insert.EMAIL_TYPE));
        assertEquals("Acme", vcard.getStringExtra(Insert.COMPANY));
        assertEquals("Boss", vcard.getStringExtra(Insert.JOB_TITLE));
    }

    @Test
    public void kindsWithoutANumberShowNoNumbersFound() {
        grant(CALL_PHONE, WRITE_CONTACTS);
        ResultActivity activity = open("hello world");
        String noNumbers = activity.getString(R.string.no_numbers_found);
        // Texts that keep their kind but carry no number. Add to contacts, call and SMS each show
        // no_numbers_found, and none of them starts an intent.
        String[] noTel = {"MECARD:N:Lee,Ann;EMAIL:ann@example.com;;", "smsto::Hello there", "mmsto::Subj:Body text"};
        for (String text : noTel) {
            int ref = ResultUtilities.determineRefId(text, "QR_CODE");
            AppUtilities.addContact(activity, text, ref);
            assertEquals(text, noNumbers, snack(activity));
            AppUtilities.makeCall(activity, text, ref);
            assertEquals(text, noNumbers, snack(activity));
            AppUtilities.sendSms(activity, text, ref);
            assertEquals(text, noNumbers, snack(activity));
            assertNull(next(activity));
        }
        // A vCard with a name but no TEL; only call and SMS are checked for the no-numbers
        // snackbar here.
        String vcard = "BEGIN:VCARD\nVERSION:3.0\nN:Lee;Ann\nEND:VCARD";
        AppUtilities.makeCall(activity, vcard, 122);
        assertEquals(noNumbers, snack(activity));
        AppUtilities.sendSms(activity, vcard, 122);
        assertEquals(noNumbers, snack(activity));
        assertNull(next(activity));
    }

    @Test
    public void callWithoutPermissionOpensTheDialerWhenDenied() {
        // Without a granted CALL_PHONE, the call action starts Dexter's permission activity. It is
        // built here, and the denial is fed to onRequestPermissionsResult using the request code
        // that was actually asked.
        ResultActivity phone = open(TEL);
        primary(phone, R.string.call);
        Intent dexter = next(phone);
        assertEquals(DexterActivity.class.getName(), dexter.getComponent().getClassName());
        DexterActivity asker = Robolectric.buildActivity(DexterActivity.class, dexter).setup().get();
        TestSupport.idle();
        assertArrayEquals(new String[]{CALL_PHONE}, shadowOf(asker).getLastRequestedPermission().requestedPermissions);
        asker.onRequestPermissionsResult(shadowOf(asker).getLastRequestedPermission().requestCode,
                new String[]{CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        TestSupport.idle();
        // After the denial, the same tel URI goes to ACTION_DIAL, which needs no permission, and
        // the permission activity finishes.
        assertView(next(phone), Intent.ACTION_DIAL, TEL);
        assertTrue(asker.isFinishing());
    }
}

/*
 * Robolectric tests drive the generate flow end to end. They open the Generate page of
 * MainActivity, tap list rows to start GenerateActivity, fill its form fields and tap Done, then
 * build ResultActivity from the started intent to check the drawn code, title and history entry.
 * GenerateActivity.QR_CODE is static and shared, so tests read it right after filling a form. The
 * helpers depend on order: open and generatePage drain pending started intents, so a later call to
 * last returns only what the next tap started. A fake contacts provider serves one contact for the
 * picker tests.
 */
package play.heartinz.qrcodescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import play.heartinz.qrcodescanner.MainActivities.GenerateActivity;
import play.heartinz.qrcodescanner.MainActivities.MainActivity;
import play.heartinz.qrcodescanner.MainActivities.ResultActivity;
import play.heartinz.qrcodescanner.MainUtilities.AppUtilities;
import play.heartinz.qrcodescanner.MainUtilities.GenerateUtilities;
import play.heartinz.qrcodescanner.MainUtilities.HistoryUtilities;

/** The generate lists, the forms, Done's checks, the Result screen and contact picks. */
@RunWith(RobolectricTestRunner.class)
public class GenerateTest {

    /** The contacts provider: contact 7, "Ann Lee", 5551234. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Answers the two lookups a pick makes. A query on a path starting /contacts/7 gets one
         * row with id 7 and a phone flag of "1". Any other query gets name and number columns,
         * with its single row only when the first selection argument is "7", so any other contact
         * id comes back empty.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            boolean contact = uri.getPath().startsWith("/contacts/7");
            MatrixCursor c = new MatrixCursor(contact ? new String[]{"_id", "has_phone_number"} : new String[]{"display_name", "data1"});
            if (contact || (a != null && a[0].equals("7"))) c.addRow(contact ? new Object[]{7, "1"} : new Object[]{"Ann Lee", "5551234"});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Walks the tree depth first, parent before children, so the list holds matches in layout
     * order; fill relies on this to map values to fields by index.
     */
    private static List<View> find(View v, Class<?> type, List<View> out) {
        if (type.isInstance(v)) out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), type, out);
        return out;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Pops every queued started intent and returns the newest, or null when none was queued; the
     * queue is left empty, so the next call sees only later starts.
     */
    private static Intent last(Activity a) {
        Intent i, newest = null;
        while ((i = shadowOf(a).getNextStartedActivity()) != null) newest = i;
        return newest;
    }

    /**
     * Draining here discards whatever the activity started during setup, so done later returns
     * only the intent its tap started.
     */
    private static GenerateActivity open(Intent intent) {
        GenerateActivity g = Robolectric.buildActivity(GenerateActivity.class, intent).setup().get();
        TestSupport.idle();
        last(g);
        return g;
    }

    /**
     * Opens the form for a kind id the way the list rows do, passing the id under
     * GenerateActivity.refIdKey.
     */
    private static GenerateActivity open(int id) {
        return open(new Intent(RuntimeEnvironment.getApplication(), GenerateActivity.class).putExtra(GenerateActivity.refIdKey, id));
    }

    /** Typed: only what the field's key listener and length filter let through; else set as is. */
    private static void fill(Activity a, boolean typed, Object... values) {
        // Values map to fields by position in layout order; a null value leaves that field alone.
        List<View> fields = find(a.findViewById(R.id.generate_act_fragment), EditText.class, new ArrayList<>());
        for (int i = 0; i < values.length; i++) {
            if (values[i] == null) continue;
            EditText e = (EditText) fields.get(i);
            CharSequence s = (String) values[i];
            // A key listener's filter returns null when it accepts the text unchanged, so only a
            // non-null result replaces s; setText still applies the field's own filters, such as a
            // length cap.
            if (typed && e.getKeyListener() instanceof InputFilter) {
                CharSequence f = ((InputFilter) e.getKeyListener()).filter(s, 0, s.length(), new SpannableStringBuilder(), 0, 0);
                if (f != null) s = f;
            }
            e.setText(s);
        }
    }

    /**
     * Returns null when Done starts nothing, which the tests take to mean a check blocked the
     * code.
     */
    private static Intent done(GenerateActivity g) {
        TestSupport.tap(g.findViewById(R.id.generate_act_done));
        return last(g);
    }

    /** Opens the Result screen Done started and checks the drawn code, title and history entry. */
    private static void showsResult(Intent intent, String code, int kind) throws Exception {
        assertEquals(ResultActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(code, intent.getStringExtra(ResultActivity.string_key));
        // A Done start carries from_key 261, unlike the 263 that HistoryTest expects from the
        // history list.
        assertEquals(261, intent.getIntExtra(ResultActivity.from_key, 0));
        ResultActivity r = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        TestSupport.idle();
        assertEquals(AppUtilities.getTitle(r, kind), text(r, R.id.result_act_title));
        assertNotNull(((BitmapDrawable) ((ImageView) r.findViewById(R.id.result_act_qr_img)).getDrawable()).getBitmap());
        // The last entry is checked, so the Result screen must append the code it shows to the
        // generated history.
        JSONArray history = new JSONArray(HistoryUtilities.getGeneratedHistory(r));
        JSONObject entry = history.getJSONObject(history.length() - 1);
        assertEquals(code, entry.getString(HistoryUtilities.STRING_KEY));
        assertEquals(kind, entry.getInt(HistoryUtilities.REF_ID_KEY));
    }

    private static RecyclerView list(MainActivity main, int tab) {
        TestSupport.tap(((TabLayout) main.findViewById(R.id.generate_frag_tab_layout)).getTabAt(tab).view);
        // After the tab tap shows the page, each tab's fragment is found under the tag "f" plus
        // its index in MainActivityTest.page's child fragment manager.
        return MainActivityTest.page(main).getChildFragmentManager().findFragmentByTag("f" + tab)
                .requireView().findViewById(R.id.generate_list_frag_recycler);
    }

    private static View row(MainActivity main, int tab, int position) {
        // Uses the holder already laid out, so only a position on screen can be tapped this way.
        return list(main, tab).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Launches MainActivity, switches to the Generate page and drains the queue, so the next row
     * tap's intent is the newest one.
     */
    private static MainActivity generatePage() {
        MainActivity main = MainActivityTest.launch();
        MainActivityTest.tap(main, R.id.main_bnb_generate);
        last(main);
        return main;
    }

    @Test
    public void generatesAnEmailCodeFromTheGeneratePage() throws Exception {
        MainActivity main = generatePage();
        TabLayout tabs = main.findViewById(R.id.generate_frag_tab_layout);
        assertEquals("QR Code", tabs.getTabAt(0).getText());
        assertEquals("Barcode", tabs.getTabAt(1).getText());
        // Row 3 of the QR Code tab is Email, kind 121 in the list order tested below.
        TestSupport.tap(row(main, 0, 3));
        GenerateActivity g = open(last(main));
        assertEquals("Email", text(g, R.id.generate_act_title));

        // With every field empty, Done starts nothing and only shows the empty-values snackbar.
        assertNull(done(g));
        assertEquals(g.getString(R.string.cannot_generate_qr_for_empty_values), TestSupport.snackbarText(g));

        fill(g, true, "a@b.c", "Hi", "Text");
        showsResult(done(g), "MATMSG:TO:a@b.c;SUB:Hi;BODY:Text;;", 121);
    }

    @Test
    public void fillsAVcardFromAPickedContact() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_CONTACTS");
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        MainActivity main = generatePage();
        // Row 4 of the QR Code tab is the Vcard form, kind 122.
        TestSupport.tap(row(main, 0, 4));
        GenerateActivity g = open(last(main));

        TestSupport.tap(g.findViewById(R.id.generate_act_contacts));
        Intent pick = last(g);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());
        // Answers the pick with the Contacts row for id 7, which the fake provider fills with "Ann
        // Lee" and "5551234".
        shadowOf(g).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        TestSupport.idle();

        // The whole display name goes into the second field of N and into FN.
        showsResult(done(g), "BEGIN:VCARD\nVERSION:4.0\nN:;Ann Lee;;;\nFN:Ann Lee\nTEL:5551234\nEND:VCARD", 122);
    }

    @Test
    public void bothTabsListTheirKindsAndEachOpensItsForm() {
        // Kind ids in list order for each tab, matched index for index by the form names below.
        int[][] kinds = {{133, 125, 127, 121, 122, 123, 124, 126, 132, 129, 128, 136, 137, 138},
                {139, 140, 141, 142, 143, 144, 145, 146, 147}};
        String[][] forms = {{"Text", "Website", "Wifi", "Email", "Vcard", "Mecard", "Phone", "Sms", "Mms", "Location",
                "Clipboard", "DataMatrix", "Aztec", "Pdf417"},
                {"Ean13", "Ean8", "Upce", "Upca", "Code128", "Code93", "Code39", "Codabar", "Itf"}};
        // Only these kinds show the contacts button; every other form must hide it with GONE.
        List<Integer> withContacts = Arrays.asList(122, 123, 124, 126, 132);
        MainActivity main = generatePage();
        for (int tab = 0; tab < 2; tab++) {
            RecyclerView rv = list(main, tab);
            RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = rv.getAdapter();
            // Each list has three more items than kinds, and these trailing items carry no title
            // view.
            assertEquals(kinds[tab].length + 3, adapter.getItemCount());
            for (int p = 0; p < adapter.getItemCount(); p++) {
                // Holders are created and bound directly, so every position is checked, not only
                // those laid out on screen.
                RecyclerView.ViewHolder h = adapter.createViewHolder(rv, adapter.getItemViewType(p));
                adapter.bindViewHolder(h, p);
                if (p >= kinds[tab].length) {
                    assertNull(h.itemView.findViewById(R.id.gia_title));
                    continue;
                }
                int id = kinds[tab][p];
                String title = AppUtilities.getTitle(main, id);
                assertEquals(title, ((TextView) h.itemView.findViewById(R.id.gia_title)).getText().toString());
                ImageView icon = h.itemView.findViewById(R.id.gia_icon);
                assertEquals(AppUtilities.getIcon(id), shadowOf(icon.getDrawable()).getCreatedFromResId());
                assertEquals(main.getColor(AppUtilities.getBg(id)), ((ColorDrawable) icon.getBackground()).getColor());

                TestSupport.tap(h.itemView);
                GenerateActivity g = open(last(main));
                assertEquals(title, text(g, R.id.generate_act_title));
                // Each kind opens the fragment named Generate plus its form name; for example,
                // kind 139 opens GenerateEan13Fragment.
                assertEquals("Generate" + forms[tab][p] + "Fragment",
                        g.getSupportFragmentManager().findFragmentById(R.id.generate_act_fragment).getClass().getSimpleName());
                assertEquals(withContacts.contains(id) ? View.VISIBLE : View.GONE, g.findViewById(R.id.generate_act_contacts).getVisibility());
            }
        }
    }

    /**
     * Repeats s n times by replacing each NUL of an n-char array: times("12", 3) is "121212".
     */
    private static String times(String s, int n) {
        return new String(new char[n]).replace("\0", s);
    }

    @Test
    public void everyFormWritesItsCodeAndDoneShowsItAsItsKind() throws Exception {
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("x", "from the clipboard"));
        // Each row holds the kind to open, the kind the Result shows, the expected code, then the
        // typed field values. Typed values pass the fields' filters: for kind 139,
        // "1234567890123a" is left as "123456789012", and times("Ab1-", 260), 1040 characters
        // long, keeps 1000. Kind 128 takes no value and reads the clipboard set above, yet its
        // Result shows kind 133.
        Object[][] table = {
                {133, 133, "hello", "hello"},
                {125, 125, "https://example.com", "https://example.com"},
                {121, 121, "MATMSG:TO:a@b.c;SUB:Hi;BODY:Text;;", "a@b.c", "Hi", "Text"},
                {122, 122, "BEGIN:VCARD\nVERSION:4.0\nN:Lee;Ann;;;\nFN:Ann Lee\nORG:Acme\nTITLE:Boss\nEMAIL:a@b.c\nTEL:123\nTEL;TYPE=fax:456\nURL:x.com\nEND:VCARD",
                        "Ann", "Lee", "Acme", "Boss", "a@b.c", "123", "456", "x.com"},
                {123, 123, "MECARD:N:Lee,Ann;TEL:123;EMAIL:a@b.c;URL:x.com;;", "Ann", "Lee", "123", "a@b.c", "x.com"},
                {124, 124, "tel:+15551234567", "+15551234567"},
                {126, 126, "smsto:5551234:Hi", "5551234", "Hi"},
                {132, 132, "mmsto:5551234:S:Hi", "5551234", "S", "Hi"},
                {129, 129, "geo:48.85,-2.35", "48.85", "-2.35"},
                {128, 133, "from the clipboard"},
                {136, 136, times("Ab1-", 250), times("Ab1-", 260)},
                {137, 137, times("Az 1", 250), times("Az 1", 260)},
                {138, 138, "PDF 417", "PDF 417"},
                {139, 139, "123456789012", "1234567890123a"},
                {140, 140, "1234567", "12345678"},
                {141, 141, "0123456", "01234567"},
                {142, 142, "12345678901", "123456789012"},
                {143, 143, times("Code-128", 10), times("Code-128", 11)},
                {144, 144, times("CODE 93.", 10), times("CODE 93.", 11)},
                {145, 145, times("CODE $39", 10), times("CODE $39", 11)},
                {146, 146, "123456", "12a3456"},
                {147, 147, times("12", 40), times("12", 41)},
        };
        for (Object[] row : table) {
            int id = (Integer) row[0];
            GenerateActivity g = open(id);
            fill(g, true, Arrays.copyOfRange(row, 3, row.length));
            // QR_CODE must already hold the code before Done, because the watchers write it on
            // each edit.
            assertEquals("kind " + id, row[2], GenerateActivity.QR_CODE);
            Intent result = done(g);
            // The Result intent also carries the barcode format GenerateUtilities maps the kind
            // to.
            assertEquals(GenerateUtilities.getFormat(id), result.getStringExtra(ResultActivity.format_key));
            showsResult(result, (String) row[2], (Integer) row[1]);
        }

        GenerateActivity g = open(127);
        // The Wifi form starts with WPA and H:false.
        fill(g, true, "Home", "pw");
        assertEquals("WIFI:T:WPA;S:Home;P:pw;H:false;;", GenerateActivity.QR_CODE);
        // Semicolons, colons, commas and backslashes in the name and password are each escaped
        // with a backslash.
        fill(g, true, "My;Net", "a:b,c\\");
        assertEquals("WIFI:T:WPA;S:My\\;Net;P:a\\:b\\,c\\\\;H:false;;", GenerateActivity.QR_CODE);
        fill(g, true, "Home", "pw");
        g.findViewById(R.id.generate_wifi_frag_hidden_cb).performClick();
        // Toggling the hidden box and changing encryption rebuild the code too, not only typing.
        TestSupport.tap(g.findViewById(R.id.generate_wifi_frag_encryption_btn));
        TestSupport.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gwepuw_wep));
        assertEquals("WIFI:T:WEP;S:Home;P:pw;H:true;;", GenerateActivity.QR_CODE);
        TestSupport.tap(g.findViewById(R.id.generate_wifi_frag_encryption_btn));
        TestSupport.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gwepuw_none));
        // Choosing no encryption writes T:nopass and leaves out the P field, even though a
        // password is still typed.
        showsResult(done(g), "WIFI:T:nopass;S:Home;H:true;;", 127);
    }

    @Test
    public void doneWarnsOnEmptyAndOnValuesTheFormatCannotHold() {
        // Each row holds the kind, the expected snackbar message and the raw field values; a null
        // skips the first field, so Email's address stays empty.
        Object[][] table = {
                {121, R.string.cannot_generate_qr_for_empty_values, null, "Hi", "Text"},
                {139, R.string.requires_12_digits, "12345678901"},
                {140, R.string.requires_7_digits, "123456"},
                {141, R.string.requires_7_digits, "010101"},
                {141, R.string.upce_barcode_supports_only_0_and_1, "2123456"},
                {142, R.string.requires_11_digits, "1234567890"},
                {144, R.string.text_should_not_contain_any_small_characters_or_special_characters, "Code93"},
                {145, R.string.text_should_not_contain_any_small_characters_or_special_characters, "CODE*39"},
                {146, R.string.text_should_contain_only_digits, "12A4"},
                {147, R.string.text_should_contain_even_number_of_digits, "12345"},
                {136, R.string.text_should_not_contain_any_special_charcters, "caf\u00e9"},
                {137, R.string.text_should_not_contain_any_special_charcters, "2 \u00d7 3"},
                {143, R.string.text_should_not_contain_any_special_charcters, "\u00fcber"},
        };
        for (Object[] row : table) {
            GenerateActivity g = open((Integer) row[0]);
            // Values are set untyped, so key listeners cannot strip the characters each check must
            // reject, such as the "A" in "12A4".
            fill(g, false, Arrays.copyOfRange(row, 2, row.length));
            assertNull("kind " + row[0], done(g));
            assertEquals(g.getString((Integer) row[1]), TestSupport.snackbarText(g));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        }
    }

    @Test
    public void aPickedContactFillsTheNumberOfPhoneSmsMmsAndTheNameOfMecard() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_CONTACTS");
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // A pick fills only the number of the Phone, Sms and Mms forms and leaves their other
        // fields empty; for Mecard it fills both name and number.
        Object[][] table = {
                {123, "MECARD:N:Ann Lee;TEL:5551234;;"},
                {124, "tel:5551234"},
                {126, "smsto:5551234:"},
                {132, "mmsto:5551234::"},
        };
        for (Object[] row : table) {
            GenerateActivity g = open((Integer) row[0]);
            TestSupport.tap(g.findViewById(R.id.generate_act_contacts));
            shadowOf(g).receiveResult(last(g), Activity.RESULT_OK,
                    new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
            TestSupport.idle();
            assertEquals(row[1], GenerateActivity.QR_CODE);
        }
    }
}

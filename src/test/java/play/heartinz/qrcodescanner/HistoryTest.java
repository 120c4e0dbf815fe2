/*
 * Robolectric tests seed the scanned and generated histories as JSON strings through
 * HistoryUtilities, open the history page of MainActivity and read each list's rows back as text.
 * They check grouping under day headers with the newest day and newest entry first. They also
 * check the empty messages, the reload when the activity resumes or a tab is shown again, and that
 * reopening an entry starts ResultActivity without changing either stored history.
 */
package play.heartinz.qrcodescanner;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import play.heartinz.qrcodescanner.MainActivities.MainActivity;
import play.heartinz.qrcodescanner.MainActivities.ResultActivity;
import play.heartinz.qrcodescanner.MainUtilities.HistoryUtilities;

/** The history page lists scanned and generated codes by day and reopens them. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    private static final String SCAN_EMPTY = "Scan any QR code and you'll find it here";

    /**
     * GregorianCalendar counts months from zero, so month index 2 is March, the month the expected
     * headers show. The text is inserted as is, so it must hold no double quote.
     */
    private static String entry(int refId, String text, int day, int hour, int minute) {
        long millis = new GregorianCalendar(2024, 2, day, hour, minute).getTimeInMillis();
        return "{\"ref_id\":" + refId + ",\"qr_code\":\"" + text + "\",\"code_format\":\"QR_CODE\",\"created_on\":" + millis + "}";
    }

    /**
     * Each row's text comes from an entry subtitle, a day header or an empty-list message, tried
     * in that order; rows with none of these, such as the trailing items, give "".
     */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View v = holder.itemView;
            TextView text = v.findViewById(R.id.hia_subtitle);
            if (text == null) text = v.findViewById(R.id.hda_date);
            if (text == null) text = v.findViewById(R.id.eia_message);
            rows.add(text == null ? "" : text.getText().toString());
        }
        return rows;
    }

    @Test
    public void listsBothTabsByDayNewestFirstAndOpensAnEntryWithoutAddingOne() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HistoryUtilities.setScannedHistory(activity, "[" + entry(133, "first", 1, 9, 0) + ","
                + entry(133, "second", 1, 18, 0) + "," + entry(125, "https://example.org", 2, 10, 0) + "]");
        HistoryUtilities.setGeneratedHistory(activity, "[" + entry(124, "tel:123", 1, 9, 0) + "]");
        TestSupport.tap(activity.findViewById(R.id.main_bnb_history));

        // Day 2 comes before day 1, and within day 1 the 18:00 entry comes before the 09:00 one;
        // three items without text end the list.
        assertEquals(asList("Mar 02, 2024", "https://example.org", "Mar 01, 2024", "second", "first", "", "", ""),
                rows(activity.findViewById(R.id.scanned_frag_recycler)));

        TabLayout tabs = activity.findViewById(R.id.history_frag_tab_layout);
        assertEquals("Scanned Generated", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText());
        TestSupport.tap(tabs.getTabAt(1).view);
        RecyclerView generated = activity.findViewById(R.id.generated_frag_recycler);
        assertEquals(asList("Mar 01, 2024", "tel:123", "", "", ""), rows(generated));

        // Both stored strings are captured before the tap, so the later comparison shows that
        // opening from history added no entry.
        String stored = HistoryUtilities.getScannedHistory(activity) + HistoryUtilities.getGeneratedHistory(activity);
        TestSupport.tap(generated.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.hia_click));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("tel:123", intent.getStringExtra(ResultActivity.string_key));
        // A start from the history list carries from_key 263, where Done sends 261.
        assertEquals(263, intent.getIntExtra(ResultActivity.from_key, 0));
        Robolectric.buildActivity(ResultActivity.class, intent).setup();
        assertEquals(stored, HistoryUtilities.getScannedHistory(activity) + HistoryUtilities.getGeneratedHistory(activity));
    }

    @Test
    public void reloadsWhenShownAgainGroupingByDayOrShowingTheEmptyMessage() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        TestSupport.tap(activity.findViewById(R.id.main_bnb_history));
        String valid = entry(133, "kept", 1, 23, 59);
        // Rows pair a stored scanned history with the joined row texts expected. 23:59 on day 1
        // and 00:01 on day 2 fall under separate headers. An entry without ref_id, text that is
        // not JSON or an empty string each make the whole tab show the empty message.
        String[][] table = {
                {"", SCAN_EMPTY},
                {"[" + valid + "]", "Mar 01, 2024|kept|||"},
                {"[" + valid + "," + entry(133, "next", 2, 0, 1) + "]", "Mar 02, 2024|next|Mar 01, 2024|kept|||"},
                {"[{\"qr_code\":\"no ref_id\",\"created_on\":1}," + valid + "]", SCAN_EMPTY},
                {"not json", SCAN_EMPTY},
        };
        for (String[] row : table) {
            HistoryUtilities.setScannedHistory(activity, row[0]);
            // Pausing and resuming makes the page read the stored history again.
            controller.pause().resume();
            TestSupport.idle();
            assertEquals(row[0], row[1], String.join("|", rows(activity.findViewById(R.id.scanned_frag_recycler))));
        }

        TabLayout tabs = activity.findViewById(R.id.history_frag_tab_layout);
        HistoryUtilities.setGeneratedHistory(activity, "[" + valid + "]");
        TestSupport.tap(tabs.getTabAt(1).view);
        // The history is cleared after the tab has loaded it; switching away and back must reload
        // it to reach the empty message.
        HistoryUtilities.clearGeneratedHistory(activity);
        TestSupport.tap(tabs.getTabAt(0).view);
        TestSupport.tap(tabs.getTabAt(1).view);
        assertEquals(asList("Generate any QR code and you'll find it here"),
                rows(activity.findViewById(R.id.generated_frag_recycler)));
    }
}

/*
 * Exercises SettingsActivity through its RecyclerView rows. row scrolls a position into view and
 * returns its item view, and titles reads each row's title from whichever of two row layouts it
 * uses. state joins both histories, the vibrate flag and the start-up page with commas so a whole
 * configuration compares as one string. The tests check that the settings button on each of the
 * three main pages opens SettingsActivity, and that free switches save while premium-only ones
 * revert with a warning. They also check that confirmed actions change stored state only on yes,
 * and that the start-up sheet's choice is where the next MainActivity launch opens.
 */
package play.heartinz.qrcodescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import play.heartinz.qrcodescanner.MainActivities.MainActivity;
import play.heartinz.qrcodescanner.MainActivities.SettingsActivity;
import play.heartinz.qrcodescanner.MainFragments.HistoryFragment;
import play.heartinz.qrcodescanner.MainUtilities.HistoryUtilities;
import play.heartinz.qrcodescanner.MainUtilities.SettingsUtilities;

/** Settings opened from every page; switches, the start-up page sheet and the confirmed actions. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Snackbar a non-premium user sees after flipping a premium-only switch; it is also the
     * expected text in the switch table.
     */
    private static final String PREMIUM_ONLY = "This feature is available only on premium version";

    static SettingsActivity settings() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /**
     * Scrolling and idling first lets the RecyclerView bind the row, since
     * findViewHolderForAdapterPosition returns null for a position with no bound view holder.
     */
    static View row(SettingsActivity settings, int position) {
        RecyclerView list = settings.findViewById(R.id.settings_act_recycler);
        list.scrollToPosition(position);
        TestSupport.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static List<String> titles(SettingsActivity settings) {
        List<String> titles = new ArrayList<>();
        int count = ((RecyclerView) settings.findViewById(R.id.settings_act_recycler)).getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            View row = row(settings, i);
            // Clickable rows use sit1a ids and switch rows use sit2a ids; whether sit1a_title
            // exists decides which title view is read.
            titles.add(text(row, row.findViewById(R.id.sit1a_title) != null ? R.id.sit1a_title : R.id.sit2a_title));
        }
        return titles;
    }

    @Test
    public void opensFromEachPageAndListsItsRowsInOrder() {
        MainActivity main = MainActivityTest.launch();
        // Each pair is a bottom-navigation item and that page's settings button; 0 means stay on
        // the page shown at launch, whose settings button is on the scanner fragment.
        int[][] pages = {{0, R.id.scan_frag_settings_btn}, {R.id.main_bnb_generate, R.id.generate_frag_settings},
                {R.id.main_bnb_history, R.id.history_frag_settings}};
        for (int[] page : pages) {
            if (page[0] != 0) MainActivityTest.tap(main, page[0]);
            MainActivityTest.tap(main, page[1]);
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        }
        SettingsActivity settings = settings();
        // Eleven rows in this order fix the positions used below: 1 start-up page, 2 vibrate, 3 to
        // 7 the auto and continuous switches, 8 to 10 the confirmed actions.
        assertEquals(List.of("Get premium", "Set startup page", "Vibrate", "Continuous scanning", "Auto browser",
                "Auto call", "Auto email", "Auto locate", "Clear scanned history", "Clear generated history",
                "Reset to defaults"), titles(settings));

        // Vibrate starts on, so one tap stores false and shows the turned-off message.
        TestSupport.tap(row(settings, 2).findViewById(R.id.sit2a_switch));
        assertFalse(SettingsUtilities.getVibrateDevice(settings));
        assertEquals("Turned off vibration", TestSupport.snackbarText(settings));
    }

    @Test
    public void premiumSwitchesWarnAndSwitchBackForNonPremiumWhileFreeOnesSave() {
        SettingsActivity settings = settings();
        // Each entry is the row position, the getter of the stored flag, whether the tap should
        // stick, and the expected snackbar; auto browser is the only switch here that saves
        // without premium.
        Object[][] table = {
                {4, (Predicate<SettingsActivity>) SettingsUtilities::getAutoBrowser, true, "Turned on auto browser"},
                {3, (Predicate<SettingsActivity>) SettingsUtilities::getContinuousScanning, false, PREMIUM_ONLY},
                {5, (Predicate<SettingsActivity>) SettingsUtilities::getAutoCall, false, PREMIUM_ONLY},
                {6, (Predicate<SettingsActivity>) SettingsUtilities::getAutoMail, false, PREMIUM_ONLY},
                {7, (Predicate<SettingsActivity>) SettingsUtilities::getAutoLocate, false, PREMIUM_ONLY},
        };
        for (Object[] t : table) {
            View row = row(settings, (int) t[0]);
            SwitchCompat toggle = row.findViewById(R.id.sit2a_switch);
            TestSupport.tap(toggle);
            boolean saved = (boolean) t[2];
            String message = (String) t[3];
            // A premium switch without premium leaves both the stored flag and the switch false
            // and shows the crown; a free switch turns both true and hides the crown. The message
            // doubles as the assertion label.
            assertEquals(message, saved, ((Predicate<SettingsActivity>) t[1]).test(settings));
            assertEquals(message, saved, toggle.isChecked());
            assertEquals(message, TestSupport.snackbarText(settings));
            assertEquals(message, saved ? View.GONE : View.VISIBLE, row.findViewById(R.id.sit2a_crown).getVisibility());
        }
    }

    @Test
    public void resetAndClearHistoryActOnlyAfterYes() {
        SettingsActivity settings = settings();
        // Each entry is the row, the state expected after yes and the snackbar, with state seeded
        // as S,G,false,451 before each row: clearing empties only its own history, while reset
        // keeps both histories and sets vibrate true and page 452.
        Object[][] table = {
                {8, ",G,false,451", "Successfully cleared scanned history"},
                {9, "S,,false,451", "Successfully cleared generated history"},
                {10, "S,G,true,452", "Settings reset to defaults"},
        };
        for (Object[] t : table) {
            HistoryUtilities.setScannedHistory(settings, "S");
            HistoryUtilities.setGeneratedHistory(settings, "G");
            SettingsUtilities.setVibrateDevice(settings, false);
            SettingsUtilities.setStartUpPage(settings, 451);
            // Tries cancel, close, the back button (0) and finally yes; each of the three other
            // ways must close the dialog and leave the seeded state untouched.
            for (int way : new int[]{R.id.cad_cancel, R.id.cad_close, 0, R.id.cad_yes}) {
                TestSupport.tap(row(settings, (int) t[0]).findViewById(R.id.sit1a_click));
                Dialog dialog = ShadowDialog.getLatestDialog();
                assertTrue(dialog.isShowing());
                if (way == 0) dialog.onBackPressed();
                else TestSupport.tap(dialog.findViewById(way));
                TestSupport.idle();
                assertFalse(dialog.isShowing());
                assertEquals(way == R.id.cad_yes ? t[1] : "S,G,false,451", state(settings));
            }
            // The snackbar read here comes from the yes path, which runs last.
            assertEquals(t[2], TestSupport.snackbarText(settings));
        }
        // After the last row's reset, the start-up row reads Scanner page and vibrate is on again.
        assertEquals("Scanner page", text(row(settings, 1), R.id.sit1a_subtitle));
        assertTrue(((SwitchCompat) row(settings, 2).findViewById(R.id.sit2a_switch)).isChecked());
    }

    static String state(SettingsActivity s) {
        return HistoryUtilities.getScannedHistory(s) + "," + HistoryUtilities.getGeneratedHistory(s) + ","
                + SettingsUtilities.getVibrateDevice(s) + "," + SettingsUtilities.getStartUpPage(s);
    }

    @Test
    public void startUpPageSheetMarksSavesAndTheAppThenStartsThere() {
        SettingsActivity settings = settings();
        int[] markers = {R.id.ssupbs_scanner_selected, R.id.ssupbs_generate_selected, R.id.ssupbs_history_selected};
        int[] buttons = {R.id.ssupbs_scanner_btn, R.id.ssupbs_generate_btn, R.id.ssupbs_history_btn};
        // Arrays are indexed by choice in the order scanner, generate, history, stored as 452, 453
        // and 451, with the subtitles in the same order.
        int[] pages = {452, 453, 451};
        String[] subtitles = {"Scanner page", "Generate page", "History page"};
        // Index of the page currently saved; it starts at 0 because the sheet first marks the
        // scanner as selected.
        int saved = 0;
        // Choices 1, 0, 2 change the selection every round, so the marker check proves the sheet
        // shows the last save; ending on history sets up the launch check.
        for (int choice : new int[]{1, 0, 2}) {
            TestSupport.tap(row(settings, 1).findViewById(R.id.sit1a_click));
            DialogFragment sheet = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("choose_start_up_page_bs");
            for (int i = 0; i < 3; i++)
                assertEquals(i == saved ? View.VISIBLE : View.GONE, sheet.requireView().findViewById(markers[i]).getVisibility());
            TestSupport.tap(sheet.requireView().findViewById(buttons[choice]));
            saved = choice;
            assertEquals(pages[choice], SettingsUtilities.getStartUpPage(settings));
            // Choosing a page also dismisses the sheet, and the row subtitle and snackbar update.
            assertFalse(sheet.isAdded());
            assertEquals(subtitles[choice], text(row(settings, 1), R.id.sit1a_subtitle));
            assertEquals("Start-up page has been set successfully", TestSupport.snackbarText(settings));
        }
        // A fresh MainActivity opens on HistoryFragment, the last page saved.
        assertTrue(MainActivityTest.page(MainActivityTest.launch()) instanceof HistoryFragment);
    }
}

/*
 * Checks MainActivity's page navigation under Robolectric. launch builds and sets up the activity,
 * page reads the fragment in the main container, and tap presses a view found by id. One test
 * walks the pages and checks the static fields MainActivity.fragmentIdentifier, bnb and fab after
 * each step: scanner, generate, the scan button, history, then two back presses. The other test
 * writes a start-up page to SettingsPreference before each launch, so the preference has to be
 * written before launch is called.
 */
package play.heartinz.qrcodescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import play.heartinz.qrcodescanner.MainActivities.MainActivity;
import play.heartinz.qrcodescanner.MainFragments.GenerateFragment;
import play.heartinz.qrcodescanner.MainFragments.HistoryFragment;
import play.heartinz.qrcodescanner.MainFragments.ScannerFragment;
import play.heartinz.qrcodescanner.MainPreferences.SettingsPreference;

/** The launcher opens MainActivity on its start-up page; bar, scan button and back move between pages. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Runs the activity through setup and then TestSupport.idle before returning it. PremiumTest
     * and ResultActionsTest reuse it too, and the first assertions after it expect the start-up
     * page to already sit in main_act_fragment.
     */
    static MainActivity launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.idle();
        return controller.get();
    }

    static void tap(MainActivity activity, int id) {
        TestSupport.tap(activity.findViewById(id));
    }

    /**
     * Returns whatever fragment currently occupies main_act_fragment, so each check sees the page
     * after the latest tap or back press.
     */
    static Fragment page(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_act_fragment);
    }

    @Test
    public void startsOnTheScannerAndMovesBetweenPages() {
        MainActivity activity = launch();
        assertTrue(page(activity) instanceof ScannerFragment);
        // Here 452 marks the scanner page, 453 generate and 451 history; the second test passes
        // the same codes to setStartUpPage.
        assertEquals(452, MainActivity.fragmentIdentifier);
        assertEquals(View.VISIBLE, MainActivity.bnb.getVisibility());
        assertEquals(View.VISIBLE, MainActivity.fab.getVisibility());
        // The scanner item sits at menu index 1, with generate at 0 and history at 2, matching the
        // checks after each bar tap.
        assertTrue(MainActivity.bnb.getMenu().getItem(1).isChecked());
        System.out.println("MainActivity shows the scanner page (452) with the bottom bar and the scan button");

        tap(activity, R.id.main_bnb_generate);
        assertTrue(page(activity) instanceof GenerateFragment);
        assertEquals(453, MainActivity.fragmentIdentifier);
        assertTrue(MainActivity.bnb.getMenu().getItem(0).isChecked());

        // The scan button brings back the scanner from the generate page.
        tap(activity, R.id.main_act_fab);
        assertTrue(page(activity) instanceof ScannerFragment);

        tap(activity, R.id.main_bnb_history);
        assertTrue(page(activity) instanceof HistoryFragment);
        assertEquals(451, MainActivity.fragmentIdentifier);
        assertTrue(MainActivity.bnb.getMenu().getItem(2).isChecked());

        // The first back press from history returns to the scanner without finishing the activity;
        // only the second, made from the scanner, finishes it.
        activity.onBackPressed();
        TestSupport.idle();
        assertTrue(page(activity) instanceof ScannerFragment);
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startsOnTheSavedStartUpPage() {
        // Each preference write comes before launch because the start-up page is read when the
        // activity is built: 453 gives GenerateFragment and 451 gives HistoryFragment.
        new SettingsPreference(RuntimeEnvironment.getApplication()).setStartUpPage(453);
        assertTrue(page(launch()) instanceof GenerateFragment);
        new SettingsPreference(RuntimeEnvironment.getApplication()).setStartUpPage(451);
        assertTrue(page(launch()) instanceof HistoryFragment);
    }
}

/*
 * Checks how the premium flag drives ad areas and settings rows. assertOpensPremium taps a view
 * and checks that the next started intent targets PremiumActivity. result and generate build those
 * screens directly from hand-made intents. The first test reaches GenerateActivity through the
 * generate list of a launched MainActivity, opens Premium from its ad area, and checks that buying
 * ends in an error snackbar with the flag still off. The second test sets the flag with
 * UserUtilities.setPremium and then rebuilds each screen, because ads, crowns and the premium row
 * are checked only on screens created after the change.
 */
package play.heartinz.qrcodescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import play.heartinz.qrcodescanner.MainActivities.GenerateActivity;
import play.heartinz.qrcodescanner.MainActivities.MainActivity;
import play.heartinz.qrcodescanner.MainActivities.PremiumActivity;
import play.heartinz.qrcodescanner.MainActivities.ResultActivity;
import play.heartinz.qrcodescanner.MainActivities.SettingsActivity;
import play.heartinz.qrcodescanner.MainUtilities.SettingsUtilities;
import play.heartinz.qrcodescanner.MainUtilities.UserUtilities;

/** The ad area and "Get premium" lead to Premium, whose unpaid purchase unlocks nothing; premium drops ads. */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    /**
     * Robolectric records started intents without launching them, so the intent is returned for
     * the caller to build PremiumActivity from.
     */
    private static Intent assertOpensPremium(Activity from, View tapped) {
        TestSupport.tap(tapped);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(PremiumActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Source 263 is the one that ResultRulesTest finds in neither history list, so opening this
     * screen leaves no history rows behind.
     */
    private static ResultActivity result() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class)
                .putExtra(ResultActivity.string_key, "hello").putExtra(ResultActivity.from_key, 263);
        return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
    }

    private static GenerateActivity generate() {
        // Kind 133 is the one determineRefId gives plain text in ResultRulesTest.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GenerateActivity.class).putExtra(GenerateActivity.refIdKey, 133);
        return Robolectric.buildActivity(GenerateActivity.class, intent).setup().get();
    }

    @Test
    public void adAreaOnGenerateOpensPremiumWhereBuyingStaysUnpaid() {
        MainActivity main = MainActivityTest.launch();
        MainActivityTest.tap(main, R.id.main_bnb_generate);
        RecyclerView kinds = main.findViewById(R.id.generate_list_frag_recycler);
        // Tapping the first kind in the generate list only records an intent on main; the next
        // line builds the GenerateActivity from it by hand.
        TestSupport.tap(kinds.findViewHolderForAdapterPosition(0).itemView);
        Intent intent = shadowOf(main).getNextStartedActivity();
        GenerateActivity generate = Robolectric.buildActivity(GenerateActivity.class, intent).setup().get();
        View ad = generate.findViewById(R.id.generate_act_ad_layout);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertTrue(generate.findViewById(R.id.generate_act_ad_view) instanceof AdView);
        PremiumActivity premium = Robolectric.buildActivity(PremiumActivity.class, assertOpensPremium(generate, ad)).setup().get();
        TestSupport.tap(premium.findViewById(R.id.premium_act_buy));
        // The purchase is never paid in the test, so the buy button ends with this snackbar and
        // isPremium stays false.
        assertEquals("Purchase could not be completed", TestSupport.snackbarText(premium));
        assertFalse(UserUtilities.isPremium(premium));
    }

    @Test
    public void premiumSetByTestCodeRemovesAdsCrownsAndTheRowAndUnlocksTheSwitches() {
        ResultActivity result = result();
        assertOpensPremium(result, result.findViewById(R.id.result_act_ad_layout));
        SettingsActivity settings = SettingsTest.settings();
        // With the flag off, row 0 of the settings list is the "Get premium" row, and its click
        // area opens Premium like the ad areas do.
        assertOpensPremium(settings, SettingsTest.row(settings, 0).findViewById(R.id.sit1a_click));

        // The screens built above already chose their layout. result(), generate() and settings
        // below are new activities, so they read the flag set here.
        UserUtilities.setPremium(settings, true);
        assertEquals(View.GONE, result().findViewById(R.id.result_act_ad_layout).getVisibility());
        assertEquals(View.GONE, generate().findViewById(R.id.generate_act_ad_layout).getVisibility());
        settings = SettingsTest.settings();
        // The rebuilt list no longer has the premium row, so the row positions in the table refer
        // to this list.
        assertFalse(SettingsTest.titles(settings).contains("Get premium"));
        // Each row holds a settings row position, the getter expected to read true after its
        // switch is tapped, and the snackbar text expected for that tap.
        Object[][] table = {
                {2, (Predicate<SettingsActivity>) SettingsUtilities::getContinuousScanning, "Turned on continuous scanning"},
                {4, (Predicate<SettingsActivity>) SettingsUtilities::getAutoCall, "Turned on auto call"},
                {5, (Predicate<SettingsActivity>) SettingsUtilities::getAutoMail, "Turned on auto mail"},
                {6, (Predicate<SettingsActivity>) SettingsUtilities::getAutoLocate, "Turned on auto locate"},
        };
        for (Object[] t : table) {
            View row = SettingsTest.row(settings, (int) t[0]);
            // With premium on, the crown is hidden and the tap has to turn the switch on rather
            // than open Premium.
            assertEquals(View.GONE, row.findViewById(R.id.sit2a_crown).getVisibility());
            TestSupport.tap(row.findViewById(R.id.sit2a_switch));
            assertTrue(((SwitchCompat) row.findViewById(R.id.sit2a_switch)).isChecked());
            assertTrue(((Predicate<SettingsActivity>) t[1]).test(settings));
            assertEquals(t[2], TestSupport.snackbarText(settings));
        }
    }
}

/*
 * Builds the settings screen as a vertical list: each SettingsItemModel pairs an adapter row type
 * with a SettingsUtilities setting id, and SettingsItemAdapter renders the rows. The list is
 * assembled once in onCreate before the adapter is created, and its order is the order shown on
 * screen.
 */
package play.heartinz.qrcodescanner.MainActivities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import play.heartinz.qrcodescanner.MainAdapters.Settings.SettingsItemAdapter;
import play.heartinz.qrcodescanner.MainModels.Settings.SettingsItemModel;
import play.heartinz.qrcodescanner.MainUtilities.AppUtilities;
import play.heartinz.qrcodescanner.MainUtilities.SettingsUtilities;
import play.heartinz.qrcodescanner.MainUtilities.UserUtilities;
import play.heartinz.qrcodescanner.R;

public class SettingsActivity extends AppCompatActivity {

    private ImageView backBtn;
    private RecyclerView recyclerView;

    private SettingsItemAdapter itemAdapter;
    /**
     * Rows in display order; filled by loadSettings before the adapter is built from them.
     */
    private ArrayList<SettingsItemModel> itemModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtilities.setStatusBarColor(this, R.color.snowWhite);

        setContentView(R.layout.activity_settings);

        initViews();

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(SettingsActivity.this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);


        itemModels = new ArrayList<>();
        // Must fill itemModels before the adapter is created from the list.
        loadSettings();

        itemAdapter = new SettingsItemAdapter(SettingsActivity.this, itemModels);

        recyclerView.setAdapter(itemAdapter);


        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initViews() {
        backBtn = findViewById(R.id.settings_act_back);
        recyclerView = findViewById(R.id.settings_act_recycler);
    }

    /**
     * TYPE_1 rows hold the premium offer, startup page and the clear and reset entries; TYPE_2
     * rows hold vibrate, continuous scanning and the four auto settings, the same ones
     * ResultActivity checks before automatic actions on a scan.
     */
    private void loadSettings() {

        // Premium users get no premium row, so the list has ten rows instead of eleven.
        if (!UserUtilities.isPremium(SettingsActivity.this)) {
            itemModels.add(new SettingsItemModel(SettingsItemAdapter.SETTINGS_ADAPTER_TYPE_1, SettingsUtilities.GET_PREMIUM_REF_ID));
        }

        itemModels.add(new SettingsItemModel(SettingsItemAdapter.SETTINGS_ADAPTER_TYPE_1, SettingsUtilities.SET_STARTUP_PAGE_REF_ID));


        itemModels.add(new SettingsItemModel(SettingsItemAdapter.SETTINGS_ADAPTER_TYPE_2, SettingsUtilities.VIBRATE_REF_ID));
        itemModels.add(new SettingsItemModel(SettingsItemAdapter.SETTINGS_ADAPTER_TYPE_2, SettingsUtilities.CONTINUOUS_SCANNING_REF_ID));


        itemModels.add(new SettingsItemModel(SettingsItemAdapter.SETTINGS_ADAPTER_TYPE_2, SettingsUtilities.AUTO_BROWSER_REF_ID));
        itemModels.add(new SettingsItemModel(SettingsItemAdapter.SETTINGS_ADAPTER_TYPE_2, SettingsUtilities.AUTO_CALL_REF_ID));

        itemModels.add(new SettingsItemModel(SettingsItemAdapter.SETTINGS_ADAPTER_TYPE_2, SettingsUtilities.AUTO_EMAIL_REF_ID));
        itemModels.add(new SettingsItemModel(SettingsItemAdapter.SETTINGS_ADAPTER_TYPE_2, SettingsUtilities.AUTO_LOCATE_REF_ID));


        itemModels.add(new SettingsItemModel(SettingsItemAdapter.SETTINGS_ADAPTER_TYPE_1, SettingsUtilities.CLEAR_SCANNED_HISTORY_REF_ID));
        itemModels.add(new SettingsItemModel(SettingsItemAdapter.SETTINGS_ADAPTER_TYPE_1, SettingsUtilities.CLEAR_GENERATED_HISTORY_REF_ID));
        itemModels.add(new SettingsItemModel(SettingsItemAdapter.SETTINGS_ADAPTER_TYPE_1, SettingsUtilities.RESET_TO_DEFAULT_REF_ID));
    }

    /**
     * Starts the settings screen on top of the caller, which stays on the back stack.
     */
    public static void openSettingsAct(Activity activity) {

        activity.startActivity(new Intent(activity, SettingsActivity.class));
    }
}

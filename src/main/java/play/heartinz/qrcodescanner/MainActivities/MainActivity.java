package play.heartinz.qrcodescanner.MainActivities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationBarView;

import play.heartinz.qrcodescanner.MainFragments.GenerateFragment;
import play.heartinz.qrcodescanner.MainFragments.HistoryFragment;
import play.heartinz.qrcodescanner.MainFragments.ScannerFragment;
import play.heartinz.qrcodescanner.MainUtilities.AppUtilities;
import play.heartinz.qrcodescanner.MainUtilities.ResultUtilities;
import play.heartinz.qrcodescanner.MainUtilities.SettingsUtilities;
import play.heartinz.qrcodescanner.R;

/**
 * Launcher screen: one fragment container with the bottom bar (generate, empty slot, history) and
 * the scan button over its middle. The shown page sets fragmentIdentifier, the checked bar item
 * and the button icon in its own onResume.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * 451 history, 452 scanner, 453 generate; the same codes the start-up page setting stores.
     */
    public static int fragmentIdentifier;
    public static BottomNavigationView bnb;
    public static FloatingActionButton fab;

    Fragment fragment = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // AppUtilities.pickImage starts the picker from this activity, so the scanner page only
        // hears about the picked image through this call.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ScannerFragment.PICK_IMAGE_REQ_CODE) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtilities.setStatusBarColor(this, R.color.snowWhite);
        setContentView(R.layout.activity_main);

        // The static views must be set before any page resumes, as each page writes to them.
        initViews();

        AppUtilities.havePermission(this, Manifest.permission.CAMERA);

        switch (SettingsUtilities.getStartUpPage(this)) {
            case 451:
                loadFragment(HistoryFragment.newInstance());
                break;
            case 453:
                loadFragment(GenerateFragment.newInstance());
                break;
            default:
                loadFragment(ScannerFragment.newInstance());
                break;
        }

        bnb.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                int id = item.getItemId();
                if (id == R.id.main_bnb_generate) {
                    loadFragment(GenerateFragment.newInstance());
                } else if (id == R.id.main_bnb_history) {
                    loadFragment(HistoryFragment.newInstance());
                }
                return true;
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFragment(ScannerFragment.newInstance());
            }
        });

        // Text shared from another app is shown as a QR code and kept in generated history.
        Intent intent = getIntent();
        if (Intent.ACTION_SEND.equals(intent.getAction()) && "text/plain".equals(intent.getType())) {
            String text = intent.getStringExtra(Intent.EXTRA_TEXT);
            if (text != null) ResultActivity.openResultAct(this, text, "QR_CODE", ResultUtilities.FROM_SHARE);
        }
    }

    private void initViews() {
        bnb = findViewById(R.id.main_act_bnb);
        fab = findViewById(R.id.main_act_fab);
    }

    public void loadFragment(Fragment fragment) {
        this.fragment = fragment;
        // No back stack: back is handled in onBackPressed by the page identifier.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_act_fragment, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        // Generate and history go back to the scanner; back on the scanner leaves the app.
        if (fragmentIdentifier == 452) {
            super.onBackPressed();
        } else {
            loadFragment(ScannerFragment.newInstance());
        }
    }
}

/*
 * Hosts one input form for building a QR code or barcode, then passes the built string to the
 * result screen. The launching intent carries an integer reference id. onCreate reads that id, and
 * setLayout loads the matching fragment and title. The Done button runs verifyAndGenerate, which
 * checks the static QR_CODE string against rules for the chosen format before opening
 * ResultActivity. Nothing in this class sets QR_CODE to a non-empty value, so input must reach it
 * through that public static field. Non-premium users also get a banner ad.
 */
package play.heartinz.qrcodescanner.MainActivities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

import play.heartinz.qrcodescanner.MainFragments.GenerateFragments.Barcode.GenerateAztecFragment;
import play.heartinz.qrcodescanner.MainFragments.GenerateFragments.Barcode.GenerateCodabarFragment;
import play.heartinz.qrcodescanner.MainFragments.GenerateFragments.Barcode.GenerateCode128Fragment;
import play.heartinz.qrcodescanner.MainFragments.GenerateFragments.Barcode.GenerateCode39Fragment;
import play.heartinz.qrcodescanner.MainFragments.GenerateFragments.Barcode.GenerateCode93Fragment;
import play.heartinz.qrcodescanner.MainFragments.GenerateFragments.Barcode.GenerateDataMatrixFragment;
import play.heartinz.qrcodescanner.MainFragments.GenerateFragments.Barcode.GenerateEan13Fragment;
import play.heartinz.qrcodescanner.MainFragments.GenerateFragments.Barcode.GenerateEan8Fragment;
import play.heartinz.qrcodescanner.MainFragments.GenerateFragments.Barcode.GenerateItfFragment;
import play.heartinz.qrcodescanner.MainFragments.GenerateFragments.Barcode.GeneratePdf417Fragment;
import play.heartinz.qrcodescanner.MainFragments.GenerateFragments.Barcode.GenerateUpcaFragment;
import play.heartinz.qrcodescanner.MainFragments.GenerateFragments.Barcode.GenerateUpceFragment;
import play.heartinz.qrcodescanner.MainFragments.GenerateFragments.QrCode.GenerateClipboardFragment;
import play.heartinz.qrcodescanner.MainFragments.GenerateFragments.QrCode.GenerateEmailFragment;
import play.heartinz.qrcodescanner.MainFragments.GenerateFragments.QrCode.GenerateLocationFragment;
import play.heartinz.qrcodescanner.MainFragments.GenerateFragments.QrCode.GenerateMecardFragment;
import play.heartinz.qrcodescanner.MainFragments.GenerateFragments.QrCode.GenerateMmsFragment;
import play.heartinz.qrcodescanner.MainFragments.GenerateFragments.QrCode.GeneratePhoneFragment;
import play.heartinz.qrcodescanner.MainFragments.GenerateFragments.QrCode.GenerateSmsFragment;
import play.heartinz.qrcodescanner.MainFragments.GenerateFragments.QrCode.GenerateTextFragment;
import play.heartinz.qrcodescanner.MainFragments.GenerateFragments.QrCode.GenerateVcardFragment;
import play.heartinz.qrcodescanner.MainFragments.GenerateFragments.QrCode.GenerateWebsiteFragment;
import play.heartinz.qrcodescanner.MainFragments.GenerateFragments.QrCode.GenerateWifiFragment;
import play.heartinz.qrcodescanner.MainUtilities.AppUtilities;
import play.heartinz.qrcodescanner.MainUtilities.GenerateUtilities;
import play.heartinz.qrcodescanner.MainUtilities.ResultUtilities;
import play.heartinz.qrcodescanner.MainUtilities.UserUtilities;
import play.heartinz.qrcodescanner.R;

public class GenerateActivity extends AppCompatActivity {

    /**
     * Request code for the contact picker. onActivityResult forwards a result only when it carries
     * this code.
     */
    public static final int PICK_CONTACT_RC = 5124;
    /**
     * Used when the intent carries no extra; TEXT_REF_ID matches no case in setLayout, so it falls
     * to the default text generator.
     */
    private int REF_ID = AppUtilities.TEXT_REF_ID;
    /**
     * Static, so one value is shared by every instance and lasts as long as the process. setLayout
     * clears it each time the screen is built, so text left from an earlier form is not generated
     * for a new one.
     */
    public static String QR_CODE = "";
    /**
     * Stays null for the APP, BITCOIN and EVENT ids on first load. Every case that shows
     * contactsBtn also assigns a fragment, so a contact result is forwarded to a form that exists.
     */
    Fragment fragment = null;

    //views
    private ImageView closeBtn, contactsBtn, doneBtn;
    private TextView titleTxt;

    private AdView adView;
    private LinearLayout adLayout;


    /**
     * Intent extra key that openActivity writes and onCreate reads.
     */
    public static final String refIdKey = "generate_act_reference_id_key";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are dropped here. Only a successful pick with the contact
        // request code reaches the current fragment, which reads the contact data itself.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PICK_CONTACT_RC) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar colour is set before the layout is inflated.
        AppUtilities.setStatusBarColor(this, R.color.snowWhite);
        setContentView(R.layout.activity_generate);

        // Must run before setLayout, because setLayout writes to contactsBtn and titleTxt, which
        // stay null until they are looked up here.
        initViews();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // If extras exist but lack the key, the same text default is kept, so a bare intent
            // and one with unrelated extras behave alike.
            REF_ID = extras.getInt(refIdKey, AppUtilities.TEXT_REF_ID);
        }

        setLayout();

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        contactsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When havePermission returns false, this click launches no picker.
                if (AppUtilities.havePermission(GenerateActivity.this, Manifest.permission.READ_CONTACTS))
                    AppUtilities.pickContact(GenerateActivity.this, PICK_CONTACT_RC);
            }
        });

        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verifyAndGenerate();
            }
        });

        //ad
        if (UserUtilities.isPremium(this)) {
            // Premium users get the ad area hidden and no ad request is made at all.
            adLayout.setVisibility(View.GONE);
        } else {
            adLayout.setVisibility(View.VISIBLE);
            loadAd();
            // Tapping the layout that wraps the ad opens the premium screen.
            adLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PremiumActivity.openPremiumAct(GenerateActivity.this);
                }
            });
        }
    }

    private void initViews() {
        closeBtn = findViewById(R.id.generate_act_close);
        titleTxt = findViewById(R.id.generate_act_title);
        contactsBtn = findViewById(R.id.generate_act_contacts);
        doneBtn = findViewById(R.id.generate_act_done);
        adView = findViewById(R.id.generate_act_ad_view);
        adLayout = findViewById(R.id.generate_act_ad_layout);
    }

    /**
     * Swaps the form into the fragment container without adding to the back stack, so back does
     * not step through earlier forms. A null fragment leaves the container unchanged.
     */
    public void loadFragment(Fragment fragment) {
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // commit schedules the transaction, so the fragment is attached after this call
            // returns, not during it.
            fragmentManager.beginTransaction().replace(R.id.generate_act_fragment, fragment).commit();
        }
    }


    private void setLayout() {
        QR_CODE = "";
        // Hidden by default. Only the contact-based forms (vCard, MeCard, phone, SMS and MMS) turn
        // it back on below.
        contactsBtn.setVisibility(View.GONE);

        switch (REF_ID) {
            case AppUtilities.EMAIL_REF_ID:
                fragment = GenerateEmailFragment.newInstance();
                break;
            case AppUtilities.CONTACT_V_REF_ID:
                fragment = GenerateVcardFragment.newInstance();
                contactsBtn.setVisibility(View.VISIBLE);
                break;
            case AppUtilities.CONTACT_M_REF_ID:
                fragment = GenerateMecardFragment.newInstance();
                contactsBtn.setVisibility(View.VISIBLE);
                break;
            case AppUtilities.PHONE_REF_ID:
                fragment = GeneratePhoneFragment.newInstance();
                contactsBtn.setVisibility(View.VISIBLE);
                break;
            case AppUtilities.WEBSITE_REF_ID:
                fragment = GenerateWebsiteFragment.newInstance();
                break;
            case AppUtilities.SMS_REF_ID:
                fragment = GenerateSmsFragment.newInstance();
                contactsBtn.setVisibility(View.VISIBLE);
                break;
            case AppUtilities.WIFI_REF_ID:
                fragment = GenerateWifiFragment.newInstance();
                break;
            case AppUtilities.CLIPBOARD_REF_ID:
                fragment = GenerateClipboardFragment.newInstance();
                break;
            case AppUtilities.LOCATION_REF_ID:
                fragment = GenerateLocationFragment.newInstance();
                break;
            // APP, BITCOIN and EVENT assign nothing, so no form is loaded for them. The title is
            // still set from the id.
            case AppUtilities.APP_REF_ID:
                break;
            case AppUtilities.BITCOIN_REF_ID:
                break;
            case AppUtilities.MMS_REF_ID:
                fragment = GenerateMmsFragment.newInstance();
                contactsBtn.setVisibility(View.VISIBLE);
                break;
            case AppUtilities.EVENT_REF_ID:
                break;
            case AppUtilities.DATA_MATRIX_REF_ID:
                fragment = GenerateDataMatrixFragment.newInstance();
                break;
            case AppUtilities.AZTEC_REF_ID:
                fragment = GenerateAztecFragment.newInstance();
                break;
            case AppUtilities.PDF_417_REF_ID:
                fragment = GeneratePdf417Fragment.newInstance();
                break;
            case AppUtilities.EAN_13_REF_ID:
                fragment = GenerateEan13Fragment.newInstance();
                break;
            case AppUtilities.EAN_8_REF_ID:
                fragment = GenerateEan8Fragment.newInstance();
                break;
            case AppUtilities.UPC_E_REF_ID:
                fragment = GenerateUpceFragment.newInstance();
                break;
            case AppUtilities.UPC_A_REF_ID:
                fragment = GenerateUpcaFragment.newInstance();
                break;
            case AppUtilities.CODE_128_REF_ID:
                fragment = GenerateCode128Fragment.newInstance();
                break;
            case AppUtilities.CODE_93_REF_ID:
                fragment = GenerateCode93Fragment.newInstance();
                break;
            case AppUtilities.CODE_39_REF_ID:
                fragment = GenerateCode39Fragment.newInstance();
                break;
            case AppUtilities.CODABAR_REF_ID:
                fragment = GenerateCodabarFragment.newInstance();
                break;
            case AppUtilities.ITF_REF_ID:
                fragment = GenerateItfFragment.newInstance();
                break;
            default:
                fragment = GenerateTextFragment.newInstance();
                break;
        }
        // The title comes from the same id, so it always names the chosen type, even when no
        // fragment was loaded.
        titleTxt.setText(AppUtilities.getTitle(this, REF_ID));
        loadFragment(fragment);
    }

    private void verifyAndGenerate() {
        // Emptiness is checked first and applies to every type. Format rules below run only on
        // non-empty input.
        if (QR_CODE.isEmpty()) {
            AppUtilities.showSnackBar(this, getString(R.string.cannot_generate_qr_for_empty_values), AppUtilities.SNACK_WARNING);
        } else {
            switch (REF_ID) {
                case AppUtilities.DATA_MATRIX_REF_ID:
                case AppUtilities.AZTEC_REF_ID:
                case AppUtilities.CODE_128_REF_ID:
                    // The whole string must use only letters, digits, space and the punctuation
                    // listed in the class. For example, "Hello World!" passes, while "café" fails
                    // on é and any text with a newline or tab fails.
                    if (!QR_CODE.matches("[a-zA-Z0-9-\" !#$%&'()+*,./:;<=>?@\\[\\]\\\\^_`{|}~]+")) {
                        AppUtilities.showSnackBar(this, getString(R.string.text_should_not_contain_any_special_charcters), AppUtilities.SNACK_WARNING);
                        return;
                    }
                    break;
                case AppUtilities.EAN_13_REF_ID:
                    // Only a lower bound is checked. Eleven characters are rejected, while twelve
                    // or more pass this step.
                    if (QR_CODE.length() < 12) {
                        AppUtilities.showSnackBar(this, getString(R.string.requires_12_digits), AppUtilities.SNACK_WARNING);
                        return;
                    }
                    break;
                case AppUtilities.EAN_8_REF_ID:
                    // Same lower-bound check with 7. For example, "1234567" passes and "123456" is
                    // rejected.
                    if (QR_CODE.length() < 7) {
                        AppUtilities.showSnackBar(this, getString(R.string.requires_7_digits), AppUtilities.SNACK_WARNING);
                        return;
                    }
                    break;
                case AppUtilities.UPC_E_REF_ID:
                    // Length is checked first, so a short string gets the length message even if
                    // it also starts with a number system other than 0 or 1.
                    if (QR_CODE.length() < 7) {
                        AppUtilities.showSnackBar(this, getString(R.string.requires_7_digits), AppUtilities.SNACK_WARNING);
                        return;
                    } else if (!QR_CODE.matches("[0-1][0-9]+")) {
                        AppUtilities.showSnackBar(this, getString(R.string.upce_barcode_supports_only_0_and_1), AppUtilities.SNACK_WARNING);
                        return;
                    }
                    break;
                case AppUtilities.UPC_A_REF_ID:
                    // Lower bound only. Ten characters are rejected, and eleven or more pass this
                    // step.
                    if (QR_CODE.length() < 11) {
                        AppUtilities.showSnackBar(this, getString(R.string.requires_11_digits), AppUtilities.SNACK_WARNING);
                        return;
                    }
                    break;
                case AppUtilities.CODE_93_REF_ID:
                case AppUtilities.CODE_39_REF_ID:
                    // Allows only uppercase letters, digits, space and a few symbols such as . $ /
                    // + %. For example, "ABC 123" passes, while "abc" fails because lowercase
                    // letters are not in the set.
                    if (!QR_CODE.matches("[A-Z0-9-.$/+% ]+")) {
                        AppUtilities.showSnackBar(this, getString(R.string.text_should_not_contain_any_small_characters_or_special_characters), AppUtilities.SNACK_WARNING);
                        return;
                    }
                    break;
                case AppUtilities.CODABAR_REF_ID:
                    // Digits only. For example, "1234" passes and "12A4" fails.
                    if (!QR_CODE.matches("[0-9]+")) {
                        AppUtilities.showSnackBar(this, getString(R.string.text_should_contain_only_digits), AppUtilities.SNACK_WARNING);
                        return;
                    }
                    break;
                case AppUtilities.ITF_REF_ID:
                    // Only the length's parity is checked here, not whether the characters are
                    // digits. For example, "1234" passes (4 % 2 == 0) and "123" fails.
                    if (QR_CODE.length() % 2 != 0) {
                        AppUtilities.showSnackBar(this, getString(R.string.text_should_contain_even_number_of_digits), AppUtilities.SNACK_WARNING);
                        return;
                    }
                    break;
            }
            // Ids with no case above, such as the QR types, skip the format checks and go straight
            // to the result screen. The barcode format is looked up from the same id.
            ResultActivity.openResultAct(this, QR_CODE,
                    GenerateUtilities.getFormat(REF_ID),
                    ResultUtilities.FROM_GENERATE);
        }
    }


    //ad work
    private void loadAd() {
        // The ads SDK is initialized before the first request from this screen.
        MobileAds.initialize(this);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The listener is set after the request starts and only writes log lines. No callback
        // changes the layout, so a failed load leaves the ad area visible but empty.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
                super.onAdClosed();
                Log.e("check", "onAdClosed");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.
                super.onAdFailedToLoad(adError);
                Log.e("check", "onAdFailedToLoad");
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                super.onAdOpened();
                Log.e("check", "onAdOpened");
            }

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                super.onAdLoaded();
                Log.e("check", "onAdLoaded");
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
                super.onAdClicked();
                Log.e("check", "onAdClicked");
            }

            @Override
            public void onAdImpression() {
                // Code to be executed when an impression is recorded
                // for an ad.
                super.onAdImpression();
                Log.e("check", "onAdImpression");
            }
        });
    }


    /**
     * Entry point for other screens. The id passed here picks the form through the refIdKey extra.
     */
    public static void openActivity(Activity activity, int ref_id) {
        Intent intent = new Intent(activity, GenerateActivity.class);
        intent.putExtra(refIdKey, ref_id);
        activity.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // loadFragment adds nothing to the back stack, so with only its transactions the count is
        // 0 and the default back handling runs. The activity is finished directly only when
        // exactly one entry exists.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }
}

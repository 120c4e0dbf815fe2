/*
 * Shows one scanned, generated or shared code and the actions that fit it. onCreate reads the
 * text, barcode format and source from the launching intent, then derives a content kind (REF_ID)
 * from text and format through ResultUtilities.determineRefId. That kind drives everything after
 * it: the header title, icon and colour, the single primary action, and the option rows in the
 * bottom sheet. Both action lists report taps to onClickedOptions, which dispatches to
 * AppUtilities helpers using the shared fields string, REF_ID and bitmap. onCreate also records
 * the result in history, may run automatic actions for scans, and shows a banner ad unless the
 * user is premium.
 */
package play.heartinz.qrcodescanner.MainActivities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import it.auron.library.wifi.WifiCard;
import it.auron.library.wifi.WifiCardParser;

import java.util.ArrayList;

import play.heartinz.qrcodescanner.MainAdapters.Result.ResultOptionsItemAdapter;
import play.heartinz.qrcodescanner.MainAdapters.Result.ResultPrimaryFunctionAdapter;
import play.heartinz.qrcodescanner.MainInterfaces.Result.ResultOptionsInterface;
import play.heartinz.qrcodescanner.MainModels.Result.ResultOptionsItemModel;
import play.heartinz.qrcodescanner.MainUtilities.AppUtilities;
import play.heartinz.qrcodescanner.MainUtilities.HistoryUtilities;
import play.heartinz.qrcodescanner.MainUtilities.ResultUtilities;
import play.heartinz.qrcodescanner.MainUtilities.SettingsUtilities;
import play.heartinz.qrcodescanner.MainUtilities.UserUtilities;
import play.heartinz.qrcodescanner.R;

/**
 * Implements ResultOptionsInterface because both option adapters receive this activity as their
 * listener, so taps in the primary list and in the bottom sheet all arrive at onClickedOptions.
 */
public class ResultActivity extends AppCompatActivity implements ResultOptionsInterface {

    private ImageView backBtn;

    private TextView titleTxt, formatTxt;

    private ImageView iconImg;

    private ImageView resultImg;

    private TextView resultTxt;

    private RecyclerView primaryRecycler;
    private ResultPrimaryFunctionAdapter primaryAdapter;
    /**
     * The single action shown above the bottom sheet, chosen from REF_ID by loadPrimaryFunction
     * and handed to the primary adapter.
     */
    private ResultOptionsItemModel primaryModel;

    private ResultOptionsItemAdapter resultOptionsItemAdapter;
    /**
     * Bottom sheet rows in display order, filled once by loadResultOptionsMenuItems before its
     * adapter is built.
     */
    private ArrayList<ResultOptionsItemModel> resultOptionsItemModels;

    private BottomSheetBehavior bottomSheetBehavior;

    private AdView adView;
    private LinearLayout adLayout;


    /**
     * Intent extra keys written by openResultAct and read back in onCreate; launching through
     * openResultAct keeps the keys and value types matched.
     */
    public static final String string_key = "result_act_qr_code_key";
    public static final String format_key = "result_act_format_key";
    public static final String from_key = "result_act_from_key";


    /**
     * Source of the result, one of the ResultUtilities FROM_ constants; it picks the history list
     * for the entry and whether automatic actions run.
     */
    private int FROM;
    /**
     * Raw text of the code: the payload every action works on and the text that loadQrCode encodes
     * again into the image.
     */
    private String string;
    /**
     * Barcode format name as text, for example QR_CODE; it is shown in the header and mapped to a
     * ZXing format for rendering.
     */
    private String format;
    /**
     * Rendered code image, assigned only when encoding succeeds; the share-as-image, save and
     * print options pass this field on as it is.
     */
    Bitmap bitmap = null;


    /**
     * Content kind derived from string and format, one of the AppUtilities _REF_ID constants;
     * every switch on content kind in this class keys on it.
     */
    private int REF_ID;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtilities.setStatusBarColor(this, R.color.snowWhite);


        setContentView(R.layout.activity_result);

        initViews();


        Bundle extras = getIntent().getExtras();

        if (extras != null) {

            // Each key has its own default when its extra is absent: empty text, QR_CODE format
            // and FROM_GENERATE as source.
            string = extras.getString(string_key, "");

            format = extras.getString(format_key, "QR_CODE");

            FROM = extras.getInt(from_key, ResultUtilities.FROM_GENERATE);
        }

        // Must run before the setup calls below, since the header, the primary action and the
        // sheet options all read REF_ID.
        REF_ID = ResultUtilities.determineRefId(string, format);


        // Header, image and text come first; the primary action and the bottom sheet follow, and
        // both build their lists from REF_ID.
        setUpResult();


        setUpPrimaryFunction();


        setUpResultsOptionsBottomSheet();


        // Routing the toolbar back button through onBackPressed means an expanded sheet collapses
        // first instead of the screen closing at once.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        // onCreate already runs on the main thread, so the runnable runs at once. The source code
        // is stored with the history entry. A FROM other than FROM_GENERATE, FROM_SCAN or
        // FROM_SHARE adds nothing to history.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (FROM) {

                    case ResultUtilities.FROM_GENERATE:

                        HistoryUtilities.addToHistory(ResultActivity.this, string, format, ResultUtilities.FROM_GENERATE);
                        break;

                    case ResultUtilities.FROM_SCAN:

                        // only this source triggers the automatic actions
                        HistoryUtilities.addToHistory(ResultActivity.this, string, format, ResultUtilities.FROM_SCAN);
                        // Runs after the history write, so the entry is stored even when an
                        // automatic action opens another app or screen.
                        runAutoFunctions();
                        break;

                    case ResultUtilities.FROM_SHARE:

                        HistoryUtilities.addToHistory(ResultActivity.this, string, format, ResultUtilities.FROM_SHARE);
                        break;
                }
            }
        });


        // Premium users get neither the ad area nor an ad request; otherwise the area is shown, a
        // banner is requested, and tapping the area opens the premium screen.
        if (UserUtilities.isPremium(this)) {
            adLayout.setVisibility(View.GONE);
        } else {
            adLayout.setVisibility(View.VISIBLE);
            loadAd();

            adLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PremiumActivity.openPremiumAct(ResultActivity.this);
                }
            });
        }

    }

    /**
     * Looks up the views used outside the bottom sheet; it must run after setContentView, or every
     * lookup returns null.
     */
    private void initViews() {
        backBtn = findViewById(R.id.result_act_back);

        titleTxt = findViewById(R.id.result_act_title);
        formatTxt = findViewById(R.id.result_act_format);

        iconImg = findViewById(R.id.result_act_icon);

        resultImg = findViewById(R.id.result_act_qr_img);

        resultTxt = findViewById(R.id.result_act_qr_txt);

        primaryRecycler = findViewById(R.id.result_act_primary_function_recycler);

        adView = findViewById(R.id.result_act_ad_view);
        adLayout = findViewById(R.id.result_act_ad_layout);
    }

    /**
     * The title text, icon drawable and icon background all come from REF_ID, with AppUtilities
     * returning resource ids that ContextCompat resolves; the code image is then rendered and the
     * raw text shown, and tapping the text copies it to the clipboard.
     */
    private void setUpResult() {
        titleTxt.setText(AppUtilities.getTitle(this, REF_ID));
        formatTxt.setText(format);

        iconImg.setImageDrawable(ContextCompat.getDrawable(this, AppUtilities.getIcon(REF_ID)));
        iconImg.setBackgroundColor(ContextCompat.getColor(this, AppUtilities.getBg(REF_ID)));


        loadQrCode();


        resultTxt.setText(string);
        resultTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                AppUtilities.copyText(ResultActivity.this, string, "Scan result copied to clipboard");
            }
        });
    }

    /**
     * The primary action lives in its own vertical RecyclerView; loadPrimaryFunction must run
     * before the adapter is created because the adapter is built from primaryModel.
     */
    private void setUpPrimaryFunction() {

        primaryRecycler.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(ResultActivity.this, LinearLayoutManager.VERTICAL, false);
        primaryRecycler.setLayoutManager(layoutManager);


        loadPrimaryFunction();

        primaryAdapter = new ResultPrimaryFunctionAdapter(ResultActivity.this, primaryModel, this);

        primaryRecycler.setAdapter(primaryAdapter);
    }

    /**
     * Maps the content kind to one action id: a phone result gets CALL_REF_ID, a website
     * OPEN_IN_BROWSER_REF_ID, a Wi-Fi result COPY_NETWORK_PASSWORD_REF_ID, and any kind without a
     * case falls back to copying the text.
     */
    private void loadPrimaryFunction() {
        switch (REF_ID) {

            case AppUtilities.EMAIL_REF_ID:
                primaryModel = new ResultOptionsItemModel(ResultUtilities.SEND_MAIL_REF_ID);
                break;

            // Both contact encodings share the add-to-contacts action.
            case AppUtilities.CONTACT_V_REF_ID:
            case AppUtilities.CONTACT_M_REF_ID:
                primaryModel = new ResultOptionsItemModel(ResultUtilities.ADD_TO_CONTACTS_REF_ID);
                break;

            case AppUtilities.PHONE_REF_ID:
                primaryModel = new ResultOptionsItemModel(ResultUtilities.CALL_REF_ID);
                break;

            case AppUtilities.WEBSITE_REF_ID:
                primaryModel = new ResultOptionsItemModel(ResultUtilities.OPEN_IN_BROWSER_REF_ID);
                break;

            // SMS and MMS results share the send-SMS action.
            case AppUtilities.SMS_REF_ID:
            case AppUtilities.MMS_REF_ID:
                primaryModel = new ResultOptionsItemModel(ResultUtilities.SEND_SMS_REF_ID);
                break;

            case AppUtilities.WIFI_REF_ID:
                primaryModel = new ResultOptionsItemModel(ResultUtilities.COPY_NETWORK_PASSWORD_REF_ID);
                break;

            case AppUtilities.LOCATION_REF_ID:
                primaryModel = new ResultOptionsItemModel(ResultUtilities.SHOW_LOCATION_REF_ID);
                break;

            case AppUtilities.APP_REF_ID:
                primaryModel = new ResultOptionsItemModel(ResultUtilities.OPEN_APP_REF_ID);
                break;

            case AppUtilities.UPI_REF_ID:
                primaryModel = new ResultOptionsItemModel(ResultUtilities.PAY_REF_ID);
                break;

            default:
                primaryModel = new ResultOptionsItemModel(ResultUtilities.COPY_TO_CLIPBOARD_REF_ID);
                break;
        }
    }

    /**
     * Builds the option list, attaches BottomSheetBehavior to the sheet layout and keeps the arrow
     * in step with the sheet: rotation 0 when collapsed, 180 when expanded.
     */
    private void setUpResultsOptionsBottomSheet() {

        // The sheet views are looked up here rather than in initViews, so this call has to come
        // before any use of them below.
        initResultsBsViews();

        resultOptionsRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        resultOptionsRecyclerView.setLayoutManager(layoutManager);


        resultOptionsItemModels = new ArrayList<>();
        loadResultOptionsMenuItems();
        resultOptionsItemAdapter = new ResultOptionsItemAdapter(this, resultOptionsItemModels, this);

        resultOptionsRecyclerView.setAdapter(resultOptionsItemAdapter);


        // BottomSheetBehavior.from throws unless resultsOptionsLayout sits in a CoordinatorLayout
        // with a bottom sheet behaviour set in the layout.
        bottomSheetBehavior = BottomSheetBehavior.from(resultsOptionsLayout);
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {

                // Intermediate states such as dragging or settling leave the arrow as it is; the
                // two resting states rotate it.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    animate(resultOptionsArrowBtn, 0);
                } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    animate(resultOptionsArrowBtn, 180);
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });


        resultOptionsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any state other than collapsed, including one mid-drag, counts as open, so a tap
                // then collapses the sheet.
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });
    }

    /**
     * The order of the add calls is the display order: copy first, then the kind's own actions,
     * then search, share as text, share as image, save and print for every kind. A phone result,
     * for example, gets copy, call, SMS, add contact, search, share text, share image, save and
     * print: nine rows.
     */
    private void loadResultOptionsMenuItems() {


        resultOptionsItemModels.add(new ResultOptionsItemModel(ResultUtilities.COPY_TO_CLIPBOARD_REF_ID));

        switch (REF_ID) {
            case AppUtilities.EMAIL_REF_ID:

                resultOptionsItemModels.add(new ResultOptionsItemModel(ResultUtilities.SEND_MAIL_REF_ID));
                break;

            case AppUtilities.CONTACT_V_REF_ID:
            case AppUtilities.CONTACT_M_REF_ID:

                resultOptionsItemModels.add(new ResultOptionsItemModel(ResultUtilities.ADD_TO_CONTACTS_REF_ID));
                resultOptionsItemModels.add(new ResultOptionsItemModel(ResultUtilities.CALL_REF_ID));
                resultOptionsItemModels.add(new ResultOptionsItemModel(ResultUtilities.SEND_SMS_REF_ID));
                break;

            case AppUtilities.PHONE_REF_ID:

                resultOptionsItemModels.add(new ResultOptionsItemModel(ResultUtilities.CALL_REF_ID));
                resultOptionsItemModels.add(new ResultOptionsItemModel(ResultUtilities.SEND_SMS_REF_ID));
                resultOptionsItemModels.add(new ResultOptionsItemModel(ResultUtilities.ADD_TO_CONTACTS_REF_ID));
                break;

            case AppUtilities.WEBSITE_REF_ID:
                resultOptionsItemModels.add(new ResultOptionsItemModel(ResultUtilities.OPEN_IN_BROWSER_REF_ID));
                break;

            case AppUtilities.SMS_REF_ID:
            case AppUtilities.MMS_REF_ID:
                resultOptionsItemModels.add(new ResultOptionsItemModel(ResultUtilities.SEND_SMS_REF_ID));
                resultOptionsItemModels.add(new ResultOptionsItemModel(ResultUtilities.CALL_REF_ID));
                resultOptionsItemModels.add(new ResultOptionsItemModel(ResultUtilities.ADD_TO_CONTACTS_REF_ID));
                break;

            case AppUtilities.WIFI_REF_ID:
                // The parsed card is used here to read the network's security type.
                WifiCard card = WifiCardParser.parse(string);

                // password copy only for secured networks
                if (card.getType().contains("WEP") || card.getType().contains("WPA")) {
                    resultOptionsItemModels.add(new ResultOptionsItemModel(ResultUtilities.COPY_NETWORK_PASSWORD_REF_ID));
                }
                // Network name copy is added for secured and open networks alike, so an open
                // network gets this as its only Wi-Fi row.
                resultOptionsItemModels.add(new ResultOptionsItemModel(ResultUtilities.COPY_NETWORK_NAME_REF_ID));
                break;

            case AppUtilities.LOCATION_REF_ID:
                resultOptionsItemModels.add(new ResultOptionsItemModel(ResultUtilities.SHOW_LOCATION_REF_ID));
                resultOptionsItemModels.add(new ResultOptionsItemModel(ResultUtilities.SHOW_DIRECTION_REF_ID));
                break;

            case AppUtilities.APP_REF_ID:
                resultOptionsItemModels.add(new ResultOptionsItemModel(ResultUtilities.OPEN_APP_REF_ID));
                resultOptionsItemModels.add(new ResultOptionsItemModel(ResultUtilities.OPEN_IN_MARKET_REF_ID));
                break;

            case AppUtilities.UPI_REF_ID:
                resultOptionsItemModels.add(new ResultOptionsItemModel(ResultUtilities.PAY_REF_ID));
                break;

            // Kinds without a case get only the shared rows: copy, search, share text, share
            // image, save and print, six in all.
            default:
                break;
        }


        resultOptionsItemModels.add(new ResultOptionsItemModel(ResultUtilities.SEARCH_ON_WEB_REF_ID));

        resultOptionsItemModels.add(new ResultOptionsItemModel(ResultUtilities.SHARE_AS_TEXT_REF_ID));

        resultOptionsItemModels.add(new ResultOptionsItemModel(ResultUtilities.SHARE_AS_IMAGE_REF_ID));
        resultOptionsItemModels.add(new ResultOptionsItemModel(ResultUtilities.SAVE_AS_IMAGE_REF_ID));
        resultOptionsItemModels.add(new ResultOptionsItemModel(ResultUtilities.PRINT_REF_ID));

    }

    /**
     * Bottom sheet views, assigned by initResultsBsViews; they stay null until
     * setUpResultsOptionsBottomSheet has run.
     */
    RelativeLayout resultOptionsBtn;
    /**
     * Arrow inside the sheet button that animate fades and turns to show whether the sheet is
     * open.
     */
    private ImageView resultOptionsArrowBtn;

    private LinearLayout resultsOptionsLayout;

    private RecyclerView resultOptionsRecyclerView;

    private void initResultsBsViews() {

        resultOptionsBtn = findViewById(R.id.qrob_btn);
        resultOptionsArrowBtn = findViewById(R.id.qrob_arrow);

        resultsOptionsLayout = findViewById(R.id.qrob_layout);

        resultOptionsRecyclerView = findViewById(R.id.qrob_recycler);
    }


    /**
     * Encodes string with ZXing into a 500 by 500 bit matrix in the format mapped from the format
     * name, then turns the matrix into a bitmap with BarcodeEncoder and shows it.
     */
    private void loadQrCode() {
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        try {
            BitMatrix bitMatrix = multiFormatWriter.encode(string, ResultUtilities.getBarCodeFormat(format), 500, 500);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();

            bitmap = barcodeEncoder.createBitmap(bitMatrix);

            resultImg.setImageBitmap(bitmap);
        } catch (WriterException e) {
            // A WriterException only prints its trace: the image view stays empty and bitmap keeps
            // its previous value, null on first load.
            e.printStackTrace();
        }
    }


    /**
     * Called for scans only; each listed kind acts when its own setting is on, and any other kind
     * does nothing. Phone numbers also pass REF_ID to makeCall, as the options menu does.
     */
    private void runAutoFunctions() {

        switch (REF_ID) {

            case AppUtilities.EMAIL_REF_ID:

                if (SettingsUtilities.getAutoMail(ResultActivity.this)) {

                    AppUtilities.sendMail(ResultActivity.this, string);
                }
                break;

            case AppUtilities.PHONE_REF_ID:

                if (SettingsUtilities.getAutoCall(ResultActivity.this)) {

                    AppUtilities.makeCall(ResultActivity.this, string, REF_ID);
                }
                break;

            case AppUtilities.WEBSITE_REF_ID:

                if (SettingsUtilities.getAutoBrowser(ResultActivity.this)) {

                    AppUtilities.openInCustomTab(ResultActivity.this, string);
                }
                break;

            case AppUtilities.LOCATION_REF_ID:

                if (SettingsUtilities.getAutoLocate(ResultActivity.this)) {

                    AppUtilities.showLocation(ResultActivity.this, string);
                }
                break;
        }
    }

    /**
     * Fades the arrow out over 100 ms, then starts a 100 ms fade-in, and applies full alpha and
     * the target rotation when the fade-in ends. The angle is absolute, so calls with 0 and 180
     * give the same end state whatever the arrow showed before.
     */
    private void animate(ImageView view, float rotateTo) {

        Animation startAnim = new AlphaAnimation(1f, 0f);
        Animation endAnim = new AlphaAnimation(0f, 1f);

        startAnim.setDuration(100);
        endAnim.setDuration(100);

        view.startAnimation(startAnim);

        // The listener is attached after startAnimation but still receives onAnimationEnd, since
        // the animation only runs on later frames of the main thread.
        startAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                view.setAlpha(0f);
                view.startAnimation(endAnim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        endAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                view.setAlpha(1f);
                view.setRotation(rotateTo);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Back first collapses an expanded sheet; any other state, including a half-dragged one,
     * closes the screen as usual.
     */
    @Override
    public void onBackPressed() {

        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Receives action ids from both the primary adapter and the sheet adapter and acts on the
     * shared string; an id without a case does nothing. The contact, call and SMS helpers also get
     * REF_ID, because those ids are offered for phone, SMS and contact results alike.
     */
    @Override
    public void onClickedOptions(int menu_id) {

        switch (menu_id) {

            case ResultUtilities.COPY_TO_CLIPBOARD_REF_ID:

                AppUtilities.copyText(ResultActivity.this, string, getString(R.string.result_copied_to_clipboard));
                break;

            case ResultUtilities.ADD_TO_CONTACTS_REF_ID:

                AppUtilities.addContact(ResultActivity.this, string, REF_ID);
                break;

            case ResultUtilities.CALL_REF_ID:

                AppUtilities.makeCall(ResultActivity.this, string, REF_ID);
                break;

            case ResultUtilities.SEND_MAIL_REF_ID:

                AppUtilities.sendMail(ResultActivity.this, string);
                break;

            case ResultUtilities.SEND_SMS_REF_ID:

                AppUtilities.sendSms(ResultActivity.this, string, REF_ID);
                break;

            case ResultUtilities.CONNECT_TO_WIFI_REF_ID:

                AppUtilities.connectToWifi(ResultActivity.this, string);
                break;

            case ResultUtilities.SEARCH_ON_WEB_REF_ID:

                AppUtilities.searchGoogle(ResultActivity.this, string);
                break;


            case ResultUtilities.COPY_NETWORK_NAME_REF_ID:

                // The Wi-Fi payload is parsed again on each tap; no parsed card is kept between
                // taps.
                AppUtilities.copyText(ResultActivity.this, WifiCardParser.parse(string).getSid(), getString(R.string.network_name_has_been_copied_to_clipboard));
                break;

            case ResultUtilities.COPY_NETWORK_PASSWORD_REF_ID:

                AppUtilities.copyText(ResultActivity.this, WifiCardParser.parse(string).getPassword(), getString(R.string.network_password_has_been_copied_to_clipboard));
                break;


            case ResultUtilities.SHARE_AS_IMAGE_REF_ID:

                // Share as image, save and print use the bitmap rendered in loadQrCode rather than
                // a fresh encoding.
                AppUtilities.shareImage(ResultActivity.this, string, bitmap);
                break;

            case ResultUtilities.SHARE_AS_TEXT_REF_ID:

                AppUtilities.shareText(ResultActivity.this, string);
                break;

            case ResultUtilities.SAVE_AS_IMAGE_REF_ID:

                AppUtilities.saveBitmap(ResultActivity.this, bitmap);
                break;


            case ResultUtilities.SHOW_LOCATION_REF_ID:

                AppUtilities.showLocation(ResultActivity.this, string);
                break;

            case ResultUtilities.SHOW_DIRECTION_REF_ID:

                AppUtilities.showDirection(ResultActivity.this, string);
                break;

            case ResultUtilities.OPEN_IN_BROWSER_REF_ID:

                AppUtilities.openInCustomTab(ResultActivity.this, string);
                break;

            case ResultUtilities.PRINT_REF_ID:

                AppUtilities.printBitmap(ResultActivity.this, bitmap);
                break;

            case ResultUtilities.PAY_REF_ID:

                AppUtilities.showPaymentApps(ResultActivity.this, string);

                break;

            case ResultUtilities.OPEN_APP_REF_ID:

                // An app that is not installed opens in the store instead.
                Intent launch = getPackageManager().getLaunchIntentForPackage(Uri.parse(string).getQueryParameter("id"));
                // The package name is the id query parameter of the result; for example a link
                // ending in ?id=com.example.app gives com.example.app, which is launched if
                // installed.
                startActivity(launch != null ? launch : new Intent(Intent.ACTION_VIEW, Uri.parse(string)));
                break;

            case ResultUtilities.OPEN_IN_MARKET_REF_ID:

                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(string)));
                break;
        }
    }

    private String getNetworkData(final int network_data) {
        String data = string, ssid = "", password = "";

        data = data.replace("WIFI:", "");

        String type = data.substring(data.indexOf("T:"), data.indexOf(";"));
        type = type.replace("T:", "");
        data = data.replace("T:" + type + ";", "");

        if (data.startsWith("S:")) {

            ssid = data.substring(data.indexOf("S:"), data.indexOf(";"));
            ssid = ssid.replace("S:", "");

            data = data.replace("S:" + ssid + ";", "");

            password = data.substring(data.indexOf("P:"), data.indexOf(";"));
            password = password.replace("P:", "");

        } else if (data.startsWith("P:")) {

            password = data.substring(data.indexOf("P:"), data.indexOf(";"));
            password = password.replace("P:", "");

            data = data.replace("P:" + password + ";", "");

            ssid = data.substring(data.indexOf("S:"), data.indexOf(";"));
            ssid = ssid.replace("S:", "");
        }

        switch (network_data) {

            case 1:
                return ssid;

            case 2:
                return password;

            default:
                return "Null";
        }
    }

    /**
     * Initializes the Mobile Ads SDK, requests a banner for adView and registers a listener that
     * logs each ad event under the tag check.
     */
    private void loadAd() {
        MobileAds.initialize(this);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();

                Log.e("check", "onAdClosed");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);

                Log.e("check", "onAdFailedToLoad");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();

                Log.e("check", "onAdOpened");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                Log.e("check", "onAdLoaded");
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();

                Log.e("check", "onAdClicked");
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();

                Log.e("check", "onAdImpression");
            }
        });
    }

    /**
     * from is stored with the history entry, and FROM_SCAN also triggers the automatic actions.
     */
    public static void openResultAct(Activity activity, String string, String format, int from) {

        Intent intent = new Intent(activity, ResultActivity.class);

        intent.putExtra(string_key, string);
        intent.putExtra(format_key, format);

        intent.putExtra(from_key, from);

        // The caller stays on the back stack beneath the result screen, so back returns to it.
        activity.startActivity(intent);
    }

}

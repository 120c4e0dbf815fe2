/*
 * Runs the live camera scanner for the scanner page and also scans images picked from the gallery.
 * The scanner view is built in code and added to a frame from the layout. onResume registers this
 * fragment as the result handler and starts the camera, and onPause stops it, so the camera is
 * open only while the fragment is resumed. Depending on the continuous-scanning setting, a decoded
 * code either goes to history with a snackbar while the preview resumes, or opens the result
 * screen. The flash flag lives in mFlash and is re-applied each time the camera starts, and
 * resuming also writes page code 452 to MainActivity's shared fields.
 */
package play.heartinz.qrcodescanner.MainFragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.zxing.Result;

import java.io.IOException;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import play.heartinz.qrcodescanner.MainActivities.MainActivity;
import play.heartinz.qrcodescanner.MainActivities.ResultActivity;
import play.heartinz.qrcodescanner.MainActivities.SettingsActivity;
import play.heartinz.qrcodescanner.MainUtilities.AppUtilities;
import play.heartinz.qrcodescanner.MainUtilities.HistoryUtilities;
import play.heartinz.qrcodescanner.MainUtilities.ResultUtilities;
import play.heartinz.qrcodescanner.MainUtilities.SettingsUtilities;
import play.heartinz.qrcodescanner.R;

public class ScannerFragment extends Fragment implements ZXingScannerView.ResultHandler {

    private static final String FLASH_STATE = "FLASH_STATE";
    /**
     * The same code is passed to the image picker below, and onActivityResult only handles results
     * that carry it.
     */
    public static final int PICK_IMAGE_REQ_CODE = 191;

    private ZXingScannerView mScannerView;
    /**
     * Current flash state: it starts false, flips on each flash tap and is applied again on every
     * camera start.
     */
    private boolean mFlash;
    private Activity activity;

    public static ScannerFragment newInstance() {
        return new ScannerFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results for other request codes are ignored.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == PICK_IMAGE_REQ_CODE){
            // The picked image's URI is loaded as a full bitmap through the content resolver; a
            // load failure throws IOException, which is handled below with the same error
            // snackbar.
            Uri selectedUri = data.getData();
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), selectedUri);
                // the picked file may not decode to an image
                if (bitmap != null) AppUtilities.readImage(activity, bitmap);
                else AppUtilities.showSnackBar(activity, getString(R.string.couldnt_scan_this_image), AppUtilities.SNACK_ERROR);
            } catch (IOException e) {
                e.printStackTrace();
                AppUtilities.showSnackBar(activity, getString(R.string.couldnt_scan_this_image), AppUtilities.SNACK_ERROR);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scanner, container, false);
    }

    ViewGroup contentFrame;
    ImageView flashBtn, galleryBtn, settingsBtn;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initViews(view);
        // Must run after initViews, because the scanner view is added into contentFrame, which
        // initViews looks up.
        loadScannerView();
        flashBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFlashClicked();
            }
        });

        settingsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsActivity.openSettingsAct(activity);
            }
        });

        galleryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGalleryClicked();
            }
        });

    }

    private void initViews(View view){
        contentFrame = view.findViewById(R.id.scan_frag_scaner_view);
        flashBtn = view.findViewById(R.id.scan_frag_flash_btn);
        galleryBtn = view.findViewById(R.id.scan_frag_gallery_btn);
        settingsBtn = view.findViewById(R.id.scan_frag_settings_btn);
    }

    private void loadScannerView(){
        // The scanner view is created here rather than in the layout, styled with a white square
        // frame and no laser line, then added as a child of the frame.
        mScannerView = new ZXingScannerView(activity);

        mScannerView.setSquareViewFinder(true);
        mScannerView.setBorderStrokeWidth(6);
        mScannerView.setBorderCornerRadius(6);
        mScannerView.setBorderColor(Color.WHITE);
        mScannerView.setLaserColor(Color.WHITE);
        mScannerView.setLaserEnabled(false);

        contentFrame.addView(mScannerView);
    }

    @SuppressWarnings("deprecation")
    private void onFlashClicked(){
        // The toggled flag is sent to the camera and also picks the button icon, so the icon shows
        // the new flash state.
        mFlash = !mFlash;
        mScannerView.setFlash(mFlash);
        if (mFlash) flashBtn.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_code_scanner_flash_on));
        else flashBtn.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_code_scanner_flash_off));
    }


    private void onGalleryClicked(){
        AppUtilities.pickImage(activity, PICK_IMAGE_REQ_CODE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the flash flag in the saved state under the FLASH_STATE key.
        outState.putBoolean(FLASH_STATE, mFlash);
    }

    @Override
    public void onResume() {
        super.onResume();
        //resume camera
        resumeCamera();

        //change other views
        MainActivity.fragmentIdentifier = 452;

        // Index 1 is the scanner entry; the accent scan icon on the floating button marks this
        // page, while the other two fragments set the white icon.
        MainActivity.bnb.getMenu().getItem(1).setChecked(true);

        MainActivity.fab.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_scan_accent_24));
    }

    private void resumeCamera(){
        // This runs on every resume, so the handler is registered again before scanning carries
        // on.
        mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        mScannerView.setAspectTolerance(0.2f);
        // The handler is set before the camera opens, so decoded frames already have a receiver.
        mScannerView.startCamera();
        // Applying the flash after startCamera carries the stored flag over to the newly opened
        // camera: a flash that was on before the fragment paused comes back on when it resumes.
        mScannerView.setFlash(mFlash);
    }

    @Override
    public void onPause() {
        // Stopping before super releases the camera as soon as the fragment leaves the foreground;
        // resumeCamera opens it again.
        mScannerView.stopCamera();          // Stop camera on pause
        super.onPause();
    }

    @Override
    public void handleResult(Result result) {
        // Vibration, when enabled in settings, runs before either branch, so both modes give the
        // same feedback.
        boolean vibration = SettingsUtilities.getVibrateDevice(activity);
        if (vibration) AppUtilities.vibrateDevice(activity);

        boolean continuous = SettingsUtilities.getContinuousScanning(activity);
        // In continuous mode the scan goes straight to history and the open camera's preview
        // resumes at once.
        // Otherwise the result screen opens and scanning resumes only when this fragment resumes.
        if (continuous){
            // Stores the decoded text and the format's enum name, such as QR_CODE, tagged with
            // FROM_SCAN as its source.
            HistoryUtilities.addToHistory(activity, result.getText(), result.getBarcodeFormat().name(), ResultUtilities.FROM_SCAN);
            AppUtilities.showSnackBar(activity, getString(R.string.added_to_history), AppUtilities.SNACK_SUCCESS);
            // Passing this again sends the next decoded result to this same handler.
            mScannerView.resumeCameraPreview(this);
        } else ResultActivity.openResultAct(activity, result.getText(), result.getBarcodeFormat().name(), ResultUtilities.FROM_SCAN);
    }

}

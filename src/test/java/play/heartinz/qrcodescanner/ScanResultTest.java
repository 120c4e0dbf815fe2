/*
 * Covers the camera scan path, the result screen and text shared into MainActivity under
 * Robolectric. scan takes the camera the ZXingScannerView opened and sets a 640 by 480 preview. It
 * then calls onPreviewFrame with an NV21 frame whose luminance plane holds a ZXing-encoded code
 * centred in the finder rectangle, after which the tests check the started intent, vibration,
 * snackbar and history. camera polls, sleeping and running the main looper, until the scanner has
 * a camera wrapper and a framing rectangle. drawn decodes the bitmap the result screen shows back
 * into a ZXing Result, and texts pulls the string field from each entry of a history JSON array.
 */
package play.heartinz.qrcodescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.dm7.barcodescanner.core.CameraWrapper;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

import play.heartinz.qrcodescanner.MainActivities.MainActivity;
import play.heartinz.qrcodescanner.MainActivities.ResultActivity;
import play.heartinz.qrcodescanner.MainUtilities.HistoryUtilities;
import play.heartinz.qrcodescanner.MainUtilities.SettingsUtilities;
import play.heartinz.qrcodescanner.MainUtilities.UserUtilities;

/** Camera scan, the result screen, and text shared into the app. */
@RunWith(RobolectricTestRunner.class)
public class ScanResultTest {
    /**
     * Preview size used for every frame; the frame buffer length and both framing rectangle
     * lookups depend on it.
     */
    private static final int W = 640, H = 480;

    @Before
    public void camera() {
        // Registers camera 0 with default CameraInfo before each test, giving the scanner a camera
        // to open for camera() to wait on.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
    }

    @Test
    public void cameraScanOpensResultOrGoesToHistory() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Start-up must have requested CAMERA among the permissions it asked for.
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CAMERA));
        ZXingScannerView scanner = scanner(main);

        Camera camera = camera(scanner);
        Camera.Parameters params = camera.getParameters();
        // Flash starts off and the shadow reports off and torch as supported, so the flash button
        // has a mode to switch to.
        params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        shadowOf(params).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);
        camera.setParameters(params);
        ImageView flash = main.findViewById(R.id.scan_frag_flash_btn);
        // Each tap toggles the mode, off to torch and back, and swaps the icon, identified by the
        // resource id the drawable was created from.
        TestSupport.tap(flash);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertEquals(R.drawable.ic_code_scanner_flash_on, shadowOf(flash.getDrawable()).getCreatedFromResId());
        TestSupport.tap(flash);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
        assertEquals(R.drawable.ic_code_scanner_flash_off, shadowOf(flash.getDrawable()).getCreatedFromResId());

        Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
        scan(scanner, "https://example.com/menu", BarcodeFormat.QR_CODE);
        // With default settings a hit vibrates for 50 ms and starts ResultActivity with the text,
        // the format name and a from_key of 262.
        assertEquals(50, shadowOf(vibrator).getMilliseconds());
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://example.com/menu", intent.getStringExtra(ResultActivity.string_key));
        assertEquals("QR_CODE", intent.getStringExtra(ResultActivity.format_key));
        assertEquals(262, intent.getIntExtra(ResultActivity.from_key, 0));
        // After ResultActivity is set up, scanned history holds exactly the one scanned text.
        Robolectric.buildActivity(ResultActivity.class, intent).setup();
        assertEquals(Arrays.asList("https://example.com/menu"), texts(HistoryUtilities.getScannedHistory(main)));

        // Premium plus continuous scanning, with vibration off; ShadowVibrator.reset clears the
        // earlier 50 ms so a reading of 0 proves no vibration.
        UserUtilities.setPremium(main, true);
        SettingsUtilities.setContinuousScanning(main, true);
        SettingsUtilities.setVibrateDevice(main, false);
        shadowOf(main).clearNextStartedActivities();
        ShadowVibrator.reset();
        // Pausing and resuming cycles the scanner's camera, so the camera now open is fetched
        // again.
        controller.pause().resume();
        Camera open = camera(scanner);
        scan(scanner, "first", BarcodeFormat.QR_CODE);
        // In continuous mode the preview keeps running after a hit, nothing vibrates and an
        // added-to-history snackbar shows instead of a new screen.
        assertTrue(shadowOf(open).isPreviewing());
        assertEquals(0, shadowOf(vibrator).getMilliseconds());
        assertEquals(main.getString(R.string.added_to_history), TestSupport.snackbarText(main));
        scan(scanner, "second", BarcodeFormat.QR_CODE);
        // The queue was cleared before the first scan, so null means neither scan started
        // ResultActivity; history then holds three entries in scan order.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(Arrays.asList("https://example.com/menu", "first", "second"), texts(HistoryUtilities.getScannedHistory(main)));
    }

    @Test
    public void resultShowsTheCodeItsKindAndTheOptionsSheet() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        scan(scanner(main), "4006381333931", BarcodeFormat.EAN_13);
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Lets work posted while the result screen is set up run before its views are read.
        TestSupport.idle();

        // The title shows the display name with a hyphen, while the format field shows the enum
        // name; an EAN code gets the barcode icon on an accent-coloured background.
        assertEquals("EAN-13", text(result, R.id.result_act_title));
        assertEquals("EAN_13", text(result, R.id.result_act_format));
        ImageView icon = result.findViewById(R.id.result_act_icon);
        assertEquals(R.drawable.ic_barcode, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(ContextCompat.getColor(result, R.color.colorAccent), ((ColorDrawable) icon.getBackground()).getColor());
        // The image on screen must decode back to the same format and text, proving the screen
        // rendered the real code.
        Result drawn = drawn(result);
        assertEquals(BarcodeFormat.EAN_13, drawn.getBarcodeFormat());
        assertEquals("4006381333931", drawn.getText());

        ClipboardManager clipboard = (ClipboardManager) result.getSystemService(Context.CLIPBOARD_SERVICE);
        // Tapping the text copies it; clearing the clipboard before the row tap means the second
        // check proves the copy row also copies.
        TestSupport.tap(result.findViewById(R.id.result_act_qr_txt));
        assertEquals("4006381333931", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Scan result copied to clipboard", TestSupport.snackbarText(result));
        clipboard.clearPrimaryClip();
        RecyclerView primary = result.findViewById(R.id.result_act_primary_function_recycler);
        // The first row of the primary-function list is the copy action; its title and click
        // target are found inside that child view.
        assertEquals(result.getString(R.string.copy_to_clipboard), ((TextView) primary.getChildAt(0).findViewById(R.id.rpfa_title)).getText().toString());
        TestSupport.tap(primary.getChildAt(0).findViewById(R.id.rpfa_click));
        assertEquals("4006381333931", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(result.getString(R.string.result_copied_to_clipboard), TestSupport.snackbarText(result));

        // The sheet starts collapsed; each button tap toggles it and rotates the arrow to 180 or
        // back to 0 degrees, and settle gives the sheet's animation looper time to finish.
        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(result.findViewById(R.id.qrob_layout));
        View arrow = result.findViewById(R.id.qrob_arrow);
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());
        View button = result.findViewById(R.id.qrob_btn);
        TestSupport.tap(button);
        settle();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());
        assertEquals(180f, arrow.getRotation(), 0f);
        TestSupport.tap(button);
        settle();
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());
        assertEquals(0f, arrow.getRotation(), 0f);
        TestSupport.tap(button);
        settle();
        // Back with the sheet expanded collapses it and resets the arrow without finishing; only
        // the second back finishes the activity.
        result.onBackPressed();
        settle();
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());
        assertEquals(0f, arrow.getRotation(), 0f);
        assertFalse(result.isFinishing());
        result.onBackPressed();
        assertTrue(result.isFinishing());
    }

    @Test
    public void sharedTextOpensAsQrCodeAndGoesToGeneratedHistory() throws Exception {
        // A text/plain ACTION_SEND delivered to MainActivity starts ResultActivity with that text
        // and a from_key of 264, and the text is shown and drawn as a QR code.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Meet at noon");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, share).setup().get();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("Meet at noon", intent.getStringExtra(ResultActivity.string_key));
        assertEquals(264, intent.getIntExtra(ResultActivity.from_key, 0));
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        assertEquals("QR_CODE", text(result, R.id.result_act_format));
        Result drawn = drawn(result);
        assertEquals(BarcodeFormat.QR_CODE, drawn.getBarcodeFormat());
        // Shared text lands in generated history, while scanned history stays an empty string.
        assertEquals(Arrays.asList("Meet at noon"), texts(HistoryUtilities.getGeneratedHistory(result)));
        assertEquals("", HistoryUtilities.getScannedHistory(result));
    }

    private static ZXingScannerView scanner(MainActivity main) {
        // The container with this id holds the ZXingScannerView as its first child.
        return (ZXingScannerView) ((ViewGroup) main.findViewById(R.id.scan_frag_scaner_view)).getChildAt(0);
    }

    private static Camera camera(ZXingScannerView scanner) throws InterruptedException {
        // Up to 300 rounds of a 10 ms real sleep plus 10 ms of looper time, about 3 s, until the
        // private mCameraWrapper is set and a 640 by 480 framing rectangle exists; the real sleep
        // lets work on other threads progress.
        for (int i = 0; i < 300; i++) {
            CameraWrapper wrapper = ReflectionHelpers.getField(scanner, "mCameraWrapper");
            if (wrapper != null && scanner.getFramingRectInPreview(W, H) != null) return wrapper.mCamera;
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        throw new AssertionError("the scanner opened no camera");
    }

    /** Hands the scanner an NV21 preview frame whose Y plane holds the encoded code inside the finder. */
    private static void scan(ZXingScannerView scanner, String content, BarcodeFormat format) throws Exception {
        Camera camera = camera(scanner);
        Camera.Parameters params = camera.getParameters();
        // Setting the preview to W by H makes the frame the scanner decodes match the buffer laid
        // out below.
        params.setPreviewSize(W, H);
        camera.setParameters(params);
        Rect finder = scanner.getFramingRectInPreview(W, H);
        // Requesting the finder's size minus 20 px in each direction leaves a margin around the
        // code once it is centred.
        BitMatrix code = new MultiFormatWriter().encode(content, format, finder.width() - 20, finder.height() - 20);
        // NV21 holds a W*H luminance plane followed by interleaved chroma of half that size:
        // 640*480*3/2 = 460800 bytes; filling with 255 makes every luminance sample white.
        byte[] frame = new byte[W * H * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        // Top-left corner that puts the code's centre on the finder's centre, in preview
        // coordinates.
        int left = finder.centerX() - code.getWidth() / 2, top = finder.centerY() - code.getHeight() / 2;
        for (int y = 0; y < code.getHeight(); y++)
            for (int x = 0; x < code.getWidth(); x++)
                if (code.get(x, y)) frame[(top + y) * W + left + x] = 0;
        // Called directly, as the camera's preview callback would be; idle then runs whatever the
        // scan queued on the main looper.
        scanner.onPreviewFrame(frame, camera);
        TestSupport.idle();
    }

    private static void settle() {
        // Advances the main looper clock by one second so delayed work such as the sheet's
        // settling runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Reads back the code the result screen drew. */
    private static Result drawn(Activity result) throws Exception {
        // Expects the result image to hold a BitmapDrawable; its ARGB pixels are copied with a
        // stride equal to the width.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) result.findViewById(R.id.result_act_qr_img)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // MultiFormatReader tries its formats over a HybridBinarizer; decode throws
        // NotFoundException when no code is found, failing the test.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Parses the history as a JSON array of objects and collects each object's STRING_KEY value in
     * array order; text that is not a JSON array, such as an empty string, throws.
     */
    static List<String> texts(String history) throws Exception {
        List<String> texts = new ArrayList<>();
        JSONArray array = new JSONArray(history);
        for (int i = 0; i < array.length(); i++) texts.add(array.getJSONObject(i).getString(HistoryUtilities.STRING_KEY));
        return texts;
    }
}

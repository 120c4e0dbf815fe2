/*
 * Drives the gallery scan path under Robolectric. The first test taps the gallery button and
 * checks that a Dexter activity asks for READ_EXTERNAL_STORAGE. It grants that permission, then
 * answers the picker twice: once with a PNG holding a Wi-Fi QR code, once with a blank image.
 * receivePick answers the ACTION_PICK intent by registering the bytes on the shadow content
 * resolver under a fresh content Uri and delivering that Uri as RESULT_OK, and png turns a ZXing
 * BitMatrix into those bytes. GalleryShadow routes MediaStore.Images.Media.getBitmap to the real
 * platform method, so decoding reads the registered bytes.
 */
package play.heartinz.qrcodescanner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.karumi.dexter.DexterActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import play.heartinz.qrcodescanner.MainActivities.MainActivity;
import play.heartinz.qrcodescanner.MainActivities.ResultActivity;
import play.heartinz.qrcodescanner.MainFragments.ScannerFragment;

/** The gallery button picks a picture and the scanner page reads the code in it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScanPictureTest.GalleryShadow.class)
public class ScanPictureTest {

    /** Robolectric's MediaStore stand-in answers every Uri with a made-up bitmap; this runs the platform's own getBitmap on the content resolver. */
    @Implements(MediaStore.Images.Media.class)
    public static class GalleryShadow {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            return reflector(Platform.class).getBitmap(resolver, uri);
        }

        @ForType(MediaStore.Images.Media.class)
        interface Platform {
            @Static @Direct
            Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException;
        }
    }

    @Test
    public void pickedPictureWithACodeOpensResultAndOneWithoutShowsAMessage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clearing here drops anything started during setup, so the next started activity read is
        // the one the gallery tap launches.
        shadowOf(main).clearNextStartedActivities();
        TestSupport.tap(main.findViewById(R.id.scan_frag_gallery_btn));
        Intent ask = shadowOf(main).getNextStartedActivity();
        // With the permission not yet granted, the tap starts Dexter's activity, checked by class
        // name, rather than the picker.
        assertEquals(DexterActivity.class.getName(), ask.getComponent().getClassName());
        // Building DexterActivity from the captured intent makes it issue its runtime permission
        // request, which the shadow records for the check below.
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, ask).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, request.requestedPermissions);
        // The grant is recorded on the application shadow before the callback is delivered, so
        // later permission checks also see it granted; idle then runs the queued follow-up, which
        // receivePick expects to be the picker.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        TestSupport.idle();

        // The Wi-Fi payload is encoded as a 300 by 300 QR matrix, written as PNG and served under
        // media id 1; a readable code must start ResultActivity with the text, the format name and
        // a from_key of 262.
        receivePick(main, png(new MultiFormatWriter().encode("WIFI:S:Home;T:WPA;P:secret;;", BarcodeFormat.QR_CODE, 300, 300)), 1);
        Intent result = shadowOf(main).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("WIFI:S:Home;T:WPA;P:secret;;", result.getStringExtra(ResultActivity.string_key));
        assertEquals("QR_CODE", result.getStringExtra(ResultActivity.format_key));
        assertEquals(262, result.getIntExtra(ResultActivity.from_key, 0));

        // The permission is now granted, so receivePick expects this second tap to have started
        // the picker directly.
        TestSupport.tap(main.findViewById(R.id.scan_frag_gallery_btn));
        // new BitMatrix(300) has every bit clear, so png yields a plain white 300 by 300 image
        // with no code; nothing starts and the couldn't-scan snackbar appears instead.
        receivePick(main, png(new BitMatrix(300)), 2);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.couldnt_scan_this_image), TestSupport.snackbarText(main));
    }

    @Test
    public void pickedFileThatIsNoPictureShowsTheMessage() throws Exception {
        // With invalid image data disallowed, Robolectric's BitmapFactory fails on the text bytes
        // instead of producing a placeholder bitmap, so the scan reaches its failure branch.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // Granting before the activity is built lets the gallery tap go straight to the picker, so
        // this test never sees Dexter.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clearNextStartedActivities();
        TestSupport.tap(main.findViewById(R.id.scan_frag_gallery_btn));
        receivePick(main, "not a picture".getBytes(), 3);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.couldnt_scan_this_image), TestSupport.snackbarText(main));
    }

    /** Takes the picker the gallery button started and answers it with a picture the content resolver serves. */
    private static void receivePick(MainActivity main, byte[] bytes, int id) {
        // The picker must have been started for a result with ACTION_PICK on the external images
        // Uri and the scanner fragment's request code, the code the reply carries back.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        assertEquals(ScannerFragment.PICK_IMAGE_REQ_CODE, pick.requestCode);
        // Clearing after reading the pick means a later getNextStartedActivity sees only what the
        // reply itself launches, either ResultActivity or nothing.
        shadowOf(main).clearNextStartedActivities();
        // A distinct id per call gives each reply its own Uri, so every registered
        // ByteArrayInputStream is read from its start.
        Uri uri = Uri.parse("content://media/external/images/media/" + id);
        shadowOf(main.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(bytes));
        // The reply pairs RESULT_OK with the Uri as its data and is matched to the original pick
        // intent; idle lets the decode and any navigation or snackbar that follows run.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        TestSupport.idle();
    }

    /**
     * Paints each set module black and each clear module white in an RGB image the size of the
     * matrix, then encodes it with ImageIO so the bytes form a real PNG file for the platform
     * decoder.
     */
    private static byte[] png(BitMatrix code) throws IOException {
        BufferedImage image = new BufferedImage(code.getWidth(), code.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < code.getHeight(); y++)
            for (int x = 0; x < code.getWidth(); x++) image.setRGB(x, y, code.get(x, y) ? 0 : 0xFFFFFF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}

package play.heartinz.qrcodescanner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Small helpers shared by the tests: run the main looper, tap a view, read the last snackbar. */
public final class TestSupport {

    private TestSupport() {}

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tap(View view) {
        view.performClick();
        idle();
    }

    /** Text of the newest custom snackbar (AppUtilities.showSnackBar) shown over the activity, or null. */
    public static String snackbarText(Activity activity) {
        idle();
        TextView found = find(activity.getWindow().getDecorView().getRootView());
        return found == null ? null : found.getText().toString();
    }

    private static TextView find(View view) {
        TextView found = null;
        if (view.getId() == R.id.csl_txt) found = (TextView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView inner = find(group.getChildAt(i));
                if (inner != null) found = inner;
            }
        }
        return found;
    }
}

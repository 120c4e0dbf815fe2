/*
 * Shows a bottom sheet offering three start-up pages (generate, scanner, history), marks the one
 * currently stored in the settings, and stores a new choice when a row is tapped. Callers open it
 * through the static helper. On a tap the sheet writes the page code, reports back through the
 * interface with the position it was built with, then closes itself. The page codes match the ones
 * the main fragments write to MainActivity.fragmentIdentifier when they resume.
 */
package play.heartinz.qrcodescanner.MainBottomSheets.Settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import play.heartinz.qrcodescanner.MainInterfaces.Settings.SetStartUpPageInterface;
import play.heartinz.qrcodescanner.MainUtilities.SettingsUtilities;
import play.heartinz.qrcodescanner.R;

public class SetStartUpPageBS extends BottomSheetDialogFragment {

    private Activity activity;
    /**
     * The sheet never reads this value itself; it is only handed back to the listener after a
     * choice is made.
     */
    private int position;
    private SetStartUpPageInterface startUpPageInterface;

    private RelativeLayout generateBtn, scannerBtn, historyBtn;
    private TextView generateTxt, scannerTxt, historyTxt;

    public SetStartUpPageBS(Activity activity, int position, SetStartUpPageInterface startUpPageInterface) {
        this.activity = activity;
        this.position = position;
        this.startUpPageInterface = startUpPageInterface;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.set_start_up_page_bs, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Views must be looked up before setLayout, because setLayout both shows the current
        // marker and attaches click listeners to these same views.
        initiateViews(view);
        setLayout();
    }

    private void initiateViews(View view){
        generateBtn = view.findViewById(R.id.ssupbs_generate_btn);
        generateTxt = view.findViewById(R.id.ssupbs_generate_selected);
        scannerBtn = view.findViewById(R.id.ssupbs_scanner_btn);
        scannerTxt = view.findViewById(R.id.ssupbs_scanner_selected);
        historyBtn = view.findViewById(R.id.ssupbs_history_btn);
        historyTxt = view.findViewById(R.id.ssupbs_history_selected);
    }

    private void setLayout(){

        // Reads the stored page code. A value that matches none of the three cases leaves every
        // marker as the layout inflated it.
        int page = SettingsUtilities.getStartUpPage(activity);

        // 453 = generate, 452 = scanner, 451 = history
        switch (page){
            case 453:
                generateTxt.setVisibility(View.VISIBLE);
                break;
            case 452:
                scannerTxt.setVisibility(View.VISIBLE);
                break;
            case 451:
                historyTxt.setVisibility(View.VISIBLE);
                break;
        }

        // Each row is bound to its own fixed code, so tapping the scanner row stores 452 whatever
        // was stored before.
        setStartUpScreen(generateBtn, 453);
        setStartUpScreen(scannerBtn, 452);
        setStartUpScreen(historyBtn, 451);
    }

    private void setStartUpScreen(RelativeLayout viewToSet, final int id){
        viewToSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The setting is written before the listener runs, so it already holds the new
                // page when the listener is notified; dismissing comes last.
                SettingsUtilities.setStartUpPage(activity, id);
                startUpPageInterface.onSelectedStartUpPage(position);
                dismiss();
            }
        });
    }

    public static void openSetStartUpPageBs(Activity activity, int position, SetStartUpPageInterface startUpPageInterface){
        SetStartUpPageBS setStartUpPageBS = new SetStartUpPageBS(activity, position, startUpPageInterface);
        // The activity must be an AppCompatActivity, since the sheet is shown through its support
        // fragment manager; the tag names this sheet within that manager.
        setStartUpPageBS.show(((AppCompatActivity)activity).getSupportFragmentManager(), "choose_start_up_page_bs");
    }

}

/*
 * Lists the 2D code kinds for generating a code, as a vertical RecyclerView with one
 * GenerateItemModel per id from getIds. Subclasses override getIds to show another list of kinds
 * with the same layout and adapter, as the barcode tab does. The activity is captured in onCreate
 * and used when the list is built in onViewCreated, which the fragment lifecycle runs later.
 */
package play.heartinz.qrcodescanner.MainFragments.Generate;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import play.heartinz.qrcodescanner.MainAdapters.Generate.GenerateItemAdapter;
import play.heartinz.qrcodescanner.MainModels.Generate.GenerateItemModel;
import play.heartinz.qrcodescanner.MainUtilities.AppUtilities;
import play.heartinz.qrcodescanner.R;

/**
 * QR Code tab: the 2D kinds, in list order. Tapping one opens GenerateActivity with its id.
 */
public class Generate2DFragment extends Fragment {

    /**
     * The order here is the order of the rows on screen.
     */
    private static final int[] IDS = {
            AppUtilities.TEXT_REF_ID, AppUtilities.WEBSITE_REF_ID, AppUtilities.WIFI_REF_ID,
            AppUtilities.EMAIL_REF_ID, AppUtilities.CONTACT_V_REF_ID,
            AppUtilities.CONTACT_M_REF_ID, AppUtilities.PHONE_REF_ID, AppUtilities.SMS_REF_ID,
            AppUtilities.MMS_REF_ID, AppUtilities.LOCATION_REF_ID, AppUtilities.CLIPBOARD_REF_ID,
            AppUtilities.DATA_MATRIX_REF_ID, AppUtilities.AZTEC_REF_ID, AppUtilities.PDF_417_REF_ID
    };

    private Activity activity;

    private RecyclerView recyclerView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Held for the layout manager and adapter built later in onViewCreated.
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_generate_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initViews(view);

        // The list's own size does not depend on its items, so item changes need not remeasure it.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));

        ArrayList<GenerateItemModel> itemModels = new ArrayList<>();
        // Calls getIds instead of reading IDS, so a subclass's override decides the rows. The 14
        // ids here give 14 rows before the spacers.
        for (int id : getIds()) itemModels.add(new GenerateItemModel(id));
        // Trailing spacer rows keep the last kinds clear of the bottom bar.
        itemModels.add(new GenerateItemModel(0));
        itemModels.add(new GenerateItemModel(0));
        itemModels.add(new GenerateItemModel(0));

        // The adapter gets the kind rows followed by the three rows with id 0.
        recyclerView.setAdapter(new GenerateItemAdapter(activity, itemModels));
    }

    /**
     * The override point for other tabs; it is read once each time the view is created.
     */
    protected int[] getIds() {
        return IDS;
    }

    private void initViews(@NonNull View view) {
        recyclerView = view.findViewById(R.id.generate_list_frag_recycler);
    }
}

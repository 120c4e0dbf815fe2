/*
 * Builds a geo URI from a latitude field and a longitude field and keeps it in the static
 * GenerateActivity.QR_CODE, rebuilding it on every change in either field. Both fields get the
 * same kind of watcher, which ignores its arguments and rereads both fields. The result therefore
 * never depends on which field changed.
 */
package play.heartinz.qrcodescanner.MainFragments.GenerateFragments.QrCode;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import play.heartinz.qrcodescanner.MainActivities.GenerateActivity;
import play.heartinz.qrcodescanner.R;

/**
 * Keeps only its two fields; its output goes to GenerateActivity.QR_CODE, which the other generate
 * forms also write.
 */
public class GenerateLocationFragment extends Fragment {

    //Data
    private Activity activity;

    //EditText
    private EditText latitudeEdt, longitudeEdt;

    public static GenerateLocationFragment newInstance(){
        return new GenerateLocationFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_generate_location, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The fields must be found before the watchers attach to them.
        initViews(view);
        addTextChangeListener(latitudeEdt);
        addTextChangeListener(longitudeEdt);
    }

    private void initViews(View view) {
        //EditText
        latitudeEdt = view.findViewById(R.id.generate_location_frag_latitude_edt);
        longitudeEdt = view.findViewById(R.id.generate_location_frag_longitude_edt);
    }

    private void addTextChangeListener(EditText editText){
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Reads both fields each time, so typing in one keeps the other's value in the
                // code.
                setQrCode();
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });
    }

    /**
     * Latitude "48.85" and longitude "2.35" give "geo:48.85,2.35". QR_CODE is cleared until both
     * are filled.
     */
    private void setQrCode(){
        String latitude = latitudeEdt.getText().toString();
        String longitude = longitudeEdt.getText().toString();
        // The text is joined as typed: latitude "-33.9" and longitude "151.2" give
        // "geo:-33.9,151.2". Clearing either field empties QR_CODE, so a half-filled form does not
        // leave an older code behind.
        if (!latitude.isEmpty() && !longitude.isEmpty()) {
            GenerateActivity.QR_CODE = "geo:" + latitude + "," + longitude;
        } else GenerateActivity.QR_CODE = "";
    }

}

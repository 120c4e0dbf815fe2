package play.heartinz.qrcodescanner.MainFragments.GenerateFragments.Barcode;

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
 * One text field whose text becomes GenerateActivity.QR_CODE unchanged; the layout keeps it to 1000 characters, which every Data Matrix symbol size can hold.
 */
public class GenerateDataMatrixFragment extends Fragment {

    //Data
    private Activity activity;

    //EditText
    private EditText editText;

    public static GenerateDataMatrixFragment newInstance(){
        return new GenerateDataMatrixFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_generate_data_matrix, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initViews(view);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                GenerateActivity.QR_CODE = s.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void initViews(View view) {
        //EditText
        editText = view.findViewById(R.id.generate_data_matrix_frag_edt);

    }
}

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
 * One text field whose text becomes GenerateActivity.QR_CODE unchanged; text too long or not Latin-1 makes the writer throw WriterException, which ResultActivity catches.
 */
public class GeneratePdf417Fragment extends Fragment {

    //Data
    private Activity activity;

    //EditText
    private EditText editText;

    public static GeneratePdf417Fragment newInstance(){
        return new GeneratePdf417Fragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_generate_pdf417, container, false);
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
        editText = view.findViewById(R.id.generate_pdf417_frag_edt);

    }
}

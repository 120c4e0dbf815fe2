/*
 * Shows one text field and copies its whole content, unchanged, into the static
 * GenerateActivity.QR_CODE on each edit; no other payload is built here.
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

public class GenerateTextFragment extends Fragment {

    private Activity activity;
    private EditText editText;

    public static GenerateTextFragment newInstance(){
        return new GenerateTextFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_generate_text, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Views are looked up before the watcher is attached, because the watcher is registered on
        // the editText field that initViews fills.
        initViews(view);
        editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                    // The argument is the full current text, so each edit overwrites the previous
                    // value, and clearing the field stores an empty string. Nothing is written
                    // before the first edit, so whatever QR_CODE held earlier stays until the user
                    // types.
                    GenerateActivity.QR_CODE = s.toString();
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
        });
    }

    private void initViews(View view) {
        //EditText
        editText = view.findViewById(R.id.generate_text_frag_edt);

    }
}

/*
 * Builds an email code from three fields (to, subject and body) and stores it in the static
 * GenerateActivity.QR_CODE as the user types. Each field gets the same watcher. Every change
 * rebuilds the whole string from all three fields, so the stored code follows the current form
 * whichever field was edited. Nothing is returned; the shared static field is the only output.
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
 * Keeps only its views; the built text lives in GenerateActivity.QR_CODE, which the other generate
 * forms also write.
 */
public class GenerateEmailFragment extends Fragment {

    //Data
    private Activity activity;

    //EditText
    private EditText toEdt, subjectEdt, bodyEdt;

    public static GenerateEmailFragment newInstance(){
        return new GenerateEmailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_generate_email, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The views are found before the watchers are added; in the other order the listeners
        // would be attached to null fields.
        initViews(view);
        addTextChangeListener(toEdt);
        addTextChangeListener(subjectEdt);
        addTextChangeListener(bodyEdt);
    }

    private void initViews(View view) {
        //EditText
        toEdt = view.findViewById(R.id.generate_email_frag_to_edt);
        subjectEdt = view.findViewById(R.id.generate_email_frag_subject_edt);
        bodyEdt = view.findViewById(R.id.generate_email_frag_body_edt);
    }

    /**
     * The watcher ignores its callback arguments, because setQrCode rereads the fields itself.
     */
    private void addTextChangeListener(EditText editText){
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Rebuilds from all three fields, whichever one changed.
                setQrCode();
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });
    }

    /**
     * TO, SUB and BODY in the order AppUtilities.sendMail reads them: to "a@b.c", subject "Hi",
     * body "Text" give "MATMSG:TO:a@b.c;SUB:Hi;BODY:Text;;". Without an address QR_CODE is cleared.
     */
    private void setQrCode(){
        // Only the address decides whether a code exists; the subject and body may be empty.
        String to = toEdt.getText().toString();
        if (!to.isEmpty()) {
            GenerateActivity.QR_CODE = "MATMSG:TO:" + to + ";SUB:" + subjectEdt.getText().toString()
                    + ";BODY:" + bodyEdt.getText().toString() + ";;";
        } else GenerateActivity.QR_CODE = "";
    }

}

/*
 * Keeps GenerateActivity.QR_CODE in step with an MMS form of number, subject and message: a
 * watcher on each of the three fields rebuilds the whole code on every edit. onViewCreated finds
 * the fields before it attaches the watchers, and onActivityResult needs both those fields and the
 * activity captured in onCreate. A contact picked under GenerateActivity.PICK_CONTACT_RC sets only
 * the number field, and the code follows through that field's watcher.
 */
package play.heartinz.qrcodescanner.MainFragments.GenerateFragments.QrCode;

import android.app.Activity;
import android.content.Intent;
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
import play.heartinz.qrcodescanner.MainUtilities.AppUtilities;
import play.heartinz.qrcodescanner.R;

public class GenerateMmsFragment extends Fragment {

    //Data
    private Activity activity;

    //EditText
    private EditText phoneEdt, subjectEdt, messageEdt;

    public static GenerateMmsFragment newInstance(){
        return new GenerateMmsFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked contact with a phone number fills the form; setText fires the watchers.
        if (requestCode == GenerateActivity.PICK_CONTACT_RC && resultCode == Activity.RESULT_OK) {
            // Index 1 of the returned array is taken as the number; a null result leaves the form
            // as it was.
            String[] contact = AppUtilities.readPickedContact(activity, data);
            if (contact != null) {
                phoneEdt.setText(contact[1]);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_generate_mms, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The fields must be looked up first, because addTextChangeListener calls a method on the
        // EditText it is given and would fail on a null field.
        initViews(view);
        addTextChangeListener(phoneEdt);
        addTextChangeListener(subjectEdt);
        addTextChangeListener(messageEdt);
    }

    private void initViews(View view) {
        //EditText
        phoneEdt = view.findViewById(R.id.generate_mms_frag_phone_edt);
        subjectEdt = view.findViewById(R.id.generate_mms_frag_subject_edt);
        messageEdt = view.findViewById(R.id.generate_mms_frag_message_edt);
    }

    private void addTextChangeListener(EditText editText){
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Rebuilds from all three fields, not just the edited one, so an edit to any field
                // gives the full current string.
                setQrCode();
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });
    }

    /**
     * Number "123", subject "S" and message "Hi" give "mmsto:123:S:Hi"; AppUtilities.sendSms reads the
     * body from the fourth field. Without a number QR_CODE is cleared.
     */
    private void setQrCode(){
        String phone = phoneEdt.getText().toString();
        // Only the number decides whether a code exists; subject and message may be empty, so the
        // number "5551234" alone gives "mmsto:5551234::".
        if (!phone.isEmpty()) {
            GenerateActivity.QR_CODE = "mmsto:" + phone + ":" + subjectEdt.getText().toString() + ":" + messageEdt.getText().toString();
        } else GenerateActivity.QR_CODE = "";
    }

}

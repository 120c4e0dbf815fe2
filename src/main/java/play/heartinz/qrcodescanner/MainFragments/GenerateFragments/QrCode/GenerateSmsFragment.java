/*
 * Keeps GenerateActivity.QR_CODE equal to an smsto: code built from a number field and a message
 * field, and a watcher on either field rebuilds it after each edit. Both fields are looked up in
 * onViewCreated before their watchers are attached. A contact picked under
 * GenerateActivity.PICK_CONTACT_RC fills only the number, and that field's watcher then rebuilds
 * the code with whatever message is already typed; the pick relies on the activity captured in
 * onCreate.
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

public class GenerateSmsFragment extends Fragment {

    //Data
    private Activity activity;

    //EditText
    private EditText phoneEdt, messageEdt;

    public static GenerateSmsFragment newInstance(){
        return new GenerateSmsFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked contact with a phone number fills the form; setText fires the watchers.
        if (requestCode == GenerateActivity.PICK_CONTACT_RC && resultCode == Activity.RESULT_OK) {
            // Index 1 of the returned array is taken as the number; a null result changes nothing.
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
        View view = inflater.inflate(R.layout.fragment_generate_sms, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Both lookups must finish before either watcher is added.
        initViews(view);
        addTextChangeListener(phoneEdt);
        addTextChangeListener(messageEdt);
    }

    private void initViews(View view) {
        //EditText
        phoneEdt = view.findViewById(R.id.generate_sms_frag_phone_edt);
        messageEdt = view.findViewById(R.id.generate_sms_frag_message_edt);
    }

    private void addTextChangeListener(EditText editText){
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each watcher rebuilds from both fields, so editing only the message still
                // refreshes the whole code.
                setQrCode();
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });
    }

    /**
     * Number "123" and message "Hi" give "smsto:123:Hi", in the lower case ResultUtilities.determineRefId
     * looks for. Without a number QR_CODE is cleared.
     */
    private void setQrCode(){
        String phone = phoneEdt.getText().toString();
        // Only the number decides whether a code exists: a message with no number clears QR_CODE,
        // while the number "5551234" with no message gives "smsto:5551234:".
        if (!phone.isEmpty()) {
            GenerateActivity.QR_CODE = "smsto:" + phone + ":" + messageEdt.getText().toString();
        } else GenerateActivity.QR_CODE = "";
    }

}

/*
 * Builds a MECARD contact code from five fields and stores it in the static
 * GenerateActivity.QR_CODE, rebuilding it on every change in any field. A contact picked through
 * GenerateActivity's contact request arrives in onActivityResult. There
 * AppUtilities.readPickedContact supplies two strings that are written into the first-name and
 * phone fields. Those writes fire the same watchers, so the code updates without a separate call.
 * The views must already exist when a picked contact arrives, since onActivityResult writes to
 * them.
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

public class GenerateMecardFragment extends Fragment {

    //Data
    private Activity activity;

    //EditText
    private EditText firstNameEdt, lastNameEdt, phoneEdt, emailEdt, websiteEdt;

    public static GenerateMecardFragment newInstance(){
        return new GenerateMecardFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked contact with a phone number fills the form; setText fires the watchers.
        if (requestCode == GenerateActivity.PICK_CONTACT_RC && resultCode == Activity.RESULT_OK) {
            // Index 0 goes to the first-name field and index 1 to the phone field; a null result
            // leaves the form unchanged.
            String[] contact = AppUtilities.readPickedContact(activity, data);
            if (contact != null) {
                // Each setText runs setQrCode once, so the card is built twice; only the second
                // build holds both values.
                firstNameEdt.setText(contact[0]);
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
        View view = inflater.inflate(R.layout.fragment_generate_mecard, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The fields are looked up before the watchers attach to them.
        initViews(view);
        addTextChangeListener(firstNameEdt);
        addTextChangeListener(lastNameEdt);
        addTextChangeListener(phoneEdt);
        addTextChangeListener(emailEdt);
        addTextChangeListener(websiteEdt);
    }

    private void initViews(View view) {
        //EditText
        firstNameEdt = view.findViewById(R.id.generate_mecard_frag_first_name_edt);
        lastNameEdt = view.findViewById(R.id.generate_mecard_frag_last_name_edt);
        phoneEdt = view.findViewById(R.id.generate_mecard_frag_phone_edt);
        emailEdt = view.findViewById(R.id.generate_mecard_frag_email_edt);
        websiteEdt = view.findViewById(R.id.generate_mecard_frag_website_edt);
    }

    /**
     * All five fields share this watcher shape, which ignores its arguments and rereads every
     * field.
     */
    private void addTextChangeListener(EditText editText){
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                setQrCode();
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });
    }

    /**
     * Empty fields are left out: first "Ann", last "Lee", phone "123" give
     * "MECARD:N:Lee,Ann;TEL:123;;", first "Ann" alone gives "MECARD:N:Ann;;". With all fields
     * empty QR_CODE is cleared.
     */
    private void setQrCode(){
        String firstName = firstNameEdt.getText().toString();
        String lastName = lastNameEdt.getText().toString();
        String phone = phoneEdt.getText().toString();
        String email = emailEdt.getText().toString();
        String website = websiteEdt.getText().toString();

        // Any one non-empty field is enough for a card; last "Lee" alone gives "MECARD:N:Lee;;".
        if (!firstName.isEmpty() || !lastName.isEmpty() || !phone.isEmpty() || !email.isEmpty() || !website.isEmpty()) {
            String meCard = "MECARD:";
            // The comma only separates the two names when both are given.
            if (!firstName.isEmpty() || !lastName.isEmpty())
                meCard += "N:" + lastName + (!firstName.isEmpty() && !lastName.isEmpty() ? "," : "") + firstName + ";";
            if (!phone.isEmpty()) meCard += "TEL:" + phone + ";";
            if (!email.isEmpty()) meCard += "EMAIL:" + email + ";";
            if (!website.isEmpty()) meCard += "URL:" + website + ";";
            // This extra ';' closes the card, so the result always ends in ";;". For example,
            // website "x.y" alone gives "MECARD:URL:x.y;;".
            meCard += ";";

            // The card is built in a local string and written once, so QR_CODE holds only complete
            // cards.
            GenerateActivity.QR_CODE = meCard;
        } else GenerateActivity.QR_CODE = "";
    }

}

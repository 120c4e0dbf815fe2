/*
 * Collects eight contact fields and rebuilds a vCard 4.0 string from scratch whenever any of them
 * changes, storing it in the static GenerateActivity.QR_CODE, or an empty string when all eight
 * are blank. A contact returned through onActivityResult is written into the first-name and phone
 * fields, and the watchers on those fields then produce the new card. setQrCode reads all eight
 * fields on every call, so initViews has to find them before any watcher is attached.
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

public class GenerateVcardFragment extends Fragment {

    //Data
    private Activity activity;

    //EditText
    private EditText firstNameEdt, lastNameEdt, organizationEdt, jobEdt;
    private EditText emailEdt, phoneEdt, faxEdt, websiteEdt;

    public static GenerateVcardFragment newInstance(){
        return new GenerateVcardFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the contact pick is handled, and only with RESULT_OK; every other result is left to
        // the super call.
        if (requestCode == GenerateActivity.PICK_CONTACT_RC){
            if (resultCode == Activity.RESULT_OK){
                // Index 0 is used as the name and index 1 as the phone below, and only null is
                // checked, so any array returned here needs at least two entries.
                String[] contact = AppUtilities.readPickedContact(activity, data);
                // Contacts without a phone leave both fields untouched. The full display name goes
                // into the first-name field and the last-name field is not changed; setText fires
                // the watcher, so the vCard is rebuilt.
                if (contact != null) {
                    firstNameEdt.setText(contact[0]);
                    phoneEdt.setText(contact[1]);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept because onActivityResult passes it to AppUtilities.readPickedContact.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_generate_vcard, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Must come first: every addTextChangeListener call below dereferences a field that
        // initViews sets.
        initViews(view);
        // Each field gets its own watcher that calls setQrCode, so an edit in any one field
        // rebuilds the whole card rather than patching a single line.
        addTextChangeListener(firstNameEdt);
        addTextChangeListener(lastNameEdt);
        addTextChangeListener(organizationEdt);
        addTextChangeListener(jobEdt);
        addTextChangeListener(emailEdt);
        addTextChangeListener(phoneEdt);
        addTextChangeListener(faxEdt);
        addTextChangeListener(websiteEdt);

    }

    private void initViews(View view) {
        //EditText
        firstNameEdt = view.findViewById(R.id.generate_vcard_frag_first_name_edt);
        lastNameEdt = view.findViewById(R.id.generate_vcard_frag_last_name_edt);
        organizationEdt = view.findViewById(R.id.generate_vcard_frag_organization_edt);
        jobEdt = view.findViewById(R.id.generate_vcard_frag_job_edt);
        emailEdt = view.findViewById(R.id.generate_vcard_frag_email_edt);
        phoneEdt = view.findViewById(R.id.generate_vcard_frag_phone_edt);
        faxEdt = view.findViewById(R.id.generate_vcard_frag_fax_edt);
        websiteEdt = view.findViewById(R.id.generate_vcard_frag_website_edt);
    }

    private void addTextChangeListener(EditText editText){
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                setQrCode();
            }
            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void setQrCode(){
        // All eight values are read fresh on each call; nothing is cached between edits.
        String firstName = firstNameEdt.getText().toString();
        String lastName = this.lastNameEdt.getText().toString();
        String organization = this.organizationEdt.getText().toString();
        String job = this.jobEdt.getText().toString();
        String email = this.emailEdt.getText().toString();
        String phone = this.phoneEdt.getText().toString();
        String fax = this.faxEdt.getText().toString();
        String website = this.websiteEdt.getText().toString();

        if (!firstName.isEmpty() || !lastName.isEmpty() || !organization.isEmpty() || !job.isEmpty()
                || !email.isEmpty() || !phone.isEmpty() || !fax.isEmpty() || !website.isEmpty()) {

            // N is always written, as last name, first name, then three empty parts, and FN, which
            // version 4.0 requires, as the full name; first "Ann" and last "Lee" give
            // "N:Lee;Ann;;;" and "FN:Ann Lee".
            String vCard = "BEGIN:VCARD\n" +
                    "VERSION:4.0\n" +
                    "N:" + lastName + ";" + firstName + ";;;\n" +
                    "FN:" + (firstName + " " + lastName).trim();

            // Optional lines are added only when non-empty, in the fixed order ORG, TITLE, EMAIL,
            // TEL, fax TEL, URL. Each one starts with its own newline, so no separator is left
            // dangling.
            if (!organization.isEmpty()) vCard += "\nORG:" + organization;
            if (!job.isEmpty()) vCard += "\nTITLE:" + job;
            if (!email.isEmpty()) vCard += "\nEMAIL:" + email;
            if (!phone.isEmpty()) vCard += "\nTEL:" + phone;
            if (!fax.isEmpty()) vCard += "\nTEL;TYPE=fax:" + fax;
            if (!website.isEmpty()) vCard += "\nURL:" + website;
            // No newline follows END:VCARD, so the string ends exactly at the closing line.
            vCard += "\nEND:VCARD";

            // Both branches assign QR_CODE, so emptying the last filled field resets it to an
            // empty string instead of keeping the old card.
            GenerateActivity.QR_CODE = vCard;
        } else GenerateActivity.QR_CODE = "";
    }

}

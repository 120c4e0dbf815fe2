package play.heartinz.qrcodescanner.MainFragments.GenerateFragments.QrCode;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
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
        // Contact pick as in GenerateVcardFragment, but only the first number is used: it goes
        // into the phone field, whose watcher rebuilds QR_CODE.
        if (requestCode == 5124){
            if (resultCode == Activity.RESULT_OK){
                Uri contactData = data.getData();
                Cursor c = activity.managedQuery(contactData, null, null, null, null);
                if (c.moveToFirst()){
                    String id = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                    String hasPhone = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                    if (hasPhone.equalsIgnoreCase("1")) {
                        Cursor phones = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                        phones.moveToFirst();
                        String cNumber = phones.getString(phones.getColumnIndex("data1"));
                        phoneEdt.setText(cNumber);
                    }
                }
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
        if (!phone.isEmpty()) {
            GenerateActivity.QR_CODE = "smsto:" + phone + ":" + messageEdt.getText().toString();
        } else GenerateActivity.QR_CODE = "";
    }

}

/*
 * Builds a WIFI: payload from a network name, a password, an encryption choice and a
 * hidden-network flag, and writes it to the static GenerateActivity.QR_CODE whenever any of them
 * changes. The two text watchers, the checkbox listener and each entry in the encryption popup all
 * call setQrCode. setQrCode reads the widgets directly, so the text shown in encryptionTxt is the
 * only record of the chosen type. Choosing the none entry hides the password row, and the password
 * is then left out even if the field still holds text.
 */
package play.heartinz.qrcodescanner.MainFragments.GenerateFragments.QrCode;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;

import play.heartinz.qrcodescanner.MainActivities.GenerateActivity;
import play.heartinz.qrcodescanner.R;

public class GenerateWifiFragment extends Fragment {

    //Data
    private Activity activity;

    //Button
    private RelativeLayout encryptionBtn;
    private TextView encryptionTxt;

    //EditText
    private EditText networkEdt, passwordEdt;
    /**
     * Only its visibility is changed; the password typed inside it is kept while it is hidden.
     */
    private LinearLayout passwordLayout;

    //ChekeBox
    private AppCompatCheckBox hiddenCb;

    public static GenerateWifiFragment newInstance(){
        return new GenerateWifiFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_generate_wifi, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Must run before the listeners below, because they and setQrCode use the fields it fills.
        initViews(view);
        addTextChangeListener(networkEdt);
        addTextChangeListener(passwordEdt);
        // Toggling the box rebuilds the payload so the H: field follows it, giving "H:true;;" when
        // checked.
        hiddenCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setQrCode();
            }
        });

        encryptionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new popup is built on each click, and its entries are bound to that instance
                // so each choice dismisses the right window. It drops down below the tapped
                // button.
                PopupWindow popupWindow = encryptionPopUp();
                popupWindow.showAsDropDown(view);
            }
        });
    }

    private void initViews(View view) {
        //Button
        encryptionBtn = view.findViewById(R.id.generate_wifi_frag_encryption_btn);
        encryptionTxt = view.findViewById(R.id.generate_wifi_frag_encryption_txt);
        //EditText
        networkEdt = view.findViewById(R.id.generate_wifi_frag_network_edt);
        passwordEdt = view.findViewById(R.id.generate_wifi_frag_password_edt);
        passwordLayout = view.findViewById(R.id.generate_wifi_frag_password_layout);
        //CheckBox
        hiddenCb = view.findViewById(R.id.generate_wifi_frag_hidden_cb);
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

    private void setQrCode(){
        /*T:WPA/WEP;S:SSID;P:Password;H:true/false;;*/
        String encryption = encryptionTxt.getText().toString();
        // \ ; , : and " are escaped with a backslash, so that they stay inside their field.
        String network = networkEdt.getText().toString().replaceAll("([\\\\;,:\"])", "\\\\$1");
        // For example, a password p;1 becomes p\;1, so the semicolon is not read as the end of the
        // P field.
        String password = passwordEdt.getText().toString().replaceAll("([\\\\;,:\"])", "\\\\$1");
        boolean ishidden = hiddenCb.isChecked();
        // Without a network name no payload is built and QR_CODE is reset to an empty string; a
        // password or the hidden flag alone is not enough.
        if (!network.isEmpty()){
            String simpleContainer;
            // Compared against the displayed text, which setEncryptionData fills from the same
            // resource, so a choice made in the popup matches. For that choice the type is written
            // as nopass and the password is discarded.
            if (encryption.equals(getString(R.string.none))){
                simpleContainer = "WIFI:T:nopass;";
                password = "";
            } else simpleContainer =  "WIFI:T:" + encryption + ";";
            simpleContainer += "S:" + network + ";";
            // With network Home, encryption text E, password p1 and the box unchecked, the result
            // is WIFI:T:E;S:Home;P:p1;H:false;; and an empty password drops the P: field entirely.
            if (!password.isEmpty())simpleContainer += "P:" + password + ";";
            simpleContainer += "H:" + ishidden + ";;";

            GenerateActivity.QR_CODE = simpleContainer;
        } else GenerateActivity.QR_CODE = "";
    }

    private PopupWindow encryptionPopUp(){
        PopupWindow popupWindow = new PopupWindow();

        // The layout is inflated with a null parent, so its root's own layout size is not applied;
        // width and height are set on the popup below instead.
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //Inflate the view from a predefined XML layout
        View view = inflater.inflate(R.layout.generate_wifi_encryption_pop_up_window, null);

        TextView wpa = view.findViewById(R.id.gwepuw_wpa);
        TextView wep = view.findViewById(R.id.gwepuw_wep);
        TextView none = view.findViewById(R.id.gwepuw_none);

        setEncryptionData(wpa, R.string.wpa_wpa2, popupWindow);
        setEncryptionData(wep, R.string.wep, popupWindow);
        setEncryptionData(none, R.string.none, popupWindow);

        // Lets the popup take input focus while it is shown.
        popupWindow.setFocusable(true);
        popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(view);
        return popupWindow;
    }

    private void setEncryptionData(TextView textView, final int encryption, final PopupWindow popupWindow){
        //Set On Pressed
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is set before setQrCode so the rebuild reads the new choice. The
                // resource id, not the text, decides whether the password row is shown.
                encryptionTxt.setText(encryption);
                if (encryption == R.string.none){
                    passwordLayout.setVisibility(View.GONE);
                } else {
                    passwordLayout.setVisibility(View.VISIBLE);
                }
                setQrCode();
                // Dismissed only after the payload is updated, and only the popup this listener
                // was bound to is closed.
                popupWindow.dismiss();
            }
        });
    }

}

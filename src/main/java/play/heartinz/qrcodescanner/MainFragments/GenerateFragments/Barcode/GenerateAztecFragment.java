package play.heartinz.qrcodescanner.MainFragments.GenerateFragments.Barcode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import play.heartinz.qrcodescanner.MainFragments.GenerateFragments.QrCode.GenerateTextFragment;
import play.heartinz.qrcodescanner.R;

/**
 * The text form in its own layout: the field's text becomes GenerateActivity.QR_CODE unchanged.
 * The layout keeps it to 1000 characters, which an Aztec code can hold.
 */
public class GenerateAztecFragment extends GenerateTextFragment {

    public static GenerateAztecFragment newInstance(){
        return new GenerateAztecFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_generate_aztec, container, false);
    }
}

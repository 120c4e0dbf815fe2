package play.heartinz.qrcodescanner.MainFragments.GenerateFragments.Barcode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import play.heartinz.qrcodescanner.MainFragments.GenerateFragments.QrCode.GenerateTextFragment;
import play.heartinz.qrcodescanner.R;

/**
 * The text form in its own layout: the field's text becomes GenerateActivity.QR_CODE unchanged.
 * The layout types capitals and allows at most 80 characters.
 */
public class GenerateCode93Fragment extends GenerateTextFragment {

    public static GenerateCode93Fragment newInstance(){
        return new GenerateCode93Fragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_generate_code93, container, false);
    }
}

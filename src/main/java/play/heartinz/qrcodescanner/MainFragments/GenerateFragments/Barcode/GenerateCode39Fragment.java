package play.heartinz.qrcodescanner.MainFragments.GenerateFragments.Barcode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import play.heartinz.qrcodescanner.MainFragments.GenerateFragments.QrCode.GenerateTextFragment;
import play.heartinz.qrcodescanner.R;

/**
 * The text form in its own layout: the field's text becomes GenerateActivity.QR_CODE unchanged.
 * The layout types capitals and allows at most 80 characters, the Code 39 writer's limit.
 */
public class GenerateCode39Fragment extends GenerateTextFragment {

    public static GenerateCode39Fragment newInstance(){
        return new GenerateCode39Fragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_generate_code39, container, false);
    }
}

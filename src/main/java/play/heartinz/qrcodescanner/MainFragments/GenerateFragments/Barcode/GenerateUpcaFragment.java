package play.heartinz.qrcodescanner.MainFragments.GenerateFragments.Barcode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import play.heartinz.qrcodescanner.MainFragments.GenerateFragments.QrCode.GenerateTextFragment;
import play.heartinz.qrcodescanner.R;

/**
 * The text form in its own layout: the field's text becomes GenerateActivity.QR_CODE unchanged.
 * The layout allows at most 11 digits, and the writer adds the check digit.
 */
public class GenerateUpcaFragment extends GenerateTextFragment {

    public static GenerateUpcaFragment newInstance(){
        return new GenerateUpcaFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_generate_upca, container, false);
    }
}

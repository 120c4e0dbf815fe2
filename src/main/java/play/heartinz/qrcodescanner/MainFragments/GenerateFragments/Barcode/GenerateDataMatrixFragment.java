package play.heartinz.qrcodescanner.MainFragments.GenerateFragments.Barcode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import play.heartinz.qrcodescanner.MainFragments.GenerateFragments.QrCode.GenerateTextFragment;
import play.heartinz.qrcodescanner.R;

/**
 * The text form in its own layout: the field's text becomes GenerateActivity.QR_CODE unchanged.
 * The layout keeps it to 1000 characters, which every Data Matrix symbol size can hold.
 */
public class GenerateDataMatrixFragment extends GenerateTextFragment {

    public static GenerateDataMatrixFragment newInstance(){
        return new GenerateDataMatrixFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_generate_data_matrix, container, false);
    }
}

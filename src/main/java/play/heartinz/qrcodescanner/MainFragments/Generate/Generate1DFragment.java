package play.heartinz.qrcodescanner.MainFragments.Generate;

import play.heartinz.qrcodescanner.MainUtilities.AppUtilities;

/**
 * Barcode tab: the 1D kinds, in list order, listed as the QR Code tab lists its kinds.
 */
public class Generate1DFragment extends Generate2DFragment {

    private static final int[] IDS = {
            AppUtilities.EAN_13_REF_ID, AppUtilities.EAN_8_REF_ID, AppUtilities.UPC_E_REF_ID,
            AppUtilities.UPC_A_REF_ID, AppUtilities.CODE_128_REF_ID, AppUtilities.CODE_93_REF_ID,
            AppUtilities.CODE_39_REF_ID, AppUtilities.CODABAR_REF_ID, AppUtilities.ITF_REF_ID
    };

    @Override
    protected int[] getIds() {
        return IDS;
    }
}

package play.heartinz.qrcodescanner.MainFragments.Generate;

/**
 * Barcode tab: the 1D kinds, in list order, listed as the QR Code tab lists its kinds.
 */
public class Generate1DFragment extends Generate2DFragment {

    private static final int[] IDS = {139, 140, 141, 142, 143, 144, 145, 146, 147};

    @Override
    protected int[] getIds() {
        return IDS;
    }
}

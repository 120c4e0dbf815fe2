package play.heartinz.qrcodescanner.MainUtilities;

public class GenerateUtilities {

    /**
     * Values outside 136 to 147, including 0 and negatives, all yield "QR_CODE".
     */
    public static String getFormat(int format) {
        switch (format) {
            case 136:
                return "DATA_MATRIX";
            case 137:
                return "AZTEC";
            case 138:
                return "PDF_417";
            case 139:
                return "EAN_13";
            case 140:
                return "EAN_8";
            case 141:
                return "UPC_E";
            case 142:
                return "UPC_A";
            case 143:
                return "CODE_128";
            case 144:
                return "CODE_93";
            case 145:
                return "CODE_39";
            case 146:
                return "CODABAR";
            case 147:
                return "ITF";
            // Matches the fallback HistoryUtilities uses when a saved entry has no format.
            default:
                return "QR_CODE";
        }
    }

}

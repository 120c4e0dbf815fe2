/*
 * Turns an AppUtilities format id into the format's name as a string, such as EAN_13 or CODE_128.
 */
package play.heartinz.qrcodescanner.MainUtilities;

public class GenerateUtilities {

    public static String getFormat(int format) {
        // Switch labels must be compile-time constants, so the AppUtilities ids are constant ints
        // and no two may share a value. Any id not listed, including an unknown one, yields
        // QR_CODE.
        switch (format) {
            case AppUtilities.DATA_MATRIX_REF_ID:
                return "DATA_MATRIX";
            case AppUtilities.AZTEC_REF_ID:
                return "AZTEC";
            case AppUtilities.PDF_417_REF_ID:
                return "PDF_417";
            case AppUtilities.EAN_13_REF_ID:
                return "EAN_13";
            case AppUtilities.EAN_8_REF_ID:
                return "EAN_8";
            case AppUtilities.UPC_E_REF_ID:
                return "UPC_E";
            case AppUtilities.UPC_A_REF_ID:
                return "UPC_A";
            case AppUtilities.CODE_128_REF_ID:
                return "CODE_128";
            case AppUtilities.CODE_93_REF_ID:
                return "CODE_93";
            case AppUtilities.CODE_39_REF_ID:
                return "CODE_39";
            case AppUtilities.CODABAR_REF_ID:
                return "CODABAR";
            case AppUtilities.ITF_REF_ID:
                return "ITF";
            default:
                return "QR_CODE";
        }
    }

}

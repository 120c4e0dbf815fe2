package play.heartinz.qrcodescanner.MainFragments.GenerateFragments.QrCode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import play.heartinz.qrcodescanner.MainUtilities.AppUtilities;
import play.heartinz.qrcodescanner.R;

/**
 * The text form in its own layout, filled from the clipboard when it opens; the field's text
 * becomes GenerateActivity.QR_CODE unchanged.
 */
public class GenerateClipboardFragment extends GenerateTextFragment {

    public static GenerateClipboardFragment newInstance(){
        return new GenerateClipboardFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_generate_clipboard, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pasted after the watcher is attached, so the clipboard text is already the code.
        EditText editText = view.findViewById(R.id.generate_text_frag_edt);
        AppUtilities.pasteFromClipBoard(getActivity(), editText);
    }
}

/*
 * Callback that reports which result option was clicked, by its index.
 */
package play.heartinz.qrcodescanner.MainInterfaces.Result;

public interface ResultOptionsInterface {
	void onClickedOptions(int index);
}

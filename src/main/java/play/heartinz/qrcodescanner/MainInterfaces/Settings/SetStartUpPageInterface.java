/*
 * Callback that reports the position of the selected start-up page.
 */
package play.heartinz.qrcodescanner.MainInterfaces.Settings;

public interface SetStartUpPageInterface {
	void onSelectedStartUpPage(int position);
}

/*
 * Holds a style and an id, both fixed at construction and only read back through getters.
 */
package play.heartinz.qrcodescanner.MainModels.Settings;

public class SettingsItemModel {

    private int style, id;

    public SettingsItemModel(int style, int id) {
        this.style = style;
        this.id = id;
    }

    public int getStyle() {
        return this.style;
    }

    public int getId() {
        return this.id;
    }
}

/*
 * Immutable holder for a single integer id, set once at construction.
 */
package play.heartinz.qrcodescanner.MainModels.Result;

public class ResultOptionsItemModel {

    private int id;

    public ResultOptionsItemModel(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }
}

/*
 * Wraps one integer id that is set at construction and only read back afterwards.
 */
package play.heartinz.qrcodescanner.MainModels.Generate;

public class GenerateItemModel {

	private int id;

	public GenerateItemModel(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}

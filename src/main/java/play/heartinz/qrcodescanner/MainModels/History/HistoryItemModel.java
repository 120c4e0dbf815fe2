/*
 * Holds one list row as an id, text, format name and long date, all fixed at construction. The
 * history fragments also use it for non-entry rows with ids 2, 3 and 4.
 */
package play.heartinz.qrcodescanner.MainModels.History;

public class HistoryItemModel {

	private int id;
	private String string;
	private String format;
	private long date;

	public HistoryItemModel(int id, String string, String format, long date) {
		this.id = id;
		this.string = string;
		this.format = format;
		this.date = date;
	}

	public int getId() {
		return id;
	}

	public String getString() {
		return this.string;
	}

	public String getFormat() {
		return this.format;
	}

	public long getDate() {
		return date;
	}
}

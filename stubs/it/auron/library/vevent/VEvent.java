// A small replacement for a library that the registries don't serve (it.auron.library): only the
// members the app calls, handing the parsing on to zxing core.
package it.auron.library.vevent;

public class VEvent {

    private final String dtStart;
    private final String dtEnd;
    private final String summary;
    private final String location;
    private final String description;

    VEvent(String dtStart, String dtEnd, String summary, String location, String description) {
        this.dtStart = dtStart;
        this.dtEnd = dtEnd;
        this.summary = summary;
        this.location = location;
        this.description = description;
    }

    public String getDtStart() {
        return dtStart;
    }

    public String getDtEnd() {
        return dtEnd;
    }

    public String getSummary() {
        return summary;
    }

    public String getLocation() {
        return location;
    }

    public String getDescription() {
        return description;
    }
}

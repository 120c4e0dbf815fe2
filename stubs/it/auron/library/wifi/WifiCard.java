// A small replacement for a library that the registries don't serve (it.auron.library): only the
// members the app calls, handing the parsing on to zxing core.
package it.auron.library.wifi;

public class WifiCard {

    private final String type;
    private final String sid;
    private final String password;

    WifiCard(String type, String sid, String password) {
        this.type = type;
        this.sid = sid;
        this.password = password;
    }

    public String getType() {
        return type;
    }

    public String getSid() {
        return sid;
    }

    public String getPassword() {
        return password;
    }
}

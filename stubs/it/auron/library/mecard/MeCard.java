// A small replacement for a library that the registries don't serve (it.auron.library): only the
// members the app calls, handing the parsing on to zxing core.
package it.auron.library.mecard;

import java.util.List;

public class MeCard {

    private final String name;
    private final List<String> telephones;

    MeCard(String name, List<String> telephones) {
        this.name = name;
        this.telephones = telephones;
    }

    public String getName() {
        return name;
    }

    public List<String> getTelephones() {
        return telephones;
    }
}

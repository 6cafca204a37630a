/*
 * Stand-in for com.jidesoft.editor.language.LanguageSpecManager of the commercial JIDE code
 * editor, which no registry serves: the languages registered, by name.
 */
package com.jidesoft.editor.language;

import java.util.HashMap;
import java.util.Map;

public class LanguageSpecManager {

    private static final LanguageSpecManager INSTANCE = new LanguageSpecManager();

    private final Map<String, LanguageSpec> specs = new HashMap<String, LanguageSpec>();

    public static LanguageSpecManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerLanguageSpec(LanguageSpec spec) {
        specs.put(spec.getName(), spec);
    }

    public synchronized LanguageSpec getLanguageSpec(String name) {
        return specs.get(name);
    }
}

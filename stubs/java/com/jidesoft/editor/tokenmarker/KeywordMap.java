/*
 * Stand-in for com.jidesoft.editor.tokenmarker.KeywordMap of the commercial JIDE code editor,
 * which no registry serves: the keywords of a language with their token ids.
 */
package com.jidesoft.editor.tokenmarker;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class KeywordMap {

    private final Map<String, Byte> keywords = new HashMap<String, Byte>();

    public void add(String keyword, byte id) {
        keywords.put(keyword, id);
    }

    public Set<String> keyWordSet() {
        return keywords.keySet();
    }
}

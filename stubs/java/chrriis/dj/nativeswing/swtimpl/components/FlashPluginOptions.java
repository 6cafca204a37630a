/*
 * Stands in for chrriis.dj.nativeswing.swtimpl.components.FlashPluginOptions of DJ Native Swing:
 * the variables handed to a flash movie.
 */
package chrriis.dj.nativeswing.swtimpl.components;

import java.util.HashMap;
import java.util.Map;

public class FlashPluginOptions {

    private Map<String, String> variables = new HashMap<String, String>();

    public void setVariables(Map<String, String> variables) {
        this.variables = variables;
    }

    public Map<String, String> getVariables() {
        return variables;
    }
}

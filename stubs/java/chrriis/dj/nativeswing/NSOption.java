/*
 * Stands in for chrriis.dj.nativeswing.NSOption of DJ Native Swing: an option given to a native
 * component when it is made.
 */
package chrriis.dj.nativeswing;

public class NSOption {

    private final String name;

    public NSOption(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}

/*
 * Stands in for chrriis.dj.nativeswing.swtimpl.NativeInterface of DJ Native Swing, the host of
 * native browser and flash components, which is not here. Opening it only marks it open; with no
 * native toolkit there are no native events to pump, so the pump returns at once (as the library's
 * does outside Mac) and Swing's own event thread does all the work.
 */
package chrriis.dj.nativeswing.swtimpl;

public class NativeInterface {

    private static volatile boolean open;

    private NativeInterface() {
    }

    public static boolean isOpen() {
        return open;
    }

    public static void open() {
        open = true;
    }

    public static void runEventPump() {
    }
}

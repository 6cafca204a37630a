package com.ti.et.phoenix.jni;

import java.util.Arrays;

/**
 * An event handed to the engine through ApplWrapper.ProcessEventN: the event code and the
 * arguments that go with it (key, modifiers and time stamp; a position; a rectangle with the
 * graphics context it is drawn into), in the order the caller gives them.
 */
public class EventClass {
    private final int what;
    private final int[] args;
    private final long gc;

    /**
     * The varargs array is kept as given, not copied, so the caller should not change it
     * afterwards.
     */
    public EventClass(int what, int... args) {
        // A gc of 0 means no graphics context, and toString leaves it out.
        this(what, args, 0);
    }

    public EventClass(int what, int a1, int a2, int a3, int a4, int a5, int a6) {
        this(what, new int[] { a1, a2, a3, a4, a5, a6 }, 0);
    }

    /**
     * A call with seven int arguments picks this constructor, not the varargs one, because an int
     * widens to long. param is stored after the rectangle as the fifth int.
     */
    public EventClass(int what, int x, int y, int width, int height, long gc, int param) {
        this(what, new int[] { x, y, width, height, param }, gc);
    }

    private EventClass(int what, int[] args, long gc) {
        this.what = what;
        this.args = args;
        this.gc = gc;
    }

    public int getWhat() {
        return what;
    }

    @Override
    public String toString() {
        return "EventClass[" + what + " " + Arrays.toString(args) + (gc != 0 ? " gc=" + gc : "") + "]";
    }
}

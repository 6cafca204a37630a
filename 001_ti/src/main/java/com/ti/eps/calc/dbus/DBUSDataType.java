package com.ti.eps.calc.dbus;

/** A kind of variable a handheld holds: its type id, name and file extension. */
public class DBUSDataType {

    /**
     * The id is the one byte written as the type in a saved variable file.
     */
    private final int id;
    private final String name;
    private final String extension;

    public DBUSDataType(int id, String name, String extension) {
        this.id = id;
        this.name = name;
        this.extension = extension;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getExtension() {
        return extension;
    }
}

/*
 * Builds and writes one handheld variable file. Callers set the data block, archived flag and
 * name, then call saveAs. saveAs first assembles the variable entry in memory so its length and
 * checksum are known, then writes signature, comment, entry length, entry and checksum. Left
 * unset, the entry is empty, unarchived and has an empty name.
 */
package com.ti.eps.calc.dbus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A variable file of an older handheld: a signature, a comment, one variable entry (type, name,
 * archived flag, data block) and a checksum of the entry.
 */
public class DeviceFile {

    private final DBUSDataType dataType;
    private byte[] datablock = new byte[0];
    private boolean archived;
    private DeviceString name = new DeviceString("");

    public DeviceFile(DBUSDataType dataType) {
        this.dataType = dataType;
    }

    public void setDatablock(byte[] datablock) {
        this.datablock = datablock;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    public void setName(DeviceString name) {
        this.name = name;
    }

    public void saveAs(File file) throws IOException {
        ByteArrayOutputStream entry = new ByteArrayOutputStream();
        // 13 is the number of bytes written next, up to the second length word: 2 for the length,
        // 1 type, 8 name, 1 zero byte and 1 flag.
        word(entry, 13);
        word(entry, datablock.length);
        entry.write(dataType.getId());
        // The name is always exactly 8 bytes, cut or padded with zero bytes; "ABC" gives A, B, C
        // and five zeros.
        byte[] n = new byte[8];
        byte[] given = name.toString().getBytes("US-ASCII");
        System.arraycopy(given, 0, n, 0, Math.min(8, given.length));
        entry.write(n);
        entry.write(0);
        entry.write(archived ? 0x80 : 0);
        word(entry, datablock.length);
        entry.write(datablock);
        byte[] body = entry.toByteArray();
        OutputStream out = new FileOutputStream(file);
        try {
            out.write("**TI83F*".getBytes("US-ASCII"));
            out.write(new byte[] {0x1A, 0x0A, 0});
            // The comment field is always 42 bytes: the type's name, cut or padded with zeros.
            byte[] comment = new byte[42];
            byte[] c = dataType.getName().getBytes("US-ASCII");
            System.arraycopy(c, 0, comment, 0, Math.min(42, c.length));
            out.write(comment);
            word(out, body.length);
            out.write(body);
            // Sums the entry's bytes as unsigned values; word keeps only the low 16 bits, so a sum
            // of 70000 is written as 4464.
            int sum = 0;
            for (byte b : body) {
                sum += b & 0xFF;
            }
            word(out, sum);
        } finally {
            out.close();
        }
    }

    /**
     * Low byte first, then the next byte; 300 (0x12C) is written as 0x2C, 0x01, and any higher
     * bits are dropped.
     */
    private static void word(OutputStream out, int v) throws IOException {
        out.write(v & 0xFF);
        out.write((v >> 8) & 0xFF);
    }
}

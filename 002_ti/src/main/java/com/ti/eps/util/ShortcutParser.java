/*
 * Reads a Windows .lnk shortcut's binary header to find the local or network path it points to,
 * and tells whether that target is a directory. parse runs lazily on the first call to isLink,
 * getFullPath, notBroken or isDirectory, and runs at most once per instance. Parsing reads the
 * file through ArchiveInputStream, so a shortcut stored inside an archive can be read too. Fields
 * are little-endian, so the inner stream swaps the bytes that DataInputStream reads in big-endian
 * order. Any read failure is swallowed, and the file is then treated as a non-link whose full path
 * is its own.
 */
package com.ti.eps.util;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ShortcutParser
{
    /**
     * Returns the target wrapped as an ArchiveFile for a valid link, or the input itself for a
     * non-link or on any exception.
     */
    public static File convertLnkFile(File file)
    {
        try {
            ShortcutParser s = new ShortcutParser(file);
            if (!s.isLink())
                return file;
            else
                return ArchiveFile.createFile(s.getFullPath());
        } catch (Exception e) {
            return file;
        }
    }

    public static File augmentLnkFile(File file)
    {
        File retFile = file;
        ShortcutParser s = new ShortcutParser(file);
        // For a non-link, getFullPath is the file's own path, so an ordinary directory is wrapped
        // as a ShortcutDirectory too.
        if (s.isDirectory())
            retFile = new ShortcutDirectory(file.getAbsolutePath());
        return retFile;
    }

    private File m_file;
    /**
     * Set before reading begins, so a failed or rejected parse is never retried.
     */
    private boolean m_parsed = false;
    private boolean m_isLink = false;
    private String m_basePathLocal = "";
    private String m_basePathNetwork = "";
    private String m_basePathFinal = "";

    public ShortcutParser(File file)
    {
        m_file = file;
    }
    
    public void parse()
    {
        if (m_parsed)
            return;
        
        m_parsed = true;
        
        // check the file name ends in .lnk
        int index = m_file.getName().lastIndexOf(".");      
        // A name with no dot, or with an extension other than .lnk in any case, leaves m_isLink
        // false.
        if (index == -1)
            return;
        if (m_file.getName().substring(index).compareToIgnoreCase(".lnk") != 0)
            return;

        InputStream in = null;
        try
        {   
            int ii = 0;
            byte tmp;
            // The stream is kept in `in` so that the finally block can close it whatever happens.
            LittleEndianDataInputStream s = new LittleEndianDataInputStream(
                    in = new ArchiveInputStream(m_file));
      
            // header size
            int dummy = s.readInt();
            // link class id
            dummy = s.readInt();
            // These four ints, with the one above, cover the 16-byte class id.
            dummy = s.readInt();
            dummy = s.readInt();
            dummy = s.readInt();
            
            // read the flags
            int flags = s.readInt();
            
            // then some file attributes, creation time and last access time
            dummy = s.readInt();
            // These thirteen ints, together with the six read before, consume a 76-byte header (4
            // + 16 + 4 + 52), leaving the stream at the optional blocks.
            dummy = s.readInt();
            dummy = s.readInt();
            dummy = s.readInt();
            dummy = s.readInt();
            dummy = s.readInt();
            dummy = s.readInt();
            dummy = s.readInt();
            dummy = s.readInt();
            dummy = s.readInt();
            dummy = s.readInt();
            dummy = s.readInt();
            dummy = s.readInt();
            
            // if there is a link target 
            if ((flags & 0x00000001) == 0x00000001)
            {
                // grab the size of the id list
                int listSize = s.readUnsignedShort();
                // The id list is skipped byte by byte; listSize comes from the 2-byte
                // little-endian count.
                for (int i = 0; i < listSize; i++)
                    dummy = s.readByte();
            }
            
            // read the link info block
            int currentPos = 0;
            // currentPos counts bytes from the start of the link info block, because the offsets
            // read below are measured from there; after the seven ints it is 28.
            if ((flags & 0x00000002) == 0x00000002)
            {
                // link info size
                dummy = s.readInt();
                currentPos += 4;
                
                // link info header size
                dummy = s.readInt();
                currentPos += 4;
                
                // Bit 0 marks a local base path and bit 1 a network path; the final path is read
                // in either case.
                int linkInfoFlags = s.readInt();
                currentPos += 4;
                
                // throw away the volume id offset
                dummy = s.readInt();
                currentPos += 4;
                
                int volumeLabelOffset = s.readInt();
                currentPos += 4;
                
                int networkBasePathOffset = s.readInt();
                currentPos += 4;
                                
                int finalPathOffset  = s.readInt();
                currentPos += 4;
                                   
                // we now have the info of the 2 path offsets and flags so read in the paths
                // one for the local path and there is the 'network' path.
                byte[] name = new byte[256];
                int length = 0;
                                
                // base path local
                if ((linkInfoFlags & 0x00000001) == 0x00000001)
                {
                    // assume the path starts at the correct pos in the file
                    // so we reach by skipping
                    int skipCount = volumeLabelOffset - currentPos;
                    // Example: volumeLabelOffset 45 with currentPos 28 skips 17 bytes. An offset
                    // at or below currentPos skips nothing and reads from the current position.
                    for (int i = 0; i < skipCount; i ++) 
                    {
                        tmp = s.readByte();
                        currentPos++;
                    }
                    // Reads up to the NUL terminator into a 256-byte buffer. A longer string
                    // throws, is caught below, and leaves the file marked as not a link.
                    while ((tmp = s.readByte()) != 0) 
                    {
                        name[length++] = tmp;
                        currentPos++;
                    }
                    currentPos ++;
                    name[length] = 0;
                    // Bytes are decoded with the platform default charset.
                    m_basePathLocal = new String(name, 0, length);
                }

                // base path local network
                if ((linkInfoFlags & 0x00000002) == 0x00000002)
                {
                    // assume the path starts at the correct pos in the file
                    // so we reach by skipping
                    // walk base path local net
                    int skipCount = networkBasePathOffset + 20 - currentPos;
                    // Unlike the local path, this string is read starting 20 bytes past
                    // networkBasePathOffset.
                    length = 0;
                    for (int i = 0; i < skipCount; i ++)
                    {
                        tmp = s.readByte();
                        currentPos ++;
                    }
                    while ((tmp = s.readByte()) != 0) 
                    {
                        name[length++] = tmp;
                        currentPos ++;
                    }
                    currentPos ++;
                    name[length] = 0;
                    m_basePathNetwork = new String(name, 0, length);
                }

                // walk to the final path
                int skipCount = finalPathOffset - currentPos;
                // Any path already read has advanced currentPos, so this skip is relative to
                // wherever the last string ended.
                for (int i = 0; i < skipCount; i ++) 
                {
                    tmp = s.readByte();
                    currentPos ++;
                }
                length = 0;
                while ((tmp = s.readByte()) != 0) 
                {
                    name[length++] = tmp;
                    currentPos ++;
                }
                currentPos ++;
                name[length] = 0;
                // The read loop stops at NUL, so name[0] is 0 only when length is 0. Offset 1 with
                // length 0 then yields an empty string.
                int off = name[0] != 0 ? 0 : 1;
                m_basePathFinal = new String(name, off, length);
            }            
            // Reached only if every read above succeeded, so any truncated or malformed file
            // leaves m_isLink false; a file without a link info block is not marked either.
            m_isLink = (flags & 0x00000002) == 0x00000002;
        }
        catch (Throwable t)
        {
        }
        finally
        {
            // Runs on success and on failure, since every exception from the reads is swallowed
            // above.
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                }
            }
        }
    }

    public String getFullPath()
    {
        parse();
        if (isLink())
        {
            // A local base path is returned alone; otherwise the network path and final path are
            // joined with a backslash, e.g. N and F give "N\F".
            if (m_basePathLocal.equals(""))
            {
                return m_basePathNetwork + "\\" + m_basePathFinal;
            }
            else
            {
                return m_basePathLocal;
            }
        }
        else
            return m_file.getAbsolutePath();
    }

    public boolean isLink()
    {
        parse();
        return m_isLink;
    }
    
    public boolean notBroken()
    {
        // True when the resolved target, or for a non-link the file itself, exists.
        File file = new File(getFullPath());
        return file.exists();
    }
    
    public boolean isDirectory()
    {
        File file = new File(getFullPath());
        return file.isDirectory();
    }
    
    /**
     * Each multi-byte read takes DataInputStream's big-endian value and reverses its bytes, which
     * yields the little-endian value stored in the file.
     */
    class LittleEndianDataInputStream implements DataInput
    {
        DataInputStream m_stream;
        
        public LittleEndianDataInputStream(InputStream s)
        {
            m_stream = new DataInputStream(s);
        }
        
        public byte readByte() throws IOException
        {
            return m_stream.readByte();
        }

        public char readChar() throws IOException
        {
            char x = m_stream.readChar();
            // Swaps the two bytes of the char, e.g. 0x4100 becomes 0x0041.
            return (char)(((x << 8) & 0x0000FF00) | 
                          ((x >> 8) & 0x000000FF));
        }

        public double readDouble() throws IOException
        {
            return m_stream.readDouble();
        }

        public float readFloat() throws IOException
        {
            return m_stream.readFloat();
        }

        public int readInt() throws IOException
        {
            int x = m_stream.readInt();
            // Example: bytes 4C 00 00 00 read as 0x4C000000 and come out as 76. The masks drop the
            // sign bits that >> copies in.
            return  (x <<  24) & 0xFF000000 | 
                    (x <<  8)  & 0x00FF0000 | 
                    (x >>  8)  & 0x0000FF00 | 
                    (x >> 24) & 0x000000FF;
        }

        public int readUnsignedByte() throws IOException
        {
            return m_stream.readUnsignedByte();
        }

        public int readUnsignedShort() throws IOException
        {
            int x = m_stream.readUnsignedShort();
            // Example: bytes 14 00 read as 0x1400 and come out as 20.
            return   ((x << 8) & 0x0000FF00) | 
                     ((x >> 8) & 0x000000FF);
        }

        public long readLong() throws IOException
        {
            long x = m_stream.readLong();
            // Reverses all eight bytes; each mask keeps exactly one byte in its new position.
            return ((x << 56) & 0xFF00000000000000L) | 
                           ((x << 40) & 0x00FF000000000000L) | 
                           ((x << 24) & 0x0000FF0000000000L) | 
                           ((x << 8)  & 0x000000FF00000000L) | 
                           ((x >> 8)  & 0x00000000FF000000L) | 
                           ((x >> 24) & 0x0000000000FF0000L) | 
                           ((x >> 40) & 0x000000000000FF00L) | 
                           ((x >> 56) & 0x00000000000000FFL);
        }

        public short readShort() throws IOException
        {
            short x = m_stream.readShort();
            // The value is sign-extended before shifting; the masks keep only the two swapped
            // bytes, and the cast restores the sign.
            return (short)   (((x << 8) & 0x0000FF00) | 
                              ((x >> 8) & 0x000000FF));
        }

        public boolean readBoolean() throws IOException
        {
            return m_stream.readBoolean();
        }

        public int skipBytes(int i) throws IOException
        {
            return m_stream.skipBytes(i);
        }

        public void readFully(byte[] b) throws IOException
        {
            m_stream.readFully(b);
        }

        public void readFully(byte[] b, int off, int len) throws IOException
        {
            m_stream.readFully(b, off, len);
        }

        public String readLine() throws IOException
        {
            return m_stream.readUTF();
        }

        public String readUTF() throws IOException
        {
            return m_stream.readUTF();
        }
    }
}

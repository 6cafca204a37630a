package com.ti.et.phoenix.utils;

import com.ti.et.platformManagement.implementation.PlatformManagementFactory;

import java.io.File;

/**
 * Checks a file path before the program writes there: characters the file systems refuse, names
 * the system reserves, and the name and path length limits.
 */
public class FilePathValidator
{
    private static final int MAX_PATH_LENGTH = 255;
    private static final int MAX_FILE_NAME_LENGTH = 255;
    private static final String ILLEGAL_CHARACTERS_WIN = "\\/:*?\"<>|";
    private static final String ILLEGAL_CHARACTERS_MAC = "/:";
    private static final String[] ILLEGAL_NAMES = { "CON", "PRN", "AUX", "NUL", "COM1", "COM2", "COM3", "COM4",
            "COM5", "COM6", "COM7", "COM8", "COM9", "LPT1", "LPT2", "LPT3", "LPT4", "LPT5", "LPT6", "LPT7", "LPT8",
            "LPT9" };

    private final File file;

    public FilePathValidator(File file)
    {
        this.file = file;
    }

    public boolean containsIllegalCharacters()
    {
        // On Mac only '/' and ':' are refused; on every other platform the Windows set is used.
        String illegal = PlatformManagementFactory.isMac() ? ILLEGAL_CHARACTERS_MAC : ILLEGAL_CHARACTERS_WIN;
        String name = file.getName();
        for (int i = 0; i < name.length(); i++)
        {
            // Control characters below ' ' (codes 0 to 31) are refused on every platform as well.
            if (illegal.indexOf(name.charAt(i)) >= 0 || name.charAt(i) < ' ')
            {
                return true;
            }
        }
        return false;
    }

    /**
     * @return true when the name without extension is one the system reserves (CON, NUL, ...)
     */
    public boolean isIllegalName()
    {
        // Reserved names match with the extension dropped and case ignored, so "con.txt" and "Con"
        // both fail.
        String base = Filename.getName(file.getName());
        for (String illegal : ILLEGAL_NAMES)
        {
            if (illegal.equalsIgnoreCase(base))
            {
                return true;
            }
        }
        // A name that is empty or only blanks once its extension is dropped counts as illegal too.
        return base.trim().length() == 0;
    }

    public boolean isFileNameLengthValid()
    {
        return file.getName().length() <= MAX_FILE_NAME_LENGTH;
    }

    public boolean isPathLengthValid()
    {
        // The absolute path is measured, so a short name in a deep folder can still fail.
        return file.getAbsolutePath().length() <= MAX_PATH_LENGTH;
    }

    /**
     * @return true when the path is the root of a drive
     */
    public boolean isRootDrive()
    {
        // Only a root has no parent once the path is made absolute.
        return file.getAbsoluteFile().getParentFile() == null;
    }

    public boolean isValid()
    {
        // isRootDrive is not part of this check.
        return !containsIllegalCharacters() && !isIllegalName() && isFileNameLengthValid() && isPathLengthValid();
    }
}

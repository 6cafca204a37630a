package com.ti.et.phoenix.resource;

import java.awt.Font;
import java.io.InputStream;
import java.net.URL;

/**
 * Finds the program's resources (in its code base, its res folder or on the class path) and
 * copies them to the temporary resource folder the engine reads.
 */
public interface IResourceLoaderHelper
{
    String getCodeBase();

    void setCodeBase(String codeBase);

    String getResourcePath();

    void setResourcePath(String resourcePath);

    String getTempResourcePath();

    void setTempResourcePath(String tempResourcePath);

    URL getResource(String name);

    InputStream getResourceAsStream(String name);

    Font loadFont(String fontName);

    /**
     * The copy methods put files from the res folder or the code base into the temporary resource
     * folder the engine reads.
     */
    String fileCopy(String src, String dst);

    String fileCopy(String srcDir, String srcName, String dstDir, String dstName);

    String fileCopyResToTemp(String fileName, String destName);

    String fileCopyCodebaseToTemp(String fileName, String destName);
}

package com.ti.et.myfilesws.view;

/**
 * The left side of the files panel: the places it browses, the user's links among them.
 */
public class MyFilesLeftViewer
{
    private final MyLinksManager mLinksManager = new MyLinksManager();

    public MyLinksManager getMyLinksManager()
    {
        return mLinksManager;
    }
}

package com.ti.et.phoenix.app;

/**
 * Base of the child applications: holds the delegate's name and accepts every opening and
 * closing unless the subclass says otherwise.
 */
public abstract class AbstractApplication implements IApplication
{
    /**
     * Null until setName is called.
     */
    private String name;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * @return the part of the main window's title this application adds; none by default
     */
    public String getTitle()
    {
        return "";
    }

    public boolean willOpen()
    {
        return true;
    }

    public void didOpen()
    {
    }

    public boolean willClose()
    {
        return true;
    }

    public boolean willForceClose()
    {
        // true by default, so force-closing never waits on such a delegate.
        return true;
    }

    public void didClose()
    {
    }
}

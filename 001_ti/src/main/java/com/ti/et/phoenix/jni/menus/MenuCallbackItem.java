/*
 * A Swing menu item that carries two long values, data and callbackref, which MenuCallbackAction
 * hands to MenuFactory when the item is clicked. It also holds a ref through JNIReferencePointer,
 * where -1 means no reference; dispose destroys the popup through MenuFactory only when ref is
 * set, and finalize calls dispose.
 */
package com.ti.et.phoenix.jni.menus;

import com.ti.et.phoenix.jni.JNIReferencePointer;
import com.ti.et.phoenix.jni.MenuFactory;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenuItem;

public class MenuCallbackItem extends JMenuItem implements JNIReferencePointer
{
	private static final long serialVersionUID = 1L;
	/**
	 * MenuCallbackAction sets this to true before running the callback; nothing in this class
	 * resets it.
	 */
	private boolean wasClicked = false;
	private long data;
	private long callbackref;

    /**
     * Package-private; -1 means no reference has been set, and dispose checks for it.
     */
    long ref = -1;
	
	public MenuCallbackItem(Action a) 
	{
		super(a);
	}

	public MenuCallbackItem(Icon icon) 
	{
		super(icon);
	}

	public MenuCallbackItem(String text, Icon icon) 
	{
		super(text, icon);
	}
	
	public MenuCallbackItem(String text, int mnemonic) 
	{
		super(text, mnemonic);
	}

	public MenuCallbackItem() 
	{
		super();
	}

	public void setData(long data) 
	{
		this.data = data;
	}

	public long getData() 
	{
		return data;
	}

	public void setCallbackref(long callbackref)
	{
		this.callbackref = callbackref;
	}

	public long getCallbackref() 
	{
		return callbackref;
	}

	@Override
    public long getRef () {
        return ref;
    }

    @Override
    public void setRef (long ref) {
        this.ref = ref;
    }

	public void setWasClicked(boolean wasClicked)
	{
		this.wasClicked = wasClicked;
	}

	public boolean getWasClicked() 
	{
		return wasClicked;
	}

	@Override
	public void dispose() 
	{
        // ref is not reset after destroying, so a second dispose repeats the destroy call; any
        // exception from it is caught and ignored.
        if(ref != -1)
        {
            try
            {
                MenuFactory.MF_PopupDestroy(this, ref);
            }
            catch (Exception e)
            {
            }
        }

	}

	@Override
	protected void finalize() throws Throwable 
	{
		super.finalize();
		// Runs dispose after the superclass finalizer, so garbage collection also releases the
		// reference.
		dispose();
	}
}

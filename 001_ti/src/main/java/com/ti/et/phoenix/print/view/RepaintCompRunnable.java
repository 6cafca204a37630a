/*
 * Validates and repaints one component when run, logging failures and calling showDialog(false) on
 * the LoadingPanel instance if that throws.
 */
package com.ti.et.phoenix.print.view;

import java.awt.Component;
import java.util.logging.Logger;

public class RepaintCompRunnable implements Runnable
{
    private static final Logger LOG = Logger.getLogger("RepaintCompRunnable");
    public RepaintCompRunnable(Component toRepaint)
    {
        try
        {
            // A null component is rejected, but the exception is caught and logged here, so
            // construction still succeeds and m_toResizeComp stays null.
            if (null == toRepaint)
                throw new IllegalArgumentException("Not valid reset size parameters.");
            
            m_toResizeComp = toRepaint;
        } 
        catch (Exception ex)
        {
            LOG.warning("Issue initializing repaint.");
        }
    }

    public void run()
    {
        try
        {
            m_toResizeComp.validate();
            m_toResizeComp.repaint();
        }
        catch (Exception ex)
        {
            LOG.warning("Issue during repaint.");
            LoadingPanel.getInstance().showDialog(false);
        }
    }
    
    /**
     * Field initializers run before the constructor body, so this null default does not overwrite
     * the assignment above.
     */
    protected Component m_toResizeComp     = null;
}

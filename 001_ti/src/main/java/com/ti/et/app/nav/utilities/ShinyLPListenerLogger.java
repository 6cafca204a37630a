/*
 * Times one presentation process. The start call records the presenter and the current time. The
 * exit call logs an LP activity named Start_ plus that presenter, with the recorded start time,
 * and ignores the exit value.
 */
package com.ti.et.app.nav.utilities;

import com.ti.education.nav.shiny.lp.IProcessListener;
import com.ti.et.logManagement.SessionLogger;

public class ShinyLPListenerLogger implements IProcessListener {

    private Long startPresentation;
    private String presenter;

    /*
     * (non-Javadoc)
     * 
     * @see com.ti.education.nav.shiny.lp.IProcessListener#processStarted(java.lang.String)
     */
    public void processStarted(String aPresenter) {
        presenter = aPresenter;
        startPresentation = System.currentTimeMillis();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ti.education.nav.shiny.lp.IProcessListener#processExited(int)
     */
    public void processExited(int aExitValue) {
        ((SessionLogger)SessionLogger.getInstance()).logActivity(SessionLogger.ACTIVITY_TYPE.LP, "Start_" + presenter, startPresentation, -1);
        // Cleared so that the next exit logs only what the next start recorded.
        startPresentation = null;
        presenter = null;
    }
    

}

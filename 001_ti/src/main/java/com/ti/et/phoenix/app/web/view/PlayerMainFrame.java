/*
 * Adapts the application's main frame for the player so most of its behavior does nothing:
 * initialize only records the application, the three create methods are empty and extended-state
 * changes are ignored.
 */
package com.ti.et.phoenix.app.web.view;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.view.MainFrame;

public class PlayerMainFrame extends MainFrame {

    private static final long serialVersionUID = -5336462972643539947L;


    /**
     * Does not call super, so this override only sets mApp.
     */
    @Override
    protected void initialize(Application app) {
        mApp = app;

    }

    public PlayerMainFrame(Application app) {
        super(app);
    }

    protected void createMyFilesApp() {
    }

    protected void createClassRoomApp() {
    }

    protected void createReviewPortfolioApp() {
    }


    /**
     * Does nothing; the frame state is never changed.
     */
    @Override
    public void setExtendedState(int state) {
    }

}

package com.ti.eps.nav.integration;

import com.ti.eps.nav.host.actionSupport.SendableToClassList;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.PauseManager;

/** The class actions of the teacher's tool bar: start, end, pause and resume a class, send files. */
public class NavActionsFacade {

    /** Starts the selected class with the given number of seats, unless a class runs. */
    public void startSession(int seats) {
        // Uses whatever class is selected at the moment of the call.
        ClassSession.open(NavCompLocator.getInstance().getAppSelectionManager().getSelectedClassPeriod(), seats);
    }

    public void stopSession() {
        ClassSession session = ClassSession.getCurrent();
        // Ending when no class runs does nothing.
        if (session != null) {
            session.end();
        }
    }

    public void pauseSession() {
        // With no class running this does nothing. The false result is dropped.
        PauseManager.getInstance().pause();
    }

    public void resumeSession() {
        PauseManager.getInstance().resume();
    }

    public void sendFiles(SendableToClassList list, Person[] persons, String folderOnDevice, boolean notify) {
        // Callers must send only while a class runs: the current session is used unchecked.
        ClassSession.getCurrent().getQueueManager().addToQueue(list, persons, folderOnDevice);
    }
}

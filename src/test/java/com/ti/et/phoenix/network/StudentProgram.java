package com.ti.et.phoenix.network;

import static org.junit.Assert.assertEquals;

import com.ti.education.nav.shiny.ClientShinyCommProxy;
import com.ti.education.nav.shiny.ShinyCommProxy;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.phoenix.network.support.DiscoveredClass;
import com.ti.et.phoenix.network.support.DiscoveredClassHolder;

import java.io.File;
import java.nio.file.Files;

/**
 * A student program's network side logged in to the class this (teacher) program runs, as its
 * Login action joins them: the student's proxy finds the class and logs in, and the module takes
 * the teacher's files into a temp folder.
 */
public class StudentProgram {

    public final ClientShinyCommProxy proxy = new ClientShinyCommProxy("");
    public final DiscoveredClass found;
    public final LoggedInClientModule module;
    public final File incoming;

    public StudentProgram(String className, String user, String password) throws Exception {
        proxy.addClassSessionListener(DiscoveredClassHolder.getInstance());
        // Expects the teacher to be the ShinyCommProxy running in this program, and its class to
        // be the one found.
        assertEquals(className, proxy.findHost("localhost:" + ShinyCommProxy.getInstance().getPort()));
        // Takes the first discovered class, so it expects this to be the only class the holder
        // knows.
        found = DiscoveredClassHolder.getInstance().getAvailablesClassesNow().get(0);
        int handle = proxy.login(found.getNodeID(), className, user, password);
        // newModule runs inside this constructor, before a subclass's own fields are assigned.
        module = newModule(user, password, found.getNodeID(), className, handle);
        // Each student gets its own temp folder, so two students' files never mix.
        incoming = Files.createTempDirectory("student").toFile();
        module.setIncommingRoot(incoming);
        // Login and logout events are ignored here.
        module.setLoginLogoutHandler(new ILoginLogoutHandler() {
            public void login(String className, String userName, String password) { }
            public void logout() { }
            public void hostLost() { }
            public void hostBack() { }
            public void activity() { }
        });
        // The module becomes the handler only after its folder is set, so incoming files have a
        // place to land.
        proxy.setClientHandler(module);
    }

    /** The module of the login; a test's own sees what reaches the student. */
    protected LoggedInClientModule newModule(String user, String password, INodeID host, String className, int handle) {
        return new LoggedInClientModule(user, password, host, className, handle);
    }
}

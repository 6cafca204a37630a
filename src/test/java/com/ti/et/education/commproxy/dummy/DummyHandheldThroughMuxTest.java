/*
 * Runs simulated handhelds against the CommProxyMux singleton: the handhelds connect, log in to a
 * class roster, exchange files and send unprompted requests. Each simulated device has its own
 * DummyDeviceDialog window, and the tests press its connect button or close it to drive the
 * device. Listeners put connection and login events into heard and device requests into requests,
 * and the tests compare these lists in order. Because the mux outlives each test instance, @After
 * ends the class session, removes this instance's listeners and closes any device window still
 * showing.
 */
package com.ti.et.education.commproxy.dummy;

import static org.junit.Assert.*;

import com.ti.et.education.commproxy.CommProxyMux;
import com.ti.et.education.commproxy.IAuthenticator;
import com.ti.et.education.commproxy.ICommAutomation;
import com.ti.et.education.commproxy.INodeConnectionListener;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.INodeRequestListener;
import com.ti.et.education.commproxy.IProgressListener;
import com.ti.et.education.commproxy.events.NodeRequestEvent;
import com.ti.et.education.commproxy.events.ProcessQueueEvent;
import com.ti.et.education.commproxy.events.UnpromptedSendEvent;
import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Simulated handhelds driven through CommProxyMux, as the classroom program does. */
public class DummyHandheldThroughMuxTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final CommProxyMux mux = CommProxyMux.getInstance();
    /**
     * Log of connection, login and logout events, kept in arrival order, so an assertion on the
     * whole list also checks their sequence.
     */
    private final List<String> heard = new ArrayList<String>();
    private final List<NodeRequestEvent> requests = new ArrayList<NodeRequestEvent>();

    private class Connections implements INodeConnectionListener {
        public void nodeConnected(INodeID id) { heard.add("connected " + id.getIDDisplayString()); }
        public void nodeDisconnected(INodeID id) { heard.add("disconnected " + id.getIDDisplayString()); }
    }

    private class Requests implements INodeRequestListener {
        public void requestFromDevice(NodeRequestEvent e) { requests.add(e); }
    }

    /**
     * A roster in which every login whose password equals its user name is accepted, so
     * "ann"/"ann" logs in and "bob"/"wrong" is refused. Seats are unlimited and sessions always
     * valid, so only the password decides.
     */
    private class ClassRoster implements IAuthenticator {
        public String getName() { return "Algebra"; }
        public boolean authenticate(String user, String pass) { return user.equals(pass); }
        public int login(String user, INodeID nid) { heard.add("login " + user + " " + nid.getIDDisplayString()); return 1; }
        public void logout(String user, INodeID nid) { heard.add("logout " + user + " " + nid.getIDDisplayString()); }
        public boolean validateSession(String user, int zoneid, INodeID nid) { return true; }
        public boolean isTeacher(String user) { return false; }
        public boolean isNodeInSession(INodeID nid) { return false; }
        public boolean isSessionActive() { return true; }
        public int getSeatsAvailable() { return Integer.MAX_VALUE; }
    }

    private final Connections connections = new Connections();
    private final Requests requestListener = new Requests();

    @Before
    public void registerWithMux() {
        // The dummy proxy is obtained before any listener is added or any device is made.
        DummyNodeCommProxy.getInstance();
        mux.addNodeConnectionListener(connections);
        mux.addNodeRequestListener(requestListener);
    }

    @After
    public void closeDevices() {
        mux.endClassSession();
        // Without this removal the singleton mux would keep calling the listeners of earlier test
        // instances, which write into lists those tests no longer check.
        mux.removeNodeConnectionListener(connections);
        mux.removeNodeRequestListener(requestListener);
        for (Window w : Window.getWindows()) {
            if (w instanceof DummyDeviceDialog && w.isDisplayable()) {
                // Sending WINDOW_CLOSING closes each remaining device window the same way the user
                // would.
                w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
            }
        }
    }

    private DummyDeviceDialog dialogOf(DummyPhoenixDevice device) {
        for (Window w : Window.getWindows()) {
            // The dialog is matched by reference equality of its deviceID field with the device's
            // ID object.
            if (w instanceof DummyDeviceDialog && ((DummyDeviceDialog) w).deviceID == device.getDeviceID()) {
                return (DummyDeviceDialog) w;
            }
        }
        // Throwing AssertionError makes a missing window fail the test rather than return null.
        throw new AssertionError("no window for " + device.getDeviceID());
    }

    private DummyPhoenixDevice connectedDevice() throws Exception {
        // Creating the device shows its dialog. A fresh temporary folder as document root keeps
        // each device's files apart from every other test's, and the connect button then connects
        // it.
        DummyPhoenixDevice device = new DummyPhoenixDevice(true);
        DummyDeviceDialog dialog = dialogOf(device);
        assertTrue(dialog.isShowing());
        dialog.docRootPathField.setText(tmp.newFolder().getPath());
        dialog.connectBtn.doClick();
        return device;
    }

    @Test
    public void handheldConnectsLogsInToTheClassAndDisconnects() throws Exception {
        mux.startClassSession(new ClassRoster());
        DummyPhoenixDevice ann = new DummyPhoenixDevice(true);
        String annId = ann.getDeviceID().getIDDisplayString();
        ann.connectAndLogin("ann", "ann");
        assertTrue(mux.isConnected(ann.getDeviceID()));
        assertTrue(Arrays.asList(mux.getConnectedNodes()).contains(ann.getDeviceID()));

        DummyPhoenixDevice bob = new DummyPhoenixDevice(true);
        bob.connectAndLogin("bob", "wrong");
        // Bob still connects (his "connected" entry is in heard below) but has no login entry.
        assertEquals("Login refused for bob", dialogOf(bob).statusField.getText());

        // On a connected device the same button disconnects, which logs Ann out before the
        // disconnect event.
        dialogOf(ann).connectBtn.doClick();
        assertFalse(mux.isConnected(ann.getDeviceID()));
        assertEquals(Arrays.asList("connected " + annId, "login ann " + annId,
                "connected " + bob.getDeviceID().getIDDisplayString(), "logout ann " + annId,
                "disconnected " + annId), heard);
        // Once disconnected, the device must make listChildren throw NodeCommException rather than
        // return a listing.
        try {
            mux.listChildren(ann.getDeviceID(), "");
            fail("a disconnected handheld answered");
        } catch (NodeCommException expected) {
        }
    }

    @Test
    public void filesGoToTheHandheldAndBackAndErrorsReachTheCaller() throws Exception {
        DummyPhoenixDevice device = connectedDevice();
        INodeID id = device.getDeviceID();
        File hostFile = tmp.newFile("a.tns");
        Files.write(hostFile.toPath(), "lesson".getBytes("UTF-8"));
        final List<Integer> progress = new ArrayList<Integer>();
        IProgressListener follow = new IProgressListener() {
            public boolean progressUpdate(int done, int total) { progress.add(done); return true; }
        };

        // The simulated handheld reports a folder path limit of 230.
        assertEquals(230, mux.getFolderMaxPathLength(id));
        mux.mkDir(id, "docs");
        mux.sendFileToNode(id, hostFile.getPath(), "docs/a.tns", follow);
        // Only the last progress value is checked: a finished transfer ends at 100.
        assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
        assertArrayEquals(new String[] { "docs" }, mux.listChildren(id, ""));
        assertTrue(mux.isFolder(id, "docs"));
        assertArrayEquals(new String[] { "a.tns" }, mux.listChildren(id, "docs"));
        File back = new File(tmp.getRoot(), "back.tns");
        mux.receiveFileFromNode(id, "docs/a.tns", back.getPath());
        assertEquals("lesson", new String(Files.readAllBytes(back.toPath()), "UTF-8"));
        mux.deleteFileFromNode(id, "docs/a.tns");
        assertFalse(mux.doesPathExist(id, "docs/a.tns"));

        try {
            // The failed receive must not leave a partial file on the host.
            mux.receiveFileFromNode(id, "docs/missing.tns", back.getPath() + "2");
            fail("a missing handheld file was received");
        } catch (NodeCommException expected) {
            assertFalse(new File(back.getPath() + "2").exists());
        }
        try {
            // Sending a host file that doesn't exist must report HOST_FILE_ERROR as the result
            // code.
            mux.sendFileToNode(id, new File(tmp.getRoot(), "missing.tns").getPath(), "docs/m.tns");
            fail("a missing host file was sent");
        } catch (NodeCommException expected) {
            assertEquals(NodeCommException.HOST_FILE_ERROR, expected.getResult());
        }
        try {
            mux.deleteFileFromNode(id, "docs/missing.tns");
            fail("a missing handheld file was deleted");
        } catch (NodeCommException expected) {
        }

        // The listener returns false at its first call, which cancels the transfer, and no file is
        // left on the handheld.
        mux.sendFileToNode(id, hostFile.getPath(), "docs/cancelled.tns", new IProgressListener() {
            public boolean progressUpdate(int done, int total) { return false; }
        });
        assertFalse(mux.doesPathExist(id, "docs/cancelled.tns"));

        final DummyDeviceDialog dialog = dialogOf(device);
        try {
            // Closing the device window from inside the progress callback ends the transfer with
            // NodeNotResponsiveException and leaves the device disconnected.
            mux.sendFileToNode(id, hostFile.getPath(), "docs/closed.tns", new IProgressListener() {
                public boolean progressUpdate(int done, int total) {
                    dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
                    return true;
                }
            });
            fail("a handheld closed mid-transfer took the file");
        } catch (NodeNotResponsiveException expected) {
        }
        assertFalse(mux.isConnected(id));
    }

    @Test
    public void requestsFromTheHandheldReachTheHost() throws Exception {
        DummyPhoenixDevice device = connectedDevice();
        INodeID id = device.getDeviceID();
        mux.mkDir(id, "docs");
        File hostFile = tmp.newFile("b.tns");
        Files.write(hostFile.toPath(), "answers".getBytes("UTF-8"));
        mux.sendFileToNode(id, hostFile.getPath(), "docs/b.tns");

        ((ICommAutomation) DummyNodeCommProxy.getInstance()).tellNodeToSendFile(id, "docs/b.tns");
        mux.sendPendingQueuedItemsNotification(id);

        // Exactly two requests in order: first the sent file, with its handheld path and a host
        // copy holding the same text, then the queue event for the same node.
        assertEquals(2, requests.size());
        UnpromptedSendEvent sent = (UnpromptedSendEvent) requests.get(0);
        assertSame(id, sent.getNodeID());
        assertEquals("docs/b.tns", sent.getOriginalFullPath(mux));
        assertEquals("answers", new String(Files.readAllBytes(new File(sent.getActualFilepath()).toPath()), "UTF-8"));
        assertTrue(requests.get(1) instanceof ProcessQueueEvent);
        assertSame(id, requests.get(1).getNodeID());
    }
}

/*
 * Points the handheld link at a temporary folder through a system property, which must be set
 * before init so getInstance returns the simulated proxy. Each test gets the single connected node
 * through connected(), which adds the test's listener, and records connect and disconnect events
 * as text in heard. The tests cover node info and screen data, a file round trip with its error
 * keys, and an OS install that drops and restores the node. A final test checks that a plain proxy
 * and the null instance report no nodes. The listener is removed after each test because the proxy
 * instance is shared.
 */
package com.ti.et.navnetcommproxy;

import static org.junit.Assert.*;

import com.ti.eps.navnet.NodeInfo;
import com.ti.eps.navnet.Rectangle;
import com.ti.et.education.commproxy.CommProxyMux;
import com.ti.et.education.commproxy.INodeConnectionListener;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The USB handheld link, called as the handheld connection program calls it. */
public class NavNetCommProxyTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static File handheld;
    /**
     * Listener callbacks write here and the test thread reads it while polling, for example for
     * the reconnection after an OS install.
     */
    private final List<String> heard = Collections.synchronizedList(new ArrayList<String>());

    @BeforeClass
    public static void simulatedHandheld() throws Exception {
        handheld = Files.createTempDirectory("handheld").toFile();
        handheld.deleteOnExit();
        // The property must be set before init, and init runs once for the class.
        System.setProperty(NavNetCommProxy.SIMULATED_HANDHELD_PROPERTY, handheld.getPath());
        NavNetCommProxy.init(new File("pxconnectlogs"), "PXConnect", 5);
    }

    private class Listener implements INodeConnectionListener {
        public void nodeConnected(INodeID id) { heard.add("connected " + id.getIDDisplayString()); }
        public void nodeDisconnected(INodeID id) { heard.add("disconnected " + id.getIDDisplayString()); }
    }

    private final Listener listener = new Listener();

    @After
    public void stopListening() {
        NavNetCommProxy.getInstance().removeNodeConnectionListener(listener);
    }

    /**
     * Adding the listener reports the node already connected, which is why heard holds one
     * "connected" entry right after. Exactly one node is required.
     */
    private INodeID connected(NavNetCommProxy proxy) {
        proxy.addNodeConnectionListener(listener);
        assertEquals(1, proxy.getConnectedNodes().length);
        return proxy.getConnectedNodes()[0];
    }

    @Test
    public void simulatedHandheldConnectsAndTellsAboutItself() throws Exception {
        NavNetCommProxy proxy = NavNetCommProxy.getInstance();
        assertTrue(proxy instanceof MockNavNetCommProxy);
        INodeID id = connected(proxy);
        assertEquals(Arrays.asList("connected " + id.getIDDisplayString()), heard);
        assertTrue(Arrays.asList(CommProxyMux.getInstance().getConnectedNodes()).contains(id));

        // The mux returns the very same cached info object as the proxy.
        assertSame(proxy.getNodeInfoCached(id), CommProxyMux.getInstance().getNodeInfoCached(id));
        NodeInfo info = ((NavNetNodeInfo) proxy.getNodeInfoCached(id)).getNodeInfo();
        assertEquals(320, info.getScreen().getWidth());
        assertEquals(240, info.getScreen().getHeight());
        assertEquals(".tns", info.getFileExtensions());
        assertTrue(proxy.getNodeInfoAPI(id).getStorageAvailable() > 0);
        // The requested size is 320 × 240 / 2 = 38400, and exactly that many bytes come back.
        byte[] screen = proxy.getDeviceDisplayDataArray(id, 320 * 240 / 2, new ProgressStatus(), new Rectangle());
        assertEquals(38400, screen.length);
    }

    @Test
    public void filesGoToTheHandheldAndBack() throws Exception {
        NavNetCommProxy proxy = NavNetCommProxy.getInstance();
        INodeID id = connected(proxy);
        File host = tmp.newFile("a.tns");
        Files.write(host.toPath(), "lesson".getBytes("UTF-8"));

        proxy.mkDir(id, "/docs");
        ProgressStatus status = new ProgressStatus();
        // A successful send leaves no error and progress at 100.
        proxy.sendFile(id, host.getPath(), "/docs/a.tns", status);
        assertFalse(status.errorOccured());
        assertEquals(100, status.progressPercentage());
        proxy.copyFile(id, "/docs/a.tns", "/docs/copy.tns", new ProgressStatus());
        // Rename takes the old path, the new name and the new full path.
        proxy.rename(id, "/docs/copy.tns", "b.tns", "/docs/b.tns");
        List<String> names = new ArrayList<String>();
        for (FileAttributesProxy entry : proxy.enumDirectory(id, "/docs")) {
            names.add(new String(entry.getNameAsBytes(), "UTF-8"));
        }
        Collections.sort(names);
        assertEquals(Arrays.asList("a.tns", "b.tns"), names);
        // The copy keeps the 6 bytes of "lesson" in UTF-8.
        assertEquals(6, proxy.getFileAttributes(id, "/docs/b.tns").getSize());
        File back = new File(tmp.getRoot(), "back.tns");
        proxy.getFile(id, "/docs/b.tns", back.getPath(), new ProgressStatus());
        assertEquals("lesson", new String(Files.readAllBytes(back.toPath()), "UTF-8"));
        proxy.deleteFileFromNode(id, "/docs/b.tns");

        ProgressStatus cancelled = new ProgressStatus();
        // The status is cancelled before the send, so it fails with the cancel key and writes no
        // file.
        cancelled.cancel();
        proxy.sendFile(id, host.getPath(), "/docs/c.tns", cancelled);
        assertEquals("Error.OperationCancelled", cancelled.getError());
        assertFalse(proxy.doesPathExist(id, "/docs/c.tns"));

        try {
            proxy.getFileAttributes(id, "/docs/b.tns");
            fail("a deleted file has attributes");
        } catch (NodeCommException e) {
            // PXFile compares this message by reference
            assertSame("Error.DeviceFileNotFound", e.getMessage());
        }
        try {
            proxy.sendFile(id, host.getPath(), "/nofolder/a.tns", new ProgressStatus());
            fail("a file went to a missing folder");
        } catch (NodeCommException e) {
            // The destination error key is read through getMsg, not getMessage.
            assertEquals("Error.DestinationFileNotFound", e.getMsg());
        }
        proxy.rmDir(id, "/docs");
        assertFalse(proxy.doesPathExist(id, "/docs"));
    }

    @Test
    public void anOsInstallRestartsTheHandheld() throws Exception {
        NavNetCommProxy proxy = NavNetCommProxy.getInstance();
        INodeID id = connected(proxy);
        File os = tmp.newFile("handheld.tnc");
        ProgressStatus status = new ProgressStatus();
        // An empty .tnc file is accepted, and progress reaches 100.
        proxy.installOS(id, os.getPath(), status);
        assertEquals(100, status.progressPercentage());
        String name = id.getIDDisplayString();
        // gone while it restarts, back a moment later
        assertEquals(Arrays.asList("connected " + name, "disconnected " + name), heard);
        assertEquals(0, proxy.getConnectedNodes().length);
        // The reconnection comes later, so the test waits up to 50 × 100 ms for a third event.
        for (int i = 0; i < 50 && heard.size() < 3; i++) {
            Thread.sleep(100);
        }
        assertEquals(Arrays.asList("connected " + name, "disconnected " + name, "connected " + name), heard);
        try {
            // A .tco file is refused with the bad-file result code.
            proxy.installOS(id, tmp.newFile("other.tco").getPath(), new ProgressStatus());
            fail("an OS of another handheld type was installed");
        } catch (NodeCommException e) {
            assertEquals(NodeCommException.INSTALL_OS_BAD_FILE, e.getResult());
        }
    }

    @Test
    public void withoutTheSettingNoHandheldIsFound() throws Exception {
        // A directly constructed proxy and the null instance are both checked without the
        // simulated handheld, so neither finds a node or answers for an unknown id.
        for (NavNetCommProxy proxy : new NavNetCommProxy[] { new NavNetCommProxy(), NullNavNetCommProxy.getNullInstance() }) {
            proxy.addNodeConnectionListener(listener);
            assertEquals(0, proxy.getConnectedNodes().length);
            assertNull(proxy.getNodeInfoCached(new NavNetNodeID("gone")));
            try {
                proxy.enumDirectory(new NavNetNodeID("gone"), "/");
                fail("a handheld that is not there answered");
            } catch (NodeNotResponsiveException expected) {
            }
        }
        // Neither proxy called the listener.
        assertTrue(heard.isEmpty());
    }
}

/*
 * Tests FileHandler.downloadFile against a local HTTP server whose /files/ context echoes the
 * request path as the body, so each downloaded file's content shows which URL it came from. The
 * web files and the progress observer are dynamic proxies: only the named methods get answers, and
 * every other method returns false, 0 or null according to its return type. The observer records
 * each percentage it is given and reports cancellation as the current value of the cancel field.
 */
package com.ti.et.web.handler;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.IProgressObserver;
import com.ti.et.fileManagement.factory.FileManagementFactory;
import com.ti.et.web.file.IWebFile;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Downloads of web files to a computer folder, as WebHandler.downloadFile hands them on; the web
 * files are answered by proxies.
 */
public class FileHandlerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    private String base;
    private final List<Integer> percentages = new ArrayList<Integer>();
    private boolean cancel;

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port, which base then reads back.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/files/", ex -> {
            byte[] body = ex.getRequestURI().getPath().getBytes("UTF-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        base = "http://localhost:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * answer receives a two-element array: the method name and that call's argument array.
     */
    private <T> T proxy(Class<T> type, java.util.function.Function<Object[], Object> answer, String... names) {
        return type.cast(Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
            for (String name : names) {
                if (name.equals(m.getName())) {
                    return answer.apply(new Object[] { m.getName(), a });
                }
            }
            return m.getReturnType() == boolean.class ? Boolean.FALSE : m.getReturnType() == int.class ? 0 : null;
        }));
    }

    private IFile host(File f) {
        return FileManagementFactory.getFileManagement().hostAsDevice().getFile(f.getPath());
    }

    private IWebFile web(String name, String url, IWebFile... files) {
        // getName and getFullPath return the given values; listFiles returns the children, or null
        // when there are none.
        return proxy(IWebFile.class, x -> "getName".equals(x[0]) ? name : "getFullPath".equals(x[0]) ? url
                : files.length == 0 ? null : files, "getName", "getFullPath", "listFiles");
    }

    private IProgressObserver observer() {
        return proxy(IProgressObserver.class, x -> {
            if ("setPercentage".equals(x[0])) {
                percentages.add((Integer) ((Object[]) x[1])[0]);
            }
            return cancel;
        }, "setPercentage", "hasBeenCanceled");
    }

    @Test
    public void anActivityBecomesAFolderOfItsFiles() throws Exception {
        // The activity's own URL lies outside /files/, so the files written come only from its two
        // children.
        IWebFile activity = web("Lines.tilb", base + "/lines", web("a.tns", base + "/files/a.tns"), web("b.tns", base + "/files/b.tns"));
        new FileHandler().downloadFile(activity, host(tmp.getRoot()), observer());

        File folder = new File(tmp.getRoot(), "Lines.tilb");
        assertEquals("/files/a.tns", new String(Files.readAllBytes(new File(folder, "a.tns").toPath()), "UTF-8"));
        assertEquals("/files/b.tns", new String(Files.readAllBytes(new File(folder, "b.tns").toPath()), "UTF-8"));
        // The last percentage reported must be 100.
        assertEquals(Integer.valueOf(100), percentages.get(percentages.size() - 1));
    }

    @Test
    public void aFailedOrCancelledDownloadLeavesNoFile() throws Exception {
        File target = new File(tmp.getRoot(), "x.tns");
        try {
            // No context matches /missing/, so the server answers 404.
            new FileHandler().downloadFile(web("x.tns", base + "/missing/x.tns"), host(target), observer());
            fail();
        } catch (WebException e) {
            assertEquals("Error.DownloadFailed", e.getStatus().getError());
        }
        // From here on, the observer reports the download as cancelled.
        cancel = true;
        try {
            new FileHandler().downloadFile(web("x.tns", base + "/files/x.tns"), host(target), observer());
            fail();
        } catch (WebException e) {
            assertEquals("Error.OperationCancelled", e.getStatus().getError());
        }
        // Neither the failed download nor the cancelled one leaves the target file behind.
        assertFalse(target.exists());
    }
}

/*
 * Base of the upgrade-server HTTP connections. run starts a background thread that calls open,
 * sendRequest and readResponse in that order, records any exception, and then calls done. Progress
 * is an int where values up to MAX_PROGESS (100) mean running and done sets 101; listeners hear
 * every change. The server and the response encoding are static, chosen from environment variables
 * at class load and shared by all connections. Subclasses supply the request body and a SAX
 * handler for the reply.
 */
package com.ti.et.utils.upgrade.connections;

import com.ti.et.utils.upgrade.responses.WebResponse;
import com.ti.et.utils.upgrade.software.TIDesktopSoftware;
import com.ti.et.utils.upgrade.software.TISoftware;
import com.ti.et.utils.upgrade.util.WebServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Base class for http connections
 */
public abstract class WebConnection implements ConnectionTask
{

    /**
     * Milliseconds, used for both the connect timeout and the read timeout.
     */
    protected static final int TIMEOUT = 15000;
    protected String webAddress;
    protected URLConnection connection;
    protected WebResponse response;
    protected TIDesktopSoftware webUpdateClient;
    protected TISoftware upgradeableSoftware;
    /**
     * Starts at 0; any value above MAX_PROGESS means the connection has finished.
     */
    private int progress;
    protected boolean hasBeenCancelled;
    protected boolean errorOcurred;
    protected Exception exception;
    /**
     * Created on the first run and reused afterwards.
     */
    private ConnectionThread connectionThread;

    protected static final Logger LOG = Logger.getLogger(WebConnection.class.getName());
    /**
     * Shared by every connection; subclasses with static addresses read it when their own class is
     * initialized.
     */
    protected static WebServer server;
    private static boolean serverOverridden;
    /**
     * Charset used to decode responses only; requests are always encoded as UTF-8.
     */
    private static String encoding = "ISO-8859-1";

    static
    {
        // defaults to PROD
        WebServer setServer = WebServer.PRODUCTION;
        String serverReq = System.getenv("webUpdateServer");

        // Add it like this :
        // export webUpdateServer=dev
        serverOverridden = false;
        if (null != serverReq)
        {
            // Named servers match case-insensitively, but the "custom:" prefix below is
            // case-sensitive.
            if (serverReq.equalsIgnoreCase("test"))
            {
                setServer = WebServer.TEST;
                serverOverridden = true;
            }
            else if (serverReq.equalsIgnoreCase("dev"))
            {
                setServer = WebServer.DEVELOPMENT;
                serverOverridden = true;
            }
            else if (serverReq.equalsIgnoreCase("preprod"))
            {
                setServer = WebServer.PRE_PRODUCTION;
                serverOverridden = true;
            }
            else if (serverReq.equalsIgnoreCase("prod"))
            {
                setServer = WebServer.PRODUCTION;
                serverOverridden = true;
            }
            else if (serverReq.startsWith("custom:"))
            {
                try
                {
                    // Takes everything after the first colon and trims it, so "custom:  host "
                    // gives "host"; a bare "custom:" leaves the server at PRODUCTION.
                    String fullUrl = serverReq.substring(serverReq.indexOf(":") + 1).trim();
                    if (null != fullUrl && fullUrl.length() > 0)
                    {
                        setServer = WebServer.CUSTOM;
                        setServer.setServerURL(fullUrl);
                        serverOverridden = true;
                    }
                }
                catch (Exception ex)
                {
                    LOG.log(Level.SEVERE, "exception while setting custom server : " + ex.getMessage());
                }

            }
        }
        server = setServer;

        LOG.log(Level.INFO, "<Static>\nFound server env var set to [" + serverReq + "], " + (serverOverridden ? "Setting" : "Defaulting")
        + " server to "
                + server + " " + server.getServerURL());

        // Optionally read the encoding from the environment variable TI.WebUpdateEncoding, keeping the default
        // ISO-8859-1 if it is not set or not supported.
        String readVal = System.getenv("TI.WebUpdateEncoding");
        if (null != readVal)
        {
            // getBytes throws UnsupportedEncodingException for an unknown charset name, so
            // encoding is replaced only when the name is supported.
            try
            {
                "TestEncoding".getBytes(readVal);
                LOG.log(Level.INFO, "Found encoding env var set to [" + readVal + "]");
                encoding = readVal;
            }
            catch (UnsupportedEncodingException e)
            {
                LOG.log(Level.SEVERE,
                        "encodingValue env var found, but an exception was caught when attempting to use it : "
                                + e.getMessage() + "\n Using default " + encoding);
            }
        }
        else
        {
            LOG.log(Level.INFO, "No encoding Value set...");
        }

    }

    /**
     * A null argument is ignored. open logs this server but connects to webAddress, which was
     * fixed when the connection was built.
     */
    public static void setServer(WebServer set)
    {
        if (null != set)
        {
            LOG.log(Level.INFO, "Setting server to " + set);
            server = set;
        }
    }

    public static String getEncoding()
    {
        return encoding;
    }

    /**
     * Listeners are called in the order they were added, on whichever thread calls setProgress,
     * usually the connection thread.
     */
    private List<ConnectionProgressListener> connectionProgressListeners = new LinkedList<ConnectionProgressListener>();

    /**
     *
     * @param webAddress The Web address to use with connection
     * @param webUpdateClient the desktop client software
     * @param upgradeableSoftware the software to be upgraded
     */
    protected WebConnection(String webAddress, TIDesktopSoftware webUpdateClient, TISoftware upgradeableSoftware)
    {
        this.webAddress = webAddress;
        this.webUpdateClient = webUpdateClient;
        this.upgradeableSoftware = upgradeableSoftware;
    }

    /**
     *
     * @param webAddress The Web address to use with connection
     */
    protected WebConnection(String webAddress)
    {
        this(webAddress, null, null);
    }

    /**
     * Starts running the web connection
     */
    public void run()
    {
        // Calls made while the thread is still alive do nothing; the same Thread object is reused,
        // and Java allows start only once per Thread.
        if (connectionThread == null)
        {
            connectionThread = new ConnectionThread();
            connectionThread.setName(getClass().getName() + " Thread");
        }
        if (!connectionThread.isAlive())
        {
            LOG.log(Level.INFO, "Starting connection thread");
            connectionThread.start();
        }
    }

    /**
     * Sets the progress to 101% once the request is done;
     */
    protected void done()
    {
        LOG.log(Level.INFO, "Done...");
        // Going past 100 makes isInProgress false, which separates finished from simply reaching
        // 100%.
        setProgress(MAX_PROGESS + 1);
    }

    protected abstract String getRequest();

    protected abstract WebResponse getResponse();

    protected void open() throws Exception
    {
        LOG.log(Level.INFO, "Connecting to " + server);
        connection = new URL(webAddress).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        // Needed so sendRequest can write a body through getOutputStream; for HTTP this makes the
        // request a POST.
        connection.setDoOutput(true);
    }

    protected void sendRequest() throws Exception
    {
        String s = getRequest();

        LOG.log(Level.FINE, "Request:\n" + s);
        connection.getOutputStream().write(s.getBytes("UTF8"));
        connection.getOutputStream().close();
    }

    protected void readResponse() throws Exception
    {
        InputStreamReader stream = new InputStreamReader(connection.getInputStream(), encoding);
        BufferedReader in = new BufferedReader(stream);
        XMLReader parser = XMLReaderFactory.createXMLReader();
        // Do not resolve external entities from the server response
        parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
        parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        // This local shadows the field; subclasses' getResponse assigns the field lazily, so both
        // refer to the same object.
        WebResponse response = getResponse();
        // The response acts as the SAX content handler, filled in by the callbacks that parse
        // triggers.
        parser.setContentHandler(response);
        parser.parse(new InputSource(in));
        connection.getInputStream().close();

        LOG.log(Level.FINE, "Response:\n" + response);

        in.close();
        stream.close();
    }

    /**
     * Progress is raised to at least 100, so a running connection still reports isInProgress (100
     * <= 100) until done sets 101, while a finished one keeps 101.
     */
    public void cancel()
    {
        LOG.log(Level.INFO, "Connection has been canceled");
        // a connection that has already ended stays ended
        setProgress(Math.max(progress, MAX_PROGESS));
        hasBeenCancelled = true;
    }

    public int getProgress()
    {
        return progress;
    }

    public boolean hasBeenCancelled()
    {
        return hasBeenCancelled;
    }

    public boolean isInProgress()
    {
        return progress <= MAX_PROGESS;
    }

    public boolean errorOcurred()
    {
        return errorOcurred;
    }

    public Exception getException()
    {
        return exception;
    }

    public void setProgress(int i)
    {
        // Repeated values do not notify; a download reporting 37 twice fires listeners once.
        if (progress != i)
        {
            progress = i;
            fireProgressChanged();
        }
    }

    public void AddConnectionProgressListener(ConnectionProgressListener l)
    {
        connectionProgressListeners.add(l);
    }

    private void fireProgressChanged()
    {
        Iterator<ConnectionProgressListener> it = connectionProgressListeners.iterator();
        while (it.hasNext())
        {
            it.next().progressChanged(progress);
        }
    }

    private class ConnectionThread extends Thread
    {
        /**
         * This method performs the http request
         */
        @Override
        public void run()
        {
            try
            {
                // The order matters: sendRequest needs the connection from open, and readResponse
                // reads the reply to that request; an exception in any step skips the rest.
                open();
                sendRequest();
                readResponse();
            }
            catch (Exception e)
            {
                LOG.log(Level.WARNING, "Exception caught in ConnectionThread " + WebConnection.this.getClass().getName() + " : "
                        + e.getClass().getName());
                // Both are set before done runs in finally, so a listener that sees 101 on this
                // thread can already read them.
                errorOcurred = true;
                exception = e;
            }
            finally
            {
                done();
            }
        }
    }

}

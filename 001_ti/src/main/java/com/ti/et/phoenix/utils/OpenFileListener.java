/*
 * Accepts connections on a given port, bound to the loopback address, in a daemon thread and
 * starts a ClientThread for each accepted socket. The accept loop wakes about once a second
 * through the socket timeout. This lets a call to setKeepListening(false) from another thread end
 * the loop, after which the finally block closes the server socket.
 */
package com.ti.et.phoenix.utils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Logger;

/**
 * Listens on a local port for file names sent by a second launch of the program, and hands each
 * connection to a ClientThread that opens the file in this instance.
 */
public class OpenFileListener extends Thread
{
    private static final Logger LOG = Logger.getLogger(OpenFileListener.class.getName());
    private static final int ACCEPT_TIMEOUT = 1000;
    private final int portNum;
    /**
     * Volatile so that a change made by another thread is seen by the loop in run.
     */
    private volatile boolean keepListening = true;

    public OpenFileListener(int portNum)
    {
        super("OpenFileListener");
        this.portNum = portNum;
        // A daemon thread does not keep the JVM running at exit.
        setDaemon(true);
    }

    public void setKeepListening(boolean keepListening)
    {
        this.keepListening = keepListening;
    }

    public void run()
    {
        ServerSocket serverSocket = null;
        try
        {
            // Allows a backlog of 50 pending connections, and the loopback address limits
            // connections to this machine; if the port cannot be bound, the IOException is logged
            // and the thread ends.
            serverSocket = new ServerSocket(portNum, 50, InetAddress.getLoopbackAddress());
            // Without this timeout accept would block until the next connection and a cleared
            // keepListening would go unnoticed; with 1000 ms the flag is rechecked at least once a
            // second.
            serverSocket.setSoTimeout(ACCEPT_TIMEOUT);
            LOG.info("Listening for files on port " + portNum);
            while (keepListening)
            {
                try
                {
                    Socket socket = serverSocket.accept();
                    new ClientThread(socket).start();
                }
                catch (SocketTimeoutException e)
                {
                    // check keepListening again
                }
            }
        }
        catch (IOException e)
        {
            LOG.severe("Could not listen on port " + portNum + ": " + e.getMessage());
        }
        finally
        {
            if (serverSocket != null)
            {
                try
                {
                    serverSocket.close();
                }
                catch (IOException e)
                {
                    LOG.severe(e.getMessage());
                }
            }
        }
    }
}

/*
 * Serves one accepted socket connection by reading every line the peer sends and keeping only the
 * last one, trimmed. That line is hex-decoded as a filename when configured, then work is queued
 * on the Swing event thread. A "-n" opens a blank document; a name ending in either configured
 * document extension switches to the Nspire perspective and opens that file. Any other name is
 * ignored, and the streams and socket are closed afterward.
 */
package com.ti.et.phoenix.utils;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.app.Application;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

class ClientThread extends Thread
{
	private Socket socket = null;
	private static final Logger LOG = Logger.getLogger(ClientThread.class.getName());

	public ClientThread(Socket socket)
	{
		super("ClientThread");
		this.socket = socket;
	}

	public void run()
	{
		final NspireApplication mApp = (NspireApplication)Application.getINSTANCE().getAppDelegateManager().getDelegate(Application.NSPIRE_APP);
		try
		{
			LOG.finest("Running client thread...");
			PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
			BufferedReader in = new BufferedReader(
					new InputStreamReader(socket.getInputStream()));
			String rx = "";
			String newRx;
			// The loop ends only at end of stream, so the peer must close its side before anything
			// is opened; with no lines, rx stays empty and matches neither case.
			while ((newRx = in.readLine()) != null)
			{
				newRx = newRx.trim();
				if (LOG.isLoggable(Level.FINEST))
				{
					LOG.finest("Rx:" + newRx);
				}
				rx = newRx;
			}
			final String fileName = decodeFilename(rx);
			if (fileName.equalsIgnoreCase("-n"))
			{
				// Document calls are posted with invokeLater because this thread is not the Swing
				// event thread.
				SwingUtilities.invokeLater(new Runnable()
				{

					@Override
					public void run()
					{
						LOG.finest("Launching a new blank document");
						mApp.openDocument(null);
					}

				});
			} else if (fileName.toLowerCase().endsWith(MessageUtils.lookupMessage("documentOpenDialog.fileFilter.ext")) || fileName.toLowerCase().endsWith(MessageUtils.lookupMessage("documentOpenDialog.fileFilter.0003Ext")))
			{
				SwingUtilities.invokeLater(new Runnable()
				{
					@Override
					public void run()
					{
						if (LOG.isLoggable(Level.FINEST))
						{
							LOG.finest("Launch new GUI with document:" + fileName);
						}
						// force NSPIRE_PERSPECTIVE
						Application.getINSTANCE().getMainFrame().getPerspectiveManager().switchPerspective(Application.NSPIRE_PERSPECTIVE);
						mApp.openDocuments(new String[] { fileName });
					}
				});
			}

			out.close();
			in.close();
			socket.close();
		} catch (IOException e)
		{
			LOG.severe("IOException is reading socket:" + e.getMessage());
		}
	}
	
	/**
	 * Decodes only when the encodedFilenames system property is exactly "true"; otherwise the
	 * input is returned unchanged.
	 */
	private String decodeFilename(String encodedStr)
	{
		boolean isFileNamesHex = false;
		final String sysProp = System.getProperty("encodedFilenames");
		if((sysProp != null) && sysProp.equals("true"))
		{
			isFileNamesHex = true;
		}
		if(isFileNamesHex)
		{
			if(LOG.isLoggable(Level.FINEST))
			{
				LOG.finest("Decode filename:" + encodedStr);
			}
			return MessageUtils.decodeHexFilenameString(encodedStr);
		}
		else{
			return encodedStr;
		}
	}
};

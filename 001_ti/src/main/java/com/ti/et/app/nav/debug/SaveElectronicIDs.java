/*
 * Merges the display IDs of the currently connected devices into "Electronics IDs.txt" in the nav
 * data store directory, keeping each ID once, in the order it was first seen. The file is read in
 * full before it is rewritten, because opening the FileWriter truncates it. After a successful
 * write, OpenDataDirAction is invoked with a null event. Any exception along the way is shown in
 * an error dialog, and the open step is skipped.
 */
package com.ti.et.app.nav.debug;

import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.eps.nav.integration.NavOneHomeFactory;
import com.ti.et.education.commproxy.ICommProxy;
import com.ti.et.education.commproxy.INodeID;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Writer;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

class SaveElectronicIDs extends AbstractAction
{

    private static final long serialVersionUID = 1L;

    /**
     * Default constructor
     **/
    public SaveElectronicIDs()
    {
        super("Save Electronic IDs of Connected Devices to Disk");
    }
    
    public void actionPerformed(ActionEvent ae) {
        File idStore = new File(NavOneHomeFactory.getInstance().getNavDataStoreHelper().getDatastoreDataDirectory(), "Electronics IDs.txt");
        try {
            // Creating the empty file on first use lets the reader below open it without a
            // FileNotFoundException.
            if (!idStore.exists())
                idStore.createNewFile();
            List<String> ids = new LinkedList<String>();
            BufferedReader br = new BufferedReader(new FileReader(idStore));
            try {
                String line = null;
                // Duplicate lines already in the file are dropped while they are read, so the
                // rewritten file holds each ID once.
                while ((line = br.readLine()) != null) {
                    if (!ids.contains(line))
                        ids.add(line);
                }
            } finally {
                br.close();
            }
            
            // Opened only after the reader is closed; without append mode the file is truncated,
            // so every earlier ID must already be in ids.
            Writer writer = new BufferedWriter(new FileWriter(idStore));
            try {
                
                ICommProxy commMonitor = NavCompLocator.getInstance().getCommProxy();
                INodeID[] nodeIDs = commMonitor.getConnectedNodes();
                for (INodeID nodeID : nodeIDs) {
                    // Connected IDs not yet on file are appended after the existing ones, so the
                    // earlier order is kept.
                    String idStr = nodeID.getIDDisplayString();
                    if (!ids.contains(idStr))
                        ids.add(idStr);
                }
                StringBuffer content = new StringBuffer("");
                for (String id : ids) {
                    // Each ID is followed by "\n" whatever the platform's line separator.
                    content.append(id + "\n");
                }
                
                writer.write(content.toString());
            } finally {
                writer.close();
            }
            // Reached only when the write succeeded, since any exception above jumps to the catch.
            new OpenDataDirAction().actionPerformed(null);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(
                    NavCompLocator.getInstance().getAppUtils().getAppFrame(),
                    "Exception while saving IDs to disk : " + e.getMessage(), "Exception while saving IDs to disk",
                    JOptionPane.ERROR_MESSAGE, null);
        }
    }
}

/*
 * Keeps the simulated device's state in two fields, connected and loggedInUser, and each button
 * flips one of them, relabelling itself so that the same button undoes the action. Every action
 * goes through the DummyNodeCommProxy singleton, and the host side reaches back through
 * processQueue and sessionHasEnded. Login needs a connection and an open class session.
 * Disconnecting, whether from the button or by closing the window, logs out first. Each outcome,
 * success or refusal, is written to the read-only status field.
 */
package com.ti.et.education.commproxy.dummy;

import com.ti.et.education.commproxy.IAuthenticator;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * The window of a simulated handheld (DummyPhoenixDevice): connects it to DummyNodeCommProxy, logs
 * its user in to the class session, sends its files to the host and shows what happens. Its files
 * live in the document folder named in the window. Closing the window disconnects the device.
 */
class DummyDeviceDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    /**
     * Made per dialog, so each window takes the next Dummy-N number; it names the title, the
     * default folder and every proxy call.
     */
    final DummyNodeID deviceID = new DummyNodeID();

    final JButton connectBtn = new JButton("Connect");
    final JTextField usernameField = new JTextField(12);
    final JPasswordField passwordField = new JPasswordField(12);
    final JButton loginButton = new JButton("Login");
    final JTextField docRootPathField = new JTextField(24);
    final JTextField statusField = new JTextField(24);

    private final DummyPhoenixDevice device;
    private boolean connected = false;
    private String loggedInUser = null;

    DummyDeviceDialog(DummyPhoenixDevice device) {
        // The (Frame) cast picks the JDialog(Frame, boolean) constructor for a null owner, since a
        // bare null would be ambiguous; false makes the dialog non-modal, so other windows stay
        // usable.
        super((Frame) null, false);
        this.device = device;
        setTitle("Simulated handheld " + deviceID.getIDDisplayString());
        // The default folder is tmpdir/DummyHandheld/Dummy-N, e.g. /tmp/DummyHandheld/Dummy-3 for
        // the third device; it only seeds the file chooser and is never created here.
        docRootPathField.setText(new File(System.getProperty("java.io.tmpdir"), "DummyHandheld"
                + File.separator + deviceID.getIDDisplayString()).getPath());
        statusField.setEditable(false);

        JButton sendBtn = new JButton("Send File...");
        // Zero rows with two columns lets the grid grow one row for each label and field pair.
        JPanel fields = new JPanel(new GridLayout(0, 2));
        fields.add(new JLabel("Document Folder"));
        fields.add(docRootPathField);
        fields.add(new JLabel("Username"));
        fields.add(usernameField);
        fields.add(new JLabel("Password"));
        fields.add(passwordField);
        JPanel buttons = new JPanel();
        buttons.add(connectBtn);
        buttons.add(loginButton);
        buttons.add(sendBtn);
        getContentPane().add(fields, BorderLayout.NORTH);
        getContentPane().add(buttons, BorderLayout.CENTER);
        getContentPane().add(statusField, BorderLayout.SOUTH);

        connectBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (connected) {
                    disconnect();
                } else {
                    connected = true;
                    connectBtn.setText("Disconnect");
                    DummyNodeCommProxy.getInstance().connectDevice(DummyDeviceDialog.this.device);
                    statusField.setText("Connected");
                }
            }
        });
        loginButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (loggedInUser != null) {
                    logout();
                } else {
                    login();
                }
            }
        });
        sendBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JFileChooser chooser = new JFileChooser(docRootPathField.getText());
                if (chooser.showOpenDialog(DummyDeviceDialog.this) == JFileChooser.APPROVE_OPTION) {
                    sendFile(chooser.getSelectedFile());
                }
            }
        });
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // windowClosing runs before DISPOSE_ON_CLOSE disposes the window, so the device is logged
        // out and taken off the proxy first; the guard skips this for a device that was never
        // connected.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                if (connected) {
                    disconnect();
                }
            }
        });
        pack();
    }

    /**
     * Checks in order: the connection, a class session's authenticator, then the password. Only
     * when all three pass is authenticator.login called and loggedInUser set, so a refusal leaves
     * the dialog logged out.
     */
    private void login() {
        if (!connected) {
            statusField.setText("Not connected");
            return;
        }
        IAuthenticator authenticator = DummyNodeCommProxy.getInstance().getAuthenticator();
        String user = usernameField.getText();
        if (authenticator == null) {
            statusField.setText("No class session");
        } else if (!authenticator.authenticate(user, new String(passwordField.getPassword()))) {
            statusField.setText("Login refused for " + user);
        } else {
            authenticator.login(user, deviceID);
            loggedInUser = user;
            loginButton.setText("Logout");
            statusField.setText("Logged in to " + authenticator.getName() + " as " + user);
        }
    }

    private void logout() {
        // The session may have ended since login, leaving no authenticator; then only the local
        // state is cleared.
        IAuthenticator authenticator = DummyNodeCommProxy.getInstance().getAuthenticator();
        if (authenticator != null) {
            authenticator.logout(loggedInUser, deviceID);
        }
        sessionHasEnded();
        statusField.setText("Logged out");
    }

    private void disconnect() {
        // Logging out first lets the authenticator hear of the user while the device is still
        // connected.
        if (loggedInUser != null) {
            logout();
        }
        connected = false;
        connectBtn.setText("Connect");
        DummyNodeCommProxy.getInstance().disconnectDevice(device);
        statusField.setText("Disconnected");
    }

    /** The host has items queued for this device: ask for them (after a prompt unless noPrompts). */
    void processQueue() {
        // With noPrompts set, the queue is fetched at once; otherwise any answer but Yes,
        // including closing the prompt, leaves the items queued.
        if (!device.noPrompts
                && JOptionPane.showConfirmDialog(this, "The host has items for you. Receive them now?",
                        getTitle(), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            statusField.setText("Queued items waiting");
            return;
        }
        DummyNodeCommProxy.getInstance().processQueue(deviceID);
        statusField.setText("Receiving queued items");
    }

    /** The class session ended: the user is no longer logged in. */
    void sessionHasEnded() {
        loggedInUser = null;
        loginButton.setText("Login");
    }

    /** Sends a file of this device to the host, unprompted. */
    void sendFile(File file) {
        if (!connected) {
            statusField.setText("Not connected");
        } else if (DummyNodeCommProxy.getInstance().sendFileToHost(deviceID, null, file.getPath())) {
            statusField.setText("Sent " + file.getName() + " to host");
        } else {
            statusField.setText("Error sending " + file.getName());
        }
    }
}

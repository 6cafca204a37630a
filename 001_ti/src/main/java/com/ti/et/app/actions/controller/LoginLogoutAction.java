/*
 * Provides the class login and logout command of a Swing client, as one action that switches
 * between the two according to the current client module. A combo box model of discovered classes
 * sits at the centre. Class-session callbacks add and remove entries in it, manual entries are
 * purged before the dialog opens and on logout, and the modal LoginDialog reads its selection.
 * Logging in runs a LoginRunnable through CouldTakeAwhile and, on a positive handle, installs a
 * LoggedInClientModule as the event handler. Logging out sends the remote logout and then puts the
 * NotLoggedInClientModude handler back. After each transition updateProperties switches the action
 * between its login and logout resource keys.
 */
package com.ti.et.app.actions.controller;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.JideComboBox;
import com.ti.education.nav.shiny.ClientShinyCommProxy;
import com.ti.education.nav.shiny.ShinyCommProxy;
import com.ti.education.nav.shiny.client.ClientLoginException;
import com.ti.education.nav.shiny.client.IClientHandler;
import com.ti.eps.pxconnect.gui.util.CouldTakeAwhile;
import com.ti.eps.sda.SDAUtil;
import com.ti.et.education.commproxy.CommProxyMux;
import com.ti.et.education.commproxy.ICommClassSessionListener;
import com.ti.et.education.commproxy.ICommProxy;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.NspireNetworkInterfaceAvailabilityListener;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.network.ILoginLogoutHandler;
import com.ti.et.phoenix.network.LoggedInClientModule;
import com.ti.et.phoenix.network.Network;
import com.ti.et.phoenix.network.NotLoggedInClientModude;
import com.ti.et.phoenix.network.client.IAppClientHandler;
import com.ti.et.phoenix.network.support.DiscoveredClass;
import com.ti.et.phoenix.statusBar.ClassLoginStatusBarItem;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.MutableComboBoxModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Serves as the menu action and also as the login/logout handler that both client modules are
 * given through setLoginLogoutHandler, so they can call back into hostBack, hostLost, activity and
 * logout.
 */
public class LoginLogoutAction extends AbstractShinyCommProxyDependantAction implements ILoginLogoutHandler {

    private static final long serialVersionUID = 1L;
    private static final Logger log = Logger.getLogger("action.loginLogoutAction");
    /**
     * Saved hosts are kept as one property value under this key, with entries joined by the
     * separator below, e.g. "a:1;b:2".
     */
    private final static String SAVED_HOSTS_PROPERTY_KEY = "preferred.hosts";
    private final static String SAVED_HOSTS_SEPARATOR = ";";

    private Application mApp;
    private final JFrame frame;
    /**
     * Shared between the dialog's combo box, the session runners and the login thread; the code
     * that loops over it by index synchronizes on this object.
     */
    private MutableComboBoxModel hostComboBoxModel = new DefaultComboBoxModel();
    private final String KEY_NO_CONNECTION = "dialog.loginDialog.error.noconn";
    /**
     * Set only after a successful login and cleared in logout; it is also registered as a client
     * response listener for that period.
     */
    private LoggedInClientModule loggedInClientModude;
    /**
     * Event handler used while no user is logged in; it is installed on logout and when a
     * ClientShinyCommProxy interface becomes available.
     */
    private final NotLoggedInClientModude notLoggedInClientModude;
    /**
     * Built once in the constructor and reused for every login, so the field state and the combo
     * box model persist between openings.
     */
    private LoginDialog loginDialog;

    public LoginLogoutAction(Application app, String actionName) {
        super(app.getResourceManager(), actionName);
        this.mApp = app;
        frame = mApp.getMainFrame();
        ((ICommProxy) CommProxyMux.getInstance()).addClassSessionListener(new CommClassSessionListener());
        notLoggedInClientModude = new NotLoggedInClientModude();
        notLoggedInClientModude.setLoginLogoutHandler(this);
        mApp.getNetwork().addNspireNetworkInterfaceAvailabilityListener(new MyNspireNetworkInterfaceAvailabilityListener());
        // The dialog gets the shared model, so classes found later show up in its combo box
        // without rebuilding it.
        loginDialog = new LoginDialog(frame, hostComboBoxModel);
    }

    /**
     * Hosts listed by an administrator; showLoginDialog probes these before the user's own list.
     */
    private List<String> getSavedHostsByAdmin() {
        List<String> hosts = new LinkedList<String>();
        String file = SDAUtil.getAdminPrefsFile();
        hosts = getSavedHostsInFile(file);
        return hosts;
    }

    /**
     * Hosts the user added earlier through the find-host button, read from the same file that
     * FindHostAction writes.
     */
    private List<String> getSavedHostsByUser() {
        List<String> hosts = new LinkedList<String>();
        String file = SDAUtil.getUserPrefsFile();
        hosts = getSavedHostsInFile(file);
        return hosts;
    }

    /**
     * A missing or unreadable file gives empty Properties and so an empty list, never null.
     */
    private List<String> getSavedHostsInFile(String file) {
        List<String> saved = new LinkedList<String>();
        File userPrefFile = new File(file);
        Properties properties = getPropertiesFromFile(userPrefFile);
        return getSavedHostsFromProperties(properties);
    }

    /**
     * Splits the stored value on ';', so "a:1;b:2" gives ["a:1", "b:2"]. The result of
     * Arrays.asList is fixed-size, and callers only iterate it.
     */
    private List<String> getSavedHostsFromProperties(Properties properties) {
        List<String> retVal = new LinkedList<String>();
        String savedHosts = properties.getProperty(SAVED_HOSTS_PROPERTY_KEY);
        if (null != savedHosts) {
            List<String> hostsSaved = Arrays.asList(savedHosts.split(SAVED_HOSTS_SEPARATOR));
            retVal = hostsSaved;
        }
        return retVal;
    }

    /**
     * Any failure while opening or loading is swallowed, and the properties read up to that point
     * are returned, which may be none.
     */
    private Properties getPropertiesFromFile(File file) {
        Properties properties = new Properties();
        InputStream in = null;
        BufferedInputStream bin = null;
        FileInputStream is = null;
        try {
            is = new FileInputStream(file);
            in = is;
            bin = new BufferedInputStream(in);
            properties.load(bin);
        } catch (Exception e) {
            // just continue without any load
        } finally {
            // Both streams are closed on their own, each in its own try, so a failed close of one
            // does not stop the other.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e1) {
                }
                is = null;
            }
            if (bin != null) {
                try {
                    bin.close();
                } catch (IOException e) {
                }
                bin = null;
            }
        }
        return properties;
    }

    /**
     * Method to log in to a class.
     * 
     * @param className
     *            Name of the class to be selected as target to login.
     * @param userName
     *            Username to use in the login process.
     * @param password
     *            Password to use in the login process.
     */
    public void login(final String className, final String userName, final String password) {
        // Runs on a new thread so the caller is not held up, and the action's own dialogs may
        // block on the loginButton click below.
        new Thread() {
            public void run() {
                // Selects the first class whose name matches ignoring case. If none matches, the
                // previous selection stays and the login goes to that class.
                for (int i = 0; i < hostComboBoxModel.getSize(); i++) {
                    DiscoveredClass clazz = (DiscoveredClass) hostComboBoxModel.getElementAt(i);
                    if (clazz.getClassName().equalsIgnoreCase(className)) {
                        hostComboBoxModel.setSelectedItem(clazz);
                        break;
                    }
                }
                // Filling both fields fires their document listeners, which re-evaluate whether
                // the login button is enabled before it is clicked.
                loginDialog.usernameField.setText(userName);
                loginDialog.passwordField.setText(password);
                // Goes through LoginButtonAction, the same path as a user click, so the success
                // setup and the error dialogs behave the same way.
                loginDialog.loginButton.doClick();
                updateProperties();
            }
        }.start();
    }

    /**
     * Method to be called when the host is reachable again.
     * 
     */
    public void hostBack() {
        // Restores the normal "logged in" status bar text after hostLost set the error text;
        // nothing is done when there is no client module.
        IClientHandler clientModule = mApp.getNetwork().getClientModule();
        if (null != clientModule) {
            ClassLoginStatusBarItem.setLoginText(clientModule.getHostClassName(), clientModule.getUserName());
        }
    }

    /**
     * Method to make all the transitions and work needed to do a successful logout.
     * 
     */
    public void logout() {
        // Unregisters the listener before the reference is dropped, so the old module stops
        // getting client responses.
        ApplWrapper.removeClientResponseChangedListener(loggedInClientModude);
        loggedInClientModude = null;
        // From here on, network events go to the not-logged-in module, which reverses the setup
        // done on a successful login.
        mApp.getNetwork().setEventProcessingClientHandler(notLoggedInClientModude);
        ClassLoginStatusBarItem.setLogoutText();
        updateProperties();
        // Classes added by hand for the last session are dropped, so only auto-discovered ones
        // remain for the next login.
        cleanManualDiscoveredClasses();
    }

    /**
     * Collects first and removes afterwards, because removing by index inside the scan would shift
     * the later elements. With manual entries at 0 and 1, removing index 0 during the loop would
     * move the other one to 0, and i = 1 would skip it.
     */
    private void cleanManualDiscoveredClasses() {
        List<DiscoveredClass> toBeRemoved = new LinkedList<DiscoveredClass>();
        synchronized (hostComboBoxModel) {
            for (int i = 0; i < hostComboBoxModel.getSize(); i++) {
                DiscoveredClass clazz = (DiscoveredClass) hostComboBoxModel.getElementAt(i);
                if (!clazz.wasAutoDiscovered()) {
                    toBeRemoved.add(clazz);
                }
            }
            for (DiscoveredClass clazz : toBeRemoved) {
                hostComboBoxModel.removeElement(clazz);
            }
        }
    }

    /**
     * Method to be called when we lost the host.
     * 
     */
    public void hostLost() {
        IAppClientHandler clientModule = mApp.getNetwork().getClientModule();
        if (null != clientModule) {
            ClassLoginStatusBarItem.setErrorText(clientModule.getHostClassName());
        }
    }

    /**
     * Method to be called when there is activity; closes the login dialog.
     * 
     */
    public void activity() {
        if (null != loginDialog) {
            loginDialog.dispose();
        }
    }

    /**
     * Method to react according to the login status of the client and do the appropriate task.
     * 
     * @param e
     *            Action event.
     */
    public void actionPerformed(ActionEvent e) {
        // The wait cursor is reset in the finally block, so it is restored even when a Throwable
        // is caught and logged.
        try {
            mApp.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            IClientHandler clientModule = mApp.getNetwork().getClientModule();
            // A client module that exists and reports logged in means this click is a logout;
            // otherwise the login dialog opens.
            if (null != clientModule && clientModule.isLoggedIn()) {
                attempt2Logout();
            } else {
                // Clearing manual entries before the dialog opens leaves auto-discovered classes
                // plus whatever the saved-host probes in showLoginDialog add back.
                cleanManualDiscoveredClasses();
                showLoginDialog(frame);
            }
        } catch (Throwable t) {
            log.log(Level.WARNING, "error login-logout user", t);
        } finally {
            mApp.getMainFrame().setCursor(Cursor.getDefaultCursor());
            // Runs after either branch, so the label matches the state as it stands once the
            // dialog closes or the logout starts.
            updateProperties();
        }

    }

    /**
     * Method to attempt to take the client to a logged out status, asking for confirmation.
     * 
     * @return <code>true</code> if the attempt was successful. <code>false</code> otherwise.
     */
    public boolean attempt2Logout() {
        // Asks the user for confirmation before logging out.
        return attempt2Logout(true);
    }

    /**
     * Method to attempt to take the client to a logged out status.
     * 
     * @param needsConfirmation
     *            Indicates if confirmation will be needed when it attempt to make the logout operation.
     * @return <code>true</code> if the attempt was successfully completed. <code>false</code> otherwise.
     */
    public boolean attempt2Logout(boolean needsConfirmation) {
        // Stays true when nobody is logged in, so a call in that state counts as successful
        // without doing anything.
        boolean retVal = true;
        IClientHandler clientModule = mApp.getNetwork().getClientModule();
        if (null != clientModule && clientModule.isLoggedIn()) {
            String title = mApp.getResourceManager().lookupMessage("dialog.logout.text");
            String logoutMessage = mApp.getResourceManager().lookupMessage("dialog.logout.desc");
            // showConfirmDialog returns 0 for OK; Cancel or closing the window gives another
            // value, and the method returns false.
            if (!needsConfirmation || 0 == JOptionPane.showConfirmDialog(frame, logoutMessage, title, JOptionPane.OK_CANCEL_OPTION)) {
                final Network network = mApp.getNetwork();
                // The remote logout can fail, so logout() and stopQuickPoll sit in finally; the
                // local state is reset even when the host cannot be reached.
                Runnable r = new Runnable() {
                    public void run() {
                        try {
                            log.log(Level.INFO, "Logging out...");
                            // Gets the node the module is connected to and sends the logout to it
                            // through the client proxy.
                            INodeID hostConnected2 = clientModule.getHostConnected2();
                            network.getClientShinyCommProxyIfAvailable().logout(hostConnected2);
                        } catch (Exception e) {
                            log.log(Level.SEVERE, "Exception while logging out... : " + e.getMessage());
                        } finally {
                            logout();
                            clientModule.stopQuickPoll();
                        }
                    }
                };
                // The returned true means only that the logout work was handed to CouldTakeAwhile,
                // not that the host accepted it.
                CouldTakeAwhile couldTakeAwhile = new CouldTakeAwhile(r);
                couldTakeAwhile.start();
                retVal = true;
            } else {
                retVal = false;
            }
        }
        return retVal;
    }

    /**
     * A missing client module counts as not logged in.
     */
    private boolean isLoggedIn() {
        boolean retVal = false;
        IClientHandler clientModule = mApp.getNetwork().getClientModule();
        if (null != clientModule) {
            retVal = clientModule.isLoggedIn();
        }
        return retVal;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateProperties() {
        // Chooses between the "action.login" and "action.logout" resource sets, so the same action
        // shows login or logout text.
        if (!isLoggedIn()) {
            setupProperties(mApp.getResourceManager(), this, "action.login");
            log.fine("Setting action.login");
        } else {
            setupProperties(mApp.getResourceManager(), this, "action.logout");
            log.fine("Setting action.logout");
        }
    }

    private void showLoginDialog(JFrame frame) {
        Vector<DiscoveredClass> discoveredClasses = null;
        // Login is blocked when the machine's own address equals the loopback address, meaning no
        // real network address was found, unless the proxy is set to use localhost. Any lookup
        // exception also blocks it.
        boolean valid = true;
        try {
            if (ShinyCommProxy.getInstance().isUsingLocalHost()) {
                valid = true;
            } else if (InetAddress.getLocalHost().getHostAddress().equalsIgnoreCase(InetAddress.getByName("localhost").getHostAddress())) {
                valid = false;
            }
        } catch (Exception e) {
            valid = false;
        }
        if (valid) {
            // Admin hosts are probed before user hosts. Each findHost failure is ignored, so one
            // bad entry does not stop the others or the dialog.
            for (String host : getSavedHostsByAdmin()) {
                try {
                    ((ClientShinyCommProxy) ShinyCommProxy.getInstance()).findHost(host);
                } catch (Exception e) {
                    // Just continue...
                }
            }
            for (String host : getSavedHostsByUser()) {
                try {
                    ((ClientShinyCommProxy) ShinyCommProxy.getInstance()).findHost(host);
                } catch (Exception e) {
                    // Just continue...
                }
            }
            loginDialog.setLocationRelativeTo(frame);
            // The default button is set again on every opening, so Enter submits the login.
            loginDialog.getRootPane().setDefaultButton(loginDialog.loginButton);
            // The dialog is modal, so this call returns only once the dialog is hidden or
            // disposed: after a successful login, on cancel, or through activity().
            loginDialog.setVisible(true);
        } else {
            // Shown instead of the dialog when the network check above failed; the message is also
            // written to the log.
            String ttl = mApp.getResourceManager().lookupMessage("dialog.loginDialog.error.noconn.ttl");
            JOptionPane.showMessageDialog(frame, mApp.getResourceManager().lookupMessage("dialog.loginDialog.error.noconn.msg"), ttl,
                    JOptionPane.ERROR_MESSAGE);

            LOG.info(Application.getINSTANCE().getResourceManager().lookupMessage("dialog.loginDialog.error.noconn.logerr"));
        }
    }

    /**
     * Runs at once on the event dispatch thread; from any other thread the work is queued and this
     * method returns without waiting for it.
     */
    private void runSwing(Runnable runnable) throws InterruptedException, InvocationTargetException {
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            SwingUtilities.invokeLater(runnable);
        }
    }

    /**
     * Title and message are trimmed after lookup and shown with the login dialog as parent.
     */
    private void showClassNotAvailableError() {
        String ttlClassNS;
        String messageClassNS;
        String base = "dialog.loginDialog.error.classns";
        ttlClassNS = Application.getINSTANCE().getResourceManager().lookupMessage(base + ".ttl").trim();
        messageClassNS = Application.getINSTANCE().getResourceManager().lookupMessage(base + ".msg").trim();
        JOptionPane.showMessageDialog(loginDialog, messageClassNS, ttlClassNS, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Modal form with a class combo box, username, password and buttons. The login button stays
     * disabled until validateForm passes, and the fields are enabled only while a class is
     * selected.
     */
    private class LoginDialog extends JDialog {
        private static final long serialVersionUID = 1L;

        /**
         * The minimum size of the LOGIN button.
         */
        private static final int LOGIN_BUTTON_MIN_SIZE = 20;

        /**
         * The preferred width of the USERNAME dialog field. This is also used to set the width of the password field.
         */
        private static final int USERNAME_WIDTH = 350;
        private final JideComboBox hostComboBox;
        private final Dimension usernameDimension;
        private final JLabel hostLabel;
        private final JLabel passwordLabel;
        private final JLabel usernameLabel;
        private final JPanel buttonPanel;
        private final JComponent rootPane;
        private final JButton findHostButton;
        private final JButton loginButton;
        private final JButton cancelButton;
        private final JPasswordField passwordField;
        private final JTextField usernameField;
        private final Application app;

        LoginDialog(JFrame frame, MutableComboBoxModel comboBoxModel) {
            // The placeholder title is replaced a few lines below by the localized title.
            super(frame, "Marker");
            setModal(true);
            setName("dlgSelectClassAndLogin");
            app = Application.getINSTANCE();
            super.setTitle(app.getResourceManager().lookupMessage("dialog.loginDialog.title"));
            // the form to contain the controls
            rootPane = (JComponent) getContentPane();
            JPanel layoutPanel = new JPanel();
            // Columns are a 5dlu margin, labels, fields, the find-host button and a 5dlu margin.
            // Rows are a 5dlu margin, four 30dlu rows growing by 0.8 (host, username, password,
            // buttons) and a 5dlu margin, matching the xy(col, row) cells used below.
            layoutPanel.setLayout(new FormLayout("center:" + 5 + "dlu, " + "left:" + "pref" + ":" + "grow, "
                    + "center:" + "pref" + ":" + "grow, " + "center:" + "pref" + ":" + "grow, " + "center:" + 5
                    + "dlu", "center:" + 5 + "dlu, " + "center:" + 30 + "dlu:" + "grow(" + 0.8 + "), " + "center:" + 30
                    + "dlu:" + "grow(" + 0.8 + "), " + "center:" + 30 + "dlu:" + "grow(" + 0.8 + "), " + "center:" + 30
                    + "dlu:" + "grow(" + 0.8 + "), " + "center:" + 5 + "dlu"));
            CellConstraints cellConstraints = new CellConstraints();

            // username
            usernameField = new JTextField();
            usernameField.setName("fldUsername");
            usernameLabel = new JLabel(app.getResourceManager().lookupMessage("dialog.loginDialog.username.label"));
            usernameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
            // The field's own preferred height is kept while the width is forced to
            // USERNAME_WIDTH, and this size is also given to the combo box and the password field.
            usernameDimension = usernameField.getPreferredSize();
            // login button state addition to username changes
            usernameField.getDocument().addDocumentListener(new DocumentListener() {
                public void insertUpdate(DocumentEvent e) {
                    loginButton.setEnabled(validateForm());
                }

                public void changedUpdate(DocumentEvent e) {
                    loginButton.setEnabled(validateForm());
                }

                public void removeUpdate(DocumentEvent e) {
                    loginButton.setEnabled(validateForm());
                }
            });
            usernameDimension.width = USERNAME_WIDTH;
            usernameField.setPreferredSize(usernameDimension);
            usernameField.setEnabled(true);
            layoutPanel.add(usernameLabel, cellConstraints.xy(2, 3));
            layoutPanel.add(usernameField, cellConstraints.xy(3, 3));

            // host name
            hostComboBox = new JideComboBox(comboBoxModel);
            hostComboBox.setName("comboClassName");
            // DefaultComboBoxModel also fires contentsChanged when the selection changes, so
            // picking, adding or removing a class updates the fields.
            hostComboBox.getModel().addListDataListener(new ListDataListener() {
                public void intervalRemoved(ListDataEvent e) {
                    updateTextFieldsState();
                }

                public void intervalAdded(ListDataEvent e) {
                    updateTextFieldsState();
                }

                public void contentsChanged(ListDataEvent e) {
                    updateTextFieldsState();
                }
            });
            hostComboBox.setPreferredSize(usernameDimension);
            hostLabel = new JLabel(app.getResourceManager().lookupMessage("dialog.loginDialog.host.label"));
            hostLabel.setHorizontalAlignment(SwingConstants.LEFT);
            findHostButton = new JButton();
            findHostButton.setName("butnManuallyAddClass");
            // The "?" button opens a prompt for a host address and port.
            findHostButton.setAction(new FindHostAction(this));
            layoutPanel.add(hostComboBox, cellConstraints.xy(3, 2));
            layoutPanel.add(findHostButton, cellConstraints.xy(4, 2));
            layoutPanel.add(hostLabel, cellConstraints.xy(2, 2));

            // password
            passwordField = new javax.swing.JPasswordField();
            passwordField.setName("fldPassword");
            passwordField.setPreferredSize(new java.awt.Dimension(usernameDimension));
            // login button state addition to password changes
            passwordField.getDocument().addDocumentListener(new DocumentListener() {
                public void insertUpdate(DocumentEvent e) {
                    updateLoginButtonState();
                }

                public void changedUpdate(DocumentEvent e) {
                    updateLoginButtonState();
                }

                public void removeUpdate(DocumentEvent e) {
                    updateLoginButtonState();
                }
            });
            passwordLabel = new JLabel(app.getResourceManager().lookupMessage("dialog.loginDialog.password.label"));
            passwordLabel.setHorizontalAlignment(SwingConstants.LEFT);
            passwordField.setEnabled(true);
            layoutPanel.add(passwordLabel, cellConstraints.xy(2, 4));
            layoutPanel.add(passwordField, cellConstraints.xy(3, 4));

            // login and cancel buttons
            buttonPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
            loginButton = new JButton();
            loginButton.setName("butnOK");
            // The action gets the dialog and its three inputs directly; the dialog's own fields
            // are not yet all assigned at this point.
            loginButton.setAction(new LoginButtonAction(this, hostComboBox, usernameField, passwordField));
            loginButton.setMinimumSize(new java.awt.Dimension(LOGIN_BUTTON_MIN_SIZE, LOGIN_BUTTON_MIN_SIZE));
            // Starts disabled because the fields are empty; the document listeners enable it once
            // validateForm passes.
            loginButton.setEnabled(false);
            buttonPanel.add(loginButton);
            cancelButton = new JButton();
            cancelButton.setName("butnCancel");
            cancelButton.setAction(new CloseDialogAction(this, app.getResourceManager().lookupMessage(
                    "dialog.loginDialog.cancelbutton.caption")));
            cancelButton.setMinimumSize(new java.awt.Dimension(LOGIN_BUTTON_MIN_SIZE, LOGIN_BUTTON_MIN_SIZE));
            cancelButton.setEnabled(true);
            buttonPanel.add(cancelButton);
            layoutPanel.add(buttonPanel, cellConstraints.xy(3, 5));

            // escape closes the dialog through the cancel action
            getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                    cancelButton.getAction().getValue(Action.NAME));
            getRootPane().getActionMap().put(cancelButton.getAction().getValue(Action.NAME), cancelButton.getAction());

            rootPane.add(layoutPanel);
            getRootPane().setDefaultButton(loginButton);
            this.pack();
            setLocationRelativeTo(frame);
            // Sets the first enabled state; with an empty model the username and password fields
            // start disabled.
            updateTextFieldsState();
            setResizable(false);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void setVisible(boolean isVisible) {
            // The password is cleared each time the dialog is shown, so an earlier password is
            // never shown again; the username stays.
            if (isVisible) {
                passwordField.setText("");
            }
            super.setVisible(isVisible);
        }

        private void updateLoginButtonState() {
            loginButton.setEnabled(validateForm());
        }

        /**
         * With no selected class both fields are disabled and emptied, which also keeps the login
         * button off.
         */
        private void updateTextFieldsState() {
            boolean state = false;
            if (null != hostComboBox.getSelectedItem()) {
                state = true;
            }
            passwordField.setEnabled(state);
            usernameField.setEnabled(state);
            if (!state) {
                passwordField.setText("");
                usernameField.setText("");
            }
            updateLoginButtonState();
        }

        /**
         * Needs a non-empty model, a selected index, and a username and password that are not
         * blank after trimming; a username of "  " fails.
         */
        private boolean validateForm() {
            boolean valid = true;
            valid &= (hostComboBox.getItemCount() != 0) && (hostComboBox.getSelectedIndex() > -1);
            valid &= usernameField.getText().trim().length() > 0;
            valid &= (new String(passwordField.getPassword())).trim().length() > 0;
            return valid;
        }

        /**
         * An action to close the dialog.
         */
        private class CloseDialogAction extends MasterBaseAbstractAction {

            private static final long serialVersionUID = 1L;
            private LoginDialog lgdg;

            /**
             * Creates a new instance of CloseDialogAction.
             */
            public CloseDialogAction(LoginDialog dialog, String label) {
                super(Application.getINSTANCE().getResourceManager(), "dialog.loginDialog.action.cancel");
                this.lgdg = dialog;
            }

            /**
             * Closes the login dialog.
             */
            public void actionPerformed(ActionEvent e) {
                // dispose() also ends the modal setVisible call in showLoginDialog.
                lgdg.dispose();
            }
        }

        /**
         * Lets the user add a class by host address. A host that answers with a class name is
         * appended to the user's saved hosts for later dialogs.
         */
        class FindHostAction extends AbstractAction {
            private static final long serialVersionUID = 1L;
            private LoginDialog loginDialog;

            public FindHostAction(LoginDialog loginDialog) {
                this.loginDialog = loginDialog;
                putValue(NAME, "?");
            }

            public void actionPerformed(ActionEvent e) {
                Application instance = Application.getINSTANCE();
                String hostAddrAndPort = JOptionPane.showInputDialog(loginDialog, instance.getResourceManager().lookupMessage(
                        "dialog.findHostDialog.message"), instance.getResourceManager().lookupMessage("dialog.findHostDialog.title"),
                        JOptionPane.QUESTION_MESSAGE);
                // A null reply means the prompt was cancelled, and nothing happens.
                if (hostAddrAndPort != null) {
                    try {
                        FindHostRunnable r = new FindHostRunnable(hostAddrAndPort);
                        // The runnable's result and error are read right after start() returns.
                        new CouldTakeAwhile(r).start();
                        if (r.errorOccurred()) {
                            // The cast holds because FindHostRunnable.getError wraps every other
                            // exception in NodeNotResponsiveException.
                            throw (NodeNotResponsiveException) r.getError();
                        } else {
                            // A host that answered without a class name gets the
                            // class-not-available message and is not saved.
                            if (r.getClassNameInHost() == null) {
                                showClassNotAvailableError();
                            } else {
                                try {
                                    String userPrefFile = SDAUtil.getUserPrefsFile();
                                    File file = new File(userPrefFile);
                                    // Creates the parent folders and an empty file first, so the
                                    // read below and the store after it have a file to work on.
                                    file.getParentFile().mkdirs();
                                    if (!file.exists()) {
                                        file.createNewFile();
                                    }
                                    Properties properties = getPropertiesFromFile(file);
                                    String previousHosts = properties.getProperty(SAVED_HOSTS_PROPERTY_KEY);
                                    if (null == previousHosts) {
                                        previousHosts = new String();
                                    }
                                    // Appends to the earlier value: "a:1" plus "h:2" gives
                                    // "a:1;h:2", and with no earlier value the result is ";h:2".
                                    properties.setProperty(SAVED_HOSTS_PROPERTY_KEY, previousHosts + SAVED_HOSTS_SEPARATOR + hostAddrAndPort);
                                    FileOutputStream fos = null;
                                    try {
                                        fos = new FileOutputStream(file);
                                        // Writes back every property that was read, not just the
                                        // hosts key, replacing the whole file.
                                        properties.store(fos, "Last updated by Login - Logout Action...");
                                    } finally {
                                        if (null != fos) {
                                            fos.close();
                                        }
                                        fos = null;
                                    }
                                } catch (Exception ex) {
                                    LOG.log(Level.SEVERE,
                                            "Exception while trying to save the host foun '" + hostAddrAndPort + "' to user pref file : " + ex.getMessage());
                                }
                            }
                        }
                    } catch (NodeNotResponsiveException ex) {
                        LOG.severe("Student is trying to access a host that dis not available.");
                        String base = "dialog.loginDialog.error.hostnf";
                        String ttlHostNF = instance.getResourceManager().lookupMessage(base + ".ttl").trim();
                        String messageHostNF = instance.getResourceManager().lookupMessage(base + ".msg").trim();
                        JOptionPane.showMessageDialog(loginDialog, messageHostNF, ttlHostNF, JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        }

        /**
         * Runs findHost for one "address:port" text, keeping the returned class name or the error
         * for FindHostAction to check.
         */
        class FindHostRunnable extends MyRunnable {
            private final String hostAddrAndPort;
            private String classNameInHost;

            public FindHostRunnable(String hostAddrAndPort) {
                this.hostAddrAndPort = hostAddrAndPort;
            }

            public void run() {
                try {
                    classNameInHost = ((ClientShinyCommProxy) ShinyCommProxy.getInstance()).findHost(hostAddrAndPort);
                } catch (Exception ex) {
                    setError(ex);
                }
            }

            public String getClassNameInHost() {
                return classNameInHost;
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public Exception getError() {
                // Turns any other exception into a NodeNotResponsiveException with the original as
                // its argument, so callers can cast and catch one type.
                Exception retVal = super.getError();
                if (null != retVal && !(retVal instanceof NodeNotResponsiveException)) {
                    retVal = new NodeNotResponsiveException(retVal);
                }
                return retVal;
            }
        }

        /**
         * Runs the login for the selected class, maps the failures to error dialogs and, on
         * success, installs the logged-in client module.
         */
        class LoginButtonAction extends MasterBaseAbstractAction {
            private static final long serialVersionUID = 1L;
            private final LoginDialog loginDialog;
            private final JComboBox hostField;
            private final JTextField usernameField;
            private final JPasswordField passwordField;
            private final String KEY_CONN_LOST = "dialog.loginDialog.error.connlost";
            private final Vector<String> ERROR_MSG;

            public LoginButtonAction(LoginDialog loginDialog, JComboBox hostField, JTextField usernameField, JPasswordField passwordField) {
                super(Application.getINSTANCE().getResourceManager(), "dialog.loginDialog.action.login");
                Application instance = Application.getINSTANCE();
                this.loginDialog = loginDialog;
                this.hostField = hostField;
                this.usernameField = usernameField;
                this.passwordField = passwordField;
                ERROR_MSG = new Vector<String>();
                ERROR_MSG.add(instance.getResourceManager().lookupMessage("dialog.loginDialog.error.wrong"));
                ERROR_MSG.add(instance.getResourceManager().lookupMessage("dialog.loginDialog.error."));
                ERROR_MSG.add(instance.getResourceManager().lookupMessage("dialog.loginDialog.error.noconn"));
            }

            public void actionPerformed(ActionEvent e) {
                // With no selected class nothing happens; validateForm normally keeps the button
                // disabled in that case.
                DiscoveredClass className = (DiscoveredClass) hostField.getSelectedItem();
                if (className != null) {
                    INodeID host = className.getNodeID();
                    String clsName = className.getClassName();
                    String rawUsername = usernameField.getText();
                    String rawPassword = new String(passwordField.getPassword());
                    boolean loginSucceeded = false;
                    int handle = 0;
                    try {
                        Network network = mApp.getNetwork();
                        LoginRunnable loginRunnable = new LoginRunnable(network, host, clsName, rawUsername, rawPassword);
                        new CouldTakeAwhile(loginRunnable).start();
                        // A stored error is rethrown so the catch blocks below pick the dialog.
                        // Without an error, only a handle above 0 counts as success; 0 or a
                        // negative value fails with no message.
                        if (loginRunnable.errorOccurred()) {
                            throw loginRunnable.getError();
                        } else {
                            handle = loginRunnable.getHandleValue();
                            if (handle > 0) {
                                loginSucceeded = true;
                            }
                        }
                    } catch (ClientLoginException ex) {
                        // From the log texts, -1 means no login licenses are left and -3 means the
                        // class is not available; every other code gets the wrong-credentials
                        // title with the generic401 message.
                        int code = ex.getResult();
                        if (code == -1) {
                            LOG.severe("Exception NO_LOGIN_LICENSES_AVAILABLE - Student is trying to reach a Classroom that is alredy full.");
                            LOG.severe(ex.getMessage());
                            String base = "dialog.loginDialog.error.allststkn";
                            String messageAllStsTkn = Application.getINSTANCE().getResourceManager().lookupMessage(base + ".msg").trim();
                            String ttlAllStsTkn = Application.getINSTANCE().getResourceManager().lookupMessage(base + ".ttl").trim();
                            JOptionPane.showMessageDialog(loginDialog, messageAllStsTkn, ttlAllStsTkn, JOptionPane.ERROR_MESSAGE);
                        } else if (code == -3) {
                            showClassNotAvailableError();
                        } else {
                            LOG.severe("Exception cause Code = " + code + " (Not CLASS_NOT_AVAILABLE nor NO_LOGIN_LICENSES_AVAILABLE");
                            LOG.severe(ex.getMessage());
                            String base = "dialog.loginDialog.error.wrongcredentials";
                            String ttlClassNS;
                            String messageClassNS;
                            messageClassNS = Application.getINSTANCE().getResourceManager().lookupMessage("dialog.loginDialog.error.generic401" + ".msg").trim();
                            ttlClassNS = Application.getINSTANCE().getResourceManager().lookupMessage(base + ".ttl").trim();
                            JOptionPane.showMessageDialog(loginDialog, messageClassNS, ttlClassNS, JOptionPane.ERROR_MESSAGE);
                        }
                    } catch (Exception ex) {
                        LOG.severe("Exception - Student is trying to reach a host that lost communication...");
                        LOG.severe(ex.getMessage());
                        ex.printStackTrace();
                        Application instance = Application.getINSTANCE();
                        String messageClassNS = instance.getResourceManager().lookupMessage(KEY_CONN_LOST + ".msg").trim();
                        String ttlClassNS = instance.getResourceManager().lookupMessage(KEY_CONN_LOST + ".ttl").trim();
                        JOptionPane.showMessageDialog(loginDialog, messageClassNS, ttlClassNS, JOptionPane.ERROR_MESSAGE);
                    }
                    if (loginSucceeded) {
                        // The module keeps the raw credentials, host, class and handle; the
                        // LoginRunnable sent trimmed versions to the host.
                        loggedInClientModude = new LoggedInClientModule(rawUsername, rawPassword, host, clsName, handle);
                        String root = PlatformManagement.getApplicationDocumentsFolder();
                        File f = new File(root);
                        // Creates the documents folder and a subfolder named after the class; the
                        // incoming root is set to the documents folder itself, not to the
                        // subfolder.
                        f.mkdirs();
                        if (null != clsName) {
                            new File(f, clsName).mkdirs();
                        }
                        loggedInClientModude.setIncommingRoot(f);
                        loggedInClientModude.setLoginLogoutHandler(LoginLogoutAction.this);
                        // Registers the new module for client responses and makes it the event
                        // handler, the reverse of the first steps of logout().
                        ApplWrapper.addClientResponseChangedListener(loggedInClientModude);
                        mApp.getNetwork().setEventProcessingClientHandler(loggedInClientModude);
                        String base = "dialog.login.loginok";
                        String messageLoginOk = Application.getINSTANCE().getResourceManager().lookupMessage(base + ".msg").trim();
                        String ttlLoginOk = Application.getINSTANCE().getResourceManager().lookupMessage(base + ".ttl").trim();
                        JOptionPane.showMessageDialog(loginDialog, messageLoginOk, ttlLoginOk, JOptionPane.INFORMATION_MESSAGE);
                        // Hides the modal dialog so showLoginDialog returns, then updates the
                        // action label and the status bar text for the new session.
                        loginDialog.setVisible(false);
                        updateProperties();
                        hostBack();
                    }
                }

            }
        }
    }

    /**
     * Background login call. It records the returned handle or the exception for LoginButtonAction
     * to read after CouldTakeAwhile finishes.
     */
    private class LoginRunnable extends MyRunnable {
        private final Network network;
        private final INodeID host;
        private final String className;
        private final String username;
        private final String password;
        private int handle;

        public LoginRunnable(Network network, INodeID host, String className, String rawUsername, String rawPassword) {
            this.network = network;
            this.host = host;
            this.className = className;
            // Username and password are trimmed, so leading or trailing spaces typed in the fields
            // are not sent.
            this.username = rawUsername.trim();
            this.password = rawPassword.trim();
            // Stays 0 when the login call throws, which LoginButtonAction treats as failure.
            handle = 0;
        }

        public void run() {
            try {
                handle = network.getClientShinyCommProxyIfAvailable().login(host, className, username, password);
            } catch (Exception ex) {
                setError(ex);
            }
        }

        public int getHandleValue() {
            return handle;
        }
    }

    /**
     * Turns class-session events from the comm proxy into model updates on the Swing thread; an
     * exception from scheduling is only printed.
     */
    private class CommClassSessionListener implements ICommClassSessionListener {

        public void classSessionFound(String serverName, String className, INodeID nodeID) {
            try {
                runSwing(new AddClassSessionRunner(serverName, className, nodeID));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void classSessionLost(String serverName, String className, INodeID nodeID) {
            try {
                runSwing(new RemoveClassSessionRunner(serverName, className, nodeID));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes the first model entry equal to a DiscoveredClass built from the lost session's node,
     * server and class names.
     */
    private class RemoveClassSessionRunner implements Runnable {

        private final String name;
        private final String displayName;
        private final INodeID nodeID;

        private RemoveClassSessionRunner(String name, String displayName, INodeID nodeID) {
            super();
            this.name = name;
            this.displayName = displayName;
            this.nodeID = nodeID;
        }

        public void run() {
            DiscoveredClass aClass = new DiscoveredClass(nodeID, name, displayName);
            synchronized (hostComboBoxModel) {
                DiscoveredClass tmp;
                for (int i = 0; i < hostComboBoxModel.getSize(); i++) {
                    tmp = (DiscoveredClass) hostComboBoxModel.getElementAt(i);
                    // Matching goes through DiscoveredClass.equals on a newly built instance, not
                    // the object stored in the model.
                    if (aClass.equals(tmp)) {
                        hostComboBoxModel.removeElement(tmp);
                        break;
                    }
                }
            }
        }

    }

    /**
     * Adds a newly found class session to the model unless an equal entry is already there.
     */
    private class AddClassSessionRunner implements Runnable {

        private final String name;
        private final String displayName;
        private final INodeID nodeID;

        private AddClassSessionRunner(String name, String displayName, INodeID nodeID) {
            super();
            this.name = name;
            this.displayName = displayName;
            this.nodeID = nodeID;
        }

        public void run() {
            boolean found = false;
            DiscoveredClass aClass = new DiscoveredClass(nodeID, name, displayName);
            synchronized (hostComboBoxModel) {
                for (int i = 0; i < hostComboBoxModel.getSize(); i++) {
                    if (aClass.equals((DiscoveredClass) hostComboBoxModel.getElementAt(i))) {
                        found = true;
                        break;
                    }
                }
                // A duplicate is skipped; a new entry is added and selected, which fires
                // contentsChanged and enables the username and password fields.
                if (!found) {
                    hostComboBoxModel.addElement(aClass);
                    hostComboBoxModel.setSelectedItem(aClass);
                }
            }
        }

    }

    /**
     * When the client ShinyCommProxy interface becomes available, the not-logged-in handler is
     * installed to process its events.
     */
    private class MyNspireNetworkInterfaceAvailabilityListener implements NspireNetworkInterfaceAvailabilityListener {

        public void nspireNetworkInterfaceAvailable(ICommProxy inf) {
            if (inf instanceof ClientShinyCommProxy) {
                mApp.getNetwork().setEventProcessingClientHandler(notLoggedInClientModude);
            }
        }

        /**
         * Interface start-up errors are not acted on here.
         */
        public void nspireNetworkInterfaceInitException(byte[] intfc, Throwable throwable) {
            // ignored
        }
    }
}

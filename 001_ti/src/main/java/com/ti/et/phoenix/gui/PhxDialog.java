/*
 * Hosts a PhxPanel inside a scroll pane that scrolls only vertically and serves as the content
 * pane, and sends window-close, Escape-key and button events to native handlers through
 * PhxPanel.NotifyCallbackN. Callers register handler and data pairs with setDefaultCallback and
 * setEscapeCallback, or name an escape button whose handler is looked up in the panel's callback
 * map; the escape button takes precedence when both are set. dlgSetVisible(1) packs and centres
 * the dialog, may stop emulator key timers, and registers it with NspireModalManager before
 * showing it. Each show triggers doResize, which caps the height at two thirds of the screen and
 * widens the dialog for the scrollbar. The font is loaded once and cached in a static field shared
 * by every instance.
 */
package com.ti.et.phoenix.gui;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.jni.GrContext;
import com.ti.et.phoenix.utils.GuiUtils;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

/**
 * A dialog derived from Swing. The dialog content is a Phoenix panel placed
 * inside a scroll pane.
 */
public class PhxDialog extends JDialog implements PhxUI {

    private static final long serialVersionUID = 7511874257056808722L;

    private static final Logger LOG = Logger.getLogger("PhxDialog");

    /** Dialog Specs */
    private JButton escapeButton = null;
    /**
     * Each CallbackInfo holds the handler and callbackData passed to NotifyCallbackN; while it is
     * null, dispatch only writes a severe log line.
     */
    private CallbackInfo defaultCallback = null;
    private CallbackInfo escapeCallback = null;
    private PhxPanel pp;
    /**
     * Fraction of the screen height the dialog may use: on a 1080-pixel screen, 1080 * 0.66 =
     * 712.8, truncated to a 712-pixel maximum.
     */
    private final double DIALOGRATIO = 0.66;
    private JScrollPane scrollPane;
    private int scrollPaneWidth;
    private int scrollPaneHeight;
    /**
     * Panel width recorded by doResize; 0 means it has not been measured yet, so the first resize
     * only records it.
     */
    private int phxPanelWidth;
    /**
     * Shared by all dialogs and filled on the first getParentFont call; PHX_FONT_SIZE is the
     * minimum point size applied at that time.
     */
    private static Font PHX_FONT = null;
    public static int PHX_FONT_SIZE = 15;

    public PhxDialog(long nExecContext, final String szTitle, final int nModal, final String szName) {
        super(Application.getINSTANCE().getMainFrame());
        // getParentFont runs before the panel exists; if getFont fails here, the RuntimeException
        // is caught inside and the default size is used.
        setFont(getParentFont());


        setTitle(szTitle);
        setName(szName);
        // Only 72001 makes the dialog modal; any other value leaves the non-modal default of this
        // JDialog constructor.
        if ( 72001 == nModal) {
            setModal(true);
        }
        setResizable(false);
        LOG.finer("Creating new dialog in execContext:"+nExecContext+" Title:"+szTitle+" Modal:"+nModal+" Name:"+szName);
        // This panel is what getPhxContentPane returns and where findCallback looks for callback
        // maps.
        pp = new PhxPanel(this, "contentPane");
        pp.setOpaque(true);
        scrollPane = new JScrollPane(pp);
       
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        // Horizontal scrolling is never offered, because doResize widens the dialog instead when
        // the panel grows.
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setAutoscrolls(true);
        setContentPane(scrollPane);
        setLocationByPlatform(true);


        // Closing through the window's X button takes the same route as dismiss(), with the dialog
        // as the event source.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent we) {
                dismiss((Component) we.getSource());
            }
        });
        // componentShown fires on every show, so the size limits are reapplied each time the
        // dialog appears.
        addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
                doResize();
            }
        });
        // Escape pressed while the window itself has focus hides the dialog and clears the modal
        // registration through dlgSetVisible(0), without calling any callback.
        addKeyListener(new KeyListener() {
            public void keyTyped(KeyEvent e) {
            }

            public void keyPressed(KeyEvent e) {
                int nKey = e.getKeyCode();
                if (KeyEvent.VK_ESCAPE == nKey) {
                    dlgSetVisible(0);
                }
            }

            public void keyReleased(KeyEvent e) {
            }
        });
    }

    /**
     * Dialog's have a method called when the escape button is pushed or the
     * window "X" button is pushed.
     */
    public void dismiss() {
        dismiss(this);
    }

    /**
     * 85003 is the code passed for every escape path; nothing runs when neither an escape button
     * nor an escape callback is set.
     */
    private void dismiss(Component evtSource) {
        if (null != escapeButton) {
            // the escape button takes precedence over the escapeCallback
            doEscapeButtonCallback(85003);
        } else if (null != escapeCallback) {
            doEscapeCallback(evtSource, 85003);
        }
    }

    public void doResize() {
        int maxHeight = (int) (Toolkit.getDefaultToolkit().getScreenSize().getHeight() * DIALOGRATIO);
        int currentHeight = getHeight();
        boolean isDialogChanged = false;

        scrollPane.validate();
        // Shrinks a dialog taller than the cap. With width 400, left inset 8, top 30, bottom 8 and
        // cap 712, the scroll pane becomes 409 x 674 and the dialog 425 x 712. The following focus
        // request requires the content panel's first child to be a PhxPanel with at least three
        // components.
        if (currentHeight > maxHeight) {
            int stretchWidth=25;
            scrollPaneWidth = getWidth() - getInsets().left * 2+stretchWidth;
            scrollPaneHeight = maxHeight - getInsets().top - getInsets().bottom;
            setSize(new Dimension(getWidth() + stretchWidth, maxHeight));


            scrollPane.setSize(scrollPaneWidth, scrollPaneHeight);

            ((PhxPanel) getPhxContentPane().getComponents()[0]).getComponents()[2].requestFocusInWindow();
            isDialogChanged = true;

        }
        // After the first measurement, the dialog grows only when the panel becomes wider than the
        // recorded width. The scroll pane takes the panel width, the dialog adds 25 pixels for the
        // scrollbar, and the recorded width becomes the panel width plus twice the scroll pane's
        // right inset.
        if (phxPanelWidth == 0) {
            phxPanelWidth = pp.getWidth();
        } else  if (phxPanelWidth < pp.getWidth()) {
            int stretchWidth = 25; //stretch dialog only by the scrollbar width
            scrollPane.setSize(new Dimension(pp.getWidth(), scrollPane.getHeight()));
            setSize(new Dimension(scrollPane.getWidth()+stretchWidth, getHeight()));
            
            phxPanelWidth = pp.getWidth()+scrollPane.getInsets().right*2;
            isDialogChanged = true;
        }
        // Enforce a minimum dialog width
        LOG.fine("Current dialog width:"+getWidth());
        if (getWidth() < 250) {
            setSize(250, getHeight());
            isDialogChanged = true;
        }
        // Recentres on the parent only when one of the branches above changed the size.
        if (isDialogChanged) {
            setLocationRelativeTo(getParent());
        }
    }

    public void setVisible(boolean isVisible) {
        // Position is corrected against the main frame on both show and hide, before the
        // superclass call.
        GuiUtils.adjustLocation(this, Application.getINSTANCE().getMainFrame());
        super.setVisible(isVisible);
    }

    /**
     * The argument must be a JComponent whose parent is also a JComponent; the parent scrolls so
     * that the component's bounds are in view.
     */
    public void isComponentVisible(Object o) {
        if (null != scrollPane) {
            ((JComponent)((JComponent) o).getParent()).scrollRectToVisible(((JComponent) o).getBounds());
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.JDialog#dialogInit()
     */
    @Override
    protected void dialogInit() {
        // Runs from the JDialog constructor before this class's field initializers. The action
        // below therefore reads escapeButton and escapeCallback only when Escape is pressed, so it
        // sees values set later.
        super.dialogInit();
        /*
         * JDialog does not support the ESC key close. This method does obviates
         * this problem.
         */
        JLayeredPane content = getLayeredPane();

        // WHEN_IN_FOCUSED_WINDOW makes Escape fire whichever child currently holds focus.
        int conditionFlag = JComponent.WHEN_IN_FOCUSED_WINDOW;
        InputMap inputMap = content.getInputMap(conditionFlag);
        KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        inputMap.put(escapeKey, "close-it");
        ActionMap actionMap = content.getActionMap();
        actionMap.put("close-it", new AbstractAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent evt) {
                if (null != escapeButton) {
                    // Escape button takes priority over escape callback set
                    // from
                    // outside
                    doEscapeButtonCallback(85003);
                } else if ((null != escapeCallback) && (evt.getSource() instanceof JLayeredPane)) {
                    // Walks from the layered pane to its root pane and then to the dialog, so that
                    // the dialog is the source handed to the escape callback.
                    Container rootPane = ((JLayeredPane) evt.getSource()).getParent();
                    if (rootPane instanceof JRootPane) {
                        Container dialog = ((JRootPane) rootPane).getParent();
                        if (dialog instanceof PhxDialog) {
                            doEscapeCallback((PhxDialog) dialog, 85003);
                        } else {
                            LOG.severe("Evt source could nto determined to make ESC callback");
                        }
                    }
                }
            }
        });

    }

    /**
     * Borders are not supported; this method does nothing.
     * 
     * @param nBorder
     */
    public void setBorder(int nBorder) {
    }

    /**
     * dlgSetResize
     * 
     * @param nResizePolicy
     *           73001 makes the dialog resizable, any other value does not.
     */
    public void setDialogResize(int nResizePolicy) {
        LOG.finer("setDialogResize:"+nResizePolicy);
        // 73001 is the only value that enables resizing; every other value disables it.
        if (73001 == nResizePolicy) {
            setResizable(true);
        } else {
            setResizable(false);
        }
    }

    /**
     * setDefaultButton
     * Defines which button will be defaulted to when the user presses the enter
     * key.
     * 
     * @param btnDefault
     */
    public void setDefaultButton(JButton btnDefault) {
        LOG.finer("setDefaultButton:"+btnDefault.getText());
        // The root pane's default button is activated when Enter is pressed in the dialog.
        getRootPane().setDefaultButton(btnDefault);
    }

    /**
     * setEscapeButton
     * Defines which button will do an escape when the user hits the escape key.
     * 
     * @param btnEscape
     */
    public void setEscapeButton(JButton btnEscape) {
        LOG.finer("setEscapeButton:"+btnEscape.getText());
        // Only stored; its handler is looked up on demand from the panel callback maps.
        escapeButton = btnEscape;
    }

    /**
     * @param pHandler
     * @param callbackData
     */
    public void setDefaultCallback(long pHandler, long callbackData) {
        LOG.finer("Setting default callback info");
        defaultCallback = new CallbackInfo(pHandler, callbackData);
    }

    /**
     * @param pHandler
     * @param callbackData
     */
    public void setEscapeCallback(long pHandler, long callbackData) {
        LOG.finer("Setting escape callback info");
        escapeCallback = new CallbackInfo(pHandler, callbackData);
    }

    /**
     * Searches the callback map of each direct PhxPanel child of the content panel and returns the
     * first entry found for the button, or null.
     */
    public CallbackInfo findCallback(JButton pButton) {
        Object rootPanel = null;
        CallbackInfo callbackInfo = null;
        Container pContent = getPhxContentPane();
        for (int i = 0; i < pContent.getComponentCount(); i++) {
            rootPanel = pContent.getComponent(i);
            if (rootPanel instanceof PhxPanel) {
                callbackInfo = ((PhxPanel) rootPanel).getCallbackMap().get(pButton);
                if (null != callbackInfo) {
                    return callbackInfo;
                }
            }
        }
        return callbackInfo;
    }

    public void doEscapeButtonCallback(int callbackCode) {
        CallbackInfo callbackInfo = null;
        if (null != escapeButton) {
            callbackInfo = findCallback(escapeButton);
        }
        // When the escape button has no callback entry, only the log line below is written and no
        // handler is notified.
        if (null != callbackInfo) {
            PhxPanel.NotifyCallbackN(escapeButton, callbackInfo.handler, callbackInfo.callbackData, callbackCode);
        } else {
            LOG.severe("doEscapeButtonCallback not done for lack of callback info... using escapeCallback");
        }
    }

    /**
     * @param source
     * @param callbackCode
     */
    public void doEscapeCallback(Component source, int callbackCode) {
        if (null != escapeCallback) {
            PhxPanel.NotifyCallbackN(source, escapeCallback.handler, escapeCallback.callbackData, callbackCode);
        } else {
            LOG.severe("doEscapeCallback could not be done for lack of callback info");
        }
    }

    /**
     * @param pParent
     * @param callbackCode
     */
    public void doDefaultCallback(JComponent pParent, int callbackCode) {
        if (null != defaultCallback) {
            PhxPanel.NotifyCallbackN(pParent, defaultCallback.handler, defaultCallback.callbackData, callbackCode);
        } else {
            LOG.severe("doDefaultCallback could not be done for lack of callback info");
        }
    }

    /**
     * setInitialFocus
     * 
     * @param pControl
     *           The control to obtain the focus.
     */
    public void setInitialFocusComponent(JComponent pControl) {
        // PhxPanel.isColorRequired is a static flag shared by all panels; it is true only when the
        // initial focus goes to a button.
        if( pControl instanceof JButton){
            PhxPanel.isColorRequired=true;
        }else {
            PhxPanel.isColorRequired=false;
        }
        LOG.finer("setInitialFocusComponent:"+pControl);
        InitialFocusSetter.setInitialFocus(this, pControl);
    }

    /**
     * setFocusComponent. Called by application code to access widget.
     * 
     * @param pControl
     *           the control that is going to get focus
     */
    public void setFocusComponent(JComponent pControl) {
        LOG.finer("setFocusComponent:"+pControl);
        if (null != pControl) {
            if ( pControl instanceof JComponent){
                // A refused focus request is only logged; no retry is made.
                if (!pControl.requestFocusInWindow()) {
                LOG.finer("setFocusComponent:"+pControl+"->returned false");
                }
            }
        }
    }

    /**
     * dlgSetVisible Shows the dialog when bShow is 1, hides it otherwise.
     * 
     * @param bShow
     */
    public void dlgSetVisible(int bShow) {
        LOG.finer("dlgSetVisible:"+bShow);
        NspireApplication pApp;

        // pack() is repeated on every show, so widget changes made while the dialog was hidden are
        // reflected in its size.
        if (1 == bShow) {
            pApp = null;
            // Check the size.
            // Takes care of any resize as a result of dynamic modifications to
            // gui widget properties
            this.pack();
            
            setLocationRelativeTo(getParent());
            if (getParent() instanceof JFrame) {
                LOG.finest("Bringing window to front...");
                ((JFrame) getParent()).toFront();
            }
            LOG.finer("Event ThreadID:"+Thread.currentThread().hashCode());
            pApp = (NspireApplication) Application.getINSTANCE().getAppDelegateManager()
                    .getDelegate(Application.NSPIRE_APP);
            // Stop the emulator key repeat timers while the modal dialog is shown
            if (null != pApp && null != pApp.getEmulatorDevice()
                    && null != pApp.getEmulatorDevice().getCurrentKeypad()
                    && null != pApp.getEmulatorDevice().getCurrentKeypad().getKeysHandler()) {
                pApp.getEmulatorDevice().getCurrentKeypad().getKeysHandler().stopTimers();
            }
            // Registration comes before setVisible(true) because a modal show blocks until the
            // dialog is hidden.
            NspireModalManager.setCommonModalDialog(this);
            this.setVisible(true);

        } else {
            // On hide, the dialog is hidden first and the shared modal registration is cleared
            // afterwards.
            this.setVisible(false);
            NspireModalManager.setCommonModalDialog(null);
        }
    }

    public Font getParentFont() {
        // Only the first call decides the size. A dialog font of 12 is raised to 15, a font of 18
        // stays 18, and a failing getFont leaves the default of 15.
        if (null == PHX_FONT) {
            int fs = PHX_FONT_SIZE;

            try {
                fs = getFont().getSize();
                if (fs < PHX_FONT_SIZE) {
                    LOG.finer("Increasing dialog font size from " + fs + " to:" + PHX_FONT_SIZE);
                    fs = PHX_FONT_SIZE;
                } 
            } catch (RuntimeException e) {
                LOG.severe("Null pointer exception in dialog getFont, will use default size...");
            }
             // The font file name comes from the message lookup; the loaded font is then derived
             // as plain at the chosen size.
             PHX_FONT = GrContext.loadFont(MessageUtils.lookupMessage("app.font.sansSerif.regular"));
            PHX_FONT = PHX_FONT.deriveFont(Font.PLAIN, fs);
        }

        return PHX_FONT;

    }

    @Override
    public Container getPhxContentPane() {
        // Returns the PhxPanel itself, not the scroll pane that is the real Swing content pane.
        return (Container) pp;
    }
    
    @Override
    public JComponent getParentComponent() {
        // The scroll pane is the component that wraps the panel inside the dialog.
        return (JComponent)scrollPane;
    }
}

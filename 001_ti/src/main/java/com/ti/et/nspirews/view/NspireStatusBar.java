/*
 * Builds the application's status bar from a fixed set of items and keeps the zoom and boldness
 * items enabled or disabled as the focused document changes. The constructor creates the items,
 * lays them out, then subscribes the bar to document and document-mode events through the
 * application's focus manager. Mode-change and document-change events both lead to one method that
 * reads the current controller's mode and component type. Closing the last window disables both
 * controls, and unregisterListeners undoes the subscription.
 */
package com.ti.et.nspirews.view;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentClosedEvent;
import com.ti.et.phoenix.document.controller.DocumentListenerInterface;
import com.ti.et.phoenix.document.controller.DocumentModeChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentModeListenerInterface;
import com.ti.et.phoenix.document.controller.DocumentModeListenerIterator;
import com.ti.et.phoenix.document.controller.DocumentOpenedEvent;
import com.ti.et.phoenix.document.view.tiledViewer.NspireTileDocComponent;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.statusBar.AppStatusBar;
import com.ti.et.phoenix.statusBar.ApplicationStateBarItem;
import com.ti.et.phoenix.statusBar.BoldnessStatusBarItem;
import com.ti.et.phoenix.statusBar.ClassLoginStatusBarItem;
import com.ti.et.phoenix.statusBar.DocumentViewChooserStatusBarItem;
import com.ti.et.phoenix.statusBar.ProblemAndPageNumberStatusBarItem;
import com.ti.et.phoenix.statusBar.SettingsStatusBarItem;
import com.ti.et.phoenix.statusBar.ZoomStatusBarItem;
import com.ti.et.phoenix.utils.PlatformManagement;

import javax.swing.BorderFactory;
import javax.swing.UIManager;

public class NspireStatusBar extends AppStatusBar
    implements
        DocumentModeListenerInterface,
        DocumentListenerInterface {
    
    static {
        // Runs once when the class loads, ahead of any instance building its items; on Mac the UI
        // default for status bar item borders becomes an empty border.
        if (PlatformManagement.isMac()) {
            UIManager.put("StatusBarItem.border", BorderFactory.createEmptyBorder());
        }
    }

    private static final long serialVersionUID = -6111496076737268281L;
    private ApplicationStateBarItem appStatusItem;
    private DocumentViewChooserStatusBarItem documentViewItem;
    private ProblemAndPageNumberStatusBarItem problemPageNumberItem;
    
    private BoldnessStatusBarItem boldnessStatusBarItem;
    
    private SettingsStatusBarItem settingsItem;
    private ClassLoginStatusBarItem classLoginItem;
    private ZoomStatusBarItem zoomStatusBarItem;
    private NspireApplication mApp;
    /**
     * Cached at construction so that registering and removing the mode listener go through the
     * same iterator instance.
     */
    private DocumentModeListenerIterator mDocumentModeListenerIterator;

    /**
     * Order matters: items must exist before addComponents adds them, and listeners are registered
     * last so no event reaches updateSlider while the item fields are still null.
     */
    public NspireStatusBar(NspireApplication app) {
        mApp = app;
        mDocumentModeListenerIterator = mApp.focusManager().getDocumentModeListenerIterator();
        initStatusBarItems();
        addComponents();
        registerListeners();
        setOpaque(false);
    }

    public void registerListeners() {
        mApp.focusManager().getDocumentListenerIterator().addDocumentListenerInterface(this);
        mDocumentModeListenerIterator.addDocumentModeListenerInterface(this);
    }

    /**
     * Also asks the application-state, problem/page and view-chooser items to drop their own
     * listeners before detaching the bar from the mode and document lists it joined in
     * registerListeners.
     */
    public void unregisterListeners() {
        appStatusItem.unregisterListeners();
        problemPageNumberItem.unregisterListeners();
        documentViewItem.unregisterListeners();
        mDocumentModeListenerIterator.removeDocumentModeListenerInterface(this);
        mApp.focusManager().getDocumentListenerIterator().removeDocumentListenerInterface(this);
    }

    private void addComponents() {
                // Items are added left to right in this order; "vary" and "flexible" are
                // constraints read by AppStatusBar's layout. The class-login item is added only in
                // the student edition, matching initStatusBarItems, which only creates it there.
                add(appStatusItem, "vary");
                if(ProductConfig.isStudentEdition()){
                    add(classLoginItem, "flexible");
                }
                add(problemPageNumberItem, "flexible");
                add(settingsItem, "flexible");
                add(documentViewItem, "flexible");
                add(zoomStatusBarItem, "flexible");
                add(boldnessStatusBarItem, "flexible");
                
    }

    /**
     * Responsible for initializing status bar items.
     */
    private void initStatusBarItems() {
        appStatusItem = new ApplicationStateBarItem(mApp);
        problemPageNumberItem = new ProblemAndPageNumberStatusBarItem(mApp);
        settingsItem = new SettingsStatusBarItem(mApp);
        if(ProductConfig.isStudentEdition()){
            // In other editions this field stays null, so getClassLoginItem returns null there.
            classLoginItem = new ClassLoginStatusBarItem(mApp);
        }
        documentViewItem = new DocumentViewChooserStatusBarItem(mApp);
        
        boldnessStatusBarItem = new BoldnessStatusBarItem(mApp); 
        zoomStatusBarItem = new ZoomStatusBarItem(mApp);
        
    }

    /**
     * @return returns appStatusItem.
     */
    public ApplicationStateBarItem getAppStatusItem() {
        return appStatusItem;
    }

    /**
     * @return returns documentViewItem.
     */
    public DocumentViewChooserStatusBarItem getDocumentViewItem() {
        return documentViewItem;
    }

    /**
     * @return returns problemPageNumberItem.
     */
    public ProblemAndPageNumberStatusBarItem getProblemPageNumberItem() {
        return problemPageNumberItem;
    }

    /**
     * @return returns settingsItem.
     */
    public SettingsStatusBarItem getSettingsItem() {
        return settingsItem;
    }
    
    public ClassLoginStatusBarItem getClassLoginItem() {
        return classLoginItem;
    }

    public ZoomStatusBarItem getZoomStatusBarItem() {
        return zoomStatusBarItem;
    }
    
    
    /**
     * A null controller leaves both items untouched. For example, a non-tiled component outside
     * device mode gets zoom enabled only if the current document is in publish view, while
     * boldness is enabled; in device mode zoom is enabled and boldness disabled.
     */
    private void updateSlider(DocController controller) {
        if ( controller != null) {
            boolean isDeviceMode = controller.getDocumentMode().isDeviceMode();
            
            // A tiled document component disables zoom whatever the mode or publish state.
            if (controller.getDocComponent() instanceof NspireTileDocComponent) {
                zoomStatusBarItem.setEnabled(false);
            } else {
            zoomStatusBarItem.setEnabled(controller.getDocumentMode().isDeviceMode()
                    || PublishViewUtilities.isCurrentDocPublishView());
            }
            boldnessStatusBarItem.setEnabled(!isDeviceMode);
        }
    }

    /**
	 *{@inheritDoc}
	 */
    public void documentModeChanged(DocumentModeChangedEvent event) {
        // Events without a current window are ignored, so the items keep their last state.
        if (event.getCurrentNspireWindow() != null) {
            updateSlider(event.getCurrentNspireWindow());
        }
    }

    /**
	 *{@inheritDoc}
	 */
    public void documentChanged(DocumentChangedEvent event) {
        if (event.getCurrentNspireWindow() != null) {
            updateSlider(event.getCurrentNspireWindow());
        }
    }

    /**
	 *{@inheritDoc}
	 */
    public void documentOpened(DocumentOpenedEvent event) {
        
    }

    /**
	 *{@inheritDoc}
	 */
    public void documentClosed(DocumentClosedEvent event) {
        // Closing one of several windows leaves the items as they are; with no windows left there
        // is no controller to decide, so both are turned off.
        if (mApp.getWindowCount() == 0) {
            zoomStatusBarItem.setEnabled(false);
            boldnessStatusBarItem.setEnabled(false);
        }
        
    }
    
}

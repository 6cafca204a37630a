/*
 * Wraps a JIDE color chooser panel as the picker for one kind of color (fill, line or text), keeps
 * the last committed color name for that kind, and turns user actions into preview, commit and
 * cancel events for the current document. Hovering a swatch in mouseEntered sends only a CHANGE
 * preview. A selection in the panel (itemStateChanged) or an update broadcast through
 * colorSelectedItemUpdated sends a COMMIT, and revertToLatestColor sends a CANCEL with the stored
 * color. Every event goes through sendEvent, which turns the kind and color name into integers for
 * commitEvent; on commit it also refreshes the toolbar icon and returns focus to the card viewer.
 * updateColor keeps the menu check marks in step, and the color is saved to and reloaded from user
 * properties under the key kind + "color".
 */
package com.ti.et.phoenix.color;

import com.jidesoft.combobox.ColorChooserPanel;
import com.jidesoft.swing.JideButton;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.controller.NspireActionManager;
import com.ti.et.nspirews.view.NspireFocusManager;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.nspirews.view.NspirePerspective;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.app.view.IPhxMenuBar;
import com.ti.et.phoenix.document.view.NspireFormatToolBar;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.EventClass;
import com.ti.et.phoenix.publisher.view.PublishViewColorPicker;
import com.ti.et.phoenix.publisher.view.PublishViewTextPane;
import com.ti.et.phoenix.utils.UserPropertyManagement;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;
import java.util.logging.Logger;

import javax.swing.JPanel;

public class ColorPicker
        extends ColorChooserPanel
        implements MouseListener, ItemListener, ColorPickerListenerInterface {
    private static final long serialVersionUID = 1401000850847666112L;
    private static final Logger LOG = Logger.getLogger("ColorPickerPanel");

    /**
     * Action codes passed as the second EventClass argument; sendEvent returns early on 0, so
     * every real action must be nonzero.
     */
    protected static final int CHANGE_COLOR = 1;
    protected static final int COMMIT_COLOR = 2;
    protected static final int CANCEL_COLOR = 3;
    /**
     * Value sent instead of an RGB when the color is None; it lies above the 24-bit range that
     * sendEvent produces by masking, so it cannot equal a real swatch color, and getActiveColor
     * tests the same literal.
     */
    protected static final int NONE_COLOR = 0x0FFFFFFF;

    /**
     * Localized label for the None button, shared by all pickers and overwritten by each
     * constructor.
     */
    private static String NONE_COLOR_NAME;

    /**
     * Always this instance; returned by getColorPicker.
     */
    private ColorChooserPanel colorChooserPicker;
    /**
     * Picker kind, one of colorItems; it prefixes the user property key, the menu action and icon
     * keys, and selects the event target in sendEvent.
     */
    private String colorItemPicker = ""; // fill, line, text
    /**
     * Color key last committed or restored, or a name taken from a menu update; applyLatestColor,
     * revertToLatestColor and storeColorSelection all use it.
     */
    private String latestColorString = "";
    /**
     * Set to true only in itemStateChanged; callers clear it through setColorChanged.
     */
    private boolean colorChanged = false;

    // Set once the mouse has hovered over a color of the picker.
    public static boolean colorOvered = false;

    /**
     * Action code last passed to commitEvent; it is recorded only when a document controller is
     * current.
     */
    private int lastAction;

    protected NspireApplication mApp;
    protected NspireFocusManager focusManager;
    protected NspireActionManager actionManager;
    private JPanel colorPickerPanel;
    

    /**
     * Color keys, index-aligned with availableColors; the trailing "None" has no Color, so code
     * takes the last element as the None key and the second-last ("Black") as the default.
     */
    public static String[] availableListColors = {
    	"Navy", 
    	"Blue", 
    	"Brown", 
    	"Red",
		"Magenta",
		"Green", 
		"DodgerBlue", 
		"Orange", 
		"Yellow",
		"White", 
		"LightGray",
		"MediumGray", 
		"Gray", 
		"DarkGray", 
		"Black", "None"};

    /**
     * Picker kinds: index 0 fill, 1 line, 2 text, matching the target codes in sendEvent and the
     * indexes in getActiveColor.
     */
    public static String[] colorItems = {"fill", "line", "text"};

    /**
     * Swatch colors in the same order as availableListColors, so index i of either array names the
     * same color; getColorName and getColor depend on this alignment.
     */
    public static Color[] availableColors = { 
	    new Color(0, 0, 128),
		new Color(0, 0, 255), 
		new Color(153, 51, 0),
		new Color(255, 0, 0), 
		new Color(255, 0, 255), 
		new Color(0, 128, 0),		
		new Color(30, 144, 255),
		new Color(255, 153, 51), 
		new Color(255, 255, 0), 
		new Color(255, 255, 255),
		new Color(224, 224, 224), 
		new Color(192, 192, 192), 
		new Color(136, 136, 136),
		new Color(85, 85, 85), 
		new Color(0, 0, 0) 
    };

    /**
     * Builds localized swatch labels in the order of availableColors, one message key per color;
     * None is left out here and labeled separately in init.
     */
    public static String[] populateColorNames(IResourceManagement rm) {
        String[] colorNames = {new String(rm.lookupMessage("action.color.Navy.text")), new String(rm.lookupMessage("action.color.Blue.text")),
                new String(rm.lookupMessage("action.color.Brown.text")), new String(rm.lookupMessage("action.color.Red.text")),
                new String(rm.lookupMessage("action.color.Magenta.text")),
                new String(rm.lookupMessage("action.color.Green.text")),
                new String(rm.lookupMessage("action.color.DodgerBlue.text")),
                new String(rm.lookupMessage("action.color.Orange.text")),
                new String(rm.lookupMessage("action.color.Yellow.text")),
                new String(rm.lookupMessage("action.color.White.text")),
                new String(rm.lookupMessage("action.color.LightGray.text")), new String(rm.lookupMessage("action.color.MediumGray.text")),
                new String(rm.lookupMessage("action.color.Gray.text")),
                new String(rm.lookupMessage("action.color.DarkGray.text")),
                new String(rm.lookupMessage("action.color.Black.text"))};
        return colorNames;

    }


    public ColorPicker(IDocumentApplication app, String colorItem) {
        // The labels are needed before the instance exists, which is why populateColorNames is
        // static.
        super(availableColors, populateColorNames(app.getResourceManager()), false, true);
        // Must be set before init, which puts this label on the None button.
        NONE_COLOR_NAME = new String(app.getResourceManager().lookupMessage("action.color.None.text"));
        colorItemPicker = colorItem;
        colorChooserPicker = this;
        // init runs before mApp and the managers are assigned; it only attaches listeners and
        // names buttons.
        init();
        mApp = (NspireApplication) app;
        focusManager = (NspireFocusManager) mApp.focusManager();
        actionManager = (NspireActionManager) mApp.actionManager();
        // Every picker registers on the shared list, so every update reaches every picker, and
        // each filters by kind in colorSelectedItemUpdated.
        mApp.focusManager().getColorPickerListenerIterator().addColorListenerInterface(this);
    }

    private void init() {
        addItemListener(this);
        int i = 0;
        // Button i is named after key i, so the button order must match availableListColors.
        for (ColorButton temp : getColorButtons()) {
            temp.addMouseListener(this);
            temp.setName(availableListColors[i]);
            i++;
        }

        // Null when the panel holds no JideButton, for example after removeNoneItem has removed
        // it.
        JideButton comp = getNoneButton();
        if (comp != null) {
            comp.addMouseListener(this);
            comp.setText(NONE_COLOR_NAME);
        }
    }

    /**
     * Restores this kind's saved color, or Black (the second-last key) when nothing was stored,
     * and updates only the menu check marks; no event is sent.
     */
    public void setColorSelection() {
        String nameColor = UserPropertyManagement.getUserProperty(colorItemPicker + "color");
        if (nameColor == null) {
            nameColor = availableListColors[availableListColors.length - 2];
        }
        latestColorString = nameColor;
        updateColor(latestColorString);
    }


    public boolean isColorChanged() {
        return colorChanged;
    }

    public void setColorChanged(boolean colorChanged) {
        this.colorChanged = colorChanged;
    }

    /**
     * Re-sends the stored color as a preview and then a commit, unless the modal manager consumes
     * the action.
     */
    public void applyLatestColor() {
        if (NspireModalManager.consumeAction()) {
            return;
        }

        updateColor(latestColorString);
        sendEvent(latestColorString, colorItemPicker, CHANGE_COLOR);
        sendEvent(latestColorString, colorItemPicker, COMMIT_COLOR);
    }

    /**
     * Sends CANCEL carrying the stored color, after re-checking its menu entry.
     */
    public void revertToLatestColor() {
        updateColor(latestColorString);
        sendEvent(latestColorString, colorItemPicker, CANCEL_COLOR);
    }

    /**
     * An empty name clears every check mark for this kind; any other name checks that one entry.
     * Only the menu bar changes here, not the swatch borders.
     */
    public void updateColor(String colorNameSelected) {
        if (colorNameSelected.equals("")) {
            unselectMenuItem();
            return;
        }
        String colorCompared = colorNameSelected;
        selectMenuItem(colorCompared);
        LOG.fine("Color has been updated to " + colorCompared + " from " + colorItemPicker);
    }

    /**
     * Unchecks every color action of this kind, then checks the one built the same way, e.g.
     * "action.color.fill.Red"; nothing happens while actionManager is null.
     */
    private void selectMenuItem(String colorCompared) {
        Hashtable<String, Boolean> unselect = new Hashtable<String, Boolean>();
        if (actionManager != null) {
            for (String tempColor : availableListColors) {
                unselect.put("action.color." + colorItemPicker + "." + tempColor, false);
            }
            IPhxMenuBar menubar = (IPhxMenuBar) mApp.getPerspective().getMenuBar();
            menubar.updateMenuItemsSelection(unselect);

            Hashtable<String, Boolean> select = new Hashtable<String, Boolean>();
            select.put("action.color." + colorItemPicker + "." + colorCompared, true);
            menubar.updateMenuItemsSelection(select);
        }
    }

    private void unselectMenuItem() {
        Hashtable<String, Boolean> unselect = new Hashtable<String, Boolean>();
        if (actionManager != null) {
            for (String tempColor : availableListColors) {
                unselect.put("action.color." + colorItemPicker + "." + tempColor, false);
            }
        }
        IPhxMenuBar menubar = (IPhxMenuBar) mApp.getPerspective().getMenuBar();
        menubar.updateMenuItemsSelection(unselect);
    }

    public void refreshToolbarIcon() {
        updateColor(latestColorString);
        updateToolbarIcon(latestColorString);
    }

    /**
     * Looks up the icon path under "menu.color.<kind>.<name>.icon" and sets it on the toolbar
     * button for this kind; a kind outside colorItems changes nothing.
     */
    private void updateToolbarIcon(String colorLabel) {

        if (actionManager != null) {
            String iconPath = mApp.getResourceManager()
                    .lookupMessage("menu.color." + colorItemPicker + "." + colorLabel + ".icon");
            NspireFormatToolBar toolbar =
                    ((NspirePerspective) (mApp.getPerspective())).getFormatToolBar();

            if (colorItemPicker.equals(colorItems[0])) {
                // fill
                toolbar.getToolBarFillColorPicker()
                        .setIcon(mApp.getResourceManager().createImageIcon(iconPath));
            } else if (colorItemPicker.equals(colorItems[1])) {
                // line
                toolbar.getToolBarLineColorPicker()
                        .setIcon(mApp.getResourceManager().createImageIcon(iconPath));
            } else if (colorItemPicker.equals(colorItems[2])) {
                // text
                toolbar.getToolBarTextColorPicker()
                        .setIcon(mApp.getResourceManager().createImageIcon(iconPath));
            }
        }
    }

    /**
     * Returns the first JideButton inside any direct JPanel child and treats it as the None
     * button; as a side effect it records the last JPanel searched in colorPickerPanel, and
     * removeNoneItem relies on that.
     */
    public JideButton getNoneButton() {
        Component comp[] = this.getComponents();
        for (int i = 0; i < comp.length; i++) {
            Component c = comp[i];
            if (c instanceof JPanel) {
                colorPickerPanel = (JPanel) c;
                Component comp2[] = colorPickerPanel.getComponents();
                for (int j = 0; j < comp2.length; j++) {
                    Component c2 = comp2[j];
                    if (c2 instanceof JideButton) {
                        return (JideButton) c2;
                    }
                }
            }
        }
        return null;
    }

    public void removeNoneItem() {
        try {
            // This call must come first so that colorPickerPanel points at the button's parent.
            JideButton comp = getNoneButton();
            if (comp != null) {
                colorPickerPanel.remove(comp);
            }
        } catch (Exception e) {
            LOG.warning("Cannot remove component");
        }
    }

    /**
     * Turns the kind and color name into integers, sends them through commitEvent, and on COMMIT
     * also updates the toolbar icon and focus.
     */
    private void sendEvent(String colorNameSelected, String colorItemName, int actionPerformed) {
        LOG.fine("Sending event to color: " + colorNameSelected + " from " + colorItemName
                + " to " + actionPerformed);
        // A zero action, a null kind or a missing focus manager sends nothing and leaves
        // lastAction unchanged.
        if (colorItemName == null || actionPerformed == 0 || focusManager == null) {
            return;
        }

        // The value 999 is kept when the kind is not one of colorItems.
        int colorItemTarget = 999;
        if (colorItemName.equals(colorItems[0])) {
            // fill
            colorItemTarget = 1001;
        } else if (colorItemName.equals(colorItems[1])) {
            // line
            colorItemTarget = 1000;
        } else if (colorItemName.equals(colorItems[2])) {
            // text
            colorItemTarget = 1002;
        }


        // None maps to NONE_COLOR; any other key is looked up and its RGB masked to 24 bits, e.g.
        // Red's getRGB 0xFFFF0000 becomes 0x00FF0000.
        int selectedColor;
        if (colorNameSelected.equals(availableListColors[availableListColors.length - 1])) {
            selectedColor = NONE_COLOR;
        } else {
            int rgb = getColor(colorNameSelected).getRGB();
            selectedColor = rgb & 0x00FFFFFF;
        }

        // Without a current document controller no event is processed, but a commit still updates
        // the icon and focus below.
        if (focusManager.getCurrentDocController() != null) {
            commitEvent(colorItemTarget, actionPerformed, selectedColor);
            lastAction = actionPerformed;
        }

        // Only commits change the toolbar icon, so previews and cancels leave it showing the
        // committed color.
        if (actionPerformed == COMMIT_COLOR) {
            updateToolbarIcon(colorNameSelected);
            returnFocus();
        }
    }

    /**
     * Sends the event to the execution context of the current document controller; sendEvent has
     * already checked that the controller is not null.
     */
    protected void commitEvent(int colorItemTarget, int actionPerformed, int selectedColor) {
        ApplWrapper.ProcessEvent(focusManager.getCurrentDocController().getExecContext().getId(),
                new EventClass(colorItemTarget, actionPerformed, selectedColor));
    }

    /**
     * Returns keyboard focus to the card viewer of the current document, if there is one.
     */
    protected void returnFocus() {
        if (mApp.focusManager().getCurrentDocController() != null) {
            mApp.focusManager().getCurrentDocController().getCardViewer().requestFocusInWindow();
        }
    }

    /**
     * Maps a Color.toString() form back to its key by position in availableColors; it returns ""
     * when no swatch matches, which callers treat as no color.
     */
    public String getColorName(String colorString) {
        int i = 0;
        for (Color tempColor : availableColors) {
            if (tempColor.toString().equals(colorString)) {
                return availableListColors[i];
            }
            i++;
        }
        return "";
    }

    /**
     * Looks up the Color for a key by position; "None" lies past the end of availableColors, so
     * the caught index error returns null for it, as the final return does for unknown keys.
     */
    private Color getColor(String colorItemName) {
        int i = 0;
        try {
            for (String color : availableListColors) {
                if (color.toString().equals(colorItemName)) {
                    return availableColors[i];
                }
                i++;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            return null;
        }
        return null;
    }

    public ColorChooserPanel getColorPicker() {
        return colorChooserPicker;
    }

    public String getColorItemPicker() {
        return colorItemPicker;
    }

    public void storeColorSelection() {
        // Uses the same key that setColorSelection reads.
        UserPropertyManagement.setUserProperty(colorItemPicker + "color", latestColorString);
    }

    /**
     * Handles an update broadcast by ColorPickerListenerIterator; only the picker of the matching
     * kind reacts. A name in Color string form is mapped by swatch; otherwise the text after the
     * last dot is used, e.g. "action.color.line.Blue" gives "Blue".
     */
    public void colorSelectedItemUpdated(ColorPickerItemUpdated colorPickerItemUpdated) {
        if (colorPickerItemUpdated.getColorSelectedParent().equals(colorItemPicker)) {
            if (NspireModalManager.consumeAction()) {
                return;
            }

            Component c = focusManager.getCurrentFocusedComponent();
            // While a publish-view text pane has focus, only a PublishViewColorPicker handles the
            // update, so the document text picker does not apply it as well.
            if (c instanceof PublishViewTextPane && !(this instanceof PublishViewColorPicker)) {
                return;
            }

            String colorSelectedName = colorPickerItemUpdated.getColorSelectedName();
            String selectedColorName = getColorName(colorSelectedName);

            if (selectedColorName.equals("") && colorSelectedName != null) {
                selectedColorName = colorSelectedName.substring(
                        colorSelectedName.lastIndexOf(".") + 1, colorSelectedName.length());
            }

            updateColor(selectedColorName);
            latestColorString = selectedColorName;
            // Sends a preview and then a commit, the same pair that applyLatestColor sends.
            sendEvent(latestColorString, colorItemPicker, CHANGE_COLOR);

            sendEvent(latestColorString, colorItemPicker, COMMIT_COLOR);
        }

    }

    // mouse listener
    public void mouseClicked(MouseEvent arg0) {
    }

    /**
     * Hover preview: clears every border, highlights the hovered button and sends only CHANGE,
     * leaving latestColorString unchanged so that a revert can restore it.
     */
    public void mouseEntered(MouseEvent arg0) {
        // This runs before the modal check, so borders are cleared even when the action is
        // consumed.
        unselectColorFromColorPicker();  

        if (NspireModalManager.consumeAction()) {
            return;
        }

        String colorNameSelected = "";
        if (arg0.getSource() instanceof ColorButton) {
            Color colorSelected = ((ColorButton) arg0.getSource()).getColor();
            colorNameSelected = getColorName(colorSelected.toString());
            selectColorFromColorPicker(colorSelected);
        } else if (arg0.getSource() instanceof JideButton) {
            colorNameSelected = availableListColors[availableListColors.length - 1]; // none
            // new Color(3) is the marker this class uses for None in selectColorFromColorPicker
            // and getActiveColor.
            selectColorFromColorPicker(new Color(3));
        }

        // Any other source, or a swatch color not in availableColors, leaves the name empty and
        // nothing is sent.
        if (!colorNameSelected.equals("")) {
            colorOvered = true;
            updateColor(colorNameSelected);
            sendEvent(colorNameSelected, colorItemPicker, CHANGE_COLOR);
            LOG.fine("Mouse over color: " + colorNameSelected);
        }
    }

    public void mouseExited(MouseEvent arg0) {
    }

    public void mousePressed(MouseEvent arg0) {
    }

    public void mouseReleased(MouseEvent arg0) {
    }

    /**
     * A selection in the panel commits at once. Only SELECTED events from a picker of the same
     * kind count, and a null selected color means None was chosen.
     */
    public void itemStateChanged(ItemEvent arg0) {
        if (arg0.getStateChange() == ItemEvent.SELECTED) {
            if (NspireModalManager.consumeAction()) {
                return;
            }

            if (arg0.getSource() instanceof ColorPicker) {
                ColorPicker tempColorPicker = (ColorPicker) arg0.getSource();
                if (tempColorPicker.getColorItemPicker().equals(colorItemPicker)) {
                    String selectedColorName = "";
                    if (tempColorPicker.getSelectedColor() != null) {
                        String colorString = tempColorPicker.getSelectedColor().toString();
                        selectedColorName = getColorName(colorString);
                    } else {
                        selectedColorName = "None";
                    }

                    latestColorString = selectedColorName;
                    updateColor(latestColorString);
                    colorChanged = true;
                    sendEvent(latestColorString, colorItemPicker, COMMIT_COLOR);
                }
            }
        }

    }

    public Color getActiveColor() {
        int activeColor = -1;
        if (colorItemPicker.equals(colorItems[0])) {

            activeColor = ApplWrapper.GetActiveObjectColorN(1);
        } else if (colorItemPicker.equals(colorItems[1])) {
            activeColor = ApplWrapper.GetActiveObjectColorN(0);
        } else if (colorItemPicker.equals(colorItems[2])) {
            activeColor = ApplWrapper.GetActiveObjectColorN(2);
        }

        if (activeColor == -1) {
            return null;
        } else if (activeColor == 0x0FFFFFFF) { // for none
            return new Color(3);
        }

        return new Color(activeColor);
    }

    /**
     * Highlights the first swatch whose RGB matches and checks its menu entry. The None marker
     * matches no swatch RGB, so on the first pass it takes the second branch, which highlights the
     * None button and clears the menu checks.
     */
    public void selectColorFromColorPicker(Color colorSelected) {

        for (ColorButton button : this.getColorButtons()) {
            Color color = button.getColor();
            if (colorSelected.getRGB() == color.getRGB()) {
                button.setBorderPainted(true);
                updateColor(getColorName(colorSelected.toString()));
                break;
            } else if (colorSelected.equals(new Color(3))) {
                JideButton noneButton = getNoneButton();
                noneButton.setBorderPainted(true);
                updateColor("");
                break;
            }
        }
    }

    /**
     * Clears the highlight border from the None button and from every swatch.
     */
    public void unselectColorFromColorPicker() {
        JideButton noneButton = getNoneButton();
        if (noneButton != null) {
            noneButton.setBorderPainted(false);
        }

        ColorButton[] buttons = getColorButtons();
        for (ColorButton button : buttons) {
            button.setBorderPainted(false);
        }
    }

    /**
     * Previews a color chosen from a menu without storing it in latestColorString.
     */
    public void applyColorFromMenu(String colorNameSelected) {
        sendEvent(colorNameSelected, colorItemPicker, CHANGE_COLOR);
    }

    /**
     * Sends CANCEL carrying the given name; ColorPreview passes the menu bar's active color here.
     */
    public void revertColorFromMenu(String colorNameSelected) {
        sendEvent(colorNameSelected, colorItemPicker, CANCEL_COLOR);
    }

    public int getLastActionPerformed() {
        return lastAction;
    }

    public void setLastActionPerformed(int actionPerformed) {
        this.lastAction = actionPerformed;

    }

    public String getLatestColor() {
        return latestColorString;
    }

    public void setLatestColor(String colorString) {
        this.latestColorString = colorString;

    }

    /**
     * Marks every button as selected but hides its border.
     */
    public void disableBorderPainted() {
        JideButton noneButton = getNoneButton();
        if (noneButton != null) {
            noneButton.setSelected(true);
            noneButton.setBorderPainted(false);
        }

        ColorButton[] buttons = getColorButtons();
        for (ColorButton button : buttons) {
            button.setSelected(true);
            button.setBorderPainted(false);
        }

    }

}

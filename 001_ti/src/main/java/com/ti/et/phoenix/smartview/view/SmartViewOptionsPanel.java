/*
 * Builds the toolbar strip above the emulator. It holds a drop-down split button with one submenu
 * per emulator type, each offering three colour modes. In teacher and classroom editions it also
 * holds a combo box of three view layouts and an always-on-top checkbox. Choosing a layout sets
 * three mutually exclusive flags, fires an EmulatorViewChangedEvent through the focus manager, and
 * adds the checkbox to the panel only for the handheld-only layout. init must create the button,
 * then the combo, then the checkbox, in that order, because FlowLayout places components in the
 * order they are added and the combo and checkbox code depend on that. In the other editions no
 * combo or checkbox exists, and keypadSideScreen starts true.
 */
package com.ti.et.phoenix.smartview.view;

import com.jidesoft.swing.JideSplitButton;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.view.NspireFocusManager;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.smartview.DnD.JSVGCanvasDnDTransferHandler;
import com.ti.et.phoenix.smartview.actions.ChangeKeypadModeAction;
import com.ti.et.phoenix.smartview.controller.AlwaysOnTopController;
import com.ti.et.phoenix.smartview.controller.EmulatorView;
import com.ti.et.phoenix.smartview.controller.EmulatorViewChangedEvent;
import com.ti.et.phoenix.smartview.controller.KeypadMode;
import com.ti.et.phoenix.utils.UserPropertyManagement;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.UIManager;

public class SmartViewOptionsPanel extends JPanel implements ActionListener, ItemListener {

    private static final Logger LOG               = Logger.getLogger(SmartViewOptionsPanel.class.getSimpleName());
    private static final long   serialVersionUID  = -7231050233162535800L;

    private JComboBox           combo;
    private JCheckBox           alwaysInFront;
    /**
     * At most one of these three view flags is true. createComboBox sets one of them from the
     * stored user property, and switchEmulatorViewTo sets exactly one.
     */
    private boolean             handheldOnly      = false;
    private boolean             handheldSideScreen = false;
    private boolean             keypadSideScreen   = false;
    /**
     * Holds the last accepted combo selection. actionPerformed compares new selections with it and
     * restores it when a modal dialog blocks the change.
     */
    private Object              currentItem;
    private NspireApplication   mApp;
    private NspireFocusManager  mFocusManager;
    private IResourceManagement mResourceManager;
    /**
     * True when the last view switch crossed into or out of handheld-only; see
     * switchEmulatorViewTo.
     */
    private boolean             restoreHanheldOnly;
    final int                   PANEL_LEFT_SPACE  = 5;
    final int                   PANEL_TOP_SPACE  = 5;
    final int                   PANEL_BOTTOM_SPACE  = 5;
    final int                   PANEL_SPACING_COMPONENTS  = 5;

    /**
     * Set to true when the user picks a new view. SimplifiedPanel clears it when rendering
     * completes.
     */
    private boolean             mRenderingView    = false;

    private JideSplitButton     keyPadOptionsButton;
    private int                 mKeypadType;
    private int                 mColor;
    private ButtonGroup         keypadColorGroup;
    private JMenuItem           normalColorKeypad[];
    private JMenuItem           highContrastColorKeypad[];
    private JMenuItem           outlineColorKeypad[];
    private JMenu               keypadModeItem[];
    /**
     * item1, item2 and item3 match the ordinals of View (0, 1, 2). switchEmulatorViewTo selects
     * combo entries by those ordinals, so the order of the enum and of the combo list must stay
     * the same.
     */
    private ComboBoxItemLabel   item3, item1, item2;
    private EmulatorManager     mEmulatorManager;
    private JSVGCanvasDnDTransferHandler DnDTransferHandler;

    /**
     * The ordinal of each constant is used as its combo index.
     */
    public enum View {
        HH_ONLY, KEYPAD_PLUS_SIDE, HH_PLUS_SIDE
    };

    public SmartViewOptionsPanel(NspireApplication mApp) {
        super();
        this.mApp               = mApp;
        mFocusManager           = (NspireFocusManager) this.mApp.focusManager();
        mResourceManager        = this.mApp.getResourceManager();
        mEmulatorManager =  new EmulatorManager(this.mApp);
        init();
    }

    private void init() {
        mKeypadType =   EmulatorManager.getStoredEmulatorType();
        mColor      =   EmulatorManager.getStoredEmulatorColor();
        // The vertical gap is one less than the bottom spacing; the gap height itself comes from
        // PANEL_BOTTOM_SPACE, not PANEL_TOP_SPACE.
        setLayout(new FlowLayout(FlowLayout.LEFT, PANEL_LEFT_SPACE, PANEL_BOTTOM_SPACE -1 ));
        Color c = UIManager.getColor("Synthetica.defaultBackground");
        if (c != null)
            setBackground(c);

        createButtons();
        createComboBox();
        createCheckBox();

        // The same handler serves as the panel's transfer handler and as its mouse-motion
        // listener, so the panel itself can be dragged.
        DnDTransferHandler = new JSVGCanvasDnDTransferHandler(this);
        setTransferHandler(DnDTransferHandler);
        DnDTransferHandler.setIsClickFirstAlwaysTrue(true);
        DnDTransferHandler.setIsFirstClickOnDragArea(true);
        this.addMouseMotionListener(DnDTransferHandler);
    }

    public EmulatorManager getEmulatorManager () {
        return mEmulatorManager;
    }

    public void createCheckBox() {

        // Outside teacher and classroom editions alwaysInFront stays null.
        if (ProductConfig.isTeacherEdition() || ProductConfig.isClassroomEdition()) {
            alwaysInFront = new JCheckBox(mResourceManager.lookupMessage("action.alwaysOnTop.text"));
            alwaysInFront.setName("chkbxSmartViewAlwaysInFront");
            alwaysInFront.addItemListener(this);

            // always on top is only offered in the handheld only view
            String handheld = UserPropertyManagement.getUserProperty("EmulatorView");
            // The checkbox is always created, but it is only added to the panel when the stored
            // view is "handheldOnly". Otherwise it stays detached and disabled until
            // switchEmulatorViewTo adds it.
            if (handheld != null && handheld.equals("handheldOnly")) {
                alwaysInFront.setEnabled(true);
                add(alwaysInFront);
            } else {
                alwaysInFront.setEnabled(false);
            }
        }
    }

    /**
     * Create a sub menu containing menu items.
     * @param keyPadMode The main menu item text
     * @param keySubpadMode The profile name or SubtypeId
     * @return The created sub menu
     * */
    private JMenu createColorSubMenu(String keyPadMode, int keySubpadMode, int MenuNumber) {
        // Create the main menu
        keypadModeItem[MenuNumber] = new JMenu(keyPadMode);
        // Component names come from resource keys built from the profile id, such as
        // "keypad.<id>.name" and "keypad.<id>.<color>.name".
        keypadModeItem[MenuNumber].setName(mResourceManager.lookupMessage("keypad." + keySubpadMode + ".name"));
        // Create the normal color item submenu
        normalColorKeypad[MenuNumber] = new JRadioButtonMenuItem(new ChangeKeypadModeAction(mApp, KeypadMode.COLOR_TYPES[0], KeypadMode.COLOR_NORMAL, keySubpadMode));
        normalColorKeypad[MenuNumber].setName(mResourceManager.lookupMessage("keypad." + keySubpadMode + "." + KeypadMode.COLOR_NORMAL + ".name"));
        // Create the high contrast normal color item submenu
        highContrastColorKeypad[MenuNumber] = new JRadioButtonMenuItem(new ChangeKeypadModeAction(mApp, KeypadMode.COLOR_TYPES[1], KeypadMode.COLOR_CONTRAST, keySubpadMode));
        highContrastColorKeypad[MenuNumber].setName(mResourceManager.lookupMessage("keypad." + keySubpadMode + "." + KeypadMode.COLOR_CONTRAST + ".name"));
        // Create the outline color item submenu
        outlineColorKeypad[MenuNumber] = new JRadioButtonMenuItem(new ChangeKeypadModeAction(mApp, KeypadMode.COLOR_TYPES[2], KeypadMode.COLOR_OUTLINE, keySubpadMode));
        outlineColorKeypad[MenuNumber].setName(mResourceManager.lookupMessage("keypad." + keySubpadMode + "." + KeypadMode.COLOR_OUTLINE + ".name"));
        // Add the submenu
        keypadModeItem[MenuNumber].add(normalColorKeypad[MenuNumber]);
        keypadModeItem[MenuNumber].add(highContrastColorKeypad[MenuNumber]);
        keypadModeItem[MenuNumber].add(outlineColorKeypad[MenuNumber]);
        // Every colour item from every submenu joins one shared ButtonGroup. Selecting a colour
        // under one emulator type therefore clears the selection under all the others.
        keypadColorGroup.add(normalColorKeypad[MenuNumber]);
        keypadColorGroup.add(highContrastColorKeypad[MenuNumber]);
        keypadColorGroup.add(outlineColorKeypad[MenuNumber]);
        // Return the main menu
        return keypadModeItem[MenuNumber];
    }

    public void createButtons() {
        ImageIcon arrowIconButtonPics = mResourceManager.createImageIcon(mResourceManager.lookupMessage("emulatorPanel.contextMenu.icon"));
        // The arrays get one slot more than the list count; the loop below fills only the first
        // count slots.
        int sizeOfMenuButton          = mEmulatorManager.getEmulatorListCount();
        keypadModeItem                  = new JMenu[sizeOfMenuButton + 1];
        normalColorKeypad             = new JRadioButtonMenuItem[sizeOfMenuButton + 1];
        highContrastColorKeypad       = new JRadioButtonMenuItem[sizeOfMenuButton + 1];
        outlineColorKeypad            = new JRadioButtonMenuItem[sizeOfMenuButton + 1];
        keypadColorGroup              = new ButtonGroup();
        keyPadOptionsButton           = new JideSplitButton(arrowIconButtonPics);
        keyPadOptionsButton.setName("butnSmartViewKeyPadOptions");

        int    countMenu   = 0;
        for (String mode:mEmulatorManager.getEmulatorList()) {
            // List entries and option ids are matched by position: the nth name in getEmulatorList
            // gets the nth profile id from getEmulatorOptions, so both must be in the same order.
            int profileId = EmulatorManager.getEmulatorOptions()[countMenu];
            keyPadOptionsButton.add(createColorSubMenu(mode,profileId, countMenu));
            countMenu += 1;
        }

        keyPadOptionsButton.setPreferredSize(new Dimension(35, 20));
        keyPadOptionsButton.setBorderPainted(true);
        keyPadOptionsButton.setAlwaysDropdown(true);
        keyPadOptionsButton.setToolTipText(mResourceManager.lookupMessage("keypad.options.button.tooltip"));
        keyPadOptionsButton.addActionListener(this);
        keyPadOptionsButton.setFocusable(false);
        add(keyPadOptionsButton);
    }

    /**
     * The first argument is a profile id from getEmulatorOptions, not a menu position. For
     * example, with options {10, 20} and an id of 20, position 1 gets the selected icon. If no id
     * matches, position 0 is marked.
     */
    public void setSelectedKeypadModeItem(int selectedMenuItemIndex, int selectedColorItemIndex) {
        int countEmulatorMenuPos    = 0;
        int positionEmulatorMenuId  = 0;
        int[] emulatorListCount     = EmulatorManager.getEmulatorOptions();

        //iterate on all icons to remove the check property
        for (countEmulatorMenuPos = 0 ; countEmulatorMenuPos < emulatorListCount.length; countEmulatorMenuPos++) {
            // First every submenu gets the plain radio icon, then only the matched one gets the
            // selected icon below. This keeps exactly one submenu marked.
            keypadModeItem[countEmulatorMenuPos].setIcon(mResourceManager.createImageIcon(mResourceManager.lookupMessage("keypad.menu.radioButtonIcon")));

            if (emulatorListCount[countEmulatorMenuPos] == selectedMenuItemIndex) {
                if (keypadModeItem[countEmulatorMenuPos]!=null) {
                    positionEmulatorMenuId = countEmulatorMenuPos;
                }
            }
        }
        keypadModeItem[positionEmulatorMenuId].setIcon(mResourceManager.createImageIcon(mResourceManager.lookupMessage("keypad.menu.radioButtonIcon.selected")));

        //check which sub profile is selected
        if (selectedColorItemIndex == KeypadMode.COLOR_NORMAL) {
            normalColorKeypad[positionEmulatorMenuId].setSelected(true);
        } else if (selectedColorItemIndex == KeypadMode.COLOR_CONTRAST)  {
            highContrastColorKeypad[positionEmulatorMenuId].setSelected(true);
        } else if (selectedColorItemIndex == KeypadMode.COLOR_OUTLINE)  {
            outlineColorKeypad[positionEmulatorMenuId].setSelected(true);
        }
    }


    public void createComboBox() {
        // Without a combo, the panel always reports the keypad plus side screen layout.
        if (!ProductConfig.isTeacherEdition() && !ProductConfig.isClassroomEdition()) {
            keypadSideScreen = true;
        } else {
            item1 = new ComboBoxItemLabel();
            item1.setText(mResourceManager.lookupMessage("keypad.handheldOnly.dropdown.title"));
            item1.setName("keypad.handheldOnly");

            item2 = new ComboBoxItemLabel();
            item2.setText(mResourceManager.lookupMessage("keypad.keypadSideScreen.dropdown.title"));
            item2.setName("keypad.keypadSideScreen");

            item3 = new ComboBoxItemLabel();
            item3.setText(mResourceManager.lookupMessage("keypad.handheldSideScreen.dropdown.title"));
            item3.setName("keypad.handheldSideScreen");

            combo = new JComboBox<Component>(new Component[] { item1, item2, item3 });
            combo.setName("comboSmartViewKeypadStyle");
            String handheld = UserPropertyManagement.getUserProperty("EmulatorView");
            // A stored value that matches none of the three names sets no flag. Its title lookup
            // then falls back to item1 in getComboBoxItemLabel.
            if (handheld != null) {
                if (handheld.equals("handheldOnly")) {
                    handheldOnly = true;
                }else if (handheld.equals("keypadSideScreen")) {
                    keypadSideScreen = true;
                } else if (handheld.equals("handheldSideScreen")) {
                    handheldSideScreen = true;
                }
                setEmulatorView(mResourceManager.lookupMessage("keypad." + handheld + ".dropdown.title"));
            } else {
                handheldSideScreen = true;
                setEmulatorView(mResourceManager.lookupMessage("keypad.handheldSideScreen.dropdown.title"));
            }
            currentItem = combo.getSelectedItem();
            // The listener is attached only after the first selection is made, so restoring the
            // stored view does not fire switchEmulatorViewTo.
            combo.addActionListener(this);
            combo.setEnabled(false);
            add(combo);
        }
    }

    public Dimension getSmartViewOptionsPanelSize(int expectedContainerWidth) {
        int countLinesNeeded = 1;
        int buttonHeight = 0;
        if (!ProductConfig.isTeacherEdition() && !ProductConfig.isClassroomEdition()) {
            buttonHeight = (int) keyPadOptionsButton.getPreferredSize().getHeight();
        } else {
            buttonHeight = (int) combo.getPreferredSize().getHeight();
            int checkboxWidth = 0;
            // isShowing is false when the checkbox is not in a visible hierarchy, for example when
            // it was never added or was removed outside handheld-only. In that case it adds no
            // width.
            if (alwaysInFront.isShowing()) {
                checkboxWidth = alwaysInFront.getPreferredSize().width + PANEL_SPACING_COMPONENTS;
            }
            //all compoments should fit in one line.
            if (PANEL_LEFT_SPACE + keyPadOptionsButton.getSize().width + PANEL_SPACING_COMPONENTS + combo.getSize().width + checkboxWidth > expectedContainerWidth) {
                countLinesNeeded = 2;
            }
            if (PANEL_LEFT_SPACE + keyPadOptionsButton.getSize().width + PANEL_SPACING_COMPONENTS + combo.getSize().width > expectedContainerWidth) {
                countLinesNeeded = 3;
            }
        }

        Dimension  currentSize = getPreferredSize();
        // Only the height is computed; the width stays the current preferred width. With a row
        // height of 20 and 2 lines, the height is 5 + 40 + 5 = 50.
        return new Dimension(currentSize .width,PANEL_TOP_SPACE + buttonHeight*countLinesNeeded +PANEL_BOTTOM_SPACE);
    }

    public void resizeComponentsLayout (Dimension expectedContainerSize) {
        setPreferredSize (getSmartViewOptionsPanelSize(expectedContainerSize.width));
    }

    public void actionPerformed(ActionEvent e) {
        LOG.finer("Action Performed on Switching panel");

        // Only combo events are handled. Events from the split button, which also uses this
        // listener, fall through and do nothing.
        if (e.getSource() instanceof JComboBox) {
            if (!NspireModalManager.consumeAction()) {
                // no app modal dialog showing
                // if a new selection is done execute the new selection.
                if (((JComboBox) e.getSource()).getSelectedItem().toString().equals(currentItem.toString()) == false) {
                    String selectedComboBoxItem = ((JComboBox) e.getSource()).getSelectedItem().toString();

                    mRenderingView = true;

                    if (selectedComboBoxItem.equals(mResourceManager.lookupMessage("keypad.handheldOnly.dropdown.title"))) {
                        LOG.finer("Handheld only selected");
                        switchEmulatorViewTo(View.HH_ONLY);
                    } else if (selectedComboBoxItem.equals(mResourceManager.lookupMessage("keypad.keypadSideScreen.dropdown.title"))) {
                        LOG.finer("keypad + sideScreen selected");
                        switchEmulatorViewTo(View.KEYPAD_PLUS_SIDE);
                    } else if (selectedComboBoxItem.equals(mResourceManager.lookupMessage("keypad.handheldSideScreen.dropdown.title"))) {
                        LOG.finer("Handheld + sideScreen selected");
                        switchEmulatorViewTo(View.HH_PLUS_SIDE);
                    }
                    currentItem = combo.getSelectedItem();
                }
            } else {
                ((JComboBox) e.getSource()).setSelectedItem(currentItem);
            }
        }
    }

    /**
     * Requires the combo and checkbox to exist, which is true only in teacher and classroom
     * editions. The view argument also chooses the combo entry by its ordinal.
     */
    public void switchEmulatorViewTo(View view) {
        switch (view) {
        case HH_ONLY:
            // restoreHanheldOnly ends up true whenever this switch changes the handheld-only
            // state. For example, HH_PLUS_SIDE to HH_ONLY gives !false = true, HH_ONLY to
            // HH_PLUS_SIDE gives true, and KEYPAD_PLUS_SIDE to HH_PLUS_SIDE gives false.
            restoreHanheldOnly  = !handheldOnly;
            handheldOnly        = true;
            keypadSideScreen    = false;
            handheldSideScreen  = false;
            break;
        case KEYPAD_PLUS_SIDE:
            restoreHanheldOnly  = handheldOnly;
            handheldOnly        = false;
            keypadSideScreen    = true;
            handheldSideScreen  = false;
            // Always-on-top is offered only in the handheld-only layout, so leaving that layout
            // unchecks the box. If the box was checked, this fires itemStateChanged with
            // DESELECTED.
            setAlwaysOnTop(false); // de-select, de-activate always on top.
            break;
        case HH_PLUS_SIDE:
            restoreHanheldOnly  = handheldOnly;
            handheldOnly        = false;
            keypadSideScreen    = false;
            handheldSideScreen  = true;
            setAlwaysOnTop(false);
            break;
        default:
            break;
        }

        EmulatorView emuView = new EmulatorView();
        emuView.setHandhelOnly(handheldOnly);
        emuView.setKeypadSideScreen(keypadSideScreen);
        emuView.setHanheldSideScreen(handheldSideScreen);

        // Listeners are told about the view before the checkbox and combo are updated.
        mFocusManager.getEmulatorViewListenerIterator().fireEmulatorViewChanged(new EmulatorViewChangedEvent(emuView));
        if (handheldOnly) {
            add(alwaysInFront);
        } else {
            remove(alwaysInFront);
        }
        // validate re-lays out the panel after the checkbox is added or removed. FlowLayout places
        // a re-added checkbox at the end, after the combo.
        validate();
        alwaysInFront.setEnabled(handheldOnly);
        int index = view.ordinal();
        combo.setSelectedIndex(index);
    }

    public boolean isHandheldOnly() {
        return handheldOnly;
    }

    public boolean isHandheldSideScreen() {
        return handheldSideScreen;
    }

    public boolean isKeypadSideScreen() {
        return keypadSideScreen;
    }

    public void setColor (int color) {
        this.mColor = color;
    }

    public int getColor () {
        return mColor;
    }

    public void setKeypadType (int type) {
        this.mKeypadType = type;
    }

    public int getKeypadType() {
        return mKeypadType;
    }

    /** @return the mRenderingView */
    public boolean isRenderingEmulatorView() {
        return mRenderingView;
    }

    /** @param mRenderingView the mRenderingView to set */
    public void setRenderingEmulatorView(boolean mRenderingView) {
        this.mRenderingView = mRenderingView;
    }

    /**
     * @return the restoreHanheldOnly
     */
    public boolean restoreHandhelOnly() {
        return restoreHanheldOnly;
    }

    /**
     * @param restoreHanheldOnly the restoreHanheldOnly to set
     */
    public void setRestoreHandhelOnly(boolean restoreHanheldOnly) {
        this.restoreHanheldOnly = restoreHanheldOnly;
    }

    /**
     * @return the combo
     */
    public JComboBox getCombo() {
        return combo;
    }

    public void setEmulatorView (String item) {
        // Text that matches no entry selects item1, the handheld-only entry.
        combo.setSelectedItem(getComboBoxItemLabel(item));
    }

    public JLabel getComboBoxItemLabel (String item) {
        JLabel returnItem = item1;
        // Only item2 and item3 are checked; anything else returns item1.
        if (item2.getText().equals(item)) {
            returnItem = item2;
        } else if (item3.getText().equals(item)) {
            returnItem = item3;
        }

        return returnItem;
    }

    public void setAlwaysOnTop(boolean selected) {
        alwaysInFront.setSelected(selected);
    }

    public void itemStateChanged(ItemEvent e) {
        // When no controller exists, the checkbox still toggles, but nothing else changes.
        AlwaysOnTopController alwaysOnTopController = this.mApp.getEmulatorDevice().getAlwaysOnTopController();
        Boolean alwaysOnTop = false;
        if (alwaysOnTopController != null) {
            if (e.getStateChange() == ItemEvent.DESELECTED) {
                alwaysOnTop = false;
            } else {
                alwaysOnTop = true;
            }

            alwaysOnTopController.setAlwaysOnTop(alwaysOnTop);
        }
    }

    /**
     * toString returns the label text, so the combo shows that text for the item, and the string
     * comparisons in actionPerformed and getComboBoxItemLabel work on it.
     */
    class ComboBoxItemLabel extends JLabel {
        private static final long serialVersionUID = 1L;

        @Override
        public String toString() {
            return getText();
        }
    }
}

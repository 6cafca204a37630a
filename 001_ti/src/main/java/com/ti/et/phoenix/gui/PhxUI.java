package com.ti.et.phoenix.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * Shared constants and the callback contract for dialogs. Each enumeration occupies its own block
 * of numbers, so a stray value from one group never falls inside another group's range.
 */
public interface PhxUI
{

    /**
     * Zero here means no icon; it is distinct from the INVALID markers, which are also zero.
     */
    public static final int DMIT_NO_ICON = 0;

    /**
     * Negative, so it can never collide with the positive enumeration values below.
     */
    public static final int DMSI_USER_SPECIFIED = -1;

    // Button Type Enumeration
    //
    public static final int DMBT_INVALID = 0;
    /**
     * FIRST_ITEM and LAST_ITEM are exclusive range markers: valid values lie strictly between
     * them, here 70001 to 70002. A new value needs LAST_ITEM raised by one.
     */
    public static final int DMBT_FIRST_ITEM = 70000;

    // item marker for sizing
    //
    public static final int DMBT_HAS_BORDER = 70001;
    public static final int DMBT_NO_BORDER = 70002;

    /**
     * Must stay one above the highest real value, or a range check would reject it.
     */
    public static final int DMBT_LAST_ITEM = 70003;

    // Shadow Type Enumeration
    //
    public static final int DMST_INVALID = 0;
    /**
     * Valid shadow types are 71001 and 71002.
     */
    public static final int DMST_FIRST_ITEM = 71000;
    public static final int DMST_HAS_SHADOW = 71001;
    public static final int DMST_NO_SHADOW = 71002;
    public static final int DMST_LAST_ITEM = 71003;

    // Modal Type Enumeration
    //
    public static final int DMMT_INVALID = 0;
    /**
     * Valid modal types are 72001 and 72002.
     */
    public static final int DMMT_FIRST_ITEM = 72000;
    public static final int DMMT_IS_MODAL = 72001;
    public static final int DMMT_NON_MODAL = 72002;
    public static final int DMMT_LAST_ITEM = 72003;

    // Resizing Type Enumeration
    //
    public static final int DMRST_INVALID = 0;
    /**
     * Valid resizing types are 73001 and 73002.
     */
    public static final int DMRST_FIRST_ITEM = 73000;
    public static final int DMRST_IS_RESIZABLE = 73001;
    public static final int DMRST_NON_RESIZABLE = 73002;
    public static final int DMRST_LAST_ITEM = 73003;

    // Dragging Type Enumeration
    //
    public static final int DMDT_INVALID = 0;
    /**
     * Valid dragging types are 74001 and 74002.
     */
    public static final int DMDT_FIRST_ITEM = 74000;
    public static final int DMDT_IS_DRAGABLE = 74001;
    public static final int DMDT_NOT_DRAGABLE = 74002;
    public static final int DMDT_LAST_ITEM = 74003;

    // Return status from Report Callback Enumeration.
    // Used to indicate whether report function is successful or not.
    //
    public static final int DMRT_FAILURE = 75000;
    public static final int DMRT_SUCCESS = 75001;

    // Layout Management Type Enumeration
    //
    public static final int DMLMT_INVALID = 0;
    /**
     * Valid layouts run from 76001 to 76016; the layouts are numbered one after another with no
     * gaps.
     */
    public static final int DMLMT_FIRST_ITEM = 76000;
    public static final int DMLMT_HORIZONTAL_CENTER_LAYOUT = 76001;
    public static final int DMLMT_HORIZONTAL_LEFT_JUST_LAYOUT = 76002;
    public static final int DMLMT_HORIZONTAL_RIGHT_JUST_LAYOUT = 76003;
    public static final int DMLMT_HORIZONTAL_LJUST_SHRINK_LAYOUT = 76004;
    public static final int DMLMT_VERTICAL_VAR_WIDTH_LAYOUT = 76005;
    public static final int DMLMT_VERTICAL_FIX_WIDTH_LAYOUT = 76006;
    public static final int DMLMT_VERTICAL_TOP_JUST_LAYOUT = 76007;
    public static final int DMLMT_VERTICAL_BOTTOM_JUST_LAYOUT = 76008;
    public static final int DMLMT_FORM_LAYOUT = 76009;
    public static final int DMLMT_GRID_LAYOUT = 76010;
    public static final int DMLMT_DYN_GRID_LAYOUT = 76011;
    public static final int DMLMT_HORIZONTAL_FRAME_WIDTH_LAYOUT = 76012;
    public static final int DMLMT_HORIZONTAL_LR_JUST_LAYOUT = 76013;
    public static final int DMLMT_HORIZONTAL_ORDER_SHRINK_LAYOUT = 76014;
    public static final int DMLMT_HORIZONTAL_WRAPPING_LAYOUT = 76015;
    public static final int DMLMT_EXPRESSION_QUESTION_LAYOUT = 76016;
    /**
     * Must stay one above DMLMT_EXPRESSION_QUESTION_LAYOUT.
     */
    public static final int DMLMT_LAST_ITEM = 76017;

    //
    // Control Layout Type Enumeration.
    //
    public static final int DMCL_INVALID = 0;
    /**
     * Valid control layouts are 77001 to 77003.
     */
    public static final int DMCL_FIRST_ITEM = 77000;
    public static final int DMCL_PREFERRED = 77001;
    public static final int DMCL_MINIMUM = 77002;
    public static final int DMCL_OPTIMIZED = 77003;
    public static final int DMCL_LAST_ITEM = 77004;

    //
    // Horizontal Layout Placement Enumeration
    //
    public static final int DMHLP_INVALID = 0;
    /**
     * Valid horizontal placements are 78001 to 78003.
     */
    public static final int DMHLP_FIRST_ITEM = 78000;
    public static final int DMHLP_LEFT = 78001;
    public static final int DMHLP_RIGHT = 78002;
    public static final int DMHLP_CENTER = 78003;
    public static final int DMHLP_LAST_ITEM = 78004;

    //
    // Vertical Layout Placement Enumeration.
    //
    public static final int DMVLP_INVALID = 0;
    /**
     * Valid vertical placements are 79001 to 79003.
     */
    public static final int DMVLP_FIRST_ITEM = 79000;
    public static final int DMVLP_TOP = 79001;
    public static final int DMVLP_BOTTOM = 79002;
    public static final int DMVLP_CENTER = 79003;
    public static final int DMVLP_LAST_ITEM = 79004;

    //
    // Editable Text Type Enumeration
    //
    public static final int DMET_INVALID = 0;
    /**
     * Valid editable types are 80001 and 80002.
     */
    public static final int DMET_FIRST_ITEM = 80000;
    public static final int DMET_EDITABLE = 80001;
    public static final int DMET_NON_EDITABLE = 80002;
    public static final int DMET_LAST_ITEM = 80003;

    //
    // CheckBox Type Enumeration
    //
    public static final int DMCB_INVALID = 0;
    /**
     * Valid checkbox types are 81001 and 81002.
     */
    public static final int DMCB_FIRST_ITEM = 81000;
    public static final int DMCB_CHECKED = 81001;
    public static final int DMCB_NOT_CHECKED = 81002;
    public static final int DMCB_LAST_ITEM = 81003;

    //
    // Text Picked Type Description:
    //
    public static final int DMPT_INVALID = 0;
    /**
     * This group starts at 81100, not 82000, so it sits inside the 81000 block above its checkbox
     * values.
     */
    public static final int DMPT_FIRST_ITEM = 81100;
    public static final int DMPT_IS_PICKED = 81101;
    public static final int DMPT_NOT_PICKED = 81102;
    public static final int DMPT_LAST_ITEM = 81103;

    //
    // Focus Type Enumeration.
    //
    public static final int DMFT_INVALID = 0;
    /**
     * Valid focus types are 82001 to 82003.
     */
    public static final int DMFT_FIRST_ITEM = 82000;
    public static final int DMFT_ALLOW_FOCUS = 82001;
    public static final int DMFT_DISALLOW_FOCUS = 82002;
    public static final int DMFT_NEVER_ALLOW_FOCUS = 82003;
    public static final int DMFT_LAST_ITEM = 82004;

    //
    // Vertical Scroll Type Enumeration
    //
    public static final int DMVST_INVALID = 0;
    /**
     * Valid vertical scroll types are 83001 and 83002.
     */
    public static final int DMVST_FIRST_ITEM = 83000;
    public static final int DMVST_VERTICAL_SCROLL = 83001;
    public static final int DMVST_NO_VERTICAL_SCROLL = 83002;
    public static final int DMVST_LAST_ITEM = 83003;

    //
    // Horizontal Scroll Type Enumeration.
    //
    public static final int DMHST_INVALID = 0;
    /**
     * Valid horizontal scroll types are 84001 to 84003.
     */
    public static final int DMHST_FIRST_ITEM = 84000;
    public static final int DMHST_HORIZONTAL_SCROLL = 84001;
    public static final int DMHST_NO_HORIZONTAL_SCROLL = 84002;
    public static final int DMHST_HORIZONTAL_WRAP = 84003;
    public static final int DMHST_LAST_ITEM = 84004;

    //
    // Event Type Enumeration.
    //
    public static final int DMELT_INVALID = 0;
    /**
     * Valid events for a FIRST_ITEM and LAST_ITEM range check are 85001 to 85015.
     */
    public static final int DMELT_FIRST_ITEM = 85000;
    public static final int DMELT_GOT_FOCUS = 85001;
    public static final int DMELT_LOST_FOCUS = 85002;
    public static final int DMELT_ENTER = 85003;
    public static final int DMELT_POINTER_DOWN = 85004;
    public static final int DMELT_POINTER_UP = 85005;
    public static final int DMELT_CONTEXT_MENU = 85006;
    public static final int DMELT_COMBOBOX_DOWN = 85007;
    public static final int DMELT_COMBOBOX_ENTER = 85008;
    public static final int DMELT_COMBOBOX_INPUT = 85009;
    public static final int DMELT_TAB = 85010;
    public static final int DMELT_SHIFT_TAB = 85011;
    public static final int DMELT_CHAR_INPUT = 85012;
    public static final int DMELT_FUNCT_INPUT = 85013;
    public static final int DMELT_ACTIVATE = 85014;
    public static final int DMELT_DEACTIVATE = 85015;
    public static final int DMELT_LAST_ITEM = 85016;

    /**
     * These two lie above DMELT_LAST_ITEM, so a range check against FIRST_ITEM and LAST_ITEM
     * rejects them.
     */
    public static final int DMELT_ADD_ITEM = 85017;
    public static final int DMELT_REMOVE_ITEM = 85018;

    // Toggle button types
    //
    public static final int DMTB_INVALID = 0;
    /**
     * Unlike the other groups, the first real value equals the block base, and there is no
     * FIRST_ITEM marker.
     */
    public static final int DMTP_CHECK = 86000;
    public static final int DMTP_RADIO = 86001;
    public static final int DMTP_LAST_ITEM = 86002;

    //
    // ComboBox/List Management Description:
    //
    public static final int DMTPT_INVALID = 0;
    /**
     * As with the toggle types, the first real value equals the block base, 87000.
     */
    public static final int DMCBT_SINGLE_ELLIPSIS = 87000;
    public static final int DMCBT_MULTI_LINE = 87001;
    public static final int DMCBT_MULTI_LINE_2D = 87002;
    public static final int DMCBT_NOTEXT = 87003;
    public static final int DMCBT_LAST_ITEM = 87004;

    // Question Widget
    public static final int DM_QW_INVALID = 0;
    /**
     * The first real value equals the block base, 88000.
     */
    public static final int DMQW_SHOW_CORRECT = 88000;
    public static final int DMQW_TRY_AGAIN = 88001;
    public static final int DMQW_LAST_ITEM = 88002;

    /**
     * A plain 1 or 0 flag, outside the numbered blocks.
     */
    public static final int CP_COLLAPSIBLE_PHXPANEL_STATUS_EXPANDED = 1;
    public static final int CP_COLLAPSIBLE_PHXPANEL_STATUS_COLLAPSED = 0;

    public JComponent getParentComponent();

    public Container getPhxContentPane();

    public Font getParentFont();

    /**
     * Whether or not this dialog is visible.
     */
    public boolean isVisible();

    /**
     * A general interface for setting the state (hidden/visible) of this component.
     * @param level The desired level of visibility
     */
    void dlgSetVisible(int level);

    /**
     * Focus to use while the dialog is open; the initial focus component below is the one set when
     * it first shows.
     */
    void setFocusComponent(JComponent focusComp);

    void setInitialFocusComponent(JComponent focusComponent);

    /**
     * Perform the callback associated with the escape button.
     *
     * @param dialogCancelButtonCode the constant code of the dialog
     */
    void doEscapeCallback(Component source, int dialogCancelButtonCode);

    /**
    * <p>Perform the callback for the escape button.</p>
    */
    void doEscapeButtonCallback(int dialogCancelButtonCode);

    /**
     * Perform the callback associated with the default button
     */
    void doDefaultCallback(JComponent pickedComp, int dialogOKButtonCode);

    /**
     * Retrieve the callback associated with the specified button.
     * @param source The button.
     * @return The callback.
     */
    CallbackInfo findCallback(JButton source);

    /**
     * Set the default button for this dialog.
     * @param button the default button.
     */
    void setDefaultButton(JButton button);

    /**
     * Set the escape button for this dialog.
     * @param button the escape button.
     */
    void setEscapeButton(JButton button);

    /**
     * Associates a callback and data with the default button in this dialog.
     * @param callback the callback function.
     * @param calldata the data associated with the callback function.
     */
    void setDefaultCallback( long callback, long calldata );

    /**
     * Associates a callback and data with the escape button in this dialog.
     * @param callback the callback function.
     * @param calldata the data associated with the callback function.
     */
    void setEscapeCallback( long callback, long calldata );

    /**
     * Set the dialog border
     * @param borderType The border type of the dialog
     */
    void setBorder(int borderType);

    /**
     * Checks the visibility of the specified component
     * @param component the component to check
     */
    void isComponentVisible(Object component);

    /**
     * Resizes the dialog.
     */
    void doResize();

}

/*
 * Builds the font and paragraph formatting controls on a host toolbar and keeps their state in
 * step with the current text. It adds font family and size combos, size step, style, script,
 * strikethrough, alignment and link buttons, each bound to an action looked up by key from the
 * application's action manager. The constructor registers the object as a document listener, and
 * init() must run before any other call, because setEnableStatus and the update methods use the
 * components it creates. The enable status picks the source of formatting: in NOTES mode the
 * static FontFormatStyle values are read, otherwise the input attributes of a focused publish view
 * text pane. The update methods call removeListeners on both combos before setting their
 * selections and addListeners afterwards.
 */
package com.ti.et.nspirews.view;

import com.jidesoft.swing.JideButton;
import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.controller.NspireActionManager;
import com.ti.et.phoenix.document.controller.DocumentChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentClosedEvent;
import com.ti.et.phoenix.document.controller.DocumentListenerInterface;
import com.ti.et.phoenix.document.controller.DocumentOpenedEvent;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.FontFormatStyle;
import com.ti.et.phoenix.publisher.view.PublishViewTextPane;
import com.ti.et.phoenix.toolpalette.PhxToolBar;
import com.ti.et.phoenix.utils.MessageUtils;

import java.net.URL;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;

public class NspireFontToolBar implements DocumentListenerInterface {

	private final NspireApplication mApp;
	private final NspireActionManager mActionManager;
	private final NspireFocusManager mFocusManager;

	private JideButton increaseTextBtn;
	private JideButton decreaseTextBtn;
	private JideButton boldButton;
	private JideButton italicButton;
	private JideButton underlineButton;
	private JideButton superscriptButton;
	private JideButton subscriptButton;
	private JideButton strikethroughButton;
	private JideButton leftAlignButton;
	private JideButton centerAlignButton;
	private JideButton rightAlignButton;
	private JideButton justifyAlignButton;
	private JideButton hyperlinkButton;

	private FontToolBarCombo textFontCombos;
	
	private PhxToolBar parentToolBar;
	private FontFamilyCombo textFontCmb;
	private FontSizeCombo fontSizeCmb;
	
	/**
	 * Holds the mode last passed to setEnableStatus; it stays null until init() sets it to
	 * DISABLED.
	 */
	private EnableStatus enableStatus;
	
	/**
	 * Controls when/if the toolbar components are active
	 *
	 */
	public enum EnableStatus {
		
		/**
		 * FontToolBar disabled, no document loaded
		 */
		DISABLED,
		
		/**
		 * FontToolBar enabled for notes, font combos focusable
		 */
		NOTES,
		
		/**
		 * FontToolBar enabled for the publish view
		 */
		PUBLISH_VIEW

	}

	/**
	 * The casts require the application's action and focus managers to be the Nspire subclasses,
	 * or a ClassCastException is thrown. Registering as a document listener here means
	 * documentClosed can be called at any later point, but it reaches the combos through
	 * setEnableStatus, so init() must have run by then.
	 */
	public NspireFontToolBar(NspireApplication app, PhxToolBar parentToolBar) {
		mApp = app;
		this.parentToolBar = parentToolBar;
		mActionManager = (NspireActionManager) mApp.getActionManager();
		mFocusManager = (NspireFocusManager) mApp.getFocusManager();
		mFocusManager.getDocumentListenerIterator().addDocumentListenerInterface(this);
	}

	/**
	 * The creation order is the order in which controls are appended to the parent toolbar, so it
	 * sets the visible layout. setEnableStatus comes after creation because it dereferences the
	 * combos, and modifyIcons comes last to rebind the script buttons to the actions that suit the
	 * current math box state.
	 */
	public void init() {
		createFontFaceSizeComps();
		createStyleButtons();
		createSubSuperScriptIcons();
		createEffectButtons();
		createPublishViewTextButtons();
		setEnableStatus(EnableStatus.DISABLED);
		modifyIcons();
	}

	private void createFontFaceSizeComps() {
		// The family and size combos are taken from one FontToolBarCombo, which is also what
		// getTextFontCombos returns to the update methods.
		textFontCombos = new FontToolBarCombo(mApp.getFocusManager());
		textFontCmb = textFontCombos.getFontTypeCombo();
		textFontCmb.setToolTipText(MessageUtils.lookupMessage("enhancedNotes.FontTypeComboBox.desc"));
		parentToolBar.add(textFontCmb);
		fontSizeCmb = getTextFontCombos().getFontSizeCombo();
		fontSizeCmb.setToolTipText(MessageUtils.lookupMessage("enhancedNotes.FontSizeComboBox.desc"));
		parentToolBar.add(fontSizeCmb);
		// Each button is created from its action, then given that action's toolbar icon and name
		// explicitly, the same pattern used by every non-publish-view button below.
		increaseTextBtn = parentToolBar.createToolBarButton(mActionManager.getAction("action.IncreaseTextSize"));
		increaseTextBtn.setIcon(mActionManager.getAction("action.IncreaseTextSize").getToolBarIcon());
		increaseTextBtn.setName(mActionManager.getAction("action.IncreaseTextSize").getName());
		decreaseTextBtn = parentToolBar.createToolBarButton(mActionManager.getAction("action.DecreaseTextSize"));
		decreaseTextBtn.setIcon(mActionManager.getAction("action.DecreaseTextSize").getToolBarIcon());
		decreaseTextBtn.setName(mActionManager.getAction("action.DecreaseTextSize").getName());
		// The separator closes the font face and size group before the style buttons are added.
		parentToolBar.addSeparator();
	}

	private void createStyleButtons() {
		setBoldButton(parentToolBar.createToolBarButton(mActionManager.getAction("action.Bold")));
		getBoldButton().setIcon(mActionManager.getAction("action.Bold").getToolBarIcon());
		getBoldButton().setName(mActionManager.getAction("action.Bold").getName());
		setItalicButton(parentToolBar.createToolBarButton(mActionManager.getAction("action.Italic")));
		getItalicButton().setIcon(mActionManager.getAction("action.Italic").getToolBarIcon());
		getItalicButton().setName(mActionManager.getAction("action.Italic").getName());
		setUnderlineButton(parentToolBar.createToolBarButton(mActionManager.getAction("action.Underline")));
		getUnderlineButton().setIcon(mActionManager.getAction("action.Underline").getToolBarIcon());
		getUnderlineButton().setName(mActionManager.getAction("action.Underline").getName());
	}

	private void createSubSuperScriptIcons() {
		superscriptButton = parentToolBar.createToolBarButton(mActionManager.getAction("action.Superscript"));
		superscriptButton.setIcon(mActionManager.getAction("action.Superscript").getToolBarIcon());
		superscriptButton.setName(mActionManager.getAction("action.Superscript").getName());
		subscriptButton = parentToolBar.createToolBarButton(mActionManager.getAction("action.Subscript"));
		subscriptButton.setIcon(mActionManager.getAction("action.Subscript").getToolBarIcon());
		subscriptButton.setName(mActionManager.getAction("action.Subscript").getName());
	}

	private void createEffectButtons() {
		setStrikethroughButton(parentToolBar.createToolBarButton(mActionManager.getAction("action.Strikethrough")));
		getStrikethroughButton().setIcon(mActionManager.getAction("action.Strikethrough").getToolBarIcon());
		getStrikethroughButton().setName(mActionManager.getAction("action.Strikethrough").getName());
		// This separator closes the character formatting group, so the publish view alignment and
		// link buttons form a group of their own.
		parentToolBar.addSeparator();
	}

	private void createPublishViewTextButtons() {
		MasterBaseAbstractAction action = mActionManager.getAction("action.publishView.alignLeft");
		leftAlignButton = parentToolBar.createToolBarButton(action);
		// Publish view buttons take their icon from the action's SMALL_ICON value, which must be
		// an ImageIcon or the cast throws. Unlike the other buttons they get no setName call.
		leftAlignButton.setIcon((ImageIcon)action.getValue(Action.SMALL_ICON));
		
		action = mActionManager.getAction("action.publishView.alignCenter");
		centerAlignButton = parentToolBar.createToolBarButton(action);
		centerAlignButton.setIcon((ImageIcon)action.getValue(Action.SMALL_ICON));
		
		action = mActionManager.getAction("action.publishView.alignRight");
		rightAlignButton = parentToolBar.createToolBarButton(action);
		rightAlignButton.setIcon((ImageIcon)action.getValue(Action.SMALL_ICON));
		
		action = mActionManager.getAction("action.publishView.alignJustify");
		justifyAlignButton = parentToolBar.createToolBarButton(action);
		justifyAlignButton.setIcon((ImageIcon)action.getValue(Action.SMALL_ICON));
		
		action = mActionManager.getAction("action.publishView.link");
		hyperlinkButton = parentToolBar.createToolBarButton(action);
		hyperlinkButton.setIcon((ImageIcon)action.getValue(Action.SMALL_ICON));
	}

	/**
	 * Returns the status of the FontToolBar
	 * @return the current enable status
	 */
	public EnableStatus getEnableStatus() {
		return enableStatus;
	}

	/**
	 * Changes the status of the FontToolBar
	 * @param enable the new enable status
	 */
	public void setEnableStatus(EnableStatus enable) {
		enableStatus = enable;
		// Only the two combos are switched directly here. The buttons are action-backed, and the
		// same status is passed on to the action manager at the end.
		if(enable == EnableStatus.DISABLED){
			// Disable all the controls
			textFontCmb.setEnabled(false);
			fontSizeCmb.setEnabled(false);
			
		} else {
			// Enable all the controls
			textFontCmb.setEnabled(true);
			fontSizeCmb.setEnabled(true);
			// Both enabled modes turn the combos on, but only NOTES makes them focusable. In
			// PUBLISH_VIEW they stay usable by mouse without taking focus.
			if(enable == EnableStatus.NOTES){
				textFontCmb.setFocusable(true);
				fontSizeCmb.setFocusable(true);
			} else{
				textFontCmb.setFocusable(false);
				fontSizeCmb.setFocusable(false);
			}
		}
		mActionManager.updateFontFormatActions(enable);
	}

	/**
	 * Method to update the toolbar button states.
	 * In notes mode the font properties are fetched from FontFormatStyle
	 * and the buttons are selected depending on these values; otherwise
	 * the focused publish view text pane's attributes are used.
	 */
	public void updateToolbarButtons() {
		// The NOTES branch reads the selection's formatting from FontFormatStyle. Any other
		// status, DISABLED included, falls through to the publish view check.
		if(getEnableStatus() == EnableStatus.NOTES){
			getTextFontCombos().getFontTypeCombo().removeListeners();
			getTextFontCombos().getFontSizeCombo().removeListeners();
	
			// A non-editable Swing JComboBox ignores setSelectedItem for a value that is not in
			// its list. Making the type combo editable first lets a face name outside the list
			// still be shown before it is frozen again below.
			getTextFontCombos().getFontTypeCombo().setEditable(true);
			getTextFontCombos().getFontTypeCombo().setSelectedItem(FontFormatStyle.getFontFace());
			// fontSize == -1 i.e. 255 -> Multiple fontSize items selected.
			if (FontFormatStyle.getFontSize() == 255) {
				// Selecting null and then the single space placeholder leaves the size combo blank
				// for a mixed selection, instead of showing 255 as a size.
				getTextFontCombos().getFontSizeCombo().setSelectedItem(null);
				getTextFontCombos().getFontSizeCombo().setSelectedItem(" ");
			} else {
				// A single size such as 12 is selected as the string "12", matching the combo's
				// string items.
				getTextFontCombos().getFontSizeCombo().setSelectedItem(String.valueOf(FontFormatStyle.getFontSize()));
			}
			//freezing the Font Type and Size Combo.
			getTextFontCombos().getFontTypeCombo().setEditable(false);
			getTextFontCombos().getFontSizeCombo().setEditable(false);
			
			// Each toggle button mirrors one FontFormatStyle flag, so a true flag shows the button
			// as pressed.
			getBoldButton().setSelected(FontFormatStyle.isStyleBold());
			getItalicButton().setSelected(FontFormatStyle.isStyleItalic());
			getSuperscriptButton().setSelected(FontFormatStyle.isEffectSuperscript());
			getSubscriptButton().setSelected(FontFormatStyle.isEffectSubscript());
			getUnderlineButton().setSelected(FontFormatStyle.isEffectUnderline());
			getStrikethroughButton().setSelected(FontFormatStyle.isEffectStrikethrough());
			// modifyIcons runs on every update because the math box state can change with the
			// selection, and it decides whether the script buttons carry the math or the plain
			// actions.
			modifyIcons();
			getTextFontCombos().getFontTypeCombo().addListeners();
			getTextFontCombos().getFontSizeCombo().addListeners();
		}else if(mFocusManager.getCurrentFocusedComponent() instanceof PublishViewTextPane){
			PublishViewTextPane publishViewTextPane = (PublishViewTextPane) mFocusManager.getCurrentFocusedComponent();
			AttributeSet attr = publishViewTextPane.getInputAttributes();
			updatePVToolBarButtons(attr);
		}
	}

	/**
	 * Update font buttons for the publish view text pane attributes
	 * 
	 * @param attr AttributeSet from the InputAttributes
	 */
	public void updatePVToolBarButtons(AttributeSet attr) {
		getTextFontCombos().getFontTypeCombo().removeListeners();
		getTextFontCombos().getFontSizeCombo().removeListeners();

		// A missing FontFamily gives null, and selecting null clears the family combo.
		String font = (String) attr.getAttribute(StyleConstants.FontFamily);
		textFontCmb.setSelectedItem(font);
		
		Object o = attr.getAttribute(StyleConstants.FontSize);
		// When the attributes carry no FontSize, the size combo selection is cleared.
		String size = (o == null) ? null : o.toString();
		fontSizeCmb.setSelectedItem(size);

		// The listeners are reattached once both combo selections are set. The button states below
		// do not touch the combos.
		getTextFontCombos().getFontTypeCombo().addListeners();
		getTextFontCombos().getFontSizeCombo().addListeners();
		
		Integer alignment = (Integer) attr.getAttribute(StyleConstants.Alignment);
		// A missing Alignment attribute counts as left aligned. With no attribute, left is
		// selected and the other three are cleared; with ALIGN_CENTER only center is selected. The
		// null checks come before comparing against the int constants, because that comparison
		// unboxes the Integer.
		leftAlignButton.setSelected(alignment == null || alignment == StyleConstants.ALIGN_LEFT);
		centerAlignButton.setSelected(alignment != null && alignment == StyleConstants.ALIGN_CENTER);
		rightAlignButton.setSelected(alignment != null && alignment == StyleConstants.ALIGN_RIGHT);
		justifyAlignButton.setSelected(alignment != null && alignment == StyleConstants.ALIGN_JUSTIFIED);
		
		Boolean boldb = (Boolean) attr.getAttribute(StyleConstants.Bold);
		// A missing Bold attribute is treated as not bold; the null check stops a
		// NullPointerException when the Boolean is unboxed.
		boldButton.setSelected(boldb != null && boldb);
		
		Boolean italicb = (Boolean) attr.getAttribute(StyleConstants.Italic);
		italicButton.setSelected(italicb != null && italicb);
		
		Boolean underlineb = (Boolean) attr.getAttribute(StyleConstants.Underline);
		underlineButton.setSelected(underlineb != null && underlineb);
		
		// The link button is pressed whenever an HREF value is present, whatever its address. The
		// value must be a URL or the cast throws. Superscript, subscript and strikethrough are not
		// updated on this path.
		URL url = (URL) attr.getAttribute(HTML.Attribute.HREF);
		hyperlinkButton.setSelected(url != null);
		
	}

	
	/**
	 * In math box mode the script buttons are rebound to the ExponentMath and SubscriptMath
	 * actions and those actions are switched on; otherwise they go back to the plain Superscript
	 * and Subscript actions.
	 */
	private void modifyIcons() {
		if (FontFormatStyle.isMathBox()) {
			mActionManager.enableSubscriptMathAndExponentMathButtons(true);
			MasterBaseAbstractAction mAction = mActionManager.getAction("action.ExponentMath");
			// Swing's setAction reconfigures the button from the action's properties, so the icon
			// and name are applied again after it.
			superscriptButton.setAction(mAction);
			superscriptButton.setIcon(mAction.getToolBarIcon());
			superscriptButton.setName(mAction.getName());
			MasterBaseAbstractAction mAction1 = mActionManager.getAction("action.SubscriptMath");
			subscriptButton.setAction(mAction1);
			subscriptButton.setIcon(mAction1.getToolBarIcon());
			subscriptButton.setName(mAction1.getName());
		} else {
			mActionManager.enableSubscriptMathAndExponentMathButtons(false);
			MasterBaseAbstractAction mAction = mActionManager.getAction("action.Superscript");
			superscriptButton.setAction(mAction);
			superscriptButton.setIcon(mAction.getToolBarIcon());
			superscriptButton.setName(mAction.getName());
			MasterBaseAbstractAction mAction1 = mActionManager.getAction("action.Subscript");
			subscriptButton.setAction(mAction1);
			subscriptButton.setIcon(mAction1.getToolBarIcon());
			subscriptButton.setName(mAction1.getName());
		}
		// Clearing the text keeps both script buttons icon-only after setAction.
		subscriptButton.setText(null);
		superscriptButton.setText(null);
	}

	/**
	 * Method to enable or disable multiple toolbar buttons at once
	 * 
	 * @param  buttonStates	  the states of the toolbar controls, 0 meaning disabled
	 */
	public void enableDisableToolbarButtons(int[] buttonStates) {
		// The NOTES status is set first, which enables and focuses both combos; the array entries
		// then override each control one by one. Indices 0 to 7 stand for font face, font size
		// with its increase and decrease actions, bold, italic, underline, superscript, subscript
		// and strikethrough. The array needs at least eight entries, and any non-zero value means
		// enabled.
		setEnableStatus(EnableStatus.NOTES);
		String[] enabled = new String[0];
		String[] disabled = new String[0];
		
		// For example {1,0,1,1,1,1,1,1} keeps the face combo on, turns the size combo off, puts
		// the increase and decrease keys in the disabled list, and puts the six style keys in the
		// enabled list.
		if(buttonStates[0] == 0){ //disabled
			textFontCmb.setEnabled(false);
		} else {
			textFontCmb.setEnabled(true);
		}
		// Index 1 controls the size combo together with the increase and decrease size actions, so
		// those three always share one state.
		if(buttonStates[1] == 0){
			fontSizeCmb.setEnabled(false);
			disabled = expandArray(disabled, "action.IncreaseTextSize");
			disabled = expandArray(disabled, "action.DecreaseTextSize");
		} else {
			fontSizeCmb.setEnabled(true);
			enabled = expandArray(enabled, "action.IncreaseTextSize");
			enabled = expandArray(enabled, "action.DecreaseTextSize");
		}
		if(buttonStates[2] == 0){
			disabled = expandArray(disabled, "action.Bold");
		} else {
			enabled = expandArray(enabled, "action.Bold");
		}
		if(buttonStates[3] == 0){
			disabled = expandArray(disabled, "action.Italic");
		} else {
			enabled = expandArray(enabled, "action.Italic");
		}
		if(buttonStates[4] == 0){
			disabled = expandArray(disabled, "action.Underline");
		} else {
			enabled = expandArray(enabled, "action.Underline");
		}
		if(buttonStates[5] == 0){
			disabled = expandArray(disabled, "action.Superscript");
		} else {
			enabled = expandArray(enabled, "action.Superscript");
		}
		if(buttonStates[6] == 0){
			disabled = expandArray(disabled, "action.Subscript");
		} else {
			enabled = expandArray(enabled, "action.Subscript");
		}
		if(buttonStates[7] == 0){
			disabled = expandArray(disabled, "action.Strikethrough");
		} else {
			enabled = expandArray(enabled, "action.Strikethrough");
		}
		
		// Now enable/disable actions
		if(disabled.length > 0) {
			mActionManager.disableActions(disabled);
		}
		if(enabled.length > 0) {
			mActionManager.enableActions(enabled);
		}
	}
	/**
	 * Returns an expanded String array with the new string appended
	 * @param array The original array
	 * @param newString String to be added to new array
	 * @return a new array holding the original entries followed by newString
	 */
	private String[] expandArray(String[] array, String newString) {
		// Each call copies the old array into one that is a single slot longer. With at most eight
		// keys the cost is small.
		int len = array.length + 1;
		String[] newArray = new String[len];
		System.arraycopy(array, 0, newArray, 0, array.length);
		newArray[len-1] = newString;
		return newArray;
	}

	// ============= Getter and Setter methods for Various Buttons ============== //
	public void setBoldButton(JideButton boldButton) {
		this.boldButton = boldButton;
	}

	public JideButton getBoldButton() {
		return boldButton;
	}

	public void setItalicButton(JideButton italicButton) {
		this.italicButton = italicButton;
	}

	public JideButton getItalicButton() {
		return italicButton;
	}

	public void setUnderlineButton(JideButton underlineButton) {
		this.underlineButton = underlineButton;
	}

	public JideButton getUnderlineButton() {
		return underlineButton;
	}

	public void setSuperscriptButton(JideButton superscriptButton) {
		this.superscriptButton = superscriptButton;
	}

	public JideButton getSuperscriptButton() {
		return superscriptButton;
	}

	public void setSubscriptButton(JideButton subscriptButton) {
		this.subscriptButton = subscriptButton;
	}

	public JideButton getSubscriptButton() {
		return subscriptButton;
	}

	public void setTextFontCombos(FontToolBarCombo textFontCombos) {
		this.textFontCombos = textFontCombos;
	}

	public FontToolBarCombo getTextFontCombos() {
		return textFontCombos;
	}

	public void setStrikethroughButton(JideButton strikethroughButton) {
		this.strikethroughButton = strikethroughButton;
	}

	public JideButton getStrikethroughButton() {
		return strikethroughButton;
	}

	public void documentChanged(DocumentChangedEvent e) {
		ApplWrapper.getDefaultCurrentFontFormat();
	}
	public void documentOpened(DocumentOpenedEvent e) {
	}
	public void documentClosed(DocumentClosedEvent e) {
		// Closing a document switches the combos off and passes DISABLED to the action manager.
		// The toggle button selections are left as they were.
		setEnableStatus(EnableStatus.DISABLED);
	}

}

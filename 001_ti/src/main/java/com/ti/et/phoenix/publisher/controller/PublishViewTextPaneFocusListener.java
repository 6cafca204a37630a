package com.ti.et.phoenix.publisher.controller;

import com.ti.et.nspirews.controller.NspireActionManager;
import com.ti.et.nspirews.view.NspireFontToolBar;
import com.ti.et.nspirews.view.NspireFontToolBar.EnableStatus;
import com.ti.et.nspirews.view.NspirePerspective;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.controller.ADocumentActionManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.view.NspireFormatToolBar;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities.UndoableNavigationAvailableTypes;
import com.ti.et.phoenix.publisher.view.DocumentData;
import com.ti.et.phoenix.publisher.view.DrawPanel;
import com.ti.et.phoenix.publisher.view.FooterPanel;
import com.ti.et.phoenix.publisher.view.HeaderPanel;
import com.ti.et.phoenix.publisher.view.PagePanel;
import com.ti.et.phoenix.publisher.view.PublishViewComponent;
import com.ti.et.phoenix.publisher.view.PublishViewComponent.PublishViewComponentState;
import com.ti.et.phoenix.publisher.view.PublishViewTextPane;
import com.ti.et.phoenix.publisher.view.UndoableNavigation;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Color;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JLayeredPane;
import javax.swing.JRootPane;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Focus listener for a text pane inside a PublishViewComponent, header or footer
 */
public class PublishViewTextPaneFocusListener implements FocusListener {

	/**
	 * Only assigned in the constructor; every focus callback works on this one pane.
	 */
	private PublishViewTextPane publishViewTextPane;
	/**
	 * Set in focusGained past its early return, then read in focusLost for header and footer
	 * panes.
	 */
	private DrawPanel drawPanel;
	private int type;
	/**
	 * Placeholder text; when a component's pane still holds exactly this string, focusGained
	 * selects it all so typing replaces it.
	 */
	private static final String DEFAULT_TEXT = MessageUtils.lookupMessage("publishView.textPane.defaultText");

	/**
	 * Constructor
	 * @param tp PublishViewTextPane to add to
	 */
	public PublishViewTextPaneFocusListener(final PublishViewTextPane tp, final int type) {
		publishViewTextPane = tp;
		this.type = type;
	}

	/**
	 * When the text pane gains focus, update the focused item, the undoable navigation
	 * and the format tool bar
	 */
	public void focusGained(final FocusEvent evt) {
		Application app = Application.getINSTANCE();

		// Set this text pane as the currently focused component
		app.getDocumentApp().getFocusManager().setCurrentFocusedComponent(publishViewTextPane);

		// Notify that publish view is focused
		PublishViewUtilities.publishViewFocusChanged();

		// Update actions that depend on editable mode
		ADocumentActionManager actionManager = app.getDocumentApp().actionManager();
		if (app.getApp().getName().equals(Application.NSPIRE_APP)) {
			((NspireActionManager) actionManager).updateEditableActions();
		}

		// getting the publish pane
		DocController dc = Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController();
		PagePanel pp = dc.getPublishViewPanel().getPagePanel();
		LinkAction linkAction;

		// A pending context pane mouse event takes priority, so focus handling stops here before
		// the tool palette, z order or undo state are touched.
		if (publishViewTextPane.processContextPaneMouseEvent(null)) {
			return;
		}

		PublishViewUtilities.safeRemoveToolPalette();

		NspirePerspective nspirePerspective = (NspirePerspective) app.getPerspective();
		NspireFormatToolBar tb = nspirePerspective.getFormatToolBar();

		Container c = publishViewTextPane.getParent();
		if (c instanceof PublishViewComponent) {
			// Parent, which is the container
			PublishViewComponent parent = (PublishViewComponent) c;

			// Set current reportpage index to highlight
			pp.setCurrentReportPageIndex(parent.getDrawPanel().getPageNumber() - 1);

			JLayeredPane layeredPane = parent.getDrawPanel().getLayeredPane();
			parent.setUserInteractionState(PublishViewComponentState.STATE_INTERACTIVE);

			pp.updateItemFocused(parent);

			// -1 means no z order has been saved yet, so the first focus records the original
			// position and later focuses keep it.
			if (parent.getSavedZOrder() == -1) {
				parent.setSavedZOrder(layeredPane.getComponentZOrder(parent));
			}

			// This is so that the z order of the items can be brought in order
			layeredPane.moveToFront(parent);

			// create a UndoableNavigation object only if
			// the last focus was on a different object
			int reportPage = parent.getDrawPanel().getPageNumber();
			int cardNumber = parent.getIndexInPage();

			// An undo entry is added only when focus moves to a different item; refocusing the
			// same page and card adds nothing.
			if ((pp.getPrevTypeForNavigation() != UndoableNavigationAvailableTypes.MULTIMEDIA)
					|| (pp.getPrevParameter1() != reportPage)
					|| (pp.getPrevParameter2() != cardNumber)) {
				// The register flag is consumed by this entry, so only one navigation step is
				// recorded per arming of the flag.
				if (PublishViewWrapper.isRegisterUndoableFocus()) {
					PublishViewWrapper.AddPVSimpleGenericAction(new UndoableNavigation(reportPage, cardNumber,
							UndoableNavigationAvailableTypes.MULTIMEDIA));
					PublishViewWrapper.setRegisterUndoableFocus(false);
				}

				pp.setPrevTypeForNavigation(UndoableNavigationAvailableTypes.MULTIMEDIA);
				pp.setPrevParameter1(reportPage);
				pp.setPrevParameter2(cardNumber);
			}

			if (publishViewTextPane.getText().equals(DEFAULT_TEXT)) {
				publishViewTextPane.selectAll();
			}
		}

		if (publishViewTextPane.getParent() instanceof HeaderPanel || publishViewTextPane.getParent() instanceof FooterPanel) {
			publishViewTextPane.addDocumentListener();
			// An empty header or footer gets the last used font name and size so new text matches
			// what was typed before.
			if (publishViewTextPane.getText().equals("")) {
				MutableAttributeSet oldAttribs = new SimpleAttributeSet(publishViewTextPane.getCharacterAttributes());
				oldAttribs.addAttribute(StyleConstants.FontFamily, pp.getLastUsedFontName());
				oldAttribs.addAttribute(StyleConstants.FontSize, pp.getLastUsedFontSize());
				publishViewTextPane.setCharacterAttributes(oldAttribs, true);
				publishViewTextPane.fixLineHeights();
			}
		}
		// Headers and footers have no card index, so -1 is stored as the second navigation
		// parameter.
		if (publishViewTextPane.getParent() instanceof HeaderPanel) {
			int reportPage = ((HeaderPanel) publishViewTextPane.getParent()).getPublishPageNumber();

			// Set current reportpage index to highlight
			pp.setCurrentReportPageIndex(reportPage - 1);

			// create a UndoableNavigation object only if
			// the last focus was on a different object
			if ((pp.getPrevTypeForNavigation() != UndoableNavigationAvailableTypes.HEADER)
					|| (pp.getPrevParameter1() != reportPage)) {

				if (PublishViewWrapper.isRegisterUndoableFocus()) {
					PublishViewWrapper.AddPVSimpleGenericAction(new UndoableNavigation(reportPage, -1,
							UndoableNavigationAvailableTypes.HEADER));
					PublishViewWrapper.setRegisterUndoableFocus(false);
				}
				pp.setPrevTypeForNavigation(UndoableNavigationAvailableTypes.HEADER);
				pp.setPrevParameter1(reportPage);
				pp.setPrevParameter2(-1);
			}

			pp.updateItemFocused(publishViewTextPane);
		} else if (publishViewTextPane.getParent() instanceof FooterPanel) {
			int reportPage = ((FooterPanel) publishViewTextPane.getParent()).getPublishPageNumber();

			// Set current reportpage index to highlight
			pp.setCurrentReportPageIndex(reportPage - 1);

			// create a UndoableNavigation object only if
			// the last focus was on a different object
			if ((pp.getPrevTypeForNavigation() != UndoableNavigationAvailableTypes.FOOTER)
					|| (pp.getPrevParameter1() != reportPage)) {
				if (PublishViewWrapper.isRegisterUndoableFocus()) {
					PublishViewWrapper.AddPVSimpleGenericAction(new UndoableNavigation(reportPage, -1,
							UndoableNavigationAvailableTypes.FOOTER));
					PublishViewWrapper.setRegisterUndoableFocus(false);
				}
				pp.setPrevTypeForNavigation(UndoableNavigationAvailableTypes.FOOTER);
				pp.setPrevParameter1(reportPage);
				pp.setPrevParameter2(-1);
			}

			pp.updateItemFocused(publishViewTextPane);
		}

		// Remember the draw panel for use when focus is lost
		if (c instanceof PublishViewComponent) {
			// The draw panel comes from the owning component if there is one, otherwise
			// from the current report page.
			drawPanel = ((PublishViewComponent) c).getDrawPanel();
		} else {
			drawPanel = pp.getReportPage().getDrawPanel();
		}

		// While the text color popup is open the focus change comes from using the picker, so
		// caret, link action and font bar are left as they are.
		if (!tb.getToolBarTextColorPicker().isPopupMenuVisible()) {
			publishViewTextPane.setCaretColor(Color.BLACK);

			// Point the link action at this text pane
			linkAction = (LinkAction) actionManager.getAction("action.publishView.link");
			linkAction.setPublishViewTextPane(publishViewTextPane);

			if (tb.getFontToolBar().getEnableStatus() != NspireFontToolBar.EnableStatus.PUBLISH_VIEW) {
				if (publishViewTextPane.isEditable()) {
					tb.getFontToolBar().setEnableStatus(EnableStatus.PUBLISH_VIEW);
					tb.getFontToolBar().updateToolbarButtons();
				}
			}
		}
		tb.setPVColorPicker(true);

		// Runs on every path past the early return, including panes that are not in a component,
		// header or footer.
		dc.getDocument().resetOldCardnumber();
	}

	/**
	 * Handle situation where focus is lost
	 */
	public void focusLost(final FocusEvent evt) {
		Application app = Application.getINSTANCE();
		boolean hasLinksDialog = false;
		ADocumentActionManager actionManager = app.getDocumentApp().actionManager();
		if (app.getApp().getName().equals(Application.NSPIRE_APP)) {
			((NspireActionManager) actionManager).updateEditableActions();
			LinkAction linkAction = (LinkAction) actionManager.getAction("action.publishView.link");
			// Only read for the Nspire app; elsewhere it stays false.
			hasLinksDialog = linkAction.getLinksDialog().isVisible();
		}

		// Nothing more to do if a context pane event was processed
		if (publishViewTextPane.processContextPaneMouseEvent(null)) {
			return;
		}
		// Return if the focus is moving to RootPane
		if (evt.getOppositeComponent() instanceof JRootPane) {
			// Focus going to the root pane is treated as temporary, so the tool bar state is kept.
			return;
		}
		NspirePerspective nspirePerspective = (NspirePerspective) app.getPerspective();
		NspireFormatToolBar tb = nspirePerspective.getFormatToolBar();

		// Only reset the color picker and font tool bar if the focus
		// is not going to the links dialog or one of the popups
		if (!hasLinksDialog && !publishViewTextPane.getHyperlinksPopupMenu().isVisible()
				&& !publishViewTextPane.getPopupMenu().isVisible() && !tb.getToolBarTextColorPicker().isPopupMenuVisible()
				&& !tb.getFontToolBar().getTextFontCombos().getFontSizeCombo().isPopupVisible()
				&& !tb.getFontToolBar().getTextFontCombos().getFontTypeCombo().isPopupVisible()) {
			if (publishViewTextPane.getParent() instanceof HeaderPanel || publishViewTextPane.getParent() instanceof FooterPanel) {
				publishViewTextPane.removeDocumentListener();

				// An opposite PublishViewTextPane only counts when its parent is DocumentData
				boolean oppositeIsPublishTextPane = false;
				if (evt.getOppositeComponent() instanceof PublishViewTextPane) {
					if (evt.getOppositeComponent().getParent() instanceof DocumentData) {
						oppositeIsPublishTextPane = true;
					}
				}

				// If one of the headers, footers or page numbers lose focus,
				// update the contents to page number
				if (!oppositeIsPublishTextPane) {
					// Refreshing the page components uses the drawPanel that focusGained set.
					if (!(evt.getOppositeComponent() instanceof DocumentData)) {
						drawPanel.getmParent().getPublishViewPageListener().updateComponents(false, false);
						// No opposite component: put focus back on the draw panel
						if (evt.getOppositeComponent() == null) {
							drawPanel.requestFocus();
						}
					}
				}
			}

			// A white caret hides it on the page; focusGained sets it back to black.
			publishViewTextPane.getCaret().setVisible(false);
			publishViewTextPane.setCaretColor(Color.WHITE);
			tb.setPVColorPicker(false);
			tb.getFontToolBar().setEnableStatus(EnableStatus.DISABLED);
		}
	}
}

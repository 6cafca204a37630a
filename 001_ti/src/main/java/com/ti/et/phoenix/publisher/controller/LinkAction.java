/*
 * Adds and edits hyperlinks in a publish-view text pane. The action opens a modal LinksDialog.
 * When the user confirms, the dialog turns the typed or browsed address into a URL and calls back
 * addHyperlink or editHyperlink. Those store the URL as character attributes on the link text:
 * HREF, an ID, a relative-or-absolute marker, a mapped network path and a tooltip path. The dialog
 * has three states (initial, absolute, relative) and rebuilds every component through
 * cleanAndCallNextDialog whenever it changes state or is closed, cancelled or accepted. For
 * absolute file links it reads the output of the platform's df -h or net use command to work out a
 * mapped network path. The text pane must be set with setPublishViewTextPane before the action
 * fires.
 */
package com.ti.et.phoenix.publisher.controller;

import com.jidesoft.swing.JideButton;
import com.ti.et.phoenix.utils.EscapeDialog;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.publisher.view.PublishViewPanel;
import com.ti.et.phoenix.publisher.view.PublishViewTextPane;
import com.ti.et.phoenix.utils.GuiUtils;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.TIFileChooser;
import com.ti.et.userPropertyManagement.implementation.IUserPropertyManagement;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.font.TextAttribute;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.html.HTML;

/**
 * Menu or toolbar action that owns one LinksDialog for its lifetime and writes the dialog's result
 * into the text pane it was given.
 */
public class LinkAction extends NspireAbstractAction {

	private static final long serialVersionUID = 3085991968525172472L;

	/** The PublishViewTextPane for launching the dialog. */
	private PublishViewTextPane publishViewTextPane;

	/** The link identifier. */
	private int linkId;
	/** The link dialog. */
	private LinksDialog linksDialog = new LinksDialog();

	/**
	 * Shared logger; it only reports failures to insert a link.
	 */
	private static final Logger LOG = Logger.getLogger("LinkAction");

	/**
	 * Creates a new LinkAction instance.
	 * 
	 * @param app
	 *            the current application.
	 * @param name
	 *            the action name.
	 */
	public LinkAction(final ADocumentApplication app, final String name) {
		// Field initializers, including the LinksDialog, run after this call returns, so the
		// dialog is built once for each action instance.
		super(app, name);

	}

	/**
	 * Resets the dialog first, because the reset replaces nameField with a new component; only
	 * after that is the current selection copied into the name field and the modal dialog shown.
	 */
	@Override
	public void actionPerformed(final ActionEvent e) {
		linksDialog.cleanAndCallNextDialog(
				linksDialog.INITIAL_DIALOG, "");
		// A null selection clears the name field through setText.
		String selectedText = this.publishViewTextPane.getSelectedText();
		linksDialog.getNameField().setText(selectedText);
		linksDialog.showAddLinkDialog();
	}

	/**
	 * Add a HyperLink to the PublishViewTextPane
	 * 
	 * @param url
	 *            the link URL.
	 * @param name
	 *            the label of the link to insert.
	 * @param absoluteToolTip
	 *            the absolute path.
	 * @param mappedFile
	 *            the mapped network path.
	 */
	public void addHyperlink(final URL url, final String name,
			final String absoluteToolTip, final String mappedFile) {

		try {
			// The new link copies the style of the character just before the insertion point. With
			// no selection and the caret at 5, the selection end is also 5, so the attributes are
			// read from offset 4.
			int insertionCaretPosition = publishViewTextPane.getCaretPosition();
			if (insertionCaretPosition == publishViewTextPane.getSelectionEnd()) {
				insertionCaretPosition--;
			}

			// getCharacterElement returns the leaf element that covers the given offset; its
			// attributes are the base for the link style.
			Element currentCharParaElem = publishViewTextPane.getStyledDocument().getCharacterElement(
					insertionCaretPosition);
			AttributeSet currentAttr = currentCharParaElem.getAttributes();
			// Copying into a SimpleAttributeSet keeps the surrounding font and size and lets the
			// link marks be layered on top.
			SimpleAttributeSet newAttr = new SimpleAttributeSet(currentAttr);

			StyleConstants.setUnderline(newAttr, true);
			StyleConstants.setForeground(newAttr, Color.BLUE);
			// linkId is pre-incremented, so the first link inserted by this action gets ID 1, the
			// next 2, and so on; edits never change it.
			newAttr.addAttribute("ID", new Integer(
					++linkId));
			// The URL object itself, not a string, is stored under HREF; showEditLinkDialog casts
			// it back to URL.
			newAttr.addAttribute(HTML.Attribute.HREF, url);
			// The marker is either the literal "absolute" or the address text as typed.
			// showEditLinkDialog uses it to decide what to show in the address field when the link
			// is edited.
			if (linksDialog.isAbsolutePath(linksDialog.getaddressField().getText())) {
				newAttr.addAttribute(
						"relativeOrAbsolutePath", "absolute");
			} else {
				newAttr.addAttribute(
						"relativeOrAbsolutePath", linksDialog.getaddressField().getText());
			}
			// mappedFile is "noMappedPath" unless actionPerformed found a network mapping for an
			// absolute file path.
			newAttr.addAttribute("mappedFile", mappedFile);
			newAttr.addAttribute("absoluteToolTip", absoluteToolTip);

			// Called before the insert so the text pane's document is prepared for the edit.
			getPublishViewTextPane().configureInitialDoc();
			Document doc = publishViewTextPane.getDocument();
			// A selection is replaced by the link text at the selection start; otherwise the link
			// text goes in at the caret.
			if (publishViewTextPane.getSelectedText() != null) {
				int start = publishViewTextPane.getSelectionStart();
				publishViewTextPane.replaceSelection("");
				doc.insertString(start, name, newAttr);
			} else {
				doc.insertString(publishViewTextPane.getCaretPosition(), name, newAttr);
			}
		} catch (BadLocationException e) {
			// A bad offset only logs; nothing is inserted and the dialog still closes.
			LOG.severe("not possible to add hyperlink: " + e);
		}
	}

	/**
	 * Edit a HyperLink in the PublishViewTextPane
	 * 
	 * @param url
	 *            the link URL.
	 * @param absoluteToolTip
	 *            the absolute path.
	 * @param mappedFile
	 *            the mapped network path.
	 */
	public void editHyperlink(final URL url, final String absoluteToolTip,
			final String mappedFile) {
		// configureInitialDoc returns the document handed to addUndoableEdit below, which records
		// the edit together with the serialized pane.
		Document doc = getPublishViewTextPane().configureInitialDoc();
		StyledDocument st = publishViewTextPane.getStyledDocument();
		Vector<Element> hyperlinkElements = publishViewTextPane.getHyperlinksPopupMenu().getElements();
		// Only the link-target attributes are set here; underline, colour and ID stay as they are
		// because the attributes are merged, not replaced.
		SimpleAttributeSet newAttr = new SimpleAttributeSet();
		newAttr.addAttribute(HTML.Attribute.HREF, url);
		if (linksDialog.isAbsolutePath(linksDialog.getaddressField().getText())) {
			newAttr.addAttribute(
					"relativeOrAbsolutePath", "absolute");
		} else {
			newAttr.addAttribute(
					"relativeOrAbsolutePath", linksDialog.getaddressField().getText());
		}
		newAttr.addAttribute("mappedFile", mappedFile);
		newAttr.addAttribute("absoluteToolTip", absoluteToolTip);

		// A link can span several character elements, e.g. where part of its text has another
		// style. Each element gets the same new target.
		for (Element hyperlinkChunk : hyperlinkElements) {
			int chunkLength = hyperlinkChunk.getEndOffset() - hyperlinkChunk.getStartOffset();
			// replace=false merges newAttr into each element's existing attributes, overwriting
			// HREF, the path marker, mappedFile and absoluteToolTip only.
			st.setCharacterAttributes(hyperlinkChunk.getStartOffset(), chunkLength, newAttr, false);
		}
		getPublishViewTextPane().addUndoableEdit(doc,
				getPublishViewTextPane().serialize());
	}

	/**
	 * Returns the {@link PublishViewTextPane}.
	 * 
	 * @return the {@link PublishViewTextPane} instance.
	 */
	public PublishViewTextPane getPublishViewTextPane() {
		// Null until setPublishViewTextPane is called; actionPerformed and addHyperlink
		// dereference it.
		return this.publishViewTextPane;
	}

	/**
	 * Sets the {@link PublishViewTextPane}.
	 * 
	 * @param textPane
	 *            the {@link PublishViewTextPane} instance to set.
	 */
	public void setPublishViewTextPane(final PublishViewTextPane textPane) {
		this.publishViewTextPane = textPane;
	}

	/**
	 * @return the {@link LinksDialog} instance.
	 */
	public LinksDialog getLinksDialog() {
		return linksDialog;
	}

	/**
	 * @param linksDialog
	 *            to set.
	 */
	public void setLinksDialog(final LinksDialog linksDialog) {
		// The replacement dialog is used from the next actionPerformed onward.
		this.linksDialog = linksDialog;
	}

	/**
	 * Dialog used to add or edit a hyperlink.
	 */
	public class LinksDialog extends EscapeDialog implements ActionListener {
		/**
		 * Modal dialog with three layouts chosen by currentDialog. It is rebuilt from scratch on
		 * every state change, so every component field below is replaced on each rebuild.
		 */
		private static final long serialVersionUID = 6581274565427517773L;
		/** The link name field. */
		private JTextField nameField, addressField;
		/** The nameLabel. */
		private JLabel nameLabel, addressLabel;
		/** Launch file browser button . */
		private JButton launchFileBrowser;
		/** Launch Web browser button . */
		private JButton launchWebBrowser;
		/** OK button. */
		private JButton okButton;
		/** Cancel button. */
		private JButton cancelButton;
		/** Web Browser label. */
		private JLabel webBrowserLabel;
		/** File Browser label. */
		private JLabel fileBrowserLabel;
		/** The file chooser. */
		private TIFileChooser chooser;
		/**
		 * Small info button that opens hintDialog; it appears only in the absolute and relative
		 * layouts.
		 */
		private JButton hintButton;
		/** Parent folder path of the directory to create the relative path. */
		private File parentDir;
		/**
		 * Caption shown in the relative layout; its width is also used to line up the hint button.
		 */
		private JLabel relativeLabel;
		/**
		 * Created afresh in the relative layout only; clicking it switches to the absolute layout.
		 */
		private JLabel changeToAbsoluteLabel;
		/**
		 * Caption shown in the absolute layout, measured against relativeLabel for alignment.
		 */
		private JLabel absoluteLabel;
		/**
		 * Created afresh in the absolute layout only; clicking it switches to the relative layout.
		 */
		private JLabel changeToRelativeLabel;
		/**
		 * Added only in the absolute and relative layouts; it returns to the initial layout and
		 * keeps the typed name.
		 */
		private JButton startOverButton;

		/**
		 * The three layout states: 0 offers the file and web buttons, 1 shows the absolute path, 2
		 * shows the path relative to the document folder.
		 */
		private final int INITIAL_DIALOG = 0;
		private final int ABSOLUTE_DIALOG = 1;
		private final int RELATIVE_DIALOG = 2;
		/**
		 * Read by initComponents to pick the layout, so it must be set before initComponents runs,
		 * as cleanAndCallNextDialog does.
		 */
		private int currentDialog = INITIAL_DIALOG;

		/**
		 * Two values for returnedPanel: 0 is the default, 1 means Start Over was pressed.
		 */
		private final int ABSOLUTE_RELATIVE_DIALOG = 0;
		private final int RETURN_INITIAL_DIALOG = 1;
		/**
		 * Set to 1 only by the Start Over click and reset to 0 by the next rebuild, so the prefill
		 * of the address field happens once.
		 */
		private int returnedPanel = ABSOLUTE_RELATIVE_DIALOG;
		/**
		 * Stores which layout was used last under "publishView.linkDialog.lastFolder": 1 for
		 * absolute, 2 for relative.
		 */
		private IUserPropertyManagement mUserPropertyManager;
		/** Main panel to store the dialog components. */
		private JPanel componentsPanel;
		/** Buttons panel, to contain the dialog buttons */
		private JPanel buttonPanel;
		/** EscapeDialog to display the hyperlinks explanation. */
		private EscapeDialog hintDialog;
		/** Panel included in the dialog. */
		private JPanel hintPanel;
		/** Confirm button. */
		private JButton hintOkButton;
		/** Dialog label. */
		private JLabel hintLabel;
		/** Position of tool tip dialog. */
		private Point dialogPosition;
		/** String handler for the parent directory. */
		public static final String PARENT_DIRECTORY = "..";

		/**
		 * Values of choise: ACCEPTED only after a link was written, CANCELLED otherwise.
		 */
		public static final int ACCEPTED = 0;
		public static final int CANCELLED = 1;

		/**
		 * Reset to CANCELLED each time the dialog opens, so closing it any other way than OK reads
		 * as cancelled.
		 */
		private int choise;
		/** Initial value for the link dialog relative path. */
		private String relativeFile;
		/**
		 * Indicates if the dialog is being used for editing an existing link
		 * or for adding a new link.
		 */
		private boolean isEdit;

		/**
		 * Builds the dialog once in the initial layout; mApp and mDoc come from the enclosing
		 * action.
		 */
		public LinksDialog() {
			super(mApp.getMainFrame());

			// Modal, so setVisible(true) in the show methods blocks until the dialog is disposed
			// or hidden.
			setModal(true);
			mUserPropertyManager = mApp.getUserPropertyManager();

			// The chooser must exist before any rebuild, because the absolute, relative and Start
			// Over paths read its selected file.
			initFileBrowser();
			super.addWindowListener(new WindowAdapter() {
				/**
                 * Resets the dialog to its initial state
                 * when the window is closed.
                 */
				@Override
				public void windowClosing(final WindowEvent we) {
					// Closing the window discards the typed name and address by rebuilding the
					// initial layout.
					cleanAndCallNextDialog(
							INITIAL_DIALOG, "");
				}
			});		
			initComponents("");
		}

		/**
		 * Initialize the components for each of the link dialogs.
		 */
		private void initComponents(final String name) {
			// Builds the whole dialog for the current state; name prefills the name field. Each
			// call creates new field, button and hint-dialog objects, so references obtained
			// before a rebuild no longer point at what is shown.
			setResizable(false);
			GridBagConstraints gridBagConstraints;
			// initialize components
			componentsPanel = new JPanel();
			nameLabel = new JLabel();
			nameField = new JTextField();
			addressLabel = new JLabel();
			addressField = new JTextField();
			buttonPanel = new JPanel();
			startOverButton = new JButton();
			okButton = new JButton();
			cancelButton = new JButton();
			absoluteLabel = new JLabel(MessageUtils.lookupMessage("publishView.absoluteLinkDialog.absoluteLabel.desc"));
			relativeLabel = new JLabel(MessageUtils.lookupMessage("publishView.relativeLinkDialog.relativeLabel.desc"));
			launchFileBrowser = new JButton();
			launchFileBrowser.setIcon(GuiUtils.createImageIcon("linkComputer.png"));
			fileBrowserLabel = new JLabel(
					MessageUtils.lookupMessage("publishView.linkDialog.fileBrowserButton.text"));
			launchWebBrowser = new JButton();
			launchWebBrowser.setIcon(GuiUtils.createImageIcon("linkWeb.png"));
			webBrowserLabel = new JLabel(MessageUtils.lookupMessage("publishView.linkDialog.webBrowserButton.text"));

			// A new hint dialog per rebuild, owned by the main frame rather than by this dialog.
			hintButton = new JideButton();
			hintDialog = new EscapeDialog(mApp.getMainFrame());
			hintOkButton = new JButton();
			dialogPosition = new Point();
			hintPanel = new JPanel();
			hintLabel = new JLabel();
			// Font attributes carrying only underline-on; used for the blue, clickable switch
			// labels so they look like links.
			final Map<TextAttribute, Integer> underline = new Hashtable<TextAttribute, Integer>();
			underline.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
			final Font underlineFont = new Font(underline);

			// Add link dialog
			getContentPane().setLayout(new GridLayout());
			// Grid columns: 0 holds the captions, 1 to 3 hold the fields, buttons and their
			// labels.
			componentsPanel.setLayout(new GridBagLayout());
			nameLabel.setText(MessageUtils.lookupMessage("publishView.linkDialog.nameLabel.text"));

			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.anchor = GridBagConstraints.EAST;
			gridBagConstraints.insets = new Insets(14, 10, 7, 0);
			componentsPanel.add(nameLabel, gridBagConstraints);

			// Row 0 is the name, row 1 the address, rows 3 and 4 the state-specific controls, row
			// 5 the button bar.
			nameField.setText(name);
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridwidth = 3;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.insets = new Insets(14, 10, 7, 14);
			componentsPanel.add(nameField, gridBagConstraints);
			// Enter in the name field goes to actionPerformed, exactly like OK.
			this.nameField.addActionListener(this);

			addressLabel.setText(MessageUtils.lookupMessage("publishView.linkDialog.addressLabel.text"));
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridy = 1;
			gridBagConstraints.anchor = GridBagConstraints.EAST;
			gridBagConstraints.insets = new Insets(0, 10, 11, 0);
			componentsPanel.add(addressLabel, gridBagConstraints);

			// The address always starts empty; the absolute, relative and Start Over paths fill it
			// in afterward.
			addressField.setText(null);
			final int height = 22;
			// Makes the address field as wide as the file-browser button plus its label plus 7
			// pixels, so it matches the row below.
			final int maxWidthPath = (int) (launchFileBrowser.getPreferredSize().getWidth() + fileBrowserLabel
					.getPreferredSize().getWidth() + 7);
			addressField.setPreferredSize(new Dimension(maxWidthPath, height));
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridy = 1;
			gridBagConstraints.gridwidth = 3;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.insets = new Insets(0, 10, 11, 14);
			componentsPanel.add(addressField, gridBagConstraints);
			this.addressField.addActionListener(this);

			// Fixed 18 by 18 so the info icon sits inline with the captions.
			hintButton.setPreferredSize(new Dimension(18, 18));
			hintButton.setIcon(mApp.getResourceManager().createImageIcon(
					"info16.png"));
			hintButton.setToolTipText(MessageUtils
					.lookupMessage("publishView.linkDialog.hintButton.desc"));
			hintButton.setName(MessageUtils
					.lookupMessage("publishView.linkDialog.hintButton.name"));

			hintLabel.setText(MessageUtils
					.lookupMessage("publishView.linkDialog.relativeAbsoluteMessage.text"));
			hintDialog.setIconImage(null);
			// Hint dialog size is the label's preferred size plus padding: 45 wider and 85 taller,
			// or 115 taller on Mac.
			final int lengthDialog = (int) (hintLabel.getPreferredSize()
					.getWidth() + 45);
			int highDialog = (int) (hintLabel.getPreferredSize().getHeight() + 85);
			if (PlatformManagement.isMac()) {
				highDialog = (int) (hintLabel.getPreferredSize().getHeight() + 115);
			}
			hintDialog.setPreferredSize(new Dimension(lengthDialog, highDialog));
			hintDialog.setTitle("Relative and Absolute Hyperlinks");
			hintDialog.setResizable(false);
			// The position is taken from this dialog's location at build time, offset 20 right and
			// 30 up.
			dialogPosition.setLocation(getLocation().getX() + 20, getLocation().getY() - 30);
			hintDialog.setLocation(dialogPosition);
			hintOkButton.setText(MessageUtils
					.lookupMessage("publishView.linkDialog.okButton.text"));
			hintOkButton.setName(MessageUtils
					.lookupMessage("publishView.linkDialog.okButton.name"));
			// Closing the hint reverses what the hint click did: this dialog is re-enabled and
			// modal again, the hint stops being modal, and focus returns to OK.
			hintOkButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent e) {
					setEnabled(true);
					hintDialog.dispose();
					hintDialog.setModal(false);
					setModal(true);
					okButton.requestFocus();
				}
			});
			hintPanel.add(hintLabel);
			hintPanel.add(hintOkButton);
			// pack runs before the panel is added, so the hint dialog keeps the preferred size set
			// above.
			this.hintDialog.pack();
			this.hintDialog.getContentPane().add(hintPanel);

			// Horizontal bar: glue first pushes everything right, then Start Over (if any), a
			// 21-pixel gap and the OK and Cancel buttons.
			buttonPanel.setLayout(new BoxLayout(buttonPanel,
					BoxLayout.X_AXIS));
			buttonPanel.setBorder(new EmptyBorder(0, 10, 0, 10));
			final Dimension smallSpacer = new Dimension(7, 7);
			final Dimension biggestSpacer = new Dimension(21, 21);
			buttonPanel.setPreferredSize(new Dimension(400, 25));

			buttonPanel.add(Box.createHorizontalGlue());
			startOverButton.setText(MessageUtils
					.lookupMessage("publishView.linkDialog.returnButton.text"));
			startOverButton.setName(MessageUtils
					.lookupMessage("publishView.linkDialog.returnButton.name"));
			// Start Over keeps the name and flags returnedPanel so the rebuilt initial layout
			// prefills the address with the chosen file.
			startOverButton.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					returnedPanel = RETURN_INITIAL_DIALOG;
					cleanAndCallNextDialog(INITIAL_DIALOG, nameField.getText());
				}
			});

			okButton.setText(MessageUtils
					.lookupMessage("publishView.linkDialog.okButton.text"));
			okButton.setName(MessageUtils
					.lookupMessage("publishView.linkDialog.okButton.name"));
			// OK, Cancel and Enter in both fields are all handled by this dialog's
			// actionPerformed, which tells them apart by event source.
			this.okButton.addActionListener(this);

			cancelButton.setText(MessageUtils
					.lookupMessage("publishView.linkDialog.cancelButton.text"));
			cancelButton.setName(MessageUtils
					.lookupMessage("publishView.linkDialog.cancelButton.name"));
			this.cancelButton.addActionListener(this);

			// Initial layout: a file-browser button and a web-browser button, each with a caption.
			if (currentDialog == INITIAL_DIALOG) {
				// Configure file browser label and tooltip
				launchFileBrowser.setToolTipText(MessageUtils
						.lookupMessage("publishView.linkDialog.fileBrowserButton.desc"));
				launchFileBrowser.setName(MessageUtils
						.lookupMessage("publishView.linkDialog.fileBrowserButton.name"));
				launchFileBrowser.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(final ActionEvent e) {
						// The file browser needs a link name first; with an empty name an error is
						// shown and the dialog reappears.
						if (!nameField.getText().equals("")) {
							// Hidden while the chooser is open and shown again at the end of the
							// handler whatever the outcome.
							setVisible(false);
							// 0: the user approved a file
							if (chooser
									.showDialog(mApp.getMainFrame()) == 0) {
								// For a saved document the next layout depends on where the file
								// lies; an unsaved document has no folder to be relative to, so it
								// always goes to the absolute layout.
								if (mDoc.isSavedFile()) {
									// A plain substring test: if the chosen file's parent path
									// contains the document's folder path, the user may get a
									// relative link.
									if (chooser
											.getSelectedFile()
											.getParent()
											.contains(
													getHostDocumentFolder(mDoc.getFilePath())
															.toString())) {
										// Reuses the layout picked last time, absolute (1, the
										// default) or relative (2).
										if (mUserPropertyManager.getInteger("publishView.linkDialog.lastFolder", 1) == 1) {
											cleanAndCallNextDialog(
													ABSOLUTE_DIALOG, nameField.getText());
										} else {
											cleanAndCallNextDialog(RELATIVE_DIALOG, nameField.getText());
										}
									} else {
										// A file outside the document's folder keeps the initial
										// layout with its full path in the address field.
										addressField.setText(chooser.getSelectedFile().toString());
									}
								} else {
									cleanAndCallNextDialog(ABSOLUTE_DIALOG, nameField.getText());
								}
							}
						} else {
							createMessageDialogs(MessageUtils.lookupMessage("publishView.linkDialog.invalidText"), MessageUtils
									.lookupMessage("publishView.linkDialog.errorMessageTitle.text"), JOptionPane.ERROR_MESSAGE);
						}
						setVisible(true);
					}
				});
				gridBagConstraints = new GridBagConstraints();
				gridBagConstraints.gridx = 1;
				gridBagConstraints.gridy = 3;
				gridBagConstraints.insets = new Insets(0, 10, 7, 5);
				this.componentsPanel.add(launchFileBrowser, gridBagConstraints);

				gridBagConstraints = new GridBagConstraints();
				gridBagConstraints.gridx = 2;
				gridBagConstraints.gridy = 3;
				gridBagConstraints.anchor = GridBagConstraints.WEST;
				gridBagConstraints.insets = new Insets(0, 5, 7, 5);
				gridBagConstraints.gridwidth = 2;
				gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
				this.componentsPanel.add(fileBrowserLabel, gridBagConstraints);

				// launchWebBrowser
				launchWebBrowser.setToolTipText(MessageUtils
						.lookupMessage("publishView.linkDialog.webBrowserButton.desc"));
				launchWebBrowser.setName(MessageUtils
						.lookupMessage("publishView.linkDialog.webBrowserButton.name"));
				launchWebBrowser.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(final ActionEvent e) {
						// Opens a fixed web address looked up from the message bundle, so the user
						// can find a page and paste its address.
						GuiUtils.launchDefaultBrowser(MessageUtils.lookupMessage("about.link.url"));
					}
				});
				gridBagConstraints = new GridBagConstraints();
				gridBagConstraints.gridx = 1;
				gridBagConstraints.gridy = 4;
				gridBagConstraints.insets = new Insets(0, 10, 11, 5);
				this.componentsPanel.add(launchWebBrowser, gridBagConstraints);

				// webBrowserLabel
				gridBagConstraints = new GridBagConstraints();
				gridBagConstraints.gridx = 2;
				gridBagConstraints.gridy = 4;
				gridBagConstraints.insets = new Insets(0, 5, 11, 5);
				gridBagConstraints.anchor = GridBagConstraints.WEST;
				gridBagConstraints.gridwidth = 2;
				gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
				this.componentsPanel.add(webBrowserLabel, gridBagConstraints);
			} else if (currentDialog == ABSOLUTE_DIALOG) {
				// Indicates that is the Absolute dialog
				// Add absolute label and tooltip.
				addressField.setText(chooser.getSelectedFile().toString());
				// Both fields are locked in the absolute layout; Start Over is the way back to
				// editing them.
				addressField.setEnabled(false);
				nameField.setEnabled(false);

				gridBagConstraints = new GridBagConstraints();
				gridBagConstraints.gridx = 1;
				gridBagConstraints.gridy = 3;
				gridBagConstraints.insets = new Insets(6, 10, 5, 5);
				componentsPanel.add(absoluteLabel, gridBagConstraints);

				gridBagConstraints = new GridBagConstraints();
				gridBagConstraints.gridx = 2;
				gridBagConstraints.gridy = 3;
				gridBagConstraints.anchor = GridBagConstraints.WEST;
				// Pads the hint button by the width difference so it lines up in both layouts.
				// With absoluteLabel 80 px and relativeLabel 95 px, the left inset is 15 here and
				// 0 in the relative layout.
				if (absoluteLabel.getPreferredSize().getWidth() < relativeLabel
						.getPreferredSize().getWidth()) {
					gridBagConstraints.insets =
							new Insets(
							6,
							(int) (relativeLabel.getPreferredSize().getWidth() - absoluteLabel
									.getPreferredSize().getWidth()), 5, 5);
				} else {
					gridBagConstraints.insets = new Insets(6, 0, 5, 5);
				}
				componentsPanel.add(hintButton, gridBagConstraints);

				changeToRelativeLabel =
						new JLabel(MessageUtils
								.lookupMessage("publishView.absoluteLinkDialog.changeToRelativeLabel.text"));
				changeToRelativeLabel.setForeground(Color.BLUE);
				changeToRelativeLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));
				changeToRelativeLabel.setFont(underlineFont);
				changeToRelativeLabel.addMouseListener(new MouseAdapter() {
					/**
					 * Click event called by mouse.
					 */
					@Override
					public void mouseClicked(final MouseEvent e) {
						// Relative links need the document's folder, so an unsaved document gets a
						// warning instead of the switch.
						if (mDoc.isSavedFile()) {
							cleanAndCallNextDialog(RELATIVE_DIALOG, nameField.getText());
						} else {
							createMessageDialogs(MessageUtils
									.lookupMessage("publishView.linkDialog.relativeAbsoluteDocNotSavedMessage.text"),
									MessageUtils.lookupMessage("publishView.linkDialog.notSavedMessageTitle.text"),
									JOptionPane.WARNING_MESSAGE);
						}
					}
				});
				gridBagConstraints = new GridBagConstraints();
				gridBagConstraints.gridx = 1;
				gridBagConstraints.gridy = 4;
				gridBagConstraints.anchor = GridBagConstraints.WEST;
				gridBagConstraints.insets = new Insets(10, 10, 25, 5);
				componentsPanel.add(changeToRelativeLabel, gridBagConstraints);

				// Start Over goes in before the OK and Cancel buttons added at the end, so it
				// appears leftmost.
				buttonPanel.add(startOverButton);

				// Remembers the absolute choice for the next file the user browses to inside the
				// document folder.
				mUserPropertyManager.setInteger("publishView.linkDialog.lastFolder", 1);

				// Focus is requested after the current event finishes, once the rebuilt dialog can
				// take it.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						okButton.requestFocusInWindow();
					}
				});

			} else if (currentDialog == RELATIVE_DIALOG) {
				// Indicates that is the relative dialog
				// Add relative label and tooltip.
				parentDir = getHostDocumentFolder(mDoc.getFilePath());
				final File selectedFile = chooser.getSelectedFile();
				final URI fileURI = selectedFile.toURI();
				final URI parentDirURI = parentDir.toURI();
				// relativize strips the folder prefix: folder /docs/ and file /docs/sub/a.txt give
				// "sub/a.txt". If the file's URI does not start with the folder's, relativize
				// returns the file URI unchanged and the full path is shown.
				relativeFile = parentDirURI.relativize(fileURI).getPath();
				// URIs always use forward slashes, so on non-Mac systems they are turned into
				// backslashes: "sub/a.txt" becomes "sub\a.txt".
				if(!PlatformManagement.isMac()){
					relativeFile = relativeFile.replace("/", "\\");
				}
				// This text is what actionPerformed later resolves, and what addHyperlink stores
				// as the relative marker.
				addressField.setText(relativeFile);
				addressField.setEnabled(false);
				nameField.setEnabled(false);

				gridBagConstraints = new GridBagConstraints();
				gridBagConstraints.gridx = 1;
				gridBagConstraints.gridy = 3;
				gridBagConstraints.insets = new Insets(6, 10, 5, 5);
				componentsPanel.add(relativeLabel, gridBagConstraints);

				gridBagConstraints = new GridBagConstraints();
				gridBagConstraints.gridx = 2;
				gridBagConstraints.gridy = 3;
				gridBagConstraints.anchor = GridBagConstraints.WEST;
				// Mirror of the absolute layout's alignment: here the relative caption is the one
				// padded when it is the narrower label.
				if (absoluteLabel.getPreferredSize().getWidth() > relativeLabel
						.getPreferredSize().getWidth()) {
					gridBagConstraints.insets =
							new Insets(
							6,
							(int) (absoluteLabel.getPreferredSize().getWidth() - relativeLabel
									.getPreferredSize().getWidth()), 5, 5);
				} else {
					gridBagConstraints.insets = new Insets(6, 0, 5, 5);
				}
				componentsPanel.add(hintButton, gridBagConstraints);

				changeToAbsoluteLabel =
						new JLabel(MessageUtils
								.lookupMessage("publishView.relativeLinkDialog.changeToAbsoluteLabel.text"));
				changeToAbsoluteLabel.setForeground(Color.BLUE);
				changeToAbsoluteLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));
				changeToAbsoluteLabel.setFont(underlineFont);
				changeToAbsoluteLabel.addMouseListener(new MouseAdapter() {
					/**
					 * Click event called by mouse.
					 */
					@Override
					public void mouseClicked(final MouseEvent e) {
						// Switching to absolute is always allowed; the selected file's full path
						// is shown.
						cleanAndCallNextDialog(ABSOLUTE_DIALOG, nameField.getText());
					}
				});

				gridBagConstraints = new GridBagConstraints();
				gridBagConstraints.gridx = 1;
				gridBagConstraints.gridy = 4;
				gridBagConstraints.anchor = GridBagConstraints.WEST;
				gridBagConstraints.insets = new Insets(10, 10, 25, 5);
				componentsPanel.add(changeToAbsoluteLabel, gridBagConstraints);

				buttonPanel.add(startOverButton);
				// Remembers the relative choice for the next file the user browses to inside the
				// document folder.
				mUserPropertyManager.setInteger("publishView.linkDialog.lastFolder", 2);

				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						okButton.requestFocusInWindow();
					}
				});
			}

			// Row 5 spans columns 1 to 3 and holds the button bar built above.
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 5;
			gridBagConstraints.insets = new Insets(0, 10, 14, 3);
			gridBagConstraints.anchor = GridBagConstraints.EAST;
			gridBagConstraints.gridwidth = 3;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			this.componentsPanel.add(buttonPanel, gridBagConstraints);

			// The content pane uses a GridLayout, so the single components panel fills it.
			getContentPane().add(componentsPanel);
			// Returning from the absolute or relative dialog:
			// preselect the chosen file path.
			if (returnedPanel == RETURN_INITIAL_DIALOG) {
				// Start Over prefills the chosen file's full path and selects all of it, so typing
				// replaces it at once.
				addressField.setText(chooser.getSelectedFile().toString());
				addressField.setSelectionStart(0);
				addressField.setSelectionEnd(addressField.getText().length());
				// Cleared right away so later rebuilds, such as after OK or Cancel, do not prefill
				// again.
				returnedPanel = ABSOLUTE_RELATIVE_DIALOG;
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						addressField.requestFocusInWindow();
					}
				});
			}
			// Display the tooltip dialog with more details about
			// Relative and Absolute hyperlinks, if the user clicks over hintButton.
			hintButton.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(final MouseEvent e) {
					// The hint dialog is shown modal and this dialog is disabled and made
					// non-modal, so the hint can take input while this dialog waits.
					hintDialog.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
					setEnabled(false);
					hintDialog.setModal(true);
					setModal(false);
					hintDialog.setVisible(true);
				}
			});

			hintDialog.addWindowListener(new WindowAdapter() {
				/**
				 * Restores the parent dialog when the tooltip
				 * dialog loses focus after being hidden.
				 */
				@Override
				public void windowDeactivated(final WindowEvent we) {
					// change state of parent Dialog if hintDialog is closed
					// for mouse outside of the dialog
					if (!hintDialog.isVisible()) {
						// Covers a hint dialog closed by Escape or the window frame: once it is
						// hidden and deactivated, the same restore as its OK button runs.
						setEnabled(true);
						hintDialog.dispose();
						hintDialog.setModal(false);
						setModal(true);
						okButton.requestFocus();
					}
				}
			});

			// Button order follows the platform: Cancel then OK on Mac, OK then Cancel elsewhere,
			// each pair 7 pixels apart.
			buttonPanel.add(Box.createRigidArea(biggestSpacer));
			if (PlatformManagement.isMac()) {
				buttonPanel.add(cancelButton);
				buttonPanel.add(Box.createRigidArea(smallSpacer));
			}
			buttonPanel.add(okButton);
			if (!PlatformManagement.isMac()) {
				buttonPanel.add(Box.createRigidArea(smallSpacer));
				buttonPanel.add(cancelButton);
			}

			// pack sizes the dialog to the new layout, which differs between the three states.
			pack();
		}

		/**
		 * Rebuilds the dialog components for the given dialog state.
		 * @param dialog
		 *            the dialog state to show.
		 * @param nameText
		 *            the name field text.
		 */
		public void cleanAndCallNextDialog(final int dialog,
				final String nameText) {
			// The state must be set before initComponents, which branches on it.
			currentDialog = dialog;
			// Emptying and detaching the old panel keeps the freshly built panel as the only
			// content.
			componentsPanel.removeAll();
			remove(componentsPanel);
			initComponents(nameText);
		}
		/**
		 * Shows a message dialog.
		 * @param message
		 *            the message to display
		 * @param title
		 *            the title of the dialog.
		 * @param messageType
		 *            the type of the message.
		 */
		public void createMessageDialogs(final String message, final String title,
				final int messageType) {

			// Blocks until dismissed and is centred on this dialog.
			JOptionPane.showMessageDialog(this, message, title, messageType);
		}
		/**
		 * Creates a confirmation dialog with accept/cancel
		 * options.
		 * @param message
		 *            the message to display
		 * @param title
		 *            the title of the dialog.
		 * @param messageType
		 *            the type of the message.
		 * @return the user option.
		 */
		public boolean createMessageDialogsWithButtons(final String message, final String title,
				final int messageType) {

			// Custom labels replace the OK and Cancel texts.
			Object[] options =
				{MessageUtils
							.lookupMessage("publishView.linkDialog.acceptFileDoesntExistsButton.text"),
							MessageUtils
									.lookupMessage("publishView.linkDialog.cancelFileDoesntExistsButton.text")};

			// Option 0 is the accept label and is the default button.
			int dialogChoice =
					JOptionPane.showOptionDialog(this, message, title, JOptionPane.OK_CANCEL_OPTION, messageType, null, options, options[0]);

			// YES_OPTION is 0, the index of the accept label; Cancel (1) and closing the window
			// (-1) both give false.
			if (dialogChoice == JOptionPane.YES_OPTION) {
				return true;
			} else {
				return false;
			}
		}

		/**
		 * Opens the dialog to add a link. It blocks because the dialog is modal, and afterward
		 * getChoise reports whether a link was written.
		 */
		public void showAddLinkDialog() {
			setChoise(CANCELLED);
			isEdit = false;
			setTitle(MessageUtils.lookupMessage("publishView.linkDialog.title"));
			// Centres the dialog on the text pane.
			setLocationRelativeTo(publishViewTextPane);
			nameField.setEditable(true);
			// The name was already set by the caller; only the address is cleared.
			addressField.setText(null);
			
			// Focus goes to the name field once the dialog is showing, since the user types the
			// name first.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					nameField.requestFocusInWindow();
				}
			});
			setVisible(true);
		}

		/**
		 * Opens the dialog for an existing link; elements are the character elements making up one
		 * link, in document order, and at least one is required.
		 */
		public void showEditLinkDialog(final Vector<Element> elements) {
			URL url;
			setChoise(CANCELLED);
			isEdit = true;
			String toolTip;
			AttributeSet controlAttributeSet;
			String relativeOrAbsoluteAddressField;
			// Only the first element's attributes are read; editHyperlink later writes the same
			// attributes to every element.
			final Element firstHyperlinkElement = elements.firstElement();
			AttributeSet hyperlinkSet = firstHyperlinkElement.getAttributes();			
			// For absolute links the stored absolute path is what the address field shows.
			toolTip = (String)hyperlinkSet.getAttribute(
					"absoluteToolTip");
			controlAttributeSet = hyperlinkSet;

			relativeOrAbsoluteAddressField = (String)controlAttributeSet.getAttribute(
					"relativeOrAbsolutePath");
			try {
				// The link text runs from the first element's start to the last element's end,
				// e.g. elements 10–14 and 14–20 give name text 10 to 20.
				int start = elements.firstElement().getStartOffset();
				int end = elements.lastElement().getEndOffset();
				int chunkLength = end - start;
				String name = firstHyperlinkElement.getDocument().getText(start, chunkLength);
				// Selecting the link span lets actionPerformed compare the name with the selection
				// to choose between editing this link and replacing it with a new one.
				publishViewTextPane.setSelectionStart(start);
				publishViewTextPane.setSelectionEnd(end);
				nameField.setText(name);
			
				// Checks if the edit link dialog is shown for external links.
				if(relativeOrAbsoluteAddressField == null) {
					// No path marker means the link carries only an HREF, so the URL itself is
					// shown; the HREF is looked up under the HTML attribute key and, failing that,
					// under its string form.
					Object foundAttribute = hyperlinkSet.getAttribute(HTML.Attribute.HREF);
					if (foundAttribute != null) {
						url = (URL) hyperlinkSet.getAttribute(HTML.Attribute.HREF);
					} else {
						url = (URL) hyperlinkSet.getAttribute("javax.swing.text.html.HTML$Attribute.href");
					 }
					// Replaces the absolute tooltip with the URL text for these links.
					toolTip = url.toString();
				} else if (!relativeOrAbsoluteAddressField.equals("absolute")) {
					// Relative paths are shown with the running platform's separator, e.g.
					// "sub\a.txt" on Mac becomes "sub/a.txt".
					if(PlatformManagement.isMac()) {
						toolTip = relativeOrAbsoluteAddressField.replace("\\","/");
					} else {
						toolTip = relativeOrAbsoluteAddressField.replace("/","\\");
					}
				}
				addressField.setText(toolTip);
				setTitle(MessageUtils.lookupMessage("publishView.linkDialog.title"));
				setLocationRelativeTo(publishViewTextPane);
				
				// Blocks until the dialog closes, since it is modal.
				setVisible(true);
			} catch (Exception e) {
			}
		}

		/**
		 * Initialize the file browser used to pick the linked file.
		 */
		public void initFileBrowser() {
			
			// Starts in the application's open/save folder and is owned by the main frame.
			this.chooser =
					new TIFileChooser(Application.getINSTANCE().getParentApp().getOpenSaveDirLocation(), TIFileChooser.OPEN_DIALOG, PlatformManagement.isMac(), Application.getINSTANCE().getMainFrame());
			// files only
			this.chooser.setFileSelectionMode(0);
			// Only one file can be linked at a time.
			this.chooser.setMultiSelectionEnabled(false);
			this.chooser.setDialogTitle(MessageUtils.lookupMessage("publishView.linkAction.fileBrowser.title"));
			this.chooser.setApproveButtonText(MessageUtils.lookupMessage("publishView.linkAction.fileBrowser.approveText"));
 			this.chooser.setApproveButtonToolTip(MessageUtils.lookupMessage("publishView.linkAction.fileBrowser.approveTooltip"));
		}

		/**
		 * Return the address field.
		 * @return the address field.
		 */
		public JTextField getaddressField() {
			return addressField;
		}

		/**
		 * Set the address field value.
		 * @param addressField
		 *            the address field to set
		 */
		public void setaddressField(final JTextField addressField) {
			this.addressField = addressField;
		}

		/**
		 * Return the name field.
		 * @return the name field.
		 */
		public JTextField getNameField() {
			return nameField;
		}

		/**
		 * Set the name field value.
		 * @param nameField
		 *            the name field to set
		 */
		public void setNameField(final JTextField nameField) {
			this.nameField = nameField;
		}

		/**
		 * Get the option selected by user, add link or 
		 * cancel.
		 * @return the user option.
		 */
		public int getChoise() {
			return choise;
		}

		/**
		 * Set the user choice.
		 * @param choise
		 *            the user selection.
		 */
		public void setChoise(final int choise) {
			this.choise = choise;
		}

		/**
		 * Returns the folder that contains the current opened document.
		 * @param filePath
		 *            the current document path.
		 * @return the host document folder.
		 */
		public File getHostDocumentFolder(final String filePath) {
			// A null path gives null; "/a/b/doc" gives the folder "/a/b".
			File tmp = null;
			if (filePath != null) {
				tmp = new File(filePath);
				tmp = new File(tmp.getParent());
			}
			return tmp;
		}

		/**
		 * Returns the current opened document.
		 * @return the host document.
		 */
		public com.ti.et.phoenix.document.model.Document getCurrentDoc() {
			return mDoc;
		}

		/**
		 * Handles OK, Enter in either field and Cancel. OK validates the fields, resolves the
		 * address to a URL and, on success, writes the link, disposes the dialog and rebuilds it
		 * in the initial layout.
		 */
		@Override
		public void actionPerformed(final ActionEvent e) {
			try {
				if (e.getSource().equals(okButton) || e.getSource().equals(addressField)
						|| e.getSource().equals(nameField)) {
					// The name check runs before the address check, so with both empty only the
					// name error is shown.
					if ((nameField.getText()).equals("")) {
						createMessageDialogs(MessageUtils.lookupMessage("publishView.linkDialog.invalidText"), MessageUtils
								.lookupMessage("publishView.linkDialog.errorMessageTitle.text"), JOptionPane.ERROR_MESSAGE);
						// In the absolute and relative layouts the name field is disabled, so
						// focus goes to OK instead.
						if (currentDialog != INITIAL_DIALOG) {
							okButton.requestFocus();
						} else {
							nameField.requestFocus();
						}
					} else {
						if (addressField.getText().equals("")) {
							createMessageDialogs(MessageUtils.lookupMessage("publishView.linkDialog.emptyURL"), MessageUtils
									.lookupMessage("publishView.linkDialog.errorMessageTitle.text"), JOptionPane.ERROR_MESSAGE);
							addressField.requestFocus();
						} else {
							// url stays null on every path that shows an error or is cancelled,
							// and a null url leaves the dialog open with nothing written.
							URL url = null;
							String urlPath = addressField.getText();
							String absoluteToolTip = "";
							String formatAddress = "";
							// Default mapped path, kept when no network mapping is found.
							String mappedFile = "noMappedPath";
							boolean mappedFileFound = false;
							// The panel is told whether the link is relative (true) or not; every
							// path through here sets it to false first.
							PublishViewPanel myPublishViewPanel = mApp.focusManager().getCurrentDocController().getPublishViewPanel();
							myPublishViewPanel.setUpgradeVersion(false);
							// To avoid the use of baskslash where paths take slashes (Mac, Linux)
							if (File.separatorChar == '/') {
								// Backslashes become slashes on systems that use '/', and the
								// fixed text is shown back in the address field.
								if (urlPath.contains("\\")) {
									urlPath = urlPath.replace("\\", "/");
									addressField.setText(urlPath);
								}
							}
							// On Windows-style systems slashes become backslashes, e.g.
							// "C:/a/b.txt" becomes "C:\a\b.txt".
							if (File.separatorChar == '\\') {
								if (urlPath.contains("/")) {
									urlPath = urlPath.replace("/", "\\");
									addressField.setText(urlPath);
								}
							}
							// Special web cases
							if (urlPath.startsWith("http")) {
								// Anything starting with "http", including "https", is taken as a
								// web URL as typed.
								url = new URL(urlPath);
							// If the user only types www and not the http.
							} else if (urlPath.startsWith("www.")) {
								urlPath = "http://" + urlPath;
								url = new URL(urlPath);
							} else {
								String locatedFile = null;
								int tmpLength = 0;
								boolean isXxxInitialChars = PublishViewUtilities.
												isCharSequenceInString(urlPath, "^(\\w\\w\\w:((//)|(\\\\)))");
								// True for a leading // or \\, the form of a network share path.
								boolean isNetworkInitialChars = PublishViewUtilities.
												isCharSequenceInString(urlPath, "^((//)|(\\\\))");
								// Detects absolute hyperlinks
								if (isAbsolutePath(urlPath)) {
									// Absolute links are not relative, so the panel flag stays
									// false.
									myPublishViewPanel.setUpgradeVersion(false);
									// The address as typed (after the separator fix) becomes the
									// tooltip stored with the link.
									absoluteToolTip = urlPath;
									// if it is a Mac OS
									if (PlatformManagement.isMac()) {
										// Mac branch: addresses without the "file:" prefix are
										// turned into file URIs here, while "file:" addresses are
										// kept as they are.
										if (!urlPath.startsWith("file:")) {
											// Plain paths go through formatURL; prefixed paths are
											// first stripped and rebuilt under /Volumes.
											if (!(isXxxInitialChars || isNetworkInitialChars)) {
												formatAddress = formatURL(urlPath);
											} else {
												if (isXxxInitialChars) {
													// Six characters: the three-character scheme plus
													// "://".
													tmpLength = new String("xxx://").length();
												} else if (isNetworkInitialChars) {
													// Two characters for the leading "//"; the original
													// share path is also kept as the mapped path.
													tmpLength = new String("//").length();
													mappedFile = urlPath;
												}
												// E.g. "//host/share/a.txt" with length 2 becomes
												// "/Volumes/share/a.txt".
												locatedFile = getAddressWithoutInitialChars(urlPath,
														tmpLength);
												formatAddress = new File(locatedFile).toURI().toString();
											}
										} else {
											if (urlPath.startsWith("file://")) {
												urlPath = urlPath.replaceFirst("//", "/");
											}
											formatAddress = urlPath;
										}
										// obtain the mapped path
										String tmp = formatAddress;
										// The "file:" prefix is removed so the rest can be read as
										// a filesystem path.
										if (tmp.startsWith("file:")) {
											String tmp2 = "file:";
											tmp = tmp.substring(tmp2.length());
										}
										File file = new File(tmp);
										// The parent folder is compared with mounted volume paths
										// below.
										String parent = file.getParent().toString();
										
										Runtime rt = Runtime.getRuntime();
										String[] volumeLine = null;
										try {
										    // Reads the mounted filesystems; column 0 is the
										    // source and the last column is the mount point.
										    Process proc = rt.exec("df -h");
										    InputStream stdoutStream = proc.getInputStream();
										    InputStreamReader isr = new InputStreamReader(stdoutStream);
										    BufferedReader br = new BufferedReader(isr);
										    String line = null;
										    while (null != (line = br.readLine())) {
										        volumeLine = line.split("\\s+");
										    	// Only network mounts qualify: mount point under
										    	// /Volumes and a source containing "@".
										    	if (volumeLine[volumeLine.length - 1].startsWith("/Volumes") 
										    			&& volumeLine[0].contains("@")) {
										    		
										    		String volume = volumeLine[volumeLine.length - 1];
										    		String mappedParent = "";
										    		// Takes the parent's prefix of the volume's length;
										    		// the startsWith test below then only holds when the
										    		// parent begins with that mount point.
										    		if (volume.length() <= parent.length()) {
										    				mappedParent = parent.substring(0, volume.length());
										    		}
										    		// The break keeps volumeLine pointing at the
										    		// matching line, which the mapping below reads.
										    		if (volumeLine.length > 2 && mappedParent.startsWith(volume)) {
										    			mappedFileFound = true;
										    			break;
										    		}
										    	}
										    }
										} catch(IOException e1) {
										    e1.printStackTrace();
										}
										if (mappedFileFound) {
											String tmpString = "";
											// The host comes from the source column, between "@"
											// and the first "/". E.g. source "u@host/share" and
											// path "/Volumes/share/a.txt" give
											// "/host/share/a.txt", and a single backslash is added
											// in front.
											String map = tmp.replaceFirst("Volumes", volumeLine[0].split("@")[1].split("/")[0]);
											mappedFile = "\\" + map;
										}

										
										// 	For Windows
									} else {
										// Non-Mac branch: the drive letter is looked up among
										// mapped network drives.
										locatedFile = urlPath;
										
										Runtime rt = Runtime.getRuntime();
										try {
											// Lists mapped drives; column 1 is the local drive and
											// column 2 the remote share.
											Process proc = rt.exec("net use");
										    InputStream stdoutStream = proc.getInputStream();
										    InputStreamReader isr = new InputStreamReader(stdoutStream);
										    BufferedReader br = new BufferedReader(isr);
										    String line = null;
										    String disc = null;
										    String[] lines = null;
										    while (null != (line = br.readLine())) {
										        lines = line.split("\\s+");
										        // Compares the drive, e.g. "Z:", with the first two
										        // characters of the path. The loop does not stop, so
										        // the last matching line wins.
										        if (lines.length > 2 && lines[1].equals(locatedFile.substring(0,2))) {
											        // E.g. "Z:\docs\a.txt" with Z: mapped to
											        // "\\host\share" becomes "\\host\share\docs\a.txt".
											        locatedFile = locatedFile.replace(lines[1], lines[2]);
											        mappedFileFound = true;
										        }
										    }
										} catch(IOException e1) {
										    e1.printStackTrace();
										}
										// add the mapped path
										if (mappedFileFound) {
											String tmpString = "";
											// Turns the share path into slash-separated parts.
											// "\\host\share\docs\a.txt" gives ["", "host",
											// "share", "docs", "a.txt"].
											String[] mapped = locatedFile.replace("\\\\", "/").replace("\\", "/").split("/");
											// Skipping the empty part and the host from index 2
											// leaves "/share/docs/a.txt".
											for (int i = 2; i < mapped.length; i++) {
												tmpString += "/" + mapped[i];
											}
											// Result for the example: "/Volumes/share/docs/a.txt".
											mappedFile = "/Volumes" + tmpString;
										}
										if (!urlPath.startsWith("file:")) {
											// With a three-character scheme prefix, the first four
											// characters are dropped and slashes turned into
											// backslashes before formatting.
											if (isXxxInitialChars) {
												tmpLength = new String("xxx:").length();
												urlPath = urlPath.substring(tmpLength).replace(
														"/", "\\");
												formatAddress = formatURL(urlPath);
											} else {
												formatAddress = formatURL(urlPath);
											}
										} else {
											// "file:\\x" becomes "file:\x"; every double backslash
											// in the address is collapsed.
											if (urlPath.startsWith("file:\\\\")) {
												urlPath = urlPath.replace("\\\\", "\\");
											}
											formatAddress = urlPath;
										}
									}
									// Relativizing the file against its own parent leaves the file
									// name, e.g. "C:\a\b.txt" gives "b.txt". That name goes to
									// correctSyntax ahead of the isCorrectFileNameSyntax check
									// below.
									File absoluteProvisionalFile = new File(urlPath);
									String parentProvisionalPath =
											new File(absoluteProvisionalFile.getParent()).toURI()
													.relativize(absoluteProvisionalFile.toURI())
													.getPath();
											PublishViewUtilities.correctSyntax(parentProvisionalPath);
								} else {
									// Not absolute, so the link is marked relative on the panel.
									myPublishViewPanel.setUpgradeVersion(true);
									// Relative links are resolved against the document's folder,
									// which only a saved document has.
									if (mDoc.isSavedFile()) {
										// Paths starting with ".." are resolved by
										// getNumberOfParents; others are joined to the document
										// folder by formatURL.
										if (addressField.getText().startsWith(PARENT_DIRECTORY)) {
											String hostFile =
													PublishViewUtilities
															.getNumberOfParents(addressField
																	.getText());
											formatAddress = new File(hostFile).toURI().toString();
										} else {
											formatAddress = formatURL(urlPath);
											PublishViewUtilities.correctSyntax(urlPath);
										}

									} else {
										// The dialog stays open with its contents, so the user can
										// save or switch to an absolute path.
										createMessageDialogs(MessageUtils.lookupMessage("publishView.linkDialog.relativeAbsoluteDocNotSavedMessage.text"),
												MessageUtils.lookupMessage("publishView.linkDialog.notSavedMessageTitle.text"),
												JOptionPane.WARNING_MESSAGE);
										return;
									}
								}

								// formatAddress is null only when formatURL got a null address.
								if (formatAddress != null) {
									if (PublishViewUtilities.isCorrectFileNameSyntax()) {
										url = new URL(formatAddress);
										// Converts back to a File so the target can be checked on
										// disk; a non-file URL throws URISyntaxException or
										// IllegalArgumentException here.
										File u = new File(url.toURI());
										if (u != null) {
											// Missing files and folders both need confirmation;
											// accepting keeps going and writes the link anyway.
											if (!u.exists() || u.isDirectory()) {
												if(!createMessageDialogsWithButtons(
														MessageUtils
																.lookupMessage("publishView.linkDialog.fileDoesntExists.text"),
														MessageUtils
																.lookupMessage("publishView.linkDialog.acceptFileDoesntExistsDialogTitle.text"),
														JOptionPane.WARNING_MESSAGE)) {
													// Declining leaves the dialog open with focus on the
													// name.
													nameField.requestFocus();
													return;
												}
											}
										}
									} else {
										// After the syntax error url is still null, so nothing is
										// written and the dialog stays open.
										createMessageDialogs(MessageUtils
												.lookupMessage("publishView.linkDialog.syntaxError"),
												MessageUtils
														.lookupMessage("publishView.linkDialog.errorMessageTitle.text"),
												JOptionPane.ERROR_MESSAGE);
									}

								}

							}
							if (url != null) {
								// It is an edit only when editing and the name still equals the
								// selected link text; a changed name replaces the selection with a
								// new link.
								if (isEdit && nameField.getText().equals(publishViewTextPane.getSelectedText())) {
									editHyperlink(url, absoluteToolTip, mappedFile);
								} else {
									addHyperlink(url, nameField.getText(), absoluteToolTip, mappedFile);
								}
								// Hides the modal dialog so the blocking show call returns, then
								// marks it accepted and resets the layout for next time.
								dispose();
								setChoise(ACCEPTED);
								cleanAndCallNextDialog(
										INITIAL_DIALOG, "");
							}
						}
					}
				} else if (e.getSource().equals(cancelButton)) {
					// Cancel resets the layout as well, so the next opening starts in the initial
					// state.
					setChoise(CANCELLED);
					dispose();
					cleanAndCallNextDialog(
							INITIAL_DIALOG, "");
				}
			} catch (MalformedURLException exception) {
				// Raised by new URL for a malformed address; the dialog stays open for correction.
				createMessageDialogs(
						MessageUtils
								.lookupMessage("publishView.linkDialog.invalidURL"),
						MessageUtils
								.lookupMessage("publishView.linkDialog.errorMessageTitle.text"),
						JOptionPane.ERROR_MESSAGE);
			} catch (URISyntaxException exception) {
				exception.printStackTrace();
			}
		}

		/**
		 * Format the foundAddress and configure it to
		 * have the right relative syntax.
		 * @param foundAddress
		 *            the address which will have the right format.
		 * @return the right foundAddress.
		 */
		public String formatURL(final String foundAddress) {
			// Turns an address into URL text: file URIs for absolute and UNC paths, and a path
			// joined to the document folder otherwise. Null gives null.
			String urlPath = foundAddress;
			if (urlPath != null) {
				urlPath = urlPath.trim();
				// Computed before any branch, so the current document must have a file path even
				// for absolute addresses.
				String hostFile = new File(getCurrentDoc().getFilePath()).getParent();
				// Create the correct kind of path name for url
				// to any kind of foundAddress.
				if (PlatformManagement.isMac() && (urlPath.startsWith("/")
						|| urlPath.startsWith("..") || urlPath.startsWith("./"))) {
					// On Mac, paths starting with "/", ".." or "./" go straight to a file URI,
					// e.g. "/a/b.txt" gives "file:/a/b.txt".
					return new File(urlPath).toURI().toString();
				} else  if (urlPath.contains(":") || urlPath.startsWith("\\\\")) {
					// A colon (drive letter or scheme) or a leading \\ marks the path as already
					// absolute, e.g. "C:\a.txt" or "\\host\share\a.txt".
					return new File(urlPath).toURI().toString();
				} 
				else if (urlPath.startsWith("http")) {
					urlPath = "http://" + urlPath;
					return urlPath;
				} else {
					
					// Anything else is relative to the document's folder: folder /docs and
					// "sub/a.txt" give "file:/docs/sub/a.txt".
					return new File(hostFile + File.separatorChar + urlPath).toURI().toString();
				}
				
			}
			return null;
		}

		/**
		 * This method detects if the absolute path with the uri syntax or not and if it has the shape
		 * of an absolute path.
		 * @param path
		 *            the absolute path.
		 * @return true is address is absolute path and it is in uri syntax.
		 */
		public boolean isAbsolutePath(final String path) {
			// Null gives false.
			boolean isAbs = false;
			if (path != null) {
				boolean isUrlInitialChars = PublishViewUtilities.
						isCharSequenceInString(path, "^(\\w\\w\\w:((//)|(\\\\)))");
				File tmpFile = new File(path);
				// True when the platform's rules say the path is absolute (e.g. "C:\a" on Windows,
				// "/a" on Mac), when it starts with a three-character scheme and // or \\, or when
				// it starts with "file:".
				if (tmpFile != null && (tmpFile.isAbsolute() || isUrlInitialChars || path.startsWith("file:"))) {
					isAbs = true;
				}
			}
			return isAbs;
		}

		/**
		 * Drops the first length characters, then replaces the first remaining segment with
		 * "/Volumes" to form a mount-point path.
		 */
		public String getAddressWithoutInitialChars(final String locatedFile, final int length) {
			String mappedFile = "";
			// Splitting "host/share/a.txt" on "/" gives ["host", "share", "a.txt"].
			String[] mapped = locatedFile.substring(length).split("/");
			// Starting at 1 drops the host segment, leaving "/share/a.txt".
			for (int i = 1; i < mapped.length; i++) {
				mappedFile += "/" + mapped[i];
			}
			// An address with only one segment after stripping yields just "/Volumes".
			mappedFile = "/Volumes" + mappedFile;
			return mappedFile;
		}
	}

}

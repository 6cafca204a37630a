package com.ti.et.phoenix.publisher.view;

import chrriis.dj.nativeswing.swtimpl.utilities.FileTypeLauncher;

import com.ti.eps.pxconnect.ext.PXConnectExternalAPI;
import com.ti.et.app.actions.view.JTIMenuItem;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.controller.NspireActionManager;
import com.ti.et.nspirews.view.NspireFocusManager;
import com.ti.et.nspirews.view.NspirePerspective;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IApplication;
import com.ti.et.phoenix.app.controller.EditableInterface;
import com.ti.et.phoenix.app.controller.IActionManager;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.view.NspireDropTargetAdapter;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.controller.CopyAction;
import com.ti.et.phoenix.publisher.controller.CutAction;
import com.ti.et.phoenix.publisher.controller.LinkAction;
import com.ti.et.phoenix.publisher.controller.PasteAction;
import com.ti.et.phoenix.publisher.controller.PublishViewObjectInputStream;
import com.ti.et.phoenix.publisher.controller.PublishViewPageListener;
import com.ti.et.phoenix.publisher.controller.PublishViewTextPaneFocusListener;
import com.ti.et.phoenix.publisher.dnd.CustomBorder;
import com.ti.et.phoenix.publisher.dnd.DrawPanelDropTargetListener;
import com.ti.et.phoenix.publisher.model.FileUtilities;
import com.ti.et.phoenix.publisher.model.PublishViewUndoableEdit;
import com.ti.et.phoenix.publisher.model.PublisherViewSerializable;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.utilities.view.CatalogButton;
import com.ti.et.phoenix.utilities.view.CatalogLabelItem;
import com.ti.et.phoenix.utils.GuiUtils;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.net.URL;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.html.HTML;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Styled text pane of the publish view. It serves as body text (TYPE_DEFAULT), header or footer,
 * and it stores its Document through Java serialization for undo and for saving.
 */
public class PublishViewTextPane extends JTextPane implements PublisherViewSerializable, DropTargetListener, EditableInterface {

	private static final long   serialVersionUID       = 4199825409856235355L;
	public static final int     TEXT_COMPONENT_WIDTH   = 250;
	public static final int     TEXT_COMPONENT_HEIGHT  = 100;
	public static final String  DEFAULT_HEADER_TEXT    = "TI-Nspire Report Document";
	public static final String  DEFAULT_FOOTER_TEXT    = "Report Document Footer";
	private static final Logger LOG                    = Logger.getLogger("PublishViewTextPane");
	public static final int     TYPE_DEFAULT           = 1;
	public static final int     TYPE_HEADER            = 2;
	public static final int     TYPE_FOOTER            = 3;
	private int                 problemNumber;
	private int                 type;
	private MyPopupMenu         popupMenu;
	private HyperlinksPopupMenu hyperlinksPopupMenu;
	private IActionManager        mActionManager;
	protected LinkController    linkController;
	// Click DocListener trigger, move caret listeners to inputattrs
	TexPaneCaretListener        caretListener;
	/**
	 * Filled by the static initializer with the JVM-local object flavor, through which drags
	 * inside this JVM hand over the dragged object itself. If creating the flavor fails, the slot
	 * stays null.
	 */
	private static final DataFlavor[] supportedFlavors = { null };
	//Name of file temporary created to save TextPane Document.
	private String              genericName = "";
	//Reference to temporary Folder Handler.
	private PublisherViewDirHandler       refToTempFolder = null;
	private PublishViewTextPaneFocusListener textPaneFocusListener; //focus listener
	//Document listener to populate headers (if type is HEADER) or footers (if type is FOOTER)
	private DocumentListener documentListener;
	//Reference to app
	private NspireApplication mApp;
	/**
	 * Static, so all panes share one clipboard, and text copied in one pane keeps its styles when
	 * pasted into another. Entry i of stringClipboard is the text covered by element i of
	 * attributeSetClipboard.
	 */
	private static Vector<Element> attributeSetClipboard;
	private static Vector<String>  stringClipboard;
	private static String        internalClipboard;
	/**
	 * Sheet that undo and redo use to find the pane owning an edit.
	 */
	private int                   previousSheet;
	/**
	 * True between an Enter press and its release.
	 */
	private boolean               isAddingNewLine;
	private NspireDropTargetAdapter nspireDrop;

	private static final int DEFAULT_FONT_SIZE = 12;

	//serialVersionUID written into serialized DefaultStyledDocument files
	private static final long DOCUMENT_SERIAL_VERSION_UID = 940485415728614849L;

	//document and caret position captured before an edit, used as the undo state
	private Document initialDoc;
	private int      initialCaretPosition;

	static {
		try {
			supportedFlavors[0] = new DataFlavor("application/x-java-jvm-local-objectref");
		} catch (Exception e) {
			e.printStackTrace();
		}

		//preload the DJ Native Swing file launchers
		if (PublishViewVideo.isVideoEnabled()) {
			FileTypeLauncher.getLaunchers();
		}
	}

	/**
	 * MyPopupMenu reads actions from mActionManager, so this must run after that is set.
	 */
	public void initToolComponents() {
		popupMenu = new MyPopupMenu();

		nspireDrop = new NspireDropTargetAdapter();

		hyperlinksPopupMenu = new HyperlinksPopupMenu();
	}

	/**
	 * Body panes are left-aligned; header and footer panes are centred. When the application is
	 * not an NspireApplication, mApp, the action manager and the popup menus stay null.
	 */
	public PublishViewTextPane(String text, int type, PublisherViewDirHandler refToTempFolder) {
		IApplication app = Application.getINSTANCE().getApp();
		if(app instanceof NspireApplication) {
			mApp = (NspireApplication) app;
			mActionManager = (NspireActionManager) mApp.actionManager();
		}
		this.refToTempFolder = refToTempFolder;
		this.genericName = "";
		this.type = type;

		if (mApp instanceof NspireApplication) {
			initToolComponents();
		}

		linkController = getNewLinkController();
		caretListener = new TexPaneCaretListener();
		setEditorKit(new ScalableEditorKit());
		setFocusable(true);
		SimpleAttributeSet set = new SimpleAttributeSet();
		StyleConstants.setForeground(set, Color.BLACK);
		String fontName = "TI-Nspire";

		// IF this changes to be page specific please fix this!!!!
		PagePanel pagePanel = null;
		int fontSize = DEFAULT_FONT_SIZE;
		try {
			// Uses the page panel's last font. When any link of this chain is missing, mApp
			// included, the defaults stay.
			pagePanel = mApp.focusManager().getCurrentDocController().getPublishViewPanel().getPagePanel();
			fontName = pagePanel.getLastUsedFontName();
			fontSize = pagePanel.getLastUsedFontSize();
		} catch (Exception e) {
			// Just catch so that initial call during template population works
		}
		StyleConstants.setFontFamily(set, fontName);
		StyleConstants.setFontSize(set, fontSize);
		if (type != TYPE_DEFAULT) {
			StyleConstants.setAlignment(set, StyleConstants.ALIGN_CENTER);
		}
		try {
			getDocument().insertString(getDocument().getLength(), text, set);
		} catch (BadLocationException e) {
			LOG.warning("tried to perform an invalid location operation: " + e);
		}
		setParagraphAttributes(set, false);

		textPaneFocusListener = new PublishViewTextPaneFocusListener(this, this.type);
		addPublishTextPaneListeners();

		//Adjust size
		setMargin(new Insets(1, 1, 1, 2));
		setDropTarget(null); // Drop target is being handled by DrawPanel, so disable it here
	}

	/**
	 * Constructor without application, listeners or editor kit; only the text content is set up.
	 * 
	 * @param text
	 *          the text to add to the document
	 */
	protected PublishViewTextPane(String text, PublisherViewDirHandler refToTempFolder, boolean shouldExport) {
		mApp = null;
		mActionManager = null;
		this.refToTempFolder = refToTempFolder;
		this.genericName = "";
		this.type = TYPE_DEFAULT;
		linkController = null;
		caretListener = null;
		SimpleAttributeSet set = new SimpleAttributeSet();
		StyleConstants.setForeground(set, Color.BLACK);
		if (type != TYPE_DEFAULT) {
			StyleConstants.setAlignment(set, StyleConstants.ALIGN_CENTER);
		}
		try {
			getDocument().insertString(getDocument().getLength(), text, set);
		} catch (BadLocationException e) {
			LOG.warning("tried to perform an invalid location operation: " + e);
		}
		setParagraphAttributes(set, false);
		textPaneFocusListener = null;
		setMargin(new Insets(1, 1, 1, 2));
	}

	protected LinkController getNewLinkController() {
		return new LinkController();
	}

	/**
	 * Registers focus, link-mouse, key, caret and undo listeners. The constructor without an
	 * application skips this, so such panes record no undo.
	 */
	protected void addPublishTextPaneListeners() {
		addFocusListener(textPaneFocusListener);
		addMouseListener(linkController);
		addMouseMotionListener(linkController);
		addKeyListener(new KeyAdapter() {
			@Override
			public void keyTyped(final KeyEvent kEvent) {
				//text typed right after a hyperlink must not become part of the link
				final int keyCode = kEvent.getKeyCode();
				final char temp = kEvent.getKeyChar();
				if (temp == '\b' || temp == (char) (127) || temp == KeyEvent.VK_ESCAPE || kEvent.isControlDown() || kEvent.isAltDown()
				        || kEvent.isMetaDown() || temp == KeyEvent.CHAR_UNDEFINED)
					return;
				// Deferred so the default key handling has already inserted the typed character,
				// which sits at cPos - 1 with the link's attributes. It is removed and inserted
				// again with plain attributes taken from the character before it. Example: a link
				// ends at offset 3 and typing at 4 leaves the caret at 5; offset 4 is replaced and
				// styled from offset 3, minus underline and colour.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						int cPos = getCaretPosition(); //cursor position
						if (cPos > 0 && isThereHyperlinkBefore(cPos) && !insideOfHyperlink(cPos)) {
							try {
								if (keyCode != KeyEvent.VK_TAB) { //if we aren't pressing tab
									// For Tab nothing is removed before the insert.
									getDocument().remove(cPos - 1, 1);
								}
								// keyPressed turned undo off for this case, so the default
								// insertion and the removal above are not recorded. Turning it on
								// here lets only the reinsertion register an undo step.
								undoEnabled = true;
								getDocument().insertString(cPos - 1, String.valueOf(kEvent.getKeyChar()), getNoLinkAttrs(cPos));
								getNoLinkAttrsAfterHyperlink();
								kEvent.consume();
							} catch (BadLocationException bLE) {
								LOG.warning("Bad Location insertion in TextPane");
							}
						}
					}
				});
			}

			@Override
			public void keyReleased(KeyEvent kEvent) {
				if (kEvent.getKeyCode() == KeyEvent.VK_ENTER) {
					isAddingNewLine = false;
				}
				if (kEvent.getKeyCode() == KeyEvent.VK_BACK_SPACE || kEvent.getKeyCode() == KeyEvent.VK_DELETE) {
					fixLineHeights();
					if (mApp.getPerspective() instanceof NspirePerspective) {
						((NspirePerspective) mApp.getPerspective()).getFontToolBar().updateToolbarButtons();
					}
				}
			}

			@Override
			public void keyPressed(KeyEvent kEvent) {
				final int keyCode = kEvent.getKeyCode();
				final int mnemonicMask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
				// Every key press takes a snapshot of the document and caret, so each edit made by
				// that key undoes back to the state just before it.
				configureInitialDoc();

				if (kEvent.getKeyCode() == KeyEvent.VK_ENTER) {
					isAddingNewLine = true;
				}

				//If we aren't pressing an action key (like page up/down), nor pressing any ctrl key
				//and we are just typing and there is a hyperlink just before this caretPos,
				//set undoEnabled (mutex for undoable document listener) to false
				if (!kEvent.isActionKey() && !kEvent.isControlDown() && !kEvent.isAltDown() && !kEvent.isShiftDown() && isThereHyperlinkBefore(getCaretPosition())
				        && !insideOfHyperlink(getCaretPosition())) {
					undoEnabled = false;
				}

				//separated logic for b/i/u properties:
				if (getSelectionStart() == 0 && getSelectionEnd() == getText().length() && (kEvent.getKeyChar() == '\t') && !kEvent.isControlDown()) {
					// With the whole text selected, Tab inserts a tab at offset 0 instead of
					// replacing the selection. The key is then consumed so the default handler
					// doesn't also act.
					try {
						getDocument().insertString(0, "\t", null);
						setSelectionStart(0);
						kEvent.consume();
					} catch (BadLocationException e) {
						LOG.warning("Bad Location insertion in TextPane");
					}
				} else if (KeyStroke.getKeyStroke(KeyEvent.VK_B, mnemonicMask).getKeyCode() == keyCode) {
					if (PlatformManagement.isWindows() && kEvent.isControlDown() || PlatformManagement.isMac() && kEvent.isMetaDown()) {
						// With a null event the StyledEditorKit action works on the focused text
						// component.
						new StyledEditorKit.BoldAction().actionPerformed(null);
						if (getSelectedText() != null)
							addUndoableEdit(initialDoc, serialize());
					}
					kEvent.consume();
				} else if (KeyStroke.getKeyStroke(KeyEvent.VK_I, mnemonicMask).getKeyCode() == keyCode) {
					if (PlatformManagement.isWindows() && kEvent.isControlDown() || PlatformManagement.isMac() && kEvent.isMetaDown()) {
						new StyledEditorKit.ItalicAction().actionPerformed(null);
						addUndoableEdit(initialDoc, serialize());
					}
					kEvent.consume();
				} else if (KeyStroke.getKeyStroke(KeyEvent.VK_U, mnemonicMask).getKeyCode() == keyCode) {
					if (PlatformManagement.isWindows() && kEvent.isControlDown() || PlatformManagement.isMac() && kEvent.isMetaDown()) {
						new StyledEditorKit.UnderlineAction().actionPerformed(null);
						addUndoableEdit(initialDoc, serialize());
					}
					kEvent.consume();
				}
			}
		});

		//put our caret listener ahead of the first installed one
		CaretListener listenerToRemove = getCaretListeners()[0];
		// getCaretListeners()[0] above expects at least one caret listener to be installed
		// already. Removing it and adding it back after caretListener changes the order in which
		// the two are notified.
		this.removeCaretListener(listenerToRemove);
		this.addCaretListener(caretListener);
		this.addCaretListener(listenerToRemove);

		getDocument().addDocumentListener(new UndoableDocumentListener());
	}

	/**
	 * The serialize/deserialize round trip gives a deep copy, so later edits to the live document
	 * leave the snapshot as it was. The copy gets its own undo listener because undo later
	 * installs it as the pane's document.
	 */
	public Document configureInitialDoc() {
		initialDoc = deserialize(serialize());
		initialCaretPosition = getCaretPosition();
		initialDoc.addDocumentListener(new UndoableDocumentListener());
		return initialDoc;
	}

	public void addUndoableEdit(Document initialDocument, byte[] finalDoc) {
		int caretPos = getCaretPosition();
		addUndoableEdit(initialDocument, caretPos, finalDoc, caretPos);
	}

	/**
	 * Edits offered while undoEnabled is false are dropped. Do is empty because the change has
	 * already been applied by the time it is recorded.
	 */
	public void addUndoableEdit(final Document initialDocument, final int initialCaretPos, final byte[] finalDoc, final int finalCaretPos) {
		if (!undoEnabled)
			return;
		PublishViewWrapper.AddPVSimpleGenericAction(new PublishViewUndoableEdit() {
			public void Do() {

			}

			public void Undo() {
				PublishViewTextPane ownerTF = null;
				if (getParent() instanceof HeaderPanel) {
					HeaderPanel parent = (HeaderPanel) getParent();
					ownerTF = parent.getHeaderTextField();
					Container grandParent = parent.getParent();
					if (grandParent instanceof PublishViewPage)
						PublishViewPageListener.updateComponents(true, true, (PublishViewPage) grandParent);
					else
						LOG.log(Level.WARNING, "couldn't find parent page");
				} else if (getParent() instanceof FooterPanel) {
					FooterPanel parent = (FooterPanel) getParent();
					ownerTF = parent.getFooterTextField();
					Container grandParent = parent.getParent();
					if (grandParent instanceof PublishViewPage)
						PublishViewPageListener.updateComponents(true, true, (PublishViewPage) grandParent);
					else
						LOG.log(Level.WARNING, "couldn't find parent page");
				} else {
					// The target pane is looked up when undo runs, from the previous sheet and
					// this pane's index in its page. It is whichever pane holds that slot at that
					// moment. The cast expects the parent to be a PublishViewComponent.
					PagePanel ownerPP = com.ti.et.phoenix.app.Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController()
					        .getPublishViewPanel().getPagePanel();
					PublishViewComponent pvC = (PublishViewComponent) getParent();
					ownerTF = (PublishViewTextPane) ownerPP.getPVComponentOfMM(getPreviousSheet(), pvC.getIndexInPage()).getCompToResize();
				}

				if (getParent() instanceof HeaderPanel || getParent() instanceof FooterPanel) { //if we're undoing a hf change
					//set the document to pPPP
					PagePanel ownerPP = com.ti.et.phoenix.app.Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController()
					        .getPublishViewPanel().getPagePanel();
					if (getParent() instanceof HeaderPanel)
						ownerPP.setHeaderDocument(initialDocument);
					else if (getParent() instanceof FooterPanel)
						ownerPP.setFooterDocument(initialDocument);
					for (PublishViewPage page : ownerPP.getReportPages()) { //and set all of its children
						if (getParent() instanceof HeaderPanel)
							page.getHeaderPanel().getHeaderTextField().setDocument(ownerPP.getHeaderDocument());
						else if (getParent() instanceof FooterPanel)
							page.getFooterPanel().getFooterTextField().setDocument(ownerPP.getFooterDocument());
					}
				} else //otherwise just set document
					ownerTF.setDocument(initialDocument);

				if (!ownerTF.hasFocus())
					ownerTF.requestFocus();
				try {
					// A pane showing the default text is fully selected, so the next keystroke
					// replaces it; otherwise the caret goes back where it was. An out-of-range
					// position makes setCaretPosition throw, which is ignored.
					if (ownerTF.getText().equals(MessageUtils.lookupMessage("publishView.textPane.defaultText")))
						ownerTF.selectAll();
					else
						ownerTF.setCaretPosition(initialCaretPos);
				} catch (Exception e) {
				}

				PublishViewWrapper.enableUndoRedoCmds();
			}

			public void Redo() {
				PublishViewTextPane ownerTF = null;
				if (getParent() instanceof HeaderPanel) {
					HeaderPanel parent = (HeaderPanel) getParent();
					ownerTF = parent.getHeaderTextField();
				} else if (getParent() instanceof FooterPanel) {
					FooterPanel parent = (FooterPanel) getParent();
					ownerTF = parent.getFooterTextField();
				} else {
					PagePanel ownerPP = com.ti.et.phoenix.app.Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController()
					        .getPublishViewPanel().getPagePanel();
					PublishViewComponent pvC = (PublishViewComponent) getParent();
					ownerTF = (PublishViewTextPane) ownerPP.getPVComponentOfMM(getPreviousSheet(), pvC.getIndexInPage()).getCompToResize();
				}

				if (getParent() instanceof HeaderPanel || getParent() instanceof FooterPanel) { //if we're redoing a hf change
					//set the document to pPPP
					PagePanel ownerPP = com.ti.et.phoenix.app.Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController()
					        .getPublishViewPanel().getPagePanel();
					if (getParent() instanceof HeaderPanel)
						ownerPP.setHeaderDocument(deserialize(finalDoc));
					else if (getParent() instanceof FooterPanel)
						ownerPP.setFooterDocument(deserialize(finalDoc));
					for (PublishViewPage page : ownerPP.getReportPages()) { //and set all of its children
						if (getParent() instanceof HeaderPanel)
							page.getHeaderPanel().getHeaderTextField().setDocument(ownerPP.getHeaderDocument());
						else if (getParent() instanceof FooterPanel)
							page.getFooterPanel().getFooterTextField().setDocument(ownerPP.getFooterDocument());
					}
				} else {
					// initialDoc already carries an UndoableDocumentListener from
					// configureInitialDoc, but a document rebuilt from bytes needs one added. Each
					// redo rebuilds a fresh document from finalDoc.
					Document d = deserialize(finalDoc);
					d.addDocumentListener(new UndoableDocumentListener());
					ownerTF.setDocument(d);
				}
				try {
					ownerTF.setCaretPosition(finalCaretPos);
				} catch (Exception e) {}
				requestFocus();
				PublishViewWrapper.enableUndoRedoCmds();
			}

			public void setInfoToKeep(long info) {
			}

			public long getInfoToKeep() {
				return 0;
			}
		});
	}

	// Page panel holding the report pages of this text pane
	private PagePanel pagePanel;

	public void setPagePanel(PagePanel newPagePanel) {
		this.pagePanel = newPagePanel;
	}

	/**
	 * Gate for addUndoableEdit. Key handling and replaceSelection switch it off around removals
	 * that should not become separate undo steps.
	 */
	private boolean undoEnabled = true;

	public boolean isUndoEnabled() {
		return undoEnabled;
	}

	/**
	 * @param undoEnabled
	 *          whether undo is enabled for this text pane
	 */
	public void setUndoEnabled(boolean undoEnabled) {
		this.undoEnabled = undoEnabled;
	}

	public void setProblemNumber(int id) {
		problemNumber = id;
	}

	public int getProblemNumber() {
		return problemNumber;
	}

	/**
	 * Line-break attributes are rewritten first, which changes the document and fires
	 * changedUpdate on its listeners. UndoableDocumentListener ignores that, but the header/footer
	 * listener from addDocumentListener reacts to it. Returns null if writing fails.
	 */
	public byte[] serialize() {
		//normalize the attributes of line breaks before serializing
		fixLineHeights();
		byte[] arr = null;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutput out = new ObjectOutputStream(bos);
			out.writeObject(getDocument());
			out.close();
			arr = bos.toByteArray();
		} catch (IOException ioe) {
			LOG.severe("unable to serialize textpane's document " + ioe);
		}

		return arr;
	}

	/**
	 * Returns null when the bytes can't be read or name a class that can't be found.
	 */
	public Document deserialize(byte[] arr) {
		Document doc = null;
		try {
			ObjectInputStream oi = new ObjectInputStream(new ByteArrayInputStream(arr));
			doc = (Document) oi.readObject();
			oi.close();
		} catch (ClassNotFoundException e) {
			LOG.severe("unable to deserialize textpane's document " + e);
		} catch (IOException e) {
			LOG.severe("unable to deserialize textpane's document " + e);
		}
		return doc;
	}

	/**
	 * Each call gives an independent document with undo tracking, which is how header and footer
	 * panes avoid sharing one instance.
	 */
	public Document getDocumentClone() {
		Document d = deserialize(serialize());
		d.addDocumentListener(new UndoableDocumentListener());

		return d;
	}

	private void maybeShowPopUp(MouseEvent e) {
		//only for popup triggers (right click)
		if (e.isPopupTrigger()) {
			PublishViewTextPane ptp = (PublishViewTextPane) e.getSource(); //ptp = publishview text pane
			ptp.requestFocus(); //since when we call popupmenu, we don't have focus on contextpane
			int offset = ptp.viewToModel(new Point(e.getX(), e.getY())); //find the offset at the clicked point
			if (offset >= 0) { //if this optset is valid
				//attempt to find an attribute
				Document doc = ptp.getDocument(); //get the textpane's document
				if (doc instanceof DefaultStyledDocument) { //make sure it's a valid doc
					DefaultStyledDocument d = (DefaultStyledDocument) doc;
					Element elem = d.getCharacterElement(offset); //get one of its characters
					AttributeSet set = elem.getAttributes(); //place the attributeset of this character in "set"
					try {
						Object id = set.getAttribute("ID"); //get its ID
						Object URLobj = null;
						URLobj = set.getAttribute(HTML.Attribute.HREF);

						// When the character has no HREF, URLobj is null and this
						// cast-and-toString throws. The catch below then shows the ordinary
						// cut/copy/paste menu instead, so the null check on the next line is
						// reached only when the attribute holds a URL.
						String URL = ((URL) URLobj).toString(); //get its URL
						if (URL != null) { //on rightclick, if the URL is not null
							//we need to select the entire hyperlink. So find the idStart of the element attributeset
							Vector<Element> hyperlinkVect = new Vector<Element>();
							hyperlinkVect.add(elem);
							// Walks outward from the clicked run, collecting neighbouring runs
							// that carry the same "ID" value. At the document edges
							// getCharacterElement returns the first or last run again, and the
							// contains check is what ends the loop there.
							Element ElementBefore = d.getCharacterElement(elem.getStartOffset() - 1);
							while (ElementBefore.getAttributes().containsAttribute("ID", id) && !hyperlinkVect.contains(ElementBefore)) {
								hyperlinkVect.add(0, ElementBefore);
								ElementBefore = d.getCharacterElement(ElementBefore.getStartOffset() - 1);
							}
							ElementBefore = d.getCharacterElement(elem.getEndOffset());
							while (ElementBefore.getAttributes().containsAttribute("ID", id) && !hyperlinkVect.contains(ElementBefore)) {
								hyperlinkVect.add(ElementBefore);
								ElementBefore = d.getCharacterElement(ElementBefore.getEndOffset());
							}
							//now we have an array with all of the characters containing this ID and URL
							//if it is a certain malformed hyperlink with spaces between links, it should stop at the space
							hyperlinksPopupMenu.setElements(hyperlinkVect);
							hyperlinksPopupMenu.show(e.getComponent(), e.getX(), e.getY());
						}
					} catch (Exception ex) {
						popupMenu.updateTextPaneInActions(PublishViewTextPane.this);
						popupMenu.show(e.getComponent(), e.getX(), e.getY());
					}
				}
			}
		}
	}

	/**
	 * Without an explicit size, the component is 250 by 100.
	 */
	public void addToSheet(Point pt, DrawPanel panel) {
		PublishViewComponent pvc = getNewPublishViewComponent(this, panel, pt);
		pvc.setSize(TEXT_COMPONENT_WIDTH, TEXT_COMPONENT_HEIGHT);
		addObject(panel, pvc);
	}

	public void addToSheet(Point pt, DrawPanel panel, int width, int height) {
		PublishViewComponent pvc = getNewPublishViewComponent(this, panel, pt);
		pvc.setSize(width, height);
		addObject(panel, pvc);
	}

	/**
	 * Creates a new publish view component
	 * 
	 * @param c
	 *          the component to wrap
	 * @param panel
	 *          a drawpanel
	 * @param pt
	 *          a point on the drawpanel at which to place the new component
	 * @return the new placed publishviewcomponent
	 */
	protected PublishViewComponent getNewPublishViewComponent(Component c, DrawPanel panel, Point pt) {
		return new PublishViewComponent(c, panel, pt);
	}

	/**
	 * adds an object to the drawPanel
	 * 
	 * @param panel
	 *          the panel we are drawing on
	 * @param pvc
	 *          the publishview component we're adding to our panel
	 */
	private void addObject(DrawPanel panel, PublishViewComponent pvc) {
		// The page panel comes from the draw panel's grandparent. Header/footer propagation and
		// tool tip placement read it.
		pagePanel = panel.getmParent().getmParent();
		pvc.setProblemNumber(problemNumber);
		((NspireFocusManager) Application.getINSTANCE().getDocumentApp().getFocusManager()).setCurrentFocusedComponent(pvc);

		panel.add(pvc);
		panel.getLayeredPane().moveToBack(pvc);
		panel.revalidate();
		pvc.requestFocus(); //now you can edit...
	}

	/**
	 * issue: if there is a hyperlink before the current position, or in the current position, we don't want any editable text to be touched
	 * 
	 * @param pos
	 *          the current caret position
	 * @return true if there is some hyperlink at the previous position
	 */
	private boolean isThereHyperlinkBefore(int pos) {
		boolean ret = false; //init
		// Expects a DefaultStyledDocument. For pos 0 the lookup at -1 falls on the first run, so
		// the first character is checked instead.
		DefaultStyledDocument d = (DefaultStyledDocument) this.getDocument(); //get the document element
		Element elem = d.getCharacterElement(pos - 1); //get the specific character (prev character)
		AttributeSet set = elem.getAttributes(); //place the attributeset of this character in "set"
		Object URLobj = set.getAttribute(HTML.Attribute.HREF);
		URL url = (URL) URLobj;
		if (url != null) { //if this URL is not null for the prev char..
			ret = true; //there is a URL (hyperlink) so it returns true
		}
		return ret;
	}

	/**
	 * @param pos
	 *          the current caret position
	 * @return true if the current position is inside of a hyperlink text
	 */
	private boolean insideOfHyperlink(int pos) {
		boolean ret = false; //init
		DefaultStyledDocument d = (DefaultStyledDocument) this.getDocument(); //get the d
		// True when the characters on both sides of pos carry equal link URLs. Example: a link
		// over offsets 3 to 6 gives true for pos 5 and false for pos 7. A pos at the end of the
		// text is always false.
		if (pos >= 0 && pos < getText().length()) { //make sure we're in bounds
			Object URLobj = d.getCharacterElement(pos - 1).getAttributes().getAttribute(HTML.Attribute.HREF);
			URL urlA = (URL) URLobj;
			URLobj = d.getCharacterElement(pos).getAttributes().getAttribute(HTML.Attribute.HREF);
			URL urlB = (URL) URLobj;
			if (urlA != null && urlA.equals(urlB)) { //if the next chars URL isnt null these URL's are also equal then we are inside of a hyperlink
				ret = true; //inside of hyperlink
			}
		}
		return ret;
	}

	/**
	 * returns a cleaned up version of the attribute set of the character two positions before the current position, keeping only font family, size, italic and bold.
	 * 
	 * @param pos
	 *          the current caret position
	 * @return the attributes you need to make your text look good and sensible
	 */
	private SimpleAttributeSet getNoLinkAttrs(int pos) {
		DefaultStyledDocument d = (DefaultStyledDocument) this.getDocument(); //get the document element
		// Two positions back: after a character was typed at pos - 1, this is the character before
		// it. Only family, size, italic and bold are copied; underline is forced off and colour to
		// black, so no link styling carries over. Missing family or size attributes make this
		// throw.
		Element elem = d.getCharacterElement(pos - 2); //get the specific character two positions back
		AttributeSet set = elem.getAttributes(); //place the attributeset of this character in "set"
		SimpleAttributeSet returnSet = new SimpleAttributeSet();
		//the following lines are crutial in the course of removing the link attributes
		StyleConstants.setUnderline(returnSet, false);
		StyleConstants.setForeground(returnSet, Color.BLACK);
		StyleConstants.setFontFamily(returnSet, set.getAttribute(StyleConstants.Family).toString());
		StyleConstants.setFontSize(returnSet, Integer.parseInt(set.getAttribute(StyleConstants.Size).toString()));
		StyleConstants.setItalic(returnSet, StyleConstants.isItalic(set));
		StyleConstants.setBold(returnSet, StyleConstants.isBold(set));

		return returnSet;
	}

	/**
	 * Dispatches the mouse event to the page panel while the space bar (pan) mode is active.
	 * 
	 * @param e
	 *          the mouseEvent, may be null
	 * @return true if the page panel is in space bar mode
	 */
	public boolean processContextPaneMouseEvent(MouseEvent e) {
		PublishViewPanel pvp = Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController().getPublishViewPanel();
		if (pvp != null) {
			PagePanel pp = pvp.getPagePanel();
			if (pp.isSpaceBarAlive() || pp.isSpaceBarZombie()) {
				//go to pagedrawing to process inputevent there
				if (e != null) {
					// Builds the point in the coordinates of the PublishViewComponent's parent:
					// the pane's offset plus the component's offset plus the event position. A
					// null event only reports whether pan mode is active.
					int xRelativeParentPV = this.getX() + e.getX();
					int yRelativeParentPV = this.getY() + e.getY();
					if (this.getParent() instanceof PublishViewComponent) {
						PublishViewComponent pv = (PublishViewComponent) this.getParent();
						xRelativeParentPV += pv.getX();
						yRelativeParentPV += pv.getY();
					}

					pp.processMouseInputEvent(xRelativeParentPV, yRelativeParentPV, this, e);
				}
				return true;
			}
		}
		return false;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public MyPopupMenu getPopupMenu() {
		return popupMenu;
	}

	public void setPopupMenu(MyPopupMenu popupMenu) {
		this.popupMenu = popupMenu;
	}

	/********************************************************************************************************************************************
	 * -------------------------------------------------------------------------------------------------------------- | map DOM Methods
	 * |---------------------------------------------------------------------------------------------------------------
	 * *******************************************************************************************************************************************/
	public org.w3c.dom.Element createDOMElement(org.w3c.dom.Document doc) {
		// Writes the document to a .ser file in the resource folder and records both its full path
		// and its bare name. The name is also registered as a visible resource.
		org.w3c.dom.Element pxElement = null;
		//Instantiating Serializer.
		PublisherViewSerializer serial = new PublisherViewSerializer();
		//Create DOM Element.
		pxElement = doc.createElement("PublishViewTextPane");
		//Serialize the text pane's document to a temporary File and return name of such file.
		String nameOfTemporaryFile = serializeJTextPaneInFile();
		//Insert in Dom Document info about where the document was saved.
		pxElement.appendChild(serial.createNodeElement(doc, "MultimediaFolder_Name", refToTempFolder.getResouceDirAbsolutePath() + File.separator
		        + nameOfTemporaryFile, false));
		//Insert in Dom Document the generic name of the saved file.
		pxElement.appendChild(serial.createNodeElement(doc, "PublishViewTextPane_GenericName", nameOfTemporaryFile, false));
		PublisherViewDirHandler.addVisibleResource(nameOfTemporaryFile);

		return pxElement;
	}

	public void domDeserializerHandler(Node domNode) {
		NodeList nL = null;
		Node node = null;
		if (domNode.getNodeName().equalsIgnoreCase("PublishViewTextPane")) {
			nL = domNode.getChildNodes();
			if (nL != null) {
				for (int t = 0; t < nL.getLength(); t++) {
					node = nL.item(t);
					//Methods called differently depending on property we care about
					if (node.getNodeName().equalsIgnoreCase("PublishViewTextPane_GenericName")) {
						String nodeName = PublisherViewSerializer.getNodeValue(node);
						// Only the generic name is read back. The full path stored under
						// MultimediaFolder_Name is not used; the file is resolved inside this
						// pane's own resource folder. Names that resolve outside it are logged and
						// skipped, and the current document stays.
						if (isInsideResourceDir(nodeName)) {
							genericName = nodeName;
							deserializeJTextPaneInFile(genericName);
						} else {
							LOG.warning("text pane resource is outside of the resource folder: " + nodeName);
						}
					}
				}
			}
		}
	}

	/**
	 * Method used to fix serialVersionUID for object previously serialized with old version of java.
	 * 
	 * @param fname
	 *          - Serialized file.
	 * @throws IOException
	 */
	private void fixSerialVersionUID(String fname) throws IOException {
		// Reads the head of a Java serialization stream: magic, version, TC_OBJECT, TC_CLASSDESC,
		// then the class name as a length-prefixed string. When the first object is a
		// DefaultStyledDocument, the file pointer then sits on the class descriptor's 8-byte
		// serialVersionUID, which writeLong overwrites in place. Any other file is left unchanged.
		RandomAccessFile file = new RandomAccessFile(fname, "rw");
		// Repair java serialization protocol
		short magic = file.readShort();
		short version = file.readShort();
		byte TC_OBJECT = file.readByte();
		byte TC_CLASSDESC = file.readByte();
		short len = file.readShort();
		byte data[] = new byte[len];
		file.read(data);
		String name = new String(data);

		// The values compared are the ones the serialization protocol writes for its magic, its
		// version and the two type codes.
		if (magic == -21267 && version == 5 && TC_OBJECT == 115 && TC_CLASSDESC == 114 && DefaultStyledDocument.class.getName().equals(name)) {
			// repair the serialVersionUID in DefaultStyledDocument
			file.writeLong(DOCUMENT_SERIAL_VERSION_UID);
		}

		file.close();
	}

	/**
	 * Serializes the textPane's Document into a file in the temporary resource folder using ObjectOutputStream.
	 * 
	 * @return Name of the file where the textPane Document was saved.
	 */
	public String serializeJTextPaneInFile() {
		String returnString = "";
		//Delete previously serialized file.
		if ((genericName == null) || (genericName.equals(""))) {
			// The first save generates a name. Later saves delete and rewrite the file under the
			// same name, so the name written to the DOM stays stable.
			genericName = refToTempFolder.nameRscrGenerator("anyName.ser",PublisherViewDirHandler.TypeOfResource.TEXT);
		} else {
			FileUtilities.deleteFile(refToTempFolder.getResouceDirAbsolutePath() + File.separator + genericName);
		}
		//Assign name of file to returnString.
		returnString = genericName;
		String fullPath = refToTempFolder.getResouceDirAbsolutePath() + File.separator + genericName;
		try {
			ObjectOutput objOut = new ObjectOutputStream(new FileOutputStream(fullPath));
			objOut.writeObject(getDocument());
			objOut.close();

			// The descriptor is rewritten only on Java 1.7 or later, so files written there carry
			// DOCUMENT_SERIAL_VERSION_UID for DefaultStyledDocument.
			if (PlatformManagement.isJava17OrBetter()) {
				fixSerialVersionUID(fullPath);
			}
		} catch (IOException ioe) {
			// On failure the name is still returned, so the DOM can name a file that was not
			// written.
			ioe.printStackTrace();
		}
		return returnString;
	}

	/**
	 * Checks that the named resource resolves to a file inside the temporary resource folder.
	 */
	private boolean isInsideResourceDir(String name) {
		if (name == null) {
			return false;
		}
		try {
			File base = new File(refToTempFolder.getResouceDirAbsolutePath()).getCanonicalFile();
			File target = new File(refToTempFolder.getResouceDirAbsolutePath() + File.separator + name).getCanonicalFile();
			String basePath = base.getPath();
			// The trailing separator stops a sibling folder from passing: with base "/tmp/res",
			// "/tmp/res2/x.ser" does not start with "/tmp/res/". Canonical paths resolve ".." and
			// links first, so "../x.ser" lands outside and is refused. A null name or an
			// IOException also counts as outside.
			if (!basePath.endsWith(File.separator)) {
				basePath += File.separator;
			}
			return target.getPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}

	public void deserializeJTextPaneInFile(String genericName) {
		if (!isInsideResourceDir(genericName)) {
			LOG.severe("text pane resource is outside of the resource folder: " + genericName);
			return;
		}
		File inputFile = new File(refToTempFolder.getResouceDirAbsolutePath() + File.separator + genericName);
		try {
			ObjectInputStream ois = new PublishViewObjectInputStream(new FileInputStream(inputFile));
			Object objIn = ois.readObject();
			Document serialized = (Document) objIn;
			// A loaded document gets the same undo listener as any other document set on this
			// pane. Any failure is only logged, so the pane keeps the document it had before.
			serialized.addDocumentListener(new UndoableDocumentListener());
			this.setDocument(serialized);
			validateHyperlinkExists(serialized);

			ois.close();
		} catch (ClassNotFoundException cnfe) {
			LOG.severe(cnfe.getMessage());
		} catch (IOException ioe) {
			LOG.severe(ioe.getMessage());
		} catch (Exception e) {
			LOG.severe(e.getMessage());
		}
	}

	/**
	 * Runs later on the event thread, and only while the panel isn't yet marked as an upgrade
	 * version. It scans the pane's current document run by run and sets the mark when any link is
	 * not absolute. Null references, such as no current document, end it silently.
	 */
	private void validateHyperlinkExists(final Document doc) {
		javax.swing.SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					if (PublishViewUtilities.isCurrentDocPublishView()
					        && !mApp.focusManager().getCurrentDocController().getPublishViewPanel().isUpgradeVersion()) {
						StyledDocument pane = getStyledDocument();
						boolean flag = false;
						int start = pane.getStartPosition().getOffset();
						int end = pane.getEndPosition().getOffset();
						int pos = start;
						while ((pos < end) && !flag) {
							Element e = pane.getCharacterElement(pos);
							AttributeSet as = e.getAttributes();
							// A link is looked up under the HTML.Attribute.HREF object and,
							// failing that, under a plain string key of that name.
							Object hrefKey = (as.getAttribute(HTML.Attribute.HREF) != null) ? HTML.Attribute.HREF : "javax.swing.text.html.HTML$Attribute.href";
							String type = (String) as.getAttribute("relativeOrAbsolutePath");
							//a link that is not absolute
							if (as.getAttribute(hrefKey) != null && ((URL) as.getAttribute(hrefKey)).toString() != null && type != null && !type.equals("absolute")) {
								flag = true;
							}
							pos += (e.getEndOffset() - e.getStartOffset());
						}
						mApp.focusManager().getCurrentDocController().getPublishViewPanel().setUpgradeVersion(flag);
					}
				} catch (NullPointerException npe) {

				}
			}
		});
	}

	/**
	 * Accepts any drop action that includes copy or move.
	 */
	public boolean isDragAcceptable(DropTargetDragEvent dtde) {
		boolean valid = false;

		// only COPY or MOVE drop operations allowed
		if ((dtde.getDropAction() & DnDConstants.ACTION_COPY_OR_MOVE) != 0) {
			valid = true;
		}
		return valid;
	}

	/**
	 * File-list drags go to the shared drop adapter. Other drags are accepted only by body panes,
	 * never by headers or footers.
	 */
	public void dragEnter(DropTargetDragEvent dtde) {
		if (dtde.getTransferable().isDataFlavorSupported(DataFlavor.javaFileListFlavor)) { //we're dragging a  file
			nspireDrop.dragEnter(dtde);
			return;
		}
		if (isDragAcceptable(dtde) && type == TYPE_DEFAULT) {
			dtde.acceptDrag(dtde.getDropAction());
			if (DrawPanelDropTargetListener.getDragGhost() != null)
				DrawPanelDropTargetListener.getDragGhost().setVisible(true);
		} else {
			dtde.rejectDrag();
		}
	}

	public void dragOver(DropTargetDragEvent dtde) {
		Object obj;
		try {
			obj = dtde.getTransferable().getTransferData(supportedFlavors[0]);
			// Catalog items, and anything dragged over a header or footer, are rejected. If the
			// local-object flavor isn't available, the drag state is left as it was.
			if (obj instanceof CatalogButton || obj instanceof CatalogLabelItem || !(this.type == TYPE_DEFAULT)) {
				dtde.rejectDrag();
			}
		} catch (UnsupportedFlavorException ufe) {
		} catch (IOException ioe) {
		}

		if (DrawPanelDropTargetListener.getDragGhost() != null) {
			DrawPanelDropTargetListener.getDragGhost().setLocation(dtde.getLocation().x + getParent().getLocation().x + CustomBorder.dist,
			        dtde.getLocation().y + getParent().getLocation().y + CustomBorder.dist);
		}
	}

	public void dropActionChanged(DropTargetDragEvent dtde) {
		if (isDragAcceptable(dtde))
			dtde.acceptDrag(dtde.getDropAction());
		else
			dtde.rejectDrag();
	}

	public void dragExit(DropTargetEvent dte) {
		if (DrawPanelDropTargetListener.getDragGhost() != null) {
			DrawPanelDropTargetListener.getDragGhost().setVisible(false);

		}
	}

	/**
	 * Files and PXConnect transfers go to nspireDrop before acceptDrop, so that handler decides
	 * acceptance itself.
	 */
	public void drop(DropTargetDropEvent dtde) {
		if (DrawPanelDropTargetListener.getDragGhost() != null) {
			DrawPanelDropTargetListener.getDragGhost().setVisible(false);
			DrawPanelDropTargetListener.setDragGhost(null);
		}
		Transferable tr = dtde.getTransferable();
		if (tr.isDataFlavorSupported(DataFlavor.javaFileListFlavor) || PXConnectExternalAPI.getInstance().isTransferableValid(tr)) {
			nspireDrop.drop(dtde);
			return;
		}

		// accept copy or move drops
		dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);

		try {
			Object obj = tr.getTransferData(supportedFlavors[0]);
			if (obj instanceof DragSourceContext) {
				DragSourceContext dragSrcCtx = (DragSourceContext) obj;
				Component comp = dragSrcCtx.getComponent();
				if (comp != null && comp.getName() != null) {
					if (comp.getName().equalsIgnoreCase("draggedHyperlink")) {
						LinkAction linkAction = (LinkAction) mActionManager.getAction("action.publishView.link");
						linkAction.setPublishViewTextPane(this);
						linkAction.actionPerformed(null);
					} else {
						DocController currDoc = ((IDocFocusManager) Application.getINSTANCE().getDocumentApp().getFocusManager()).getCurrentDocController();
						// Other dragged components are passed on to the page's draw-panel
						// listener, and only when getCurrentDocDesktopView() is 1.
						if (currDoc != null && currDoc.getDocumentDesktopView().getCurrentDocDesktopView() == 1) {
							PagePanel pp = currDoc.getPublishViewPanel().getPagePanel();

							DrawPanelDropTargetListener listener = pp.getDrawPanelDropTargetListener();

							// A parent other than PublishViewComponent throws here, and the drop
							// is then only logged by the catch below.
							PublishViewComponent parent = (PublishViewComponent) getParent();
							// Page numbers start at 1 and indexes at 0: page 3 selects index 2.
							pp.setCurrentReportPageIndex(parent.getDrawPanel().getPageNumber() - 1);

							// point is relative to PublishViewTextPane
							Point pt = dtde.getLocation();
							// convert from local (bubble) coordinates to screen coordinates
							SwingUtilities.convertPointToScreen(pt, this);
							// convert back from screen to draw panel
							SwingUtilities.convertPointFromScreen(pt, parent.getDrawPanel());
							listener.drop(new DropTargetDropEvent(dtde.getDropTargetContext(), pt, dtde.getDropAction(), dtde.getSourceActions()), false);
						}
					}
				}
			}
		} catch (Exception e) {
			LOG.warning("Error on drop. Cause: " + e);
		}
	}

	/**
	 * Tool tips are placed through the zoom layer so they appear at the mouse on a scaled page, 20
	 * pixels below it. The page panel is taken from the focused document if it wasn't set.
	 */
	@Override
	public Point getToolTipLocation(MouseEvent e) {
		if (getToolTipText() == null) {
			return super.getToolTipLocation(e);
		}
		if (pagePanel == null) {
			IDocFocusManager focusMan = (IDocFocusManager) Application.getINSTANCE().getDocumentApp().getFocusManager();
			PublishViewPanel pvp = focusMan.getCurrentDocController().getPublishViewPanel();
			pagePanel = pvp.getPagePanel();
		}

		// Convert the mouse point into the zoom layer, then from the transform layer back to this component
		Point pt = SwingUtilities.convertPoint(pagePanel.getTransformLayer(),
		        pagePanel.getZoomModel().convertPointToZoomLayer(this, new Point(e.getX(), e.getY())), this);
		//place the tool tip below the cursor
		pt.translate(0, 20);
		return pt;
	}

	public HyperlinksPopupMenu getHyperlinksPopupMenu() {
		return hyperlinksPopupMenu;
	}

	public void setHyperlinksPopupMenu(HyperlinksPopupMenu hyperlinksPopupMenu) {
		this.hyperlinksPopupMenu = hyperlinksPopupMenu;
	}

	/**
	 * Any change in this header or footer copies its document into every other page.
	 * documentListener keeps only the last listener added, and that is the one
	 * removeDocumentListener detaches.
	 */
	public void addDocumentListener() {
		documentListener = new DocumentListener() {
			public void removeUpdate(DocumentEvent e) {
				if (!isPopulatingHeadersAndFooters)
					populateHeadersAndFooters();
			}

			public void insertUpdate(DocumentEvent e) {
				if (!isPopulatingHeadersAndFooters)
					populateHeadersAndFooters();
			}

			public void changedUpdate(DocumentEvent e) {
				if (!isPopulatingHeadersAndFooters)
					populateHeadersAndFooters();
			}

		};

		this.getDocument().addDocumentListener(documentListener);
	}

	public void removeDocumentListener() {
		this.getDocument().removeDocumentListener(documentListener);
	}

	//boolean that helps us avoid this reentrant method populateHeadersAndFooters()
	private boolean isPopulatingHeadersAndFooters = false;

	/**
	 * Gets called when we change anything (add/remove characters) in one of the headers or footers
	 * This will propagate updates to all headers/footers
	 */
	private void populateHeadersAndFooters() {
		// The flag guards only this pane against re-entry. pagePanel must already be set by
		// addObject or setPagePanel. Each other pane gets its own clone, so later edits there
		// don't touch this document.
		isPopulatingHeadersAndFooters = true;
		if (getParent() instanceof HeaderPanel) {
			for (PublishViewPage page : pagePanel.getReportPages()) //set all headers to this one
			{
				PublishViewTextPane pane = page.getHeaderPanel().textField;
				if (pane != this) //don't want to recursively populate!
					pane.setDocument(getDocumentClone());
			}
		} else if (getParent() instanceof FooterPanel) {
			for (PublishViewPage page : pagePanel.getReportPages()) //set all footers to this one
			{
				PublishViewTextPane pane = page.getFooterPanel().textField;
				if (pane != this) //don't want to recursively populate!
					pane.setDocument(getDocumentClone());
			}
		}
		isPopulatingHeadersAndFooters = false;
	}

	/**
	 * Splits the selection into one clipboard entry per character run. The first entry starts at
	 * the selection start, later ones at their run start, and the last is clipped at the selection
	 * end. Example: runs [0,5) bold and [5,10) plain with 3..7 selected give offsets 3..5 bold and
	 * 5..7 plain.
	 */
	private void configureAttributeSetClipboard() {
		attributeSetClipboard = new Vector<Element>();
		stringClipboard = new Vector<String>();

		int start = getSelectionStart();

		for (int i = getSelectionStart(); i < getSelectionEnd(); i++) {
			Element e = getStyledDocument().getCharacterElement(i);
			if (!attributeSetClipboard.contains(e)) {
				int eE = e.getEndOffset();
				if (eE > getSelectionEnd())
					eE = getSelectionEnd();

				if (attributeSetClipboard.size() > 0)
					start = e.getStartOffset();

				int len = eE - start;

				attributeSetClipboard.add(e);
				try {
					stringClipboard.add(getStyledDocument().getText(start, len));
				} catch (BadLocationException e1) {
					LOG.warning("Bad Location when setting clipboard in PublishViewTextPane");
				}
			}
		}
	}

	private void restoreAttributeSetClipboard() throws BadLocationException {
		for (int i = 0; i < attributeSetClipboard.size(); i++) {
			// Each run is inserted at the caret as it stands after the previous insertion, so the
			// order of the runs depends on the caret moving past inserted text.
			getStyledDocument().insertString(getCaretPosition(), stringClipboard.get(i), attributeSetClipboard.get(i).getAttributes());
		}
	}

	//Disabled: the text pane never scrolls itself
	@Override
	public void scrollRectToVisible(Rectangle arg0) {}

	@Override
	public void copy() {
		configureAttributeSetClipboard();
		internalClipboard = this.getSelectedText();
		super.copy();
	}

	@Override
	public void cut() {
		configureAttributeSetClipboard();
		internalClipboard = this.getSelectedText();
		// The snapshot is taken before the text is removed, so undoing the cut restores it.
		configureInitialDoc();
		super.cut();
	}

	//Text copied from this text pane is pasted back with its styles
	@Override
	public void paste() {
		//get attr set clipboard
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		if (clipboard.isDataFlavorAvailable(DataFlavor.stringFlavor)) {
			configureInitialDoc();
			try {
				String clipboardString = (String) clipboard.getData(DataFlavor.stringFlavor);
				// The styled runs are used only when the system clipboard text equals the last
				// text copied or cut in any pane. Otherwise, or on any error, the default paste
				// runs. A selection is removed first.
				if (clipboardString.equals(internalClipboard)) {
					if (this.getSelectedText() != null)
						getStyledDocument().remove(getSelectionStart(), this.getSelectedText().length());
					restoreAttributeSetClipboard();
				} else
					super.paste();
			} catch (Exception e) {
				LOG.warning("Error loading clipboard content.");
				super.paste();
			}
		} else {
			super.paste();
		}
	}

	/**
	 * Sets which was the previous sheet before an action was taken in this component
	 */
	public void setPreviousSheet(int sheet) {
		previousSheet = sheet;
	}

	/**
	 * @return which was the previous sheet before an action was taken in this component
	 */
	public int getPreviousSheet() {
		return previousSheet;
	}

	@Override
	public void replaceSelection(String content) {
		if (this.getSelectedText() != null) {
			// The removal runs with undo off, so only the insertion records an edit, and it undoes
			// back to the last snapshot.
			undoEnabled = false;
			Document d = this.getDocument();
			int startPos = this.getSelectionStart();
			int len = this.getSelectionEnd() - this.getSelectionStart();

			try {
				d.remove(startPos, len);
				undoEnabled = true;
				d.insertString(startPos, content, this.getInputAttributes());
			} catch (BadLocationException e) {
				undoEnabled = true;
				super.replaceSelection(content);
			}
		} else
			super.replaceSelection(content);
	}

	public void doCut() {
		cut();
	}

	public void doCopy() {
		copy();
	}

	public void doPaste() {
		paste();
	}

	public void doRename() {
	}

	public void doDelete() {
	}

	/**
	 * Also updates the popup item, so popupMenu must exist, and it is built only when the
	 * application is an NspireApplication.
	 */
	public boolean isCutEnabled() {
		if (this.getSelectedText() != null) {
			popupMenu.cut.setEnabled(true);
			return true;
		}

		popupMenu.cut.setEnabled(false);
		return false;
	}

	public boolean isCopyEnabled() {
		if (this.getSelectedText() != null) {
			popupMenu.copy.setEnabled(true);
			return true;
		}

		popupMenu.copy.setEnabled(false);
		return false;
	}

	public boolean isPasteEnabled() {
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Clipboard clipboard = toolkit.getSystemClipboard();
		if (clipboard.isDataFlavorAvailable(DataFlavor.stringFlavor)) {
			popupMenu.paste.setEnabled(true);
			return true;
		}

		popupMenu.paste.setEnabled(false);
		return false;
	}

	public boolean isRenameEnabled() {
		return false;
	}

	public boolean isDeleteEnabled() {
		return false;
	}

	/**
	 * Every run that is just "\n" takes the attributes of the text run before it, starting from
	 * the input attributes, with ID and HREF removed. A line break therefore never carries link
	 * attributes, and its font size follows the text before it. An exception on one run is ignored
	 * and the scan goes on.
	 */
	public void fixLineHeights() {
		StyledDocument d = getStyledDocument();
		int start = d.getStartPosition().getOffset();
		int end = d.getEndPosition().getOffset();

		int pos = start;
		AttributeSet attrs = getInputAttributes();
		while (pos < end) {
			Element e = getStyledDocument().getCharacterElement(pos);
			int len = e.getEndOffset() - e.getStartOffset();
			try {
				String fo = d.getText(e.getStartOffset(), len);

				if (fo.equals("\n")) {
					SimpleAttributeSet setter = null;
					// If the attributes being copied belong to a link, the plain ones from
					// getNoLinkAttrs are used instead.
					if (attrs.getAttribute(HTML.Attribute.HREF) != null) { //we might be moving over a hyperlink
						setter = new SimpleAttributeSet(getNoLinkAttrs(start));
					} else {
						setter = new SimpleAttributeSet(attrs);
					}
					setter.removeAttribute("ID");
					setter.removeAttribute(HTML.Attribute.HREF);
					d.setCharacterAttributes(e.getStartOffset(), len, setter, true);
				} else {
					attrs = e.getAttributes();
				}
			} catch (Exception e1) {}
			pos += len;
		}
	}

	/**
	 * Ignores double clicks on a line break so that a \n is not selected as a whole line.
	 */
	@Override
	protected void processMouseEvent(MouseEvent e) {
		try {
			// A double click whose selection starts on a line break is dropped entirely, including
			// for mouse listeners. At the end of the text getText throws, and the event is handled
			// normally.
			if (e.getClickCount() == 2 && this.getText(getSelectionStart(), 1).equals("\n")) {
				return;
			}
		} catch (BadLocationException e1) {}
		super.processMouseEvent(e);
	}

	@Override
	public void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		super.paintComponent(g2d);

	}

	/**
	 * Shows on the toolbar the plain attributes of the character two positions before the caret.
	 */
	public void getNoLinkAttrsAfterHyperlink() {
		if (mApp.getPerspective() instanceof NspirePerspective) {
			((NspirePerspective) mApp.getPerspective()).getFontToolBar().updatePVToolBarButtons(getNoLinkAttrs(getCaretPosition()));
		}
	}

	/***********************************************************************************************************************************************************************
	 * 
	 * *----------------------------------------------------------------------------- | INNER CLASSES | ------------------------------------------------------------------------------
	 * **
	 * 
	 **********************************************************************************************************************************************************************/

	public class MyPopupMenu extends PublishViewPopupMenu {

		private static final long serialVersionUID = 3592705632666839393L;
		private JTIMenuItem       cut;
		private JTIMenuItem       copy;
		private JTIMenuItem       paste;

		/**
		 * Reads actions from mActionManager, so it can be built only after that is set. The cut,
		 * copy and paste actions are shared; updateTextPaneInActions points them at one pane
		 * before the menu shows.
		 */
		public MyPopupMenu() {
			super();
			cut = new JTIMenuItem(mActionManager.getAction("action.publishViewTextPane.cut"));
			copy = new JTIMenuItem(mActionManager.getAction("action.publishViewTextPane.copy"));
			paste = new JTIMenuItem(mActionManager.getAction("action.publishViewTextPane.paste"));
			this.add(cut);
			this.add(copy);
			this.add(paste);
		}

		// in order to make this such that you can have multiple pages, differentiate upon the textPane in question.
		public void updateTextPaneInActions(PublishViewTextPane textPane) {
			((CutAction) mActionManager.getAction("action.publishViewTextPane.cut")).setPublishViewTextPane(textPane);
			((CopyAction) mActionManager.getAction("action.publishViewTextPane.copy")).setPublishViewTextPane(textPane);
			((PasteAction) mActionManager.getAction("action.publishViewTextPane.paste")).setPublishViewTextPane(textPane);
		}
	}

	/**
	 * Menu for links. The elements come from the right click, and their offsets are read when an
	 * item is chosen.
	 */
	public class HyperlinksPopupMenu extends PublishViewPopupMenu {
		private static final long serialVersionUID = -5563490086711200007L;
		private JMenuItem editHyperlink;
		private JMenuItem removeHyperlink;
		private Vector<Element> elements;

		public HyperlinksPopupMenu() {
			super();
			//add edit hyperlink
			editHyperlink = new JMenuItem();
			editHyperlink.setIcon(GuiUtils.createImageIcon("screenCapture16.png")); //image
			editHyperlink.setText(MessageUtils.lookupMessage("publishView.editHyperlink.text")); //text
			editHyperlink.setToolTipText(MessageUtils.lookupMessage("publishView.editHyperlink.desc")); // description
			editHyperlink.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (elements != null) {
						LinkAction lA = (LinkAction) mActionManager.getAction("action.publishView.link");
						lA.getLinksDialog().showEditLinkDialog(elements);
					}
				}
			});

			//add remove hyperlink
			removeHyperlink = new JMenuItem();
			removeHyperlink.setIcon(GuiUtils.createImageIcon("delete16.png")); //image
			removeHyperlink.setText(MessageUtils.lookupMessage("publishView.removeHyperlink.text")); //text
			removeHyperlink.setToolTipText(MessageUtils.lookupMessage("publishView.removeHyperlink.desc")); // description
			removeHyperlink.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (elements == null)
						return;
					// Removal acts on the pane held by the link action, not necessarily this one.
					// The snapshot d is taken before the link attributes are stripped, so undo
					// restores the link.
					final LinkAction lA = (LinkAction) mActionManager.getAction("action.publishView.link");
					PublishViewTextPane textPane = lA.getPublishViewTextPane();
					if (textPane != null) {
						Document d = textPane.deserialize(textPane.serialize());
						StyledDocument doc = textPane.getStyledDocument();
						for (Element partialHyperlink : elements) {
							SimpleAttributeSet setter = new SimpleAttributeSet(partialHyperlink.getAttributes());
							StyleConstants.setUnderline(setter, false);
							StyleConstants.setForeground(setter, Color.BLACK);
							setter.removeAttribute("ID");
							setter.removeAttribute(HTML.Attribute.HREF);
							int len = partialHyperlink.getEndOffset() - partialHyperlink.getStartOffset();
							doc.setCharacterAttributes(partialHyperlink.getStartOffset(), len, setter, true);
						}
						textPane.addUndoableEdit(d, textPane.serialize());
						textPane.requestFocus();
						textPane.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					}
				}
			});

			this.add(editHyperlink);
			this.add(removeHyperlink);
		}

		public Vector<Element> getElements() {
			return elements;
		}

		public void setElements(Vector<Element> e) {
			this.elements = e;
		}
	}

	/**
	 * Handles link hover, clicks and popup menus for this pane. Any event that arrives in pan mode
	 * goes to the page panel first.
	 */
	protected class LinkController extends MouseAdapter implements MouseMotionListener, Serializable {

		private static final long	serialVersionUID		= 6135661625114832131L;
		public static final String	PARENT_DIRECTORY	= "..";

		/**
		 * Constructor.
		 */
		public LinkController() {}

		/**
		 * MouseMoved is called when the mouse moves. This is overwritten so that we can determine if the mouse is currently above a URL.
		 */
		@Override
		public void mouseMoved(MouseEvent e) {
			//go to pagedrawing to process inputevent there
			if (processContextPaneMouseEvent(e))
				return;

			PublishViewTextPane ptp = (PublishViewTextPane) e.getSource(); //ptp = publishview text pane
			int pos = ptp.viewToModel(new Point(e.getX(), e.getY())); //get the offset at the clicked point
			if ((pos >= 0)) { //if this optset is valid
				//attempt to find an attribute
				Document doc = ptp.getDocument(); //get the textpane's document
				if ((doc instanceof DefaultStyledDocument)) { //make sure it's a valid doc
					DefaultStyledDocument d = (DefaultStyledDocument) doc;
					Element elem = d.getCharacterElement(pos); //get one of its characters
					AttributeSet set = elem.getAttributes(); //place the attributeset of this character in "set"
					Object hrefKey = (set.getAttribute(HTML.Attribute.HREF) != null) ? HTML.Attribute.HREF : "javax.swing.text.html.HTML$Attribute.href";
					String relPath = (String) set.getAttribute("relativeOrAbsolutePath"); //get if the link is: 1. "relative" or 2. "absolute"
					String absPath = (String) set.getAttribute("absoluteToolTip"); //get its absolute path.
					try {
						if (hrefKey != null) {
							// A character without a link has no attribute under either key, so
							// this throws. The catch below is what resets the tool tip and the
							// text cursor once the mouse leaves a link.
							String URL = ((URL) set.getAttribute(hrefKey)).toString(); //get its URL
							if (URL != null) { //on mouse over, if the URL is not null
								// The tool tip is the URL itself when there is no path
								// information, "absoluteToolTip" for absolute links, and otherwise
								// the relative path with the current platform's separators.
								if (relPath == null) { //hyperlink has no relative/absolute information
									absPath = URL;
								} else if (!relPath.equals("absolute")) //hyperlink is relative
								{
									//Some Operative systems uses a different symbol to separate folders in a path.
									if (PlatformManagement.isMac()) {
										absPath = relPath.replace("\\", "/");
									} else {
										absPath = relPath.replace("/", "\\");
									}
								}
								PublishViewTextPane.this.setToolTipText(absPath); //set tool tip to the url
								PublishViewTextPane.this.setCursor(new Cursor(Cursor.HAND_CURSOR)); //and set the cursor to a hand
							}
						}
					} catch (Exception new_ex) {
						PublishViewTextPane.this.setToolTipText(null); //otherwise set the tool tip to null
						PublishViewTextPane.this.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
					}
				}
			}
		}

		/**
		 * Opens the link under a click. file: links are split into those without path information,
		 * absolute ones and relative ones. Anything else goes to the default browser with
		 * backslashes turned into slashes.
		 */
		@Override
		public void mouseClicked(MouseEvent e) {
			//go to pagedrawing to process inputevent there
			if (processContextPaneMouseEvent(null))
				return;

			//ignore clicks while the hyperlink popup is showing
			if (hyperlinksPopupMenu != null && hyperlinksPopupMenu.isVisible())
				return;

			PublishViewTextPane ptp = (PublishViewTextPane) e.getSource(); //ptp = publishview text pane
			int pos = ptp.viewToModel(new Point(e.getX(), e.getY())); //find the offset at the clicked point
			if (pos >= 0) { //if this optset is valid
				//attempt to find an attribute
				Document doc = ptp.getDocument(); //get the textpane's document
				if (doc instanceof DefaultStyledDocument) { //make sure it's a valid doc
					DefaultStyledDocument d = (DefaultStyledDocument) doc;
					Element elem = d.getCharacterElement(pos); //get one of its characters
					AttributeSet set = elem.getAttributes(); //place the attributeset of this character in "set"
					Object hrefKey = (set.getAttribute(HTML.Attribute.HREF) != null) ? HTML.Attribute.HREF : "javax.swing.text.html.HTML$Attribute.href";
					URL URLobj = (URL) set.getAttribute(hrefKey);

					String relOrAbsPath = (String) set.getAttribute("relativeOrAbsolutePath"); //if the attribute is "relative" or "absolute"
					DocController currDoc = ((IDocFocusManager) Application.getINSTANCE().getDocumentApp().getFocusManager()).getCurrentDocController();
					try {
						if (URLobj != null) { //if the URL is not null
							String URL = URLobj.toString(); //get its URL
							//PROTOCOL DETECTION
							if (URL.startsWith("file:"))
							{
								if (relOrAbsPath == null) //hyperlink has no relative/absolute information
								{
									launchFile(URL, URLobj);
								} else if (relOrAbsPath.equals("absolute")) //hyperlink is absolute
								{
									//get the mapped path assigned to the absolute link
									String mappedLocation = (String) set.getAttribute("mappedFile");
									String pathToOpen;
									//on MacOS, an unmapped "file:////" path is looked up under /Volumes
									if (PlatformManagement.isMac() && URL.startsWith("file:////") && mappedLocation.equals("noMappedPath")) {
										//Get the path following "file:////", skipping its first segment
										URL = URL.replace("\\", "/");
										String sub = "file:////";
										String pathOfAndroid = "";
										String abslocation[] = URL.substring(sub.length()).split("/");
										for (int i = 1; i < abslocation.length; i++) {
											pathOfAndroid += "/" + abslocation[i];
										}
										//this a folder of the system where network volumes are mounted
										pathToOpen = "/Volumes" + pathOfAndroid;
										File fo = new File(pathToOpen);
										URLobj = new URL(fo.toURI().toString());
									} else {
										pathToOpen = URL.replace("/", "\\");
									}
									//use the mapped path when it fits the current platform
									if (!mappedLocation.equals("noMappedPath") && (!PlatformManagement.isMac() && !mappedLocation.contains("/Volumes")
									        || PlatformManagement.isMac() && mappedLocation.contains("/Volumes"))) {
										// A mapped path is used only when it suits the platform:
										// mappings under "/Volumes" on Mac, all others elsewhere.
										File fe = new File(mappedLocation);
										mappedLocation = fe.toURI().toString();
										URL url = new URL(mappedLocation);
										URLobj = url;
									}
									launchFile(pathToOpen, URLobj);
								} else { //hyperlink is relative

									//the document must be saved to resolve relative links
									if (!currDoc.getDocument().isSavedFile()) {
										// Relative links are resolved against the document's file,
										// so an unsaved document only gets a warning.
										JOptionPane.showMessageDialog(Application.getINSTANCE().getMainFrame(),
										        MessageUtils.lookupMessage("publishView.linkDialog.relativeAbsoluteDocNotSavedMessage.text"),
										        MessageUtils.lookupMessage("publishView.linkDialog.notSavedMessageTitle.text"), JOptionPane.WARNING_MESSAGE);
									} // Relative hyperlink
									else {
										// isRelativeHyperlinkOnPlayer returns false in this class,
										// so the local resolution below always runs here.
										if (!isRelativeHyperlinkOnPlayer(relOrAbsPath)) {
											if (relOrAbsPath.startsWith(PARENT_DIRECTORY)) {
												//UP DIRECTORIES FOUND
												String numberOfParents = PublishViewUtilities.getNumberOfParents(relOrAbsPath);
												if (numberOfParents.contains("\\")) {
													numberOfParents = numberOfParents.replace("\\", File.separator);
												}
												String url = new File(numberOfParents).toURI().toString();
												URL pathUrl = null;
												pathUrl = new URL(url);
												if (pathUrl != null) {
													launchFile(url, pathUrl);
												}
											} else //CHILDREN, OR APP PATH
											{
												File fl = null;
												fl = new File(currDoc.getDocument().getFilePath());
												if (fl != null) {
													File parentFile = fl.getParentFile();
													// Child and app paths are joined to the document's
													// folder and their separators turned into the
													// platform's, so links made on either system
													// resolve. Example on Mac: "sub\b.tns" becomes the
													// folder path followed by "/sub/b.tns".
													String newUrl = (parentFile.toString()) + File.separatorChar + relOrAbsPath;
													//if we're on mac, convert this url to Unix, if we're on windows convert this url to Windows, thus we always find the file no matter the hyperlink source!
													String finalUrl = "";
													if (PlatformManagement.isMac()) {
														finalUrl = newUrl.replace("\\", "/");
													} else {
														finalUrl = newUrl.replace("/", "\\");
													}
													File fle = new File(finalUrl);
													String fileUri = fle.toURI().toString();
													URL pathUrl = null;
													pathUrl = new URL(fileUri);
													launchFile(URL, pathUrl);
												}
											}
										}
									}
								}
							} //END PROTOCOL DETECTION
							else { //handle web links
								if (URL.contains("\\")) {
									URL = URL.replace("\\", "/");
								}
								GuiUtils.launchDefaultBrowser(URL);
							}
							ptp.setEditable(true);
						}
					} catch (Exception exe) {
						LOG.severe(exe.toString());
						JOptionPane.showMessageDialog(PublishViewTextPane.this, MessageUtils.lookupMessage("publishView.link.launch.error"));
					}
				}
			}
		}

		/**
		 * Overridable; returning true skips local resolution of a relative link.
		 */
		protected boolean isRelativeHyperlinkOnPlayer(String address) {
			return false;
		}

		/**
		 * Shows the popup menu when needed and registers the undoable focus.
		 */
		@Override
		public void mousePressed(MouseEvent e) {
			//go to pagedrawing to process inputevent there
			if (processContextPaneMouseEvent(e))
				return;

			maybeShowPopUp(e);
			// Undoable focus registration stays on from press to release.
			PublishViewWrapper.setRegisterUndoableFocus(true);
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			//go to pagedrawing to process inputevent there
			if (processContextPaneMouseEvent(e))
				return;

			maybeShowPopUp(e);
			PublishViewWrapper.setRegisterUndoableFocus(false);
		}

		/**
		 * Registers the undoable focus while dragging.
		 */
		@Override
		public void mouseDragged(MouseEvent e) {
			//go to pagedrawing to process inputevent there
			if (processContextPaneMouseEvent(e))
				return;

			//forcing setRegisterUndoableFocus to true on dragging
			PublishViewWrapper.setRegisterUndoableFocus(true);
		}

		/**
		 * Launches linked NspireDocuments in the current window instead of a new window
		 * 
		 * @param URL
		 *          - The url to launch
		 * @param pathURL
		 *          - The url described as a URL object
		 */
		public void launchFile(String URL, URL pathURL) {
			// pathURL decides which file is opened and must be a file URL; the URL string only
			// decides by extension. .tns and .tnsp, in all lower or all upper case, open in this
			// application. Other files go to the browser when video is disabled, and otherwise to
			// a native launcher.
			File arfile = null;

			try {
				arfile = new File(pathURL.toURI());
				final String fileName = arfile.getAbsolutePath();
				if (!arfile.exists() || !arfile.canRead()) {
					JOptionPane.showMessageDialog(PublishViewTextPane.this, MessageUtils.lookupMessage("publishView.link.launch.error"),
					        MessageUtils.lookupMessage("publishView.linkDialog.errorMessageTitle.text"), JOptionPane.ERROR_MESSAGE);
					return;
				}

				if (URL.endsWith(".tns") || URL.endsWith(".TNS") || URL.endsWith(".tnsp") || URL.endsWith(".TNSP")) {
					Application.getINSTANCE().setWaitCursor();
					((ADocumentApplication) Application.getINSTANCE().getApp()).openDocument(arfile);
					Application.getINSTANCE().setDefaultCursor();
				} else if (!PublishViewVideo.isVideoEnabled()) //launch browser for URL
				{
					GuiUtils.launchDefaultBrowser(fileName);
				} else { //launch the file
					final FileTypeLauncher launcher = FileTypeLauncher.getLauncher(fileName);
					if (launcher != null) {
						// The launcher runs on its own thread so the event thread isn't held while
						// the file opens.
						new Thread() {
							@Override
							public void run() {
								launcher.launch(fileName);
							}
						}.start();
					} else {
						JOptionPane.showMessageDialog(Application.getINSTANCE().getMainFrame(), MessageUtils.lookupMessage("dialog.notAppToLaunchLinkedFile.text"),
						        MessageUtils.lookupMessage("dialog.notAppToLaunchLinkedFile.title"), JOptionPane.INFORMATION_MESSAGE);
					}
				}
			} catch (Exception e1) {
				LOG.severe(e1.toString());
				JOptionPane.showMessageDialog(PublishViewTextPane.this, MessageUtils.lookupMessage("publishView.link.launch.error"));
			}
		}
	}

	/**
	 * Updates the edit actions and the toolbar on every caret move unless pan mode is active.
	 */
	private class TexPaneCaretListener implements CaretListener {

		public void caretUpdate(CaretEvent ce) {
			if (mApp.getActionManager() instanceof NspireActionManager) {
				((NspireActionManager) mApp.getActionManager()).updateEditableActions();
			}

			//go to pagedrawing to process inputevent there
			if (processContextPaneMouseEvent(null))
				return;

			// Button changes
			int pos = getCaretPosition();
			// Only when the caret is inside a run, not at its start, are that run's attributes
			// added to the input attributes, so typing there continues its style.
			if (getStyledDocument().getCharacterElement(pos).getStartOffset() < pos) {
				getInputAttributes().addAttributes(getCharacterAttributes());
			}

			// The toolbar refresh is skipped between the Enter press and its release.
			if (!isAddingNewLine && mApp.getPerspective() instanceof NspirePerspective) {
				((NspirePerspective) mApp.getPerspective()).getFontToolBar().updateToolbarButtons();
			}

			repaint();
		}
	}

	/**
	 * Records every insert or remove against initialDoc, the snapshot from the last
	 * configureInitialDoc. Several events after one snapshot each undo back to that same state.
	 * Attribute-only changes fire changedUpdate, which records nothing; bold, italic, underline
	 * and link removal call addUndoableEdit themselves.
	 */
	public class UndoableDocumentListener implements DocumentListener {
		public void removeUpdate(DocumentEvent e) {
			addUndoableEdit(initialDoc, initialCaretPosition, serialize(), e.getOffset());
		}

		public void insertUpdate(DocumentEvent e) {
			// The final caret goes after the inserted text: inserting 3 characters at 10 gives 13.
			addUndoableEdit(initialDoc, initialCaretPosition, serialize(), e.getOffset() + e.getLength());
		}

		public void changedUpdate(DocumentEvent e) {}

	}

}

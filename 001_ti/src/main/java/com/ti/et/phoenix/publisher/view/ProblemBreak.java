/*
 * Marks where each problem of the document starts on a publish view page: a see-through strip
 * across the page, with an editable problem name at its left and a line drawn through the rest. A
 * break is built for its page and problem number, placed by addAt, and taken off by RemoveProblem.
 * deleteProblemBreakAction and the right-click menu ask the document to delete the problem through
 * a native command. Typing a name, then pressing Enter or leaving the field, sends the new name to
 * the document. Each break writes and reads its x, y, number and raw name as a
 * PublishViewProblemBreak element, and the static last position and context flag are shared by
 * every break.
 */
package com.ti.et.phoenix.publisher.view;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.CommandClass;
import com.ti.et.phoenix.publisher.controller.RemoveProblemBreakAction;
import com.ti.et.phoenix.publisher.model.PublisherViewSerializable;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The line across a publish view page where a problem of the document starts, with the
 * problem's name on it. Problem 1 starts at the top of the first page.
 */
public class ProblemBreak extends JPanel implements PublisherViewSerializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Height in pixels of every break strip; both the constructor and addAt use it, whatever the
	 * page width.
	 */
	public static final int PROBLEM_BREAK_HEIGHT = 24;
	/**
	 * Used for the line and for the name's text, so the two draw in one colour.
	 */
	private static final Color LINE_COLOR = new Color(47, 151, 189);

	/** The kind of item an undo entry of the publish view refers to. */
	public enum ComponentType { TEXTBOX, IMAGE, VIDEO, NSPIRE_OBJECT }

	/** Where the next break goes, set before the document adds the problem. */
	private static int lastX;
	private static int lastY;
	private static boolean contextInsertion;

	private PublishViewPage parentPage;
	private int problemNumber;
	private String problemBreakName = "";
	private ProblemName problemName;
	private boolean componentMoved;
	private final MouseAdapter mouseListener = new ProblemBreakMouseListener();

	/** True while this break is the chosen item of the page. */
	public boolean hasFocus;

	/**
	 * Builds the break of problem 1, the one at the top of the first page.
	 */
	public ProblemBreak(PublishViewPage publishViewPage) {
		this(publishViewPage, 1);
	}

	public ProblemBreak(PublishViewPage publishViewPage, int index) {
		parentPage = publishViewPage;
		problemNumber = index;
		setLayout(new BorderLayout());
		setOpaque(false);
		setFocusable(true);
		// Built through the overridable factory and set before updateProblemName runs, which needs
		// it to be non-null to show any text.
		problemName = getNewProblemName();
		add(problemName, BorderLayout.WEST);
		// The strip takes the width of the page's draw panel; an unlaid panel reports 0 and a null
		// page gives nothing to measure, so the letter width is used in both cases.
		int width = publishViewPage != null ? publishViewPage.getDrawPanel().getWidth() : 0;
		if (width <= 0) {
			width = PublishViewPage.LETTER_WIDTH;
		}
		setSize(width, PROBLEM_BREAK_HEIGHT);
		// Runs after problemNumber is set, because the default name shown carries the number.
		updateProblemName();
		addListeners();
	}

	public static void initProblemBreak(int x, int y, boolean context) {
		lastX = x;
		lastY = y;
		contextInsertion = context;
	}

	public static int getLastX() {
		return lastX;
	}

	public static void setLastX(int x) {
		lastX = x;
	}

	public static int getLastY() {
		return lastY;
	}

	public static void setLastY(int y) {
		lastY = y;
	}

	public static boolean isContextInsertion() {
		return contextInsertion;
	}

	public static void setContextInsertion(boolean context) {
		contextInsertion = context;
	}

	public ProblemName getNewProblemName() {
		return new ProblemName();
	}

	public void addListeners() {
		// Removing first means a second call to addListeners doesn't register the same listener
		// twice, so each press or rename is handled once.
		removeListeners();
		addMouseListener(mouseListener);
		if (problemName != null) {
			problemName.addListeners();
		}
	}

	public void removeListeners() {
		removeMouseListener(mouseListener);
		if (problemName != null) {
			problemName.removeListeners();
		}
	}

	/**
	 * Puts the break on its page where it already stands (a break read from a file).
	 */
	public void addAt() {
		// getY is the y that domDeserializerHandler set through setLocation, so a read break lands
		// where it was saved.
		addAt(getY());
	}

	/**
	 * Puts the break on its page at y, across the whole page.
	 */
	public void addAt(int y) {
		DrawPanel dp = parentPage.getDrawPanel();
		// While the panel has no width yet (0), the strip keeps the width it was given in the
		// constructor.
		int width = dp.getWidth() > 0 ? dp.getWidth() : getWidth();
		setBounds(0, y, width, PROBLEM_BREAK_HEIGHT);
		dp.add(this);
		// The break is added even while breaks are hidden; it only stays invisible, following the
		// page panel's show setting.
		setVisible(parentPage.getmParent().isShowProblemBreaks());
		dp.revalidate();
		dp.repaint();
	}

	/**
	 * Takes the break off its page after the document has deleted its problem; the problems
	 * after it move up one number.
	 */
	public void RemoveProblem() {
		PagePanel pagePanel = parentPage.getmParent();
		DrawPanel dp = parentPage.getDrawPanel();
		dp.remove(this);
		// problemNumber still holds the deleted problem's number here, which the page panel uses
		// to renumber the problems after it.
		pagePanel.reindexProblemsAfterDelete(problemNumber);
		dp.revalidate();
		dp.repaint();
	}

	/**
	 * Deletes the problem that this break starts (not the first one) from the document; the
	 * document then takes the break away.
	 */
	public void deleteProblemBreakAction() {
		// Problem 1 begins the document and has no break of its own to delete, so a number of 1 or
		// less sends no command.
		if (problemNumber <= 1) {
			return;
		}
		DocController dc = Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController();
		long ec = dc.getExecContext().getId();
		// The current card is moved into the problem before the delete command goes out with the
		// execution context id and the problem number.
		dc.getDocument().goToPVCard(PublishViewUtilities.getFirstCardOfProblem(problemNumber));
		ApplWrapper.DoCommand(ec, CommandClass.CMD_DELETE_PROBLEM, problemNumber);
	}

	public void updateProblemName() {
		if (problemName != null) {
			problemName.setText(getShownName());
		}
	}

	/** The problem's own name, or the default name with the problem's number. */
	private String getShownName() {
		// An empty name, or one equal to the unformatted default text, shows the default filled
		// with the number (problem 3 shows the default text with 3); any other name is shown as
		// stored.
		String defaultName = MessageUtils.lookupMessage("problemBreak.defaultName");
		return problemBreakName.length() == 0 || problemBreakName.equals(defaultName)
				? MessageUtils.formatMessage("problemBreak.defaultName", problemNumber) : problemBreakName;
	}

	public String getProblemBreakName() {
		return problemBreakName;
	}

	public void setProblemBreakName(String name) {
		// Null becomes the empty string, so getShownName's length check never meets null.
		problemBreakName = name == null ? "" : name;
		updateProblemName();
	}

	public void setProblemName(String name) {
		setProblemBreakName(name);
		// Repaints the strip so the new name is drawn at once.
		repaint();
	}

	public int getProblemNumber() {
		return problemNumber;
	}

	public void setProblemNumber(int problemNumber) {
		this.problemNumber = problemNumber;
		updateProblemName();
	}

	public PublishViewPage getParentPage() {
		return parentPage;
	}

	public void setParentPage(PublishViewPage parentPage) {
		this.parentPage = parentPage;
	}

	public boolean isComponentMoved() {
		return componentMoved;
	}

	public void setComponentMoved(boolean moved) {
		componentMoved = moved;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Paints on a copy of the Graphics so the colour and stroke set here don't carry into
		// later painting; the copy is disposed at the end.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setColor(LINE_COLOR);
		// A chosen break draws a 3-pixel line, any other a 1-pixel line.
		g2.setStroke(new BasicStroke(hasFocus ? 3 : 1));
		int y = getHeight() / 2;
		// The line runs at half height from the right edge of the name field to the end of the
		// strip, e.g. at y = 12 on the 24-pixel strip.
		g2.drawLine(problemName.getWidth(), y, getWidth(), y);
		g2.dispose();
	}

	public Element createDOMElement(Document document) {
		PublisherViewSerializer util = new PublisherViewSerializer();
		Element root = document.createElement("PublishViewProblemBreak");
		root.appendChild(util.createNodeElement(document, "PublishViewComponent_CoordX", Integer.toString(getX()), false));
		root.appendChild(util.createNodeElement(document, "PublishViewComponent_CoordY", Integer.toString(getY()), false));
		root.appendChild(util.createNodeElement(document, "PublishViewComponent_ProblemNumber", Integer.toString(problemNumber), false));
		// Writes the raw name, which is empty for a problem with the default name, and not the
		// shown text, so after reading back a default name still follows the problem's number.
		root.appendChild(util.createNodeElement(document, "PublishViewComponent_ProblemName", problemBreakName, false));
		return root;
	}

	public void domDeserializerHandler(Node node) {
		// A node of any other name is ignored and leaves the break unchanged.
		if (!node.getNodeName().equalsIgnoreCase("PublishViewProblemBreak")) {
			return;
		}
		// A missing x or y child leaves 0; a missing number or name child leaves the current
		// value.
		int x = 0, y = 0;
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			String name = child.getNodeName();
			if (name.equalsIgnoreCase("PublishViewComponent_CoordX")) {
				// A value that is not an integer makes parseInt throw NumberFormatException, which
				// ends the read.
				x = Integer.parseInt(PublisherViewSerializer.getNodeValue(child).trim());
			} else if (name.equalsIgnoreCase("PublishViewComponent_CoordY")) {
				y = Integer.parseInt(PublisherViewSerializer.getNodeValue(child).trim());
			} else if (name.equalsIgnoreCase("PublishViewComponent_ProblemNumber")) {
				problemNumber = Integer.parseInt(PublisherViewSerializer.getNodeValue(child).trim());
			} else if (name.equalsIgnoreCase("PublishViewComponent_ProblemName")) {
				setProblemBreakName(PublisherViewSerializer.getNodeValue(child));
			}
		}
		// Only the location is set here; addAt() later puts the break on its page at this y.
		setLocation(x, y);
	}

	/**
	 * Makes this break the focused item of the application and of the page panel, then redraws it
	 * with the thick line.
	 */
	private void takeFocus() {
		IDocumentApplication app = Application.getINSTANCE().getDocumentApp();
		app.getFocusManager().setCurrentFocusedComponent(this);
		hasFocus = true;
		parentPage.getmParent().updateItemFocused(this);
		updateProblemName();
		repaint();
	}

	/**
	 * Chooses the break on a click; a right click offers to remove it.
	 */
	private class ProblemBreakMouseListener extends MouseAdapter {
		@Override
		public void mousePressed(MouseEvent e) {
			takeFocus();
			// Button 3 is checked as well, since some platforms report the popup trigger on
			// release rather than press; mouseReleased covers that case.
			if (e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3) {
				showPopup(e);
			}
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			if (e.isPopupTrigger()) {
				showPopup(e);
			}
		}

		private void showPopup(MouseEvent e) {
			// As in deleteProblemBreakAction, problem 1 gets no menu because its break cannot be
			// removed.
			if (problemNumber <= 1) {
				return;
			}
			// The remove action is shared and looked up by name, so the break it works on is
			// handed to it before the menu shows.
			RemoveProblemBreakAction.SetProblemBreak(ProblemBreak.this);
			Action remove = Application.getINSTANCE().getDocumentApp().getActionManager()
					.getAction("action.publishView.removeProblemBreak");
			PublishViewPopupMenu menu = new PublishViewPopupMenu();
			JMenuItem item = new JMenuItem(remove);
			item.setText(MessageUtils.lookupMessage("action.publishView.removeProblemBreak.text"));
			menu.add(item);
			menu.show(e.getComponent(), e.getX(), e.getY());
		}
	}

	/**
	 * The name of the problem on its break; editing it renames the problem in the document.
	 */
	public class ProblemName extends JTextField {

		private static final long serialVersionUID = 1L;

		private final ActionListener renameListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				rename();
			}
		};

		private final FocusAdapter focusListener = new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				takeFocus();
			}

			@Override
			public void focusLost(FocusEvent e) {
				rename();
			}
		};

		public ProblemName() {
			// 12 columns set the field's preferred width, which is the width the BorderLayout WEST
			// slot gives it.
			super(12);
			setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
			setOpaque(false);
			setForeground(LINE_COLOR);
		}

		public void addListeners() {
			removeListeners();
			addActionListener(renameListener);
			addFocusListener(focusListener);
		}

		public void removeListeners() {
			removeActionListener(renameListener);
			removeFocusListener(focusListener);
		}

		public int getProblemNumberOfProblemName() {
			return problemNumber;
		}

		private void rename() {
			String text = getText().trim();
			// Read-only fields, empty text and text equal to what is already shown send nothing,
			// so leaving an unedited field renames nothing.
			if (!isEditable() || text.length() == 0 || text.equals(getShownName())) {
				return;
			}
			DocController dc = Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController();
			ApplWrapper.SetProblemName(dc.getExecContext().getId(), problemNumber, text);
			// Stored only after the document is told, so getShownName then returns the typed text;
			// the field already shows it, so no refresh is needed.
			problemBreakName = text;
		}
	}
}

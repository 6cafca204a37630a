/*
 * Stand-in for com.jidesoft.editor.CodeEditor of the commercial JIDE code editor, which no registry
 * serves: a text editor over a JTextArea and a SyntaxDocument, in a scroll pane with margins (line
 * numbers, and those added) beside it, the caret line highlighted, insert and overwrite modes,
 * undo and redo, clipboard, find, replace, go to line, and key shortcuts from a schema.
 */
package com.jidesoft.editor;

import com.jidesoft.editor.action.DefaultInputHandler;
import com.jidesoft.editor.action.InputHandler;
import com.jidesoft.editor.caret.CaretModel;
import com.jidesoft.editor.language.LanguageSpec;
import com.jidesoft.editor.margin.LineNumberMargin;
import com.jidesoft.editor.margin.MarginArea;
import com.jidesoft.editor.tokenmarker.TokenMarker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.KeyEvent;
import java.awt.event.KeyAdapter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

public class CodeEditor extends JPanel {

    private static final long serialVersionUID = 1L;

    private final SyntaxDocument document = new SyntaxDocument();
    private final MarginArea marginArea = new MarginArea();
    private final CaretModel caretModel = new CaretModel(this);
    private final JScrollPane scrollPane;
    private final DefaultInputHandler inputHandler;
    private boolean overwriteEnabled;
    private boolean virtualSpaceAllowed = true;
    private int electricScroll = 3;
    private int magicCaretPosition;
    private Color lineHighlightColor = new Color(232, 242, 254);
    private LanguageSpec languageSpec;
    private Object lineHighlight;

    private final JTextArea textArea = new JTextArea(document) {
        private static final long serialVersionUID = 1L;

        /** In overwrite mode typed text takes the place of the characters after the caret. */
        public void replaceSelection(String content) {
            if (overwriteEnabled && content != null && getSelectionStart() == getSelectionEnd()) {
                int pos = getCaretPosition();
                int lineEnd = pos;
                try {
                    lineEnd = getLineEndOffset(getLineOfOffset(pos)) - (getLineOfOffset(pos) == getLineCount() - 1 ? 0 : 1);
                } catch (BadLocationException e) {
                    // keep pos
                }
                select(pos, Math.min(lineEnd, pos + content.length()));
            }
            super.replaceSelection(content);
        }
    };

    public CodeEditor() {
        super(new BorderLayout());
        Font font = new Font(Font.MONOSPACED, Font.PLAIN, 12);
        textArea.setFont(font);
        super.setFont(font);
        textArea.setTabSize(4);
        scrollPane = new JScrollPane(textArea);
        scrollPane.setRowHeaderView(marginArea);
        add(scrollPane, BorderLayout.CENTER);
        marginArea.addMarginComponent(0, new LineNumberMargin(this));
        inputHandler = new DefaultInputHandler(this);
        textArea.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent e) {
                updateLineHighlight();
                caretModel.fireCaretUpdated();
            }
        });
        document.addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                marginArea.revalidate();
                marginArea.repaint();
            }

            public void removeUpdate(DocumentEvent e) {
                marginArea.revalidate();
                marginArea.repaint();
            }

            public void changedUpdate(DocumentEvent e) {
            }
        });
        textArea.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_INSERT && e.getModifiersEx() == 0) {
                    setOverwriteEnabled(!overwriteEnabled);
                    e.consume();
                }
            }
        });
        updateLineHighlight();
    }

    /** The text component the editor edits in. */
    public JTextComponent getTextComponent() {
        return textArea;
    }

    public SyntaxDocument getDocument() {
        return document;
    }

    public MarginArea getMarginArea() {
        return marginArea;
    }

    public CaretModel getCaretModel() {
        return caretModel;
    }

    public InputHandler getInputHandler() {
        return inputHandler;
    }

    public TokenMarker getTokenMarker() {
        return document.getTokenMarker();
    }

    public void setTokenMarker(TokenMarker tokenMarker) {
        document.setTokenMarker(tokenMarker);
    }

    public LanguageSpec getLanguageSpec() {
        return languageSpec;
    }

    public void setLanguageSpec(LanguageSpec languageSpec) {
        this.languageSpec = languageSpec;
    }

    private static int policy(int value, int asNeeded, int never, int always) {
        return value == never || value == always ? value : asNeeded;
    }

    /** JScrollPane's policies; any other value means "as needed". */
    public void setHorizontalScrollBarPolicy(int policy) {
        scrollPane.setHorizontalScrollBarPolicy(policy(policy, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS));
    }

    /** JScrollPane's policies; any other value means "as needed". */
    public void setVerticalScrollBarPolicy(int policy) {
        scrollPane.setVerticalScrollBarPolicy(policy(policy, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS));
    }

    public String getText() {
        return textArea.getText();
    }

    public void setText(String text) {
        textArea.setText(text == null ? "" : text);
    }

    public String getSelectedText() {
        return textArea.getSelectedText();
    }

    public void append(String text) {
        textArea.append(text);
    }

    /** Types the text at the caret, as if keyed in. */
    public void insertChar(String text) {
        textArea.replaceSelection(text);
    }

    public boolean isEditable() {
        return textArea.isEditable();
    }

    public void setEditable(boolean editable) {
        textArea.setEditable(editable);
    }

    public void setFont(Font font) {
        super.setFont(font);
        if (textArea != null) {
            textArea.setFont(font);
            marginArea.revalidate();
        }
    }

    public Font getFont() {
        return textArea != null ? textArea.getFont() : super.getFont();
    }

    public void requestFocus() {
        textArea.requestFocus();
    }

    public boolean requestFocusInWindow() {
        return textArea.requestFocusInWindow();
    }

    public int getCaretPosition() {
        return textArea.getCaretPosition();
    }

    public void setCaretPosition(int position) {
        textArea.setCaretPosition(position);
    }

    public boolean isOverwriteEnabled() {
        return overwriteEnabled;
    }

    public void setOverwriteEnabled(boolean overwriteEnabled) {
        boolean old = this.overwriteEnabled;
        this.overwriteEnabled = overwriteEnabled;
        firePropertyChange("overwriteEnabled", old, overwriteEnabled);
    }

    public boolean isVirtualSpaceAllowed() {
        return virtualSpaceAllowed;
    }

    /**
     * In this stub the flag is only stored and the caret never moves past a line's end. This is
     * unlike JIDE's editor, which lets the caret go beyond the end of the line when the flag is
     * true.
     */
    public void setVirtualSpaceAllowed(boolean virtualSpaceAllowed) {
        this.virtualSpaceAllowed = virtualSpaceAllowed;
    }

    public int getElectricScroll() {
        return electricScroll;
    }

    /** Lines kept in view above and below the caret when it moves to a line. */
    public void setElectricScroll(int electricScroll) {
        this.electricScroll = electricScroll;
    }

    public int getMagicCaretPosition() {
        return magicCaretPosition;
    }

    public void setMagicCaretPosition(int magicCaretPosition) {
        this.magicCaretPosition = magicCaretPosition;
    }

    public void setLineHighlightColor(Color color) {
        this.lineHighlightColor = color;
        textArea.repaint();
    }

    public Color getLineHighlightColor() {
        return lineHighlightColor;
    }

    private final Highlighter.HighlightPainter linePainter = new Highlighter.HighlightPainter() {
        public void paint(Graphics g, int p0, int p1, Shape bounds, JTextComponent c) {
            if (lineHighlightColor == null) {
                return;
            }
            g.setColor(lineHighlightColor);
            g.fillRect(0, lineToY(getLineNumber(c.getCaretPosition())), c.getWidth(), getLineHeight());
        }
    };

    private void updateLineHighlight() {
        try {
            if (lineHighlight == null) {
                lineHighlight = textArea.getHighlighter().addHighlight(0, 0, linePainter);
            }
        } catch (BadLocationException e) {
            // offset 0 always exists
        }
        textArea.repaint();
    }

    public int getLineCount() {
        return document.getLineCount();
    }

    /** The line (from 0) of the offset. */
    public int getLineNumber(int offset) {
        return document.getLineNumber(Math.max(0, Math.min(offset, document.getLength())));
    }

    /** Length of the line (from 0) without its line break; 0 for a line that does not exist. */
    public int getLineLength(int line) {
        if (line < 0 || line >= getLineCount()) {
            return 0;
        }
        try {
            return document.getLineText(line).length();
        } catch (BadLocationException e) {
            return 0;
        }
    }

    public int getLineHeight() {
        return textArea.getFontMetrics(textArea.getFont()).getHeight();
    }

    /** Top of the line (from 0) in the text's coordinates, which the margins share. */
    public int lineToY(int line) {
        return textArea.getInsets().top + line * getLineHeight();
    }

    /** The line at y, even past the last line. */
    public int yToLineUnchecked(int y) {
        return (y - textArea.getInsets().top) / Math.max(1, getLineHeight());
    }

    /** The line (from 0) at y in the text's coordinates, or -1 below the last line. */
    public int yToLine(int y) {
        int line = yToLineUnchecked(y);
        return y < textArea.getInsets().top || line >= getLineCount() ? -1 : line;
    }

    /** Moves the caret to the start of the line (from 0) and brings it into view. */
    public void gotoLine(int line) {
        line = Math.max(0, Math.min(line, getLineCount() - 1));
        textArea.setCaretPosition(document.getLineStartOffset(line));
        int h = getLineHeight();
        textArea.scrollRectToVisible(new Rectangle(0, lineToY(line) - electricScroll * h, 1, (2 * electricScroll + 1) * h));
    }

    /** Scrolls the text one page down. */
    public void scrollDownPage() {
        Rectangle r = textArea.getVisibleRect();
        r.y = Math.min(r.y + r.height, Math.max(0, textArea.getHeight() - r.height));
        textArea.scrollRectToVisible(r);
    }

    public void clipboardCopy() {
        textArea.copy();
    }

    public void clipboardCut() {
        textArea.cut();
    }

    public void clipboardPaste() {
        textArea.paste();
    }

    public void undo() {
        if (document.getUndoManager() != null && document.getUndoManager().canUndo()) {
            document.getUndoManager().undo();
        }
    }

    public void redo() {
        if (document.getUndoManager() != null && document.getUndoManager().canRedo()) {
            document.getUndoManager().redo();
        }
    }

    private boolean isWordChar(char c) {
        String extra = languageSpec == null || languageSpec.getWordChars() == null ? "_" : languageSpec.getWordChars();
        return Character.isLetterOrDigit(c) || extra.indexOf(c) >= 0;
    }

    /** Start of the word that ends at the caret. */
    public int getWordStart(int pos) {
        String text = getText();
        int start = Math.min(pos, text.length());
        while (start > 0 && isWordChar(text.charAt(start - 1))) {
            start--;
        }
        return start;
    }

    /** Selects the word at the caret. */
    public void selectWord() {
        String text = getText();
        int end = textArea.getCaretPosition();
        int start = getWordStart(end);
        while (end < text.length() && isWordChar(text.charAt(end))) {
            end++;
        }
        textArea.select(start, end);
    }

    /** Selects from the bracket at the caret to the one matching it. */
    public void selectToMatchingBracket() {
        String text = getText();
        int pos = textArea.getCaretPosition();
        String open = "([{";
        String close = ")]}";
        for (int at : new int[]{pos, pos - 1}) {
            if (at < 0 || at >= text.length()) {
                continue;
            }
            char c = text.charAt(at);
            int o = open.indexOf(c);
            int cl = close.indexOf(c);
            if (o < 0 && cl < 0) {
                continue;
            }
            char match = o >= 0 ? close.charAt(o) : open.charAt(cl);
            int step = o >= 0 ? 1 : -1;
            int depth = 0;
            for (int i = at; i >= 0 && i < text.length(); i += step) {
                if (text.charAt(i) == c) {
                    depth++;
                } else if (text.charAt(i) == match && --depth == 0) {
                    textArea.select(Math.min(at, i), Math.max(at, i) + 1);
                    return;
                }
            }
        }
    }

    /** Selects the next occurrence of the text after the caret, wrapping around; false if there is none. */
    public boolean findNext(String find) {
        String text = getText();
        int from = textArea.getSelectionEnd();
        int at = text.indexOf(find, from);
        if (at < 0) {
            at = text.indexOf(find);
        }
        if (at < 0) {
            return false;
        }
        textArea.select(at, at + find.length());
        gotoVisible(at);
        return true;
    }

    private void gotoVisible(int offset) {
        try {
            Rectangle r = textArea.modelToView2D(offset).getBounds();
            textArea.scrollRectToVisible(r);
        } catch (BadLocationException e) {
            // offset is inside the text
        }
    }

    /** Replaces every occurrence of the text; returns how many. */
    public int replaceAll(String find, String with) {
        Matcher m = Pattern.compile(Pattern.quote(find)).matcher(getText());
        java.util.List<Integer> starts = new java.util.ArrayList<Integer>();
        while (m.find()) {
            starts.add(m.start());
        }
        try {
            for (int i = starts.size() - 1; i >= 0; i--) {
                document.replace(starts.get(i), find.length(), with, null);
            }
        } catch (BadLocationException e) {
            // the offsets were found in this text
        }
        return starts.size();
    }

}

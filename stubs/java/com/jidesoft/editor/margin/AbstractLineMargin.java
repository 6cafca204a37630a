/*
 * Stand-in for com.jidesoft.editor.margin.AbstractLineMargin of the commercial JIDE code editor,
 * which no registry serves: a strip beside a CodeEditor's text that paints something for each
 * line (through paintLineMargin) and gives a tooltip per line.
 */
package com.jidesoft.editor.margin;

import com.jidesoft.editor.CodeEditor;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.ToolTipManager;

public abstract class AbstractLineMargin extends JComponent {

    private static final long serialVersionUID = 1L;

    private final CodeEditor codeEditor;

    public AbstractLineMargin(CodeEditor codeEditor) {
        this.codeEditor = codeEditor;
        ToolTipManager.sharedInstance().registerComponent(this);
    }

    public CodeEditor getCodeEditor() {
        return codeEditor;
    }

    public abstract void paintLineMargin(Graphics g, Rectangle rect, int line);

    public abstract int getPreferredWidth();

    public abstract String getToolTipText(int line);

    public String getToolTipText(MouseEvent e) {
        int line = codeEditor.yToLine(e.getY());
        return line < 0 ? null : getToolTipText(line);
    }

    public Dimension getPreferredSize() {
        return new Dimension(getPreferredWidth(), codeEditor.getTextComponent().getPreferredSize().height);
    }

    protected void paintComponent(Graphics g) {
        Rectangle clip = g.getClipBounds();
        int first = Math.max(0, codeEditor.yToLineUnchecked(clip.y));
        int last = Math.min(codeEditor.getLineCount() - 1, codeEditor.yToLineUnchecked(clip.y + clip.height));
        int height = codeEditor.getLineHeight();
        for (int line = first; line <= last; line++) {
            paintLineMargin(g, new Rectangle(0, codeEditor.lineToY(line), getWidth(), height), line);
        }
    }
}

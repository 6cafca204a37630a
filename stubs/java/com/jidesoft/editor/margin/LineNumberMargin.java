/*
 * Part of the stand-in for the commercial JIDE code editor (no registry serves it): the margin
 * that shows the line numbers, from 1.
 */
package com.jidesoft.editor.margin;

import com.jidesoft.editor.CodeEditor;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

public class LineNumberMargin extends AbstractLineMargin {

    private static final long serialVersionUID = 1L;

    public LineNumberMargin(CodeEditor codeEditor) {
        super(codeEditor);
        setFont(codeEditor.getFont());
        setForeground(Color.GRAY);
    }

    public void paintLineMargin(Graphics g, Rectangle rect, int line) {
        String text = String.valueOf(line + 1);
        FontMetrics fm = g.getFontMetrics(getFont());
        g.setFont(getFont());
        g.setColor(getForeground());
        g.drawString(text, rect.x + rect.width - 4 - fm.stringWidth(text), rect.y + fm.getAscent());
    }

    public int getPreferredWidth() {
        String widest = String.valueOf(Math.max(99, getCodeEditor().getLineCount()));
        return getFontMetrics(getFont()).stringWidth(widest) + 8;
    }

    public String getToolTipText(int line) {
        return null;
    }
}

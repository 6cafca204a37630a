/*
 * Stand-in for com.jidesoft.editor.CodeEditorDocumentComponent of the commercial JIDE code editor,
 * which no registry serves: a document of a DocumentPane that is a CodeEditor, with a status bar
 * (caret position, insert/overwrite, line break) under it unless createStatusBar gives none.
 */
package com.jidesoft.editor;

import com.jidesoft.document.DocumentComponent;
import com.jidesoft.editor.language.LanguageSpecManager;
import com.jidesoft.editor.status.CaretModelPositionStatusBarItem;
import com.jidesoft.editor.status.CaretOverwriteStatusBarItem;
import com.jidesoft.editor.status.LineBreakStatusBarItem;
import com.jidesoft.status.StatusBar;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class CodeEditorDocumentComponent extends DocumentComponent {

    private final CodeEditor codeEditor;
    private String languageName;

    public CodeEditorDocumentComponent(String name) {
        super(new JPanel(new BorderLayout()), name);
        codeEditor = new CodeEditor();
        getComponent().add(codeEditor, BorderLayout.CENTER);
        StatusBar statusBar = createStatusBar(codeEditor);
        if (statusBar != null) {
            getComponent().add(statusBar, BorderLayout.SOUTH);
        }
        setDefaultFocusComponent(codeEditor.getTextComponent());
    }

    /** The status bar shown under the editor; null for none. */
    protected StatusBar createStatusBar(CodeEditor codeEditor) {
        StatusBar statusBar = new StatusBar();
        CaretModelPositionStatusBarItem position = new CaretModelPositionStatusBarItem();
        position.setCodeEditor(codeEditor);
        CaretOverwriteStatusBarItem overwrite = new CaretOverwriteStatusBarItem();
        overwrite.registerListener(codeEditor);
        LineBreakStatusBarItem lineBreak = new LineBreakStatusBarItem();
        lineBreak.setCodeEditor(codeEditor);
        statusBar.add(position, "flexible");
        statusBar.add(overwrite, "fix");
        statusBar.add(lineBreak, "fix");
        return statusBar;
    }

    public CodeEditor getCodeEditor() {
        return codeEditor;
    }

    public String getLanguageName() {
        return languageName;
    }

    /** Sets the editor to a language registered with the LanguageSpecManager. */
    public void setLanguageName(String languageName) {
        this.languageName = languageName;
        codeEditor.setLanguageSpec(LanguageSpecManager.getInstance().getLanguageSpec(languageName));
    }
}

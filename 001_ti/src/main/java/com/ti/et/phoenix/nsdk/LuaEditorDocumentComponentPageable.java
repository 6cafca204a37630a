package com.ti.et.phoenix.nsdk;

import com.jidesoft.editor.CodeEditor;
import com.jidesoft.editor.SyntaxDocument;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;

import javax.swing.JTextArea;

/**
 * Builds the pages to print for the pageable object.
 *
 */
public class LuaEditorDocumentComponentPageable implements Pageable {
	CodeEditor editor;
	private SyntaxDocument doc;
	private Printable printable;
	int pageCount = 0;
	private int linesPerPage;

	public LuaEditorDocumentComponentPageable(CodeEditor editor) {
		this.editor = editor;
		doc = this.editor.getDocument();

		// One Printable for the whole document, returned for every page index.
		printable = new JTextArea(doc).getPrintable(null, null);	

		// linesPerPage is never assigned and stays 0, so the page count is left unknown and the Printable ends the pages.
		pageCount = this.linesPerPage > 0 ? doc.getLineCount() / this.linesPerPage : Pageable.UNKNOWN_NUMBER_OF_PAGES;

	}

	/**
	 * returns a number that represents the pagecount. The number is actually estimated by dividing
	 * document line count / lines per page.
	 */
	@Override
	public int getNumberOfPages() {
		return pageCount;
	}

	@Override
	public PageFormat getPageFormat(int pageIndex) throws IndexOutOfBoundsException {
		return null;
	}

	@Override
	public Printable getPrintable(int pageIndex) throws IndexOutOfBoundsException {
		return printable;
	}
}

/*
 * StyledEditorKit's view factory is replaced by one factory. That factory gives content elements,
 * and any element whose name it does not match, a LabelView drawn by the PVGlyphPainter instance.
 * Paragraph, section, component and icon elements get the standard Swing views.
 */
package com.ti.et.phoenix.publisher.view;

import javax.swing.text.AbstractDocument;
import javax.swing.text.BoxView;
import javax.swing.text.ComponentView;
import javax.swing.text.Element;
import javax.swing.text.IconView;
import javax.swing.text.LabelView;
import javax.swing.text.ParagraphView;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * The editor kit of the publish view text boxes: its text is measured with fractional metrics
 * (PVGlyphPainter), so it keeps its line breaks at every zoom of the page.
 */
public class ScalableEditorKit extends StyledEditorKit {

	private static final long serialVersionUID = 1L;

	/**
	 * Shared by every kit, because the factory keeps no state.
	 */
	private static final ViewFactory FACTORY = new ScalableViewFactory();

	@Override
	public ViewFactory getViewFactory() {
		return FACTORY;
	}

	static class ScalableViewFactory implements ViewFactory {
		public View create(Element elem) {
			String kind = elem.getName();
			if (AbstractDocument.ContentElementName.equals(kind)) {
				LabelView view = new LabelView(elem);
				// Replaces the label view's default glyph painter.
				view.setGlyphPainter(PVGlyphPainter.getInstance());
				return view;
			} else if (AbstractDocument.ParagraphElementName.equals(kind)) {
				return new ParagraphView(elem);
			} else if (AbstractDocument.SectionElementName.equals(kind)) {
				// A section stacks its paragraphs top to bottom.
				return new BoxView(elem, View.Y_AXIS);
			} else if (StyleConstants.ComponentElementName.equals(kind)) {
				return new ComponentView(elem);
			} else if (StyleConstants.IconElementName.equals(kind)) {
				return new IconView(elem);
			}
			// Elements with any other name are drawn as text runs, with the same painter as
			// content.
			LabelView view = new LabelView(elem);
			view.setGlyphPainter(PVGlyphPainter.getInstance());
			return view;
		}
	}
}

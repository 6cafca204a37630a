package com.ti.et.phoenix.publisher.view;

import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;

import javax.swing.text.BadLocationException;
import javax.swing.text.GlyphView;
import javax.swing.text.ParagraphView;
import javax.swing.text.Position;
import javax.swing.text.Segment;
import javax.swing.text.TabExpander;
import javax.swing.text.View;

/**
 * <p>
 * Glyph painter that measures text with fractional font metrics and applies
 * the justification data of the enclosing paragraph row when laying out and
 * drawing text.
 * </p>
 */
public class PVGlyphPainter extends GlyphView.GlyphPainter {
	/**
	 * The shared instance of the glyph painter.
	 */
	static PVGlyphPainter instance = new PVGlyphPainter();
	/**
	 * Scratch graphics used only to measure strings, so widths do not depend on the device the
	 * text is finally drawn on.
	 */
	static Graphics2D painterGr = (Graphics2D)new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).getGraphics();
	static {
		// Fractional metrics keep per-string widths unrounded, so measuring text in pieces adds up
		// close to measuring it whole.
		painterGr.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		
	}

	/**
	 * Cached metrics shared by every view, because the painter is a single shared instance; sync
	 * refreshes them before each use.
	 */
	FontMetrics metrics;
	static char[] SPACE_CHAR = new char[] {' '};
	
	/**
	 * Return the shared instance of the glyph painter.
	 */
	public static PVGlyphPainter getInstance() {
		return instance;
	}

	@Override
	public float getSpan(GlyphView v, int p0, int p1, TabExpander e, float x) {
		sync(v);
		Segment text = getText(v, p0, p1);
		
		// Null unless the parent row is ParagraphView's nested row class, in which case spaces are
		// widened as in a justified line.
		int[] justificationData = getJustificationData(v);
		
		float retValue = getTabbedTextWidth(v, text , metrics, x, e, p0, justificationData);
		
		return retValue;
	}

	
	@Override
	public float getHeight(GlyphView v) {
		sync(v);
		return metrics.getHeight();
	}

	@Override
	public float getAscent(GlyphView v) {
		sync(v);
		return metrics.getAscent();
	}

	@Override
	public float getDescent(GlyphView v) {
		sync(v);
		return metrics.getDescent();
	}
		
	@Override
	public void paint(GlyphView v, Graphics g, Shape a, int p0, int p1) {
		sync(v);
		TabExpander expander = v.getTabExpander();
		// Non-rectangular allocations are reduced to their bounding box.
		Rectangle alloc = (a instanceof Rectangle) ? (Rectangle) a : a
				.getBounds();
		float x = alloc.x;
		int p = v.getStartOffset();
		
		int[] justificationData = getJustificationData(v);
		
		// When painting starts inside the view, the text before p0 is measured first so justified
		// spaces and tabs earlier in the view shift x correctly.
		if (p != p0) {
			x += getTabbedTextWidth(v, getText(v, p, p0), metrics, x, expander,
					p, justificationData);
		}
		// Baseline is the top plus height minus descent, which leaves the leading above the
		// ascent.
		int y = alloc.y + metrics.getHeight() - metrics.getDescent();
		Segment s = getText(v, p0, p1);
		g.setFont(metrics.getFont());

		drawTabbedText(v, s, x, y, g, expander, p0, justificationData);
		
	}

	@Override
	public Shape modelToView(GlyphView v, int pos, Position.Bias bias, Shape a)
			throws BadLocationException {
		sync(v);
		Rectangle alloc = (a instanceof Rectangle) ? (Rectangle) a : a
				.getBounds();
		int p0 = v.getStartOffset();
		int p1 = v.getEndOffset();
		TabExpander expander = v.getTabExpander();
		Segment text;

		// Checked before the range test so the end offset maps to the right edge of the allocation
		// rather than to measured text.
		if (pos == p1) {
			// special case for end of line
			return new Rectangle(alloc.x + alloc.width, alloc.y, 0, metrics
					.getHeight());
		} else if ((pos >= p0) && (pos <= p1)) {
			text = getText(v, p0, pos);
			int[] justificationData = getJustificationData(v);			
			int width = Math.round(getTabbedTextWidth(v, text, metrics, alloc.x, expander, p0, justificationData));
			return new Rectangle(alloc.x + width, alloc.y, 0, metrics
					.getHeight());
		}
		throw new BadLocationException("modelToView - can't convert", p1);
	}

	@Override
	public int viewToModel(GlyphView v, float x, float y, Shape a, Position.Bias[] bias) {
		sync(v);
		Rectangle alloc = (a instanceof Rectangle) ? (Rectangle) a : a.getBounds();
		int p0 = v.getStartOffset();
		int p1 = v.getEndOffset();
		TabExpander expander = v.getTabExpander();
		Segment s = getText(v, p0, p1);
		int[] justificationData = getJustificationData(v);		
		// Passing true rounds to the nearer character boundary instead of truncating.
		int offs = getTabbedTextOffset(v, s, metrics, alloc.x, (int)x, expander, p0, true, justificationData);
		int retOffs = p0 + offs;
		// A hit at the very end is pulled back one so the result stays inside this view's
		// start-inclusive, end-exclusive range.
		if (retOffs == p1) {
			retOffs --;
		}
		bias[0] = Position.Bias.Forward;
		return retOffs;
	}

	@Override
	public int getBoundedPosition(GlyphView v, int p0, float x, float len) {
		sync(v);
		TabExpander expander = v.getTabExpander();
		Segment s = getText(v, p0, v.getEndOffset());
		int[] justificationData = getJustificationData(v);
		// Passing false truncates, so the returned position never overruns the span len.
		int offset = getTabbedTextOffset(v, s, metrics, (int) x, (int) (x + len), expander, p0, false, justificationData);
		return p0 + offset;
	}


	
	void sync(GlyphView v) {
		Font f = v.getFont();
		// Metrics are re-fetched only when the font changes; the container's metrics are
		// preferred, with the toolkit as a fallback when the view has no container.
		if ((metrics == null) || (! f.equals(metrics.getFont()))) {
			// fetch a new FontMetrics
			Container c = v.getContainer();
			metrics = (c != null) ? c.getFontMetrics(f) : Toolkit.getDefaultToolkit().getFontMetrics(f);
		}
	}

	private int[] getJustificationData(GlyphView v) {		
		View p = v.getParent();
		int[] justificationData = null;
		// Matches the nested row class of ParagraphView by reflection and reads its private
		// justificationData field: [0] extra pixels per space, [1] last index that gets one more
		// leftover pixel, [2] and [3] the first and last justifiable positions.
		if (p.getClass().isAssignableFrom(ParagraphView.class.getDeclaredClasses()[0])) {
			try {
				Field f = p.getClass().getDeclaredField("justificationData");
				if (f != null) {
					f.setAccessible(true);
					justificationData = (int[]) f.get(p);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return justificationData;
	}
	
	static Segment getText(View v, int p0, int p1) {
		Segment text = new Segment();
		try {
			// The text is copied into a fresh array starting at 0, so indexes inside the segment
			// run from 0. On a bad range the error is printed and an empty segment is returned.
			text.array = v.getDocument().getText(p0, p1-p0).toCharArray();
			text.offset = 0;
			text.count = p1-p0;
		} catch (BadLocationException e) {
			e.printStackTrace();
		}		
		return text;
	}
	
	float getTabbedTextWidth(View v, Segment s, FontMetrics metrics, float x,
			TabExpander e, int startOffset, int[] justificationData) {
		
		float nextX = x;
		char[] txt = s.array;
		String txt2 = new String(txt);
		int txtOffset = s.offset;
		int n = s.offset + s.count;
		int lastTabIndex = 0;
		
		int spaceAddon = 0;
		int spaceAddonLeftoverEnd = -1;
		int startJustifiableContent = 0;
		int endJustifiableContent = 0;
		
		if (justificationData != null) {
			// The justificationData should not be interpreted as absolute
			// location in document
			// but as relative location in content area. -- For this reason
			// startOffset1 is
			// calculated.
			int startOffset1 = -startOffset + txtOffset;
			if (v != null) {
				View parent = v.getParent();
				if (parent != null) {
					startOffset1 += parent.getStartOffset();
				}
			}
			spaceAddon = justificationData[0];
			spaceAddonLeftoverEnd = justificationData[1] + startOffset1;
			startJustifiableContent = justificationData[2] + startOffset1;
			endJustifiableContent = justificationData[3] + startOffset1;
        }
		
		// lastTabIndex counts the plain characters since the last flush; each run is measured
		// whole and not char by char.
		for (int i = txtOffset; i < n; i++) {
			if ((    txt[i] == '\t')                                                       // if Tab
			    || (   !(spaceAddon == 0 && i > spaceAddonLeftoverEnd)                    // OR justified
			       && txt[i] == ' '                                  // AND space
			       && startJustifiableContent <= i                   // AND after first word
			       && i <= endJustifiableContent )) {                // AND before last word
				
				// flush off the accumulated content
				double width = metrics.getStringBounds(txt2, i - lastTabIndex, i, painterGr).getWidth();

				lastTabIndex = 0;
				nextX += width;
				if ( txt[i] == '\t') {
					if (e != null) {
						nextX = e.nextTabStop(nextX, startOffset + i - txtOffset);
					} else {
						// With no tab expander a tab is treated as one space, and x is truncated
						// to a whole pixel.
						nextX = (int) (float) (nextX + metrics.getStringBounds(SPACE_CHAR, 0, 1, painterGr).getWidth());
						// in case of absent tab expander -- make it a space :)
					}
				} else {
					// A justified space is a normal space plus spaceAddon, truncated to whole
					// pixels to match how the row allocates space.
					nextX = (int) (float) (nextX + (metrics.getStringBounds(SPACE_CHAR, 0, 1, painterGr).getWidth() + spaceAddon));
					// leftover pixels go to the leading spaces
					if (i <= spaceAddonLeftoverEnd) {
						nextX += 1.0F;
					}
				}
			} else if (txt[i] == '\n') {
				// flush the accumulated content
				double width = metrics.getStringBounds(txt2, i - lastTabIndex, i, painterGr).getWidth();
				nextX += width;
				lastTabIndex = 0;
				
			} else {
				lastTabIndex++;
			}
		}
		
		// flush the remaining accumulated content
		double width = metrics.getStringBounds(txt2, n - lastTabIndex, n, painterGr).getWidth();			
		nextX += width;			
		
		return nextX-x;
	}

	float drawTabbedText(View v, Segment s, float x, float y, Graphics g,
			             TabExpander e, int startOffset, int[] justificationData) {
		float nextX = x;
		char[] txt = s.array;
		String txt2 = new String(txt);
		int txtOffset = s.offset;
		int flushIndex = s.offset;
		int lastTabIndex = 0;
		
		int spaceAddon = 0;
		int spaceAddonLeftoverEnd = -1;
		int startJustifiableContent = 0;
		int endJustifiableContent = 0;
		
		if (justificationData != null) {
			// The justificationData should not be interpreted as absolute
			// location in document
			// but as relative location in content area. -- For this reason
			// startOffset1 is
			// calculated.
			int startOffset1 = -startOffset + txtOffset;
			if (v != null) {
				View parent = v.getParent();
				if (parent != null) {
					startOffset1 += parent.getStartOffset();
				}
			}
			spaceAddon = justificationData[0];
			spaceAddonLeftoverEnd = justificationData[1] + startOffset1;
			startJustifiableContent = justificationData[2] + startOffset1;
			endJustifiableContent = justificationData[3] + startOffset1;
        }
		
		int n = s.offset + s.count;
		// Same segmentation as getTabbedTextWidth, so painted positions line up with the measured
		// ones.
		for (int i = txtOffset; i < n; i++) {
			if ((    txt[i] == '\t')                                                       // if Tab
				    || (   !(spaceAddon == 0 && i > spaceAddonLeftoverEnd)                    // OR justified
				       && txt[i] == ' '                                  // AND space
				       && startJustifiableContent <= i                   // AND after first word
				       && i <= endJustifiableContent )) {                // AND before last word
				
				if (lastTabIndex > 0) {
					// found a tab, flush the simple text first
					((Graphics2D)g).drawString(txt2.substring(flushIndex, flushIndex+lastTabIndex), nextX, y);
					
					
					
					// update current position to be after the simple text
					// just rendered
					double width = metrics.getStringBounds(txt2, flushIndex, flushIndex+lastTabIndex, painterGr).getWidth();
					nextX += width;
					lastTabIndex = 0;
				}
				// move the data flush index past the tab for next tab
				flushIndex=i+1;

				if ( txt[i] == '\t') {
					if (e != null) {
						nextX = e.nextTabStop(nextX, startOffset + i - txtOffset);
					} else {
						nextX += metrics.getStringBounds(SPACE_CHAR, 0, 1, painterGr).getWidth();
						// in case of absent tab expander -- make it a space :)
						nextX = (int) nextX;
					}
				} else {
					nextX = (int) (float) (nextX + (metrics.getStringBounds(SPACE_CHAR, 0, 1, painterGr).getWidth() + spaceAddon));
					// leftover pixels go to the leading spaces
					if (i <= spaceAddonLeftoverEnd) {
						nextX += 1.0F;
					}
				}				
				// x tracks where the next run starts; the final flush below draws at x and not at
				// nextX.
				x = nextX;
			} else if (txt[i] == '\n' || txt[i] == '\r') {
				if (lastTabIndex > 0) {
					// flush the simple text first
					((Graphics2D)g).drawString(txt2.substring(flushIndex, flushIndex+lastTabIndex), nextX, y);
					
					// update current position to be after the simple text
					// just rendered
					double width = metrics.getStringBounds(txt2, flushIndex, flushIndex+lastTabIndex, painterGr).getWidth();
					nextX += width;
					lastTabIndex = 0;
				}
				
				// move the data flush index past the line break
				flushIndex = i+1;
				x = nextX;
			} else {
				lastTabIndex++;
			}
		}
		if (lastTabIndex > 0) {
			// flush the accumulated content
			((Graphics2D)g).drawString(txt2.substring(flushIndex, flushIndex + lastTabIndex), x, y);
			
			// update current position to be after the simple text
			// just rendered
			double width = metrics.getStringBounds(txt2, flushIndex, flushIndex + lastTabIndex, painterGr).getWidth();
			nextX += width;
		}
		return nextX;
	}



	int getTabbedTextOffset(View v, Segment s, FontMetrics metrics, int x0, int x,
			TabExpander e, int startOffset, boolean round, int[] justificationData) {
	
		// A target at or left of the origin maps to offset 0.
		if (x0 >= x) {
			// x before x0, return.
			return 0;
		}
		float currentX = x0;
		float nextX = currentX;
		char[] txt = s.array;
		int txtOffset = s.offset;
		int n = s.count;
		
		int spaceAddon = 0;
		int spaceAddonLeftoverEnd = -1;
		int startJustifiableContent = 0;
		int endJustifiableContent = 0;
		
		if (justificationData != null) {
			// The justificationData should not be interpreted as absolute
			// location in document
			// but as relative location in content area. -- For this reason
			// startOffset1 is
			// calculated.
			int startOffset1 = -startOffset + txtOffset;
			if (v != null) {
				View parent = v.getParent();
				if (parent != null) {
					startOffset1 += parent.getStartOffset();
				}
			}
			spaceAddon = justificationData[0];
			spaceAddonLeftoverEnd = justificationData[1] + startOffset1;
			startJustifiableContent = justificationData[2] + startOffset1;
			endJustifiableContent = justificationData[3] + startOffset1;
        }		

		// Walks one character at a time, so every step from currentX to nextX covers exactly one
		// character.
		for (int i = s.offset; i < s.offset + s.count; i++) {
			if ( (    txt[i] == '\t')                                                       // if Tab
				    || (   !(spaceAddon == 0 && i > spaceAddonLeftoverEnd)                    // OR justified
				       && txt[i] == ' '                                  // AND space
				       && startJustifiableContent <= i                   // AND after first word
				       && i <= endJustifiableContent )) {                // AND before last word
					
					if ( txt[i] == '\t') {
						
						if (e != null) {
							// Rounded to whole pixels here and for spaces, so hit-testing can
							// differ from getTabbedTextWidth by a pixel.
							nextX = Math.round(e.nextTabStop(nextX, startOffset + i - txtOffset));
						} else {
							nextX += metrics.getStringBounds(SPACE_CHAR, 0, 1, painterGr).getWidth();
						}
					} else {
						nextX = Math.round((float) (nextX + (metrics.getStringBounds(SPACE_CHAR, 0, 1, painterGr).getWidth() + spaceAddon)));
						// leftover pixels go to the leading spaces
						if (i <= spaceAddonLeftoverEnd) {
							nextX += 1.0F;
						}
					}
			
				
			} else {
				nextX+=metrics.getStringBounds(txt, i, i+1, painterGr).getWidth();
			}
			if (x >= currentX && x < nextX) {
				// found the offset within supplied range.
				if (round) {
					// round to the nearest character.
					if (((float) x) - currentX < nextX - x) {
						return i - txtOffset;
					} else {
						return i + 1 - txtOffset;
					}
				} else {
					// don't round, truncate.
					return i - txtOffset;
				}
			}
			currentX = nextX;
		}
		// Count of characters when x lies past all the text.
		return n;
	}





}

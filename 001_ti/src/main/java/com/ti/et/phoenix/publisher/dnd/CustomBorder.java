/*
 * Swing border that draws a frame, hover shading, an interactive outline and eight resize handles
 * around publish-view components, and maps mouse positions and resize states to host cursors.
 * paintBorder looks up the focused document's publish view panel. It then decides what to draw
 * from the print state, the component's interaction state and the hover flag, and places the
 * handles through getRectangle. getCursor and getLocation hit-test the same handle rectangles in
 * component coordinates, so painting and hit-testing share one geometry. The margin width is the
 * static dist, which all instances share.
 */
package com.ti.et.phoenix.publisher.dnd;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.jni.HostApplication;
import com.ti.et.phoenix.print.PrintControl;
import com.ti.et.phoenix.publisher.view.PagePanel;
import com.ti.et.phoenix.publisher.view.PublishViewComponent;
import com.ti.et.phoenix.publisher.view.PublishViewComponent.PublishViewComponentState;
import com.ti.et.phoenix.publisher.view.PublishViewComponent.PublishViewSelectedState;
import com.ti.et.phoenix.publisher.view.PublishViewPage;
import com.ti.et.phoenix.publisher.view.PublishViewPanel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

	@SuppressWarnings("serial")
	public class CustomBorder implements Border
	{
		/**
		 * Margin on all four sides and the side length of each handle square; being static, each
		 * CustomBorder constructed overwrites it for every instance.
		 */
		public static int dist = 10;
		private static int hoverPenStroke = 1;
        private static int penStroke = 2;
        /**
         * Stroke for handle outlines; getRectangle also subtracts half of it (integer 1) when
         * placing the north and west handles.
         */
        private int handlePenStroke = 3;
        private static int interactivePenStroke = 4;
		/**
		 * Starts true; paintBorder sets it false while a print is in progress, and only setFocused
		 * turns it back on.
		 */
		private boolean focused = true;
		
		/**
		 * Assigned only in paintBorder from the focus manager's current controller, so
		 * setMouseHoveringFlag depends on at least one paint having run first.
		 */
		private DocController mWnd;
		
		private boolean mouseIsHovering = false;
		
		
		private final static Color borderColor = new Color(47,151,189);
		private final static Color handleFillColor = new Color(131,197,224);
		private final static Color handleColor = new Color(47,151,189);
		private final static Color hoverBorderColor = new Color(202,202,202);
	    private final static Color hoverFillColor = new Color(232,232,232);
	    private final static Color interactiveViewBorder = new Color(131,197,224);
	    

	    /**
	     * IDs handed to HostApplication.getCustomCursor; buildCursor and the static getCursor use
	     * the same IDs, so both paths show matching cursors.
	     */
	    public final static int MoveCursorId = 30;
	    public final static int VerticalCursorId = 32;
	    public final static int HorizontalCursorId = 33;
	    public final static int DiagonalLeftCursorId = 34;
	    public final static int DiagonalRightCursorId = 35;

	    
	    /**
	     * Order matters: cursors is filled in parallel with this array, and getCursor and
	     * getLocation return the first entry whose handle contains the point.
	     */
	    private static final int[] locations = {
	        SwingConstants.NORTH, SwingConstants.SOUTH,
	        SwingConstants.WEST,  SwingConstants.EAST,
	        SwingConstants.NORTH_WEST, SwingConstants.NORTH_EAST,
	        SwingConstants.SOUTH_WEST, SwingConstants.SOUTH_EAST };

	    /**
	     * cursors[j] holds the cursor for locations[j], built once when the class loads.
	     */
	    protected static Cursor cursors[] = new Cursor[8];
	    static {
	        for (int j = 0; j < CustomBorder.locations.length; j++)
	        	CustomBorder.cursors[j] = buildCursor(CustomBorder.locations[j]);
	    }

	    public CustomBorder(int dist) {
			this.dist = dist;
		}
	    
	    /**
	     * Opposite positions share a cursor: north and south vertical, east and west horizontal,
	     * north-west and south-east one diagonal, north-east and south-west the other; any other
	     * value gets the move cursor.
	     */
	    private static Cursor buildCursor(int location) {
	        Cursor c = null;
	        switch (location) {
	        case SwingConstants.NORTH:
	        case SwingConstants.SOUTH:
	            c = HostApplication.getCustomCursor(VerticalCursorId);
	            break;
	        case SwingConstants.EAST:
	        case SwingConstants.WEST:
	            c = HostApplication.getCustomCursor(HorizontalCursorId);
	            break;
	        case SwingConstants.NORTH_WEST:
	        case SwingConstants.SOUTH_EAST:
	            c = HostApplication.getCustomCursor(DiagonalLeftCursorId);
	            break;
	        case SwingConstants.NORTH_EAST:
	        case SwingConstants.SOUTH_WEST:
	            c = HostApplication.getCustomCursor(DiagonalRightCursorId);
	            break;
	        default:
	            c = HostApplication.getCustomCursor(MoveCursorId);
	            break;
	        }
	        return c;
	    }
	    
	    

	    
		@Override
		public Insets getBorderInsets(Component c) {
			// The dist margin on each side is the space in which the frame and handles are
			// painted.
			return new Insets(dist,dist,dist,dist);
		}

		@Override
		public boolean isBorderOpaque() {
			// Not opaque, so Swing paints what lies behind the margin before the border.
			return false;
		}

		@Override
		public void paintBorder(Component c, Graphics g, int x, int y,
				int width, int height) {
			Graphics2D g2d = null;	
			JComponent jc = null;
			CustomBorder cb = null;
			
			PublishViewPanel publishViewPanel = null;
			if (g!=null){
				// Works on a copy of the graphics so stroke and color changes don't carry over to
				// the caller's context.
				g2d = (Graphics2D) g.create();
				jc = (JComponent) c;
				// Focus is read from the border installed on the component, not from this
				// instance.
				cb = (CustomBorder)jc.getBorder();
				
				mWnd = ((IDocFocusManager) Application.getINSTANCE()
						.getDocumentApp().getFocusManager())
						.getCurrentDocController();
				
				publishViewPanel = mWnd.getPublishViewPanel();
			} else { 
				
				return;
			}
			if (publishViewPanel==null){
				return;
			}
			
			// When true, the frame is drawn in black even for unfocused components, including
			// while printing.
			boolean isDisplayGhostShow = publishViewPanel.getPagePanel().isShowBorders();
			// While printing, this border's focus is cleared and the component deselected, so no
			// handles are drawn; without show-borders painting stops here.
			if (PrintControl.getINSTANCE() != null) {
				setFocused(false); //when printing deactivates borders from PV.
				if (jc instanceof PublishViewComponent) {
					((PublishViewComponent)jc).setUserInteractionState(PublishViewComponentState.STATE_DESELECTED);
				}
                if (!isDisplayGhostShow) {
                    return;
                }
            }			
			             
			// Shading applies on screen only, for a deselected component under the mouse or a
			// selected one.
			if ((jc instanceof PublishViewComponent) && (PrintControl.getINSTANCE() == null)) {
	            PublishViewComponentState state = ((PublishViewComponent)jc).getUserInteractionState();
	            if ((state == PublishViewComponentState.STATE_DESELECTED) && (mouseIsHovering) 
	                    || (state == PublishViewComponentState.STATE_SELECTED)) {
	            	
	            	g2d.setColor(hoverBorderColor);
                    g2d.setStroke(new BasicStroke(hoverPenStroke));
                    // Subtracting the stroke keeps the one-pixel outline inside the bounds; the
                    // fill then covers the interior one pixel in.
                    g2d.drawRect(x, y, width - hoverPenStroke, height  - hoverPenStroke);  
                     
                    g2d.setColor(hoverFillColor);            
                    g2d.fillRect(x + hoverPenStroke, y + hoverPenStroke, width - 2 * hoverPenStroke, height  - 2 * hoverPenStroke);            
                    
	            } 
	            
	            else if (state == PublishViewComponentState.STATE_INTERACTIVE) {
	            	
	            	g2d.setColor(interactiveViewBorder);
                    g2d.setStroke(new BasicStroke(interactivePenStroke));
                    // Uses a fixed 10 rather than dist: for x=0, y=0, 100x60 and stroke 4, the
                    // outline is at (6,6) sized 88x48, four pixels outside the 10-pixel inset.
                    g2d.drawRect(x+10-interactivePenStroke,y+10-interactivePenStroke,
                    		width-20+2*interactivePenStroke,height-20+2*interactivePenStroke);
	            	            	
	            }
	        }
			
			
			
			// The frame is drawn when the component's border is focused (blue) or show-borders is
			// on (black).
			if (cb.isFocused() || isDisplayGhostShow) {
				g2d.setStroke(new BasicStroke(penStroke));
				if (cb.isFocused()) {
					g2d.setColor(borderColor);
				} else {
					g2d.setColor(Color.black);
				}
				// With dist 10 and stroke 2, x=0 and width 100 give a rectangle starting at 9 and
				// spanning 82, so its 2-pixel line covers the inner edge of the margin.
				g2d.drawRect(x + (dist - penStroke) + 1, y + (dist - penStroke)
						+ 1, width - dist * 2 + penStroke, height - dist * 2
						+ penStroke);
				g2d.setStroke(new BasicStroke(handlePenStroke));
			
				
				// Handles appear only in the selected state; hover and interactive states get
				// none.
				if (((jc instanceof PublishViewComponent)) 
						&& (((PublishViewComponent)jc).getUserInteractionState() == PublishViewComponent. PublishViewComponentState.STATE_SELECTED)){
					
					 Rectangle r; 
					 
					 for (int j = 0; j < CustomBorder.locations.length; j++) { 
					 
					 r = getRectangle(x, y, width, height,
							 CustomBorder.locations[j]); 
					 
					 g2d.setColor(handleFillColor);
	  
					 // Fill and outline share the size dist minus the handle stroke (7 for dist
					 // 10), so the outline traces the filled square's edge.
					 g2d.fillRect(r.x, r.y, r.width - handlePenStroke, r.height - handlePenStroke);
	  
					 g2d.setColor(handleColor);
					 g2d.drawRect(r.x, r.y, r.width - handlePenStroke, r.height - handlePenStroke); 
					 }
					 
				}

				
				
			}
	
		} //paintBorder
		
		/**
		 * Clears the hover flag on the border of every PublishViewComponent on every report page,
		 * repainting the page panel after each page, then sets this border's flag to b. Among
		 * those components, at most this border is left marked as hovering. Each
		 * PublishViewComponent found must carry a CustomBorder, or the cast throws.
		 */
		public void setMouseHoveringFlag(boolean b) {
			
			PublishViewPanel publishViewPanel = mWnd.getPublishViewPanel();
			if (publishViewPanel==null){
				return;
			}
			PagePanel pp = publishViewPanel.getPagePanel();
			int nPages = pp.getReportPages().size();
			for (int i = 0; i < nPages; i++) {
				PublishViewPage pvp = pp.getReportPages().get(i);
				final JLayeredPane contentpane = pvp.getDrawPanel().getLayeredPane();
				int nComponents = contentpane.getComponentCount();
				for (int j = 0; j < nComponents; j++) {
					Component tempC = contentpane.getComponent(j);
					if (tempC instanceof PublishViewComponent){
						JComponent comp = (JComponent) tempC;
						CustomBorder cb = (CustomBorder)comp.getBorder();
						cb.setMouseIsHoveringFlag(false);
					}
				}
				pp.revalidate();
				pp.repaint();
			}
			// Must follow the loop, which also clears this border when its component is on a page.
			mouseIsHovering=b;
			
		}
		
		
		public void setMouseIsHoveringFlag (boolean b) {
			mouseIsHovering=b;
		}
		public boolean getMouseIsHoveringFlag() {
			return mouseIsHovering;
		}
		/**
		 * Returns dist-sized squares at the corners and edge midpoints of the box, shifted one
		 * pixel. For x=y=0, w=100, h=60, dist=10: NORTH at (45,1), EAST at (91,26), SOUTH_EAST at
		 * (91,51). Any other location yields null.
		 */
		public Rectangle getRectangle(int x, int y, int w, int h, int location) {
	        switch (location) {
	        case SwingConstants.NORTH:
	            return new Rectangle((x+1)+w/2-dist/2-handlePenStroke/2, (y+1), dist, dist);
	        case SwingConstants.NORTH_EAST:
	            return new Rectangle((x+1)+w-dist, (y+1), dist, dist);
	        case SwingConstants.EAST:
	            return new Rectangle((x+1)+w-dist, (y+1)+h/2-dist/2, dist, dist);
	        case SwingConstants.SOUTH_EAST:
	            return new Rectangle((x+1)+w-dist, (y+1)+h-dist, dist, dist);
	        case SwingConstants.SOUTH:
	            return new Rectangle((x+1)+w/2-dist/2, (y+1)+h-dist, dist, dist);
	        case SwingConstants.SOUTH_WEST:
	            return new Rectangle((x+1), (y+1)+h-dist, dist, dist);
	        case SwingConstants.WEST:
	            return new Rectangle((x+1), (y+1)+h/2-dist/2-handlePenStroke/2, dist, dist);
	        case SwingConstants.NORTH_WEST:
	            return new Rectangle((x+1), (y+1), dist, dist);
	        }
	        return null;
	    }

	    /**
	     * Tests against handles at origin 0,0 because the event point is in the component's own
	     * coordinates; a miss gives the move cursor.
	     */
	    public Cursor getCursor(MouseEvent me) {
	        Component c = me.getComponent();
	        int w = c.getWidth();
	        int h = c.getHeight();
	        for (int j = 0; j < locations.length; j++) {
	            Rectangle r = getRectangle(0, 0, w, h, locations[j]);
	            if (r.contains(me.getPoint())) {
	                return cursors[j];
	            }
	        }
	        return HostApplication.getCustomCursor(MoveCursorId);
	    }
	    
	    
	    /**
	     * Uses the same cursor IDs as buildCursor; states not listed return null.
	     */
	    public static Cursor getCursor(PublishViewSelectedState state){
	    	Cursor cursor = null;
	       switch (state){
	          case STATE_RESIZING_BOTTOM:
	           case STATE_RESIZING_TOP:
	              cursor = HostApplication.getCustomCursor(VerticalCursorId);
	              break;
	          case STATE_RESIZING_LEFT:
	          case STATE_RESIZING_RIGHT:
	              cursor = HostApplication.getCustomCursor(HorizontalCursorId);
	              break;
	          case STATE_RESIZING_UPPER_LEFT:
	          case STATE_RESIZING_LOWER_RIGHT:
	        	  cursor = HostApplication.getCustomCursor(DiagonalLeftCursorId);
	              break;
	          case STATE_RESIZING_LOWER_LEFT:
	          case STATE_RESIZING_UPPER_RIGHT:
	        	  cursor = HostApplication.getCustomCursor(DiagonalRightCursorId);
	              break;
	          case STATE_MOVING:
	              cursor = HostApplication.getCustomCursor(MoveCursorId);
	              break;
	          default:
	       }
	       return cursor;
	    }

	    /**
	     * Returns the SwingConstants location of the handle under the point, or 0
	     * (SwingConstants.CENTER) when no handle is hit.
	     */
	    public int getLocation(MouseEvent me) {
	        Component c = me.getComponent();
	        int w = c.getWidth();
	        int h = c.getHeight();
	        for (int j = 0; j < locations.length; j++) {
	            Rectangle r = getRectangle(0, 0, w, h, locations[j]);
	            if (r.contains(me.getPoint())) {
	                return locations[j];
	            }
	        }
	        return 0;
	    }

		public boolean isFocused() {
			return focused;
		}

		public void setFocused(boolean focused) {
			this.focused = focused;
		}

		public static int getPenStroke(){
			return penStroke;
		}

		/**
		 * 
		 * @return interactive pen stroke
		 */
		public static int getInteractivePenStroke() {
			return interactivePenStroke;
		}

	} // Border

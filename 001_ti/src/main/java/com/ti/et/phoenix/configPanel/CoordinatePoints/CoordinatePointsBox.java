package com.ti.et.phoenix.configPanel.CoordinatePoints;

import com.ti.et.nspirews.panels.ConfigPanel;
import com.ti.et.phoenix.configPanel.EditableStructure;
import com.ti.et.phoenix.configPanel.view.GroupedComponentAndButtons;
import com.ti.et.phoenix.gui.CallbackInfo;
import com.ti.et.phoenix.gui.NotifiableComponent;
import com.ti.et.phoenix.gui.NotifiableInterface;
import com.ti.et.phoenix.gui.PhxPanel;
import com.ti.et.phoenix.twodeditor.J2DEditor;
import com.ti.et.phoenix.utils.TableLayout;

import java.awt.Container;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Vertical list of x/y coordinate editors. The position in components is meant to match each
 * item's getIndex(), and totalAnswers is meant to equal the row count of the layout.
 */
public class CoordinatePointsBox extends JPanel implements NotifiableInterface,
        EditableStructure {

    private static final long serialVersionUID = 7858510835715981483L;
    private static final Logger LOG = Logger.getLogger(CoordinatePointsBox.class
            .getSimpleName());
    private List<GroupedComponentAndButtons> components;
    private int totalAnswers;
    private int currentIndex;
    

    private int currentType;
    private CallbackInfo callbackinfo;
    private TableLayout layout;
    private NotifiableInterface parent;
    
    /**
     * Type of the x coordinate
     */
    public static final int TYPE_X = 0;
    
    /**
     * Type of the y coordinate
     */
    public static final int TYPE_Y = 1;
        
    
    private String j2DEditorXName = null;
    private String j2DEditorYName = null;
    private String mathEditorXName = null;
    private String mathEditorYName = null;
    private String plusButtonName = null;
    private String minusButtonName = null;

    public CoordinatePointsBox( NotifiableInterface parent, String[] answersX, String[] answersY, long callBackKeys, long callbackValue) {
        super();
        this.parent = parent;
        components = new ArrayList<GroupedComponentAndButtons>();
        callbackinfo = new CallbackInfo(callbackValue, callBackKeys);
        if (answersX != null && answersY != null) {
            // answersY must be at least as long as answersX. Extra Y entries are ignored, and a
            // shorter Y array throws ArrayIndexOutOfBoundsException.
            totalAnswers = answersX.length;
            layout = new TableLayout(totalAnswers, 1, 0, 10);

            if (totalAnswers > 0) {
                for (int i = 0; i < answersX.length; i++) {

                   
                    CoordinatePointsComponent editor = new CoordinatePointsComponent( this, answersX[i], answersY[i], true);
                    GroupedComponentAndButtons item = new GroupedComponentAndButtons( editor, this, i);
                    components.add(i, item);
                    
                    add(item, "" + i);
                }
            } else {
                // An empty or null answer set still shows one blank row. totalAnswers becomes 1,
                // and for the null case the layout is then resized from 1 to 1 row.
                addCoordinatePointsPanelItem("", "", 0); 
            }
            
        } else {
            layout = new TableLayout(1, 1, 0, 10);
            addCoordinatePointsPanelItem("", "", 0);
        }
        setLayout(layout);
    }

    /**
     * Inserts a new coordinate at the index specified, shifting the following ones
     * @param answerX
     * @param answerY
     * @param placement Index, starting from 0.
     * @return 1
     */
    public int addCoordinatePointsPanelItem(String answerX,String answerY, int placement) {
        // Every item at or after placement shifts its index up by one, and its key listeners are
        // told the new index. Inserting at 1 into indexes 0,1,2 gives 0,2,3, with the new item
        // taking 1. A placement beyond the size shifts nothing, and components.add then throws.
        boolean found = false;
        for (GroupedComponentAndButtons item : components) {
            if (item.getIndex() == placement) { 
                found = true;
            } if (found)  {
            	// change all index attributes of coordinate points component objects
                // and notify two d editor components about updating keyListener indexes
            	item.setIndex(item.getIndex() + 1);
            	if (item.getEditor() instanceof CoordinatePointsComponent) {
                	J2DEditor editorX = ((CoordinatePointsComponent)item.getEditor()).
                						getEditorX().get2DEditor();
                	J2DEditor editorY = ((CoordinatePointsComponent)item.getEditor()).
                						getEditorY().get2DEditor();

                	// editorX listeners
                	for (KeyListener editorListener : editorX.getKeyListeners()) {
                		if (editorListener != null && editorListener instanceof PhxPanel.TwoDEditorKeyListener) {
                			((PhxPanel.TwoDEditorKeyListener)editorListener).refreshIndex(item.getIndex());
                		}
                	}

                	// editorY listeners
                	for (KeyListener editorListener : editorY.getKeyListeners()) {
                		if (editorListener != null && editorListener instanceof PhxPanel.TwoDEditorKeyListener) {
                			((PhxPanel.TwoDEditorKeyListener)editorListener).refreshIndex(item.getIndex());
                		}
                	}
                }
            }
        }
        
        // add new item
        int result = 1;
        totalAnswers++;
        // The row count is raised before the new item is added, so the layout has room for it.
        layout.setRows(totalAnswers);
        CoordinatePointsComponent editor = new CoordinatePointsComponent( this, answerX, answerY, true);
        GroupedComponentAndButtons item = new GroupedComponentAndButtons( editor, this, placement);
        components.add(placement, item);
        // All children are re-added in list order so their visual order follows the updated
        // indexes.
        removeAll();
        for (GroupedComponentAndButtons it : components) {
            add(it);
        }
        hackValidate();

        return result;
    }
    
    /**
     * Invalidates this box and revalidates and repaints the enclosing config panel.
     */
    private void hackValidate() {
        this.invalidate();
        
        final Container configPanel = SwingUtilities.getAncestorOfClass(ConfigPanel.class, this);
        if (configPanel != null) {
            configPanel.validate();
            configPanel.repaint();
        }
    }
    
    /**
     * Sets the name prefixes of the editors and buttons inside the coordinate points box.
     * Each name gets the item index + 1 appended.
	 * @param j2DEditorXName 
	 * @param j2DEditorYName
	 * @param mathEditorXName 
	 * @param mathEditorYName
	 * @param plusButtonName 
	 * @param minusButtonName
	 */
	public void setCoordinatePointsBoxNames(String j2DEditorXName, String j2DEditorYName, String mathEditorXName,
			String mathEditorYName, String plusButtonName, String minusButtonName) {
		this.j2DEditorXName = j2DEditorXName;
		this.j2DEditorYName = j2DEditorYName;
		this.mathEditorXName = mathEditorXName;
		this.mathEditorYName = mathEditorYName;
		this.plusButtonName = plusButtonName;
		this.minusButtonName = minusButtonName;
		setNameToCoordinatePointsBoxItems();
	}

    /**
     * Delete a CoordinatePoint from the CoordinatePointsBox
     * @param placement
     * @return 1
     */
    public int deleteCoordinatePointsPanelItem(int placement) {
        // Items from placement onward are shifted down by one, including the item being deleted.
        // Deleting 1 from 0,1,2 leaves indexes 0,1 on the remaining items.
        boolean found = false;
        int result = 1;
        for (GroupedComponentAndButtons item : components) {
            if (item.getIndex() == placement) {
                found = true;
            } if (found) {
            	// update all item's indexes
            	item.setIndex(item.getIndex() - 1);
            	
            	// and notify two d editor components about updating keyListener indexes
            	if (item.getEditor() instanceof CoordinatePointsComponent) {
                	J2DEditor editorX = ((CoordinatePointsComponent)item.getEditor()).
                						getEditorX().get2DEditor();
                	J2DEditor editorY = ((CoordinatePointsComponent)item.getEditor()).
                						getEditorY().get2DEditor();

                	// editorX listeners
                	for (KeyListener editorListener : editorX.getKeyListeners()) {
                		if (editorListener != null && editorListener instanceof PhxPanel.TwoDEditorKeyListener) {
                			((PhxPanel.TwoDEditorKeyListener)editorListener).refreshIndex(item.getIndex());
                		}
                	}

                	// editorY listeners
                	for (KeyListener editorListener : editorY.getKeyListeners()) {
                		if (editorListener != null && editorListener instanceof PhxPanel.TwoDEditorKeyListener) {
                			((PhxPanel.TwoDEditorKeyListener)editorListener).refreshIndex(item.getIndex());
                		}
                	}
                }
            }

        }
        // remove item
        components.get(placement).destroy();
        components.remove(placement); 
        removeAll();
        
        totalAnswers--;
        layout.setRows(totalAnswers);
        for (GroupedComponentAndButtons it : components) {
            add(it);
        }
        hackValidate();
        return result;
    }

    /**
     * Returns the current Index
     * @return
     */
    public int getCurrentIndex() {
        return currentIndex;
    }
    /**
     * Sets the current index.
     * @param currentIndex
     */
    public void setCurrentIndex(int currentIndex) {
        
        this.currentIndex = currentIndex;
    }
    
    /**
     * Edit a place inside the CoordinatePoints Box with the new value
     * @param answer
     * @param placement
     * @param type 0 for x-type. 1 for y-type
     * @return 1
     */
    public int changeCoordinatePointsPanelItem(String answer, int placement, int type) {
        int result = 1;
        // type takes TYPE_X or TYPE_Y. Throws for an invalid placement.
        components.get(placement).setAnswer(answer, type);
        
        // tell our parent to redraw, because the pop-up editor changed size with this click
        hackValidate();
                
        return result;
    }

    public CallbackInfo getCallbackInfo() {
        return callbackinfo;
    }

    public List<GroupedComponentAndButtons> getItemsComponents() {
        return components;
    }


    public GroupedComponentAndButtons getItem(int i) {
        return components.get(i);
    }
    
    public String getItemExpression(int i, int type) {
        return components.get(i).getExpression(type);
    }

    public int getTotalRows() {
        return totalAnswers;
    }
    
    public NotifiableInterface getPhxParent() {
        return parent;
    }
        
    /**
     * Sets the type for the coordinate points box.
     * @param type  0 for X TYPE. 1 for Y Type.
     */
    public void setCurrentType(int type){
        currentType = type;
    }

    /**
     * Returns the current type for the coordinate points box.
     * @return 0 for X type. 1 for Y Type
     */
    public int getCurrentType(){
        return currentType;
    }
    

    @Override
    public void notifyChange(final NotifiableComponent dataSource) {
        final Object originalNotificationData = dataSource
                .getNotificationData();

        // forward the notification to our parent with this box as the component
        parent.notifyChange(new NotifiableComponent() {

            @Override
            public Object getNotificationData() {
                return originalNotificationData;
            }

            @Override
            public JComponent getComponent() {
                return CoordinatePointsBox.this;
            }
        });
    }

    @Override
    public void destroy() {
        removeAll();
        // After destroy, components is null. Any later add, delete or get call throws
        // NullPointerException.
        if (components != null) {
            for (GroupedComponentAndButtons container : components) {
            	if (container != null) {
					container.destroy();
					container = null;
            	}
            }
            components = null;
            callbackinfo = null;
            parent = null;
        }
    }
    
    /**
     * Sets the specific name to CoordinatePointsComponent and Buttons to make testing easy
     */
    public void setNameToCoordinatePointsBoxItems(){
		for (GroupedComponentAndButtons container : getItemsComponents()) {
			if (container.getEditor() instanceof CoordinatePointsComponent){
				// Names carry a 1-based suffix. The item at index 0 gets the prefixes followed by
				// "1". A prefix that is still null produces "null1".
				int index = container.getIndex()+1;
				CoordinatePointsComponent editor = (CoordinatePointsComponent)container.getEditor();
				editor.getEditorX().get2DEditor().setName(j2DEditorXName+index);
				editor.getEditorY().get2DEditor().setName(j2DEditorYName+index);
				editor.getEditorX().getMathFloatingEditor().setName(mathEditorXName+index);
				editor.getEditorY().getMathFloatingEditor().setName(mathEditorYName+index);

				// add names to buttons editor
				List<?> buttons = container.getButtons();
				// Only items with exactly two buttons are named. The first button is taken as
				// minus and the second as plus.
				if (!buttons.isEmpty() && buttons.size() == 2) {// set minus button
					((JButton) buttons.get(0)).setName(minusButtonName+index);
					// set plus button
					((JButton) buttons.get(1)).setName(plusButtonName+index);
				}
			}
		}
	}
        
}

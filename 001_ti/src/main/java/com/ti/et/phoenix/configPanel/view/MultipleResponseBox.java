package com.ti.et.phoenix.configPanel.view;

import com.ti.et.nspirews.panels.ConfigPanel;
import com.ti.et.phoenix.configPanel.EditableStructure;
import com.ti.et.phoenix.gui.CallbackInfo;
import com.ti.et.phoenix.gui.NotifiableComponent;
import com.ti.et.phoenix.gui.NotifiableInterface;
import com.ti.et.phoenix.gui.PhxPanel;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.twodeditor.J2DEditor;
import com.ti.et.phoenix.twodeditor.Scrollable2DEditor;
import com.ti.et.phoenix.utils.TableLayout;

import java.awt.Component;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Multiple response box component for configPanel module. This component
 * consists of a list of editors pre-defined; two buttons for each editor
 * that represents the functionality of this class. These items are added
 * inside an JPanel using the {@link TableLayout} as layout panel.
 * 
 */
public class MultipleResponseBox extends JPanel implements NotifiableInterface, EditableStructure {
	private static final long serialVersionUID = 5435228615416192146L;
	private static final Logger LOG = Logger.getLogger(MultipleResponseBox.class.getSimpleName());    
	private List<GroupedComponentAndButtons> components;
    private int totalAnswers;
    private int currentIndex;
    private CallbackInfo callbackinfo;
    private TableLayout layout;
    private NotifiableInterface parent;
    private String prefixLabel;
    private boolean isChemBoxEnabled = false;
    
    private String j2DEditorName = null;
    private String mathEditorName = null;
    private String plusButtonName = null;
    private String minusButtonName = null;
    
    public MultipleResponseBox(NotifiableInterface parent, String[] expressions, long contextId,
            long callbackId) {
        this(null, parent, expressions, contextId, callbackId, false);
    }
    
    public MultipleResponseBox(String prefixLabel, NotifiableInterface parent, String[] expressions,
            long contextId, long callbackId, boolean isChemBoxEnabled) {
        this.parent = parent;
        this.prefixLabel = prefixLabel;
        components = new ArrayList<GroupedComponentAndButtons>();
        callbackinfo = new CallbackInfo(callbackId, contextId);
        this.isChemBoxEnabled = isChemBoxEnabled;

        // With no expressions, or an empty array, the box still starts with one empty row at index
        // 0.
        if (expressions == null) {
            layout = new TableLayout(1, 1, 0, 10);
            addMultipleResponseBoxItem(this.prefixLabel, "", 0);
        } else {
            totalAnswers = expressions.length;
            layout = new TableLayout(totalAnswers, 1, 0, 10);
            
            if (totalAnswers > 0) {
                for (int i = 0; i < expressions.length; i++) {
                	Scrollable2DEditor component = new Scrollable2DEditor(false, ApplWrapper.getCurrentExecutionContextN(),
                            false, false, false, isChemBoxEnabled);

                    component.get2DEditor().setExpression(expressions[i]);
                    component.get2DEditor().setNotifiableParent(this);                    
                    GroupedComponentAndButtons groupedComponent = new GroupedComponentAndButtons(
                            this.prefixLabel, component, this, i);
                    // Rows are stored in list order with index equal to list position; the other
                    // methods rely on this.
                    components.add(i, groupedComponent);
                    // The layout is only set after this loop, so the constraint string given here
                    // is not read by the TableLayout.
                    this.add(groupedComponent, Integer.toString(i));
                }
            } else {
                addMultipleResponseBoxItem(this.prefixLabel, "", 0);
            }
        }

        setLayout(layout);
    }

    /**
     * Adds one item to the multiple response box.
     * 
     * @param index - index of item inside multiple response box. Items start from
     * index 0.
     */
    public int addMultipleResponseBoxItem(String prefix, int index) {
        return addMultipleResponseBoxItem(prefixLabel, prefix, index);
    }
    
    /**
     * Adds one item to the multiple response box.
     * 
     * @param index - index of item inside multiple response box. Items start from
     * index 0.
     * @param isChemBoxEnabled - whether the editors are created as chemistry boxes
     */
    public int addMultipleResponseBoxItem(String prefix, int index, boolean isChemBoxEnabled) {
        this.isChemBoxEnabled=isChemBoxEnabled;
    	return addMultipleResponseBoxItem(prefixLabel, prefix, index);
    }

    /**
     * Adds one item to the multiple response box.
     * 
     * @param prefix - label associated to the multiple response box.
     * @param expression - string that represents the expression.
     * @param index - index of item inside multiple response box. Items start from
     * index 0.
     */
    public int addMultipleResponseBoxItem(String prefix, String expression, int index) {

        // Every row at or after the insert position moves up by one, including key listeners that
        // hold an index.
        int ok = 0;
        int i = index;
        for (GroupedComponentAndButtons component : components) {

            if (component.getIndex() == i) {
                ok = 1;
            }

            if (ok != 0) {
                component.setIndex(component.getIndex() + 1);
				if (component.getEditor() instanceof Scrollable2DEditor) {
					Component com = ((Scrollable2DEditor) component.getEditor()).get2DEditor();
					KeyListener[] aux = com.getKeyListeners();
					
					for (KeyListener keyListener : aux) {
						if (keyListener != null
								&& keyListener instanceof PhxPanel.TwoDEditorKeyListener) {
							((PhxPanel.TwoDEditorKeyListener) keyListener)
									.refreshIndex(component.getIndex());
						}
					}
				}
            }
        }

        int answer;
        // Always 1; there is no failure result.
        answer = 1;

        totalAnswers++;

        // The row count must be raised before rebuilding the children so the new row fits in the
        // layout.
        layout.setRows(totalAnswers);

        Scrollable2DEditor component = new Scrollable2DEditor(false, ApplWrapper.getCurrentExecutionContextN(), false,
                false, false, isChemBoxEnabled);

        component.get2DEditor().setExpression(expression);
        component.get2DEditor().setNotifiableParent(this);
		
        GroupedComponentAndButtons groupedComponent = 
        		new GroupedComponentAndButtons(prefix, component, this, i);

        // Index must be between 0 and the current size, or the list add throws.
        components.add(i, groupedComponent);

        // Children are re-added in list order so the screen order follows the shifted indices.
        this.removeAll();
        for (GroupedComponentAndButtons comp : components) {
            this.add(comp);
        }
        
        ValidateConfigPanel();

        return answer;
    }
    
    private void ValidateConfigPanel() {
        this.invalidate();
        
        ConfigPanel.ConfigPanelValidate(this);

    }

    /**
     * Deletes the row of index from the multiple response box.
     * 
     * @param id - the index of the row that needs to be removed. Indexes of
     * the items start at 0.
     * @return - the result of the operation, always 1.
     */
    public int deleteMultipleResponseBoxItem(int id) {

        // Always 1; an id outside the list makes get throw after earlier rows were already
        // renumbered.
        int answer = 1;

        int i = id;

        int ok = 0;

        // The deleted row is renumbered too, but it is removed right after by list position, so
        // this does no harm.
        for (GroupedComponentAndButtons component : components) {
            if (component.getIndex() == i) {
                ok = 1;
            }
            // the items placed after the one deleted, needs to change their index
            if (ok != 0) {
                component.setIndex(component.getIndex() - 1);
				if (component.getEditor() instanceof Scrollable2DEditor) {
					Component com = ((Scrollable2DEditor) component.getEditor())
							.get2DEditor();
					KeyListener[] aux = com.getKeyListeners();

					for (KeyListener keyListener : aux) {
						if (keyListener != null
								&& keyListener instanceof PhxPanel.TwoDEditorKeyListener) {
							((PhxPanel.TwoDEditorKeyListener) keyListener)
									.refreshIndex(component.getIndex());
						}
					}
				}
            }
        }
        
        // Relies on the list position still equal to the old index; this holds while index equals
        // position.
        components.get(i).destroy();
        components.remove(i);
        this.removeAll();
        
        totalAnswers--;
        layout.setRows(totalAnswers);
        for (GroupedComponentAndButtons comp : components) {
            this.add(comp);
        }
        
        ValidateConfigPanel();
        
        return answer;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }
    
    /**
     * Change the solution of one specific item inside the multiple response box.
     * 
     * @param index - index of item inside multiple response box. Items start from
     * index 0.
     * @param expression - string that represents the expression.
     * @return - the result of the operation, always 1.
     */
    public int changeMultipleResponseBoxItem(String expression, int index) {
        int answer = 1;
        
        // Only affects a single 2D editor row; coordinate rows are left unchanged.
        components.get(index).setAnswer( expression);
        
        ValidateConfigPanel();
        
        return answer;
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

    public String getItemExpression(int index) {
        return components.get(index).getExpression();
    }

    public int getTotalRows() {
        return totalAnswers;
    }

    /**
     * Return the parent of this component.
     * 
     * @return the parent component.
     */
    public NotifiableInterface getNotifiableParent() {
        return parent;
    }

    /**
     * Method used to send the messages to the parent component. 
     * {@link NotifiableInterface} is implemented by this method to make sure the
     * messages are delivered towards the parent component. The parent
     * of this component should implement the
     * {@link NotifiableInterface}. 
     * 
     * @param component - the component used for sending the notification.
     */
    @Override
    public void notifyChange(NotifiableComponent component) {
        //receive the notification from the inner component and override the
        //source component of this notification with the outter one
      final Object notificationData = component.getNotificationData();

      boolean notify = true;
      
      //A remember notification (85002) does not change the current component.
      //Only the one that sends a new value can be the current component.
      if( notificationData instanceof Integer &&
          (Integer) notificationData == 85002) {
          
          notify = false;
      }
      
      // The current row is found by identity of the inner 2D editor that sent the change.
      if(notify && component.getComponent() instanceof J2DEditor) {

          for (GroupedComponentAndButtons groupedComponent : components) {
              if( groupedComponent.getEditor() instanceof Scrollable2DEditor &&        		  
            	 ((Scrollable2DEditor)groupedComponent.getEditor()).get2DEditor()== (J2DEditor) component.getComponent()){
                  this.setCurrentIndex(groupedComponent.getIndex());
              }
          }
      }
        
      // The source is replaced with this box so the parent sees one component, not the inner
      // editor.
      parent.notifyChange( new NotifiableComponent() {
          
            @Override
            public JComponent getComponent() {
                return MultipleResponseBox.this;
            }
            
            @Override
            public Object getNotificationData() {
                return notificationData;
            }
        });
    }

    /**
     * Changes the message of the prefix label inside multiple response box component.
     * 
     * @param message - the new message string.
     */
    public void changeMultipleResponseBoxPrefixLabel(String message) {
        this.prefixLabel = message;
        for (GroupedComponentAndButtons component : components) {
            component.changePrefixLabel(message);
        }
        this.validate();
    }
    
    /**
     * After this, setEnabled and the add or delete methods would fail on the null list.
     */
    public void destroy() {
        this.removeAll();
        if (components != null) {
            for (GroupedComponentAndButtons component : components) {
                if (component != null) {
                    component.destroy();
                    component = null;
                }
            }
            components = null;
            callbackinfo = null;
            parent = null;
        }
    }
    
    @Override
    public void setEnabled(boolean enabled) {
        // The box itself is not marked disabled; only the rows are.
        for (GroupedComponentAndButtons component : components) {
            component.setEnabled(enabled);
        }
    }

	public void setMultipleResponseBoxNames(String j2dEditorName, String mathEditorName,
			String plusButtonName, String minusButtonName) {
		this.j2DEditorName=j2dEditorName;
		this.mathEditorName=mathEditorName;
		this.plusButtonName=plusButtonName;
		this.minusButtonName=minusButtonName;
		setNameToMultipleResponseBoxItems();
	}
	
	public void setNameToMultipleResponseBoxItems(){
		for (GroupedComponentAndButtons item : this.getItemsComponents()) {
			if (item.getEditor() instanceof Scrollable2DEditor) {
				// Names are numbered from 1, so the row at index 0 gets the suffix 1.
				int addIndex = item.getIndex()+1;
				Scrollable2DEditor itemEditor = (Scrollable2DEditor)item.getEditor();
				itemEditor.get2DEditor().setName(j2DEditorName+addIndex);
				// Chemistry boxes get no math editor name, as getMathFloatingEditor is not used
				// for them.
				if(!isChemBoxEnabled){
					itemEditor.getMathFloatingEditor().setName(mathEditorName+addIndex);
				}
			    List<JButton> buttons = item.getButtons();		   
			    // Position 0 holds the minus button and position 1 holds the plus button.
			    if (!(buttons.isEmpty()) && (buttons.size() == 2)) {
			    	buttons.get(0).setName(minusButtonName+addIndex);
			    	buttons.get(1).setName(plusButtonName+addIndex);
				}
			}
		}
	}
}

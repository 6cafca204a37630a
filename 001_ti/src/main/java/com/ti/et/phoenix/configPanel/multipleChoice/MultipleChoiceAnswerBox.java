/*
 * Holds the answer rows of a multiple-choice configuration, one Items2D per answer laid out one
 * per table row, and keeps row numbers, list order and the layout's row count in step as rows are
 * added, deleted or edited. Each box owns a ButtonGroup with a hidden radio button. It reinstalls
 * them as the Items2D static defaults before it creates rows, switches selection mode or sets a
 * selection, so several boxes can share that static state. Change notices from rows come in
 * through notifyChange and go on to the parent panel under this box, with the row's data
 * unchanged.
 */
package com.ti.et.phoenix.configPanel.multipleChoice;

import com.ti.et.nspirews.panels.ConfigPanel;
import com.ti.et.phoenix.configPanel.EditableStructure;
import com.ti.et.phoenix.gui.CallbackInfo;
import com.ti.et.phoenix.gui.NotifiableComponent;
import com.ti.et.phoenix.gui.NotifiableInterface;
import com.ti.et.phoenix.gui.PhxPanel;
import com.ti.et.phoenix.utils.TableLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class MultipleChoiceAnswerBox extends javax.swing.JPanel implements NotifiableInterface,
    EditableStructure {

    /** Logger */
    private static final Logger LOG = Logger.getLogger(
            MultipleChoiceAnswerBox.class.getSimpleName());
    
    /** Serial version identification. */
    private static final long serialVersionUID = -5323366254986989576L;

    /**
     * Rows in display order; add and delete rely on each item's list position being equal to its
     * row number.
     */
    private List<Items2D> components;
    
    private int selectedRows[];
    
    /**
     * Tracks the number of rows and is pushed into the layout after each add or delete.
     */
    private int totalRows;
    
    /**
     * Starts at 0 (SINGLE), so the rows built by the constructor get radio buttons.
     */
    private int selectionMode;
    
    public static final int SINGLE = 0;
    
    public static final int MULTIPLE = 1;

    private CallbackInfo callbackinfo;
    
    private TableLayout layout;
    
    private boolean allowMultipleSelection;
    
    /* parent notifiable component */
    private NotifiableInterface parent;
    
    private int namingIndex;
    
    private ButtonGroup group;
    
    private JRadioButton invisibleRB;
    
    /**
     * Each box makes a new group and invisible button and installs them in the static fields of
     * Items2D; the box installs them again before it creates rows, switches selection mode or
     * sets a selection.
     */
    public MultipleChoiceAnswerBox(PhxPanel parent, String[] answers, long callbackId, long callbackOffset){
        this.parent = parent;
        layout = new TableLayout(answers.length, 1, 0, 10);
        totalRows = answers.length;
        components = new ArrayList<Items2D>();
        callbackinfo = new CallbackInfo(callbackOffset, callbackId);
        group = new ButtonGroup();
        invisibleRB = new JRadioButton();
        group.add(invisibleRB);
        Items2D.setDefaultGroup(group);
        Items2D.setDefaultInvisibleRB(invisibleRB);
        
        // namingIndex is raised before use, so names start at 1 while row numbers start at 0;
        // because it only grows, names stay distinct after deletes.
        for (int i = 0; i < answers.length; i++){
            namingIndex++;
            Items2D newItem = new Items2D(this, answers[i], i, namingIndex);
            components.add(newItem);
            add(newItem, "" + i);
        }
        setLayout(layout);
    }
    
    /**
     * Reports the current state of the row's button; an index outside the list throws, as List.get
     * does.
     */
    public boolean isItemSelected(int index){
        int unused = 0;
        return components.get(index).getCheckBox().isSelected();
    }
    
    /**
     * Always returns 1. The new item is inserted into the list first, then every row is added back
     * in list order, with the numbers at and after the insertion point shifted up by one.
     */
    public int addMultipleChoiceAnswerBoxItem(String itemNewText, int itemNewIndex){
        boolean notFound = false;
        namingIndex++;
        int success = 1;
        totalRows++;
        
        layout.setRows(totalRows);
        
        Items2D.setDefaultGroup(group);
        Items2D.setDefaultInvisibleRB(invisibleRB);
        Items2D newItem = new Items2D(this, itemNewText, itemNewIndex, namingIndex);
        
        components.add(itemNewIndex, newItem);
        
        removeAll();
        
        // Example: numbers 0,1,2 with an insert at 1. The list is [0,new,1,2]; the new row matches
        // 1 and sets notFound, old row 1 becomes 2 and row 2 becomes 3. The new row is added twice
        // in a row, but Swing removes a component from its container before adding it again, so it
        // appears once.
        for (Items2D item : components){
            
            if(notFound)
                item.setNumber(item.getNumber()+1);

            if(item.getNumber() == itemNewIndex){
                notFound = true;
                add(newItem);
            }
            
            add(item);
        }
        
        invalidate();
        ConfigPanel.ConfigPanelValidate(this);
        return success;
    }
    
    /**
     * Always returns 1. Rows after the deleted one are numbered down by one before removal, and
     * the deleted row keeps its number; for example, deleting 1 from 0,1,2,3 leaves 0,1,2.
     */
    public int deleteMultipleChoiceAnswerBoxItem(int deleteItemIndex){
        int success = 1;
        boolean notFound = false;
        
        for (Items2D item : components){
            if(notFound)
                item.setNumber(item.getNumber()-1);
            if(item.getNumber() == deleteItemIndex){
                notFound = true;
            }
        }
        // Panel removal and destroy both use the list position, so deleteItemIndex must be a valid
        // list index.
        remove(components.get(deleteItemIndex));
        components.get(deleteItemIndex).destroy();
        components.remove(deleteItemIndex);
        --totalRows;
        layout.setRows(totalRows);
        
        invalidate();
        ConfigPanel.ConfigPanelValidate(this);
        
        return success;
    }
    
    public int changeMultipleChoiceAnswerBoxItem(String itemText, int itemIndex){
        int success = 1;
        
        Items2D item = components.get(itemIndex);
        
        // Skips the editor reload when the text has not changed.
        if(!item.getAnswer().equals(itemText)){
            item.setAnswer(itemText);
        }

        invalidate();
        ConfigPanel.ConfigPanelValidate(this);
        
        return success;
    }
    
    public void setSelectionModeMultipleChoiceAnswerBox(int mode){
        
        this.selectionMode = mode;
        
        switch (this.selectionMode){
        
            case SINGLE:
                this.allowMultipleSelection = false;
                break;
            case MULTIPLE:
                this.allowMultipleSelection = true;
                break;
            // Any other value is only logged: selectionMode still stores it,
            // allowMultipleSelection keeps its old value, and the buttons are rebuilt with that
            // old value.
            default:
                LOG.finer("Selection type not allowed");
        }
        
        switchSelectionType();
        
    }
    
    private void switchSelectionType(){
        // Another box may have replaced the shared statics since this one was built.
        Items2D.setDefaultGroup(group);
        Items2D.setDefaultInvisibleRB(invisibleRB);
        
        for(Items2D item : components){
            if(item != null){
                item.switchSelectionComponent(allowMultipleSelection);
            }
        }
    }
    
    public int getSelectionModeMultipleChoiceAnswerBox(){
        return this.selectionMode;
    }
    
    public void setSelectedItem(int itemIndex, boolean value) {
        // setSelectedCB can select the hidden radio button, so this box's button is installed
        // first.
        Items2D.setDefaultInvisibleRB(invisibleRB);
        components.get(itemIndex).setSelectedCB(value);
        invalidate();
        ConfigPanel.ConfigPanelValidate(this);
        repaint();
    }
    
    public CallbackInfo getCallbackInfo() {
        return callbackinfo;
    }
    
    public int[] getSelectedRows() {
        return selectedRows;
    }
    
    public void setSelectedRows(int[] selectedRows) {
        this.selectedRows = selectedRows;
    }
    
    public List<Items2D> getItemsComponents(){
        return components;
    }
    
    public Items2D getItem(int index){
        return components.get(index);
    }
    public int getTotalRows(){
        return totalRows;
    }
    
    public int getSelectionMode() {
        return selectionMode;
    }
    
    public boolean isAllowMultipleSelection() {
        return allowMultipleSelection;
    }

    public void notifyChange(final NotifiableComponent component) {
        // Propagating notification to the current query.
        final Object nd = component.getNotificationData();
        // The data is read once, outside the wrapper, and the component reported upward is this
        // box rather than the row.
        parent.notifyChange(new NotifiableComponent() {                    
            public Object getNotificationData() {
                return nd;
            }                    
            public JComponent getComponent() {
                return MultipleChoiceAnswerBox.this;
            }
        });
    }
    
    /**
     * Clearing the static defaults makes any Items2D created afterwards fail when it needs a radio
     * button, until a box sets them again.
     */
    public void destroy() {
        removeAll();
        group = null;
        invisibleRB = null;
        Items2D.setDefaultGroup(group);
        Items2D.setDefaultInvisibleRB(invisibleRB);
        // Callback info and parent are cleared only inside this block, so a second call, once
        // components is null, does nothing more.
        if(components != null){
            for(Items2D it : components){
                if(it != null){
                    it.destroy();
                    it = null;
                }
            }
            components = null;
            callbackinfo = null;
            parent = null;
        }
    }
    
}

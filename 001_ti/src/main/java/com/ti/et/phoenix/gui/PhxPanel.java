package com.ti.et.phoenix.gui;

import com.jidesoft.swing.JideButton;
import com.ti.et.nspirews.panels.ConfigPanel;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.configPanel.ConfigPanelManager;
import com.ti.et.phoenix.configPanel.CoordinatePoints.CoordinatePointsBox;
import com.ti.et.phoenix.configPanel.CoordinatePoints.CoordinatePointsComponent;
import com.ti.et.phoenix.configPanel.EditableStructure;
import com.ti.et.phoenix.configPanel.hyperlink.Hyperlink;
import com.ti.et.phoenix.configPanel.multipleChoice.MultipleChoiceAnswerBox;
import com.ti.et.phoenix.configPanel.view.GroupedComponentAndButtons;
import com.ti.et.phoenix.configPanel.view.ModalDialogConfigPanel;
import com.ti.et.phoenix.configPanel.view.MultipleResponseBox;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.twodeditor.J2DEditor;
import com.ti.et.phoenix.twodeditor.Scrollable2DEditor;
import com.ti.et.phoenix.utils.EnterKeyListener;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.ResUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * A Swing panel that builds controls on request and sends their events to native code. Each
 * control is stored in callbackMap with a handler and data pair. Focus, key, item and action
 * events pass through doCallback to NotifyCallbackN or NotifyIndexedCallbackN as numeric event
 * IDs: 85001 for focus gained or entered, 85002 for focus lost or exited, 85003 for activate, and
 * 85012 for other key presses.
 */
public class PhxPanel extends JPanel implements FocusListener, NotifiableInterface {
  private static final Logger LOG = Logger.getLogger("PhxPanel");
  private static final long serialVersionUID = 1L;
  private String title;
  private PhxUI parentContainer = null;
  private GridBagLayout gridbag = null;
  private GridBagConstraints c = null;
  private Insets insets = null; 
  private boolean comboBoxSelecting = false;
  private int gridRows = 0;
  private int gridColumns = 0;
  private int currentGridX = 0;
  private int currentGridY = 0;
  private HashMap<JComponent, CallbackInfo> callbackMap;
  private HashMap<JComponent, JComponent> componentMap;
  /**
   * This flag is static, so it is shared by every panel. The mouse enter and exit handlers and
   * focusGained all read and write it. It makes the first focus gain on a button skip the 85001
   * callback, and later focus gains send it.
   */
  public static boolean isColorRequired = false;

  // Constructor
  public PhxPanel(PhxUI pUI, String title) {
    this.title = title;
    this.parentContainer = pUI;
    this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    // Default empty border. TBD: see if margins(5,5,5,5) is from global settings
    this.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
    // Inherit font type from parent scrollpane
    this.setFont(this.parentContainer.getParentFont());
    // Preserve callback with ui streaming data.
    this.callbackMap = new HashMap<JComponent, CallbackInfo>();
    // componentMap redirects an inner or wrapped component to the component whose entry in
    // callbackMap holds the native handler. doCallback follows it one step before looking up the
    // handler.
    this.componentMap = new HashMap<JComponent, JComponent>();
    
    // Add some spacing above and to the right of each component inside
    this.insets = new Insets(5, 0, 0, 5);
 }

  /**
  * Set the border type and size for this panel
  *
  * @param pPanel - Panel to set the border on
  * @param style - Border style ID (1 line, 2 etched, 3 bevel, otherwise empty)
  * @param thickness - Thickness of the border
  */
  public static void setPanelBorder(PhxPanel pPanel, int style, int thickness) {
    // Style IDs: 1 is a black line of the given thickness, 2 is etched, 3 is raised bevel. Any
    // other value gives an empty margin of the given thickness on all four sides, and the
    // thickness is ignored for styles 2 and 3.
    LOG.finer("PhxPanel: Border set to style:" + style + " thickness:" + thickness);
    Border border = null;
    switch (style){
    case 1:
        border = BorderFactory.createLineBorder(Color.BLACK, thickness);
        break;
    case 2:
        border = BorderFactory.createEtchedBorder();
        break;
    case 3:
        border = BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED);
        break;
    default:
        border = BorderFactory.createEmptyBorder (thickness,thickness,thickness,thickness);
        break;
    }
    pPanel.setBorder(border);
  }
  /**
   * Only combo boxes are resized, to a fixed height of 20 pixels. A width of zero or less, or any
   * other component type, leaves the size unchanged.
   */
  public static void setUIComponentPrefWidth(Object component, int width){	  
	  if(width>0){
		  if(component instanceof JComboBox)
			  ((JComboBox)component).setPreferredSize(new Dimension(width,20));
	  }
  }

  /**
  * Sets the type of layout manager to use for the contents of this panel
  *
  * @param layoutID - ID of the layout type
  */
  public void setLayoutType(int layoutID) {
    LOG.finer("setLayoutType:" + layoutID);
    // IDs that share a case produce the same layout here. Any unknown ID falls back to a
    // left-aligned flow.
    switch (layoutID){
    case 76001:
      // centered flow
      this.setLayout(new FlowLayout(FlowLayout.CENTER));
      break;

    case 76002:
    case 76004:
      // left aligned flow
      this.setLayout(new FlowLayout(FlowLayout.LEFT));
      break;

    case 76003:
      // horizontal box filled with glue
      this.setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
      // The glue is added as a child, so it stays ahead of every component added later and pushes
      // them toward the trailing edge.
      this.add(Box.createHorizontalGlue());
      break;

    case 76005:
    case 76006:
    case 76007:
    case 76008:
      // vertical box
      this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

      break;

    case 76009:
    case 76010:
      // Init gridbag only if needed (if it's a grid layout)
      if (gridbag == null) {
        gridbag = new GridBagLayout();
        c = new GridBagConstraints();
        c.anchor = GridBagConstraints.EAST;
        c.gridwidth = GridBagConstraints.RELATIVE;
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0.0;
        c.insets = this.insets;
      }
      this.setLayout(gridbag);
      break;

    case 76011:
      // Init gridbag only if needed, filling horizontally
      if (gridbag == null) {
        gridbag = new GridBagLayout();
        c = new GridBagConstraints();

        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.EAST;
        c.weightx = 0.5;
        c.insets = this.insets;
      }
      this.setLayout(gridbag);
      break;

    case 76016:
      this.setLayout(new ExpressionQuestionLayout(this, BoxLayout.Y_AXIS));
      break;

    default:
      this.setLayout(new FlowLayout(FlowLayout.LEFT));
      break;
    }
  }

  /**
  * Set the panel size to a certain number of columns
  *
  * @param pPanel
  * @param columns - Number of columns
  * @param rows - Number of rows
  */
  public static void setPanelGridSize(PhxPanel pPanel, int columns, int rows){
    // The grid size is accepted only after a grid layout has been set and when both values are
    // positive. addButton relies on gridColumns to wrap its rows.
    if (pPanel != null && pPanel.getLayout() instanceof GridBagLayout && columns > 0 && rows > 0){
      pPanel.gridColumns = columns;
      pPanel.gridRows = rows;
    } else {
      LOG.warning("PanelGridSize trying to be set on a non grid layout");
    }
  }


  /**
   * Adds specified component to current layout with given constraints
   * @param jc the component to add
   */
  private void addToLayout(JComponent jc) {
    // if we use a gridbag layout
    if((gridbag != null) && (this.getLayout() instanceof GridBagLayout)) {
      // Fresh constraints are built on each call, so components added here never change the shared
      // field used by addButton.
      GridBagConstraints c_temp = new GridBagConstraints();
      c_temp.anchor = GridBagConstraints.EAST;
      c_temp.insets = this.insets;
      // add component with end of row probably always true for
      // now having a layout with at most 1 column
      c_temp.gridwidth = GridBagConstraints.REMAINDER;
      // Default fill for all components 
      // TODO: Should have option to NOT fill
      c_temp.fill = GridBagConstraints.HORIZONTAL;
      // Multiple response and coordinate boxes grow in both directions and take the spare vertical
      // space. Every other component only stretches horizontally.
      if (jc instanceof MultipleResponseBox || jc instanceof CoordinatePointsBox) {
    	  c_temp.fill = GridBagConstraints.BOTH;
    	  c_temp.weighty = 1.0;
      }
      // fill the column width
      c_temp.weightx = 1;
      add(jc, c_temp);
      // These resets act on a local object that is not used after add, so they have no effect on
      // later components.
      c_temp.fill = GridBagConstraints.HORIZONTAL;
      c_temp.weighty = 0;
    } else {
      // Special case for the ExpressionQuestionLayout: add some vertical spacing before the component
      if(this.getLayout() instanceof ExpressionQuestionLayout) {
        //move all questions over to the left edge
        jc.setAlignmentX(Component.LEFT_ALIGNMENT);
        // A 5 pixel vertical gap goes in before every component under ExpressionQuestionLayout.
        add(Box.createRigidArea(new Dimension(0, 5)));
      } 
      add(jc);
    }
  }

  /**
  * Set the label to a control
  *
  * @param pLabel - Label to use
  * @param pControl - Control linked to the label
  */
  public int groupControlWithLabel(JLabel pLabel, JComponent pControl) {

    // The null check only guards the log message. The grid and expression branches below assume
    // both arguments are non-null.
    if(LOG.isLoggable(Level.FINER)) {
      if(pLabel != null && pControl != null) LOG.finer("groupControlWithLabel:" + pLabel.getText() + " Control:" + pControl.getClass().getName());
    }
    // if we use a gridbag layout
    if((gridbag != null) && (this.getLayout() instanceof GridBagLayout)) {
      GridBagConstraints c_temp;
      // add label with no widget coming after
      c_temp = new GridBagConstraints();
      c_temp.anchor = GridBagConstraints.EAST;
      c_temp.gridwidth = GridBagConstraints.RELATIVE;
      c_temp.fill = GridBagConstraints.NONE;
      c_temp.weightx = 0.0;
      c_temp.insets = this.insets;
      add(pLabel, c_temp);

      // add the widget component after and maximize its width
      if (pControl instanceof JComboBox) {
        c_temp.anchor = GridBagConstraints.WEST;
        c_temp.fill = GridBagConstraints.NONE;
      }
      else {
        c_temp.fill = GridBagConstraints.HORIZONTAL;
      }
      c_temp.gridwidth = GridBagConstraints.REMAINDER;
      c_temp.weightx = 1;
      add(pControl, c_temp);
    }
    // Under other layouts, such as flow or box, neither the label nor the control is added.
    if(this.getLayout() instanceof ExpressionQuestionLayout) {
      Box line = Box.createHorizontalBox();
      pLabel.setAlignmentY(Component.CENTER_ALIGNMENT);
      line.add(pLabel);
      line.add(Box.createRigidArea(new Dimension(0, 5)));
      pControl.setAlignmentY(Component.CENTER_ALIGNMENT);
      line.add(pControl);
      //move all questions over to the left edge
      line.setAlignmentX(Component.LEFT_ALIGNMENT);
      add(line);
    }
    // The method always returns 75001, whatever layout was used.
    return 75001;
  }

  /**
  * Add a label to a section
  *
  * @param labelStr - Label string
  * @param iconID - Icon drawable resourcer ID
  * @param dialogID - Icon module ID
  * @param tooltipStr - Tooltip String
  * @param iconAlign - Alignment of the icon
  * @param textAlign - Alignment of the text
  */
  public JLabel addLabel(String labelStr, int iconID, int dialogID, String tooltipStr, int iconAlign, int textAlign){
    ImageIcon labelIcon = null;
    LOG.finer("Adding Label:" + labelStr + " Tooltip:" + tooltipStr + " IconID:" + iconID + " IconModID:" + dialogID + " hPref:" + iconAlign + " vPref:" + textAlign);
    // Create the new label
    JLabel newLabel = new JLabel(labelStr);

    // Set the label to be of the default font type
    newLabel.setFont(this.parentContainer.getParentFont());

    if (tooltipStr != null){
      // A tooltip made only of whitespace is ignored.
      if (!tooltipStr.trim().equals("") && !tooltipStr.equals("")){
        newLabel.setToolTipText(tooltipStr);
      }
    }

    // if no icon should be used, then don't use an icon
    if (0 != iconID){
      labelIcon = ResUtils.getIcon(dialogID, iconID);
      newLabel.setIcon(labelIcon);
    }

    // The icon alignment argument sets alignmentY and the text alignment argument sets alignmentX.
    newLabel.setAlignmentY(getAlignY(iconAlign));
    newLabel.setAlignmentX(getAlignX(textAlign));

    // Add to current container
    addToLayout(newLabel);

    return newLabel;
  }

  /**
  * Set the text for a label
  *
  * @param pLabel - Label to change
  * @param pText - String to use
  */
  public static void setLabelText(JLabel pLabel, String pText){
    LOG.finer("setLabelText:" + pText);
    pLabel.setText(pText);
  }

  public static void setLabelBoldBoundaries(JLabel pLabel, int[] boldIndexes, int[] boldIndexesLength){
    /*
    Wraps the given ranges of the label text in bold tags.
    Labels that are already in HTML are left unchanged.
    */
    try{
      // The label must be plain text. The start indexes must be in ascending order and each length
      // must keep its range inside the text. A range that overlaps the one before it is skipped.
      String oldString = pLabel.getText();
      String newString = "<html><body>";
      LOG.finer("Plain Label:" + oldString);
      int startOfRegularText = 0;
      int endOfRegularText = 0;
      if(oldString.startsWith("<html>")){
        LOG.warning("Label is already in html, cannot be bolded, returning...");
        return;
      }
      int i = 0;
      // Example: with the text "abcdef", index {1} and length {2}, the result is "a<b>bc</b>def"
      // wrapped in html and body tags.
      for(;i < boldIndexes.length; i++){
        if(i > 0 && boldIndexes[i] < (boldIndexes[i-1] + boldIndexesLength[i-1])){
          LOG.warning("Overlapping bolding boundaries idx:"+
            boldIndexes[i-1]+" Length:"+boldIndexesLength[i-1]+
            " next idx:"+boldIndexes[i]+" skipping...");
        } else{
          // startOfRegularText is not moved when a range is skipped. The next range therefore
          // copies from the end of the last range that was applied.
          newString += oldString.substring(startOfRegularText, boldIndexes[i]);
          newString += "<b>";
          newString += oldString.substring(boldIndexes[i],
            (boldIndexes[i]+boldIndexesLength[i]));
          newString += "</b>";
          startOfRegularText = boldIndexes[i]+boldIndexesLength[i];
        }
      }
      // This uses the last entry even if it was skipped. An empty index array makes i-1 equal -1,
      // which throws; the catch below logs it and leaves the label text unchanged.
      newString += oldString.substring((boldIndexes[i-1]+
        boldIndexesLength[i-1]));
      newString += "</body></html>";
      LOG.finer("Bold Label:" + newString );
      pLabel.setText( newString );
    }catch(RuntimeException e){ LOG.log(Level.SEVERE, "Exception in setLabelBoldBoundaries:", e); }
  }

  /**
   * Any value other than 1 removes bold. Only the text between the first <b> and the next </b> is
   * kept, so the html wrapper and any text outside the bold span are dropped.
   */
  public static void setLabelBold(JLabel pLabel, int isBold){
    LOG.finer("setLabelBold:" + isBold);
    if (1 == isBold){
      String oldString = pLabel.getText();
      String newString = "<html><body><b>" + oldString + "</b></body></html>";
      pLabel.setText(newString);
    } else {
     String oldString = pLabel.getText();
     //Unbold code
     int startOfHTML = 0;
     int endOfHTML = 0;

     startOfHTML = oldString.indexOf("<b>");
     if(startOfHTML != -1) {
       //Strip out bold HTML tags
       oldString = oldString.substring(startOfHTML + 3, oldString.indexOf("</b>"));
     }

     pLabel.setText(oldString);
    }
  }

  public static void setLabelBorder(JLabel labelID, int style, int thickness){
    LOG.finer("setLabelBorder: Border set to style:" + style + " thickness:" + thickness);
    Border border = null;
    switch (style){
    case 1:
        border = BorderFactory.createLineBorder(Color.BLACK, thickness);
        break;
    case 2:
        border = BorderFactory.createEtchedBorder();
        break;
    case 3:
        border = BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED);
        break;
    default:
        border = BorderFactory.createEmptyBorder (thickness,thickness,thickness,thickness);
        break;
    }
    labelID.setBorder(border);
  }

  public static void setLabelAlignment(JLabel pLabel, int alignmentID){
      LOG.finer(pLabel.getText() + ":" + "Setting alignment:" + alignmentID);
      // The horizontal alignment is taken from getAlignY and cast to int.
      pLabel.setHorizontalAlignment((int)(getAlignY(alignmentID)));
  }


  /**
  * Add a multiline text field
  *
  * @param isEditable - If the field is editable or not
  * @param defaultText - Default text of the field
  * @param hAlignment - Alignment of the field
  * @param vAlignment - Alignment inside the field
  * @param callBackHandler - Call back for the field
  * @param callBackData - Call data for the field
  */
  public JTextArea addTextPane(int isEditable, String defaultText, int hAlignment, int vAlignment, long callBackHandler, long callBackData){
    JTextArea newTextArea = null;
    JScrollPane scrollPane; // wrapper to scroll textPane on overflow
    Dimension size = new Dimension(300, 23);
    // Only 80001 means editable; every other value gives a read-only area.
    boolean editable = (80001 == isEditable);

    int lineCount = 1;
    int index = 0;
    double CHAR_PER_LINE=48.0;
    int PIXELS_PER_LINE=26; //for label boxes, I took the size of the scroll bar and divided it by the number of lines
    int rowCount = 10;
    StringTokenizer st;

    // This counts the newlines after position 0. A newline as the very first character is not
    // counted, and the starting value of 1 covers the first line.
    while ((index = defaultText.indexOf('\n', index)) > 0) {
        index++;
        lineCount++;
    }
    //split string on lines
    st = new StringTokenizer(defaultText, "\n");

    /*calculate the number of lines from the length of each line*/
    int currentSize;
    // Each line adds its length divided by 48, rounded. Example: a 72 character line adds 2 (1.5
    // rounds up), while a 10 character line adds 0. Empty lines are never returned as tokens, so
    // the else branch is not reached from here.
    while(st.hasMoreTokens()){

      currentSize = st.nextToken().length();

      if(currentSize/CHAR_PER_LINE > 0) {
        lineCount += Math.round((currentSize/CHAR_PER_LINE));
      } else {
        currentSize++;
        if(currentSize/CHAR_PER_LINE > 0) {
          lineCount += (currentSize/CHAR_PER_LINE);
        }
      }

    }

    LOG.finer("Adding TextPane:" + defaultText + " Editable:" + editable + " hPref:" + hAlignment + " vPref:" + vAlignment);
    // TODO: create with a default size only if defaultText is not available
    // TODO: set preferred size from dialog definition (need to correct generation first)

    final Dimension fPrefSize = new Dimension(size.width, Math.min(lineCount, rowCount)*PIXELS_PER_LINE);
    newTextArea = new JTextArea(){

      private static final long serialVersionUID = 1L;
      @Override
      public Dimension getPreferredScrollableViewportSize(){
        return fPrefSize;
      }
    };
    newTextArea.setEditable(editable);
    newTextArea.setAlignmentY(getAlignY(hAlignment));
    newTextArea.setAlignmentX(getAlignX(vAlignment));
    newTextArea.setFont(this.parentContainer.getParentFont());
    newTextArea.setText(defaultText);
    newTextArea.setLineWrap(true);
    newTextArea.setWrapStyleWord(true);

    // The text area itself holds the callback entry, not the scroll pane that goes into the
    // layout.
    this.callbackMap.put((JComponent)newTextArea, new CallbackInfo(callBackData, callBackHandler));
    //TODO: replace while boolean propertyID is not implemented
    if(editable) {
      newTextArea.setBackground(Color.white);
    } else {
      newTextArea.setBackground(this.getBackground());
    }
    // allow edit and will move focus to component only when component is not uneditable
    newTextArea.setFocusable(true);
    // Keeps the view scrolled to the top after setText.
    newTextArea.setCaretPosition(0); // set the caret on the first char
    scrollPane = new JScrollPane();

    //if our number of lines is less than the number of rows given, only show the scroll bar as needed
    if(lineCount < rowCount){
      scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    } else {
      scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    }
    scrollPane.getViewport().add(newTextArea);
    // TODO: react to scroll bar appearance by browsing the layout manager down to the split pane if a ScrollSplitLayout is used

    addToLayout(scrollPane);
    return newTextArea;
  }

  /**
  * Gernal the String expression from JTextarea by its Handle
  *
  * @param pTextArea - JTextArea wiget
  * @return the string of expression in JTextArea
  */
  public static String getTextAreaExpr(JTextArea pTextArea) {
    String valueStr = "";
    valueStr = pTextArea.getText();
    LOG.finer("getTextAreaExpr:" + valueStr);
    return valueStr;
  }

  /**
  * Add a Scrollable2DEditor and a floating button to the Config Panel
  *
  * @param parserAllowed - How this is parsed
  * @param isEditable - Editable flag, only logged
  * @param expressionString - Expression used in this field
  * @param hAlignment - Alignment of the field
  * @param vAlignment - Alignment inside the field
  * @param callBackHandler - Call back for the field
  * @param callBackData - Call back data for the field
  */
   public Scrollable2DEditor add2DEditorTextArea(int parserAllowed, int isEditable,
     String expressionString, int hAlignment, int vAlignment, long callBackHandler,
     long callBackData){
    LOG.finer("Adding 2DTextArea editable:" + isEditable + " hPref:" + hAlignment + " vPref:" + vAlignment);
    final String name = MessageUtils.lookupMessage("configpanel.equation.correctAnswer.field.name");
    // parserAllowed is only checked for being positive.
    final Scrollable2DEditor twoDTextField = new Scrollable2DEditor(parserAllowed > 0,
      ApplWrapper.getCurrentExecutionContextN(), false, false, false);

    twoDTextField.get2DEditor().setName(name);
    twoDTextField.get2DEditor().setExpression(expressionString);
    twoDTextField.get2DEditor().setNotifiableParent(this);
    twoDTextField.setAlignmentY(getAlignY(hAlignment));
    twoDTextField.setAlignmentX(getAlignX(vAlignment));
    this.callbackMap.put((JComponent)twoDTextField, new CallbackInfo(callBackData, callBackHandler));
    // The inner editor is mapped to the wrapper, so events and notifyChange on the editor resolve
    // to the wrapper's callback entry.
    this.componentMap.put((JComponent)twoDTextField.get2DEditor(), (JComponent)twoDTextField);
    
    // If the floating editor fires after a key was typed, no callback is sent here.
    // TwoDEditorKeyListener sets that flag and already sent its own callback.
    twoDTextField.getMathFloatingEditor().addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent arg0) {
            // Do callback if no typing happen inside editor.
            if(!twoDTextField.get2DEditor().isTextInserted())
                doCallback(twoDTextField.get2DEditor(), 85001);
        }
    });
    
    // The listener is built with the editor itself, so doCallback reaches the wrapper's entry
    // through componentMap.
    twoDTextField.get2DEditor().addKeyListener(new TwoDEditorKeyListener(twoDTextField.get2DEditor()));
    
    addToLayout(twoDTextField);
    if(twoDTextField instanceof EditableStructure) {
    	ConfigPanelManager.addRemovableComponent(twoDTextField);
    }

    return twoDTextField;
  }

  /**
  * Gernal the String expression from Scrollable2DEditor by its Handle
  *
  * @param scrollable2DEditor - Scrollable2DEditor widget
  * @return the string expression in Scrollable2DEditor
  */
  public static String get2DEditorTextAreaExpr(Scrollable2DEditor scrollable2DEditor){
    // The expression is read before validation runs, so the returned value reflects the editor's
    // content before any change that validation might make.
    String returnStr = scrollable2DEditor.get2DEditor().getExpression();
    ConfigPanel.ConfigPanelValidate(scrollable2DEditor);
    return returnStr;
  }

  /**
  * Set the String Expression to Scrollable2DEditor Wiget and
  * call the ConfigPanelValidate for additional check.
  *
  * @param scrollable2DEditor - Scrollable2DEditor widget
  * @param expressionString - Expression to use
  */
  public static void set2DEditorTextAreaExpr(Scrollable2DEditor scrollable2DEditor, String expressionString) {
      if(scrollable2DEditor != null) {
          if(scrollable2DEditor.get2DEditor() != null) {
              // ConfigPanelValidate runs even when there is no inner editor.
              scrollable2DEditor.get2DEditor().setFormattedExpression(expressionString, null);
          }
          ConfigPanel.ConfigPanelValidate(scrollable2DEditor);
      }
  }

  /**
  * Set the Name for this Scrollable2DEditor.
  *
  * @param scrollable2DEditor - Scrollable2DEditor widget
  * @param editorString - Name to set for editor of Scrollable2DEditor
  * @param floatingEditorString - Name to set for floating editor of Scrollable2DEditor
  */
  public static void setNameTo2DEditorTextArea(Scrollable2DEditor scrollable2DEditor, String editorString, String floatingEditorString){
    if(scrollable2DEditor != null){
        scrollable2DEditor.get2DEditor().setName(editorString);
        scrollable2DEditor.getMathFloatingEditor().setName(floatingEditorString);
    }
  }

  /**
  * Add a textfield to the config panel
  *
  * @param isEditable - Is the textfield editable or not
  * @param hAlignment - Alignment of the field
  * @param vAlignment - Alignment inside the field
  * @param callBackHandler - Call back for the field
  * @param callBackData - Call back data for the field
  */
  public JTextField addTextField(int isEditable, int hAlignment, int vAlignment, long callBackHandler, long callBackData){
    LOG.finer("Adding TextField editable:" + isEditable + " hPref:" + hAlignment + " vPref:" + vAlignment);

    JTextField newField = new JTextField();
    // Only 80001 means editable.
    boolean editable = (80001 == isEditable);

    newField.setEditable(editable);

    newField.setAlignmentY(getAlignY(hAlignment));
    newField.setAlignmentX(getAlignX(vAlignment));
    newField.setFont(this.parentContainer.getParentFont());
    // A fixed 15-column width keeps the preferred width the same for every field.
    newField.setColumns(15);    // For alignment control
    newField.addFocusListener(this);
    this.callbackMap.put((JComponent)newField, new CallbackInfo(callBackData, callBackHandler));

    addToLayout(newField);

    return newField;
  }

  /**
  * Set the text for a textfield
  *
  * @param pTextField - Field to set text for
  * @param pText - Text to use
  * @param promptPreference - Is text inline styled
  */
  public static void setTextFieldExpr(JTextField pTextField, String pText, int promptPreference) {
    LOG.finer("Setting TextField:" + pText + " inLinePrompt:" + promptPreference);

    // An inline prompt is shown only through the light gray foreground color. isInlinePrompt reads
    // that color back, so the two must use the same color.
    if(promptPreference == 1)
      pTextField.setForeground(Color.LIGHT_GRAY);
    else
      pTextField.setForeground(Color.BLACK);
    pTextField.setText(pText);
  }

  /**
  * Get the string expression from a textfield
  *
  * @param pTextField - JTextField widget
  * @return the string of expression in JTextField
  */
  public static String getTextFieldExpr(JTextField pTextField){
    String valueStr = pTextField.getText();
    LOG.finer("getTextFieldExpr:" + valueStr);
    return valueStr;
  }

  /**
  * Is the textfield in an inline value
  *
  * @param pTextField - JTextField widget
  * @return 1 if the text is inline styled, 0 otherwise
  */
  public static int isInlinePrompt(JTextField pTextField){
    int inLinePrompt = 0;
    // Any text set with promptPreference 1 reports 1 here, whatever the text is.
    if (pTextField.getForeground().equals(Color.LIGHT_GRAY)){
      inLinePrompt = 1;
    }
    LOG.finer("TextField isInlinePrompt:" + inLinePrompt);
    return inLinePrompt;
  }

  /**
  * Add a button to this panel
  *
  * @param labelStr - Label to use on this button
  * @param iconID - Icon drawable resourcer ID
  * @param dialogID - Icon module ID
  * @param tooltipStr - Tooltip String
  * @param hAlignment - Alignment of the icon
  * @param vAlignment - Alignment of the text
  * @param callBackHandler - call back handler for this button
  * @param callBackData - call back data for this button
  */
  public JButton addButton(String labelStr, int iconID, int dialogID, String tooltipStr, int hAlignment, int vAlignment, long callBackHandler, long callBackData){
    LOG.finer("Adding Button:" + labelStr + " Tooltip:" + tooltipStr + " IconID:" + iconID + " IconModID:" + dialogID + " hPref:" + hAlignment + " vPref:" + vAlignment);
    ImageIcon buttonIcon = null;
    if (0 != iconID){
      buttonIcon = ResUtils.getIcon(dialogID, iconID);
    }
    // Anonymous class to override actionPerformed callback
    AbstractAction buttonAction = new AbstractAction(labelStr, buttonIcon){

      private static final long serialVersionUID = 1L;

      @Override
      public void actionPerformed(ActionEvent actionEvent){
    	  // With no entry, NotifyCallbackN is called with a handler and data of 0, unlike
    	  // doCallback, which skips the call.
    	  long oCallBackData = 0, oCallBackHandler = 0;
          CallbackInfo temp = callbackMap.get(actionEvent.getSource());
          if(temp != null){
            oCallBackHandler = temp.handler;
            oCallBackData = temp.callbackData;
          }
          NotifyCallbackN((JComponent)actionEvent.getSource(), oCallBackHandler, oCallBackData, 85003);
      }
    };

    JButton newButton = new JButton(buttonAction);
    newButton.addFocusListener(this);
    newButton.setAlignmentY(getAlignY(hAlignment));
    newButton.setAlignmentX(getAlignX(vAlignment));
    
    //If there is no text, use a JideButton
    if((labelStr == null) || labelStr.equals("") && buttonIcon != null) {
    	newButton = new JideButton(buttonAction);
    	newButton.addFocusListener(this);
        if ((tooltipStr != null) && (!tooltipStr.equals("")))
              newButton.setToolTipText(tooltipStr);
    }
    
    newButton.addKeyListener(new EnterKeyListener());

    // The callback entry is registered after the possible replacement, so it keys the button that
    // is actually added.
    this.callbackMap.put((JComponent)newButton, new CallbackInfo(callBackData, callBackHandler));
 
    // In a grid, buttons fill cells from left to right and move to the next row after gridColumns
    // cells. This shares the field c with the layout setup and changes its gridx and gridy.
    if((gridbag != null) && (this.getLayout() instanceof GridBagLayout)) {
      c.gridx = currentGridX;
      c.gridy = currentGridY;
      add(newButton, c);
      // If gridColumns is still 0 from a missing setPanelGridSize call, this test never matches,
      // and all buttons go in a single row.
      if(currentGridX == (gridColumns - 1)) {
          currentGridY++;
          currentGridX = 0;
      } else {
          currentGridX++;
      }

    } else {
    add(newButton);
    // Every button outside a grid is followed by a 10 pixel gap.
    add(Box.createHorizontalStrut(10));
    }
    return newButton;
  }

  /**
  * Set the Icon for a button
  *
  * @param pButton - Button to set icon on
  * @param modID - Custom Dialog module number (Generated for each dialog)
  * @param iconID - ID of the icon on this module
  */
  public static void setButtonIcon(JButton pButton, int modID, int iconID){
    ImageIcon buttonIcon = null;
    if (0 != iconID){
      buttonIcon = ResUtils.getIcon(modID, iconID);
    }
    if (pButton != null && buttonIcon != null && pButton instanceof JButton){
      pButton.setIcon(buttonIcon);
    } else {
      LOG.warning("Button Icon could not be set button:" + pButton + " modID:" + modID + " iconID:" + iconID);
    }
  }

  /**
  * Mark a button to be moved to when doing focus events
  *
  * @param pButton - Button to set
  * @param moveFocus - Should focus move here
  */
  public static void setButtonMoveTakesFocus(JButton pButton, int moveFocus){

    final HashMap<JComponent, CallbackInfo> fCallbackMap;
    HashMap<JComponent, CallbackInfo> callbackHandlerMapTemp = null;
    // The callback map is taken from the parent panel when this is called. If the button has no
    // PhxPanel parent yet, fCallbackMap is null and the listeners below throw on the first mouse
    // enter or exit.
    if (pButton != null && moveFocus == 1){
      if(pButton.getParent() instanceof PhxPanel) {
        PhxPanel temp = (PhxPanel)pButton.getParent();
        callbackHandlerMapTemp = temp.getCallbackMap();
      }
      fCallbackMap = callbackHandlerMapTemp;
      pButton.addMouseListener(new MouseAdapter() {
        @Override
        public void mouseEntered(MouseEvent e) {
          if(e.getComponent() instanceof JButton) {
            // Moving the mouse onto the button gives it focus and sends 85001. Setting
            // isColorRequired to false afterwards suppresses the 85001 that focusGained would
            // otherwise send for the same focus change.
            e.getComponent().requestFocus();
            long oCallBackData = 0, oCallBackHandler = 0;
            CallbackInfo temp = fCallbackMap.get(e.getSource());
            if(temp != null) {
              oCallBackHandler = temp.handler;
              oCallBackData = temp.callbackData;
            }
            NotifyCallbackN((JComponent)e.getSource(), oCallBackHandler, oCallBackData, 85001);
            isColorRequired = false;
          }
        }
        @Override
        public void mouseExited(MouseEvent e) {
          if(e.getComponent() instanceof JButton) {
            long oCallBackData = 0, oCallBackHandler = 0;
            CallbackInfo temp = fCallbackMap.get(e.getSource());
            if(temp != null) {
              oCallBackHandler = temp.handler;
              oCallBackData = temp.callbackData;
            }
            NotifyCallbackN((JComponent)e.getSource(), oCallBackHandler, oCallBackData, 85002);
            // After the mouse leaves, the next focus gain sends 85001 again.
            isColorRequired = true;
          }
        }
      });

    }
  }

  public JCheckBox addCheckBox(String labelStr, int isChecked, int hAlignment, int vAlignment, long callBackHandler, long callBackData){
    LOG.finer("Adding Label:" + labelStr + " Checked:" + isChecked + " hPref:" + hAlignment + " vPref:" + vAlignment);

    JCheckBox newCheckBox = new JCheckBox();

    newCheckBox.setText(labelStr);
    // Only 81001 starts the box checked.
    newCheckBox.setSelected(81001 == isChecked);
    newCheckBox.setAlignmentY(getAlignY(hAlignment));
    newCheckBox.setAlignmentX(getAlignX(vAlignment));
    newCheckBox.setFont(this.parentContainer.getParentFont());
    newCheckBox.addFocusListener(this);

    newCheckBox.addItemListener(new ItemListener(){
      @Override
      public void itemStateChanged(ItemEvent itemEvent) {
        // The callback fires for both selecting and deselecting, including changes made through
        // setCheckBoxState.
        doCallback(newCheckBox, 85003);
      }
    });
    newCheckBox.addKeyListener(new KeyAdapter(){
      @Override
      public void keyPressed(KeyEvent e) {
        // Space on a check box inside a ConfigPanel is dropped when the modal manager takes the
        // action. getParentDialog returns null unless the box sits directly in a PhxPanel.
        if(e.getKeyChar() == KeyEvent.VK_SPACE && getParentDialog(newCheckBox).getParentComponent() instanceof ConfigPanel) {
          if(NspireModalManager.consumeAction()) {
            e.consume();
          }
        }
      }
    });
    this.callbackMap.put((JComponent)newCheckBox, new CallbackInfo(callBackData, callBackHandler));

    addToLayout(newCheckBox);
    return newCheckBox;
  }

  public static int getCheckBoxState(JCheckBox pButton){
    int retvalue = 81002;
    // This returns 81001 when the box is checked and 81002 otherwise.
    if (pButton.getSelectedObjects() != null) {retvalue = 81001;}
    LOG.finer("CheckBox" + pButton.getText() + " state:" + retvalue);
    return retvalue;
  }

  public static void setCheckBoxState(JCheckBox pButton, int value){
    boolean buttonState = 81001 == value;
    pButton.setSelected(buttonState);
    LOG.finer("Setting CheckBox state to:" + buttonState);
  }

  public JRadioButton addRadioButton(String labelStr, int isChecked, int hAlignment, int vAlignment, long callBackHandler, long callBackData){
    LOG.finer("Adding Label:" + labelStr + " Checked:" + isChecked + " hPref:" + hAlignment + " vPref:" + vAlignment);

    JRadioButton newRadioButton = new JRadioButton();

    newRadioButton.setText(labelStr);
    newRadioButton.setSelected(81001 == isChecked);
    // Unlike the other controls, the radio button maps vAlignment to Y and hAlignment to X.
    newRadioButton.setAlignmentY(getAlignY(vAlignment));
    newRadioButton.setAlignmentX(getAlignX(hAlignment));
    newRadioButton.setFont(this.parentContainer.getParentFont());

    newRadioButton.addItemListener(new ItemListener(){
      @Override
      public void itemStateChanged(ItemEvent ev) {
        // Only selection sends a callback. Being deselected by another button in a group sends
        // nothing.
        if(ev.getStateChange()==ItemEvent.SELECTED){
          doCallback(newRadioButton, 85003);
        }
      }
    });
    this.callbackMap.put((JComponent)newRadioButton, new CallbackInfo(callBackData, callBackHandler));
    addToLayout(newRadioButton);
    return newRadioButton;
  }

  public static int getRadioButtonState(JRadioButton pButton){
    int retvalue = 81002;
    if (pButton.getSelectedObjects() != null) {retvalue = 81001;}
    LOG.finer("RadioButton" + pButton.getText() + " state:" + retvalue);
    return retvalue;
  }

  public static void setRadioButtonState(JRadioButton pButton, int value){
    boolean buttonState = 81001 == value;
    pButton.setSelected(buttonState);
    LOG.finer("Setting RadioButton state to:" + buttonState);
  }

  public JComboBox addComboBox(int isEditable, String[] options, long callBackHandler, long callBackData){
    if(LOG.isLoggable(Level.FINER)) {
      LOG.finer("Adding ComboBox Editable:" + isEditable + " with Items:");
      // The options array must be non-null; it is looped over below without a check.
      for(String option: options) {
        LOG.finer(" " + option);
      }
    }

    JComboBox newComboBox = new JComboBox();
    newComboBox.setFont(this.parentContainer.getParentFont());

    boolean editable = (80001 == isEditable);
    newComboBox.setEditable(editable);
    // Editable combo box: wire up its editor component as well
    if(editable) {
      newComboBox.getEditor().getEditorComponent().setFont(this.parentContainer.getParentFont());
      newComboBox.getEditor().getEditorComponent().addFocusListener(this);
      newComboBox.getEditor().getEditorComponent().addKeyListener(new ComboBoxKeyListener());

      componentMap.put((JComponent)newComboBox.getEditor().getEditorComponent(), (JComponent)newComboBox);

    }
    newComboBox.addKeyListener(new ComboBoxKeyListener());
    newComboBox.addFocusListener(this);
    //Make combo box accepting key to search
    newComboBox.setKeySelectionManager(new ComboBoxKeySelectionManager(newComboBox));
    // Allow callbacks when an item is selected
    newComboBox.addItemListener(new ComboBoxItemListener());
    newComboBox.addPopupMenuListener(new ComboBoxPopupMenuListener());
    newComboBox.addActionListener(new ComboBoxActionListener());
    // Fill in the items
    for (int i = 0; i<options.length; i++){
      newComboBox.addItem(options[i]);
    }
    this.callbackMap.put((JComponent)newComboBox, new CallbackInfo(callBackData, callBackHandler));
    addToLayout(newComboBox);

    return newComboBox;
  }

  /**
  * Gernal the String expression from JComboBox by its Handle
  *
  * @param pComboBox - A pointer to the combo box
  * @return the select-index of items in JComboBox
  */
  public static int getComboBoxSelectionIndex(JComboBox pComboBox){
    int retvalue = pComboBox.getSelectedIndex();
    // This check has no effect: -1, meaning no selection, is passed through unchanged.
    if (retvalue == -1) {
        retvalue = -1;
    }
    LOG.finer("ComboBox selection Index:" + retvalue);
    return retvalue;
  }

  /**
   * Is the combo box in an inline value?
   *
   * @param pComboBox - Combobox to examine
   * @return 1 if the editor text is inline styled, 0 otherwise
   */
  public static int isInlinePrompt(JComboBox pComboBox){
    int inLinePrompt = 0;
    if (pComboBox.getEditor().getEditorComponent().getForeground().equals(Color.LIGHT_GRAY)){
      inLinePrompt = 1;
    }
    LOG.finer("Combobox isInline:" + inLinePrompt);
    return inLinePrompt;
  }

  /**
  * Gernal the String expression from JComboBox by its Handle
  *
  * @param pComboBox - JComboBox wiget
  * @return the select-item of JComboBox
  */
  public static String getComboBoxSelectedItem(JComboBox pComboBox){
    String valueStr = (String)pComboBox.getSelectedItem();

    // Editable combo box will return empty item if new item is not selected
    if (valueStr == null || valueStr.equalsIgnoreCase("") || valueStr.length() == 0){
      if (pComboBox.getEditor().getItem() != null) {
        LOG.finer("getComboBoxSelectedItem is empty hence querying the editor item...");
        valueStr = (String)pComboBox.getEditor().getItem();
      }
    }
    LOG.finer("getComboBoxSelectedItem:" + valueStr);
    return valueStr;
  }

  /**
  * Selects the item at the given index. The combo box callbacks are
  * disabled while the selection is updated.
  *
  * @param pComboBox - Combo box to set this for
  * @param selectedIndex - What index to select
  */
  public static void setComboBoxExprByIndex(JComboBox pComboBox, int selectedIndex) {
    LOG.finer("setComboBoxExprByIndex:" + selectedIndex);

      ComboBoxItemListener goodItemListener = null;
      ComboBoxActionListener goodActionListener = null;
      // Only the first listener of each custom type is found. If either is missing, the selection
      // still changes but the callbacks stay enabled.
      for (ItemListener cb : pComboBox.getItemListeners()) {
          if((cb == null) || !(cb instanceof ComboBoxItemListener))
        	  continue;
          goodItemListener = (ComboBoxItemListener)cb;
          break;
      }

      for (ActionListener ca : pComboBox.getActionListeners()) {
          if((ca == null) || !(ca instanceof ComboBoxActionListener))
        	  continue;
          goodActionListener = (ComboBoxActionListener)ca;
          break;
      }

      //Disable all ActionListeners and ItemListeners while updating a ComboBox in order to not generate modifications from the UI
	  if(goodActionListener != null && goodItemListener != null) {
		  goodActionListener.setCallbackEnabled(false);
		  goodItemListener.setCallbackEnabled(false);
		  // If setSelectedIndex throws, for example on an index out of range, the listeners stay
		  // disabled.
		  pComboBox.setSelectedIndex(selectedIndex);
		  goodItemListener.setCallbackEnabled(true);
		  goodActionListener.setCallbackEnabled(true);
	  } else  {
		  pComboBox.setSelectedIndex(selectedIndex);
	  }

  }

  /**
  * Setup a combo box to a certain expression.
  *
  * @param pComboBox - Combo box to set this for
  * @param compExpr - Expression string
  * @param independentExpr - Is it styled like an inline value
  */
  public static void setComboBoxExpr(JComboBox pComboBox, String compExpr, int independentExpr) {
    LOG.finer("setComboBoxExpr:" + compExpr + " isInlinePrompt:" + independentExpr);
    if (pComboBox.isEditable())
    {
      if(1 == independentExpr){
       // Set copy color to LIGHT_GRAY
       pComboBox.getEditor().getEditorComponent().setForeground(Color.LIGHT_GRAY);
      }
      else{
       // Set text back to BLACK
       pComboBox.getEditor().getEditorComponent().setForeground(Color.BLACK);
      }
    }
    // The nearest enclosing PhxPanel holds the flag. comboBoxSelecting
    // marks the selection as coming from code so that listeners which check it can ignore it.
    PhxPanel focusContainer = (PhxPanel)SwingUtilities.getAncestorOfClass(PhxPanel.class, pComboBox);
    focusContainer.setComboBoxSelecting(true);
    pComboBox.setSelectedItem(compExpr);
    focusContainer.setComboBoxSelecting(false);
  }
  /**
  * Setup a combo box to a certain expression.
  *
  * @param pComboBox - Combo box to set this for
  * @param compExpr - Expression string
  */
  public static void setComboBoxEmptyValue(JComboBox pComboBox, String compExpr) {
    LOG.finer("setComboBoxValue:" + compExpr);
    PhxPanel focusContainer = (PhxPanel)SwingUtilities.getAncestorOfClass(PhxPanel.class, pComboBox);
    focusContainer.setComboBoxSelecting(true);
    // Turning editing on for a moment lets setSelectedItem accept a value that is not in the list,
    // so the box can show an empty value. The box is always left non-editable afterwards, even if
    // it was editable before.
    pComboBox.setEditable(true);
    //make it editable
    pComboBox.setSelectedItem(compExpr);
    pComboBox.setEditable(false);
    focusContainer.setComboBoxSelecting(false);
  }

  public JSpinner addSpinBox(int initValue, int maxValue, int minValue, int step, int hAlignment, int vAlignment, long callBackHandler, long callBackData){
    LOG.finer("Adding spin box initial Value" + initValue + " max:" + maxValue + " min:" + minValue + " step:" + step + " hPref:" + hAlignment + " vPref:" + vAlignment);
    //Create a Spin Model
    SpinnerNumberModel sModel = new SpinnerNumberModel(initValue, minValue, maxValue, step);
    JSpinner newSpinBox = new JSpinner(sModel);
    // should have alignment
    newSpinBox.setAlignmentY(getAlignY(hAlignment));
    newSpinBox.setAlignmentX(getAlignX(vAlignment));
    newSpinBox.setFont(this.parentContainer.getParentFont());
    //Align to left
    JTextField txtField = ((JSpinner.DefaultEditor)newSpinBox.getEditor()).getTextField();
    txtField.setHorizontalAlignment(JTextField.LEFT);
    txtField.setFont(this.parentContainer.getParentFont());

    this.callbackMap.put((JComponent)newSpinBox, new CallbackInfo(callBackData, callBackHandler));
    // The spinner's text field is mapped to the spinner, so its focus-lost callback is sent under
    // the spinner's entry.
    this.componentMap.put((JComponent)((JSpinner.DefaultEditor)newSpinBox.getEditor()).getTextField(), (JComponent)newSpinBox);
    addToLayout(newSpinBox);
    // Add callback, when focus lost
    ((JSpinner.DefaultEditor)newSpinBox.getEditor()).getTextField().addFocusListener(this);
    ((JSpinner.DefaultEditor)newSpinBox.getEditor()).getTextField().addKeyListener(new SpinnerKeyListener());
    // When value change on the editor
    newSpinBox.addChangeListener(new SpinnerListener());
    return newSpinBox;
  }

  /**
  * Get the value of the spin box
  *
  * @param pSpinBox - Spinbox to get this from
  * @return state of the box
  */
  public static int getSpinBoxValue(JSpinner pSpinBox){
    // This assumes an Integer value, as set up by the int model in addSpinBox.
    int valueInt = (Integer)pSpinBox.getValue();

    LOG.finer("getSpinBoxValue:" + valueInt);
    return valueInt;
  }

  /**
  * Set the value for a spinbox
  *
  * @param pSpinBox - Spinbox to set this for
  * @param initValue -Default value to use
  */
  public static void setSpinBoxValue(JSpinner pSpinBox, int initValue){
    try{
      if(pSpinBox.getModel() instanceof SpinnerNumberModel){
        SpinnerNumberModel sModel = (SpinnerNumberModel)pSpinBox.getModel();
        int currentMin = (Integer)sModel.getMinimum();
        int currentMax = (Integer)sModel.getMaximum();

        // The value is clamped into the range. Example: with a range of 0 to 10, a value of 15
        // becomes 10 and a warning is logged.
        if (initValue < currentMin){
            LOG.warning("Setting spinner value exceeds min:" + currentMin);
            initValue = currentMin; //setting to minimum, as this is the nearest legal value
        }else if (initValue > currentMax ){
            LOG.warning("Setting spinner value exceeds max:" + currentMax);
            initValue = currentMax; //setting to maximum, as this is the nearest legal value
        }
      }
      pSpinBox.setValue(new Integer(initValue));
    }catch(RuntimeException e){LOG.log(Level.SEVERE, "setSpinBoxValue was out of range", e);}
  }

  public JList addListBox(String[] listItems, long callBackHandler, long callBackData){
    DefaultListModel model = new DefaultListModel(); // ListModel is read-only

    JList newListBox = new JList(model);
    // SINGLE_SELECTION: Only one item can be selected at a time.
    newListBox.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    newListBox.setFont(this.parentContainer.getParentFont());
    // Shows 4 rows; the scroll bar appears only when there are more items.
    newListBox.setVisibleRowCount(4);//need to set the size of the list
    JScrollPane scrollbarPane=new JScrollPane(newListBox);//put the list in a scroll pane
    scrollbarPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);//show the scroll bar only when needed
    for(int i=0;i<listItems.length;i++){
      if(LOG.isLoggable(Level.FINER)) {
        LOG.finer("addListBox item: " + listItems[i]);
      }
      model.add(i, listItems[i]);
    }
    // Select the first item in the list
    if (listItems.length > 0){
      // A non-empty list always starts with the first item selected, so getListBoxSelection
      // returns -1 only for an empty list.
      newListBox.setSelectedIndex(0);
    }
    // The list holds the callback entry, while the scroll pane is what goes into the layout.
    this.callbackMap.put((JComponent)newListBox, new CallbackInfo(callBackData, callBackHandler));
    addToLayout(scrollbarPane);//add the whole scroll pane
    return newListBox;
  }

  /**
  * set static the number of visible rows as the exact number of items in the list
  *
  * @param pListBox - Listbox to set this for
  * @param rows - Number of rows to set
  */
  public static void setListBoxExactItems(JList pListBox, int rows){
      if(pListBox == null){
          LOG.severe("setListBoxExactItems: JList passed in is null");
          return;
      }
     pListBox.setVisibleRowCount(rows);
  }

  /**
  * get the current selection index of the list
  *
  * @param pListBox - List to get value from
  * @return Selection index
  */
  public static int getListBoxSelection(JList pListBox){
      int selectionIndex = -1; // default value tells no selection

      if(pListBox == null){
          LOG.severe("getListBoxSelection: JList passed in is null");
          return selectionIndex;
      }
      selectionIndex = pListBox.getSelectedIndex();
      LOG.finer("getListBoxSelection: " + selectionIndex);
      return selectionIndex;
  }

  /**
  * Returns alignX (Horizontal) for the control based on the alignment pPref
  * returns 0 if nothing specified
  *
  * @param pPref - Preferences used
  * @return align - Alignment of the x axis
  */
  public static float getAlignX(int pPref)     {
    // 79001 gives right (1.0), 79003 gives left (0.0), and anything else also gives 0.0. The value
    // 3.0 for 79002 is outside Swing's 0 to 1 range.
    float align = -1;
    switch (pPref){
      case 79001:
        align = 1.0f;
        break;
      case 79002:
        align = 3.0f;
        break;
      case 79003:
        align = 0.0f;
        break;
      default:
        //it may help the UI to stay intact if we return a default value
        align = 0.0f;
        break;
    }
    return align;
  }

  /**
  * Returns alignY (Vertical) for the control based on the alignment pPref
  * returns 2 if nothing specified
  *
  * @param pPref - Preferences used
  * @return align - Alignment of the y axis
  */
  public static float getAlignY(int pPref)     {
    // 78001 and any unknown ID give 2.0, 78002 gives 4.0 and 78003 gives 0.0. Values above 1 are
    // outside Swing's 0 to 1 alignment range.
    float align = -1;
    switch (pPref){
    case 78001:
      align = 2.0f;
      break;
    case 78002:
      align = 4.0f;
      break;
    case 78003:
      align = 0.0f;
      break;
    default:
      align = 2.0f;
      break;
    }
    return align;
  }

  /**
  * Used to add a new PhxPanel to this instance
  *
  * @param name - String for the label
  * @return PhxPanel instance
  */
  public PhxPanel newPanel(String name){
    // The child panel shares this panel's PhxUI, and it is added without going through addToLayout
    // or any grid constraints.
    PhxPanel pPanel = new PhxPanel(this.parentContainer, name);
    add(pPanel);
    return pPanel;
  }

  /**
  * Do a callback for a control
  *
  * @param pControl - The control for the call back
  * @param eventID - The event that has occurred on this control
  */
  public void doCallback(Object pControl, int eventID){
    // Events on a hidden panel are dropped. This includes focus changes that happen while a dialog
    // closes.
    if (!this.isVisible()){
      LOG.warning("Dialog is not visible, ignoring callback...");
      return;
    }
    // pControl must be non-null; getClass is called on it in the log message.
    if ( this.callbackMap.get(pControl) == null && this.componentMap.get(pControl) == null){
      LOG.warning("Callback is not set for:" + pControl.getClass().getName());
      return;
    }
    // The redirect is followed only once. Composite boxes map to themselves, so they stay the
    // same.
    if (this.componentMap.get(pControl) != null) {
      pControl = this.componentMap.get(pControl);
    }
    long oCallBackHandler = 0, oCallBackData = 0;
    int index = 0;

    CallbackInfo temp = this.callbackMap.get(pControl);
    if(temp != null){
      oCallBackHandler = temp.handler;
      oCallBackData = temp.callbackData;
      index = temp.callbackIndex;
    }
    if (oCallBackHandler != 0){
      // An index of 0 or less sends a plain callback. Only a positive index set through
      // setCallbackIndex sends the indexed callback.
      if (index <= 0){
        NotifyCallbackN((JComponent)pControl, oCallBackHandler, oCallBackData, eventID);
        LOG.finer("Doing callback for:" + pControl.getClass().getName() + " eventType:" + eventID);
      } else {
        NotifyIndexedCallbackN((JComponent)pControl, oCallBackHandler, oCallBackData, eventID, index);
        LOG.finer("Doing callback for:" + pControl.getClass().getName() + " eventType:" + eventID + " index:" + index);
      }
    } else {
      LOG.warning("Callback handler for:" + pControl.getClass().getName() + " is null");
    }
  }

  /**
   * Set the callback index for this object
   *
   * @param pComponent - Component to add callback for
   * @param index - Index to add to callback map
   */
  public void setCallbackIndex(Object pComponent, int index){
	  CallbackInfo temp = this.callbackMap.get(pComponent);
	  if(temp != null){
		  temp.callbackIndex = index;
	  }
  }

  /**
   * Method called when this control has gained focus
   *
   * @param pControl - Control to add this for
   */
  public void focusGained(FocusEvent pControl){
    // Temporary focus changes, such as switching windows, send no callback.
    if(pControl.isTemporary()) return; // avoid source be passed as temp on canvas

    if(pControl.getSource() instanceof JComboBox){
      System.out.println("focusgained");
    }
    final Object fControl = pControl.getSource();
    LOG.finer("Focus Gained:" + fControl.getClass().getName());

    // Select All for the current JTextField and JFormattedTextField.
    if (fControl instanceof JTextField)
    {
      ((JTextField)fControl).selectAll();
      // When the editor of an editable combo box gains focus, the combo box is asked to be
      // scrolled into view.
      if(((JTextField)fControl).getParent() instanceof JComboBox) {
        parentContainer.isComponentVisible(fControl);
      }

    }
    if (fControl instanceof JButton) {
      parentContainer.isComponentVisible(fControl);
    }
    if (fControl instanceof JFormattedTextField)
    {
      final JFormattedTextField jft=(JFormattedTextField) fControl;

      // The select-all is deferred because the formatted field resets its selection after focus
      // arrives.
      SwingUtilities.invokeLater(new Runnable(){
        @Override
        public void run(){
      jft.selectAll();
        }
      });
    }
    // This is the other half of the mouse-enter logic: while isColorRequired is false, one focus
    // gain is swallowed and the flag is set back to true. The callback here also runs without a
    // null check on the handler.
    if(pControl.getSource() instanceof JButton) {
      //Color initialization for buttons, it should only call doCallback once(otherwise the
      //Default button will be initialized twice). The first focus on default button
      //will ignore
      if (isColorRequired) {
        long oCallBackData = 0, oCallBackHandler = 0;
        CallbackInfo cbZ = callbackMap.get(pControl.getSource());
        if(cbZ != null){
          oCallBackHandler = cbZ.handler;
          oCallBackData = cbZ.callbackData;
        }
        NotifyCallbackN((JComponent)pControl.getSource(), oCallBackHandler, oCallBackData, 85001);
      }
      else {
        isColorRequired = true;
      }
 
      JButton buttonCheck = (JButton) pControl.getSource();

      // Buttons whose icon description contains COLOR stop here, so doCallback is never called for
      // them.
      if(buttonCheck.getIcon() != null &&
          ((buttonCheck.getIcon().toString()).contains("COLOR"))){
        return; //don't re-focus on the buttons when Tab is pressed
      }
    }
    
    // A multiple choice box only repaints on focus and sends no 85001.
    if (pControl.getSource() instanceof MultipleChoiceAnswerBox) {
    	((MultipleChoiceAnswerBox)pControl.getSource()).repaint();
        return;
      }
    doCallback(fControl, 85001);
  }

  /**
   * Method called when this control has lost focus
   *
   * @param pControl - Control to check this for
   */
  @Override
  public void focusLost(java.awt.event.FocusEvent pControl){
    if(pControl.isTemporary()) return;
    final Object fControl = pControl.getSource();
    LOG.finer("Focus Lost:" + fControl.getClass().getName());

    // Components this panel did not register are ignored.
    if ((callbackMap.get(fControl) == null) && (componentMap.get(fControl) == null)) {
      return;
    }

    // The callback goes only if the control or its mapped owner sits directly inside a PhxPanel.
    if(getParentDialog( (JComponent)fControl) == null && getParentDialog(componentMap.get(fControl)) == null) {
      return;
    }

    doCallback(fControl, 85002);
  }

  /**
   * Get parent dialog
   *
   * @return Instance of this dialog
   */
  public PhxUI getParentContainer(){
    return this.parentContainer;
  }

  /**
   * Get the dialog this component comes from
   *
   * @param pControl - Component to check parent of
   * @return PhxDialog
   */
  public static PhxUI getParentDialog(JComponent pControl) {
    // On combo box when TAB is clicked and focus is on editor, parent is not set
    if (pControl == null)
      return null;
    else if (pControl instanceof PhxPanel) {
      return ((PhxPanel)pControl).parentContainer;
    }
    else if (pControl.getParent() instanceof PhxPanel) {
      return ((PhxPanel)pControl.getParent()).parentContainer;
    }
    return null;
  }

  /**
  * Get the callback map for this panel's callbacks
  *
  * @return HashMap - Map of all callbacks for this callback info
  */
  public HashMap<JComponent, CallbackInfo> getCallbackMap(){
	  return this.callbackMap;
  }

  /**
   * Is the combobox being selected
   *
   * @return State of the combo box
   */
  public boolean isComboBoxSelecting() {
    return this.comboBoxSelecting;
  }

  /**
   * Set the state of the combobox
   *
   * @param value - State to check for
   */
  public void setComboBoxSelecting(boolean value) {
    this.comboBoxSelecting = value;
  }

  //---------------------- Composite Widget --------------------
  /**
  * Adds a composite MultipleResponseBox component
  *
  * @param prefixLabel the prefix label of the panel
  * @param itemsExprs the values of top two components inside each grouped item
  * @param callbackHandler native pointer to callback handler
  * @param callbackData allocated native pointer to passed as callback data
  * @param isAddableByDesign Do we want to be able to perform runtime addition of new items
  *
  * @return the composite MultipleResponseBox panel
  */
  public MultipleResponseBox addMultipleResponseBox(String prefixLabel,
    String[] itemsExprs, long callbackHandler, long callbackData, boolean isAddableByDesign) {

    // Each item's 2D editor gets a listener that records the item index before sending the
    // callback.
    MultipleResponseBox multipLeresponseBox = new MultipleResponseBox(
      prefixLabel, this, itemsExprs, callbackHandler, callbackData, isAddableByDesign);
    //Add all key listeners and custom Buttons to logic
    for(GroupedComponentAndButtons gcb : multipLeresponseBox.getItemsComponents()) {
      if (gcb.getEditor() instanceof Scrollable2DEditor) {
          ((Scrollable2DEditor)gcb.getEditor()).get2DEditor().addKeyListener(
              new TwoDEditorKeyListener(multipLeresponseBox, gcb.getIndex()));

          // This overwrites the same key on every item, and the self-mapping added below
          // overwrites it again.
          componentMap.put(multipLeresponseBox, (Scrollable2DEditor)gcb.getEditor());
      }

      for(JButton jb : gcb.getButtons()) {
          jb.addActionListener(new CustomShapedButtonsActionListener(multipLeresponseBox));
      }
    }
    this.callbackMap.put(multipLeresponseBox,	multipLeresponseBox.getCallbackInfo());
    // The self-mapping keeps doCallback's componentMap lookup from redirecting the box somewhere
    // else.
    this.componentMap.put(multipLeresponseBox, multipLeresponseBox);
    addToLayout(multipLeresponseBox);
    if(multipLeresponseBox instanceof EditableStructure) {
    	ConfigPanelManager.addRemovableComponent(multipLeresponseBox);
    }
    return multipLeresponseBox;
  }

  /**
   * Change the label for this MultipleResponseBox
   *
   * @param pComponent Object to change label for
   * @param newLabel New label for the component
   */
  public static void changeMultipleResponseBoxPrefixLabel(
          MultipleResponseBox pComponent,	String newLabel) {
    pComponent.changeMultipleResponseBoxPrefixLabel(newLabel);
  }

  /**
   * Add item to the MultipleResponseBox
   *
   * @param pComponent Object to add item to
   * @param expr Expression to add
   * @param isEditable Index to add this item
   * @param shouldBeAddable Should the item be addable or not
   */
  public static void addMultipleResponseBoxItem(MultipleResponseBox pComponent, String expr, int isEditable, boolean shouldBeAddable) {
           
    // The isEditable argument is used as the item index throughout.
    pComponent.addMultipleResponseBoxItem(expr, isEditable, shouldBeAddable);
    
    // The key listener is built on the box's notifiable parent, so that parent must be a PhxPanel.
    if(pComponent.getItem(isEditable).getEditor() instanceof Scrollable2DEditor){
        ((Scrollable2DEditor)pComponent.getItem(isEditable).getEditor()).get2DEditor().addKeyListener(((PhxPanel)pComponent.getNotifiableParent()).new TwoDEditorKeyListener(pComponent, isEditable));
    }

    for(JButton jb : pComponent.getItem(isEditable).getButtons()) {
        jb.addActionListener(new CustomShapedButtonsActionListener(pComponent));
    }
    // Items are renamed after each add or delete, so their names follow their current positions.
    pComponent.setNameToMultipleResponseBoxItems();

  }

  /**
   * Modify item expression for a MultipleResponseBox
   *
   * @param pComponent Object to change item on
   * @param expr New expression
   * @param isEditable Index of the item that needs to change
   */
  public static void changeMultipleResponseBoxItem(MultipleResponseBox pComponent, String expr, int isEditable) {
    pComponent.changeMultipleResponseBoxItem(expr, isEditable);
  }

  /**
   * Delete item from a MultipleResponseBox
   *
   * @param pComponent Object to delete item on
   * @param isEditable Index of the item that needs to delete
   */
  public static void deleteMultipleResponseBoxItem(MultipleResponseBox pComponent, int isEditable) {
    pComponent.deleteMultipleResponseBoxItem(isEditable);
    pComponent.setNameToMultipleResponseBoxItems();
  }
  /**
  * Returns the current index of this control
  *
  * @param pComponent - Control to get this for
  * @return The currently selected index for this control
  */
  public static int getMultipleResponseBoxCurrentIndex(MultipleResponseBox pComponent){
    return pComponent.getCurrentIndex();
  }

  /**
  * Returns the String expression for the item at the specified index of this control
  *
  * @param pComponent - Component to get item for
  * @param isEditable - Index of the item to get expression for
  * @return the expression for this item of this control
  */
  public static String getMultipleResponseBoxItemExpression(MultipleResponseBox pComponent, int isEditable){
    return pComponent.getItemExpression(isEditable);
  }

  /**
   * Set the label of all items in the box
   *
   * @param pComponent Object to set names on
   * @param newGroupLabel New label for the group
   * @param newEditLabel New label for the edit item
   * @param newDeleteLabel New label for the delete item
   * @param newSuccessLabel New label for the done item
   */
  public static void setMultipleResponseBoxNames(MultipleResponseBox pComponent,
      String newGroupLabel, String newEditLabel, String newDeleteLabel, String newSuccessLabel) {
    pComponent.setMultipleResponseBoxNames(newGroupLabel, newEditLabel, newDeleteLabel, newSuccessLabel);
  }

  /**
   * Add a CoordinatePointBox to the panel
   *
   * @param exprX
   * @param exprY
   * @param callbackHandler
   * @param callbackData
   * @return CoordinatePointsBox instance
   */
  public CoordinatePointsBox addCoordinatePointsBox(String[] exprX, String[] exprY,
          long callbackHandler, long callbackData) {

    CoordinatePointsBox coordinatePointsBox = new CoordinatePointsBox(this, exprX,
      exprY, callbackHandler, callbackData);

    for (GroupedComponentAndButtons gcb : coordinatePointsBox.getItemsComponents()) {
      // Adding callbacks to enter key on Editor Components on each type of item (x and y)
      //TODO analize how to make the componentMap cascaded components with callback map
      // Now componentMap has this information and callback map receives another ref
      if (gcb.getEditor() instanceof CoordinatePointsComponent) {
          ((CoordinatePointsComponent) gcb.getEditor()).getEditorX().get2DEditor()
                .addKeyListener(new TwoDEditorKeyListener(coordinatePointsBox, gcb.getIndex(), 0));
          ((CoordinatePointsComponent) gcb.getEditor()).getEditorY().get2DEditor()
                .addKeyListener(new TwoDEditorKeyListener(coordinatePointsBox, gcb.getIndex(), 1));
      }
      //Adding listeners to custom buttons for each row
      for (JButton jb : gcb.getButtons()) {
          jb.addActionListener(new CustomShapedButtonsActionListener(coordinatePointsBox));
      }
    }

    this.callbackMap.put(coordinatePointsBox, coordinatePointsBox.getCallbackInfo());
    this.componentMap.put(coordinatePointsBox, coordinatePointsBox);
    addToLayout(coordinatePointsBox);
    if(coordinatePointsBox instanceof EditableStructure) {
    	ConfigPanelManager.addRemovableComponent(coordinatePointsBox);
    }
    return coordinatePointsBox;
  }

  /**
   * Add item to the CoordinatePointBox
   *
   * @param pComponent Object to have this item added to
   * @param exprX Expression to use for X
   * @param exprY Expression to use for Y
   * @param index Index of this item
   */
  public static void addCoordinatePointsBoxItem(CoordinatePointsBox pComponent, String exprX,
          String exprY, int index) {
    pComponent.addCoordinatePointsPanelItem(exprX, exprY, index);

    // Necessary objects to create callBacks (type 0 is X, 1 is Y)
    if (pComponent.getItem(index).getEditor() instanceof CoordinatePointsComponent) {
        ((CoordinatePointsComponent) pComponent.getItem(index).getEditor()).getEditorX().get2DEditor().addKeyListener(((PhxPanel) pComponent.getPhxParent()).new TwoDEditorKeyListener(
		  pComponent, index, 0));
        ((CoordinatePointsComponent) pComponent.getItem(index).getEditor()).getEditorY().get2DEditor().addKeyListener(((PhxPanel) pComponent.getPhxParent()).new TwoDEditorKeyListener(
		  pComponent, index, 1));
    }

    //Adding listeners to custom buttons for each row
    for (JButton jb : pComponent.getItem(index).getButtons()) {
        jb.addActionListener(new CustomShapedButtonsActionListener(pComponent));
    }
    pComponent.setNameToCoordinatePointsBoxItems();
  }

  /**
   * Change one of the two coord points in a box
   *
   * @param pComponent Object to change this item for
   * @param newExpression New expression to use for this item
   * @param isEditable Index to change on this box
   * @param typeValue Is it the X or Y value that needs changing
   */
  public static void changeCoordinatePointsBoxItem(CoordinatePointsBox pComponent,
          String newExpression, int isEditable, int typeValue) {
    pComponent.changeCoordinatePointsPanelItem(newExpression, isEditable, typeValue);
  }

  /**
   * Delete an item from the CoordinatePointBox
   *
   * @param pComponent Component to delete item for
   * @param isEditable Index to delete from this item
   */
  public static void deleteCoordinatePointsBoxItem(CoordinatePointsBox pComponent,
          int isEditable) {
    pComponent.deleteCoordinatePointsPanelItem(isEditable);
    pComponent.setNameToCoordinatePointsBoxItems();
  }

  /**
  * Returns the current index of this control
  *
  * @param pComponent - Control to get index of
  * @return int
  */
  public static int getCoordinatePointsBoxCurrentIndex(CoordinatePointsBox pComponent) {
    return pComponent.getCurrentIndex();
  }

  /**
  * Returns the current Type (X or Y) of this control
  *
  * @param pComponent the coordinate points we selected
  * @return The currently selected axis for this control
  */
  public static int getCoordinatePointsBoxItemType(CoordinatePointsBox pComponent) {
    return pComponent.getCurrentType();
  }

  /**
  * Returns the String expression for the item at the specified index and type
  * of this control
  *
  * @param pComponent the coordinate points we selected
  * @param isEditable the index of the item which expression we want to get
  * @param typeValue the type of that item (X or Y)
  * @return the expression for the item of that index and type of this control
  */
  public static String getCoordinatePointsBoxItemExpression(
      CoordinatePointsBox pComponent, int isEditable, int typeValue){
    return pComponent.getItemExpression(isEditable,typeValue);
  }

  /**
   * Set the label of each item in the Coordinate Points box
   *
   * @param newGroupLabel New group label of the box
   * @param newFirstAxisLabel New label for the first axis value
   * @param newSecondAxisLabel New label for the second axis value
   * @param newEditLabel New edit label for all items in the box
   * @param newDeleteLabel New delete label for all items in the box
   * @param newSuccessLabel New done label for all items in the box
   */
  public static void setCoordinatePointsBoxNames(
          CoordinatePointsBox pComponent,
          String newGroupLabel,
          String newFirstAxisLabel, String newSecondAxisLabel,
          String newEditLabel, String newDeleteLabel, String newSuccessLabel) {
    pComponent.setCoordinatePointsBoxNames(newGroupLabel, newFirstAxisLabel,
            newSecondAxisLabel, newEditLabel, newDeleteLabel, newSuccessLabel);
  }
  //------------------------------------------------------------

  public class TwoDEditorKeyListener extends KeyAdapter {
    private Object callBackObj;
    private int index;
    private int type;

    public TwoDEditorKeyListener(Object pComponent) {
      callBackObj = pComponent;
    }

    public TwoDEditorKeyListener(Object pComponent, int pIndex) {
      this(pComponent);
      index = pIndex;
    }

    public TwoDEditorKeyListener(Object pComponent, int pIndex, int pType) {
      this(pComponent, pIndex);
      type = pType;
    }

    @Override
    public void keyPressed(KeyEvent e) {
      // While a modal dialog is open, keys are consumed and no callback is sent.
      if (NspireModalManager.modalDialogPresent()) {
          e.consume();
          return;
      }
      LOG.finer("Key typed on 2DEditorTextArea");
      if (callBackObj instanceof MultipleResponseBox){
        ((MultipleResponseBox)callBackObj).setCurrentIndex(index);
      }

      if (callBackObj instanceof CoordinatePointsBox){
        ((CoordinatePointsBox)callBackObj).setCurrentIndex(index);
        ((CoordinatePointsBox)callBackObj).setCurrentType(type);
      }
      
	  if (callBackObj instanceof J2DEditor) {
		  ((J2DEditor)callBackObj).setTextInserted(true);
	  }
	
      // Enter key and other keys notify different events
      if (e.getKeyCode() == KeyEvent.VK_ENTER) {
    	doCallback(callBackObj, 85003);
      } else {
        doCallback(callBackObj, 85012);
      }
      ConfigPanel.ConfigPanelValidate((JComponent) callBackObj);
    }

    /**
     * 
     * @param index the index set whenever the index in a component (used only in MultipleResponseBoxes) changes
     */
    public void refreshIndex(int index){
    	this.index = index;
    }

  }

  /**
   * Removes specified component from layout
   * @param jc the component
   * */

  private void removeFromLayout(JComponent jc) {
      LOG.finer("removing from layout.... " + jc);
      remove(jc);
      repaint();
  }

  /**
   * Get title of current panel
   * @return the panel title
   */

  public String getTitle() {
      return title;
  }

  /**
   * Adds a multiple choice answer box to this panel
   * @param choices the choices available to user
   * @param handler the callback handler
   * @param data the callback data
   * @return the multiple choice answer box added
   */
  public MultipleChoiceAnswerBox addMultipleChoiceAnswerBox(String[] choices, long handler, long data) {
    MultipleChoiceAnswerBox multipleChoiceAnswerBox = new MultipleChoiceAnswerBox(this, choices, handler,
        data);
    this.callbackMap.put(multipleChoiceAnswerBox, multipleChoiceAnswerBox.getCallbackInfo());
    this.componentMap.put(multipleChoiceAnswerBox, multipleChoiceAnswerBox);
    addToLayout(multipleChoiceAnswerBox);
    if (multipleChoiceAnswerBox instanceof EditableStructure) ConfigPanelManager.addRemovableComponent(multipleChoiceAnswerBox);
    return multipleChoiceAnswerBox;
  }

  /**
   * Adds an item to the specified multiple choice answer box
   * @param pComponent the multiple choice answer box to be added to
   * @param expr the item to be added
   * @param isEditable the index where the new item will be placed
   */
  public static void addMultipleChoiceAnswerBoxItem(MultipleChoiceAnswerBox pComponent, String expr,
      int isEditable) {
    pComponent.addMultipleChoiceAnswerBoxItem(expr, isEditable);
  }

  /**
   * Deletes an item in the specified multiple choice answer box
   * @param pComponent the multiple choice answer box
   * @param isEditable the index of the item
   */

  public static void deleteMultipleChoiceAnswerBoxItem(MultipleChoiceAnswerBox pComponent,
      int isEditable) {
    pComponent.deleteMultipleChoiceAnswerBoxItem(isEditable);
  }

  /**
   * Modifies an item in the multiple choice answer box
   * @param pComponent the multiple choice answer box
   * @param name the new name
   * @param isEditable the index of the item that is to be modified
   */
  public static void changeMultipleChoiceAnswerBoxItem(MultipleChoiceAnswerBox pComponent, String name,
      int isEditable) {

    pComponent.changeMultipleChoiceAnswerBoxItem(name, isEditable);
    // Changing an item can change the box's size, so the dialog is resized. The box must sit
    // directly in a PhxPanel, or getParentDialog returns null and this throws.
    getParentDialog(pComponent).doResize();
  }

  /**
   * Sets the selection mode of the multiple choice answer box to single selection or
   * multiple selection mode
   * @param pComponent the multiple choice answer box
   * @param modeID that id of the selection mode
   */
  public static void setSelectionModeMultipleChoiceAnswerBox(MultipleChoiceAnswerBox pComponent, int modeID) {
    pComponent.setSelectionModeMultipleChoiceAnswerBox(modeID);
    getParentDialog(pComponent).doResize();
  }

  /**
   * Returns the ID specifying the selection mode of a multiple choice answer box
   * @param pComponent the multiple choice answer box
   * @return the ID of the selection mode
   */
  public static int getSelectionModeMultipleChoiceAnswerBox(MultipleChoiceAnswerBox pComponent) {
    return pComponent.getSelectionModeMultipleChoiceAnswerBox();
  }

  /**
   * Checks if an item is selected by the user
   * @param pComponent the multiple choice answer box
   * @param isEditable the index of the item that a user clicked
   * @return a boolean indicating whether a user selects an item
   */
  public static boolean isItemSelected(MultipleChoiceAnswerBox pComponent, int isEditable) {
    return pComponent.isItemSelected(isEditable);
  }

  /**
   * Method that makes sure that the item is only selected if needed
   * @param pComponent the multiple choice answer box
   * @param index the index of the item
   * @param calledFromSM if this method is being called from a state machine
   */
  public static void setSelectedItem(MultipleChoiceAnswerBox pComponent, int index, boolean calledFromSM) {
    pComponent.setSelectedItem(index, calledFromSM);
    getParentDialog(pComponent).doResize();
  }

  public static void setEnabledStatus(Component comp, boolean status) {
    if (comp == null) return;
    // Components that are not Swing components are left unchanged.
    if (comp instanceof JComponent) {
       comp.setEnabled(status);
    }
  }

  public static void setButtonSelectedStatus(Component comp, boolean status) {
	if (comp == null) return;
	if (comp instanceof AbstractButton) {
	   ((AbstractButton)comp).setSelected(status);
	}
  }

  public static void setEditableStatus(Component jSpinnerComp, boolean status) {
    if (jSpinnerComp instanceof JSpinner) {
      ((JSpinner.DefaultEditor)((JSpinner)jSpinnerComp).getEditor()).getTextField().setEditable(status);
    }
  }

  public static void setComponentName(Component comp, String newName) {
	if (comp == null) return;
    comp.setName(newName);
  }

  /**
   * Show a modal dialog from the config panel
   *
   * @param title String to show as the title of the dialog
   * @param body String to show as the body of the dialog
   */
  public static void showModalDialogFromConfigPanel(String title, String body){

	ModalDialogConfigPanel zDialog = new ModalDialogConfigPanel(Application.getINSTANCE(), title, body);
	zDialog.showDialog();
  }

  public Hyperlink createHyperlinkDialog(String balloonText, String url) {
      Hyperlink temp = new Hyperlink(this);
      temp.createHyperlinkDialog(balloonText, url);
      // The hyperlink maps to itself but has no callback entry, so doCallback finds no handler for
      // it and only logs a warning.
      componentMap.put(temp, temp); // Add Hyperlink to component map
      addToLayout(temp);

      return temp;
  }

  public static void setBalloonTipPosition(Hyperlink hyperlinkComp, int pointLoc, int tipAlign) {
      hyperlinkComp.setBalloonTipPosition(pointLoc, tipAlign);
  }

  public static void setBalloonTipText(Hyperlink hyperlinkComp, String labelText) {
      hyperlinkComp.setBalloonTipText(labelText);
  }

  public static void setHyperlinkText(Hyperlink hyperlinkComp, String urlText) {
      hyperlinkComp.setHyperlinkText(urlText);
  }

	@Override
	public void notifyChange(NotifiableComponent n) {
		// The notification data must be an Integer event ID. The component is then validated and
		// the layout refreshed so its size can follow the new content.
		doCallback(n.getComponent(), (Integer)n.getNotificationData());
		ConfigPanel.ConfigPanelValidate(n.getComponent());
		validate();
	}

  public static native void NotifyIndexedCallbackN(JComponent pComponent,
        long handler, long data, int eventType, int index);

  public static native void NotifyCallbackN(Component pComponent,
        long handler, long data, int eventType);

}

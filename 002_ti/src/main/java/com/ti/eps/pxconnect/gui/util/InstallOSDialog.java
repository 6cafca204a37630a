/*
 * Shows a dialog listing the connected NavNet handhelds in a two-column table so the user can pick
 * one as the target for an OS install. Each row shows a radio button and the device's OS
 * extensions with its version. The dialog registers with CommProxyMux as a node-connection
 * listener, and nodeConnected and nodeDisconnected forward to the table model. The model keeps a
 * row list, a map from each node's string form back to the node, and a cache of device details
 * fetched the first time a row is drawn. Each row's radio button is created once and joined to a
 * shared ButtonGroup, so getSelected can turn the selected button's action command back into a
 * node for InstallOSAction.selectOSFile. When the transfer tool class is on the classpath, a link
 * instead hides the dialog and launches that tool by reflection.
 */
package com.ti.eps.pxconnect.gui.util;

import com.ti.eps.navnet.NodeInfo;
import com.ti.eps.pxconnect.app.DeviceInfo;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.gui.actions.InstallOSAction;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;
import com.ti.et.education.commproxy.CommProxyMux;
import com.ti.et.education.commproxy.INodeConnectionListener;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.INodeInfo;
import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;
import com.ti.et.navnetcommproxy.NavNetCommProxy;
import com.ti.et.navnetcommproxy.NavNetNodeID;
import com.ti.et.utils.upgrade.software.OSSoftwareVersion;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Dialog listing all connected handhelds that an OS file can be transferred to
 * Usage: InstallOSDialog dlg = new InstallOSDialog(new #JFrame(), boolean mode);
 * dlg.setVisible(Boolean); 
 */
public class InstallOSDialog 
       extends JDialog
       implements WindowListener,INodeConnectionListener{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Resource keys looked up through ResourceManagement for the title, labels, buttons, icons and
	 * the four strings handed to the transfer tool.
	 */
	private static final String resKeyTitle = "InstallOS.Dialog.Title",
								resKeySelectHandheld =  "InstallOS.Dialog.SelectHandheld",
								resKeyInstallHandeldForAll = "InstallOS.Dialog.InstallHandheldForAll",
								resKeyCancel = "Prompt.Cancel",
								resKeyContinue = "Eula.cont_button",
								resKeyDeviceIcon= "InstallOS.Dialog.deviceIcon",
								resKeySelectedRadioButtonIcon = "InstallOS.Dialog.selectedRadioButtonIcon",
								resKeyDeviceTblName = "All.connected.handhelds.name.text",
								resKeyDeviceTblOSVersion = "DeviceInfo.OS",
								resKeyTTDlgTitle = "InstallOS.Dialog.TT.title",
	                            resKeyTTDlgStartTransf = "InstallOS.Accept.Text",
	                            resKeyTTDlgStartTransfMnm =	"InstallOs.Dialog.TT.strartTransfer.Mnemonic",
	                            resKeyTTDlgAddFiles = "InstallOS.Dialog.TT.addFiles.Text";
	
	/**
	 * Shared by every row's radio button so at most one device is selected; it is assigned in
	 * DeviceTblModel's constructor, so it stays null until devicesTblModel has been built.
	 */
	private ButtonGroup radioBtnGrp;
	private final Icon deviceIcon;
	private final String deviceColName,osVersionColName;
	/**
	 * Column indices; getColumnName and getColumnClass switch on them, and the header text at
	 * DEVICE_COL is what the constructor uses to find the column that gets the radio renderer.
	 */
	private final int DEVICE_COL = 0,OS_VERSION=1; //columns in JTable
	private final int DIALOG_WIDTH = 500, DIALOG_HEIGHT = 500, TABLE_WIDTH = 100,TABLE_HEIGHT = 300;
	final DeviceTblModel devicesTblModel;
	public static final Logger LOG = Logger.getLogger(InstallOSDialog.class.getName());		
	
	 //used to open ti transferTool in "installHandhelds" mode if it is included in the jar
    private final int TT_INSTALL_OS_MODE = 2;
    
    //even row color
    private static final Color oddRowColor = new Color (237, 241, 245);
	
/**
 * Constructor @param parent Frame @param modal: sets modal mode
 */
	public InstallOSDialog(final java.awt.Frame parent, boolean modal) {
		super(parent, modal);
		
		// Both column names are read before the model is built because getColumnName returns them
		// and getColumn(deviceColName) finds the column by that header text.
		deviceIcon = UIUtilities.createImageIcon(ResourceManagement.getString(resKeyDeviceIcon));
		deviceColName = ResourceManagement.getRes().getString(resKeyDeviceTblName);
		osVersionColName = ResourceManagement.getRes().getString(resKeyDeviceTblOSVersion);
		
		boolean transferToolPresent = false;
		
		//check if transferTool is present in jar
        
        try{
        	// Only probes whether the class can be loaded; the click handler loads it by name
        	// again.
        	Class.forName("com.ti.et.transferTool.implementation.TransferTool");
        	transferToolPresent = true;
        }
        catch(ClassNotFoundException cnfe){         
        	transferToolPresent = false;
        }
		
		 // Final so the anonymous mouse listener can capture it; the order title, start-transfer
		 // text, its mnemonic, add-files text is the argument order handed to the tool.
		 final String[] params = new String[4];
	        
	        // add to list the minimum args <title,startTransfBtnName,startTransfMnm,addFiles>
	        
	        params[0] = ResourceManagement.getRes().getString(resKeyTTDlgTitle);
	        params[1] = ResourceManagement.getRes().getString(resKeyTTDlgStartTransf);
	        params[2] = ResourceManagement.getRes().getString(resKeyTTDlgStartTransfMnm);
	        params[3] = ResourceManagement.getRes().getString(resKeyTTDlgAddFiles);
		this.setTitle(ResourceManagement.getRes().getString(resKeyTitle));
		
		JLabel selectHandhelds = new JLabel(ResourceManagement.getRes().getString(resKeySelectHandheld));		
		final JButton cancelButton = new JButton(ResourceManagement.getRes().getString(resKeyCancel));
		final JButton continueButton = new JButton(ResourceManagement.getRes().getString(resKeyContinue));
		
		// Empty placeholder; it is replaced and added to the layout only when the transfer tool
		// class was found.
		JLabel link = new JLabel("");
		
		if(transferToolPresent){
		
		// The HTML makes the text blue and underlined so the label reads like a hyperlink.
		link = new JLabel(
					 "<html><font size=\"3\" color=\"#0000FF\"><u>" +
					 ResourceManagement.getRes().getString(
					    		resKeyInstallHandeldForAll) +
					 "</u></font></html>", null, JLabel.LEFT);
		
		 //Add MouseListener to take care of action should user click "Install to all handhelds" link
		 link.addMouseListener(new MouseAdapter() {
		       
			 public void mouseClicked(MouseEvent e)
			       {
			         //if left button clicked, then open the ti transferTool, close this window
			    	 if (e.getButton() == MouseEvent.BUTTON1) 
			    	 {
			    		 // Hides rather than disposes; the setVisible override unregisters the
			    		 // node listener while the dialog object stays usable.
			    		 InstallOSDialog.this.setVisible(false);
			    		 try {
			    	           
			    			 	//cheat and use reflection to figure out the class and methods for tt
						            Class ttclass = Class.forName("com.ti.et.transferTool.implementation.TransferTool");
						            // call TransferTool.getInstance()
						            Method meth0 = ttclass.getMethod("getInstance");
						            // getInstance is static, so the target is null and no
						            // arguments are passed.
						            Object tt = meth0.invoke(null, (Object[]) null);
						            // The lookup must match the exact parameter types (int,
						            // String[]), otherwise NoSuchMethodException is thrown and
						            // logged below.
						            Method meth1 = ttclass.getMethod("launchTransferToolInMode", new Class[] { int.class, String[].class });
						            //launch tt, with mode for installing OS files and the valid minimum args
						            meth1.invoke(tt, new Object[] { new Integer(TT_INSTALL_OS_MODE), params });
						        }
							    catch (ClassNotFoundException e1) {
							    	// Each reflection failure is only logged, and the dialog stays
							    	// hidden in that case.
							    	LOG.log(Level.SEVERE,e1.getMessage(),e1);
								}
							    catch (SecurityException e1) {
							    	LOG.log(Level.SEVERE,e1.getMessage(),e1);
								}
							    catch (NoSuchMethodException e1) {
							    	LOG.log(Level.SEVERE,e1.getMessage(),e1);
								}
							    catch (IllegalArgumentException e1) {
							    	LOG.log(Level.SEVERE,e1.getMessage(),e1);
								}
							    catch (IllegalAccessException e1) {
							    	LOG.log(Level.SEVERE,e1.getMessage(),e1);
								}
							    catch (InvocationTargetException e1) {
							    	LOG.log(Level.SEVERE,e1.getMessage(),e1);
								}
			    	 }
			     }
		
			 	// Shows a hand cursor while the pointer is over the link and restores the default
			 	// cursor on exit.
			 	@Override
			   	public void mouseEntered (MouseEvent e) {
					((JLabel)e.getSource()).setCursor(
					Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			    	}  
				 
				@Override
				public void mouseExited (MouseEvent e) {
					((JLabel)e.getSource()).setCursor(
					Cursor.getDefaultCursor());
				}
			});
		 
		 }
		 
	     // The model must be set before getColumn is called, because JTable builds its columns
	     // from the model's getColumnName values.
	     devicesTblModel = new DeviceTblModel();
	     final JTable devicesTblView = new JTable();
	     devicesTblView.setModel(devicesTblModel);
	     // Single selection matches the ButtonGroup, so only one handheld can be the target.
	     devicesTblView.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	     devicesTblView.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent lse) {
		       //disabled continue button if no selection
		          ListSelectionModel lsm = (ListSelectionModel)lse.getSource(); 
			      // Continue follows the table selection: enabled while a row is selected and
			      // disabled once the selection is cleared.
			      if (lsm.isSelectionEmpty() == true)
			    	  continueButton.setEnabled(false);
			      else
			    	  continueButton.setEnabled(true);
			    	  
			   }
	        });     
	     // The renderer draws each JRadioButton value with device-plus-radio icons and the row
	     // colouring.
	     devicesTblView.getColumn(deviceColName).setCellRenderer(new RadioButtonTableRenderer());
	     devicesTblView.getColumn(deviceColName).setCellEditor(new RadioButtonCellEditor(new JCheckBox()));
	     devicesTblView.setPreferredScrollableViewportSize(new Dimension(TABLE_WIDTH,TABLE_HEIGHT));
	     devicesTblView.setFillsViewportHeight(true);
	     // With sorting on, the row index passed to the renderer is the view row, so the
	     // alternating colours follow the sorted order.
	     devicesTblView.setAutoCreateRowSorter(true);
		 JScrollPane scrollTbl = new JScrollPane(devicesTblView);
		 
		 
		 cancelButton.addActionListener(new ActionListener(){
			public void actionPerformed (ActionEvent e) {
				// The dispose override also removes this dialog from CommProxyMux's listeners.
				InstallOSDialog.this.dispose();
			}
		});		 
		 continueButton.addActionListener(new ActionListener(){
				public void actionPerformed (ActionEvent e) {
						// getSelected returns null when no button in the group is selected, and
						// that null is passed on unchanged; this handler does not close the
						// dialog.
						InstallOSAction.selectOSFile(devicesTblModel.getSelected());  
					}
			});
	    this.setSize(DIALOG_WIDTH, DIALOG_HEIGHT);
		try{
		// Layout: a 14-pixel margin on both sides, 7 pixels above the heading, 10 between the
		// heading and the table, and 14 before the button row.
		Box dlgContentBox = Box.createHorizontalBox();
		dlgContentBox.add(Box.createHorizontalStrut(14));
		Box vBox = Box.createVerticalBox();
		vBox.add(Box.createVerticalStrut(7));
		Box hBox = Box.createHorizontalBox();			
		Box bBox = Box.createVerticalBox();
		bBox.add(selectHandhelds);
		if(transferToolPresent){
		bBox.add(link);
		}
		hBox.add(bBox);
		hBox.add(Box.createHorizontalGlue());
		vBox.add(hBox);
		vBox.add(Box.createVerticalStrut(10));
		vBox.add(scrollTbl);
		vBox.add(Box.createVerticalStrut(14));			
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 14, 14, 0));
		// On Mac, Cancel sits left of Continue; on other platforms the order is reversed, and the
		// leading glue right-aligns both buttons either way.
		if(PlatformManagement.isMac()){
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(cancelButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(7,0)));
		buttonPanel.add(continueButton);
		}
		else
		{
		buttonPanel.add(Box.createHorizontalGlue());	
		buttonPanel.add(continueButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(7,0)));
		buttonPanel.add(cancelButton);
		}
		vBox.add(buttonPanel);
		dlgContentBox.add(vBox);
		dlgContentBox.add(Box.createHorizontalStrut(14));
		this.getContentPane().add(dlgContentBox, BorderLayout.CENTER);
		}
		catch(NullPointerException e)
		{
		}
	     // Registered after the model has loaded the currently connected nodes, so later events
	     // only add to or remove from an already filled list.
	     CommProxyMux.getInstance().addNodeConnectionListener(this);
	}
	
	
	/**
	 *  @see java.awt.Window#dispose()
     */
    @Override
    public void dispose() {
    	// Unregisters before the window is released so no connection event reaches a disposed
    	// dialog.
    	CommProxyMux.getInstance().removeNodeConnectionListener(this);
    	super.dispose();    		
    }
    
    /**
     * Override so we can add ourselves as a listener only 
     * during times that the dialog is showing. Start off
     * with the node list before we register as a listener
     */
    @Override
    public void setVisible(boolean isVisible) {
    	// Each show registers again and each hide unregisters, so the table receives no node
    	// updates while the dialog is hidden.
    	super.setVisible(isVisible);
    	if (isVisible == false) {
    		CommProxyMux.getInstance().removeNodeConnectionListener(this);
    	} else {
    		CommProxyMux.getInstance().addNodeConnectionListener(this);
    	}
    }
    
    /**
     * Window events take no action here; cleanup goes through dispose and setVisible.
     */
    public void windowActivated(WindowEvent e) {
        
    }

    public void windowClosed(WindowEvent e) {
        
    }

    public void windowClosing(WindowEvent e) {
                
    }

    public void windowDeactivated(WindowEvent e) {
        
    }

    public void windowDeiconified(WindowEvent e) {
        
    }

    public void windowIconified(WindowEvent e)  {
        
    }

    public void windowOpened(WindowEvent e) {
        
    }
    /**
     * addNode ignores any node that is not a NavNetNodeID, the same filter the model's constructor
     * applies.
     */
    public void nodeConnected(INodeID node) {
    	devicesTblModel.addNode(node);		
	}


	public void nodeDisconnected(INodeID node) {
		devicesTblModel.removeNode(node);
	}
		
	
	/**
	 * simple table model for managing info shown in JTable devicesTblView that shows the connected devices
	 * implements methods to manage data and retrieve selections from radioButton cellRenderers / cellEditors
	 */
	private class DeviceTblModel extends AbstractTableModel{
		private static final long serialVersionUID = 1L;
		/**
		 * Backing list for the rows: model row i shows connectedDevices.get(i).
		 */
		private ArrayList<INodeID> connectedDevices = new ArrayList<INodeID>();
		/**
		 * Keyed by node.toString(), the same string set as each radio button's action command,
		 * which is what lets getSelected map a button back to its node.
		 */
		Map<String,INodeID> stringToNodeID = Collections.synchronizedMap(new HashMap<String,INodeID>());
		/**
		 * Cache of device details filled lazily by getValueAt; removeNode drops a node's entry.
		 */
		Map<INodeID,PXDevice> nodeIDToNodeDevice = Collections.synchronizedMap(new HashMap<INodeID,PXDevice>());
		
		private static final int N_COLUMNS = 2;
		/**
		 * One button per node, made the first time that node's device cell is drawn and then
		 * reused, so the ButtonGroup keeps its selection across repaints.
		 */
		private HashMap<INodeID,JRadioButton> nodeToRadioButton = new HashMap<INodeID,JRadioButton>();
		
		public DeviceTblModel() {
			super();
			// Only NavNet nodes are listed at creation; nodeConnected later applies the same
			// filter.
			for (INodeID node:CommProxyMux.getInstance().getConnectedNodes()){ // gets currently connected nodes
				if (node instanceof NavNetNodeID) {
					connectedDevices.add(node);	
				}
			}
			for(INodeID node : connectedDevices){
				stringToNodeID.put(node.toString(), node);
			}
			// One group per model; the dialog builds a single model, so the renderer and
			// getSelected work on the same group.
			radioBtnGrp = new ButtonGroup();					
		}
		public INodeID getSelected(){
	   	//return INodeID corresponding to JRadioButton in devices table that is selected
			if (radioBtnGrp.getSelection() == null) {
				return null;
			}
			// For example, a node whose toString is "N1" gets a button with action command "N1",
			// and this lookup returns that node.
			return stringToNodeID.get(radioBtnGrp.getSelection().getActionCommand());
		}		
		
		public int getColumnCount() {
			return N_COLUMNS;
		}
		
		public String getColumnName(int column) {
			String columnName = "";
			switch(column){
				case DEVICE_COL:
					columnName = deviceColName;
					break;
				case OS_VERSION:
					columnName = osVersionColName;
					break;
				default:
				}
			return columnName;
		}
		public Class<?> getColumnClass(int column) {
			 Class<?> columnClass = String.class;
			 switch(column){
					case DEVICE_COL:
						columnClass = JRadioButton.class;
						break;
					case OS_VERSION:
						columnClass = String.class;
						break;
					default:
					}	
	    		return columnClass;
		}
		
		/**
		 * Always false, so JTable never starts editing any cell.
		 */
		public boolean isCellEditable(int row,int col) {
			return false; 
		}
		
		public int getRowCount() {
			return connectedDevices.size();
		}
		
		/**
		 * The device column returns the node's cached radio button, the OS column builds fresh
		 * text, and any other column returns an empty string.
		 */
		public Object getValueAt(int row, int column) {
			 INodeID node = connectedDevices.get(row);
			 Object value = "",nodeName="";
			 PXDevice device = nodeIDToNodeDevice.get(node);
			 String supportedOS="";
			 // Only the first request for a node fetches details; later calls reuse the cached
			 // PXDevice.
			 if (device == null) {
				 device = new PXDevice(node);
				 DeviceInfo info = new DeviceInfo();
				try {
					// If the node does not respond, the exception is logged and the PXDevice is
					// still cached without this DeviceInfo, so the fetch is not retried on later
					// renders.
					NodeInfo nodeInfo = NavNetCommProxy.getInstance().getNodeInfoAPI(node);
					info.setBatteryLevel(nodeInfo.getBattery());
					// Storage values are divided by 1024 to give KB, for example 2,097,152 becomes
					// 2048.
					info.setAvailableMemoryKB(nodeInfo.getStorageAvailable()/1024);
					info.setTotalMemoryKB(nodeInfo.getStorage()/1024);
					info.setElectronicID(nodeInfo.getElectronicId());
					info.setImageHeight(nodeInfo.getScreen().getHeight());
					info.setImageWidth(nodeInfo.getScreen().getWidth());
					info.setImageBitsPerPixel(nodeInfo.getScreen().getBitsPerPixel());
					info.setDeviceName(nodeInfo.getName());
					info.setValidFileExtensions(nodeInfo.getFileExtensions());
					info.setValidOSExtensions(nodeInfo.getOsExtensions());
					info.setDeviceCode(nodeInfo.getDeviceCode());
					info.setScreen(nodeInfo.getScreen());
					info.setOsVersion(nodeInfo.getVersion());
					info.setBoot1Ver(nodeInfo.getBoot1Version());
					info.setBoot2Ver(nodeInfo.getBoot2Version());
					info.setCharging(nodeInfo.getCharging());
					info.setRam(nodeInfo.getRam());
					info.setRamAvailable(nodeInfo.getRamAvailable());
					info.setRunLevel(nodeInfo.getRunLevel());
					info.setSerialNumber(nodeInfo.getSerialNumber());
					info.setClockSpeed(nodeInfo.getClockSpeed());
					info.setHardwareVersion(nodeInfo.getHardwareVersion());
					info.setRechargeableBatteryCapacity(nodeInfo.getRechargeableBatteryCapacity());
					info.setRechargeableBatteryCharging(nodeInfo.getRechargeableBatteryCharging());
					info.setKeypadType(nodeInfo.getKeypadType());
					device.setDeviceInfo(info);
				} catch (NodeNotResponsiveException e) {
					LOG.severe("NodeNotResponsiveException occured during attempt to get device info on newly connected device");
				} catch (NodeCommException e) {
					LOG.severe("NodeCommException occured during attempt to get device info on newly connected device");				
				}
				 nodeIDToNodeDevice.put(node, device);
			 }
				switch(column){
					case DEVICE_COL:
						if (nodeToRadioButton.get(node) == null) {
							// Uses the nickname when it is not empty; otherwise it uses the
							// handheld type, a space and the last four characters of the
							// electronic ID, so type "H" with ID "1234ABCD" gives "H ABCD".
							nodeName = device.getDeviceNickname().equals("")?device.getHandheldType()+" "+device.getElectronicID().substring(device.getElectronicID().length()-4, device.getElectronicID().length()):device.getDeviceNickname();
							// Created selected; ButtonGroup.add keeps it selected only when the
							// group has no selection yet, so the first button added becomes the
							// selection and later ones are deselected.
							value = new JRadioButton((String) nodeName, true);
							((JRadioButton)value).setActionCommand(node.toString());
							radioBtnGrp.add((JRadioButton)value);							
							nodeToRadioButton.put(node, (JRadioButton)value);
						} else {
							value = nodeToRadioButton.get(node);
						}
						break;
					case OS_VERSION:
					if (node !=null) {
						try {
							// The OS column is queried from CommProxyMux on every render rather
							// than taken from the cached PXDevice.
							INodeInfo nodeInfo = CommProxyMux.getInstance().getNodeInfo(node);
							if (nodeInfo != null) {
								// Extensions are joined with no separator, then a space and
								// OSSoftwareVersion's text for major, minor and build are
								// appended; for example, extensions {"a","b"} give "ab " followed
								// by the version text.
								for (int i=0; i < nodeInfo.getOsExtensions().length; i++)
								{
									supportedOS+= nodeInfo.getOsExtensions()[i];
								}
							value=supportedOS+" "+(new OSSoftwareVersion(nodeInfo.getVersion().getMajor(), nodeInfo.getVersion().getMinor(),nodeInfo.getVersion().getBuild()).toString());			
							}
						} catch (Exception e) {
							LOG.severe(e.getMessage());
						}
					}
						break;
					default:
						
				}
			return value;
		}
		/**
		 * Fires a full data change so every row is drawn again and row indices stay consistent
		 * with the list.
		 */
		public void removeNode(INodeID node) {
			connectedDevices.remove(node);
			nodeIDToNodeDevice.remove(node);
			this.fireTableDataChanged();			
		}		
		/**
		 * Registers the string key before adding the row, so a button created for the new row can
		 * already be resolved by getSelected.
		 */
		public void addNode(INodeID node) {
			if (!(node instanceof NavNetNodeID)) {
				return;
			}
			stringToNodeID.put(node.toString(), node);
			connectedDevices.add(node);
			this.fireTableDataChanged();
		}
	}
	/**
	 * allows clicking rows in JTable showing connected devices and provides cellEditor funcionality 
	 * for RadioButtonTableRenderer
	 */
		private class RadioButtonCellEditor extends DefaultCellEditor implements ItemListener{
	   	private static final long serialVersionUID = 1L;
	   	private JRadioButton radioButton;
        
	        /**
	         * The JCheckBox only feeds DefaultCellEditor's constructor;
	         * getTableCellEditorComponent returns the cell's radio button instead.
	         */
	        public RadioButtonCellEditor(JCheckBox checkBox) {
	            super(checkBox);
	        }
	       
	        public Component getTableCellEditorComponent(JTable table, Object value,
	                boolean isSelected, int row, int column) {
	            if (value == null) {
	                return null;
	            }
	            radioButton = (JRadioButton) value;
	            // The listener is attached for this edit and removed again in getCellEditorValue.
	            radioButton.addItemListener(this);
	            return (Component) value;
	        }
	        
	        public Object getCellEditorValue() {
	            radioButton.removeItemListener(RadioButtonCellEditor.this);
	            return radioButton;
	        }
	    
	        public void itemStateChanged(ItemEvent e) {
	            // Any state change of the button ends editing at once, so one click both selects
	            // and commits.
	            super.fireEditingStopped();
	        }
	    }
	

	private  class RadioButtonTableRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 1L;
		
		/**
		 * A single button is reused for every cell; only its text, icon, selection and colours are
		 * reset on each call.
		 */
		public JRadioButton btn = new JRadioButton();
		
		/**
		 * Both combined icons are built once per renderer and swapped according to whether the row
		 * is selected.
		 */
		private final Icon selectedIcon = new DualIcon(deviceIcon,
				UIUtilities.createImageIcon(ResourceManagement.getString(
						resKeySelectedRadioButtonIcon)));
		
		private final Icon defaultIcon = new DualIcon(deviceIcon,
				UIManager.getIcon("RadioButton.icon"));

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {

			if (value == null) {
				return null;
			}
			
			btn.setText(((JRadioButton)value).getText());		
			// Makes the group follow the table: a selected row's button model becomes the group
			// selection, which getSelected then reads, while passing false leaves the group
			// unchanged.
			radioBtnGrp.setSelected(((JRadioButton)value).getModel(), isSelected);
			
			if (isSelected) {
				btn.setSelected(true);
				btn.setIcon(selectedIcon);
			} else {
				btn.setSelected(false);
				btn.setIcon(defaultIcon);
			}
			// Selected rows take the table's selection colours; unselected rows alternate between
			// oddRowColor and the table background.
			if (isSelected) {
				btn.setForeground(table.getSelectionForeground());
				btn.setBackground(table.getSelectionBackground());
			}else {
				btn.setForeground(table.getForeground());
				if (row%2 == 0) {
					btn.setBackground(oddRowColor);
				}else {
					btn.setBackground(table.getBackground());
				}
			}

			return btn;
		}
	}
}

package com.ti.et.phoenix.publisher.model;

import com.ti.et.education.commproxy.IProgressListener;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Custom Progress bar dialog created especially for the Publish View operations.
 * The features are:
 * - Progress method for determinate or indeterminate mode
 * - Button to cancel the process
 */
public class PublishViewProgressDialog extends JDialog implements WindowListener, KeyListener, IProgressListener
{
    /** Loggers to write messages. */
    private static final Logger LOG = 
    	Logger.getLogger(PublishViewProgressDialog.class.getSimpleName());

	private boolean isCancelled = false;
	
	private volatile boolean done = false;
	
    private static final long serialVersionUID = 1L;
    
    static final int MINIMUM = 0;
    
    static final int MAXIMUM = 100;
    
    // Number of iterations by default
    static final int DEFAULT_ITERATIONS_NUMBER = 1;
    
    // Number of iterations
    protected int numberOfIterations = DEFAULT_ITERATIONS_NUMBER;
    
    // Delta will be the percentage to update in each iteration.
    protected double delta = 1;
    
    // Iteration counter
    protected int iterationCounter = 1;
    
	protected JProgressBar m_progbar = new JProgressBar();
	
	//  Description/information message
	protected JLabel m_messageLabel = new JLabel();
	
	//To store the bar information label
	protected String message_str = "";
	
	// Button to cancel the process.
	protected JButton m_cancelBtn = null;
    
    protected int m_progress = 0;
    
    //Process status. This attribute will save the possible error happen while
	// the process is running.
	protected int processStatus = 0;
    
	//  Dialog with a known number of iterations.
    public PublishViewProgressDialog (Frame parent, String title,
                               String message, int numberOfIterations, boolean cancelButton)
    {
        super(parent, title);
        // With a null parent nothing is set up: no layout, no iteration count and no size.
        if(parent != null)
        {
	        this.setModal(true);
	        m_messageLabel.setFont(m_messageLabel.getFont().deriveFont(12.0f));
	        m_messageLabel.setText(" ");
	        //Message is displayed inside bar.
	        message_str = message;
	        m_progbar.setString(message_str);
	        this.numberOfIterations = numberOfIterations;
	        // Percentage added per iteration; e.g. 4 iterations give 25.0. Zero iterations make it
	        // Infinity, since this is floating-point division.
	        this.delta = (double) MAXIMUM/this.numberOfIterations;
	        m_progbar.setMinimum(MINIMUM);
	        m_progbar.setMaximum(MAXIMUM);
	        createDialogLayout(cancelButton);
	        setLocationRelativeTo(null);
	        setSize(450,150);
	        setResizable(false);
        }
    }
    
    //  Dialog with the default number of iterations.
    public PublishViewProgressDialog (Frame parent, String title,
                               String message, boolean showCancelButton)
    {
        super(parent, title);
        this.setModal(true);
        m_messageLabel.setFont(m_messageLabel.getFont().deriveFont(12.0f));
        m_messageLabel.setText(" ");
        //Message is displayed inside bar.
        message_str = message;
        m_progbar.setString(message_str);
        m_progbar.setMinimum(MINIMUM);
        m_progbar.setMaximum(MAXIMUM);
        createDialogLayout(showCancelButton);
        setLocationRelativeTo(null);
        setSize(450,150);
        setResizable(false);
    }
    
    public void setNumberOfIterations(int numberOfIterations)
    {
        this.numberOfIterations = numberOfIterations;
        this.delta = (double) MAXIMUM / this.numberOfIterations;
    }
    
    public int getNumberOfIterations()
    {
        return this.numberOfIterations;
    }
  
    /**
     * Set Bar progress information to display in determinate bar.
     * @param message
     */
	public void setMessageInsideBar(String message){
		if (message!=null)	{
			message_str = message;
			m_progbar.setString(message_str);
		}
	}
	
    /** Create the layout depending on the visual style. */
    private void createDialogLayout(boolean cancelButtonNeeded)
    {
        try
        {
        	// The bar stays indeterminate until the first setProgress call switches it to
        	// determinate.
        	m_progbar.setIndeterminate(true);
        	m_progbar.setStringPainted(true);

        	Box vbox = null;
        	Box vboxInner = null;
        	Box hbox = null;

        	//horizontal box - left strut from panel, the vbox, right strut from panel
        	hbox = Box.createHorizontalBox();
        	hbox.add(Box.createHorizontalStrut(10));
        	vboxInner = Box.createVerticalBox();
        	vboxInner.add(Box.createVerticalStrut(5));

        	//horizontal groupbox within the vbox - message with glue after it
        	Box hboxInner = Box.createHorizontalBox();
        	hboxInner.add(m_messageLabel);
        	hboxInner.add(Box.createHorizontalGlue());
        	vboxInner.add(hboxInner);

        	//set components in vbox
        	vboxInner.add(Box.createVerticalStrut(10));//space between message and progress bar
        	vboxInner.add(m_progbar);
        	vboxInner.add(Box.createVerticalStrut(10));//space after progress bar after message

        	//set vbox
        	vbox = vboxInner;
        	hbox.add(vbox);
        	hbox.add(Box.createHorizontalStrut(10));
        	getContentPane().add(hbox, BorderLayout.CENTER);
        	LOG.info("Publish view progress bar layout created.");
           
        	if (cancelButtonNeeded){
        		//South area
        		JPanel panelSouth = new JPanel();
        		m_cancelBtn = new JButton(MessageUtils.lookupMessage(
        				"publishView.linkDialog.cancelButton.text"));
        		panelSouth.add(m_cancelBtn);
        		this.getContentPane().add(panelSouth, BorderLayout.SOUTH);
        		//Keys
        		m_cancelBtn.addKeyListener(this);
        		//Actions
        		ActionListener al = new ActionListener() {
        		    public void actionPerformed(
        		            ActionEvent e) {
        		        cancelProcess();
        		    }
        		};
        		m_cancelBtn.addActionListener(al);
        		LOG.info("Cancel button added to progress bar.");
        	}
        	//Closing the window cancels the process instead of closing the dialog.
        	this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        	// Closing the window goes to cancelProcess, because the default close operation is
        	// DO_NOTHING_ON_CLOSE.
        	addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                	cancelProcess();
                }
            });
        }
        catch (NullPointerException npe)
        {
        	LOG.severe(npe.getMessage());
        }
    }

	public boolean isCancelled() {
		return isCancelled;
	}

	public boolean isDone() {
		return done;
	}

	public void setDone(boolean done) {
		this.done = done;
	}
    
    /**
     * Set the visibility of the dialog
     * @param blVisibility
     */
    public void setVisible(boolean blVisibility)
    {    	        	
        //  A finished dialog is not shown again.
    	if(blVisibility && done)
    	{
    		// Once done, a later request to show is ignored, so a dialog that was finished cannot
    		// pop up again.
    		return;
    	}
        super.setVisible(blVisibility);
        // Repaints right away because the modal dialog may be shown from a thread that is busy
        // working.
        m_progbar.paintImmediately(m_progbar.getVisibleRect());
    }

    /**
     * Change the dialog message
     * @param strText new text to show
     */
    public void setMessage(String strText)
    {
        m_messageLabel.setText(strText);
    }
    
    /**
     * Updates the progress bar. Does not automatically set visibility to true.
     * @param progress percent complete, from 0 to 100.
     */
    private void setProgress(int progress)
    {
        // The value is stored in a field and read later on the EDT, so the newest call wins if
        // several are queued.
        m_progress = progress;
        SwingUtilities.invokeLater(
            new Runnable()
            {
                public void run()
                {
                    // Showing a value switches the bar from indeterminate to determinate.
                    m_progbar.setIndeterminate(false);
                    m_progbar.setString(message_str + " " + m_progress + " %");
                    m_progbar.setValue(m_progress);
                }
            }
        );
    }
    
    //  Implement the progressupdate method.
    public boolean progressUpdate(int y, int z)
    {
    	//Not supported.
        return false;
    }
    
    
    //  Advance the progress bar by one iteration.
    public void progressUpdate()
    {
        // Get actual percentage value
        final PublishViewProgressDialog progressDialog = this;
        // Computed from the counter on the caller's thread, but the counter only advances on the
        // EDT, so calls made before it runs get the same value.
        final int value = (int) (iterationCounter * (delta));
        SwingUtilities.invokeLater(
        		new Runnable()
            {
                public void run()
                {
                	//End of process check
                	if(value >= PublishViewProgressDialog.MAXIMUM ){
                		progressDialog.setDone(true);
                		progressDialog.setVisible(false);
                	    LOG.fine("Publish View Progress Bar update is not happened" +
                	    		" because the maximum has been reached.");
                	}
                	else{
                		iterationCounter++;
	                	progressDialog.setProgress(value);
	                    LOG.fine("Publish View Progress Bar updated.");
                	}
                }
            }
        );
    }
    
    public void finishProgress(){
    	// Done is set before hiding so the overridden setVisible will not show the dialog again;
    	// hidden on the event thread, so a modal show already on its way there ends too.
    	this.setDone(true);
    	SwingUtilities.invokeLater(new Runnable() {
    		public void run() {
    			setVisible(false);
    		}
    	});
    	this.setProgress(MAXIMUM);   	
    	LOG.fine("Publish View Progress Bar finished.");
    }
    
	/**
     * To detect 'escape' key.
     */
	public void keyPressed(KeyEvent e)
	{
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
		{
		   cancelProcess();
		}
	}
	
	public void keyReleased(KeyEvent e){ }
	public void keyTyped(KeyEvent e){ }
	public void windowActivated(WindowEvent e) { }
	public void windowClosed(WindowEvent e) { }
	public void windowClosing(WindowEvent e) { }
	public void windowDeactivated(WindowEvent e) { }
	public void windowDeiconified(WindowEvent e) { }
	public void windowIconified(WindowEvent e) { }
	public void windowOpened(WindowEvent e) { }
	
	/**
	 * Marks the publish view process as cancelled.
	 */
	private void cancelProcess(){
		// This local shadows the field, so the text inside the bar is left as it was.
		String message_str = MessageUtils.lookupMessage(
				"publishView.progressBar.canceling.text");
		isCancelled = true;
		if (m_cancelBtn!= null){
			//Disable cancel button after cancel.
			m_cancelBtn.setEnabled(false);
		}
		// Cancelled status
		this.processStatus = 7;
		m_messageLabel.setText(message_str);
		LOG.fine("Publish View Progress Bar has been canceled.");
	}

	/**
	 * @param processStatus the processStatus to set
	 */
	public void setProcessStatus(int processStatus) {
		this.processStatus = processStatus;
	}

	/**
	 * @return the processStatus
	 */
	public int getProcessStatus() {
		return processStatus;
	}
	
	/**
	 * Set to true, the cancel [process] will be made.
	 * @param blCancel
	 */
	public void setCancelProcess(boolean blCancel){
		// Only sets the flag; unlike cancelProcess it does not disable the button or change the
		// message.
		isCancelled = blCancel;
	}
	
	public boolean errorOccured() {
		return false;
	}

	public String getError() {
		return null;
	}

	public boolean inProgress() {
		return false;
	}

	public int progressPercentage() {
		return 0;
	}
}

/*
 * Registers hidden keyboard shortcuts on the application's main frame that open diagnostic windows
 * or write memory usage to the "phx" logger. The constructor stores the application and fetches
 * the logger. addLogViewer then, for each shortcut, puts a named action into the root pane's
 * ActionMap and binds a key stroke to that same name in the focused-window InputMap. Every binding
 * uses the menu shortcut modifier plus Shift plus Alt, with a different letter or Space.
 */
package com.ti.et.phoenix.app;

import com.ti.et.phoenix.jni.MenuFactory;
import com.ti.et.phoenix.utils.OutputWatcher;
import com.ti.et.phoenix.utils.VMInfoDialog;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/** 
 * Useful to show some log window...
 */
class LogViewer 
{
	/**
	 * Supplies the main frame whose root pane receives every binding; also owns the VM info
	 * dialog.
	 */
	Application mApp;

	/**
	 * Assigns the static LOG, so the logging actions rely on an instance having been constructed
	 * first, which calling addLogViewer on an instance guarantees; Logger.getLogger returns the
	 * same named logger each time.
	 */
	protected LogViewer(Application application)
	{
		mApp = application;
		
		LOG = Logger.getLogger("phx");
	}
	
	/**
	 * Must be called after the main frame exists; calling it again puts fresh actions under the
	 * same names, replacing the earlier ones.
	 */
	protected void addLogViewer ()
	{
		ActionMap am = mApp.getMainFrame().getRootPane().getActionMap();

		// The name "showDebugWindow" is what links this entry to the input-map binding below; if
		// the two strings differed, the key press would find no action.
		am.put("showDebugWindow", 
				new AbstractAction() 
					{
					private static final long serialVersionUID = 1L;

					public void actionPerformed(ActionEvent e) 
						{
						// Catching Throwable keeps a failure while opening the window from
						// escaping into Swing's event dispatch; it is only printed to standard
						// error.
						try
							{OutputWatcher.showInstance();}
						catch (Throwable t)
							{t.printStackTrace();}
						}
					}
		);

		// Modifier masks are distinct bits, so adding them equals OR-ing them: on Windows this
		// gives Ctrl+Shift+Alt+Space, on macOS Cmd+Shift+Alt+Space. WHEN_IN_FOCUSED_WINDOW fires
		// whichever component inside the frame holds focus.
		mApp.getMainFrame().getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
			put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()+ InputEvent.SHIFT_MASK + InputEvent.ALT_MASK ),
					"showDebugWindow");


		am.put("showInfoWindow", 
				new AbstractAction() 
					{
					private static final long serialVersionUID = 1L;

					public void actionPerformed(ActionEvent e) 
						{
						// A new dialog, owned by the main frame, is built on every key press.
						try
							{new VMInfoDialog(mApp.getMainFrame()).setVisible(true);}
						catch (Throwable t)
							{t.printStackTrace();}
						}
					}
		);

		mApp.getMainFrame().getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
			put(KeyStroke.getKeyStroke(KeyEvent.VK_I, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()+ InputEvent.SHIFT_MASK + InputEvent.ALT_MASK ), 
					"showInfoWindow");


		am.put("add98cards", 
				new AbstractAction() 
					{
					private static final long serialVersionUID = 1L;

					public void actionPerformed(ActionEvent e) 
						{
						try
							{
							for (int i = 0; i < 49; ++i)
								{
								// Integer division by 1000000 truncates, so totalMemory 268435456
								// with freeMemory 100000000 logs Total:268 and Used:168. The loop
								// runs 49 times, giving 49 lines per key press.
								LOG.info("Memory: Total:"+Runtime.getRuntime().totalMemory()/1000000+"Mbytes Used:"+(Runtime.getRuntime().totalMemory()-Runtime.getRuntime().freeMemory())/1000000+" Mbytes");
								}
							}
							
						catch (Throwable t)
							{
							t.printStackTrace();
							}
						}
					}
		);

		mApp.getMainFrame().getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
			put(KeyStroke.getKeyStroke(KeyEvent.VK_C, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()+ InputEvent.SHIFT_MASK + InputEvent.ALT_MASK ), 
					"add98cards");

		am.put("showAllContextMenus", 
				new AbstractAction() 
					{
					private static final long serialVersionUID = 1L;
					
					public void actionPerformed(ActionEvent e) 
						{
						// Unlike the other actions, no catch surrounds this call, so anything it
						// throws reaches the event dispatch thread; it reaches the application
						// through Application.getINSTANCE() rather than mApp.
						MenuFactory.test_ShowAllPopupMenus(Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController());
						}
					});

		mApp.getMainFrame().getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
			put(KeyStroke.getKeyStroke(KeyEvent.VK_L, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()+ InputEvent.SHIFT_MASK + InputEvent.ALT_MASK ), 
					"showAllContextMenus");

		am.put("add98problems", 
				new AbstractAction() 
					{
					private static final long serialVersionUID = 1L;

					public void actionPerformed(ActionEvent e) 
						{
						try
							{
							// 29 iterations, one memory line each, per key press.
							for (int i = 0; i < 29; ++i)
								{
								LOG.info("Memory: Total:"+Runtime.getRuntime().totalMemory()/1000000+"Mbytes Used:"+(Runtime.getRuntime().totalMemory()-Runtime.getRuntime().freeMemory())/1000000+" Mbytes");
								}
							}
							
						catch (Throwable t)
							{
							t.printStackTrace();
							}
						}
					}
		);

		mApp.getMainFrame().getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
			put(KeyStroke.getKeyStroke(KeyEvent.VK_P, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()+ InputEvent.SHIFT_MASK + InputEvent.ALT_MASK ), 
					"add98problems");

		am.put("add4widgets", 
				new AbstractAction() 
					{
					private static final long serialVersionUID = 1L;

					public void actionPerformed(ActionEvent e) 
						{
						try
							{
							// Same output as the action bound to P: 29 memory lines per key press.
							for (int i = 0; i < 29; ++i)
								{
								LOG.info("Memory: Total:"+Runtime.getRuntime().totalMemory()/1000000+"Mbytes Used:"+(Runtime.getRuntime().totalMemory()-Runtime.getRuntime().freeMemory())/1000000+" Mbytes");
								}
							}
							
						catch (Throwable t)
							{
							t.printStackTrace();
							}
						}
					}
		);

		mApp.getMainFrame().getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
			put(KeyStroke.getKeyStroke(KeyEvent.VK_W, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()+ InputEvent.SHIFT_MASK + InputEvent.ALT_MASK ), 
					"add4widgets");

		am.put("addMax", 
				new AbstractAction() 
					{
					private static final long serialVersionUID = 1L;

					public void actionPerformed(ActionEvent e) 
						{
						try
							{
							// Each of the 29 outer iterations logs twice, once before and once
							// after the inner loop, so one key press writes 58 lines.
							for (int i = 0; i < 29; ++i)
								{
								LOG.info("Memory: Total:"+Runtime.getRuntime().totalMemory()/1000000+"Mbytes Used:"+(Runtime.getRuntime().totalMemory()-Runtime.getRuntime().freeMemory())/1000000+" Mbytes");
								for (int m = 0; m < 48; ++m)
									{
									}
								LOG.info("Memory: Total:"+Runtime.getRuntime().totalMemory()/1000000+"Mbytes Used:"+(Runtime.getRuntime().totalMemory()-Runtime.getRuntime().freeMemory())/1000000+" Mbytes");
								}
							}
							
						catch (Throwable t)
							{
							t.printStackTrace();
							}
						}
					}
		);

		mApp.getMainFrame().getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
			put(KeyStroke.getKeyStroke(KeyEvent.VK_M, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()+ InputEvent.SHIFT_MASK + InputEvent.ALT_MASK ), 
					"addMax");


		am.put("activateDlg", 
				new AbstractAction() 
					{
					private static final long serialVersionUID = 1L;

					public void actionPerformed(ActionEvent e) 
						{
						}
					});

		mApp.getMainFrame().getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
			put(KeyStroke.getKeyStroke(KeyEvent.VK_A, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()+ InputEvent.SHIFT_MASK + InputEvent.ALT_MASK ), 
					"activateDlg");
		}


	/**
	 * Static and set only by the constructor; the anonymous actions read it when they fire, not
	 * when they are created.
	 */
	private static Logger LOG;
	}

/*
 * Installs the application's Synthetica-based look and feel, registers JIDE UI defaults, then sets
 * global button key bindings and the file chooser UI class. Failures while installing the look and
 * feel are logged, and the global settings after the catch still run. findComponent hands lookup
 * of a component by id to the Synthetica library.
 */
package com.ti.et.phoenix.app;

import com.jidesoft.plaf.LookAndFeelFactory;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.et.plaf.NspireJidePainter;
import com.ti.et.plaf.NspireLookAndFeel;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingConstants;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;

public class NspireLookAndFeelFactory implements ILookAndFeelFactory
{
	private static Logger LOG = Logger.getLogger("NspireLookAndFeelFactory");	
	
	public void setLookAndFeel()
	{
		try
		{
			
	        // license informations
	        UIManager.put("Synthetica.license.info", new String[] {"Licensee=Example Licensee"
	        													, "LicenseRegistrationNumber=<REGISTRATION_NUMBER>"
	        													, "Product=Synthetica"
	        													, "LicenseType=Enterprise Site License"
	        													, "ExpireDate=--.--.----"
	        													, "MaxVersion=2.999.999"});
	        UIManager.put("Synthetica.license.key", "<SYNTHETICA_LICENSE_KEY>");
	        System.setProperty("synthetica.window.respectMinimumYPos", "true");
	        System.setProperty("synthetica.window.respectMaximumYPos", "true");                                            

	        UIManager.put("Synthetica.extendedFileChooser.rememberPreferences", false);

	        // Window decoration is switched off on every platform except the one isXP reports;
	        // there Synthetica's default stays.
	        if(!PlatformManagement.isXP())
	        {
	        	UIManager.put("Synthetica.window.decoration", false);
	        }

	        // UIManager instantiates the look and feel by class name, so a failure here jumps to
	        // the catch and the JIDE customizer below is never registered.
	        UIManager.setLookAndFeel(NspireLookAndFeel.class.getName());            	
	        
	        
	    	// The customizer is only registered here; JIDE's LookAndFeelFactory calls it later
	    	// when it applies its own defaults, and each put overrides one JIDE key.
	    	LookAndFeelFactory.addUIDefaultsCustomizer(new LookAndFeelFactory.UIDefaultsCustomizer() 
	    	{
	    		/*
	    		 * Perform customization here.
	    		 */
	    		public void customize(UIDefaults defaults) 
	    		{
	    			defaults.put("JideTabbedPane.textIconGap", 0);
	    			defaults.put("JideTabbedPane.tabInsets", new Insets(5, 24, 5, 24));
	    			defaults.put("JideTabbedPane.contentBorderInsets", new Insets(0, 0, 0, 0));
	    			defaults.put("JideTabbedPane.fixedStyleRectSize", new Integer(40));   
	    			defaults.put("DockableFrameTitlePane.titleAlignment", new Integer(SwingConstants.CENTER));
	    			defaults.put("DockableFrame.activeTitleForeground", Color.WHITE);
	    			defaults.put("DockableFrame.inactiveTitleForeground", Color.WHITE);
	    			defaults.put("DocumentPane.boldActiveTab", Boolean.FALSE);
	    			defaults.put("Theme.painter", new NspireJidePainter());
	    			defaults.put("TabbedPane.focus", new ColorUIResource(0xFFDB43));
	    			// On Mac the delimiter is emptied, so menu accelerators show the modifier and
	    			// key with nothing between them.
	    			if(PlatformManagement.isMac())
	    			{
	    				defaults.put("MenuItem.acceleratorDelimiter", "");
	    			}

	    		}
	    	});
			
	        
		}
		catch(Throwable e)
		{
			// Throwable is caught so even class-loading errors leave Swing on its current look and
			// feel instead of stopping startup.
			LOG.log(Level.SEVERE, e.getMessage(), e);
		}
		
		//do globals
        final UIDefaults.LazyInputMap focusInputMap = new UIDefaults.LazyInputMap(new Object[]{
        					"SPACE", "pressed", 
        					"released SPACE", "released", 
        					"ENTER", "pressed", 
        					"released ENTER", "released"
        	});

        // SPACE and ENTER both press and release a focused button; this sits outside the try, so
        // it applies even if the look and feel failed.
        UIManager.put("Button.focusInputMap", focusInputMap);        

        // For the synthetica plaf
        UIManager.put("FileChooserUI", "com.ti.et.plaf.NspireFileChooserUI");
        // The same UI class is given under the plain Swing key and the Synthetica key.
        UIManager.put("Synthetica.fileChooserUI", "com.ti.et.plaf.NspireFileChooserUI");
        
        
	}
	
    public Component findComponent(String id, Container container)
    {
        return SyntheticaLookAndFeel.findComponent(id, container);
    }
}

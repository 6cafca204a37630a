/*
 * Holds the calculator's numeric, locale and gg preferences in one shared instance, and builds the
 * list of languages that can be chosen. A static block picks a language set from the license-check
 * flag and then creates the shared instance. configLanguages fills parallel code and display-name
 * lists, and configValidLocale moves the JVM default locale into that set.
 * getDefaultSettingsFromFile loads message-bundle defaults into the shared instance,
 * getSystemSettingsFromFile overlays stored user properties on them, and persistSettingsToFile
 * pushes a settings object to open documents and writes it back under the same property keys.
 */
package com.ti.et.phoenix.settings;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.smartview.view.EmulatorManager;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;
import com.ti.et.phoenix.utils.UserPropertyManagement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.logging.Logger;

public class Settings implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Each int setting is kept as a plain code with no range check; values come from bundle
	 * defaults, stored properties or callers.
	 */
	private int displayDigits;
	private int angle;
	private int exponentialFormat;
	private int complexFormat;
	private int exactOrApproximate;
	private int unitSystem;
	private int vectorFormat;
	private int colorSwitch;
	private int keypadType;
	private int base;
	private int ggDisplayDigits;
	private int ggGraphingAngle;
	private int ggGeometryAngle;
	private int ggAxisEndValues;
	private int ggHidePlotLabels;
	private int ggToolTipFuncManip;
	private int ggAutofindPOI;
	/**
	 * Locale code such as "en_GB"; it stays empty until a default or stored locale is applied.
	 */
	private String stringlocale = "";

	/**
	 * The first setColorSwitch() call clears this, after which that method does nothing on this
	 * instance.
	 */
	private boolean initColorSwitch = true;
	
	/**
	 * Maps locale code to display name; configLanguages fills it before the display-name array is
	 * sorted.
	 */
	private static HashMap<String, String> LOCALE_MAP = new HashMap<String, String>();
	/**
	 * Working lists rebuilt by configLanguages; index i of LANGUAGES names the code at index i of
	 * LOCALES.
	 */
	private static ArrayList<String> LANGUAGES = new ArrayList<String>();		
	private static ArrayList<String> LOCALES = new ArrayList<String>();	
	/**
	 * Array snapshots handed to callers; after sorting, PHOENIX_LANGUAGES is in name order and no
	 * longer lines up with PHOENIX_LOCALES.
	 */
	private static String[] PHOENIX_LANGUAGES;
	private static String[] PHOENIX_LOCALES;

	public static final int LANGS_ALL = 1;//support langs under win,all lang under mac
	public static final int LANGS_ROW = 2;//rest of the world
	public static final int LANGS_ZH = 3;//China
	
	/**
	 * Records the set last passed to configLanguages, which configValidLocale checks.
	 */
	private static int CURRENT_LANG_SET = LANGS_ROW; 
	
	private static Logger LOG = Logger.getLogger("Settings");
	
	/**
	 * The single instance that getDefaultSettingsFromFile and getSystemSettingsFromFile fill and
	 * return.
	 */
	private static Settings settings;

	static {
		// The language set is chosen before the shared instance exists: the restricted set when
		// license checking is on, otherwise the full set.
		if(ApplWrapper.isLicenseCheckEnabled()){
			configLanguages(LANGS_ROW);
		}else{
			configLanguages(LANGS_ALL);
		}
		settings= new Settings();
	}
	
	/**
	 * Rebuilds the supported lists for one set. LANGS_ROW gives 13 European and English codes;
	 * LANGS_ALL adds zh_CN and zh_TW after them on non-Mac platforms; LANGS_ZH gives en, en_GB,
	 * zh_CN and zh_TW on non-Mac and nothing on Mac. Any other value leaves both lists empty but
	 * is still recorded as current.
	 */
	public static void configLanguages(int iConfig){
		LANGUAGES.clear();
		LOCALES.clear();
		switch(iConfig){
			case LANGS_ALL:
			case LANGS_ROW:{
				LANGUAGES.add(MessageUtils.lookupMessage("locale.da"));
				LANGUAGES.add(MessageUtils.lookupMessage("locale.de"));
				LANGUAGES.add(MessageUtils.lookupMessage("locale.en"));
				LANGUAGES.add(MessageUtils.lookupMessage("locale.en_GB"));
				LANGUAGES.add(MessageUtils.lookupMessage("locale.fr")); 
				LANGUAGES.add(MessageUtils.lookupMessage("locale.it"));
				LANGUAGES.add(MessageUtils.lookupMessage("locale.no"));
				LANGUAGES.add(MessageUtils.lookupMessage("locale.es"));
				LANGUAGES.add(MessageUtils.lookupMessage("locale.fi"));
				LANGUAGES.add(MessageUtils.lookupMessage("locale.nl"));
				LANGUAGES.add(MessageUtils.lookupMessage("locale.nl_BE"));
				LANGUAGES.add(MessageUtils.lookupMessage("locale.pt"));
				LANGUAGES.add(MessageUtils.lookupMessage("locale.sv"));
				
				LOCALES.add("da");
				LOCALES.add("de");
				LOCALES.add("en");
				LOCALES.add("en_GB");				
				LOCALES.add("fr");
				LOCALES.add("it");
				LOCALES.add("no");
				LOCALES.add("es");
				LOCALES.add("fi");
				LOCALES.add("nl");
				LOCALES.add("nl_BE");
				LOCALES.add("pt");
				LOCALES.add("sv");	
				// LANGS_ALL falls through to add the Chinese locales as well
				if(iConfig != LANGS_ALL) break;
			}
			case LANGS_ZH:{
				if(!PlatformManagement.isMac()){
					// Only the ZH set needs English added here, because LANGS_ALL already added it
					// in the case above.
					if(iConfig == LANGS_ZH){
						LANGUAGES.add(MessageUtils.lookupMessage("locale.en"));
						LANGUAGES.add(MessageUtils.lookupMessage("locale.en_GB"));
						LOCALES.add("en");
						LOCALES.add("en_GB");
					}
					LANGUAGES.add(MessageUtils.lookupMessage("locale.zh_CN"));
					LANGUAGES.add(MessageUtils.lookupMessage("locale.zh_TW"));
					LOCALES.add("zh_CN");
					LOCALES.add("zh_TW");					
				}
				break;
			}
			default: break;
		}
		CURRENT_LANG_SET = iConfig;
		// The arrays are copied before sorting so that the map can pair each code with its name by
		// their shared index.
		PHOENIX_LANGUAGES = LANGUAGES.toArray(new String[LANGUAGES.size()]);
		PHOENIX_LOCALES  = LOCALES.toArray(new String[LOCALES.size()]);
        for (int i=0; i < PHOENIX_LANGUAGES.length; i++) {
        	LOCALE_MAP.put(PHOENIX_LOCALES[i],PHOENIX_LANGUAGES[i] );
        }
        // This sorts display names only, so a name's position says nothing about its code; use
        // getISOLocale to map a name back to its code.
        Arrays.sort(PHOENIX_LANGUAGES);
	}
	
	/**
	 * Moves the JVM default locale into the active set and saves it as the user locale. Under
	 * LANGS_ROW a Chinese default becomes English with the same country, so zh_CN becomes en_CN.
	 * Under LANGS_ZH any language other than Chinese or English becomes zh_CN. Returns true only
	 * when it changed the locale; LANGS_ALL never changes it.
	 */
	public static boolean configValidLocale(){
		boolean bConfig = false;
		String curLang = Locale.getDefault().getLanguage();
		String newLang = null;
		LOG.info("Language set configure:" + CURRENT_LANG_SET);
		switch (CURRENT_LANG_SET) {
			case LANGS_ROW: {
				if(curLang.toLowerCase().startsWith("zh")){
					newLang = "en"; 
					LOG.info("current locale:" + curLang + " new locale:" + newLang);
					Locale.setDefault(new Locale(newLang, Locale.getDefault().getCountry()));
					UserPropertyManagement.setLocale(newLang);
					bConfig = true;
				}
				break;
			}
			case LANGS_ZH: {	
				if(!curLang.toLowerCase().startsWith("zh") && 
						!curLang.toLowerCase().startsWith("en")){
					newLang = "zh"; 
					LOG.info("current locale:" + curLang + " new locale:" + newLang + "_CN");
					Locale.setDefault(new Locale(newLang, "CN"));
					UserPropertyManagement.setLocale(newLang+"_CN");
					bConfig = true;
				}
				break;
			}
			default: break;
		}	
		return bConfig;
	}
	private Settings(){
		
	}

	/**
	 * Both the factory and system accessors return the shared instance, so a later call overwrites
	 * the values seen by anyone holding an earlier result.
	 */
	public static Settings getFactoryDefaultSettings() {
		return getDefaultSettingsFromFile();
	}

	public static Settings getSystemSettings() {
		return getSystemSettingsFromFile();
	}

	/**
	 * Returns the stored array itself, sorted by display name.
	 */
	public static String[] getSupportedLanguages(){
		return PHOENIX_LANGUAGES;
	}

	public static String[] getSupportedLocales(){
		return PHOENIX_LOCALES;
	}
	
	/**
	 * Returns null for a code that is not in the map.
	 */
	public static String getLocaleName(String strLocale){
		return LOCALE_MAP.get(strLocale);
	}
	/**
	 * Reverse lookup from display name to code, ignoring case. An unknown name yields the first
	 * configured code, which is "da" under LANGS_ROW. At least one locale must be configured.
	 */
	public static String getISOLocale(String strLocale){
		String iso = PHOENIX_LOCALES[0];
		for(int t = 0; t<PHOENIX_LOCALES.length;t++){
			if(LOCALE_MAP.get(PHOENIX_LOCALES[t]).equalsIgnoreCase(strLocale)){
				iso = PHOENIX_LOCALES[t];
				break;
			}
		}
		return iso;
	}
	
	public int getAngle() {
		return angle;
	}
	
	public void setAngle(int angle) {
		this.angle = angle;
	}
	
	public int getBase() {
		return base;
	}
	
	public void setBase(int base) {
		this.base = base;
	}
	
	public int getComplexFormat() {
		return complexFormat;
	}
	
	public void setComplexFormat(int complexFormat) {
		this.complexFormat = complexFormat;
	}
	
	public int getDisplayDigits() {
		return displayDigits;
	}
	
	public void setDisplayDigits(int displayDigits) {
		this.displayDigits = displayDigits;
	}
	
	public int getExactOrApproximate() {
		return exactOrApproximate;
	}
	
	public void setExactOrApproximate(int exactOrApproximate) {
		this.exactOrApproximate = exactOrApproximate;
	}
	
	public int getExponentialFormat() {
		return exponentialFormat;
	}
	
	public void setExponentialFormat(int exponentialFormat) {
		this.exponentialFormat = exponentialFormat;
	}
	
	public String getStringLocale() {
		return stringlocale;
	}

	/**
	 * The single digits "0" to "6" are taken as a legacy 1-based index and turned into a code
	 * through setLocale. For example, "3" gives "en" under LANGS_ROW, while "0" maps to index -1
	 * and leaves the current code. Any other text is stored as given.
	 */
	public void setLocaleString(String locale) {
		if("0".equals(locale) || "1".equals(locale) || "2".equals(locale) || "3".equals(locale) || "4".equals(locale) || "5".equals(locale) || "6".equals(locale)){
			setLocale(Integer.parseInt(locale));
		} else
			stringlocale = locale;
	}

	/**
	 * Returns the 1-based position of the current code in the supported list; for example, "en_GB"
	 * gives 4 under LANGS_ROW. An unknown or empty code gives 1, the same as the first entry.
	 */
	@Deprecated
	public int getLocale() {
		int locale = LANGS_ALL;
		for(int i = 0; i < getSupportedLocales().length; i++) {
			if(getSupportedLocales()[i].equals(this.stringlocale)) {
				locale = i + 1; 
				return locale;
			}			
		}
		return locale;
	}

	@Deprecated
	public void setLocale(int locale) {
		// Any exception, such as an index outside the list, is swallowed, and the code stays as it
		// was.
		try {
			this.stringlocale = getSupportedLocales()[locale - 1];
		}catch(Exception e){			
		}		
	}
	
	public int getUnitSystem() {
		return unitSystem;
	}
	
	public void setUnitSystem(int unitSystem) {
		this.unitSystem = unitSystem;
	}
	
	public int getVectorFormat() {
		return vectorFormat;
	}
	
	public void setVectorFormat(int vectorFormat) {
		this.vectorFormat = vectorFormat;
	}

	public int getColorSwitch() {
		return colorSwitch;
	}

	public void setColorSwitch(int colorSwitch) {
		this.colorSwitch = colorSwitch;
	}
	
    /**
     * Works once per instance: it reads the stored emulator type into keypadType and sets
     * colorSwitch to 1 for types 3, 4 or 5, otherwise to 0. Later calls keep whatever value
     * colorSwitch holds at that point.
     */
    public void setColorSwitch() {
    	if (initColorSwitch){
    		keypadType = EmulatorManager.getStoredEmulatorType();
    		if ( (keypadType == 3) || (keypadType== 4) || (keypadType==5))
    			this.colorSwitch=1;
    		else 
    			this.colorSwitch=0;
    		initColorSwitch=false;
    	}
    }	

	/**
	 * Fills the shared instance from the message bundle; Integer.parseInt throws
	 * NumberFormatException if a numeric default is not an integer.
	 */
	public static Settings getDefaultSettingsFromFile() {
		settings.setDisplayDigits(Integer.parseInt(MessageUtils.lookupMessage("general.displayDigits.default")));
		settings.setAngle(Integer.parseInt(MessageUtils.lookupMessage("general.angleFormat.default")));
		settings.setExponentialFormat(Integer.parseInt(MessageUtils.lookupMessage("general.expFormat.default")));
		settings.setComplexFormat(Integer.parseInt(MessageUtils.lookupMessage("general.complexFormat.default")));
		settings.setExactOrApproximate(Integer.parseInt(MessageUtils.lookupMessage("general.exactOrApprox.default")));
		settings.setUnitSystem(Integer.parseInt(MessageUtils.lookupMessage("general.unitSystem.default")));
		settings.setVectorFormat(Integer.parseInt(MessageUtils.lookupMessage("general.vectorFormat.default")));
		settings.setBase(Integer.parseInt(MessageUtils.lookupMessage("general.base.default")));	
		settings.setLocaleString(MessageUtils.lookupMessage("locale.default"));
		// Only the first call on the shared instance sets the color switch, so later default loads
		// keep its current value.
		settings.setColorSwitch();
		settings.setGGDisplayDigits(Integer.parseInt(MessageUtils.lookupMessage("general.ggDisplayDigits.default")));
		settings.setGGGraphingAngle(Integer.parseInt(MessageUtils.lookupMessage("general.ggGraphingAngle.default")));
		settings.setGGGeometryAngle(Integer.parseInt(MessageUtils.lookupMessage("general.ggGeometryAngle.default")));
		// Each of the four toggles becomes 1 only when its text is "1", ignoring case; any other
		// text gives 0.
		settings.setGGAxisEndValues(MessageUtils.lookupMessage("general.ggAxisEndValues.default").equalsIgnoreCase("1")?1:0);
		settings.setGGHidePlotLabels(MessageUtils.lookupMessage("general.ggHidePlotLabels.default").equalsIgnoreCase("1")?1:0);
        settings.setGGToolTipFuncManip(MessageUtils.lookupMessage("general.ggToolTipFuncManip.default").equalsIgnoreCase("1")?1:0);
        settings.setGGAutoFindPOI(MessageUtils.lookupMessage("general.ggAutoFindPOI.default").equalsIgnoreCase("1")?1:0);
        return settings;
	}

	/**
	 * Utility method for persisting the user settings.
	 */
	public void persistSettingsToFile(Settings settings) {
		// Reads from the argument, not from this instance. Each open window other than the focused
		// one that holds a document gets the settings through its execution context id; the
		// focused window is skipped here.
		IDocumentApplication documentApp = Application.getINSTANCE().getDocumentApp();
		DocController ctrl = documentApp.focusManager().getCurrentDocController( );
		for (DocController win : documentApp.getWindows())
		{
			if (win != null && win != ctrl && win.getDocument() != null)
			{
				ApplWrapper.SetDocumentSettings(win.getExecContext().getId(), settings, true);
			}
		}
		// This runs after the loop, so the focused document's context is the current one when the
		// method returns.
		ApplWrapper.setCurrentExecutionContextN(ctrl.getExecContext().getId());
        
        // getSystemSettingsFromFile reads these same keys, so renaming a key means changing both
        // places. The locale is stored as its code string.
        UserPropertyManagement.setUserProperty("displayDigits", String.valueOf(settings.getDisplayDigits()));
		UserPropertyManagement.setUserProperty("angle", String.valueOf(settings.getAngle()));
		UserPropertyManagement.setUserProperty("exponentialFormat", String.valueOf(settings.getExponentialFormat()));
		UserPropertyManagement.setUserProperty("complexFormat", String.valueOf(settings.getComplexFormat()));
		UserPropertyManagement.setUserProperty("exactOrApproximate", String.valueOf(settings.getExactOrApproximate()));
		UserPropertyManagement.setUserProperty("unitSystem", String.valueOf(settings.getUnitSystem()));
		UserPropertyManagement.setUserProperty("vectorFormat", String.valueOf(settings.getVectorFormat()));
        UserPropertyManagement.setUserProperty("base", String.valueOf(settings.getBase()));
		UserPropertyManagement.setUserProperty("locale", String.valueOf(settings.getStringLocale()));
		UserPropertyManagement.setUserProperty("ggDisplayDigits", String.valueOf(settings.getGGDisplayDigits()));
		UserPropertyManagement.setUserProperty("ggGraphingAngle", String.valueOf(settings.getGGGraphingAngle()));
		UserPropertyManagement.setUserProperty("ggGeometryAngle", String.valueOf(settings.getGGGeometryAngle()));
        UserPropertyManagement.setUserProperty("ggAxisEndValues", String.valueOf(settings.getGGAxisEndValues()));
        UserPropertyManagement.setUserProperty("ggHidePlotLabels", String.valueOf(settings.getGGHidePlotLabels()));
        UserPropertyManagement.setUserProperty("ggToolTipFuncManip", String.valueOf(settings.getGGToolTipFuncManip()));
        UserPropertyManagement.setUserProperty("ggAutoFindPOI", String.valueOf(settings.getGGAutoFindPOI()));
	}

	/**
	 * Returns the system settings that are stored on the file system.
	 * @return system settings.
	 */

	public static Settings getSystemSettingsFromFile() {
		// Starts from the bundle defaults, which are also the fallback for each property that is
		// not stored. Because this is the shared instance, stored values overwrite its defaults in
		// place.
		Settings sSettings = getDefaultSettingsFromFile();
		try{
			sSettings.setDisplayDigits(UserPropertyManagement.getInteger("displayDigits", sSettings.getDisplayDigits()));
			sSettings.setAngle(UserPropertyManagement.getInteger("angle", sSettings.getAngle()));
			sSettings.setExponentialFormat(UserPropertyManagement.getInteger("exponentialFormat", sSettings.getExponentialFormat()));
			sSettings.setComplexFormat(UserPropertyManagement.getInteger("complexFormat", sSettings.getComplexFormat()));
			sSettings.setExactOrApproximate(UserPropertyManagement.getInteger("exactOrApproximate", sSettings.getExactOrApproximate()));
			sSettings.setUnitSystem(UserPropertyManagement.getInteger("unitSystem", sSettings.getUnitSystem()));
			sSettings.setVectorFormat(UserPropertyManagement.getInteger("vectorFormat", sSettings.getVectorFormat()));
			sSettings.setBase(UserPropertyManagement.getInteger("base", sSettings.getBase()));
			// A stored single digit "0" to "6" is treated as a legacy index, as setLocaleString
			// does.
			sSettings.setLocaleString(UserPropertyManagement.getString("locale", sSettings.getStringLocale()));
			sSettings.setGGDisplayDigits(UserPropertyManagement.getInteger("ggDisplayDigits", sSettings.getGGDisplayDigits()));
			sSettings.setGGGraphingAngle(UserPropertyManagement.getInteger("ggGraphingAngle", sSettings.getGGGraphingAngle()));
			sSettings.setGGGeometryAngle(UserPropertyManagement.getInteger("ggGeometryAngle", sSettings.getGGGeometryAngle()));
            // Stored toggles are read as integers, unlike the defaults, so a stored 2 stays 2
            // instead of becoming 0 or 1.
            sSettings.setGGAxisEndValues(UserPropertyManagement.getInteger("ggAxisEndValues", sSettings.getGGAxisEndValues()));
            sSettings.setGGHidePlotLabels(UserPropertyManagement.getInteger("ggHidePlotLabels", sSettings.getGGHidePlotLabels()));
            sSettings.setGGToolTipFuncManip(UserPropertyManagement.getInteger("ggToolTipFuncManip", sSettings.getGGToolTipFuncManip()));
            sSettings.setGGAutoFindPOI(UserPropertyManagement.getInteger("ggAutoFindPOI", sSettings.getGGAutoFindPOI()));
        }catch(NumberFormatException e){
			// Any stored value that is not an integer makes the whole result null, so callers must
			// handle null. The shared instance keeps the values set before the failure.
			sSettings = null;
		}
		return sSettings;
	}

	/**
	 * The gg accessors below store plain codes with no checking; each one pairs with a like-named
	 * user property key in persistSettingsToFile.
	 */
	public int getGGDisplayDigits() {
		return ggDisplayDigits;
	}

	public void setGGDisplayDigits(int ggDisplayDigits) {
		this.ggDisplayDigits = ggDisplayDigits;
	}

	public int getGGGraphingAngle() {
		return ggGraphingAngle;
	}

	public void setGGGraphingAngle(int ggGraphingAngle) {
		this.ggGraphingAngle = ggGraphingAngle;
	}

	public int getGGGeometryAngle() {
		return ggGeometryAngle;
	}

	public void setGGGeometryAngle(int ggGeometryAngle) {
		this.ggGeometryAngle = ggGeometryAngle;
	}
	
    public int getGGAxisEndValues() {
        return ggAxisEndValues;
    }

    public void setGGAxisEndValues(int ggAxisEndValues) {
        this.ggAxisEndValues = ggAxisEndValues;
    }
    
    public int getGGHidePlotLabels() {
        return ggHidePlotLabels;
    }

    public void setGGHidePlotLabels(int ggHidePlotLabels) {
        this.ggHidePlotLabels = ggHidePlotLabels;
    }
    
    public int getGGToolTipFuncManip() {
        return ggToolTipFuncManip;
    }

    public void setGGToolTipFuncManip(int ggToolTipFuncManip) {
        this.ggToolTipFuncManip = ggToolTipFuncManip;
    }
    
    /**
     * The field is spelled ggAutofindPOI, while the property key and the accessors use
     * ggAutoFindPOI.
     */
    public int getGGAutoFindPOI() {
        return ggAutofindPOI;
    }

    public void setGGAutoFindPOI(int ggAutofindPOI) {
        this.ggAutofindPOI = ggAutofindPOI;
    }
}

package com.ti.education.nspirejdk;

import com.ti.education.nspirejdk.activity.IActivityExtension;
import com.ti.education.nspirejdk.activity.IActivityExtensionFactory;
import com.ti.education.nspirejdk.activity.IActivityTypeConverter;
import com.ti.education.nspirejdk.activity.datatypes.ChemistryConverter;
import com.ti.education.nspirejdk.activity.datatypes.ChoiceConverter;
import com.ti.education.nspirejdk.activity.datatypes.ChoicesConverter;
import com.ti.education.nspirejdk.activity.datatypes.ColumnConverter;
import com.ti.education.nspirejdk.activity.datatypes.EquationConverter;
import com.ti.education.nspirejdk.activity.datatypes.ExpressionConverter;
import com.ti.education.nspirejdk.activity.datatypes.ListConverter;
import com.ti.education.nspirejdk.activity.datatypes.PointConverter;
import com.ti.education.nspirejdk.activity.datatypes.PromptEquationConverter;
import com.ti.education.nspirejdk.activity.datatypes.PromptExpressionConverter;
import com.ti.education.nspirejdk.activity.datatypes.StepsConverter;
import com.ti.education.nspirejdk.activity.datatypes.TextConverter;
import com.ti.education.nspirejdk.activity.datatypes.ToleranceExpressionConverter;
import com.ti.education.nspirejdk.activity.model.IParticipantDecorator;
import com.ti.education.nspirejdk.math.IMathEngine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JFrame;

/**
 * Static class for plugins to share resources (math engine, font, class
 * configuration settings)
 */
public final class NspireJDK {

    /**
     * Data types
     */
    public static final String CHOICE_DATA_TYPE = "choice";
    /**
     * These keys index the converter map filled in the static block;
     * TOLERANCE_EXPRESSION_DATA_TYPE is the string "value", not its own name.
     */
    public static final String CHOICES_DATA_TYPE = "choices";
    public static final String COLUMN_DATA_TYPE = "column";
    public static final String EQUATION_DATA_TYPE = "equation";
    public static final String PROMPT_EQUATION_DATA_TYPE = "promptequation";
    public static final String LIST_DATA_TYPE = "list";
    public static final String POINT_DATA_TYPE = "point";
    public static final String STEPS_DATA_TYPE = "steps";
    public static final String TEXT_DATA_TYPE = "text";
    public static final String EXPRESSION_DATA_TYPE = "expression";
    public static final String CHEMISTRY_DATA_TYPE = "chemistry";
    public static final String PROMPT_EXPRESSION_DATA_TYPE = "promptexpression";
    public static final String TOLERANCE_EXPRESSION_DATA_TYPE = "value";

    /**
     * A Reference to the main JFrame
     */
    private static JFrame mainFrame = null;
    /**
     * A Mapping of plugin classes to math engine instances
     */
    private static Map<Class<?>, IMathEngine> mathEngines = new HashMap<Class<?>, IMathEngine>();
    /**
     * A collection of activity extensions
     */
    private static Set<IActivityExtensionFactory> activityExtensions = new HashSet<IActivityExtensionFactory>();
    /**
     * A collection of class config listeners
     */
    private static List<IClassConfigListener> listeners = new ArrayList<IClassConfigListener>();
    /**
     * Load listeners to interact between Activity Extension and Math Plugin.
     */
    private static Vector<SendTableListener> sendTableListeners = new Vector<SendTableListener>();
    /**
     * Proxies are matched by getName against TABLE_EXTENSION_PROXY.
     */
    private static List<INspirePluginProxy> proxyListeners = new ArrayList<INspirePluginProxy>();
    /**
     * A HashMap, so iteration order in the contribution lookups is unspecified.
     */
    private static HashMap<String, IActivityTypeConverter> activityTypeConverters = new HashMap<String, IActivityTypeConverter>();
    /**
     * Is the currently open class showing answers
     */
    private static boolean isShowingCorrect;

    /**
     * The standard Font implementation
     */
    private static IStandardFont standardFont;

    /**
     * The participant decorator providing colors and shapes to participants
     */
    private static IParticipantDecorator participantDecorator = new ParticipantDecorator();

    /**
     * Holds whatever extension was last passed in; null until set.
     */
    private static IActivityExtension extChangedContributionSelection;

    static {

        // Built-in converters are registered when the class loads, before any caller can look them
        // up; registering the same key later replaces the entry.
        registerActivityTypeConverter(CHOICE_DATA_TYPE, new ChoiceConverter());
        registerActivityTypeConverter(CHOICES_DATA_TYPE, new ChoicesConverter());
        registerActivityTypeConverter(COLUMN_DATA_TYPE, new ColumnConverter());
        registerActivityTypeConverter(EQUATION_DATA_TYPE,
                new EquationConverter());
        registerActivityTypeConverter(PROMPT_EQUATION_DATA_TYPE,
                new PromptEquationConverter());
        registerActivityTypeConverter(EXPRESSION_DATA_TYPE,
                new ExpressionConverter());
        registerActivityTypeConverter(PROMPT_EXPRESSION_DATA_TYPE,
                new PromptExpressionConverter());
        registerActivityTypeConverter(TOLERANCE_EXPRESSION_DATA_TYPE,
                new ToleranceExpressionConverter());
        registerActivityTypeConverter(LIST_DATA_TYPE, new ListConverter());
        registerActivityTypeConverter(POINT_DATA_TYPE, new PointConverter());
        registerActivityTypeConverter(STEPS_DATA_TYPE, new StepsConverter());
        registerActivityTypeConverter(TEXT_DATA_TYPE, new TextConverter());
        registerActivityTypeConverter(CHEMISTRY_DATA_TYPE, new ChemistryConverter());
    }

    private NspireJDK() {
        // never instantiated
    }

    /**
     * Installs a math engine for a plugin class
     *
     * @param engineClass The plugin class
     * @param engine The engine instance
     */
    public static void installMathEngine(Class<?> engineClass, IMathEngine engine) {
        // A second install for the same class replaces the first engine.
        mathEngines.put(engineClass, engine);
    }

    /**
     * Returns any math engine instance to be used for utility functions, such
     * as for formatting and rendering common data types
     *
     * @return Any math engine instance
     */
    public static IMathEngine getMathEngine() {
        // Returns an arbitrary engine, since HashMap order is not fixed; with none installed,
        // next() throws NoSuchElementException.
        return mathEngines.values().iterator().next();
    }

    /**
     * Gets the math engine for a plugin class
     *
     * @param engineClass
     * @return
     */
    public static IMathEngine getMathEngine(Class<?> engineClass) {
        // Returns null when no engine was installed for that class.
        return mathEngines.get(engineClass);
    }

    /**
     * Registers an activity extension
     *
     * @param factory An activity extension factory
     */
    public static void registerActivityExtension(IActivityExtensionFactory factory) {
        // Null factories are ignored; a set means a factory added twice is kept once.
        if (factory != null) {
            activityExtensions.add(factory);
        }
    }

    /**
     * Returns a set of registered activity extension factories
     *
     * @return
     */
    public static Set<IActivityExtensionFactory> getActivityExtensions() {
        // Read-only view over the live set, so later registrations show through it.
        return Collections.unmodifiableSet(activityExtensions);
    }

    /**
     * Adds a class config listener
     *
     * @param listener A class config listener
     */
    public static void addClassConfigListener(IClassConfigListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Removes a class config listener
     *
     * @param listener A class config listener
     */
    public static void removeClassConfigListener(IClassConfigListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Register an activity type converter for a specific data type
     *
     * @param dataType
     * @param converter
     */
    public static void registerActivityTypeConverter(String dataType,
    IActivityTypeConverter converter) {
        // A null dataType is accepted as a HashMap key.
        activityTypeConverters.put(dataType, converter);
    }

    /**
     * Get the converter for the specified data type
     *
     * @param dataType
     * @return The converter
     */
    public static IActivityTypeConverter getActivityTypeConverter(String dataType) {
        return activityTypeConverters.get(dataType);
    }

    /**
     * Returns the converter for a contribution
     *
     * @param contribution
     * @return
     */
    public static IActivityTypeConverter getActivityTypeConverterForContribution(
            String contribution) {
        // The first converter that accepts wins, and with unordered iteration that choice is
        // arbitrary if two converters can parse the same text.
        for (IActivityTypeConverter converter : activityTypeConverters.values()) {
            if (converter.canParse(contribution)) {
                return converter;
            }
        }

        // No converter recognises the contribution.
        return null;
    }

    /**
     * @param contribution
     * @return True if the contribution matches any of the null tags
     */
    public static boolean isNullContribution(String contribution) {
        // A null contribution counts as a null contribution without asking any converter.
        if (contribution == null) {
            return true;
        }

        for (IActivityTypeConverter converter : activityTypeConverters.values()) {
            if (converter.isNullContribution(contribution)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Notifies listeners that name format has changed
     */
    public static void fireNameFormatChanged() {
        // Iterates the live list; a listener adding or removing listeners during the callback
        // causes ConcurrentModificationException.
        for (IClassConfigListener listener : listeners) {
            listener.nameFormatChanged();
        }
    }

    /**
     * Notifies listeners that showing correct has changed
     *
     * @param isShowingCorrect Whether or not we are showing answers
     */
    public static void fireShowingCorrectChanged(boolean isShowingCorrect) {
        // Stored before notifying so listeners that call isShowingCorrect() see the new value.
        NspireJDK.isShowingCorrect = isShowingCorrect;

        for (IClassConfigListener listener : listeners) {
            listener.showingCorrectChanged(NspireJDK.isShowingCorrect);
        }
    }

    /**
     * @return Whether or not we are showing answers
     */
    public static boolean isShowingCorrect() {
        return isShowingCorrect;
    }

    /**
     * Sets the font
     *
     * @param standardFont A StandardFont implementation
     */
    public static void setStandardFont(IStandardFont standardFont) {
        // Set-once: a second call throws even when it passes the same font or null.
        if (NspireJDK.standardFont != null) {
            throw new IllegalStateException("StandardFont has already been set");
        }

        NspireJDK.standardFont = standardFont;
    }

    /**
     * @return The Font instance
     */
    public static IStandardFont getStandardFont() {
        return standardFont;
    }

    /**
     * @return A participant decorator
     */
    public static IParticipantDecorator getParticipantDecorator() {
        return participantDecorator;
    }

    /**
     * Sets the main JFrame of this jvm
     * @param mainFrame
     */
    public static void setMainFrame(JFrame mainFrame) {
        NspireJDK.mainFrame = mainFrame;
    }

    /**
     * @return A reference to the main JFrame
     */
    public static JFrame getMainFrame() {
        return mainFrame;
    }

    /**
     * method for adding listenres for sending the table to WS3 Document.
     *
     * @param listener table listener
     */
    public static void addSendTableListener(SendTableListener listener) {

        if (listener != null) {
            sendTableListeners.add(listener);
        }
    }

    /**
     * method for removing the listenres that are sending the table to WS3
     * Document.
     *
     * @param listener table listener
     */
    public static void removeSendTableListener(SendTableListener listener) {

        if (listener != null) {
            sendTableListeners.remove(listener);
        }
    }

    /**
     * fire an Event to the send table listeners
     *
     * @param e
     */
    public static void fireSendTableListener(SendTableEvent e) {

        // The list is initialised when declared and never reassigned, so this test and the
        // instanceof test below always hold.
        if (sendTableListeners != null) {
            for (SendTableListener listener : sendTableListeners) {
                if (listener instanceof SendTableListener) {
                    listener.sendTable(e);
                }
            }
        }
    }

    public static void setExtensionChangedContrSelection(IActivityExtension ext) {
        extChangedContributionSelection = ext;
    }

    public static IActivityExtension getExtensionChangedContrSelection() {
        return extChangedContributionSelection;
    }

    /**
     * Null proxies are ignored; duplicates are kept since this is a list.
     */
    public static void addINspirePluginProxy(INspirePluginProxy pro) {
        if (pro != null) {
            proxyListeners.add(pro);
        }
    }

    public static void removeINspirePluginProxy(INspirePluginProxy pro) {
        if (pro != null) {
            proxyListeners.remove(pro);
        }
    }

    public static boolean isDocumentOpenedInWS3() {
        for (INspirePluginProxy pro : proxyListeners) {
            // Only the first proxy named TABLE_EXTENSION_PROXY decides; a proxy whose getName
            // returns null throws here.
            if (pro.getName().equals(TABLE_EXTENSION_PROXY)) {
                return pro.isDocumentOpenedInWS3();
            }
        }

        return false;
    }
    public static final String TABLE_EXTENSION_PROXY = "tableExtensionProxy";
}

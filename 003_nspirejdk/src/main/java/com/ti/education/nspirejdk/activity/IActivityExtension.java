package com.ti.education.nspirejdk.activity;

import com.ti.education.nspirejdk.IExtension;
import com.ti.education.nspirejdk.activity.model.IActivityListener;
import com.ti.education.nspirejdk.activity.model.IActivityModel;
import com.ti.education.nspirejdk.activity.settingsModel.IDataViewSettings;

import java.util.List;

import javax.swing.Action;
import javax.swing.JPanel;

/**
 * Extensions are both plugins and listeners on the activity model, so each one gets model change
 * callbacks as well as the init, view, actions and shutdown lifecycle.
 */
public interface IActivityExtension extends IExtension, IActivityListener
{
    // Action properties
    public static final String ACTION_CATEGORY = "Category";
    /**
     * The keys below are property names looked up on the Swing Action objects that getActions
     * returns.
     */
    public static final String ACTION_GROUP_NAME = "GroupName";

    /**
     * Marks an action whose selected state flips each time it runs, with the current state held
     * under SELECTED.
     */
    public static final String TOGGLEABLE_ACTION = "Toggle";

    public static final String BUDDY_ACTION = "BuddyAction";
    /**
     * Matches the string value of Action.SELECTED_KEY, so Swing buttons bound to the action keep
     * their selected state in step with it.
     */
    public static final String SELECTED = "SwingSelectedKey";

    public static final String BASE_UI_OBJECT_NAME = "UIObjectName";

    /**
     * Set on an entry in the actions list so it is shown as a menu separator and never invoked as
     * an action.
     */
    public static final String SEPARATOR_INDICATOR = "IsASeparatorNotAnAction";

    // Translatable keys for actions
    public static final String COPY_ACTION_KEY = "action.review.copy";
    /**
     * Starts with "actions." where its neighbours use "action.", so a lookup must use this exact
     * string.
     */
    public static final String INSERT_ACTION_KEY = "actions.review.insert";
    public static final String SEND_ACTION_KEY = "action.review.send";
    public static final String DELETE_ACTION_KEY = "action.review.delete";

    public static final String SELECT_ALL_ACTION_KEY = "action.review.selectAll";
    public static final String MARK_CORRECT_ACTION_KEY = "action.review.markCorrect";
    public static final String MARK_INCORRECT_ACTION_KEY = "action.review.markIncorrect";
    public static final String HIDE_SELECTED_ACTION_KEY = "action.review.hideSelected";
    public static final String SHOW_SELECTED_ACTION_KEY = "action.review.showSelected";

    // Translatable keys for action categories / groups
    public static final String ORGANIZE_CATEGORY_KEY = "app.panel.review.contextMenu.category.organize";
    /**
     * Together with ORGANIZE_CATEGORY_KEY, these are the only category keys listed in
     * CATEGORY_KEY_LIST.
     */
    public static final String GRAPH_TOOLS_CATEGORY_KEY = "app.panel.review.contextMenu.category.graphTools";

    // Lists of translatable keys for actions and categories
    public static final String[] BUDDY_ACTION_KEY_LIST = {
        COPY_ACTION_KEY,
        SELECT_ALL_ACTION_KEY,
        MARK_CORRECT_ACTION_KEY,
        MARK_INCORRECT_ACTION_KEY,
        HIDE_SELECTED_ACTION_KEY,
        SHOW_SELECTED_ACTION_KEY,
        INSERT_ACTION_KEY,
        SEND_ACTION_KEY
    };

    /**
     * Index order follows the constants above; code that walks these arrays sees the entries in
     * this order.
     */
    public static final String[] CATEGORY_KEY_LIST = {
        ORGANIZE_CATEGORY_KEY,
        GRAPH_TOOLS_CATEGORY_KEY
    };

    /**
     * Initialize this extension with the given activity model. This setup may include
     * loading resources (like fonts, ...), setting variables and so on.
     *
     * @param activityModel The model of the activity.
     */
    public void init(IActivityModel activityModel);

    /**
     * Sets the IDataViewSettings interface that the extension should use to adjust
     * settings of data views.
     */
    public void setDataViewSettings(IDataViewSettings settings);

    /**
     * Gets the IDataViewSettings interface that is currently being utilized to
     * interface with the settings of data views.
     */
    public IDataViewSettings getDataViewSettings();

    /**
     * Gets the Swing component which represents this extension.
     *
     * @return The swing component of this extension, or null if it doesn't have one.
     */
    public JPanel getView();

    /**
     * Gets a list of Java Swing actions supported by this Extension.
     *
     * @return A list of swing actions supported by this extension.
     */
    public List<Action> getActions();

    /**
     * Get rid of any resources this extension is utilizing or cancel any asynchronous tasks it is performing.
     */
    public void shutdown();
}

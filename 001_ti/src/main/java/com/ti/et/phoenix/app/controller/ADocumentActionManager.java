/*
 * Builds and owns the user-interface actions of the document application, and switches them on and
 * off from the native command layer. After the constructor, initActions creates each action with
 * the application and a string key, and addActionsToVector registers them in the inherited
 * actionsMap. initCmdToActionMap and the card-layout loop in initActions also index some of these
 * actions by native integer command id in cmdMap. The native side later pushes command states
 * through updateMenu and updateColorMenuAction, while isCmdEnabled and updateCardLayoutActions ask
 * ApplWrapper.IsCommandAvailable for the focused document. The string-key arrays group related
 * actions so they can be enabled or disabled together.
 */
package com.ti.et.phoenix.app.controller;

import com.ti.et.app.actions.controller.MasterBaseAbstractAction;
import com.ti.et.document.actions.controller.edit.CardLayoutAction;
import com.ti.et.document.actions.controller.edit.ColorUpdateAction;
import com.ti.et.document.actions.controller.edit.DeleteCardAction;
import com.ti.et.document.actions.controller.edit.DeleteWidgetAction;
import com.ti.et.document.actions.controller.edit.GroupAction;
import com.ti.et.document.actions.controller.edit.RearrangeWidgetAction;
import com.ti.et.document.actions.controller.edit.SelectWidgetAction;
import com.ti.et.document.actions.controller.edit.UngroupAction;
import com.ti.et.document.actions.controller.file.CloseAction;
import com.ti.et.document.actions.controller.file.CommProxySendToClassAction;
import com.ti.et.document.actions.controller.file.ConvertToTnsAction;
import com.ti.et.document.actions.controller.file.ConvertToTnspAction;
import com.ti.et.document.actions.controller.file.CopyHtmlToClipboardAction;
import com.ti.et.document.actions.controller.file.DocumentPropertiesAction;
import com.ti.et.document.actions.controller.file.ExportAction;
import com.ti.et.document.actions.controller.file.NewDocumentAction;
import com.ti.et.document.actions.controller.file.NewPublishViewDocumentAction;
import com.ti.et.document.actions.controller.file.OpenDocumentAction;
import com.ti.et.document.actions.controller.file.PrintAction;
import com.ti.et.document.actions.controller.file.SaveAsDocumentAction;
import com.ti.et.document.actions.controller.file.SaveDocumentAction;
import com.ti.et.document.actions.controller.file.SaveToHandheldAction;
import com.ti.et.document.actions.controller.file.ViewCopyrightInfoAction;
import com.ti.et.document.actions.controller.file.WebPageAction;
import com.ti.et.document.actions.controller.insert.CreateProblemSpaceAction;
import com.ti.et.document.actions.controller.insert.InsertCardAction;
import com.ti.et.document.actions.controller.insert.InsertDataCollectionAction;
import com.ti.et.document.actions.controller.insert.InsertDataStatisticsAction;
import com.ti.et.document.actions.controller.insert.InsertGeometryAction;
import com.ti.et.document.actions.controller.insert.InsertGrapherAction;
import com.ti.et.document.actions.controller.insert.InsertImageAction;
import com.ti.et.document.actions.controller.insert.InsertNotepadAction;
import com.ti.et.document.actions.controller.insert.InsertScratchPadAction;
import com.ti.et.document.actions.controller.insert.InsertTabulatorAction;
import com.ti.et.document.actions.controller.insert.InsertVernierDataQuestAction;
import com.ti.et.document.actions.controller.insert.ProgramEditorImportAction;
import com.ti.et.document.actions.controller.insert.ProgramEditorNewAction;
import com.ti.et.document.actions.controller.insert.ProgramEditorOpenAction;
import com.ti.et.document.actions.controller.insert.ProgramEditorViewAction;
import com.ti.et.document.actions.controller.insert.ShowQuestionPickerDialog;
import com.ti.et.document.actions.controller.scriptapp.InsertScriptAppAction;
import com.ti.et.document.actions.controller.tools.RefreshLibraryAction;
import com.ti.et.document.actions.controller.tools.VariableLinkingAction;
import com.ti.et.document.actions.controller.view.ScaleHandheld100;
import com.ti.et.document.actions.controller.view.ScaleHandheld150;
import com.ti.et.document.actions.controller.view.ScaleHandheld200;
import com.ti.et.document.actions.controller.view.ViewHandheldAction;
import com.ti.et.document.actions.controller.view.ViewNormalAction;
import com.ti.et.document.actions.controller.window.TileTabDocumentsAction;
import com.ti.et.nspirews.actions.controller.BoldTextAction;
import com.ti.et.nspirews.actions.controller.DecreaseTextSizeAction;
import com.ti.et.nspirews.actions.controller.IncreaseTextSizeAction;
import com.ti.et.nspirews.actions.controller.ItalicTextAction;
import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.nspirews.actions.controller.StrikethroughTextAction;
import com.ti.et.nspirews.actions.controller.SubscriptTextAction;
import com.ti.et.nspirews.actions.controller.SuperscriptTextAction;
import com.ti.et.nspirews.actions.controller.UnderlineTextAction;
import com.ti.et.nspirews.view.NspireMenuBar;
import com.ti.et.nspirews.view.NspirePerspective;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.color.ColorPicker;
import com.ti.et.phoenix.document.view.CardViewer;
import com.ti.et.phoenix.document.view.NspireFormatToolBar;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.nsdk.actions.EditLuaScriptAction;
import com.ti.et.phoenix.nsdk.actions.LuaActions;
import com.ti.et.phoenix.publisher.controller.AlignCenterAction;
import com.ti.et.phoenix.publisher.controller.AlignJustifyAction;
import com.ti.et.phoenix.publisher.controller.AlignLeftAction;
import com.ti.et.phoenix.publisher.controller.AlignRightAction;
import com.ti.et.phoenix.publisher.controller.CopyAction;
import com.ti.et.phoenix.publisher.controller.CutAction;
import com.ti.et.phoenix.publisher.controller.InsertTextAction;
import com.ti.et.phoenix.publisher.controller.InsertVideoAction;
import com.ti.et.phoenix.publisher.controller.LinkAction;
import com.ti.et.phoenix.publisher.controller.PasteAction;
import com.ti.et.phoenix.publisher.controller.ProblemBreakAction;
import com.ti.et.phoenix.publisher.controller.RemoveProblemBreakAction;
import com.ti.et.phoenix.publisher.controller.ShowHideDialogAction;
import com.ti.et.phoenix.publisher.controller.SpaceBarAction;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;

import java.util.HashMap;
import java.util.Hashtable;

/**
 * Holds two lookups that share the same action objects: actionsMap, keyed by string, for menus and
 * getAction, and cmdMap, keyed by native command id, for updates pushed from native code.
 */
public class ADocumentActionManager extends ActionManagerAdapter
{
    // file related actions
    protected TileTabDocumentsAction tileTabDocumentsAction;
    protected NewDocumentAction newDocumentAction;
    protected NewPublishViewDocumentAction newPublishViewDocumentAction;
    protected OpenDocumentAction openDocumentAction;
    protected CloseAction closeAction;
    protected SaveDocumentAction saveDocumentAction;
    protected SaveAsDocumentAction saveAsAction;
    protected SaveToHandheldAction saveToHandheldAction;
    protected CommProxySendToClassAction sendToClassAction;
    protected ConvertToTnsAction convertToTnsAction;
    protected ConvertToTnspAction convertToTnspAction;
    protected ExportAction exportAction;
    protected WebPageAction webPageAction;
    protected CopyHtmlToClipboardAction copyHtmlAction;
    protected PrintAction printAction;
    protected VariableLinkingAction variableLinkingAction;
    protected RefreshLibraryAction refreshLibraryAction;

    // card layout related actions
    protected CardLayoutAction[] cardLayoutAction;

    // widget related actions
    protected ColorUpdateAction[] colorNameActions;
    protected SelectWidgetAction selectWidgetAction;
    protected RearrangeWidgetAction rearrangeWidgetAction;
    protected DeleteWidgetAction deleteWidgetAction;
    protected DeleteCardAction deleteCardAction;
    protected GroupAction groupAction;
    protected UngroupAction ungroupAction;

    // handheld mode actions
    protected ViewNormalAction viewNormalAction;
    protected ViewHandheldAction viewHandheldAction;
    protected ScaleHandheld100 scaleHandheld100;
    protected ScaleHandheld150 scaleHandheld150;
    protected ScaleHandheld200 scaleHandheld200;

    // document actions in menu
    protected DocumentPropertiesAction documentPropertiesAction;
    protected ViewCopyrightInfoAction viewCopyrightInfoAction;

    // insert problem page actions
    protected CreateProblemSpaceAction createProblemSpaceAction;
    protected InsertCardAction insertCardAction;

    // insert other widget actions
    protected InsertScratchPadAction insertScratchPadAction;
    protected InsertGrapherAction insertGrapherAction;
    protected InsertGeometryAction insertGeometryAction;
    protected InsertTabulatorAction insertTabulatorAction;
    protected InsertNotepadAction insertNotepadAction;
    protected InsertVernierDataQuestAction insertVernierDataQuestAction;
    protected InsertDataStatisticsAction insertDataStatisticsAction;
    protected InsertScriptAppAction insertScriptAppAction;
    protected EditLuaScriptAction editScriptAppAction;

    /**
     * Created in every edition, but registered in actionsMap only for teacher or classroom
     * editions, so elsewhere a lookup by its key finds nothing.
     */
    protected ShowQuestionPickerDialog showQuestionPickerDialog;

    protected ProgramEditorNewAction programEditorNewAction;
    protected ProgramEditorOpenAction programEditorOpenAction;
    protected ProgramEditorViewAction programEditorViewAction;
    protected ProgramEditorImportAction programEditorImportAction;
    protected InsertDataCollectionAction insertDataCollectionAction;
    protected InsertImageAction insertImageAction;
    protected InsertVideoAction insertVideoAction;
    protected InsertTextAction insertTextAction;

    // global constants
    public static final int NUM_OF_LAYOUTS = 8;
    public static final int NUM_OF_COLOR_ITEMS = 3;
    /**
     * Sizes colorNameActions; the inner colour loop in initActions writes one slot per entry of
     * ColorPicker.availableListColors.
     */
    public static final int NUM_OF_COLORS = 16;

    /**
     * Passed to every action constructor, and used for the main frame, perspective and menu bar
     * when deciding enable states.
     */
    protected ADocumentApplication mApp;
    /**
     * Fetched once in the constructor and kept for the manager's lifetime; it supplies the focused
     * component and the current document controller.
     */
    protected IDocFocusManager mFocusManager;
    /**
     * Keys are the native command ids that updateMenu receives. The card layouts use 2300 to 2307,
     * and initCmdToActionMap adds 2000, 2005, 2006, 2015, 2018, 2030 and 2031. Only actions in
     * this map can be toggled by updateMenu.
     */
    protected HashMap<Integer, NspireAbstractAction> cmdMap;
    /**
     * The publish-view and text-format actions from here down are private with no getters, so
     * other code reaches them only through their actionsMap keys.
     */
    private ProblemBreakAction problemBreakAction;
    private SpaceBarAction spaceBarAction;
    private RemoveProblemBreakAction removeProblemBreakAction;
    private ShowHideDialogAction showHideAction;
    private IncreaseTextSizeAction increaseTextSizeAction;
    private DecreaseTextSizeAction decreaseTextSizeAction;
    private BoldTextAction boldTextAction;
    private ItalicTextAction italicTextAction;
    private UnderlineTextAction underlineTextAction;
    private SuperscriptTextAction superscriptTextAction;
    private SubscriptTextAction subscriptTextAction;
    private StrikethroughTextAction strikethroughTextAction;
    private AlignLeftAction alignLeftAction;
    private AlignCenterAction alignCenterAction;
    private AlignRightAction alignRightAction;
    private AlignJustifyAction alignJustifyAction;
    private LinkAction linkAction;
    private CutAction cutAction;
    private CopyAction copyAction;
    private PasteAction pasteAction;
    String[] colorActionMap = new String[14];

    /**
     * Element i is paired with native command 2300 + i in updateCardLayoutActions, so this order
     * must stay in step with the layout numbering in initActions.
     */
    protected String[] cardLayoutActions = { "action.cardLayout1",
            "action.cardLayout2", "action.cardLayout3", "action.cardLayout4",
            "action.cardLayout5", "action.cardLayout6", "action.cardLayout7",
            "action.cardLayout8", };
    /**
     * The last key is computed from LuaActions when each manager instance is built, not written as
     * a literal like the others.
     */
    protected String[] noDocumentsOpenedActions = { "action.close",
            "action.saveDocument", "action.saveAs", "action.convertToTns",
            "action.convertToTnsp", "action.export", "action.webPage",
            "action.copyHtml", "action.documentPropertiesAction",
            "action.viewCopyrightInfoAction", "action.cardLayout1",
            "action.cardLayout2", "action.cardLayout3", "action.cardLayout4",
            "action.cardLayout5", "action.cardLayout6", "action.cardLayout7",
            "action.cardLayout8", "action.viewNormal", "action.viewHandheld",
            "action.createProblemSpace", "action.insertCard",
            "action.insertScratchPad", "action.insertGrapher",
            "action.insertGeometry", "action.insertTabulator",
            "action.insertNotepad", "action.insertVernierDataQuest",
            "action.insertDataStatistics", "action.programEditorNew",
            "action.programEditorOpen", "action.programEditorView",
            "action.programEditorImport", "action.insertDataCollection",
            "action.variables", "action.documentSettings",
            "action.publishView.insertText", "action.publishView.insertVideo",
            LuaActions.InsertScriptAction.getKey() };

    /**
     * Passed to disableActions at the end of addActionsToVector, so these actions start disabled
     * until other code enables them again.
     */
    protected String[] noWindowsOpenedActions = { "action.tileTabDocumentsAction",
            "action.viewNormal", "action.viewHandheld",
            "action.scaleHandheld100", "action.scaleHandheld150",
            "action.scaleHandheld200" };
    
    /**
     * Kept apart from the main list because its action is registered only in teacher and classroom
     * editions.
     */
    protected String[] noDocumentsOpenedActionsTEOnly = {
                        "action.showQuestionPickerDialog" };
    
    /**
     * Both keys also appear in noDocumentsOpenedActions and notInPageViewHandheldActions, so this
     * is a narrower group for the same actions.
     */
    protected String[] insertPageAndProblemActions = { "action.createProblemSpace",
            "action.insertCard"};


    /**
     * Each key here also appears in noDocumentsOpenedActions, so this list covers only the
     * widget-inserting subset of that group.
     */
    protected String[] insertWidgetActions = { "action.insertScratchPad",
            "action.insertGrapher", "action.insertGeometry",
            "action.insertTabulator", "action.insertNotepad",
            "action.insertVernierDataQuest", "action.insertDataCollection",
            "action.insertDataStatistics", "action.programEditorNew",
            "action.programEditorOpen", "action.programEditorView",
            "action.programEditorImport" };

    /**
     * Static, so it is shared by every manager instance and readable without one. Besides the
     * insert actions, it lists print, the card layouts, the view modes and the select, rearrange
     * and delete widget actions.
     */
    public static String[] notInPageViewHandheldActions = { "action.createProblemSpace",
            "action.insertCard", "action.insertScratchPad",
            "action.insertGrapher", "action.insertGeometry",
            "action.insertTabulator", "action.insertNotepad",
            "action.insertVernierDataQuest",
            "action.insertDataStatistics", "action.programEditorNew",
            "action.programEditorOpen", "action.programEditorView",
            "action.programEditorImport", "action.insertDataCollection",
            "action.cardLayout1", "action.cardLayout2", "action.cardLayout3",
            "action.cardLayout4", "action.cardLayout5", "action.cardLayout6",
            "action.cardLayout7", "action.cardLayout8", "action.print",
            "action.viewNormal", "action.viewHandheld", "action.selectWidget",
            "action.rearrangeWidget", "action.deleteWidget" };

    /**
     * Both keys also appear in noWindowsOpenedActions; static like the list below so outside code
     * can use them without an instance.
     */
    public static String[] docModeActions = { "action.viewNormal",
            "action.viewHandheld" };
    /**
     * The three handheld scaling keys, all of which also appear in noWindowsOpenedActions.
     */
    public static String[] docModeScalingActions = { "action.scaleHandheld100",
            "action.scaleHandheld150", "action.scaleHandheld200" };

    /**
     * Constructor
     *
     * @param app
     */
    public ADocumentActionManager(ADocumentApplication app)
    {
        // Creates no actions and fills no maps; initActions and addActionsToVector must be called
        // afterwards before any lookup or enable update works.
        mApp = app;

        // initialize command mapping
        cmdMap = new HashMap<Integer, NspireAbstractAction>();

        // obtain the focus manager from the application
        mFocusManager = mApp.focusManager();
    }

    /**
     * Initialize the command map to be used to enable checked actions
     */
    protected void initCmdToActionMap()
    {
        // native command ids mapped to their actions
        cmdMap.put(2005, createProblemSpaceAction);
        // Each put stores the value the field holds right now, so this method must run after
        // initActions. If it ran earlier, every entry would be null, and updateMenu would silently
        // skip those commands through its null check.
        cmdMap.put(2000, insertCardAction);
        cmdMap.put(2018, selectWidgetAction);
        cmdMap.put(2015, rearrangeWidgetAction);
        cmdMap.put(2006, deleteWidgetAction);
        cmdMap.put(2031, ungroupAction);
        cmdMap.put(2030, groupAction);
    }

    /**
     * Creates the actions of this manager. Subclasses may override this
     * method to create further actions.
     */
    public void initActions()
    {

        // Base-class actions are created first. This method then writes into the inherited
        // actionsMap directly for card layouts and colours, so that map must already exist by this
        // point.
        super.initActions();

        newDocumentAction = new NewDocumentAction(mApp, "action.newDocument");
        newPublishViewDocumentAction = new NewPublishViewDocumentAction(
                mApp, "action.newPublishDocument");
        openDocumentAction = new OpenDocumentAction(mApp,
                "action.openDocument");
        closeAction = new CloseAction(mApp, "action.close");

        saveDocumentAction = new SaveDocumentAction(mApp,
                "action.saveDocument");
        saveAsAction = new SaveAsDocumentAction(mApp, "action.saveAs");
        saveToHandheldAction = new SaveToHandheldAction(mApp,
                "action.saveToHandheld");
        convertToTnsAction = new ConvertToTnsAction(mApp,
                "action.convertToTns");
        convertToTnspAction = new ConvertToTnspAction(mApp,
                "action.convertToTnsp");
        
        exportAction = new ExportAction(mApp, "action.export");
        webPageAction = new WebPageAction(mApp, "action.webPage");
        copyHtmlAction = new CopyHtmlToClipboardAction(mApp, "action.copyHtml");
        printAction = new PrintAction(mApp, "action.print");
        documentPropertiesAction = new DocumentPropertiesAction(mApp,
                "action.documentPropertiesAction");

        viewCopyrightInfoAction = new ViewCopyrightInfoAction(mApp,
                "action.viewCopyrightInfoAction");

        // Unlike the other actions, card layouts are registered in both maps right here rather
        // than in addActionsToVector.
        cardLayoutAction = new CardLayoutAction[NUM_OF_LAYOUTS];
        // The loop counts from 1 so keys read cardLayout1 to cardLayout8. For example, i = 3 gives
        // key "action.cardLayout3", layout index 2 and native command 2302.
        for (int i = 1; i <= NUM_OF_LAYOUTS; i++)
        {
            cardLayoutAction[i - 1] = new CardLayoutAction(mApp,
                    "action.cardLayout" + i, i - 1);
            // page layout command ids start at 2300
            cmdMap.put(2300 + (i - 1),
                    cardLayoutAction[i - 1]);
            actionsMap.put("action.cardLayout" + i, cardLayoutAction[i - 1]);
        }

        // Colour actions live in nested loops over ColorPicker.colorItems and
        // ColorPicker.availableListColors, giving one action for each item and colour pair.
        colorNameActions = new ColorUpdateAction[NUM_OF_COLORS];

        int itemIndex = 1;
        int colorIndex = 1;
        for (String itemName : ColorPicker.colorItems)
        {

            for (String colorName : ColorPicker.availableListColors)
            {
                // The action is built with a key that holds only the colour name, plus the item
                // name as its own argument, while the map key below also contains the item name.
                colorNameActions[colorIndex - 1] = new ColorUpdateAction(mApp,
                        "action.color." + colorName,itemName);

                // add to action hash map
                actionsMap.put("action.color." + itemName+"."+colorName,
                        colorNameActions[colorIndex - 1]);
                // colorIndex is one-based so that colorIndex - 1 addresses array slots starting at
                // 0.
                colorIndex++;
            }
            // Restarting at 1 makes each item's colours write from slot 0 of the same array again,
            // replacing the previous item's entries there. actionsMap still keeps every pair under
            // its distinct "action.color.<item>.<colour>" key.
            colorIndex = 1;
            itemIndex++;
        }

        selectWidgetAction = new SelectWidgetAction(mApp,
                "action.selectWidget");
        rearrangeWidgetAction = new RearrangeWidgetAction(mApp,
                "action.rearrangeWidget");
        deleteWidgetAction = new DeleteWidgetAction(mApp,
                "action.deleteWidget");
        deleteCardAction = new DeleteCardAction(mApp,
                "action.deleteCard");
        groupAction = new GroupAction(mApp, "action.group");
        ungroupAction = new UngroupAction(mApp, "action.ungroup");

        insertDataStatisticsAction = new InsertDataStatisticsAction(mApp,
                "action.insertDataStatistics");
        insertImageAction = new InsertImageAction(mApp,
                "action.insertImage");
        programEditorNewAction = new ProgramEditorNewAction(mApp,
                "action.programEditorNew");
        programEditorOpenAction = new ProgramEditorOpenAction(mApp,
                "action.programEditorOpen");
        programEditorViewAction = new ProgramEditorViewAction(mApp,
                "action.programEditorView");
        programEditorImportAction = new ProgramEditorImportAction(mApp,
                "action.programEditorImport");
        // Its key is the string "action.simulation.panel.insertScript", which is the key
        // addActionsToVector registers it under.
        insertScriptAppAction = new InsertScriptAppAction(mApp, "action.simulation.panel.insertScript");
        // Built without a key string; addActionsToVector registers it under
        // "action.simulation.panel.editScript".
        editScriptAppAction = new EditLuaScriptAction(mApp);
        insertDataCollectionAction = new InsertDataCollectionAction(mApp,
                "action.insertDataCollection");
        variableLinkingAction = new VariableLinkingAction(mApp, "action.variables");
        refreshLibraryAction = new RefreshLibraryAction(mApp, "action.refreshLibrary");
        selectWidgetAction = new SelectWidgetAction(mApp,
                "action.selectWidget");
        rearrangeWidgetAction = new RearrangeWidgetAction(mApp,
                "action.rearrangeWidget");
        deleteWidgetAction = new DeleteWidgetAction(mApp,
                "action.deleteWidget");
        deleteCardAction = new DeleteCardAction(mApp,
                "action.deleteCard");
        groupAction = new GroupAction(mApp, "action.group");
        ungroupAction = new UngroupAction(mApp, "action.ungroup");
        // handheld mode actions
        viewNormalAction = new ViewNormalAction(mApp, "action.viewNormal");
        viewHandheldAction = new ViewHandheldAction(mApp,
                "action.viewHandheld");
        scaleHandheld100 = new ScaleHandheld100(mApp, "action.scaleHandheld100");
        scaleHandheld150 = new ScaleHandheld150(mApp, "action.scaleHandheld150");
        scaleHandheld200 = new ScaleHandheld200(mApp, "action.scaleHandheld200");

        // The create-problem and insert-card actions are assigned here, so command ids 2005 and
        // 2000 in initCmdToActionMap only resolve to them once this line has run.
        createProblemSpaceAction = new CreateProblemSpaceAction(mApp,
                "action.createProblemSpace");
        insertCardAction = new InsertCardAction(mApp, "action.insertCard");
        insertScratchPadAction = new InsertScratchPadAction(mApp,
                "action.insertScratchPad");
        insertGrapherAction = new InsertGrapherAction(mApp,
                "action.insertGrapher");
        insertGeometryAction = new InsertGeometryAction(mApp,
                "action.insertGeometry");
        insertTabulatorAction = new InsertTabulatorAction(mApp,
                "action.insertTabulator");
        insertNotepadAction = new InsertNotepadAction(mApp,
                "action.insertNotepad");
        insertVernierDataQuestAction = new InsertVernierDataQuestAction(mApp,
                "action.insertVernierDataQuest");
        showQuestionPickerDialog = new ShowQuestionPickerDialog(mApp,
                "action.showQuestionPickerDialog");

        tileTabDocumentsAction = new TileTabDocumentsAction(mApp,
                "action.tileTabDocumentsAction");
        // The publish-view actions keep their own "action.publishView." key prefix, while the
        // text-format ones below use short keys such as "action.Bold".
        problemBreakAction = new ProblemBreakAction(mApp,
                "action.publishView.problemBreak");
        spaceBarAction = new SpaceBarAction(mApp,
                "action.publishView.spaceBar");
        removeProblemBreakAction = new RemoveProblemBreakAction(mApp,
                "action.publishView.removeProblemBreak");
        showHideAction = new ShowHideDialogAction(mApp,
                "action.publishView.showHide");
        insertVideoAction = new InsertVideoAction(mApp,
                "action.publishView.insertVideo");
        insertTextAction = new InsertTextAction(mApp,
                "action.publishView.insertText");
        increaseTextSizeAction = new IncreaseTextSizeAction(mApp,
                "action.IncreaseTextSize");
        decreaseTextSizeAction = new DecreaseTextSizeAction(mApp,
                "action.DecreaseTextSize");
        boldTextAction = new BoldTextAction(mApp,
                "action.Bold");
        italicTextAction = new ItalicTextAction(mApp,
                "action.Italic");
        underlineTextAction = new UnderlineTextAction(mApp,
                "action.Underline");
        superscriptTextAction = new SuperscriptTextAction(mApp,
                "action.Superscript");
        subscriptTextAction = new SubscriptTextAction(mApp,
                "action.Subscript");
        strikethroughTextAction = new StrikethroughTextAction(mApp,
                "action.Strikethrough");
        alignLeftAction = new AlignLeftAction(mApp,
                "action.publishView.alignLeft");
        alignCenterAction = new AlignCenterAction(mApp,
                "action.publishView.alignCenter");
        alignRightAction = new AlignRightAction(mApp,
                "action.publishView.alignRight");
        alignJustifyAction = new AlignJustifyAction(mApp,
                "action.publishView.alignJustify");
        linkAction = new LinkAction(mApp,
                "action.publishView.link");
        cutAction = new CutAction(mApp,
                "action.publishViewTextPane.cut");
        copyAction = new CopyAction(mApp,
                "action.publishViewTextPane.copy");
        pasteAction = new PasteAction(mApp,
                "action.publishViewTextPane.paste");
    }

    /**
     * Adds all of the actions to the actionsMap hashtable
     */
    public void addActionsToVector()
    {
        // Base registrations come first, and any key put again below replaces the base entry. The
        // method ends by disabling noWindowsOpenedActions, so that step must stay after every put.
        super.addActionsToVector();

        // general actions
        actionsMap.put("action.newDocument", newDocumentAction);
        actionsMap.put("action.newPublishDocument", newPublishViewDocumentAction);
        actionsMap.put("action.openDocument", openDocumentAction);
        actionsMap.put("action.close", closeAction);
        actionsMap.put("action.saveDocument", saveDocumentAction);
        actionsMap.put("action.saveAs", saveAsAction);
        actionsMap.put("action.saveToHandheld", saveToHandheldAction);
        actionsMap.put("action.export", exportAction);
        actionsMap.put("action.webPage", webPageAction);
        actionsMap.put("action.copyHtml", copyHtmlAction);
        actionsMap.put("action.convertToTns", convertToTnsAction);
        actionsMap.put("action.convertToTnsp", convertToTnspAction);
        
        actionsMap.put("action.print", printAction);
        actionsMap.put("action.documentPropertiesAction",
                documentPropertiesAction);
        actionsMap.put("action.viewCopyrightInfoAction",
                viewCopyrightInfoAction);

        actionsMap.put("action.selectWidget", selectWidgetAction);
        actionsMap.put("action.rearrangeWidget", rearrangeWidgetAction);
        actionsMap.put("action.deleteWidget", deleteWidgetAction);
        actionsMap.put("action.deleteCard", deleteCardAction);
        actionsMap.put("action.group", groupAction);
        actionsMap.put("action.ungroup", ungroupAction);

        actionsMap.put("action.viewNormal", viewNormalAction);
        actionsMap.put("action.viewHandheld", viewHandheldAction);
        actionsMap.put("action.scaleHandheld100", scaleHandheld100);
        actionsMap.put("action.scaleHandheld150", scaleHandheld150);
        actionsMap.put("action.scaleHandheld200", scaleHandheld200);

        actionsMap.put("action.createProblemSpace", createProblemSpaceAction);
        actionsMap.put("action.insertCard", insertCardAction);
        actionsMap.put("action.insertScratchPad", insertScratchPadAction);
        actionsMap.put("action.insertGrapher", insertGrapherAction);
        actionsMap.put("action.insertGeometry", insertGeometryAction);
        actionsMap.put("action.insertTabulator", insertTabulatorAction);
        actionsMap.put("action.insertNotepad", insertNotepadAction);
        actionsMap.put("action.insertVernierDataQuest",
                insertVernierDataQuestAction);
        actionsMap.put("action.insertDataStatistics",
                insertDataStatisticsAction);
        actionsMap.put("action.simulation.panel.insertScript",
                insertScriptAppAction);
        actionsMap.put("action.simulation.panel.editScript",
                editScriptAppAction);
        actionsMap.put("action.insertImage", insertImageAction);
        actionsMap.put("action.programEditorNew", programEditorNewAction);
        actionsMap.put("action.programEditorOpen", programEditorOpenAction);
        actionsMap.put("action.programEditorView", programEditorViewAction);
        actionsMap.put("action.programEditorImport", programEditorImportAction);
        actionsMap.put("action.insertDataCollection",
                insertDataCollectionAction);
        actionsMap.put("action.variables", variableLinkingAction);
        actionsMap.put("action.refreshLibrary", refreshLibraryAction);

        actionsMap.put("action.tileTabDocumentsAction",
                tileTabDocumentsAction);

        actionsMap.put("action.publishView.problemBreak", problemBreakAction);
        actionsMap.put("action.publishView.spaceBar", spaceBarAction);
        actionsMap.put("action.publishView.removeProblemBreak", removeProblemBreakAction);
        actionsMap.put("action.publishView.showHide", showHideAction);
        actionsMap.put("action.publishView.insertVideo", insertVideoAction);
        actionsMap.put("action.publishView.insertText", insertTextAction);
        actionsMap.put("action.IncreaseTextSize", increaseTextSizeAction);
        actionsMap.put("action.DecreaseTextSize", decreaseTextSizeAction);
        actionsMap.put("action.Bold", boldTextAction);
        actionsMap.put("action.Italic", italicTextAction);
        actionsMap.put("action.Underline", underlineTextAction);
        actionsMap.put("action.Superscript", superscriptTextAction);
        actionsMap.put("action.Subscript", subscriptTextAction);
        actionsMap.put("action.Strikethrough", strikethroughTextAction);
        actionsMap.put("action.publishView.alignLeft", alignLeftAction);
        actionsMap.put("action.publishView.alignCenter", alignCenterAction);
        actionsMap.put("action.publishView.alignRight", alignRightAction);
        actionsMap.put("action.publishView.alignJustify", alignJustifyAction);
        actionsMap.put("action.publishView.link", linkAction);
        actionsMap.put("action.publishViewTextPane.cut", cutAction);
        actionsMap.put("action.publishViewTextPane.copy", copyAction);
        actionsMap.put("action.publishViewTextPane.paste", pasteAction);

        // Only these editions register the question picker; in others getAction for its key
        // returns whatever the inherited map holds, which this class never sets.
        if (ProductConfig.isTeacherEdition() || ProductConfig.isClassroomEdition())
        {
            actionsMap.put("action.showQuestionPickerDialog",
                    showQuestionPickerDialog);
        }
        
        // disable actions at the start of the program
        disableActions(noWindowsOpenedActions);
    }

    /**
     * Update card layout actions enable state
     */
    public void updateCardLayoutActions()
    {
        // Card layouts stay off in a publish-view document unless the card viewer has focus.
        // Otherwise each layout follows the native availability of its command.
        boolean currentDocIsVscript = PublishViewUtilities.isCurrentDocPublishView();
        boolean currentFocusIsCardViewer = mFocusManager.getCurrentFocusedComponent() instanceof CardViewer;

        // Because ?: binds looser than ||, the test is (!publishView || cardViewerFocused). For
        // example, a publish-view document with focus outside the card viewer disables all eight,
        // while a normal document asks isCmdEnabled(2300) through isCmdEnabled(2307).
        for (int i = 0; i < cardLayoutActions.length; i++) {
            boolean enabled = !currentDocIsVscript || currentFocusIsCardViewer ?
                    isCmdEnabled(2300 + i) : false;
            // Relies on initActions having put every key in cardLayoutActions into actionsMap; a
            // missing key would make get return null and throw here.
            actionsMap.get(cardLayoutActions[i]).setEnabled(enabled);
        }
    }

    /**
     * disable all card layout actions
     */
    public void disableCardLayoutActions()
    {
        // Unlike updateCardLayoutActions, this disables all eight without asking the native layer,
        // whatever the focus or document type.
        for (int i = 0; i < cardLayoutActions.length; i++) {
            actionsMap.get(cardLayoutActions[i]).setEnabled(false);
        }
    }

    /**
     * Returns the correct instance of the requested action
     *
     * @param actionName
     * @return
     */
    public MasterBaseAbstractAction getAction(String actionName)
    {
        // A key that was never registered gives null, so callers must check before use.
        return actionsMap.get(actionName);
    }

    /**
     * @return the action that sends the current document to every connected handheld, or null in
     *         the editions without one
     */
    public CommProxySendToClassAction getSendToClassAction()
    {
        // Returns the stored action; no method in this class assigns the protected field, so the
        // value is null unless other code sets it.
        return sendToClassAction;
    }

    /**
     * Determines whether the given command is enabled at this point in time
     *
     * @param cmd
     * @return
     */
    public boolean isCmdEnabled(int cmd)
    {
        // Delegates with parameter 0, the default argument passed to the native availability
        // check.
        return isCmdEnabled(cmd, 0);
    }

    /**
     * Determines whether the given command is enabled at this point in time
     *
     * @param cmd
     * @param param
     * @return
     */
    public boolean isCmdEnabled(int cmd, int param)
    {
        // while the main frame is not visible every command counts as enabled
        if (!mApp.getMainFrame().isVisible())
        {
            // While the main frame is hidden, checks such as updateCardLayoutActions treat every
            // command as available, so nothing gets greyed out before the window appears.
            return true;
        }

        // see if the active doc wants to enable it
        // if no document has focus, disable commands
        if(mFocusManager.getCurrentDocController() == null)
        	return false;

        // Uses the execution-context id of the focused document's controller; any non-zero native
        // result counts as enabled, and zero as disabled.
        if (ApplWrapper.IsCommandAvailable(mFocusManager
                .getCurrentDocController().getExecContext().getId(), cmd, param) != 0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Cancels the any widget action modes, such as a rearrange widget action
     */
    public void cancelSwapWidgetMode()
    {
        // Only the rearrange action is told to cancel; no other widget action is touched here.
        rearrangeWidgetAction.cancelAction();
    }

    /**
     * Method to update UI elements based on the commands
     *
     * @param commands  - command/action to update
     * @param disabled  - 1 if the corresponding action/command should be
     *                  enabled
     *
     */
    public void updateMenu(final int[] commands, final int[] disabled)
    {
        // check if arrays passed in are the same length
        if (commands.length != disabled.length)
        {
            // When the lengths differ, the whole update is dropped and no action changes state.
            return;
        }

        boolean setEnabled = false;
        for (int i = 0; i < commands.length; i++)
        {
            // A value of exactly 1 enables the action, and any other value, including 0 or 2,
            // disables it.
            setEnabled = (disabled[i] == 1) ? true : false;

            // Ids not in cmdMap are ignored. For example, commands {2005, 9999} with flags {1, 0}
            // enable the create-problem action and skip 9999. If an id repeats, its last flag
            // wins.
            NspireAbstractAction action = cmdMap.get(commands[i]);

            if (action != null)
            {
                action.setEnabled(setEnabled);
            }
        }
    }

    /**
     * @param commands
     * @param disabled
     */
    public void updateColorMenuAction(final int[] commands, final int[] disabled)
    {
        // Collects one flag per colour menu so the menu bar is updated once after the loop, not
        // once per command.
        Hashtable<String, Boolean> alteredMenuElems = new Hashtable<String, Boolean>();

        // check if arrays passed in are the same length
        if (commands.length != disabled.length)
        {
            // This returns before the menu bar is touched, so mismatched arrays leave both the
            // menu and the toolbar pickers unchanged.
            return;
        }

        boolean setEnabled = false;
        // The perspective's menu bar and the perspective itself must be the Nspire types; the
        // casts throw a ClassCastException otherwise.
        NspireMenuBar menubar = (NspireMenuBar) mApp.getPerspective().getMenuBar();
        for (int i = 0; i < commands.length; i++)
        {
            // Same rule as updateMenu: only a flag of 1 enables.
            setEnabled = (disabled[i] == 1) ? true : false;

            // Fetched on each pass, although only the three colour commands use it; other ids
            // leave both the menu map and the toolbar alone.
            NspireFormatToolBar formatToolBar = ((NspirePerspective)mApp.getPerspective()).getFormatToolBar();

            // update the appropriate menu item: 2708 fill, 2707 line, 2709 text color
            if (commands[i] == 2708)
            {
                // If a command id appears twice, the later flag overwrites the earlier one here
                // and on the picker.
                alteredMenuElems.put("menu.color.fill", setEnabled);
                formatToolBar.getToolBarFillColorPicker().setEnabled(setEnabled);
            }
            else if (commands[i] == 2707)
            {
                alteredMenuElems.put("menu.color.line", setEnabled);
                formatToolBar.getToolBarLineColorPicker().setEnabled(setEnabled);
            }
            else if (commands[i] == 2709)
            {
                alteredMenuElems.put("menu.color.text", setEnabled);
                formatToolBar.getToolBarTextColorPicker().setEnabled(setEnabled);
            }
        }
        // Called even when no colour command was present, in which case an empty table is passed
        // to the menu bar.
        menubar.updateMenuItems(alteredMenuElems);
    }

     /**
     * Update previous and next button states.
     */
    public void updatePrevNextPageActions()
    {
    }
}

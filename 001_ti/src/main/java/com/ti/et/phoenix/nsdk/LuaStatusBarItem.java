package com.ti.et.phoenix.nsdk;

import com.jidesoft.status.StatusBarItem;

import java.util.logging.Logger;

/**
 * Abstract definition of a Status Bar item for the Lua IDE. Each item
 * tracks the Lua script it currently shows and refreshes itself when
 * that script changes.
 *
 */
abstract class LuaStatusBarItem extends StatusBarItem {

    protected final static Logger LOG = Logger.getLogger(LuaStatusBarItem.class.getCanonicalName());

    //current script associated with this visual component
    private LuaCodeEditorDocumentComponent luaScript;

    /**
     * initialize() runs from the base constructor, before subclass field initializers, so
     * overrides must not rely on subclass fields.
     */
    LuaStatusBarItem() {
        super();
        this.initialize();
    }

    public LuaCodeEditorDocumentComponent getLuaScript() {
        return luaScript;
    }

    /**
     * Sets up the item; called from the constructor.
     */
    public abstract void initialize();

    /**
     * Updates the item to reflect the current script.
     */
    public abstract void refresh();

    /**
     * Clears the item's content.
     */
    public abstract void clear();

    /**
     * Sets which script is currently being viewed and refreshes the item
     * @param luaScript - the script now shown
     */
    public void setLuaScript(LuaCodeEditorDocumentComponent luaScript) {
        // Every assignment triggers a refresh, even when the script is null or unchanged.
        this.luaScript = luaScript;
        refresh();
    }

    /**
     * To be used per specific case in an overrided manner,
     * in order to have an identifier by which to propagate changes
     * @return - Component identifier
     */
    public String getItemName() {
        // The default is an empty name; subclasses that need an identifier override this.
        return "";
    }
}

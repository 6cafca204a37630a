/*
 * Exposes a native script engine to Java through static methods, each keyed by a long script id.
 * Most public methods log at most and forward to a matching native method ending in N.
 * consoleMessage, hasEditor, closeEditor and notifyStop go the other way and delegate to the
 * LuaIdeApplication held in the static luaIde field. That field is set only by init, so init must
 * run before any of those four methods, or they throw NullPointerException.
 */
package com.ti.et.phoenix.jni;

import com.ti.et.phoenix.nsdk.LuaIdeApplication;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ScriptAppJni
{
    private static final Logger LOG = Logger.getLogger(ScriptAppJni.class
        .getSimpleName());

    /**
     * Shared by every caller; it stays null until init runs, and close does not clear it.
     */
    protected static LuaIdeApplication luaIde;

    public static final int LUA_YIELD  = 1;
    public static final int LUA_ERRRUN = 2;
    public static final int LUA_ERRSYNTAX = 3;
    public static final int LUA_ERRMEM = 4;
    public static final int LUA_ERRERR = 5;

    /**
     * Stop-type constants start at 1001, so they never share an int value with the 1 to 5 codes
     * above.
     */
    public static final int TISCRIPT_BREAKPOINT = 1001;
    public static final int TISCRIPT_STEPINTO = 1002;
    public static final int TISCRIPT_STEPOVER = 1003;


    /**
     * Native entry points; each public wrapper below passes its arguments through to one of these
     * unchanged.
     */
    protected static native String getScriptN (long scriptId);

    protected static native void setScriptN (long scriptId, String script);
    
    protected static native boolean isEditingN (long scriptId);
    
    
    protected static native void setEditingN (long scriptId, boolean editing);

    protected static native void setDebugN (long scriptId, boolean debug);
    
    protected static native boolean isDebuggingN (long scriptId);

    protected static native void setBreakPointN (long scriptId, int x);

    protected static native void removeBreakPointN (long scriptId, int x);

    protected static native void initN ();

    protected static native String getLocalsN (long scriptId);

    protected static native String getCallStackN (long scriptId);

    protected static native long getWidgetPtrN ();

    protected static native Object getWatchVarN (long scriptId, String varname);

    protected static native void stepIntoN (long scriptId);
    
    protected static native void stepOverN (long scriptId);

    protected static native void focusMeN (long scriptId);

    protected static native void setVisibleScriptTitleN (long scriptId, boolean visible);

    protected static native boolean isVisibleScriptTitleN (long scriptId);

    protected static native int getStopLineNumberN (long scriptId);

    protected static native String getErrorMessageN (long scriptId);

    protected static native void setScriptTitleN (long scriptId, String title);

    protected static native String getScriptTitleN (long scriptId);

    protected static native int[] getBreakPointsN (long scriptId);

    protected static native String getPasswordN(long scriptId);

    protected static native void setPasswordN(long scriptId, String password);

    protected static native int getPermissionsN(long scriptId);

    protected static native void setPermissionsN(long scriptId, int permissions);


    /**
     * Private and empty, so the class cannot be instantiated and is used only through its static
     * members.
     */
    private ScriptAppJni()
    {
    }

    public static String getScript (long scriptId)
    { 
    	return getScriptN (scriptId);
    }

    public static void setScript (long scriptId, String script)
    { setScriptN (scriptId, script); }
    
    public static boolean isEditing(long scriptId)
    { return isEditingN(scriptId); }
    
    public static void setEditing(long scriptId, boolean status)
    { setEditingN(scriptId, status);}

    public static void setDebug(long scriptId, boolean debugOn)
    {
        // The {0} and {1} placeholders are filled from the array (boxed id and flag) only when
        // FINER is enabled, so this costs little when logging is off.
        LOG.log(Level.FINER, "JNI call setDebug for {0} to {1}", new Object[] {
                scriptId, debugOn });
        setDebugN (scriptId, debugOn);
    }
    
    public static boolean isDebugging(long scriptId)
    { return isDebuggingN(scriptId); }
    
    public static void setBreakPoint (long scriptId, int line)
    { setBreakPointN (scriptId, line); }

    public static void removeBreakPoint (long scriptId, int line)
    { removeBreakPointN (scriptId, line); }

    /**
     * The application is stored before initN runs, so any callback made during native
     * initialization already finds luaIde set.
     */
    public static void init(LuaIdeApplication luaIde)
    {
        ScriptAppJni.luaIde = luaIde;
        initN();
    }

    /**
     * Does nothing: no native teardown happens and luaIde keeps its reference.
     */
    public static void close ()
    {
    }

    public static int getStopLineNumber (long scriptId)
    { return getStopLineNumberN (scriptId); }

    public static String getErrorMesssage (long scriptId)
    { return getErrorMessageN (scriptId); }

    public static String getLocals (long scriptId)
    { return getLocalsN (scriptId); }

    public static String getCallStack (long scriptId)
    { return getCallStackN (scriptId); }

    /**
     * Forwards the message to the IDE as an error update for that script; it needs init to have
     * run.
     */
    public static void consoleMessage (long scriptId, String message)
    {
    	luaIde.updateError(scriptId, message);
    }

    public static boolean hasEditor (long scriptId)
    { 
    	return luaIde.hasEditor(scriptId);
    }

    public static void closeEditor (long scriptId)
    {
    	// Asks the IDE to close the editor for this script, passing false as closeScriptEditor's
    	// second argument.
    	luaIde.closeScriptEditor(scriptId, false); 
    }

    /**
     * Logs at FINE, then passes the stop type through unchanged, for example TISCRIPT_BREAKPOINT
     * as 1001.
     */
    public static void notifyStop (long scriptId, int type)
    {
        LOG.log(Level.FINE,
                "notify stop callback. script id {0}, stop type {1}",
                new Object[] {scriptId, type });
    	luaIde.notifyStop(scriptId, type);
    }

    public static long getScriptReference (long scriptId)
    {
        // scriptId is ignored: getWidgetPtrN takes no argument, so every id returns the same
        // value.
        return getWidgetPtrN();
    }

    /**
     * Returns whatever object the native side builds for the variable, so callers must check its
     * runtime type.
     */
    public static Object getWatchValue (long scriptId, String varname)
    {
        return getWatchVarN (scriptId, varname);
    }

    public static void stepInto (long scriptId)
    {    	
        LOG.fine("stepinto");
    	stepIntoN(scriptId);
    }

    public static void stepOver (long scriptId)
    { 
        LOG.fine("stepover");
        stepOverN(scriptId);
    }

    public static void focusMe (long scriptId)
    { focusMeN(scriptId); }

    public static void setVisibleScriptTitle(long scriptId, boolean visible)
    { setVisibleScriptTitleN(scriptId, visible); }

    public static boolean isVisibleScriptTitle (long scriptId)
    { return isVisibleScriptTitleN(scriptId); }

    public static void setScriptTitle (long scriptId, String title)
    { setScriptTitleN(scriptId, title); }

    public static String getScriptTitle (long scriptId)
    { return getScriptTitleN(scriptId); }

    public static int[] getBreakPoints (long scriptId)
    { return getBreakPointsN(scriptId); }

    public static int getPermissions(long scriptId) {
        int perms = getPermissionsN(scriptId);
        // The string is built even when FINE is off; for example a value of 5 is logged as "101".
        LOG.fine("Got permissions "+Integer.toBinaryString(perms));
        return perms;
    }

    public static void setPermissions(long scriptId, int perms)
    {
        // Logs the new value in binary before forwarding, so 6 is logged as "110".
        LOG.fine("Setting permissions to " + Integer.toBinaryString(perms));
        setPermissionsN(scriptId, perms);
    }

    public static String getPassword(long scriptId)
    { return getPasswordN(scriptId); }

    /**
     * Despite the different name, this forwards to setPasswordN like the getter's counterpart.
     */
    public static void setScriptPassword(long scriptId, String password)
    { setPasswordN(scriptId, password); }

}

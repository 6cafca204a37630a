/*
 * Stand-in for com.jidesoft.shortcut.ShortcutSchemaManager of the commercial JIDE library, which no
 * registry serves: holds the shortcut schema in use.
 */
package com.jidesoft.shortcut;

public class ShortcutSchemaManager {

    private ShortcutSchema activeShortcutSchema;

    public ShortcutSchemaManager(ShortcutSchema schema) {
        this.activeShortcutSchema = schema;
    }

    public ShortcutSchema getActiveShortcutSchema() {
        return activeShortcutSchema;
    }

    public void setActiveShortcutSchema(ShortcutSchema schema) {
        this.activeShortcutSchema = schema;
    }
}

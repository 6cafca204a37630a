package com.ti.et.phoenix.app.controller;

/**
 * A component that takes the edit commands (copy, cut, delete, paste, rename) when it has the
 * focus, and tells which of them it can do now.
 */
public interface EditableInterface
{
    void doCopy();

    void doCut();

    void doDelete();

    void doPaste();

    void doRename();

    /**
     * Each isXEnabled method tells whether the matching doX may be called now.
     */
    boolean isCopyEnabled();

    boolean isCutEnabled();

    boolean isDeleteEnabled();

    boolean isPasteEnabled();

    boolean isRenameEnabled();
}

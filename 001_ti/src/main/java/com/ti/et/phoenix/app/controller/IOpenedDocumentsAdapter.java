package com.ti.et.phoenix.app.controller;

import com.ti.et.app.actions.view.JTIMenu;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.view.IDocFocusManager;

/**
 * What OpenedDocumentsManager needs of an application to list its open documents in a window
 * menu.
 */
public interface IOpenedDocumentsAdapter
{
    IDocFocusManager getFocusManager();

    JTIMenu getWindowMenu();

    ADocumentApplication getApp();

    String getMoreDocumentsActionKey();

    String getNullDocumentNameToDisplay();

    String getNullDocumentTooltipToDisplay();

    /**
     * Called with the new enabled state for the menus that need an open document.
     */
    void updateDocumentDependentMenus(boolean newEnable);
}

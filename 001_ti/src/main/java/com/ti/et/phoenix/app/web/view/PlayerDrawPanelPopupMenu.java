/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.ti.et.phoenix.app.web.view;

public class PlayerDrawPanelPopupMenu {
}

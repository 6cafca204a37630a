package com.ti.et.phoenix.utils;

/**
 * Data of an engine menu item, looked up by name (ApplWrapper.GetMenuItemDataByName).
 */
public class MenuItemData {
}

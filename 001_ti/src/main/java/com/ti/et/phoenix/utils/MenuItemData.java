package com.ti.et.phoenix.utils;

/**
 * Data of a native menu item, as the engine returns it by name.
 */
public class MenuItemData
{
}

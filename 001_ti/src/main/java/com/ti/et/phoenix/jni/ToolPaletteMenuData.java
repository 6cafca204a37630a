/*
 * Mutable holder for the fourteen properties of one tool-palette menu item: ids, position, mode,
 * strings and image ids. Each property can be set through its own setter, or all at once through
 * setObjectData.
 */
package com.ti.et.phoenix.jni;

public class ToolPaletteMenuData
{
    /**
     * Until set, each int field is 0, the boolean is false and both strings are null.
     */
    private int commandId;
    private int iconId;
    private boolean isDynString;
    private int moduleId;
    private int newToolItemId;
    /**
     * This field is capitalized, so its setter assigns it without this., because the parameter
     * name differs in case.
     */
    private String MenuItemName;
    private int pos;
    private String string;
    private int stringId;
    private int toolBoxId;
    private int toolItemMode;
    private int toolTipId;
    private int imageId;
    private int imageHLId;

	/**
	 * Leaves every field at its default, so the object must be filled through setters or
	 * setObjectData.
	 */
	public ToolPaletteMenuData()
	{
	}
	
	public int getCommandId() 
	{
		return commandId;
	}
	
	public void setCommandId(int commandId) 
	{
		this.commandId = commandId;
	}

	public int getIconId() 
	{
		return iconId;
	}

	public void setIconId(int iconId)
	{
		this.iconId = iconId;
	}

	public boolean isDynString()
	{
		return isDynString;
	}

	public void setDynString(boolean isDynString)
	{
		this.isDynString = isDynString;
	}

	public int getModuleId() 
	{
		return moduleId;
	}

	public void setModuleId(int moduleId)
	{
		this.moduleId = moduleId;
	}

	public int getNewToolItemId()
	{
		return newToolItemId;
	}

	public void setNewToolItemId(int newToolItemId) 
	{
		this.newToolItemId = newToolItemId;
	}

	public String getMenuItemName() 
	{
		return MenuItemName;
	}

	public void setMenuItemName(String menuItemName) 
	{
		MenuItemName = menuItemName;
	}

	public int getPos() 
	{
		return pos;
	}

	public void setPos(int pos) 
	{
		this.pos = pos;
	}

	public String getString() 
	{
		return string;
	}

	public void setString(String string)
	{
		this.string = string;
	}

	public int getStringId() 
	{
		return stringId;
	}

	public void setStringId(int stringId) 
	{
		this.stringId = stringId;
	}

	public int getToolBoxId() 
	{
		return toolBoxId;
	}

	public void setToolBoxId(int toolBoxId) 
	{
		this.toolBoxId = toolBoxId;
	}

	public int getToolItemMode() 
	{
		return toolItemMode;
	}

	public void setToolItemMode(int toolItemMode) 
	{
		this.toolItemMode = toolItemMode;
	}

	public int getToolTipId()
	{
		return toolTipId;
	}

	public void setToolTipId(int toolTipId) 
	{
		this.toolTipId = toolTipId;
	}

	public int getImageId()
	{
		return imageId;
	}

	public void setImageId(int imageId)
	{
		this.imageId = imageId;
	}

	public void setImageHLId(int imageHLId) 
	{
		this.imageHLId = imageHLId;
	}

	public int getImageHLId()
	{
		return imageHLId;
	}

	/**
	 * Overwrites all fourteen fields in parameter order, with no checks, and accepts null strings.
	 * Most parameters are int, so swapping two of them still compiles and silently stores the
	 * wrong values.
	 */
	public void setObjectData(int commandId, int iconId, boolean isDynString, int moduleId,	int newToolItemId, String menuItemName, int pos, String string, int stringId, int toolBoxId, int toolItemMode, int toolTipId, int imageId, int imageHLId)
	{
		this.commandId = commandId;
		this.iconId = iconId;
		this.isDynString = isDynString;
		this.moduleId = moduleId;
		this.newToolItemId = newToolItemId;
		this.MenuItemName = menuItemName;
		this.pos = pos;
		this.string = string;
		this.stringId = stringId;
		this.toolBoxId = toolBoxId;
		this.toolItemMode = toolItemMode;
		this.toolTipId = toolTipId;
		this.imageId = imageId;
		this.imageHLId = imageHLId;
	}
}

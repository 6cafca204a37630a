/*
 * Contract for building a JTIMenu from a resource manager and a LuaActionManager.
 */
package com.ti.et.phoenix.nsdk;

import com.ti.et.app.actions.view.JTIMenu;
import com.ti.et.phoenix.nsdk.actions.LuaActionManager;
import com.ti.et.resourceManagement.exports.IResourceManagement;

public interface CreateLuaMenuCommand
{
	JTIMenu createMenu(IResourceManagement resourceMgmt, LuaActionManager actionMgr);
}

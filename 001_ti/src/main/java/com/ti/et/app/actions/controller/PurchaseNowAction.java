/*
 * Opens the purchase page supplied by SDAUtil in the default browser when the action fires; the
 * base class sets the label, icons and shortcut from resource entries under the prefix.
 */
package com.ti.et.app.actions.controller;

import com.ti.eps.sda.SDAUtil;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.utils.GuiUtils;

import java.awt.event.ActionEvent;

public class PurchaseNowAction extends MasterBaseAbstractAction
{
  private static final long serialVersionUID = 3351744285379198064L;
  
  public PurchaseNowAction(Application mApp, String prefix)
  	{
	  super(mApp.getResourceManager(), prefix);
	  }
  
  public void actionPerformed(ActionEvent event)
    {
	  String purchaseURL = SDAUtil.getPurchaseUrl();
	  GuiUtils.launchDefaultBrowser(purchaseURL);
	}//end method
}

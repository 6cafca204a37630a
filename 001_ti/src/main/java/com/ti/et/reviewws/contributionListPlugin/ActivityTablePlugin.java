/*
 * When init runs, registers a proxy with NspireJDK under the name NspireJDK.TABLE_EXTENSION_PROXY
 * that answers whether a review document is open.
 */
package com.ti.et.reviewws.contributionListPlugin;

import com.ti.education.nspirejdk.INspirePluginProxy;
import com.ti.education.nspirejdk.IPlugIn;
import com.ti.education.nspirejdk.NspireJDK;
import com.ti.et.phoenix.app.ADocumentApplication;
import com.ti.et.phoenix.app.Application;

/**
 * The built-in plug-in of the answers table: tells plug-ins (NspireJDK.isDocumentOpenedInWS3)
 * whether a document is open in the review workspace.
 */
public class ActivityTablePlugin implements IPlugIn {

    public void init() {
        NspireJDK.addINspirePluginProxy(new INspirePluginProxy() {
            public boolean isDocumentOpenedInWS3() {
                // The review delegate is looked up on every query rather than kept, so the answer
                // reflects the delegate as it is at the time of asking.
                ADocumentApplication reviewApp = (ADocumentApplication) Application.getINSTANCE().getAppDelegateManager()
                        .getDelegate(Application.REVIEW_APP);
                // If there is no review delegate, no document counts as open, and the && keeps the
                // focus manager from being read on null.
                return reviewApp != null && reviewApp.focusManager().getCurrentDocController() != null;
            }

            public String getName() {
                return NspireJDK.TABLE_EXTENSION_PROXY;
            }
        });
    }
}

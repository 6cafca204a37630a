/*
 * Component list for the player that builds PlayerNspireObject entries instead of the base object
 * type.
 */
package com.ti.et.phoenix.app.web.model;

import com.ti.et.phoenix.publisher.model.NspireComponentList;
import com.ti.et.phoenix.publisher.model.NspireObject;
import com.ti.et.phoenix.publisher.view.PublishViewPanel;

public class PlayerNspireComponentList extends NspireComponentList {

	
	public PlayerNspireComponentList(PublishViewPanel parent) {
		super(parent);
	}

    @Override
    public NspireObject getNewNspireObject(int i) {
        // Index i is mapped to its problem and card numbers, and the object is bound to the parent
        // panel's controller.
        return new PlayerNspireObject(getProblemNumber(i), getCardNumberFromCard(i), mParent.getmWnd());
    }
}

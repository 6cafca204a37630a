/*
 * Specializes the publisher view panel for the player. It ignores document-change events, so the
 * view does not rebuild itself when the document changes. It supplies player versions of the page
 * panel, problem break and component list, and passes itself to each so that they can reach back
 * to this panel.
 */
package com.ti.et.phoenix.app.web.view;

import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.app.web.model.PlayerNspireComponentList;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.DocumentChangedEvent;
import com.ti.et.phoenix.publisher.model.NspireComponentList;
import com.ti.et.phoenix.publisher.view.PagePanel;
import com.ti.et.phoenix.publisher.view.ProblemBreak;
import com.ti.et.phoenix.publisher.view.PublishViewPage;
import com.ti.et.phoenix.publisher.view.PublishViewPanel;

public class PlayerPublishViewPanel extends PublishViewPanel {

	private static final long serialVersionUID = 1L;

	public PlayerPublishViewPanel(IDocumentApplication documentApp, DocController controller) {
		super(documentApp, controller);
	}

	@Override
	public void documentChanged(DocumentChangedEvent documentChangedEvent) { }

	@Override
	public PagePanel getNewPagePanel() { return new PlayerPagePanel(this); }

	@Override
	public ProblemBreak getNewProblemBreak(PublishViewPage page, int index) {
		return new PlayerProblemBreak(page, index);
	}

	@Override
	public NspireComponentList getNewNCList() { return new PlayerNspireComponentList(this); }

}

/*
 * Gives the player a problem break that has no listeners and whose problem name cannot be edited.
 * The base class gets its name component through the factory method below, so it receives the
 * read-only variant.
 */
package com.ti.et.phoenix.app.web.view;

import com.ti.et.phoenix.publisher.view.ProblemBreak;
import com.ti.et.phoenix.publisher.view.PublishViewPage;

public class PlayerProblemBreak extends ProblemBreak  {

	private static final long serialVersionUID = 1L;

	public PlayerProblemBreak(PublishViewPage publishViewPage) { super(publishViewPage); }

	public PlayerProblemBreak(PublishViewPage publishViewPage, int index) {
		super(publishViewPage, index);
	}

	/**
	 * Left empty, so the break does not respond to user input.
	 */
	@Override
	public void addListeners() { }

	protected class PlayerProblemName extends ProblemName {

		public PlayerProblemName() {
			super();
			// Keeps the problem title read-only in the player.
			setEditable(false);
		}

		@Override
		public void addListeners() { }
	}

	@Override
	public ProblemName getNewProblemName() { return new PlayerProblemName(); }

}

package com.ti.et.phoenix.publisher.model;

/**
 * Keeps the colleagues (card viewers) of one publish view document and tells them of changes.
 */
public interface Mediator {

	void registerColleague(Colleague colleague);

	void removeColleague(Colleague colleague);

	void notifyColleagues(Colleague colleague);

	/**
	 * Told the number of a problem the document has deleted, or (below) added.
	 */
	void arrangeMediatorAfterProblemDeleted(int problemNumber);

	void arrangeMediatorAfterProblemAdded(int problemNumber);

	void notifyBoldnessChange();
}

/*
 * Declares what the page sorter's viewer must offer: its tree, moving between cards, and keeping
 * its view right as problems and cards are added, deleted, moved, selected or renamed.
 */
package com.ti.et.phoenix.pagesorter.view;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A viewer of the document's problems and pages (the page sorter). Problem and card numbers
 * are 1-based, as the engine reports them.
 */
public interface ICardStackViewer
{
	JTree getCardStackTree();

	void cleanUpImageBuffers();

	int getCardIndexInProblem(DefaultMutableTreeNode cardNode);

	int getProblemIndexOfCard(DefaultMutableTreeNode cardNode);

	void update();

	void updateCurrentCardIndex();

	void updateMenuState();

	boolean isActiveCardVisible();

	boolean isCardSelected();

	void makeCardVisible();

	void focusCardInViewer();

	void focusProblemInViewer(boolean forceFocus);

	/**
	 * Both numbers are 1-based, as the type comment states for problem and card numbers.
	 */
	void gotoCard(int problemId, int cardId);

	void nextCard();

	void previousCard();

	void cardAdded(int problemNumber, int cardNumber);

	void cardDeleted(int problemNumber, int cardNumber);

	/**
	 * The first pair gives where the card was and the second where it now is.
	 */
	void cardMoved(int fromProblemIndex, int fromCardIndex, int toProblemIndex, int toCardIndex);

	void cardSelected(int problemNumber, int cardNumber);

	void problemAdded(int problemNumber);

	void problemDeleted(int problemNumber);

	void problemMoved(int fromIdx, int toIdx);

	void problemRenamed(int problemNumber);

	void shutdown();
}

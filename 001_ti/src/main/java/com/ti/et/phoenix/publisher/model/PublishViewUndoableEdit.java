package com.ti.et.phoenix.publisher.model;

/**
 * An edit of the publish view that the document's undo stack (PublishViewWrapper) keeps: it is
 * done once, then undone and redone on request. The stack may keep one native value with it.
 */
public interface PublishViewUndoableEdit {

	void Do();

	void Undo();

	void Redo();

	/**
	 * The edit only keeps the value and gives it back; it does not read it.
	 */
	void setInfoToKeep(long infoToKeep);

	long getInfoToKeep();
}

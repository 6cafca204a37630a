package com.ti.et.phoenix.twodeditor;

/**
 * A catalog item sent to a math editor: the item id and the kind of event (11 insert a catalog
 * entry or template, 13 insert a symbol).
 */
public class MathTemplateEvent {

	private final int mId;
	/**
	 * Only kept for callers. J2DEditor picks the catalog by which method is called, not by this
	 * value.
	 */
	private final int mWhat;

	public MathTemplateEvent(int id, int what) {
		mId = id;
		mWhat = what;
	}

	public int getId() {
		return mId;
	}

	public int getWhat() {
		return mWhat;
	}
}

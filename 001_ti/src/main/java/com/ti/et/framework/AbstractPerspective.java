/*
 * Holds the key, display name, description and loaded flag that every perspective shares, leaving
 * init, load, save and activation to subclasses.
 */
package com.ti.et.framework;

public abstract class AbstractPerspective implements IPerspective {

	private String _key;
	private String _displayName;
	private String _description;
	private boolean _loaded;
	
	@Override
	public String getKey() {
		return _key;
	}

	@Override
	public void setKey(String key) {
		_key = key;
	}

	@Override
	public String getDisplayName()
	{
		return _displayName == null ? getKey() : _displayName;
	}
	
	@Override
	public String getDescription()
	{
		// Falls back through description, display name, then key: with only the key "edit" set,
		// both getters return "edit".
		return _description == null ? getDisplayName() : _description;
	}

	@Override
	public void setDisplayName(String displayName) {
		_displayName = displayName;
	}

	@Override
	public void setDescription(String description) {
		_description = description;
	}


	@Override
	public boolean isLoaded() {
		return _loaded;
	}


	@Override
	public void setLoaded(boolean loaded) {
		this._loaded = loaded;
	}

}

/*
 * Keeps an ordered list of perspectives, tracks which one is current, and notifies listeners when
 * the current one changes. Subclasses supply the Swing switcher and content components and call
 * switchPerspective, which saves the old perspective, loads and activates the new one, and fires
 * perspectiveChanged with both keys. Index lookups follow insertion order, and the subclasses rely
 * on this to match tabs or cards to perspectives. The list is created on the first add, so every
 * reader treats a null list as empty.
 */
package com.ti.et.framework;

import java.util.ArrayList;

import javax.swing.event.EventListenerList;

public abstract class AbstractPerspectiveManager implements IPerspectiveManager {
	
	private ArrayList<IPerspective> _perspectives;
	protected IPerspective _currentPerspective;
	protected EventListenerList _listenerList = new EventListenerList();
	
	@Override
	public boolean addPerspective(IPerspective perspective) {
		
		if (_perspectives == null)
		{
			_perspectives = new ArrayList<IPerspective>();
		}
		
		// Rejects null and duplicates (by equals), so through this path init runs once per added
		// instance.
		if (perspective == null || _perspectives.contains(perspective)) return false;
						
		_perspectives.add(perspective);
		perspective.init();
		
		return true;

	}
	
	@Override
	public int getIndexForPerspective(String key)
	{
		// Counts positions in insertion order, so the result is the index getPerspective(int)
		// accepts; no match or no list gives -1.
		int index = 0;
		
		if (_perspectives != null)
		{
			for (IPerspective perspective : _perspectives)
			{
				if (perspective.getKey().equals(key))
					return index;
				index++;
			}
		}
		
		return -1;
	}

	@Override
	public boolean initPerspective(IPerspective perspective) {
		
		if (_perspectives != null && _perspectives.contains(perspective))
		{
			perspective.init();
			
			return true;
		}
		
		return false;
	}
	

	@Override
	public IPerspective removePerspective(String key) {

		IPerspective perspective = null;
		
		if (_perspectives != null)
		{
			perspective = getPerspective(key);
			if (perspective != null)
				_perspectives.remove(perspective);
		}	
		
		return perspective;
		
	}

    public String getCurrentPerspectiveKey() {
        if(_currentPerspective == null)
            return null;
        return _currentPerspective.getKey();
    }

    @Override
	public IPerspective getPerspective(String key) {

		if (_perspectives != null)
		{
			for (IPerspective perspective : _perspectives)
			{
				if (key.equals(perspective.getKey()))
					return perspective;
			}
		}
		
		return null;
		
	}

	@Override
	public IPerspective getPerspective(int index) {

		if (_perspectives != null && index >= 0 && index < _perspectives.size())
			return _perspectives.get(index);
		
		return null;
		
	}
	
	@Override
	public IPerspective[] getPerspectives() {
		
		if (_perspectives == null)
			return new IPerspective[]{};
		
		return _perspectives.toArray(new IPerspective[_perspectives.size()]);
		
	}

	@Override
	public boolean loadPerspective(String key) {

		return switchPerspective(key);
		
	}

	@Override
	public boolean switchPerspective(String key) {

		// Asking for the key that is already current succeeds at once, with no save, reload or
		// event; subclasses rely on this to absorb a repeated call.
		if (_currentPerspective != null && key.equals(_currentPerspective.getKey()))
			return true;
		
		if (_perspectives != null)
		{
			
			String previousKey = null;
			IPerspective previousPerspective = null;
			if (_currentPerspective != null)
			{
				// The current perspective can veto the switch, and in that case nothing is saved.
				if (!_currentPerspective.canSwitchPerspective())
					return false;
				
				previousKey = _currentPerspective.getKey();
				previousPerspective = _currentPerspective;
				_currentPerspective.save();
			}
			
			// Only perspectives flagged as loaded are loaded here; others make the switch fail and
			// leave the current perspective as it is.
			IPerspective next = getPerspective(key);
			if (next != null && next.isLoaded())
			{
				_currentPerspective = next;
				_currentPerspective.load();
			}
			else
				return false;
		
			// The first switch has no previous perspective, so activation proceeds directly and
			// the event carries a null old key.
			if (previousPerspective == null || previousPerspective.deactivate()) 
			{
				//activate, return false if operation failed
				if (_currentPerspective.activate()) {
					
					firePerspectiveChangeEvent(previousKey, _currentPerspective.getKey());
					
					return true;
					
				}
			}
		}
		
		return false;
		
	}
	
	@Override
	public synchronized void addPerspectiveChangeListener(PerspectiveChangeListener listener)
	{
	   if (listener == null) return;
	   
      _listenerList.add(PerspectiveChangeListener.class, listener);
   }

   @Override
	public synchronized void removePerspectiveChangeListener(PerspectiveChangeListener listener)
	{
      if (listener == null) return;
      
      _listenerList.remove(PerspectiveChangeListener.class, listener);
   }

   @Override
	public synchronized PerspectiveChangeListener[] getPerspectiveChangeListeners()
	{
      return _listenerList.getListeners(PerspectiveChangeListener.class);
   }

   @Override
	public void firePerspectiveChangeEvent(String oldPerspectiveKey, String newPerspectiveKey)
	{
      // getListenerList returns class and listener pairs in one flat array, so i steps by two over
      // the class slots and i+1 holds the listener; walking from the end notifies the most
      // recently added listener first.
      Object[] listeners = _listenerList.getListenerList();
 	   
      // Process the listeners last to first, notifying
      // those that are interested in this event
      for (int i = listeners.length-2; i>=0; i-=2) {
          if (listeners[i]==PerspectiveChangeListener.class) {
        	  ((PerspectiveChangeListener)listeners[i+1]).perspectiveChanged(oldPerspectiveKey, newPerspectiveKey);
          }          
      }
   }
   
   /**
    * Saves only the current perspective; perspectives that were current earlier were saved when
    * they were switched away from.
    */
   public void shutdown() {
       if (_currentPerspective != null) {
           _currentPerspective.save();
       }
   }
}

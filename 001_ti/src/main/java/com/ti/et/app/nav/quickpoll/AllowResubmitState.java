/*
 * Holds one mutable flag telling whether resubmitting is allowed; the constructor stores its
 * argument through the setter.
 */
package com.ti.et.app.nav.quickpoll;

public class AllowResubmitState {
	
	private boolean resubmitState;
	
	// constructor
	public AllowResubmitState (boolean allowResubmitState){
		setResubmitState(allowResubmitState);
	}
	
	// setter
	public void setResubmitState (boolean resubmitState){
		this.resubmitState = resubmitState;			
	}
	
	// getter
	public boolean getResubmitState (){
		return resubmitState;				
	}
		

}

/*
 * Holds one mutable flag telling whether document access is allowed; the constructor stores its
 * argument through the setter.
 */
package com.ti.et.app.nav.quickpoll;

public class AllowDocumentAccessState {
	
	private boolean docAccessState;
	
	// constructor
	public AllowDocumentAccessState (boolean documentAccessState){
		setDocumentAccessState(documentAccessState);
	}
	
	// setter
	public void setDocumentAccessState (boolean documentAccessState){
		this.docAccessState = documentAccessState;			
	}
	
	// getter
	public boolean getDocumentAccessState (){
		return docAccessState;				
	}
		

}

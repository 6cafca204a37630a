/*
 * Pauses background work of the MyFiles application while a quick poll runs. On start it pauses
 * the links reader and the web content worker, and on stop it resumes both. A single shared
 * instance is used as the listener.
 */
package com.ti.et.app.nav.nc;

import com.ti.et.app.nav.quickpoll.QuickPollStartStopEvent;
import com.ti.et.app.nav.quickpoll.QuickPollStartStopListenerInterface;
import com.ti.et.myfilesws.MyFilesApplication;
import com.ti.et.phoenix.app.Application;
import com.ti.et.web.handler.WebHandler;

public class NavNCQuickPollStartStopListenerInterface implements
		QuickPollStartStopListenerInterface {
	
	/**
	 * Returns the single instance; the holder class is loaded and the instance built only on the
	 * first call.
	 */
	public static NavNCQuickPollStartStopListenerInterface getInstance()
	{
		return InstanceHolder.INSTANCE;
	}


	private NavNCQuickPollStartStopListenerInterface()
	{
		super();
	
	}

	
	@Override
	public void quickPollStarted(QuickPollStartStopEvent event) {
		
		// Any failure, such as a failed cast of the looked-up delegate, is printed and swallowed,
		// so the event caller is not interrupted.
		try{
			MyFilesApplication app = (MyFilesApplication)Application.getINSTANCE().getAppDelegateManager().getDelegate(Application.MYFILES_APP);
			app.getLeftViewer().getMyLinksManager().pauseLinksReader();
			WebHandler.instance.pauseWebContentWorker();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	@Override
	public void quickPollStoped(QuickPollStartStopEvent event) {	
		
		try{
			MyFilesApplication app = (MyFilesApplication)Application.getINSTANCE().getAppDelegateManager().getDelegate(Application.MYFILES_APP);
			app.getLeftViewer().getMyLinksManager().unPauseLinksReader();
			WebHandler.instance.unPauseWebContentWorker();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}
	
	private static class InstanceHolder {
		private static final NavNCQuickPollStartStopListenerInterface INSTANCE = new NavNCQuickPollStartStopListenerInterface();
	}

}

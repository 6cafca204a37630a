/*
 * Background loader for the two location models. Its own run only starts a named worker thread,
 * which repeats a pass every 30 seconds until the list of feed URLs per location has been fetched.
 * Each pass moves a model to busy (1), stores the data, marks it ready (2) and fires listeners, or
 * marks it failed (4) with the message. The URL model is filled first; feeds are then fetched for
 * those URLs, and the URL model is cut down to the locations that produced a feed.
 */
package com.ti.et.web.model;

import com.sun.syndication.feed.synd.SyndFeed;
import com.ti.et.web.handler.FeedHandler;
import com.ti.et.web.handler.LocationHandler;
import com.ti.et.web.handler.WebException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class LocationModelUpdaterThread extends Thread {
    private static final Logger LOG = Logger.getLogger(LocationModelUpdaterThread.class.getSimpleName());

    private LocationHandler locationHandler        = null;
    private FeedHandler feedHandler                = null;

    private LocationURLsModel locationFeedURLsModel = null;
    private LocationFeedModel locationFeedModel = null;
    private Thread worker;

    /**
     * Checked only at the top of a pass, so a pass already running finishes before pausing.
     */
    private boolean paused = false;

    public LocationModelUpdaterThread(
    		LocationURLsModel locationFeedURLsModel,
    		LocationFeedModel locationFeedModel,
    		LocationHandler locationHandler,
    		FeedHandler feedHandler) {
        this.locationHandler = locationHandler;
        this.feedHandler = feedHandler;
        
        this.locationFeedURLsModel = locationFeedURLsModel;
        this.locationFeedModel = locationFeedModel;
        // The worker created in run inherits this minimum priority from the creating thread.
        this.setPriority(Thread.MIN_PRIORITY);
    }

    @Override
    public void run() {

        worker = new Thread( new Runnable() {
            @Override
            public void run() {

		        Map<String, List<String>> locationFeeds       = null;
		        Map<String, SyndFeed> feeds = null;

		        // The loop ends after the first pass in which the URL list comes back non-null, so
		        // feeds are fetched at most in that pass.
		        while (locationFeeds ==null){ //loop until the feed locations can be retrieved

			    	while(paused)
					{
			    		try {
							Thread.sleep(30000);
						} catch (InterruptedException e) {
						}
					}
		    		try {
                        LOG.info("Retrieving Web Content.");
                        // Set the state to busy (for proper data integrity)
				        try
				        {
					    	// State 1 must come first because setData ignores data unless the
					    	// model is busy; readers waiting for readiness keep spinning until
					    	// state 2 or 4.
					    	locationFeedURLsModel.setCurrentState(1);
					        locationFeeds = locationHandler.enumerateWebLocations();
					        locationFeedURLsModel.setData(locationFeeds);
					        // State is set to 2 before firing so the event carries 2 and
					        // later-added listeners are also notified on registration.
					        locationFeedURLsModel.setCurrentState(2);
					        locationFeedURLsModel.fireStateChanged();
				        }
				        catch (WebException e){
					        LOG.info("Unable to retrieve list of feeds " + e.getMessage() );
					    	// State 4 releases waiting readers, and getData then returns null for
					    	// them.
					    	locationFeedURLsModel.setCurrentState(4);
					    	locationFeedURLsModel.addErrorMsg ( e.getMessage());
					    }
					        if(locationFeeds != null){
					        	LOG.info("Done with Web Content (1 of 2)");
					        }else{
					        	LOG.info("Cannot retrieve feeds for Web Content, trying again");
					        }
						    try
					        {
						    	if((locationFeeds != null) && (locationFeeds.size() > 0)){
						    		// Feeds are fetched for the URL map, then setFinalFeedMap
						    		// prunes that map before the feeds are published.
						    		locationFeedModel.setCurrentState(1);
						    		//retrieve feeds only for which webLocations are available leaving behind only valid ones
							        feeds = feedHandler.enumerateFiles(locationFeeds);
							        //reset feed urls
							        setFinalFeedMap(locationFeeds, feeds);

							        locationFeedModel.setData(feeds);
									locationFeedModel.setCurrentState(2);
									locationFeedModel.fireStateChanged();
								}
					        }
					        catch (WebException e){
				            	LOG.info("Unable to retrieve feeds " + e.getMessage() );
								// The URL model keeps its unpruned list when the feed fetch fails.
								locationFeedModel.setCurrentState(4);
								locationFeedModel.addErrorMsg(e.getMessage());
						    }
						    
					        if(locationFeeds != null){
					        	LOG.info("Done with Web Content (2 of 2)");
					        }

                    } catch (Exception e) {
                        // Any other failure is printed and the loop sleeps and retries while
                        // locationFeeds is still null.
                        e.printStackTrace();
                    }
			        try {
		                Thread.sleep(30000);
		            } catch (InterruptedException ignore) {}

		        }
            }
        }, "WebContentListener"

        );

        worker.start();
    }

    /**
     * For example, URLs {A:[u1], B:[u2]} with feeds {A:f} leave the URL model holding {A:[u1]};
     * null or empty feeds set its data to null. No state change is fired here.
     */
    private void setFinalFeedMap(Map<String, List<String>> locationFeeds,
			Map<String, SyndFeed> feeds) {
    	if((feeds != null) && (feeds.size() >0)){
    	    Map<String, List<String>> newLocationFeeds = new HashMap();
    		for(String webLocation : locationFeeds.keySet()){
    			//retrieve feed urls for which a feed has been retrieved
    			if(feeds.containsKey(webLocation)){
    				newLocationFeeds.put(webLocation,locationFeeds.get(webLocation));
    			}
    		}
    		//replace feedurls, now a valid list with actual data retrieved
        	locationFeedURLsModel.setCurrentState(1);
        	locationFeedURLsModel.setData(newLocationFeeds);
        	locationFeedURLsModel.setCurrentState(2);
		}else{
    		locationFeedURLsModel.setCurrentState(1);
    		locationFeedURLsModel.setData(null);
    		locationFeedURLsModel.setCurrentState(2);
    	}
	}

	public void willClose(){
        worker.interrupt();
    }
    
    public void pauseWebContentWorker()
    {
    	// Because a paused worker checks again only every 30 seconds, resuming can take up to that
    	// long.
    	this.paused = true;
    }
    
    public void unPauseWebContentWorker()
    {
    	this.paused = false;
    }

}

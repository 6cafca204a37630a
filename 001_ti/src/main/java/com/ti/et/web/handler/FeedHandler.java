package com.ti.et.web.handler;

import com.sun.syndication.feed.synd.SyndCategory;
import com.sun.syndication.feed.synd.SyndEnclosure;
import com.sun.syndication.feed.synd.SyndEntry;
import com.sun.syndication.feed.synd.SyndFeed;
import com.sun.syndication.io.SyndFeedInput;
import com.sun.syndication.io.XmlReader;
import com.ti.et.fileManagement.exports.IProgressObserver;
import com.ti.et.fileManagement.implementation.Status;
import com.ti.et.web.file.ActivityMetadata;
import com.ti.et.web.file.IWebFile;
import com.ti.et.web.file.WebFile;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reads the feeds of the web locations and lists their entries as activities. Each entry is an
 * activity whose files are its enclosures; its categories are its subjects
 * ("subject:topic:category"), except those whose domain is GradeLevel, Devices or ActivityTime.
 */
public class FeedHandler {

    private static final Logger LOG = Logger.getLogger(FeedHandler.class.getSimpleName());

    /**
     * Reads the feeds of every location; the entries of a location's further feeds are added to
     * its first one. Locations none of whose feeds could be read are left out.
     *
     * @param locationFeeds the feed URLs of each location
     * @return the feed of each location, by location name
     * @throws WebException if no feed at all could be read
     */
    public Map<String, SyndFeed> enumerateFiles(Map<String, List<String>> locationFeeds) throws WebException {
        Map<String, SyndFeed> result = new HashMap<String, SyndFeed>();
        for (String location : locationFeeds.keySet()) {
            for (String url : locationFeeds.get(location)) {
                try {
                    // Any failure for one URL (bad URL, network, parse) is logged at INFO, and
                    // only that URL is skipped.
                    SyndFeed feed = new SyndFeedInput().build(new XmlReader(new URL(url)));
                    // The first readable feed of a location keeps its own title and data; later
                    // feeds only add their entries to its entry list.
                    if (result.containsKey(location)) {
                        result.get(location).getEntries().addAll(feed.getEntries());
                    } else {
                        result.put(location, feed);
                    }
                } catch (Exception e) {
                    LOG.log(Level.INFO, "Unable to read feed " + url + " of " + location, e);
                }
            }
        }
        // An empty input map returns an empty result; the exception comes only when locations were
        // given and every feed failed. A location with no URLs is left out silently.
        if (result.isEmpty() && !locationFeeds.isEmpty()) {
            throw new WebException(new Status("Error.FeedsNotRetrieved"), locationFeeds.toString());
        }
        return result;
    }

    /**
     * @param root the root file of a web location, holding its feed
     * @param progressObserver told of each activity listed; may be null
     * @return the activities of the feed
     */
    public IWebFile[] enumerateFiles(IWebFile root, IProgressObserver progressObserver) {
        List<IWebFile> result = new ArrayList<IWebFile>();
        // root must be a WebFile; its feed may be null, which gives no activities.
        SyndFeed feed = ((WebFile) root).getSyndFeed();
        List<?> entries = (feed == null) ? new ArrayList<Object>() : feed.getEntries();
        for (int i = 0; i < entries.size(); i++) {
            // Cancelling stops before the next entry and returns the activities built so far.
            if (progressObserver != null && progressObserver.hasBeenCanceled()) {
                break;
            }
            SyndEntry entry = (SyndEntry) entries.get(i);
            WebFile activity = new WebFile(root, entry.getTitle(), entry.getLink(), createMetadata(entry));
            // The metadata points back to its activity, which can only be set once the activity
            // exists.
            activity.getActivityMetadata().setWebFile(activity);
            result.add(activity);
            if (progressObserver != null) {
                progressObserver.setCurrentFile(activity);
                // Counts are 1-based: after the third of ten entries this reports 3 of 10.
                progressObserver.setOverallCompletionCount(i + 1, entries.size());
            }
        }
        return result.toArray(new IWebFile[result.size()]);
    }

    private ActivityMetadata createMetadata(SyndEntry entry) {
        ActivityMetadata metadata = new ActivityMetadata();
        metadata.setActivityMetadata(true);
        metadata.setTitle(entry.getTitle());
        metadata.setAuthor(entry.getAuthor());
        if (entry.getDescription() != null) {
            metadata.setDescription(entry.getDescription().getValue());
        }
        // The updated date wins over the published one; with neither, no date is set.
        if (entry.getUpdatedDate() != null) {
            metadata.setUpdatedDate(entry.getUpdatedDate().getTime());
        } else if (entry.getPublishedDate() != null) {
            metadata.setUpdatedDate(entry.getPublishedDate().getTime());
        }

        List<String> subjects = new ArrayList<String>();
        List<String> gradeLevels = new ArrayList<String>();
        List<String> devices = new ArrayList<String>();
        for (Object each : entry.getCategories()) {
            SyndCategory category = (SyndCategory) each;
            // A category with no taxonomy URI counts as a subject.
            String domain = category.getTaxonomyUri();
            if (ActivityMetadata.GRADE_LEVEL_KEY.equals(domain)) {
                gradeLevels.add(category.getName());
            } else if (ActivityMetadata.DEVICES_KEY.equals(domain)) {
                devices.add(category.getName());
            } else if (ActivityMetadata.ACTIVITY_TIME_KEY.equals(domain)) {
                // With several activity-time categories, the last one wins.
                metadata.setActivityTime(category.getName());
            } else {
                subjects.add(category.getName());
            }
        }
        metadata.setSubjectArea(subjects);
        metadata.setGradeLevel(gradeLevels);
        metadata.setDevices(devices);

        List<IWebFile> files = new ArrayList<IWebFile>();
        for (Object each : entry.getEnclosures()) {
            SyndEnclosure enclosure = (SyndEnclosure) each;
            String url = enclosure.getUrl();
            // The name is the text after the last slash: .../data/lesson.tns gives lesson.tns, and
            // a URL ending in a slash gives an empty name.
            String name = url.substring(url.lastIndexOf('/') + 1);
            files.add(new WebFile(name, url, enclosure.getType(), (int) enclosure.getLength()));
        }
        metadata.setFiles(files);
        return metadata;
    }
}

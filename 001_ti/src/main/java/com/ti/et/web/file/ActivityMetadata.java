/*
 * Holds the descriptive metadata of one feed activity and decides whether it matches a search.
 * setSubjectArea turns the subject-area strings into a SearchFilters object with three level
 * lists, and isMatchFilter compares those lists with the criteria filters. isMatchKeyword checks
 * the title and description, then each downloadable file. getMetadataMap copies the fields, plus
 * date and size from the attached web file, into a map keyed by name on its first call and reuses
 * that map afterwards. WebFile keeps one of these per activity, and its toString text feeds
 * WebFile equality.
 */
package com.ti.et.web.file;

import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.ISearchCriteria;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class ActivityMetadata {
	private IWebFile webFile;
	private boolean isActivityMetadata;
	private String title;
	private String author;
	private String description;
	private String activityTime;
	/**
	 * The activity's downloadable files; WebFile lists them as the activity's children and sums
	 * their sizes.
	 */
	private List<IWebFile> downoadableFiles = new ArrayList<IWebFile>();
	private List<String> subjectArea;
	private List<String> gradeLevel;
	private List<String> devices;
	private SearchFilters searchFilters;
	private long updatedDate;
	/**
	 * Built lazily by getMetadataMap; once built, later setter calls do not change its contents.
	 */
	private Map<String, Object> mMetadataMap = null;
	
	public ActivityMetadata() {  

	}

	/**
	 * Files are rendered as name plus path and sorted, so two activities holding the same files in
	 * a different order print the same text, which matters because WebFile equals and hashCode use
	 * this text. Reads the search filters, so setSubjectArea must have run first.
	 */
	public String toString() {
		List<String> files = new ArrayList<String>();
		for (IWebFile file : this.downoadableFiles) {
			files.add(file.getName() + " "  + file.getFullPath());
		}
		
		Collections.sort(files);;
		return "ActivityMetadata [activityTime=" + activityTime + ", author="
				+ author + ", description=" + description + ", devices="
				+ devices + ", gradeLevel=" + gradeLevel + ", getLevel0="
				+ getSearchFilters().getLevel0() + ", getLevel1="
				+ getSearchFilters().getLevel1() + ", getLevel2="
				+ getSearchFilters().getLevel2() + ", files="
				+ files + ", title=" + title + "]";
	}



	public long getUpdatedDate() {
		return updatedDate;
	}

	public void setUpdatedDate(long updatedDate) {
		this.updatedDate = updatedDate;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<String> getSubjectArea() {
		return subjectArea;
	}

	public void setSubjectArea(List<String> subjectArea) {
		this.subjectArea = subjectArea;
		// Replacing the subject areas also rebuilds the three filter levels; this is the only
		// place searchFilters is assigned.
		this.searchFilters = new SearchFilters(subjectArea);
	}

	public List<String> getGradeLevel() {
		return gradeLevel;
	}

	public void setGradeLevel(List<String> gradeLevel) {
		this.gradeLevel = gradeLevel;
	}

	public List<String> getDevices() {
		return devices;
	}

	public void setDevices(List<String> devices) {
		this.devices = devices;
	}

	public String getActivityTime() {
		return activityTime;
	}

	public void setActivityTime(String activityTime) {
		this.activityTime = activityTime;
	}

	List<IWebFile> getFiles() {
		return downoadableFiles;
	}

	public void setFiles(List<IWebFile> downoadableFiles) {
		this.downoadableFiles = downoadableFiles;
	}


	/**
	 * Acts as an AND when both parts are present: with filters and keywords, keywords are tested
	 * only if the filters matched; with only one of them, that one decides; with neither, the
	 * result is false. Example: the filters match but no keyword is found, so the result is false.
	 */
	public boolean isMatch(ISearchCriteria aCriteria) {

		boolean result = false;

		/*
		 * If there are filters, then check for match
		 */
		if (aCriteria.getFilters() != null)
			result = isMatchFilter(aCriteria);

		/*
		 * If there are keywords, then check for a match when there are no
		 * filters, or when the filters matched
		 */
		if (aCriteria.getKeywords() != null) {
			if (aCriteria.getFilters() == null)
				result = isMatchKeyword(aCriteria);
			else
				if (result == true)
					result = isMatchKeyword(aCriteria);
		}

		return result;
	}
	
	
	public SearchFilters getSearchFilters() {
		return searchFilters;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Each non-null criteria level must appear in the level list at the same depth, and a null
	 * level matches anything. An activity with no search filters matches every filter. The
	 * criteria filter array must have at least three entries. Example: criteria {null, "Algebra",
	 * null} passes when level1 holds "Algebra".
	 */
	public boolean isMatchFilter(ISearchCriteria aCriteria) {

		if(searchFilters != null){
			List<String> level0List = searchFilters.getLevel0();
			List<String> level1List = searchFilters.getLevel1();
			List<String> level2List = searchFilters.getLevel2();
			
			String[] criteriaFilters = aCriteria.getFilters();
			String level0 = criteriaFilters[0];
			String level1 = criteriaFilters[1];
			String level2 = criteriaFilters[2];
			
			if (level0 != null && !level0List.contains(level0)) {
					return false;
			}
			if (level1 != null && !level1List.contains(level1)) {
					return false;
			}
			if (level2 != null && !level2List.contains(level2)) {
					return false;
			}
		}
		return true;
	}

	public boolean isMatchKeyword(ISearchCriteria aCriteria) {

		// Case-insensitive substring match. Title and description are each consulted when
		// non-null; a single hit in either returns at once.
		for (String keywords: aCriteria.getKeywords()) {
			if (title != null || description != null) {
				if ((title != null && title.toUpperCase().contains(keywords.toUpperCase()))
						|| (description != null && description.toUpperCase().contains(keywords.toUpperCase()))) {
						return true;
				}
			}
		}
		// With no hit in the title or description, the activity still matches if any downloadable
		// file matches the same criteria on its own.
		for (int i=0; i < downoadableFiles.size(); i++) {
			if (downoadableFiles.get(i).isMatch(aCriteria)) {
				return true;
			}
		}
	
		return false;
	}
	
	Logger LOG = Logger.getLogger("ActivityMetadata");

	public static final String NAME_KEY = "Name";
	public static final String AUTHOR_KEY = "Author";
	public static final String DATE_POSTED_KEY = "DatePosted";
	public static final String SIZE_KEY = "Size";
	public static final String DESCRIPTION_KEY = "Description";
	public static final String GRADE_LEVEL_KEY = "GradeLevel";
	public static final String SUBJECT_AREA_KEY = "SubjectArea";
	public static final String DEVICES_KEY = "Devices";
	public static final String ACTIVITY_TIME_KEY = "ActivityTime";
	public static final String SUBJECT_KEY = "Subject";
	public static final String TOPIC_KEY = "Topic";
	public static final String CATEGORY_KEY = "Category";
	public static final String SOURCE_KEY = "Source";
	
	private String[] requriedMetadataNames = {
	 NAME_KEY,
	 AUTHOR_KEY,
	 DATE_POSTED_KEY,
	 SIZE_KEY,
	 SOURCE_KEY};
	 
	private String[] optionalMetadataNames = {
	 DESCRIPTION_KEY,
	 GRADE_LEVEL_KEY,
	 SUBJECT_AREA_KEY,
	 DEVICES_KEY,
	 ACTIVITY_TIME_KEY,
	 SUBJECT_KEY,
	 TOPIC_KEY,
	 CATEGORY_KEY};
	
	
	/**
	 * The getters return these arrays themselves, so callers share them.
	 */
	public String[] getRequiredMetadataNames() {
		return requriedMetadataNames;
	}

	public String[] getOptionalMetadataNames() {
		return optionalMetadataNames;
	}
	
	/**
	 * The title goes under NAME_KEY, and subject, topic and category are the three filter levels.
	 * Date and size come from the attached web file, or are null when none is attached. If reading
	 * them throws, a warning is logged and the remaining keys are still filled.
	 */
	public Map<String, Object> getMetadataMap() {
		if (mMetadataMap == null) {
			synchronized (ActivityMetadata.class) {
				
				mMetadataMap = new HashMap<String, Object>();
				mMetadataMap.put(NAME_KEY, getTitle());
				mMetadataMap.put(AUTHOR_KEY, getAuthor());
				
				try {
					// If getModifiedDate throws, SIZE_KEY is never put, because both puts share
					// one try block.
					mMetadataMap.put(DATE_POSTED_KEY, webFile == null ? null :  Long.valueOf(webFile.getModifiedDate()));
					mMetadataMap.put(SIZE_KEY,  webFile == null ? null : Long.valueOf(webFile.getSize()));
				} catch (FileManagementException e) {
					LOG.warning("Unable to retrieve date or size from the feed: " + e.getMessage());
				}
				
				mMetadataMap.put(DESCRIPTION_KEY, getDescription());
				mMetadataMap.put(GRADE_LEVEL_KEY, getGradeLevel());
				mMetadataMap.put(SUBJECT_KEY, getSearchFilters() != null ? getSearchFilters().getLevel0() : null);
				mMetadataMap.put(TOPIC_KEY, getSearchFilters() != null ? getSearchFilters().getLevel1() : null);
				mMetadataMap.put(CATEGORY_KEY, getSearchFilters() != null ? getSearchFilters().getLevel2() : null);
				mMetadataMap.put(SUBJECT_AREA_KEY, getSubjectArea());
				mMetadataMap.put(DEVICES_KEY, getDevices());
				mMetadataMap.put(ACTIVITY_TIME_KEY, getActivityTime());
			}
		} 
		return mMetadataMap;
	}
	
	public void setWebFile(IWebFile aWebFile) {
		this.webFile = aWebFile;
	}
	
	public IWebFile getWebFile() {
		return this.webFile;
	}
	
	public void setActivityMetadata(boolean aIsActivityMetadata) {
		this.isActivityMetadata = aIsActivityMetadata;
	}
	
	public boolean isActivityMetadata() {
		return this.isActivityMetadata;
	}
}

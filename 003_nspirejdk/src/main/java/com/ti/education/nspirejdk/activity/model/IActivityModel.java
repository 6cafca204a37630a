package com.ti.education.nspirejdk.activity.model;

import com.ti.education.nspirejdk.IMathRenderer;
import com.ti.education.nspirejdk.INspireEditor;
import com.ti.education.nspirejdk.IPointEditor;
import com.ti.education.nspirejdk.IWindowSettings;
import com.ti.education.nspirejdk.activity.model.filter.IContributionFilter;

import java.awt.Image;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;

/**
 * Contract for one activity's received contributions, their selected, hidden and correct marks,
 * teacher contributions, participants and the editors used to show or enter math.
 */
public interface IActivityModel
{
	/**
	 * @return an ordered list of contribution formats that this activity will receive
	 */
	List<String> getContributionFormats();

	/**
	 * 
	 * @return The set of contribution ids currently selected.
	 */
	Set<IContributionId> getSelectedContributionIds();

	/**
	 * Set the contribution ids currently selected.
	 * @param contributionIds The set of contribution ids to select.
	 */
	void setSelectedContributionIds(Set<IContributionId> contributionIds);

	/**
	 * 
	 * @return The set of contribution ids currently hidden.
	 */
	Set<IContributionId> getHiddenContributionIds();
	
	/**
	 * Sets the contribution ids currently hidden
	 * @param contributionIds the set of hidden contribution ids
	 */
	void setHiddenContributionIds(Set<IContributionId> contributionIds);
	
	/**
	 * Show a contribution id
	 * @param contributionId to show
	 */
	public void showContributionId(IContributionId contributionId);
	
	/**
	 * Hide a contribution id
	 * @param contributionId to hide
	 */
	public void hideContributionId(IContributionId contributionId);

	/**
	 * @return The set of contributions that have been received
	 */
	Set<IContribution> getContributions();
	
	/**
	 * @param filter The filter to apply to the set of data items to return.
	 * @return The set of contributions that are accepted by the filter.
	 */
	Set<IContribution> getContributions(IContributionFilter filter);
	
	/**
	 * Add an activity listener.
	 * @param listener The listener to add.
	 */
	void addActivityListener(IActivityListener listener);
	
	/**
	 * Remove an activity listener.
	 * @param listener The listener to remove.
	 */
	void removeActivityListener(IActivityListener listener);
	
	/**
	 * @return The user-readable activity text.
	 */
	String getItemText();
	
	/**
	 * Mark contributions as correct.
	 * @param ids The ids of the contributions to mark as "correct".
	 */
	void addCorrect( Set<IContributionId> ids );
	
	/**
	 * @param ids The ids of the contributions to check.
	 * @return true iff the widget can mark the specified IDs as correct.
	 */
	boolean canAddCorrect( Set<IContributionId> ids );
	
	/**
	 * Remove the correct mark from contributions.
	 * @param ids The ids of the contributions to no longer mark as "correct"
	 */
	void removeCorrect( Set<IContributionId> ids );
	
	/**
	 * @param ids The ids of the contributions to check.
	 * @return true iff the widget can remove the correct mark from the specified IDs.
	 */
	boolean canRemoveCorrect( Set<IContributionId> ids );
	
	/**
	 * @param id The id of the contribution to check.
	 * @return Whether the data item is marked as correct or not
	 */
	Boolean isCorrect(IContributionId id);
	
	/**
	 * @return The window settings for the graph if any.
	 */
	IWindowSettings getGraphWindowSettings();
	
	/**
	 * @param windowSettings The suggested window settings for the graph image.
	 * @return The background image for the graph of data.
	 */
	Image getGraphBackgroundImage( IWindowSettings windowSettings );

	/**
	 * @param contribution The teacher's input to send
	 * @return The teacher contribution that was added
	 */
	ITeacherContribution addTeacherContribution(String contribution);
	
	/**
	 * Remove a teacher contribution
	 * @param contribution the teacher contribution to remove
	 */
	void removeTeacherContribution(ITeacherContribution contribution);
	
	/**
	 * Remove multiple teacher contributions
	 * @param contributions the teacher contributions to remove
	 */
	void removeTeacherContributions(Set<ITeacherContribution> contributions);
	
	/**
	 * Get teacher's contributions sent
	 * @return the set of teacher contributions
	 */
	Set<IContribution> getTeacherContributions();
	
	/**
	 * @return A list of textual choices for the activity.
	 */
	List<String> getChoices();
	
	/**
	 * A list of student entered choices received.
	 * @return A list of choices to display.
	 */
	List<String> getChoiceContributions();
	
	/**
	 * Get a list of the correct contribution string
	 * @return the correct contribution strings
	 */
	List<String> getCorrectContributionStrings();
	
	/**
	 * Get the participants currently represented with contributions
	 * @return Set of participants for the current activity
	 */
	Set<IParticipant> getParticipants();
	
	/**
	 * Get a math renderer for this activity
	 * @return The current math renderer for the activity
	 */
	IMathRenderer getMathRenderer();

	/**
	 * 
	 * @return an on-screen calculator-style text editor
	 */
	@Deprecated
	INspireEditor getMathEditor(boolean controlScreenState);
	
	/**
	 * 
	 * @return an on-screen styled text-editor
	 */
	@Deprecated
	INspireEditor getRichTextEditor(boolean controlScreenState);
	
	/**
	 * 
	 * @param parent The parent of the editor
	 * @return an on-screen calculator-style text editor
	 */
	INspireEditor getMathEditor(JComponent parent, boolean controlScreenState);
	
	/**
	 * 
	 * @param parent The parent of the editor
	 * @return an on-screen styled text-editor
	 */
	INspireEditor getRichTextEditor(JComponent parent, boolean controlScreenState);
	
	/**
	 * 
	 * @param parent The parent of the editor
	 * @return an on-screen coordinate editor for entering points
	 */
	IPointEditor getCoordinatePointEditor(JComponent parent);
	
	/**
	 * @return true if the activity is being monitored
	 */
	boolean isMonitoring();
	
	/**
	 * @return The number of students who respond
	 */
	int getStudentsThatRespond();
	
	/**
	 * @return The number of students who have a final response
	 */
	int getStudentWithFinalResponse();
	
	/**
	 * @return The subset of students who responded
	 */
	Set<IParticipant> getStudentsThatRespondedSet();
	
	/**
	 * @return The subset of students and teacher who responded
	 */
	Set<IParticipant> getStudentsAndTeacherThatRespondedSet();
	
	/**
	 * @return The subset of students who have a final response
	 */
	Set<IParticipant> getStudentsWithFinalResponseSet();
	
	
	/**
	 * @return true if activity is QP
	 */
	boolean isQP();
	
	/**
	 * 
	 * @param participant participant 
	 * @return the participant's first contribution if it exists
	 */
	IContribution getParticipantFirstContribution(IParticipant participant);
		
	
	
}

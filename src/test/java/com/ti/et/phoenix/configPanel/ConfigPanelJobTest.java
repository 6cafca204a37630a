/*
 * Starts the running application, then on the event thread creates a configuration panel and adds
 * one collapsible section. It fills that section with the three kinds of answer box and checks row
 * counts and item contents after each add and delete.
 */
package com.ti.et.phoenix.configPanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ti.et.phoenix.app.RunningApplication;
import com.ti.et.phoenix.configPanel.CoordinatePoints.CoordinatePointsBox;
import com.ti.et.phoenix.configPanel.multipleChoice.MultipleChoiceAnswerBox;
import com.ti.et.phoenix.configPanel.view.MultipleResponseBox;
import com.ti.et.phoenix.gui.PhxPanel;

import org.junit.Test;

/**
 * A question's configuration panel, built as the engine builds it when a question is selected:
 * multiple choice answers, a multiple response box and coordinate points, each growing and
 * shrinking by item.
 */
public class ConfigPanelJobTest {

	@Test
	public void configureAnswersChoicesAndPoints() throws Exception {
		RunningApplication.get();
		RunningApplication.onEdt(new Runnable() {
			public void run() {
				// The creation result must be 1 before the section is added.
				assertEquals(1, ConfigPanelManager.createConfigPanel());
				PhxPanel panel = ConfigPanelManager.addCollapsiblePhxPanel("Answer").getPhxPanel();

				MultipleChoiceAnswerBox choices = panel.addMultipleChoiceAnswerBox(new String[] { "x=1", "x=2" }, 0, 0);
				choices.addMultipleChoiceAnswerBoxItem("x=3", 2);
				assertEquals(3, choices.getTotalRows());
				// In MULTIPLE mode two items can be selected at once: 0 and 2 both hold while 1
				// stays off.
				choices.setSelectionModeMultipleChoiceAnswerBox(MultipleChoiceAnswerBox.MULTIPLE);
				choices.setSelectedItem(0, true);
				choices.setSelectedItem(2, true);
				assertTrue(choices.isItemSelected(0) && choices.isItemSelected(2));
				assertFalse(choices.isItemSelected(1));
				// Deleting the middle one of three rows leaves two.
				choices.deleteMultipleChoiceAnswerBoxItem(1);
				assertEquals(2, choices.getTotalRows());

				MultipleResponseBox responses = panel.addMultipleResponseBox("", new String[] { "1", "2" }, 0, 0, true);
				responses.addMultipleResponseBoxItem("", "3", 2);
				assertEquals(3, responses.getTotalRows());
				assertEquals("3", responses.getItemExpression(2));
				// Deleting row 0 of 1, 2, 3 moves the rest up, so row 0 now reads 2.
				responses.deleteMultipleResponseBoxItem(0);
				assertEquals("2", responses.getItemExpression(0));

				CoordinatePointsBox points = panel.addCoordinatePointsBox(new String[] { "1" }, new String[] { "2" }, 0, 0);
				// Added at index 1, after the single point (1, 2); TYPE_Y reads the y expression
				// of that row, which is 4.
				points.addCoordinatePointsPanelItem("3", "4", 1);
				assertEquals(2, points.getTotalRows());
				assertEquals("4", points.getItemExpression(1, CoordinatePointsBox.TYPE_Y));
			}
		});
	}
}

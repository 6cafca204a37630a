/*
 * Reads one question's Lua-style state script from an XML node and turns it into item and answer
 * models. readScriptQuestion first calls readScriptState, which scans each line of the sc:state
 * element's text and fills the instance fields: prompt, response format, boolean flags and a map
 * of numbered answers. It then picks an item type and scoring mode by testing the response format
 * against a fixed sequence of patterns, and calls setAnswers and setPrompt, which copy those
 * fields into the given ItemModel and AssessmentAnalysisModel. The fields keep their values
 * between calls, so answers from an earlier question stay in the map when one reader is reused.
 */
package com.ti.et.assessment.tns;

import com.ti.education.nspirejdk.NspireJDK;
import com.ti.education.nspirejdk.activity.IActivityTypeConverter;
import com.ti.et.assessment.AnswerId;
import com.ti.et.assessment.AnswerModel;
import com.ti.et.assessment.AssessmentAnalysisModel;
import com.ti.et.assessment.ItemModel;
import com.ti.et.assessment.ItemModel.ItemType;

import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.logging.Logger;

import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TNSScriptAssessmentReader {
	// ------------------------------------------------------
	//  Class Constants
	// ------------------------------------------------------
	private static final Logger LOG = Logger.getLogger(TNSScriptAssessmentReader.class.getName());

	/**
	 * One parsed answer: its text without the surrounding quotes, and whether its isCorrect line
	 * held "true".
	 */
	class AnswerPair {
		String text;
		boolean crct;
	}

	/**
	 * The raw prefixes are tested with startsWith on the trimmed line, so their quotes and '='
	 * must match the script text exactly.
	 */
	final         String LUA_PROMPT_STRING = "s[\"QuestionProperties\"][\"prompt\"]=\"";
	/**
	 * The clean forms equal the raw prefixes after every quote and '=' is removed, which is how
	 * rfmt, frsp and the flag lines are stripped before taking the value.
	 */
	final         String LUA_PROMPT_STRING_CLEAN = "s[QuestionProperties][prompt]";
	final         String LUA_RFMT_STRING = "s[\"QuestionProperties\"][\"rfmt\"]=\"";
	final		  String LUA_RFMT_STRING_CLEAN = "s[QuestionProperties][rfmt]";
	final		  String LUA_FRSP_STRING = "s[\"QuestionProperties\"][\"frsp\"]=\"";
	final		  String LUA_FRSP_STRING_CLEAN = "s[QuestionProperties][frsp]";
	final         String LUA_MATCH_STRING = "s[\"QuestionProperties\"][\"matchText\"]=";
	final         String LUA_MATCH_STRING_CLEAN = "s[QuestionProperties][matchText]";
	final         String LUA_SYWK_STRING = "s[\"QuestionProperties\"][\"showYourWork\"]=";
	final         String LUA_SYWK_STRING_CLEAN = "s[QuestionProperties][showYourWork]";
	final         String LUA_PREV_STRING = "s[\"QuestionProperties\"][\"showPreview\"]=";
	final         String LUA_PREV_STRING_CLEAN = "s[QuestionProperties][showPreview]";
	final         String LUA_CASE_STRING = "s[\"QuestionProperties\"][\"ignoreCase\"]=";
	final         String LUA_CASE_STRING_CLEAN = "s[QuestionProperties][ignoreCase]";
	final         String LUA_COORD_STRING = "s[\"QuestionProperties\"][\"showCoordinates\"]=";
	final         String LUA_COORD_STRING_CLEAN = "s[QuestionProperties][showCoordinates]";
	/**
	 * The prompt value ends with one closing quote, which this length removes.
	 */
	final         String END_PROMTP = "\"";
	/**
	 * A trailing "000" left after the closing quote is removed is also cut from the prompt.
	 */
	final         String END_ZERO_PROMTP = "000";
	/**
	 * Only the length of this prefix is used, to find where the numeric answer index starts.
	 */
	final         String LUA_ANSWERS_STRING = "s[\"QuestionProperties\"][\"answers\"][\"";
	/**
	 * Matches any keyed field of a numbered answer, such as
	 * s["QuestionProperties"]["answers"][2]["text"]="x"; the next two patterns single out the text
	 * and isCorrect fields.
	 */
	final		  String LUA_ANSWERS_REGEX = "s\\[\"QuestionProperties\"\\]\\[\"answers\"\\]\\[\\d+\\]\\[\".+\"\\]=.*";
	final		  String LUA_ANSWERS_REGEX_ISCORRECT = "s\\[\"QuestionProperties\"\\]\\[\"answers\"\\]\\[\\d+\\]\\[\"isCorrect\"\\]=.*";
	final 		  String LUA_ANSWERS_REGEX_TEXT = "s\\[\"QuestionProperties\"\\]\\[\"answers\"\\]\\[\\d+\\]\\[\"text\"\\]=.*";
	/**
	 * These patterns are used with String.matches, so each must match the whole response format:
	 * "choices({1,3})" fails the single-choice pattern because "s" follows "choice", and matches
	 * the multi-choice one.
	 */
	final         String MULTI_SINGLE_RFMT = "choice\\(.*\\)";
	final         String MULTI_MULTI_RFMT = "choices\\(\\{{0,1}.*\\}{0,1}\\)";
	final         String OPEN_RESPONSE_RFMT = "text\\(.*\\)";
	final         String EQUATION_RFMT =  "equation\\(\\w*\\)(;equation\\(\\w*\\))*";
	final         String COORDINATE_RFMT =  "point\\(\\w*\\)(;point\\(\\w*\\))*";
	/**
	 * Accepts one or more list(...) groups joined by ';', each holding only digits and commas,
	 * optionally in braces, for example "list({1,2});list(3)".
	 */
	final         String LIST_RFMT = "list\\(\\{{0,1}[\\d,]*\\}{0,1}\\)(;list\\(\\{{0,1}[\\d,]*\\}{0,1}\\))*";

	// ------------------------------------------------------
	//  Instance Fields
	// ------------------------------------------------------
	String            promptString;
	/**
	 * Stays null until an rfmt line is read; answer lines and readScriptQuestion dereference it,
	 * so the script must give rfmt before any answer.
	 */
	String			  responseFormat;
	String			  studentResponseFormat;
	boolean           matchText;
	boolean			  showYourWork;
	boolean			  showPreview;
	boolean           ignoreCase;
	boolean 		  showCoordinates;
	boolean 		  multiparts = false;
	
	/**
	 * A TreeMap, so setAnswers walks answers in ascending index order; a repeated index replaces
	 * the earlier answer.
	 */
	Map<Integer, AnswerPair> answersMap = new TreeMap<Integer, AnswerPair>();
	


	/**
	 * Only element children named sc:state are read; every other child node is skipped.
	 */
	private void readScriptState(Node qnNode) {
		NodeList childNodes = qnNode.getChildNodes();
		int nodeCount = childNodes.getLength();
		for (int index = 0; index < nodeCount; index++) {			
			Node childNode = childNodes.item(index);
			short nodeType = childNode.getNodeType();
			String nodeName = childNode.getNodeName();

			if (nodeType == Node.ELEMENT_NODE && "sc:state".equals(nodeName)) {

				// A backslash followed by a newline is removed first, joining continued lines,
				// before the text is split into one statement per line.
				String[] state = childNode.getTextContent().replaceAll("\\\\\\n", "").split("\n");

				for (int lineIndex = 0; lineIndex < state.length; lineIndex++) {
					String s = state[lineIndex].trim();
					if (s.startsWith(LUA_PROMPT_STRING)) {
						// All backslashes are dropped from the prompt; the prefix holds none, so
						// its length still marks where the value starts.
						String p = s.trim().replaceAll("\\\\", "");

						//Extracts Question String from text and cleans it
						promptString = p.substring(LUA_PROMPT_STRING.length(), p.length()-END_PROMTP.length());
						if (promptString.endsWith(END_ZERO_PROMTP)) {
							promptString = promptString.substring(0, promptString.length()-END_ZERO_PROMTP.length());
						}
					} else if (s.startsWith(LUA_RFMT_STRING)) {
						// Any '=' or quote inside the value is removed too, so
						// s["QuestionProperties"]["rfmt"]="choice(3)" yields choice(3).
						String p = s.trim().replaceAll("\"","").replaceAll("=", "");
						responseFormat = p.substring(LUA_RFMT_STRING_CLEAN.length(), p.length());
					} else if (s.startsWith(LUA_FRSP_STRING)) {
						String p = s.trim().replaceAll("\"","").replaceAll("=", "");
						studentResponseFormat = p.substring(LUA_FRSP_STRING_CLEAN.length(), p.length());
					}
					else if (s.startsWith(LUA_MATCH_STRING)){
						String p = s.trim().replaceAll("\"","").replaceAll("=", "");
						// Any value other than "true", in any case, leaves the flag false.
						matchText = p.substring(LUA_MATCH_STRING_CLEAN.length(), p.length()).equalsIgnoreCase("true") ? true : false ;
					} else if (s.startsWith(LUA_SYWK_STRING)){
						String p = s.trim().replaceAll("\"","").replaceAll("=", "");
						showYourWork = p.substring(LUA_SYWK_STRING_CLEAN.length(), p.length()).equalsIgnoreCase("true") ? true : false ;
						
					} else if (s.startsWith(LUA_PREV_STRING)){
						String p = s.trim().replaceAll("\"","").replaceAll("=", "");
						showPreview = p.substring(LUA_PREV_STRING_CLEAN.length(), p.length()).equalsIgnoreCase("true") ? true : false ;						
					} else if (s.startsWith(LUA_CASE_STRING)){
						String p = s.trim().replaceAll("\"","").replaceAll("=", "");
						ignoreCase = p.substring(LUA_CASE_STRING_CLEAN.length(), p.length()).equalsIgnoreCase("true") ? true : false ;
						
					} else if (s.matches(LUA_ANSWERS_REGEX)){
						int ansRef = 0;
						AnswerPair ans = new AnswerPair();						
						
						String answerText[] = null;

						//Start of the text answer goes here
						if (responseFormat.matches(MULTI_MULTI_RFMT) || responseFormat.matches(MULTI_SINGLE_RFMT))  {
							// The shared lineIndex is advanced, so the outer loop resumes after
							// the lines consumed here.
							while (!state[lineIndex].matches(LUA_ANSWERS_REGEX_TEXT)) {
								++lineIndex;
							} 
							// The limit of 2 splits only on the first '=', keeping any '=' inside
							// the answer text.
							answerText = state[lineIndex].split("=", 2);
						}
						else {
							answerText = state[lineIndex].split("=", 2);
						}
						
						// The start offset equals the length of
						// s["QuestionProperties"]["answers"][, so the substring begins at the
						// index digits.
						answerText[0] = answerText[0].substring(1+ LUA_ANSWERS_STRING.length() - 2);
						// From 2]["text"] this keeps 2, which becomes the map key.
						answerText[0] = answerText[0].substring(0, answerText[0].indexOf("]"));
						ansRef = new Integer(answerText[0]);
						// The first and last characters, the quotes, are removed, so "x+1" gives
						// x+1.
						ans.text = answerText[1].substring(1, answerText[1].length() -1);
						

						//Start of the Correct/Incorrect answer goes her
						while (!state[lineIndex].matches(LUA_ANSWERS_REGEX_ISCORRECT)) {
							++lineIndex;
						} 
						String[] correctness = state[lineIndex].split("=");
						// Boolean parsing yields true only for "true" ignoring case, so "false" or
						// any other value marks the answer wrong.
						ans.crct = new Boolean(correctness[1]);
						
						//Now adding the answer and correctness to the map
						answersMap.put(ansRef, ans);
					}
				}
			}
		}
	}
	
	private void setPrompt(ItemModel itemModel) {			
			itemModel.setItemText(promptString);		
	}
	
	/**
	 * Builds one AnswerModel per stored answer, with output that depends on the item type already
	 * set on itemModel.
	 */
	private void setAnswers(ItemModel itemModel, AssessmentAnalysisModel assessmentAnalysisModel) {
		
		for (int i : answersMap.keySet()) {
			// For label-on-image items with a part number p other than -1, only the answer with
			// index p+1 is used; part 0 takes answer 1.
			if ((itemModel.getItemType() != ItemType.LABEL_ON_IMAGE) 
					|| (itemModel.getItemId().getPart() == -1)
					|| (itemModel.getItemId().getPart() + 1 == i)) {
				AnswerPair ans = answersMap.get(i);
				
				// The choice types keep every answer as a selectable option and mark the correct
				// ones.
				if ((itemModel.getItemType() == ItemType.MULTIPLE_CHOICE_SINGLE) || (itemModel.getItemType() == ItemType.MULTIPLE_CHOICE_MULTI) || (itemModel.getItemType() ==ItemType.POINT_ON_IMAGE_MCSR) || (itemModel.getItemType() == ItemType.POINT_ON_IMAGE_MCMR)) {
					// The choice text, its markup characters escaped, is wrapped in a rich text
					// tree with a cursor at index 0 so it is stored as rich text.
					String richText = "<r2dtotree><node name=\"1doc\"><node name=\"1para\"><node name=\"1rtline\"><leaf name=\"1word\">" + ans.text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")+"<cursor index=\"0\"/></leaf></node></node></node></r2dtotree>";						
					
					// Each answer gets a new random UUID, so ids differ on every read of the same
					// script.
					AnswerId answerId = new AnswerId(itemModel.getItemId(), UUID.randomUUID());
					AnswerModel answerModel = new AnswerModel(answerId);
					// The map key becomes the response index, linking the option to its position
					// in the choice list.
					answerModel.setResponseIndex(i);
					if (ans.crct) {
						LOG.fine("readQuestion - setCorrect i:"+i+ " id:" +answerId.toString());
						answerModel.setCorrect(true);
						// The item is worth 1.0 as soon as any choice is correct; it stays at the
						// 0.0 set by the caller otherwise.
						itemModel.setMaximumItemScore(1.0);
					}
					answerModel.setRichText(true);
					answerModel.setText(richText);
					answerModel.setSelectable(true);
					assessmentAnalysisModel.addAnswerModel(answerModel);
					
				} 
				else if (( itemModel.getItemType() == ItemType.OPEN_RESPONSE) || (itemModel.getItemType() == ItemType.EQUATION_RESPONSE) || (itemModel.getItemType() == ItemType.COORDINATE_RESPONSE) || (itemModel.getItemType() == ItemType.LABEL_ON_IMAGE)) {				
						
						// Each pair of backslashes becomes one, for example a\\b becomes a\b.
						String richText = ans.text.replaceAll("\\\\\\\\","\\\\");						
						if (richText != null) {						
						String tCon = "text(\"" + richText + "\")";
						// A null contribution returns from the whole method, so later answers in
						// the map are not added.
						if (NspireJDK.isNullContribution(tCon)) {
							return;
						}
						// The converter chosen by the item's response format may rewrite the
						// text(...) contribution into a simplified form.
						IActivityTypeConverter activityTypeConverter = NspireJDK.getActivityTypeConverterForContribution(itemModel.getResponseFormat());
						if (activityTypeConverter != null) {
							tCon = activityTypeConverter.getSimplifiedContribution(tCon);
						}						
						AnswerId answerId = new AnswerId(itemModel.getItemId(), UUID.randomUUID());
						AnswerModel answerModel = new AnswerModel(answerId);
						answerModel.setRichText(true);
						answerModel.setText(tCon);
						// Free-form answers are stored as the single correct, non-selectable
						// answer with response index -1.
						answerModel.setCorrect(true);
						answerModel.setSelectable(false);
						answerModel.setResponseIndex(-1);
						assessmentAnalysisModel.addAnswerModel(answerModel);
						itemModel.setMaximumItemScore(1.0);
						}									
				}

			}
		}										
	}
	
	
	/**
	 * The multiparts argument and field are not read here.
	 */
	public void readScriptQuestion(Node qnNode, ItemModel itemModel, AssessmentAnalysisModel assessmentAnalysisModel, boolean multiparts) throws XPathExpressionException {
		LOG.finest( "readScriptQuestion qn:"+qnNode.toString() + " itemModel:"+itemModel.toString());
		readScriptState(qnNode);		
		
		//Matching reponse format and casting respective objects
		
		LOG.fine("Setting up script question: "+promptString+", with format:"+responseFormat);
		// The branches are tried in order and the first full match wins; formats matching none
		// fall to the last branch.
		if (responseFormat.matches(MULTI_SINGLE_RFMT)) { // Multiple Choice Single Response
			
			// Each branch resets the maximum score to 0.0 and sets the item type before
			// setAnswers, which raises the score to 1.0 on a correct answer and branches on that
			// type.
			itemModel.setMaximumItemScore(0.0);
			itemModel.setItemType(ItemModel.ItemType.POINT_ON_IMAGE_MCSR);
			itemModel.setScoringMode(ItemModel.ScoringMode.ONE_CORRECT);
			itemModel.setResponseFormat(responseFormat);								
			setAnswers(itemModel, assessmentAnalysisModel);
			setPrompt(itemModel);			
		}
		
		else if (responseFormat.matches(MULTI_MULTI_RFMT)) { // Multiple Choice Muliple Response
			
			itemModel.setMaximumItemScore(0.0);
			itemModel.setItemType(ItemModel.ItemType.POINT_ON_IMAGE_MCMR);
			itemModel.setScoringMode(ItemModel.ScoringMode.ALL_CORRECT);
			itemModel.setResponseFormat(responseFormat);
			setAnswers(itemModel, assessmentAnalysisModel);
			setPrompt(itemModel);					
		}
		
		else if (responseFormat.matches(OPEN_RESPONSE_RFMT)) { // Open Response Question
					
			itemModel.setCopyrightOwner(itemModel.getCopyrightOwner());
			itemModel.setCopyrightYear(itemModel.getCopyrightYear());
			itemModel.setMaximumItemScore(0.0);
			// Open text responses are stored as label-on-image items, so setAnswers applies the
			// part filter to them.
			itemModel.setItemType(ItemModel.ItemType.LABEL_ON_IMAGE);			
			itemModel.setScoringMode(ItemModel.ScoringMode.ONE_CORRECT);
			itemModel.setIgnoreCase(ignoreCase);
			itemModel.setResponseFormat(responseFormat);
			setAnswers(itemModel, assessmentAnalysisModel);
			setPrompt(itemModel);
		}
		
		else if (responseFormat.matches(EQUATION_RFMT)) { // Equation Question
			// Equations and coordinates are scored as all correct and distinct, and their answers
			// take the free-form path in setAnswers.
			itemModel.setMaximumItemScore(0.0);
			itemModel.setItemType(ItemModel.ItemType.EQUATION_RESPONSE);
			itemModel.setScoringMode(ItemModel.ScoringMode.ALL_CORRECT_AND_DISTINCT);
			itemModel.setShowWorkEnable(showYourWork);
			itemModel.setShowPreview(showPreview);
			itemModel.setResponseFormat(responseFormat);
			setAnswers(itemModel, assessmentAnalysisModel);
			setPrompt(itemModel);
		}
		
		else if (responseFormat.matches(COORDINATE_RFMT)) { // Coordinate Question
			// This branch sets no prompt on the item.
			itemModel.setMaximumItemScore(0.0);
			itemModel.setItemType(ItemModel.ItemType.COORDINATE_RESPONSE);
			itemModel.setScoringMode(ItemModel.ScoringMode.ALL_CORRECT_AND_DISTINCT);
			itemModel.setShowPreview(showPreview);
			itemModel.setResponseFormat(responseFormat);
			setAnswers(itemModel, assessmentAnalysisModel);
		} 
		
		else if (responseFormat.matches(LIST_RFMT)) { // List Question
			// List items get a type and prompt, but no answers are added and no scoring mode is
			// set.
			itemModel.setMaximumItemScore(0.0);
			itemModel.setItemType(ItemModel.ItemType.LIST_RESPONSE);
			itemModel.setShowWorkEnable(showYourWork);
			itemModel.setResponseFormat(responseFormat);
			setPrompt(itemModel);
		}
		
		else { //All other questions as label text responses
			itemModel.setMaximumItemScore(0.0);
			itemModel.setItemType(ItemModel.ItemType.LABEL_ON_IMAGE);			
			itemModel.setScoringMode(ItemModel.ScoringMode.ONE_CORRECT);
			itemModel.setIgnoreCase(ignoreCase);	
			itemModel.setShowPreview(showPreview);
			itemModel.setShowWorkEnable(showYourWork);
			// The response format is replaced by a fixed text format instead of the script's own
			// value.
			itemModel.setResponseFormat("text(\"ans\")");		
			setAnswers(itemModel, assessmentAnalysisModel);
		}


		
	}
	/**
	 * Returns the reader's own map field, so changes made by the caller are seen by later calls.
	 */
	public Map<Integer, AnswerPair> getAnswerMap (){
		return answersMap;
	}
}

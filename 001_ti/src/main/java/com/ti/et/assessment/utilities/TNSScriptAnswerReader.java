/*
 * Pulls answer and response-format values out of a script of assignment statements, and searches a
 * question DOM tree for a response format. readAnswers maps every match's first group to its
 * second, while readResponseFormat keeps only the first match. getResponseFormat recurses through
 * container elements, and at a script state element it joins continued lines before applying
 * responseFormatPattern through readResponseFormat.
 */
package com.ti.et.assessment.utilities;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TNSScriptAnswerReader {

	/**
	 * The (.*) group runs to the end of the line because '.' skips line terminators by default.
	 * For example, s["QuestionProperties"]["answers"][2]["text"]="B" yields key 2 and value "B"
	 * with its quotes kept.
	 */
	private static String answerTextPattern = "s\\[\"QuestionProperties\"\\]\\[\"answers\"\\]\\[(\\d+)\\]\\[\"text\"\\]=(.*)";
	private static String answerIsSelectedPattern = "s\\[\"QuestionProperties\"\\]\\[\"answers\"\\]\\[(\\d+)\\]\\[\"isSelected\"\\]=(.*)";
	private static String responseFormatExp = "s\\[\"QuestionProperties\"\\]\\[\"rfmt\"\\]=(.*)";
	public static Pattern textPattern = Pattern.compile(answerTextPattern);
	public static Pattern isSelectedPattern = Pattern.compile(answerIsSelectedPattern);
	public static Pattern responseFormatPattern = Pattern.compile(responseFormatExp);
	
	public TNSScriptAnswerReader() {
	}
	
	public static Map<String, String> readAnswers(String TNSScript,Pattern pattern) {
		
		Map<String, String> answers = new HashMap<String, String>();
		Matcher m = pattern.matcher(TNSScript);
		while (m.find()) {
			// A repeated index overwrites the earlier entry. Both key and value are trimmed.
			answers.put(m.group(1).trim(), m.group(2).trim()) ;
		}		
		
		return answers;		
	}
	
	
	public static String readResponseFormat (String TNSScript,Pattern pattern) {
		
		// Stays empty when nothing matches.
		String responseFormat = "";
		Matcher m = pattern.matcher(TNSScript);
		if (m.find()) {
			responseFormat = m.group(1).trim();
		}		
		
		return responseFormat;		
	}

	public static String getResponseFormat(Node root) {

		assert root != null;

		String responseFormat = "";

		NodeList children = root.getChildNodes();
		int count = children.getLength();

		// Each matching child overwrites responseFormat, so the last match in document order wins,
		// even when a recursive call found nothing and returned "".
		for (int i = 0; i < count; ++i) {
			Node node = children.item(i);

			if ((node.getNodeType() == Node.ELEMENT_NODE) && (node.getNodeName() == "qn:ques")) {
				responseFormat = getResponseFormat(node);
			} else if ((node.getNodeType() == Node.ELEMENT_NODE) && (node.getNodeName() == "qn:scrp")) {
				responseFormat = getResponseFormat(node);
			} else if ((node.getNodeType() == Node.ELEMENT_NODE) && (node.getNodeName() == "qn:wdgt")) {
				responseFormat = getResponseFormat(node);
			} else if ((node.getNodeType() == Node.ELEMENT_NODE) && (node.getNodeName() == "sc:state")) {
				// Removes backslash-newline continuations so a value split over lines fits the
				// single-line (.*) group.
				final String TNSScript = node.getTextContent().replaceAll("\\\\\\n", "");
				responseFormat = readResponseFormat(TNSScript, responseFormatPattern);
			} else if ((node.getNodeType() == Node.ELEMENT_NODE) && (node.getNodeName() == "qn:srsp")) {
				responseFormat = getResponseFormat(node);
			} else if ((node.getNodeType() == Node.ELEMENT_NODE) && (node.getNodeName() == "qn:frsp")) {
				responseFormat = node.getTextContent();
			} else if ((node.getNodeName() == "resp") || (node.getNodeName() == "qn:resp")) {
				responseFormat = node.getTextContent();
			}
			
		}

		return responseFormat;
	}

}

/*
 * Reads one student's saved TNS document and turns the responses in its question widgets into a
 * StudentResultsModel tied to an existing AssessmentAnalysisModel. read walks each wdgt node,
 * works out which item ids (one per response part) the analysis model knows, and for each hands
 * the widget to readQuestionApp, which descends through the qn:ques node to a response node. From
 * there the path splits by format: versioned frsp responses, older resp or lid nodes, or script
 * widgets whose state text is rebuilt into a choice, choices or text string and fed through the
 * same frsp parsing. Student answers the model lacks are added to the analysis model as new answer
 * models, so reading also changes the shared analysis model.
 */
package com.ti.et.assessment.tns;

import com.ti.education.nspirejdk.NspireJDK;
import com.ti.education.nspirejdk.activity.IActivityTypeConverter;
import com.ti.et.assessment.AnswerId;
import com.ti.et.assessment.AnswerModel;
import com.ti.et.assessment.AssessmentAnalysisModel;
import com.ti.et.assessment.ItemId;
import com.ti.et.assessment.ItemModel;
import com.ti.et.assessment.ItemModel.ItemType;
import com.ti.et.assessment.StudentItemResponseModel;
import com.ti.et.assessment.StudentResultsModel;
import com.ti.et.assessment.utilities.AssessmentUtilities;
import com.ti.et.assessment.utilities.TNSScriptAnswerReader;

import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Keeps per-read state in fields, so one instance serves one read; readAssessment creates a fresh
 * instance for each call.
 */
public class TNSStudentFileReader
{
	/**
	 * Item ids whose question UUID equals this constant are skipped in read.
	 */
	public static final UUID	ZERO_UUID		= UUID.fromString("00000000-0000-0000-0000-000000000000");
	private static final Logger	LOG				= Logger.getLogger(TNSStudentFileReader.class.getName());
	/**
	 * Built by read and returned; on the XPath failure path it is returned as it stands at that
	 * point.
	 */
	StudentResultsModel			srm				= null;
	/**
	 * Holds the map parsed from the most recent script state, keyed by one-based position strings
	 * such as "1" and "2".
	 */
	private Map<String, String>	answers;
	/**
	 * A label maps to its position plus one: 'A' gives 1, 'Z' gives 26, '1' gives 27 and '0' gives
	 * 36; readLidNode uses this when idnt is not a number.
	 */
	private static final char[]	LABELS			=
	{ 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '1', '2',
			'3', '4', '5', '6', '7', '8', '9', '0' };

	public TNSStudentFileReader()
	{
	}

	/**
	 * Only a non-null result is added to the analysis model, and listeners are notified once after
	 * that add.
	 */
	public static void readAssessment(AssessmentAnalysisModel analysisModel, String deviceFileName, Reader r, int sid)
	{
		TNSStudentFileReader reader = new TNSStudentFileReader();
		StudentResultsModel model = reader.read(analysisModel, deviceFileName, r, sid);
		if (model != null)
		{
			analysisModel.addStudentResultsModel(model);
			analysisModel.fireAnalysisDataChanged();
		}
	}

	public StudentResultsModel read(AssessmentAnalysisModel analysisModel, String deviceFileName, Reader r, int sid)
	{
		LOG.fine("read AssessmentAnalysisModel: " + analysisModel.toString() + " filename: " + deviceFileName + " r: " + r.toString()
				+ deviceFileName + " participantId: " + sid);
		InputSource is = new InputSource(r);
		try
		{
			// When getQuestionWidgets gives null, no results model is created and null is
			// returned.
			NodeList questionApps = TNSReader.getQuestionWidgets(is);
			if (questionApps == null)
			{
				return null;
			}
			srm = new StudentResultsModel(sid);
			srm.setExcluded(false);
			srm.setDeviceFileName(deviceFileName);
			// numOfIds is reset for each widget, so a widget without a response format is read as
			// a single part.
			int numOfIds = 1;
			for (int i = 0; i < questionApps.getLength(); i++)
			{

				Node nxtQuestionApp = questionApps.item(i);
				// Only children named wdgt are treated as question widgets; other nodes in the
				// list are passed over.
				if (nxtQuestionApp != null && nxtQuestionApp.getNodeName() == "wdgt")
				{
					ItemId questionAppId = TNSReader.readQuestionAppGuid(nxtQuestionApp);
					String responseFormat = TNSScriptAnswerReader.getResponseFormat(nxtQuestionApp);

					if (responseFormat != null)
					{
						// Parts of the response format are separated by '¦', so a format with
						// three segments yields three part ids.
						numOfIds = responseFormat.split("¦").length;
					}
					else
					{
						numOfIds = 1;
					}

					List<ItemId> ids = new ArrayList<ItemId>();
					ItemId[] allIds = analysisModel.getItemIds();
					// Single-part widgets use part -1 and multi-part widgets use parts 0..n-1;
					// e.g. three parts produce ids with parts 0, 1 and 2, and only those equal to
					// an id already in the analysis model are kept.
					for (int idCount = 0; idCount < numOfIds; idCount++)
					{
						if (numOfIds == 1)
						{
							questionAppId = new ItemId(questionAppId.getQuestionUUID(), (byte) 1, -1);
						}
						else
						{
							questionAppId = new ItemId(questionAppId.getQuestionUUID(), (byte) 1, idCount);
						}

						for (int allIdsCount = 0; allIdsCount < allIds.length; allIdsCount++)
						{

							if (questionAppId.equals(allIds[allIdsCount]))
							{
								ids.add(allIds[allIdsCount]);
							}
						}

					}

					for (ItemId id : ids)
					{

						// Ids with the zero question UUID or without an item model are skipped,
						// since the readers below look the item model up by this id.
						if (id != null && !id.getQuestionUUID().equals(ZERO_UUID) && analysisModel.getItemModel(id) != null)
						{
							// The same widget node is read once per matching part id, each time
							// producing a separate response for that part.
							StudentItemResponseModel sirm = readQuestionApp(nxtQuestionApp, id, sid, analysisModel);
							ItemModel im = analysisModel.getItemModel(id);
							srm.addStudentItemResponses(sirm);
						}

					}
				}
			}

		}
		catch (XPathExpressionException e)
		{
			// An XPath failure is printed and the loop is abandoned, but srm is still returned
			// with whatever responses were added so far, or null if it was not yet created.
			e.printStackTrace();
		}
		catch (Throwable t)
		{
			// Any other failure, including runtime errors while parsing, discards the results and
			// yields null.
			LOG.log(Level.SEVERE, "reading of the question apps failed", t);
			return null;
		}
		return srm;
	}

	/**
	 * Returns null when the widget has no qn:ques child; only the first qn:ques child is read.
	 */
	public StudentItemResponseModel readQuestionApp(Node app, ItemId id, int sid, AssessmentAnalysisModel an) throws XPathExpressionException
	{
		LOG.fine("readQuestionApp Node: " + app.toString() + " ItemId: " + id.toString() + " participantId: " + sid);
		StudentItemResponseModel sirm = null;
		NodeList children = app.getChildNodes();
		if (children != null && children.getLength() > 0)
		{
			Node nxt = null;
			// parse out attributes of the app
			// 1st pt: find app meta data node
			for (int i = 0; i < children.getLength(); i++)
			{
				nxt = children.item(i);
				if (nxt != null && nxt.getNodeName() == "qn:ques")
				{
					// 2nd pt: parse app meta data node and insert data into the model
					sirm = new StudentItemResponseModel(sid, id);
					readQuestionNode(sirm, nxt, id, sid, an);
					return sirm;
				}
			}
		}
		return sirm;
	}

	/**
	 * Handles script-based widgets: the sc:state text carries per-position values, and each item
	 * type rebuilds them into a response string in the frsp notation so readFormatRespNode can
	 * resolve answer ids. Nothing is recorded when the state has no response format or the item
	 * type is none of the three handled here.
	 */
	public void readScriptQuestionNode(StudentItemResponseModel sirm, Node node, ItemId id, int sid, AssessmentAnalysisModel an)
	{
		String answer = "";

		LOG.fine("readQuestionNode sirm: " + sirm.toString() + " node: " + node.toString() + " ItemId: " + id.toString() + " participantId: " + sid);

		NodeList sdk_children = node.getChildNodes();
		int count = sdk_children.getLength();
		for (int i = 0; i < count; i++)
		{
			Node nxt = sdk_children.item(i);
			short t = nxt.getNodeType();
			String ns = nxt.getNodeName();
			// Node type 1 is an element node.
			if (t == 1 && ns == "sc:state")
			{
				String id_s = "";
				String nxt_s = nxt.getTextContent();
				ItemModel im = an.getItemModel(id);
				String responseFormat = TNSScriptAnswerReader.readResponseFormat(nxt_s, TNSScriptAnswerReader.responseFormatPattern);
				if (responseFormat != null)
				{
					if (im.getItemType() == ItemType.LABEL_ON_IMAGE)
					{
						answers = TNSScriptAnswerReader.readAnswers(nxt_s, TNSScriptAnswerReader.textPattern);
						// Part -1 means a single-part item, read from key "1"; otherwise part n
						// reads key n+1, so part 0 reads "1".
						if (id.getPart() == -1)
						{
							answer = answers.get("1");
						}
						else
						{
							answer = answers.get(((id.getPart() + 1) + ""));
						}
						// Collapses each pair of backslashes into one before the value is wrapped
						// as text(...).
						String replaceForwardSlashes2 = answer.replaceAll("\\\\\\\\", "\\\\");
						String text = "text" + "(" + replaceForwardSlashes2 + ")";
						readFormatRespNode(sirm,nxt,id,sid,an,text);
					}
					else if (im.getItemType() == ItemType.POINT_ON_IMAGE_MCSR)
					{

						answers = TNSScriptAnswerReader.readAnswers(nxt_s, TNSScriptAnswerReader.isSelectedPattern);
						// Keys are one-based, so position count1 is looked up as count1+1; a
						// missing or non-true value parses as false. Each selected position is
						// passed as choice(n) in its own call.
						for (int count1 = 0; count1 < answers.size(); count1++)
						{
							Boolean bl = Boolean.parseBoolean(answers.get((count1 + 1) + ""));
							if (bl)
							{
								String text = "choice" + "(" + (count1 + 1) + ")";
								readFormatRespNode(sirm,nxt,id,sid,an,text);
							}
						}

					}
					else if (im.getItemType() == ItemType.POINT_ON_IMAGE_MCMR)
					{

						answers = TNSScriptAnswerReader.readAnswers(nxt_s, TNSScriptAnswerReader.isSelectedPattern);
						for (int count1 = 0; count1 < answers.size(); count1++)
						{
							Boolean bl = Boolean.parseBoolean(answers.get((count1 + 1) + ""));
							if (bl)
							{
								// Selected positions accumulate as "1,3," and the trailing comma
								// is removed below, giving e.g. choices({1,3}).
								id_s = id_s + (count1 + 1) + ",";
							}
						}
						id_s = chop(id_s, ',');
						String text = "choices" + "({" + id_s + "})";
						readFormatRespNode(sirm,nxt,id,sid,an,text);

					}
				}
			}
		}

	}

	/**
	 * Removes a trailing ch; inputs shorter than two characters become empty, so "" or "," give
	 * "", "1,3," gives "1,3" and "1,3" is returned unchanged.
	 */
	private static String chop(String str, char ch)
	{
		if (null == str)
		{
			return null;
		}
		int end = str.length();
		if (end < 2)
		{
			return "";
		}

		int lastIndex = end - 1;
		String ret = str.substring(0, lastIndex);
		if (str.charAt(lastIndex) == ch)
		{
			return ret;
		}
		return str;
	}

	/**
	 * The first child that is either qn:srsp or qn:scrp decides how the question is read, and the
	 * method returns after handling it.
	 */
	public void readQuestionNode(StudentItemResponseModel sirm, Node node, ItemId id, int sid, AssessmentAnalysisModel an)
	{
		LOG.fine("readQuestionNode sirm: " + sirm.toString() + " node: " + node.toString() + " ItemId: " + id.toString() + " participantId: " + sid);
		NodeList questionNodes = node.getChildNodes();
		if (questionNodes == null || questionNodes.getLength() <= 0)
		{
			return;
		}
		for (int i = 0; i < questionNodes.getLength(); i++)
		{
			Node nextNode = questionNodes.item(i);
			if (nextNode != null)
			{
				LOG.fine("readQuestionNode node: " + nextNode.getNodeName());
			}
			// The version test below is made on the qn:ques node itself, not on the response node.
			if (nextNode != null && nextNode.getNodeName() == "qn:srsp")
			{
				// isJupiterFile
				if (isJupiterTNSFile(node))
				{
					readStudentResponseNode(sirm, nextNode, id, sid, an);
				}
				else
				{
					readPreJupiterFileStudentResponseNode(sirm, nextNode, id, sid, an);
				}
				return;
			}
			else if (nextNode != null && nextNode.getNodeName() == "qn:scrp")
			{
				// For script questions the whole child list is searched again for the first
				// qn:wdgt element, which may sit before or after qn:scrp.
				for (int i1 = 0; i1 < questionNodes.getLength(); i1++)
				{
					Node nxt = questionNodes.item(i1);
					short t = nxt.getNodeType();
					String ns = nxt.getNodeName();
					if (t == 1 && ns == "qn:wdgt")
					{
						readScriptQuestionNode(sirm, nxt, id, sid, an);
						return;
					}
				}
				return;
			}
		}
		return;
	}

	/**
	 * Only the first qn:frsp child is read; without one the response is left with no answer ids
	 * set.
	 */
	public void readStudentResponseNode(StudentItemResponseModel sirm, Node node, ItemId id, int sid, AssessmentAnalysisModel an)
	{
		LOG.fine("readStudentResponseNode sirm: " + sirm.toString() + " node: " + node.toString() + " ItemId: " + id.toString() + " participantId: " + sid);
		NodeList respColNodes = node.getChildNodes();
		if (respColNodes == null || respColNodes.getLength() <= 0)
		{
			return;
		}
		for (int i = 0; i < respColNodes.getLength(); i++)
		{
			Node nxt = respColNodes.item(i);
			if (nxt != null && nxt.getNodeName() == "qn:frsp")
			{
				readFormatRespNode(sirm, nxt, id, sid, an);
				return;
			}
		}
		return;
	}

	/**
	 * Parses the vers attribute as a decimal and treats 2.0 or above as the newer format, e.g.
	 * "1.5" is false and "2.0" true; a missing attribute gives false, and a non-numeric one throws
	 * NumberFormatException, which read catches and turns into a null result.
	 */
	public static boolean isJupiterTNSFile(Node resultsNode)
	{
		boolean flag = false;
		if (resultsNode.getAttributes().getNamedItem("vers") != null
				&& (Double.parseDouble(resultsNode.getAttributes().getNamedItem("vers").getTextContent()) >= 2.0))
		{
			flag = true;
		}
		return flag;
	}

	public void readPreJupiterFileStudentResponseNode(StudentItemResponseModel sirm, Node node, ItemId id, int sid, AssessmentAnalysisModel an)
	{
		LOG.fine("readStudentResponseNode sirm: " + sirm.toString() + " node: " + node.toString() + " ItemId: " + id.toString() + " participantId: "
				+ sid);
		NodeList respColNodes = node.getChildNodes();
		if (respColNodes == null || respColNodes.getLength() <= 0)
		{
			return;
		}
		for (int i = 0; i < respColNodes.getLength(); i++)
		{
			Node nxt = respColNodes.item(i);
			if (nxt != null)
			{
				// The first resp or lid child decides the path; for lid the whole sibling list is
				// passed so every lid node contributes, not just this one.
				if (nxt.getNodeName() == "resp" || nxt.getNodeName() == "qn:resp")
				{
					readRespNode(an, sirm, nxt, id, sid);
					return;
				}
				else if (nxt.getNodeName() == "lid" || nxt.getNodeName() == "qn:lid")
				{
					readLidNode(an, sirm, respColNodes, id, sid);
					return;
				}
			}
		}
	}

	/**
	 * Collects the answers selected by the lid nodes into the student response, adding missing answer models to the model.
	 */
	private void readLidNode(AssessmentAnalysisModel an, StudentItemResponseModel sirm, NodeList rdr, ItemId id, int sid)
	{
		LOG.fine("readLidNode sirm: " + sirm.toString() + " NodeList: " + rdr.toString() + " ItemId: " + id.toString() + " participantId: " + sid);
		List<AnswerId> studentAnswers = new ArrayList<AnswerId>();

		for (int i = 0; i < rdr.getLength(); i++)
		{
			Node currNode = rdr.item(i);
			if (currNode != null && (currNode.getNodeName() == "lid" || currNode.getNodeName() == "qn:lid"))
			{
				// lid node is important
				int respIdx = -1;

				// A missing or blank idnt skips the node; otherwise respIdx stays -1 only when
				// idnt is neither a number nor a known label.
				Node idnt = currNode.getAttributes().getNamedItem("idnt");
				if (idnt == null)
				{
					LOG.severe("lid element without idnt");
				}
				else
				{
					String idVal = idnt.getTextContent();
					LOG.fine("readLidNode - lid reading: " + currNode.toString() + " val: " + idVal);
					if (idVal == null)
					{
						LOG.severe("idnt attribute is null");
					}
					else
					{
						idVal = idVal.trim();
						if (idVal.length() == 0)
						{
							LOG.severe("idnt attribute is blank");
						}
						else
						{
							try
							{
								// A numeric idnt is used directly as the response index; otherwise
								// its first character is looked up in LABELS, e.g. "C" gives 3.
								respIdx = Integer.parseInt(idVal);
							}
							catch (NumberFormatException ex)
							{
								try
								{
									char lidId = idVal.charAt(0);
									for (int j = 0; j < LABELS.length; j++)
									{
										if (LABELS[j] == lidId)
										{
											respIdx = j + 1;
											break;
										}
									}
								}
								catch (StringIndexOutOfBoundsException e1)
								{
									continue;
								}
							}

							AnswerModel am = an.getAnswerModelByResponseIndex(id, respIdx);
							AnswerId ansId = null;
							// An unknown answer is still recorded: a new answer model with empty
							// text is added, marked selectable and indexed only when an index was
							// found.
							if (am == null)
							{
								LOG.severe("readLidNode - answers model not found!");
								ansId = new AnswerId(id, UUID.randomUUID());
								am = new AnswerModel(ansId);
								if (respIdx != -1)
								{
									am.setResponseIndex(respIdx);
									am.setSelectable(true);
								}
								am.setText("");
								an.addAnswerModel(am);
							}
							else
							{
								LOG.fine("readLidNode - found am: " + am.getResponseIndex() + " (" + am.getText() + ")");
								ansId = am.getAnswerId();
							}
							studentAnswers.add(ansId);
						}
					}
				}
			}
		}

		// Leaves the response untouched when no lid node produced an answer.
		if (!studentAnswers.isEmpty())
		{
			AnswerId[] arr = studentAnswers.toArray(new AnswerId[] {});
			LOG.fine("readLidNode - settings student response ids: " + arr.toString() + ")");
			sirm.setAnswerIds(arr);
		}
	}

	/**
	 * Reads resp nodes - only when there are no lid node
	 * 
	 * @param an
	 *            : In: the model - if given answer is already recorded in the model entry with such answer is recorded and reused
	 * @param sirm
	 *            : Out: the get updated with the resp node
	 * @param node
	 * @param id
	 *            : In: the item this response is for
	 * @param sid
	 */
	private void readRespNode(AssessmentAnalysisModel an, StudentItemResponseModel sirm, Node node, ItemId id, int sid)
	{
		LOG.fine("readRespNode sirm: " + sirm.toString() + " Node: " + node.toString() + " ItemId: " + id.toString() + " participantId: " + sid);

		AnswerModel[] availableResp = an.getAnswerModels(id);
		AnswerId ansId = null;
		String aVal = node.getTextContent();
		if (aVal != null)
		{
			if (availableResp != null)
			{
				for (AnswerModel ans : availableResp)
				{
					// A stored answer matches either the raw text or its text("...") wrapping,
					// e.g. value 42 matches 42 or text("42").
					if (ans.getText().equals(aVal) || ans.getText().equals("text(\"" + aVal + "\")"))
					{
						ansId = ans.getAnswerId();
						LOG.fine("readRespNode - found existing response with the same text - using its id: " + ansId.toString());
						break;
					}
				}
			}

			if (ansId == null)
			{
				// this response does not exist yet - construct it
				ansId = new AnswerId(id, UUID.randomUUID());
				AnswerModel ans = new AnswerModel(ansId);
				// A new answer is stored wrapped as text("..."), and the lookup above matches
				// answers whose text equals either the raw value or the wrapped value.
				ans.setText("text(\"" + aVal + "\")");
				ans.setSelectable(false);
				LOG.fine("readRespNode - no existing response with this same data, creating new: " + ansId.toString() + " value: " + aVal);
				an.addAnswerModel(ans);
			}
			// A non-null text always ends with exactly one answer id on the response; a null text
			// content leaves the response unchanged.
			sirm.setAnswerIds(new AnswerId[] { ansId });
		}
	}

	/**
	 * Reads frsp node; when addText is not null it is read instead of the node's text content.
	 */
	public void readFormatRespNode(StudentItemResponseModel sirm, Node node, ItemId id, int sid, AssessmentAnalysisModel an, String addText)
	{
		LOG.fine("readFormatRespNode sirm: " + sirm.toString() + " Node: " + node.toString() + " ItemId: " + id.toString() + " participantId: " + sid);

		ItemModel item = an.getItemModel(id);
		String text = "";
		if (addText != null)
		{
			text = addText;
		}
		else
		{
			text = node.getTextContent();
		}

		AnswerId[] sid_arr = null;
		int count = 0;
		// The text is split into contribution strings, with one answer id slot per contribution
		// for single-choice and text-matched types.
		String[] arrayOfIds = AssessmentUtilities.splitResponseIntoContributionStrings(text);
		sid_arr = new AnswerId[arrayOfIds.length];

		for (String id_s : arrayOfIds)
		{
			// Multi-select contributions carry a set of indices such as choices({1,3}), which
			// becomes "{1,3}" and then ["1","3"], each resolved by response index.
			if (item.getItemType() == ItemType.MULTIPLE_CHOICE_MULTI || item.getItemType() == ItemType.POINT_ON_IMAGE_MCMR)
			{
				id_s = getResponseTextFromString(id_s);
				String[] arrayOfIds1 = getIndexArray(id_s);
				sid_arr = new AnswerId[arrayOfIds1.length];

				for (String id_s1 : arrayOfIds1)
				{
					sid_arr[count++] = getMltcResp(an, id, id_s1);
				}
			}
			else if (item.getItemType() == ItemType.MULTIPLE_CHOICE_SINGLE || item.getItemType() == ItemType.POINT_ON_IMAGE_MCSR)
			{
				// A single choice such as choice(2) reduces to "2" and is resolved by response
				// index.
				id_s = getResponseTextFromString(id_s);
				sid_arr[count++] = getMltcResp(an, id, id_s);
			}
			else
			{
				// Other item types match by text, creating an answer model when none exists.
				sid_arr[count++] = getResp(an, id, id_s);
			}
		}
		sirm.setAnswerIds(sid_arr);

	}

	public void readFormatRespNode(StudentItemResponseModel sirm, Node node, ItemId id, int sid, AssessmentAnalysisModel an)
	{
		readFormatRespNode(sirm, node, id, sid, an, null);
	}

	public static String getResponseTextFromString(String text)
	{
		// Takes what lies between the first '(' and the last ')' and trims it, so choice( 2 )
		// gives "2".
		String id_s = text.substring(text.indexOf("(") + 1, text.lastIndexOf(")"));
		return id_s.trim();
	}

	public static String[] getIndexArray(String id_s)
	{
		// Splits the text between the first '{' and last '}' on commas, e.g. {1,3} gives
		// ["1","3"]; entries are not trimmed.
		return id_s.substring(id_s.indexOf("{") + 1, id_s.lastIndexOf("}")).split(",");
	}

	/**
	 * Method to get AnswerId from Open Response file data
	 * 
	 * @return the id of the existing or newly created answer matching the given response
	 */
	public static AnswerId getResp(AssessmentAnalysisModel an, ItemId id, String answer)
	{
		AnswerModel[] availableResp = an.getAnswerModels(id);
		AnswerId ansId = null;

		ItemModel itemModel = an.getItemModel(id);
		// Case-insensitive matching applies only to open-response and label-on-image items whose
		// item model asks for it.
		boolean ignoreCase = (itemModel.getItemType() == ItemType.OPEN_RESPONSE || itemModel.getItemType() == ItemType.LABEL_ON_IMAGE)
				&& itemModel.isIgnoreCase();

		// For student response that has math contribution
		IActivityTypeConverter actTypeConverter = NspireJDK.getActivityTypeConverterForContribution(answer);
		// When a converter is found for the answer, comparison uses its simplified form of the
		// contribution rather than the raw string.
		if (actTypeConverter != null)
		{
			answer = actTypeConverter.getSimplifiedContribution(answer);
		}

		if (availableResp != null)
		{
			for (AnswerModel ans : availableResp)
			{
				if (ans.getText().equals(answer))
				{
					ansId = ans.getAnswerId();
					LOG.fine("readResp - found existing response with the same text - using its id: " + ansId.toString());
					break;
				}

				// A match that differs only in case gets its own answer model with the student's
				// exact text, carrying over the matched answer's correctness.
				if (ignoreCase && ans.getText().equalsIgnoreCase(answer))
				{
					// this response is the same as one without case - just create a new entry
					ansId = new AnswerId(id, UUID.randomUUID());
					AnswerModel an1 = new AnswerModel(ansId);
					an1.setText(answer);
					an1.setSelectable(false);
					an1.setCorrect(ans.isCorrect());
					an.addAnswerModel(an1);
					break;
				}
			}
		}

		// Unmatched answers become new non-selectable answer models, so the same text is found and
		// reused on later reads.
		if (ansId == null)
		{
			// this response does not exist yet - construct it
			ansId = new AnswerId(id, UUID.randomUUID());
			AnswerModel ans = new AnswerModel(ansId);
			ans.setText(answer);
			ans.setSelectable(false);
			LOG.fine("readResp - no existing response with this same data, creating new: " + ansId.toString() + " value: " + answer);
			an.addAnswerModel(ans);
		}

		return ansId;

	}

	public static AnswerId getMltcResp(AssessmentAnalysisModel an, ItemId id, String ind)
	{
		AnswerId ansId = null;

		int respIdx = -1;
		try
		{

			// A non-numeric index, such as an empty selection, leaves respIdx at -1 for the
			// lookup.
			respIdx = Integer.parseInt(ind);
		}
		catch (NumberFormatException ex)
		{
			LOG.fine("This question wasn't responded! ");

		}

		AnswerModel am = an.getAnswerModelByResponseIndex(id, respIdx);
		// Returns null when no answer model has that index; readFormatRespNode stores that null in
		// its answer id array.
		if (am == null)
		{
			LOG.severe("readLidNode - answers model not found!");
		}
		else
		{
			LOG.fine("getMltcResp - found am: " + am.getResponseIndex() + " (" + am.getText() + ")");
			ansId = am.getAnswerId();
		}
		return ansId;
	}

}

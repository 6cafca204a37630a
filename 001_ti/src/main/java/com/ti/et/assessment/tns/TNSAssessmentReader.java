/*
 * Turns an assessment XML document into an AssessmentAnalysisModel of items and answers.
 * readAssessment parses a Reader into a DOM with external entities and DTDs switched off, then
 * read and readQuestionApps find the question widgets through TNSReader and build one or more
 * ItemModels per widget. Each ItemModel goes through readQuestionApp and readQuestionItem, which
 * dispatch on child element names to a reader for each question kind. Those readers set item type,
 * scoring mode and maximum score on the ItemModel and add AnswerModels for correct, suggested or
 * initial answers to the shared assessment model. Parse and read failures are printed or logged,
 * and the caller gets null instead of an exception.
 */
package com.ti.et.assessment.tns;

import com.ti.education.nspirejdk.NspireJDK;
import com.ti.education.nspirejdk.activity.IActivityTypeConverter;
import com.ti.education.nspirejdk.activity.datatypes.ToleranceExpressionConverter;
import com.ti.et.assessment.AnswerId;
import com.ti.et.assessment.AnswerModel;
import com.ti.et.assessment.AssessmentAnalysisModel;
import com.ti.et.assessment.Evaluation;
import com.ti.et.assessment.ItemId;
import com.ti.et.assessment.ItemModel;
import com.ti.et.assessment.utilities.TNSScriptAnswerReader;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Instances hold no state that the read methods depend on; readAssessment creates a fresh instance
 * for each parsed document, so the filename field belongs to that one read.
 */
public class TNSAssessmentReader {

    /**
     * Written by read after the question apps are parsed; nothing else in this class reads it.
     */
    String filename = null;
    private static final Logger LOG = Logger.getLogger(TNSAssessmentReader.class.getName());
    
    /**
     * This method reads an assessment from the reader.
     */
    public static AssessmentAnalysisModel readAssessment(String filename, Reader reader) {
        // Parses the whole stream into a DOM first; any configuration, SAX or IO failure is
        // printed and leaves document null, so the method returns null rather than throwing.
        LOG.fine("readAssessment filename:"+filename+" reader:"+reader.hashCode());
        AssessmentAnalysisModel assessmentAnalysisModel = null;
        DocumentBuilderFactory documentBuilderFactory =
                   DocumentBuilderFactory.newInstance();
        // A non-validating, namespace-unaware parser keeps element names as prefixed strings such
        // as "qn:ques", which is the form every name check below compares against.
        documentBuilderFactory.setValidating(false);
        documentBuilderFactory.setNamespaceAware(false);
        // Dropping ignorable whitespace cuts down the text nodes the child loops must skip, though
        // each loop still checks for ELEMENT_NODE before it looks at a name.
        documentBuilderFactory.setIgnoringElementContentWhitespace(true);
        documentBuilderFactory.setExpandEntityReferences(false);
        DocumentBuilder documentBuilder = null;
        Document document = null;
        try {
            // never resolve external entities or DTDs
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            documentBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            documentBuilder = documentBuilderFactory.newDocumentBuilder();
            document = documentBuilder.parse(new InputSource(reader));
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A parse failure leaves document null, so read is never called with a missing DOM.
        if (document != null) {
            assessmentAnalysisModel =
                    new TNSAssessmentReader().read(filename, document);
        }
        return assessmentAnalysisModel;
    }
    
    /**
     * This method read a TNSAssessment file.
     * @param filename the file name.
     * @param doc the document object model of an assessment file.
     * @return the assessment model, or null if no question app was read.
     */
    public AssessmentAnalysisModel read(String filename, Document doc) {

        // Reads the items first and records the file name afterwards, so the file name is attached
        // only when at least one valid question app was found.
        LOG.fine("read filename:" + filename + " doc:" + doc.toString());
        AssessmentAnalysisModel assessmentAnalysisModel = null;
        assessmentAnalysisModel = readQuestionApps(doc);
        this.filename = filename;
        if (assessmentAnalysisModel != null) {
            assessmentAnalysisModel.setAssessmentFileName(filename);
        }
        return assessmentAnalysisModel;
    }

    /**
     * The top level read method for .tns assessment.
     * 
     * @param doc
     *            The XML document.
     * @return The AssessmentAnalysisModel representing the assessment, or null.
     */
    public AssessmentAnalysisModel readQuestionApps(Document doc) {
        AssessmentAnalysisModel assessmentAnalysisModel = null;
        try {
            LOG.fine("readQuestionApps doc:" + doc.toString());
            // Widgets come back in document order, and that order decides which widget keeps an
            // item id that occurs more than once.
            NodeList nodes = TNSReader.getQuestionWidgets(doc);

            // No widgets, or a null list, means the document is not an assessment, so null is
            // returned before any model is created.
            if (nodes == null || nodes.getLength() == 0) {
                return null;
            }
            assessmentAnalysisModel = new AssessmentAnalysisModel();

            int howMany = nodes.getLength();
            // Becomes true only when some widget yields a new, non-null item id; otherwise the
            // model built so far is thrown away at the end.
            boolean isValidOne = false;
            LOG.fine("readQuestionApps number of question apps:" + howMany);
            for (int i = 0; i < howMany; i++) {
                Node n = nodes.item(i);
                LOG.fine("readQuestionApps read node:" + n.getNodeName() + " i:" + i);
                // An XPath failure on one widget is printed and skips only that widget, so the
                // other widgets are still read.
                try {
                    ItemId itemId = TNSReader.readQuestionAppGuid(n);
                    LOG.fine("readQuestionApps itemId:" + itemId);
                    int noApps = 1; 
                    // A widget whose id is null, or equal to one already added, is skipped, which
                    // keeps item ids unique in the model.
                    if (itemId != null
                            && !Arrays.asList(assessmentAnalysisModel.getItemIds()).contains(itemId)) {
                        // here we will multiply one app into few item models if it has several script answer.
                        // and itemId should be updated.
                        String defResponseFormat = TNSScriptAnswerReader.getResponseFormat(n);
                        // The default response format lists one entry per script answer, separated
                        // by the broken-bar character; "a¦b¦c" gives noApps = 3. Java's split
                        // drops trailing empty pieces, so "a¦" counts as 1.
                        if (defResponseFormat != null)
                            noApps = defResponseFormat.split("¦").length;
                        isValidOne = true;
                        LOG.log(Level.FINE, itemId.toString());
                        List<ItemModel> itemModels = new ArrayList<ItemModel>();
                        // One ItemModel is built per response entry, and all of them share the
                        // question's UUID.
                        for (int j = 0; j < noApps; j++) {
                            ItemId iid;
                            // A single entry gets part index -1, which marks an unsplit item. With
                            // noApps = 3 the parts get indices 0, 1 and 2.
                            if (noApps == 1)
    	                        iid = new ItemId(itemId.getQuestionUUID(), (byte) 1, -1);
                            else
                            	iid = new ItemId(itemId.getQuestionUUID(), (byte) 1, j);
    	                    ItemModel itemModel = new ItemModel(iid); 
    	                    itemModels.add(itemModel);
    	                    // The same widget node is read once for each ItemModel, so
    	                    // assessment-wide settings such as file version and self-check are
    	                    // written again on each pass, while answers are tied to each item's
    	                    // own id.
    	                    readQuestionApp(n,itemModel,assessmentAnalysisModel);
                        }
                        // Items are added only after every part has been read, so a failure
                        // part-way through the widget leaves none of its items in the model.
                        for (ItemModel itemModel : itemModels) {
    	                    // @todo make this assessmentAnalysisModel.read
    	                    LOG.fine("readQuestionApps addItemModel:" + itemModel.toString());
    	                    assessmentAnalysisModel.addItemModel(itemModel);	                    
                        }
                    }
                } catch (XPathExpressionException xee) {
                    xee.printStackTrace();
                }
            }
            // With no valid widget the half-built model is discarded, so callers see null exactly
            // as they do for an empty document.
            if (!isValidOne) assessmentAnalysisModel = null;
        } catch (XPathExpressionException xee) {
            xee.printStackTrace();
            assessmentAnalysisModel = null;
        } catch (Throwable e) {
            LOG.log(Level.SEVERE, "reading of the question apps failed", e);
            assessmentAnalysisModel = null;
        }
        return assessmentAnalysisModel;
    }

    /**
     * Reads one question app node
     * 
     * @param n
     *            the node.
     * @param itemModel
     * @param assessmentAnalysisModel
     *            the assessment model.
     * @throws XPathExpressionException
     */
    public void readQuestionApp(Node n, ItemModel itemModel,
            AssessmentAnalysisModel assessmentAnalysisModel)
            throws XPathExpressionException {
        // These asserts only run when assertions are enabled; otherwise a null node fails on the
        // getAttributes call below.
        assert (n  != null);
        assert (itemModel != null);
        
        // read question version number
        if (n.getAttributes().getNamedItem("ver") != null) {
            try {
                // The ver attribute is stored on the assessment, not the item. A non-numeric value
                // such as "x" falls back to version 0, and a missing attribute leaves the version
                // as it was.
                assessmentAnalysisModel.setFileVersion(Double.parseDouble(n.getAttributes().getNamedItem(
                        "ver").getTextContent()));
            } catch (NumberFormatException e) {
                assessmentAnalysisModel.setFileVersion(0);
            }
        }
        
        NodeList nl = n.getChildNodes();
        int howMany = nl.getLength();
        for (int i = 0; i < howMany; i++) {
            Node thisOne = nl.item(i);
            if (thisOne.getNodeType() == Node.ELEMENT_NODE
                    && thisOne.getNodeName() == "qn:ques") { // question 
                readQuestionItem(thisOne, itemModel, assessmentAnalysisModel, false);
            } else if (thisOne.getNodeType() == Node.ELEMENT_NODE
                    && thisOne.getNodeName() == "qn:schk") { // self check
                // parseBoolean accepts only "true", in any case, so "1" or "yes" set self-check to
                // false.
                if (thisOne.getTextContent() != null) 
                	assessmentAnalysisModel.setSelfCheck(Boolean.parseBoolean(thisOne.getTextContent().trim()));
            } else if (thisOne.getNodeType() == Node.ELEMENT_NODE
                    && thisOne.getNodeName() == "qn:cro") { // copy right owner
                itemModel.setCopyrightOwner(thisOne.getTextContent().trim());
            } else if (thisOne.getNodeType() == Node.ELEMENT_NODE
                    && thisOne.getNodeName() == "qn:cry") { // copy right year
                itemModel.setCopyrightYear(thisOne.getTextContent().trim());
            }
        }
    }

    /**
     * Scan the top level question to find the question type.
     * 
     * @param n
     *            The Node to scan for question type.
     * @param itemModel
     *            The ItemModel for this question.
     * @param assessmentAnalysisModel
     *            The Assessment model.
     * @param isReading
     *            passed on to the script question reader.
     * @throws XPathExpressionException
     */
    public void readQuestionItem(Node n, ItemModel itemModel,
            AssessmentAnalysisModel assessmentAnalysisModel, boolean isReading)
            throws XPathExpressionException {
        // Each read starts with the item included; the kind-specific readers below may change its
        // type and scoring, but the item is not excluded here.
        itemModel.setExcluded(false);
        NodeList qi = n.getChildNodes();
        int howMany = qi.getLength();
        for (int i = 0; i < howMany; i++) {
            Node thisOne = qi.item(i);
            LOG.fine("readQuestionItem loop - i:" + i + " qi:"
                    + thisOne.toString());
            if (thisOne.getNodeType() == Node.ELEMENT_NODE) {
            	// This is a separate if, not part of the else-if chain, so a vinfo element is read
            	// and the loop still checks it against the question kinds. A response format taken
            	// from rfmt can then outlive the defaults below when it already has the matching
            	// prefix.
            	if (thisOne.getNodeName()== "qn:vinfo"){
            		// read response format
            		readInfo(thisOne,itemModel);
            	}
                if (thisOne.getNodeName() == "qn:mltc") { // multiple choice
                    readMultipleChoiceQuestion(thisOne, itemModel,
                            assessmentAnalysisModel);
                } else if (thisOne.getNodeName() == "qn:open") { // open response
                	// The template is taken from the enclosing question node, not from qn:open.
                	// Without a tmpl attribute it defaults to "1" and the response format is
                	// forced to "text(ans)". With the attribute present the format stays whatever
                	// vinfo supplied, if anything.
                	String tmpl = "1";
                	if (n.getAttributes().getNamedItem("tmpl")!=null)
                		tmpl = n.getAttributes().getNamedItem("tmpl").getTextContent();
                	else {
                		itemModel.setResponseFormat("text(ans)");
                	}
                    readOpenResponseQuestion(thisOne, itemModel,
                            assessmentAnalysisModel, tmpl);
                } else if (thisOne.getNodeName() == "qn:equa") { // equation response
                    readEquationResponseQuestion(thisOne, itemModel,
                            assessmentAnalysisModel);
                    // The default format is applied only when no format is set or the one set
                    // lacks the "equation(" prefix. So "equation(x)" from vinfo survives, while
                    // "text(ans)" is replaced by "equation(ans)".
                    if ((itemModel.getResponseFormat() == null) || !itemModel.getResponseFormat().contains("equation(")) {
                    	itemModel.setResponseFormat("equation(ans)");
                    }
                } else if (thisOne.getNodeName() == "qn:expn") { // expression response
                    readExpressionResponseQuestion(thisOne, itemModel,
                            assessmentAnalysisModel);
                    // Works the same way for expressions: a format without the "expression("
                    // prefix is replaced by "expression(ans)".
                    if ((itemModel.getResponseFormat() == null) || !itemModel.getResponseFormat().contains("expression(")) {
                    	itemModel.setResponseFormat("expression(ans)");
                    }
                } else if (thisOne.getNodeName() == "qn:coor") { // coordinate response
                    readCoordinateResponseQuestion(thisOne, itemModel,
                            assessmentAnalysisModel);
                    // Coordinate items keep any format that has the "point(" prefix and otherwise
                    // get "point(ans)".
                    if ((itemModel.getResponseFormat() == null) || !itemModel.getResponseFormat().contains("point(")) {
                    	itemModel.setResponseFormat("point(ans)");
                    }
                } else if (thisOne.getNodeName() == "qn:list") { // list response
                    readListResponseQuestion(thisOne, itemModel,
                            assessmentAnalysisModel);
                    // List items keep any format that has the "list(" prefix and otherwise get
                    // "list(ans)".
                    if ((itemModel.getResponseFormat() == null) || !itemModel.getResponseFormat().contains("list(")) {
                    	itemModel.setResponseFormat("list(ans)");
                    }                    
                } else if (thisOne.getNodeName() == "qn:scrp") { // script question
                	// send widget down
                	for (int j = 0; j < howMany; j++){
                		// Searches the whole child list from its first entry, not from the scrp
                		// element, so a qn:wdgt before or after scrp is found.
                		Node widgetNode = qi.item(j);
                		short type = widgetNode.getNodeType();
                		String name = widgetNode.getNodeName(); 
                		if (type == Node.ELEMENT_NODE
                                && name == "qn:wdgt") {  	
                			// The script reader gets the widget node and the isReading flag. Only
                			// the first qn:wdgt is handed over.
                			TNSScriptAssessmentReader tnsScriptAssessmentReader = new TNSScriptAssessmentReader();
                			tnsScriptAssessmentReader.readScriptQuestion(widgetNode, itemModel, assessmentAnalysisModel, isReading);                		
                			// Returning here ends the scan of the question's children, so no
                			// element after the script question is dispatched.
                			return;
                		}                	
                	}                	
                } else if (thisOne.getNodeName() == "qn:chem") { // chemistry response
                    readChemistryResponseQuestion(thisOne, itemModel,
                            assessmentAnalysisModel);
                    // Chemistry items keep any format that has the "chemistry(" prefix and
                    // otherwise get "chemistry(ans)".
                    if ((itemModel.getResponseFormat() == null) || !itemModel.getResponseFormat().contains("chemistry(")) {
                    	itemModel.setResponseFormat("chemistry(ans)");
                    }
                }
            }
        }
    }

    /**
     * Reads an equation response question.
     * 
     * @param n  the question to read. 
     * @param itemModel the ITEM we're reading this question for. 
     * @param assessmentAnalysisModel
     *            the assessment model to save the question +answer, etc.
     * @throws XPathExpressionException
     */
    public void readEquationResponseQuestion(Node n, ItemModel itemModel,
            AssessmentAnalysisModel assessmentAnalysisModel)
            throws XPathExpressionException {
        LOG.fine("readEquationResponseQuestion open:" + n.toString()
                + " itemModel:" + itemModel.toString());
        NodeList nl = n.getChildNodes();
        // The score starts at 0.0 and is raised to 1.0 only when readAnswer stores a correct
        // answer. An equation with no usable xact answer therefore scores out of 0.
        itemModel.setMaximumItemScore(0.0);
        itemModel.setItemType(ItemModel.ItemType.EQUATION_RESPONSE);
        itemModel.setScoringMode(ItemModel.ScoringMode.ALL_CORRECT_AND_DISTINCT);
        // readShowWork and readShowPreview read the sywk and prev attributes without a presence
        // check, so equation nodes are expected to carry both. eqve may be absent.
        readShowWork(n, itemModel);
        readShowPreview(n, itemModel);
        readEquivalence(n, itemModel);

        for (int i = 0; i < nl.getLength(); i++) {
            Node thisOne = nl.item(i);
            LOG.fine("readQuestionItem loop - i:" + i + " node:"
                    + thisOne.toString());
            if (thisOne.getNodeType() == Node.ELEMENT_NODE
                    && thisOne.getNodeName() == "qn:mtxt") { // this is the
                                                             // question text
                readQuestionItemText(thisOne, itemModel);
            } else if (thisOne.getNodeType() == Node.ELEMENT_NODE
                    && thisOne.getNodeName() == "qn:iexp") { // initial
                                                             // expression
            	String s=thisOne.getTextContent();
            	// The initial expression is stored as an answer that is neither correct nor
            	// selectable and has response index -1. It shows starting content and does not
            	// affect the maximum score.
            	if (s!=null){
	                // Answers get a random UUID under the item's id. Reading the same document
	                // twice therefore yields different answer ids.
	                AnswerId answerId = new AnswerId(itemModel.getItemId(),UUID.randomUUID());
	            	AnswerModel init = new AnswerModel(answerId);
	            	init.setRichText(true);
	            	init.setText(s);
	            	init.setCorrect(false);
	            	init.setSelectable(false);
	            	init.setResponseIndex(-1);
	            	assessmentAnalysisModel.addAnswerModel(init);
            	}
            } else if (thisOne.getNodeType() == Node.ELEMENT_NODE
                    && thisOne.getNodeName() == "qn:crct") { // correct answer
                // Only qn:xact children of the correct-answer element are read; any other child is
                // ignored for equations.
                NodeList children = thisOne.getChildNodes();
                if (children != null) {
                    for (int j = 0; j < children.getLength(); j++) {
                        Node child = children.item(j);
                        if (child.getNodeType() == Node.ELEMENT_NODE
                                && child.getNodeName() == "qn:xact") {
                            readAnswer(child, itemModel, assessmentAnalysisModel);
                        }
                    }
                }

            }
        }
    }

    /**
     * Reads expression response question.
     * 
     * @param n
     *            the node with question to read.
     * @param itemModel
     *            the item model for the question.
     * @param assessmentAnalysisModel
     *            the assessment model to save the question + answer, etc.
     * @throws XPathExpressionException
     */
    public void readExpressionResponseQuestion(Node n, ItemModel itemModel,
            AssessmentAnalysisModel assessmentAnalysisModel)
            throws XPathExpressionException {
        LOG.fine("readExpressionResponseQuestion open:" + n.toString()
                + " itemModel:" + itemModel.toString());
        NodeList nl = n.getChildNodes();
        // Like equations, but show-preview is not read, and a tolerance child may also supply the
        // correct answer.
        itemModel.setMaximumItemScore(0.0);
        itemModel.setItemType(ItemModel.ItemType.EXPRESSION_RESPONSE);
        itemModel.setScoringMode(ItemModel.ScoringMode.ALL_CORRECT_AND_DISTINCT);
        readShowWork(n, itemModel);
        readEquivalence(n, itemModel);

        for (int i = 0; i < nl.getLength(); i++) {
            Node thisOne = nl.item(i);
            LOG.fine("readQuestionItem loop - i:" + i + " node:"
                    + thisOne.toString());
            if (thisOne.getNodeType() == Node.ELEMENT_NODE
                    && thisOne.getNodeName() == "qn:mtxt") { // this is the
                                                             // question text
                readQuestionItemText(thisOne, itemModel);
            } else if (thisOne.getNodeType() == Node.ELEMENT_NODE
                    && thisOne.getNodeName() == "qn:iexp") { // initial
                                                             // expression
            	String s=thisOne.getTextContent();
            	// An initial expression becomes a non-correct, non-selectable answer with index
            	// -1, exactly as for equations.
            	if (s!=null){
	                AnswerId answerId = new AnswerId(itemModel.getItemId(),UUID.randomUUID());
	            	AnswerModel init = new AnswerModel(answerId);
	            	init.setRichText(true);
	            	init.setText(s);
	            	init.setCorrect(false);
	            	init.setSelectable(false);
	            	init.setResponseIndex(-1);
	            	assessmentAnalysisModel.addAnswerModel(init);
            	}
            } else if (thisOne.getNodeType() == Node.ELEMENT_NODE
                    && thisOne.getNodeName() == "qn:crct") { // correct answer
                NodeList children = thisOne.getChildNodes();
                if (children != null) {
                    for (int j = 0; j < children.getLength(); j++) {
                        Node child = children.item(j);
                        // These checks use equals on the names, and they cover exact answers and
                        // tolerance answers. Both raise the maximum score to 1.0.
                        if (child.getNodeType() == Node.ELEMENT_NODE
                                && child.getNodeName().equals("qn:xact")) {
                            readAnswer(child, itemModel, assessmentAnalysisModel);
                        } else if (child.getNodeType() == Node.ELEMENT_NODE
                                && child.getNodeName().equals("qn:tolr")) {
                        	// A tolerance answer also sets the item's value and tolerance and
                        	// marks it as a numeric expression; a later tolerance child overwrites
                        	// the first.
                        	readValueTolerance(child,itemModel,assessmentAnalysisModel);
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads coordinate response question.
     * 
     * @param n
     *            the node with question to read.
     * @param itemModel
     *            the item model for the question.
     * @param assessmentAnalysisModel
     *            the assessment model to save the question + answer, etc.
     * @throws XPathExpressionException
     */
    public void readCoordinateResponseQuestion(Node n, ItemModel itemModel,
            AssessmentAnalysisModel assessmentAnalysisModel)
            throws XPathExpressionException {
        LOG.fine("readCoordinateResponseQuestion open:" + n.toString()
                + " itemModel:" + itemModel.toString());
        NodeList nl = n.getChildNodes();
        // Coordinate items read prev and eqve but not sywk, and take their correct answers only
        // from qn:crcp children.
        itemModel.setMaximumItemScore(0.0);
        itemModel.setItemType(ItemModel.ItemType.COORDINATE_RESPONSE);
        itemModel.setScoringMode(ItemModel.ScoringMode.ALL_CORRECT_AND_DISTINCT);
        readShowPreview(n, itemModel);
        readEquivalence(n, itemModel);

        for (int i = 0; i < nl.getLength(); i++) {
            Node thisOne = nl.item(i);
            LOG.fine("readQuestionItem loop - i:" + i + " node:"
                    + thisOne.toString());
            if (thisOne.getNodeType() == Node.ELEMENT_NODE
                    && thisOne.getNodeName() == "qn:mtxt") { // this is the
                                                             // question text
                readQuestionItemText(thisOne, itemModel);
            } else if (thisOne.getNodeType() == Node.ELEMENT_NODE
                    && thisOne.getNodeName() == "qn:crct") { // correct answer
                NodeList children = thisOne.getChildNodes();
                if (children != null) {
                    for (int j = 0; j < children.getLength(); j++) {
                        Node child = children.item(j);
                        if (child.getNodeType() == Node.ELEMENT_NODE
                                && child.getNodeName() == "qn:crcp") {
                            readAnswer(child, itemModel, assessmentAnalysisModel);
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads list response question.
     * 
     * @param n
     *            the node with question to read.
     * @param itemModel
     *            the item model for the question.
     * @param assessmentAnalysisModel
     *            the assessment model to save the question + answer, etc.
     * @throws XPathExpressionException
     */
    public void readListResponseQuestion(Node n, ItemModel itemModel,
            AssessmentAnalysisModel assessmentAnalysisModel)
            throws XPathExpressionException {
        LOG.fine("readListResponseQuestion open:" + n.toString()
                + " itemModel:" + itemModel.toString());
        NodeList nl = n.getChildNodes();
        // List items get only their type and question text here. No scoring mode is set and no
        // answers are added, so the maximum score stays 0.0.
        itemModel.setMaximumItemScore(0.0);
        itemModel.setItemType(ItemModel.ItemType.LIST_RESPONSE);

        for (int i = 0; i < nl.getLength(); i++) {
            Node thisOne = nl.item(i);
            LOG.fine("readQuestionItem loop - i:" + i + " node:"
                    + thisOne.toString());
            if (thisOne.getNodeType() == Node.ELEMENT_NODE
                    && thisOne.getNodeName() == "qn:mtxt") { // this is the
                                                             // question text
                readQuestionItemText(thisOne, itemModel);
            } 
        }
    }

    /**
     * Reads the open response question - there are multiple templates used...
     * 
     * @param n
     *            Node to be read.
     * @param itemModel
     *            ItemModel for this question.
     * @param assessmentAnalysisModel
     *            to save the data
     * @param qnsTmpl
     *            the template used for the open response.
     * @throws XPathExpressionException
     */
    public void readOpenResponseQuestion(Node n, ItemModel itemModel,
            AssessmentAnalysisModel assessmentAnalysisModel, String qnsTmpl)
            throws XPathExpressionException {
        LOG.fine("readOpenResponseQuestion open:" + n.toString()
                + " itemModel:" + itemModel.toString());
        NodeList nl = n.getChildNodes();
        int howMany = nl.getLength();
        // Resets exclusion and score before the answers are read, so the last answer stored
        // decides the final maximum score.
        itemModel.setExcluded(false);
        itemModel.setMaximumItemScore(0.0);
        itemModel.setItemType(ItemModel.ItemType.OPEN_RESPONSE);
        // only template "10" holds a correct answer; otherwise the answer is a suggestion
        boolean isCorrect = false;
        // For example, tmpl="10" stores each rstr answer as correct with a maximum score of 1.0,
        // while the default "1" stores it as a suggested answer with 0.0.
        if (qnsTmpl.equals("10"))
            isCorrect = true;
        itemModel.setScoringMode(ItemModel.ScoringMode.ONE_CORRECT);
        boolean ignoreCase = true;
        // Matching is case-insensitive by default. Only case="1" turns on case-sensitive matching;
        // any other value, or no attribute, keeps the default.
        if (n.getAttributes().getNamedItem("case")!=null && n.getAttributes().getNamedItem("case").getTextContent().equals("1")){
        	ignoreCase = false;
        }
        itemModel.setIgnoreCase(ignoreCase);
        
        for (int i = 0; i < howMany; i++) {
            Node thisOne = nl.item(i);
            LOG.fine("readQuestionItem loop - i:" + i + " on:"
                    + thisOne.toString());
            if (thisOne.getNodeType() == Node.ELEMENT_NODE
                    && thisOne.getNodeName() == "qn:mtxt") { // this is the
                                                             // question text
                readQuestionItemText(thisOne, itemModel);
            } else if (thisOne.getNodeType() == Node.ELEMENT_NODE
                    && thisOne.getNodeName() == "qn:rstr") { // answer
                // Each qn:rstr child adds one answer. The flag decides whether it counts as
                // correct or only suggested.
                readAnswer(thisOne, itemModel, assessmentAnalysisModel, isCorrect);
            }
        }
    }

    /**
     * This method reads and prepares response list question as well.
     * 
     * @param n
     *            the Node to read.
     * @param itemModel
     *            the ItemModel for this question.
     * @param assessmentAnalysisModel
     *            the assessment model
     * @throws XPathExpressionException
     */
    public void readMultipleChoiceQuestion(Node n, ItemModel itemModel,
            AssessmentAnalysisModel assessmentAnalysisModel)
            throws XPathExpressionException {
        LOG.fine("readMultipleChoiceQuestion mltc:" + n.toString()
                + " itemModel:" + itemModel.toString());
        // The score starts at 0.0 and rises to 1.0 as soon as any choice is marked correct. A
        // question with no correct choice stays at 0.0.
        itemModel.setMaximumItemScore(0.0);
        // The type attribute is read without a presence check. Only "1" means single-choice; any
        // other value gives a multi-select item scored as ALL_CORRECT with the "choices(ans)"
        // format.
        if ("1".equals(n.getAttributes().getNamedItem("type")
                .getTextContent())) {
            LOG.fine("readMultipleChoiceQuestion multiple choice single");
            itemModel.setItemType(ItemModel.ItemType.MULTIPLE_CHOICE_SINGLE);
            itemModel.setScoringMode(ItemModel.ScoringMode.ONE_CORRECT);
            // This overwrites any format that vinfo set earlier, because here the format is
            // decided only by the choice kind.
            itemModel.setResponseFormat("choice(ans)");
        } else {
            LOG.fine("readMultipleChoiceQuestion multiple choice multi select");
            itemModel.setItemType(ItemModel.ItemType.MULTIPLE_CHOICE_MULTI);
            itemModel.setScoringMode(ItemModel.ScoringMode.ALL_CORRECT);
            itemModel.setResponseFormat("choices(ans)");
        }
        NodeList nl = n.getChildNodes();
        int howMany = nl.getLength();
        for (int i = 0; i < howMany; i++) {
            Node thisOne = nl.item(i);
            LOG.fine("readMultipleChoiceQuestion loop - i:" + i + " mi:"
                    + thisOne.toString());
            if (thisOne.getNodeType() == Node.ELEMENT_NODE
                    && thisOne.getNodeName() == "qn:mtxt") { // question text
                readQuestionItemText(thisOne, itemModel);
            } else if (thisOne.getNodeType() == Node.ELEMENT_NODE
                    && thisOne.getNodeName() == "qn:rlbl") { // answer
                AnswerId answerId = new AnswerId(itemModel.getItemId(),
                        UUID.randomUUID());
                AnswerModel am = new AnswerModel(answerId);
                
                // The choice's 1-based index comes from the idnt attribute: a number such as "3"
                // is used as is, and otherwise its first character is looked up in
                // Evaluation.LABELS.
                int responseIndex = 0;
                String idnt = thisOne.getAttributes().getNamedItem("idnt").getTextContent();
                try {
                	responseIndex = Integer.parseInt(idnt);
                } catch (NumberFormatException nfe) {
                	// should be a one-letter answer.
                	char choiceChar = idnt.charAt(0);
                	// If the character sits at position 1 of Evaluation.LABELS, the index becomes
                	// 2. A character not in the table leaves the index at 0.
                	for(int choice = 0; choice < Evaluation.LABELS.length; choice++) {
                		if (Evaluation.LABELS[choice] == choiceChar) {
                			responseIndex = choice + 1; // must be 1-based
                			break;
                		}
                	}
                }
                am.setResponseIndex(responseIndex);
                Node namedItem = thisOne.getAttributes().getNamedItem("crct");
                if (namedItem != null) {
                    LOG.fine("readMultipleChoiceQuestion - setCorrect i:" + i
                            + " id:" + answerId.toString());
                    // parseBoolean treats only "true", in any case, as correct. "1" marks the
                    // choice incorrect, and a missing crct attribute leaves the AnswerModel's
                    // default.
                    boolean correct = Boolean.parseBoolean( 
                    		namedItem.getTextContent()
                            );
                    am.setCorrect(correct);
                    if (correct) {
                        itemModel.setMaximumItemScore(1.0);
                    }
                }
                // The choice label text is stored as selectable rich text. A null label from
                // getTextContent is passed through unchanged.
                am.setRichText(true);
                am.setText(thisOne.getTextContent());
                am.setSelectable(true);
                LOG.fine("readMultipleChoiceQuestion- addAnswerModel am:"
                        + am.toString() + " im:" + itemModel.toString());
                assessmentAnalysisModel.addAnswerModel(am);
            }
        }
    }

    /**
     * Reads chemistry question.
     * 
     * @param n
     *            the question node to read.
     * @param itemModel
     *            the item model for this question.
     * @param assessmentAnalysisModel
     *            the A-model to add contents.
     * @throws XPathExpressionException
     */
    public void readChemistryResponseQuestion(Node n, ItemModel itemModel,
            AssessmentAnalysisModel assessmentAnalysisModel)
            throws XPathExpressionException {
        LOG.fine("readChemistryResponseQuestion open:" + n.toString()
                + " itemModel:" + itemModel.toString());
        NodeList nl = n.getChildNodes();
        int howMany = nl.getLength();
        // Chemistry items are matched case-sensitively with ONE_CORRECT scoring. Only qn:xact
        // children of qn:crct supply correct answers.
        itemModel.setExcluded(false);
        itemModel.setMaximumItemScore(0.0);
        itemModel.setItemType(ItemModel.ItemType.CHEMISTRY_RESPONSE);
        itemModel.setScoringMode(ItemModel.ScoringMode.ONE_CORRECT);
        itemModel.setIgnoreCase(false);
        for (int i = 0; i < howMany; i++) {
            Node thisOne = nl.item(i);
            LOG.fine("readQuestionItem loop - i:" + i + " on:"
                    + thisOne.toString());
            if (thisOne.getNodeType() == Node.ELEMENT_NODE
                    && thisOne.getNodeName() == "qn:mtxt") { // this is the
                                                             // question text
                readQuestionItemText(thisOne, itemModel);
            } else if (thisOne.getNodeType() == Node.ELEMENT_NODE
                    && thisOne.getNodeName() == "qn:crct") { // correct answer
                NodeList children = thisOne.getChildNodes();
                if (children != null) {
                    for (int j = 0; j < children.getLength(); j++) {
                        Node child = children.item(j);
                        if (child.getNodeType() == Node.ELEMENT_NODE
                                && child.getNodeName() == "qn:xact") {
                            readAnswer(child, itemModel, assessmentAnalysisModel);
                        }
                    }
                }        
            }
        }
    }

    /**
     * Read the text as a teacher's answer.
     * 
     * @param thisOne
     *            the node with the answer.
     * @param itemModel
     *            the ItemModel for this answer.
     * @param assessmentAnalysisModel
     *            the assessment model to be updated.
     */
    public void readAnswer(Node thisOne, ItemModel itemModel,
            AssessmentAnalysisModel assessmentAnalysisModel) {
        // Text that NspireJDK reports as a null contribution adds no answer and leaves the maximum
        // score untouched.
        String s = thisOne.getTextContent();
        if (s != null) {
            if (NspireJDK.isNullContribution(s)){
            	return;
            }
            // When NspireJDK has a converter for this contribution, the stored text is its
            // simplified form; otherwise the raw text is kept.
            IActivityTypeConverter converter = NspireJDK
                    .getActivityTypeConverterForContribution(s);
            if (converter != null) {
                s = converter.getSimplifiedContribution(s);
            }
            AnswerId answerId = new AnswerId(itemModel.getItemId(),
                    UUID.randomUUID()); // we will have to invent the guid
            AnswerModel am = new AnswerModel(answerId);
            am.setRichText(true);
            am.setText(s);
            // Teacher answers read here are always correct, never selectable, and use response
            // index -1, which separates them from numbered choice answers.
            am.setCorrect(true);
            am.setSelectable(false);
            am.setResponseIndex(-1);
            assessmentAnalysisModel.addAnswerModel(am);
            // One correct answer is enough to make the item score out of 1.0. Further answers
            // leave it at 1.0.
            itemModel.setMaximumItemScore(1.0);
            am.setIsTeacherResponse(true);
        }
    }

    /**
     * Read the text as a teacher's answer.
     * 
     * @param thisOne
     *            the node with the answer.
     * @param itemModel
     *            the ItemModel for this answer.
     * @param assessmentAnalysisModel
     *            the assessment model to be updated.
     * @param isCorrect
     *            true for a correct answer, false for a suggested one.
     */
    public void readAnswer(Node thisOne, ItemModel itemModel,
            AssessmentAnalysisModel assessmentAnalysisModel, boolean isCorrect) {
        // Same conversion and null-contribution skip as the three-argument readAnswer, but
        // correctness comes from the caller.
        String s = thisOne.getTextContent();
        if (s != null) {
        	if (NspireJDK.isNullContribution(s))
        		return;
            IActivityTypeConverter converter = NspireJDK
                    .getActivityTypeConverterForContribution(s); 
            if (converter != null) {
                s = converter.getSimplifiedContribution(s);
            }
            AnswerId answerId = new AnswerId(itemModel.getItemId(),
                    UUID.randomUUID()); // we will have to invent the guid
            AnswerModel am = new AnswerModel(answerId);
            am.setRichText(true);
            am.setText(s);
            am.setCorrect(isCorrect);
            // Correct and suggested are always opposites here, so each open-response answer falls
            // into exactly one of the two groups.
            am.setSuggested(!isCorrect);
            am.setSelectable(false);
            am.setResponseIndex(-1);
            am.setIsTeacherResponse(true);
            assessmentAnalysisModel.addAnswerModel(am);
            // The maximum score follows the last answer read. Correct answers always give 1.0 and
            // suggested ones 0.0, and within one call isCorrect is the same for every answer, so
            // the result is consistent.
            if (!isCorrect){
                itemModel.setMaximumItemScore(0.0);
            } else {
                itemModel.setMaximumItemScore(1.0);
            }
        }
    }
    
    /**
     * Read the text as a teacher's answer with a value and its tolerance.
     * 
     * @param thisOne
     *            the node with the answer.
     * @param itemModel
     *            the ItemModel for this answer.
     * @param assessmentAnalysisModel
     *            the assessment model to be updated.
     */
    public void readValueTolerance(Node thisOne, ItemModel itemModel,
            AssessmentAnalysisModel assessmentAnalysisModel) {
        String s = thisOne.getTextContent();
        // Value and tolerance stay empty strings unless the converter is a
        // ToleranceExpressionConverter. They are still written to the item, which then holds empty
        // strings.
        String value = "";
        String tolerance = "";
        if (s != null) {
            if (NspireJDK.isNullContribution(s)) {
                return;
            }
            IActivityTypeConverter converter = NspireJDK
                    .getActivityTypeConverterForContribution(s);
            // The instanceof check already excludes null. For a tolerance converter the stored
            // text becomes the expression value, and value and tolerance are split out from the
            // same contribution.
            if (converter != null
                    && converter instanceof ToleranceExpressionConverter) {
                ToleranceExpressionConverter toleranceExpressionConverter = (ToleranceExpressionConverter)converter;
                tolerance = toleranceExpressionConverter.getTolerance(s);
                value = toleranceExpressionConverter.getValue(s);
                s = toleranceExpressionConverter.getExpressionValue(s);
            }
            AnswerId answerId = new AnswerId(itemModel.getItemId(), UUID
                    .randomUUID()); // we will have to invent the guid
            AnswerModel am = new AnswerModel(answerId);
            am.setRichText(true);
            am.setText(s);
            am.setCorrect(true);
            am.setSelectable(false);
            am.setIsTeacherResponse(true);
            am.setResponseIndex(-1);
            assessmentAnalysisModel.addAnswerModel(am);
            // These are item-level fields, so with several tolerance children the last one read
            // wins.
            itemModel.setTolerance(tolerance);
            itemModel.setValue(value);
            itemModel.setMaximumItemScore(1.0);
            // Marks the item as graded numerically against value and tolerance, even when the text
            // could not be split and both are empty.
            itemModel.setNumberExpression(true);
        }
    }

    /**
     * Read the question's text.
     * 
     * @param n
     *            The node with text.
     * @param itemModel
     *            the ItemModel for this question.
     * @throws XPathExpressionException
     */
    public void readQuestionItemText(Node n, ItemModel itemModel)
            throws XPathExpressionException {
        LOG.fine("readQuestionItemText n:" + n.toString() + " im:"
                + itemModel.toString());
        // Replaces any earlier text, so if a question has several qn:mtxt children the last one
        // sets the item text.
        itemModel.setItemText(n.getTextContent());
    }

    /**
     * Show-work is on only when sywk is exactly "1". The attribute must be present, because a
     * missing one makes getNamedItem return null.
     */
    private void readShowWork(Node n, ItemModel itemModel)
            throws XPathExpressionException {
        LOG.fine("readShowWork n:" + n.toString() + " im:"
                + itemModel.toString());
        itemModel.setShowWorkEnable(n.getAttributes().getNamedItem("sywk")
                .getTextContent().equals("1"));
    }

    /**
     * Boolean.valueOf turns on preview only for "true", in any case. The prev attribute must be
     * present on the node.
     */
    private void readShowPreview(Node n, ItemModel itemModel)
            throws XPathExpressionException {
        LOG.fine("readShowPreview n:" + n.toString() + " im:"
                + itemModel.toString());
        itemModel.setShowPreview(Boolean.valueOf(n.getAttributes()
                .getNamedItem("prev").getTextContent()));
    }

    /**
     * Grading by equivalence is on only when eqve is exactly "1". A missing attribute turns it off
     * instead of failing.
     */
    private void readEquivalence(Node n, ItemModel itemModel)
            throws XPathExpressionException {
        LOG.fine("readEquivalence n:" + n.toString() + " im:"
                + itemModel.toString());
        if (n.getAttributes().getNamedItem("eqve") == null)
        	itemModel.setGradeByEquivalence(false);
        else itemModel
                .setGradeByEquivalence(n.getAttributes().getNamedItem("eqve")
                        .getTextContent().equals("1"));
    }
    
    /**
     * Reads the response format from the version info node.
     * 
     * @param info the qn:vinfo node.
     * @param itemModel 
     * @throws XPathExpressionException
     */
    public void readInfo(Node info, ItemModel itemModel)
            throws XPathExpressionException {
        LOG.fine("readResponseFormat n:" + info.toString() + " im:"
                + itemModel.toString());
        // Scans the vinfo children in order and stops at the first qn:rfmt, so a later rfmt
        // element is ignored.
        NodeList nl = info.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node thisOne = nl.item(i);
            LOG.fine("readQuestionItem loop - i:" + i + " on:"
                    + thisOne.toString());
            if (thisOne.getNodeType() == Node.ELEMENT_NODE
                    && thisOne.getNodeName()== "qn:rfmt") { // response format
            	// The raw text is stored untrimmed. readQuestionItem then keeps it or replaces it
            	// depending on whether it has the expected prefix for the item's kind.
            	itemModel.setResponseFormat(thisOne.getTextContent());
            	break;
            }
        }

    }

	
}

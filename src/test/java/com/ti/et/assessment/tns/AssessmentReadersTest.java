/*
 * Tests the assessment readers on a question file read through the native reader, a student file
 * and inline XML. The question XML comes from the native buffer into TNSAssessmentReader, which
 * builds an AssessmentAnalysisModel. TNSStudentFileReader then adds a student's answers to that
 * same model under a student id. The tests check item types, response formats, correct answers,
 * answer sharing across students, rich-text choices of a script question, and null for documents
 * without questions. They also check scores before and after a Java serialization round trip.
 */
package com.ti.et.assessment.tns;

import static org.junit.Assert.*;

import com.ti.eps.assessment.AssessmentReader;
import com.ti.et.assessment.AnswerId;
import com.ti.et.assessment.AnswerModel;
import com.ti.et.assessment.AssessmentAnalysisModel;
import com.ti.et.assessment.ItemModel;
import com.ti.et.assessment.ItemModel.ItemType;
import com.ti.et.assessment.StudentResultsModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.xml.sax.InputSource;

public class AssessmentReadersTest {

    /**
     * Opens a resource below the assessment test package, decoded as UTF-8.
     */
    private static Reader file(String name) {
        return new InputStreamReader(AssessmentReadersTest.class.getResourceAsStream("/com/ti/et/assessment/" + name),
                StandardCharsets.UTF_8);
    }

    static {
        // Loaded in the static initializer; if it cannot be found the class fails to initialize
        // and every test in it errors.
        System.loadLibrary("phoenix"); // the engine the program loads at start
    }

    /** The question extractor hands the document's question XML to the reader. */
    private static AssessmentAnalysisModel readQuestions() throws Exception {
        // The native reader takes a file system path, so the resource URL is turned into one.
        String path = new File(AssessmentReadersTest.class.getResource("/com/ti/et/assessment/questions.xml").toURI()).getPath();
        ByteBuffer bb = AssessmentReader.readAssessmentFile(path);
        // The slice decodes from the buffer's position to its limit without moving the buffer's
        // own position; the buffer is freed only after its text has been copied out.
        String xml = StandardCharsets.UTF_8.decode(bb.slice()).toString().trim();
        AssessmentReader.freeQuestionBuffer(bb);
        return TNSAssessmentReader.readAssessment("quiz.tns", new StringReader(xml));
    }

    /**
     * Returns the text of the answer whose id equals the first correct id, or null if none
     * matches; fails with an exception for an item with no correct answers, so it is not used on
     * the list item.
     */
    private static String correctAnswer(AssessmentAnalysisModel aam, ItemModel im) {
        AnswerId[] correct = aam.getCorrectAnswers(im.getItemId());
        for (AnswerModel am : aam.getAnswerModels(im.getItemId())) {
            if (am.getAnswerId().equals(correct[0])) {
                return am.getText();
            }
        }
        return null;
    }

    @Test
    public void readsTheQuestionsOfEachType() throws Exception {
        AssessmentAnalysisModel aam = readQuestions();
        // Copied into a list so items can be picked by position, in the model's iteration order.
        List<ItemModel> items = new ArrayList<ItemModel>(aam.getItemModels());
        List<ItemType> types = new ArrayList<ItemType>();
        List<String> formats = new ArrayList<String>();
        for (ItemModel im : items) {
            types.add(im.getItemType());
            formats.add(im.getResponseFormat());
        }
        assertEquals(Arrays.asList(ItemType.MULTIPLE_CHOICE_SINGLE, ItemType.MULTIPLE_CHOICE_MULTI, ItemType.OPEN_RESPONSE,
                ItemType.EQUATION_RESPONSE, ItemType.EXPRESSION_RESPONSE, ItemType.COORDINATE_RESPONSE,
                ItemType.LIST_RESPONSE, ItemType.CHEMISTRY_RESPONSE, ItemType.POINT_ON_IMAGE_MCSR), types);
        assertEquals(Arrays.asList("choice(ans)", "choices(ans)", null, "equation(ans)", "expression(ans)",
                "point(ans)", "list(ans)", "chemistry(formula)", "choice(ans)"), formats);
        assertEquals("Which colour is the sky?", items.get(0).getItemText());

        assertEquals("blue", correctAnswer(aam, items.get(0)));
        assertEquals(2, aam.getCorrectAnswers(items.get(1).getItemId()).length);
        assertEquals("text(\"Paris\")", correctAnswer(aam, items.get(2)));
        assertEquals("equation(y=2x+1)", correctAnswer(aam, items.get(3)));
        assertEquals("expression(3.16)", correctAnswer(aam, items.get(4)));
        assertEquals("3.16", items.get(4).getValue());
        assertEquals("0.01", items.get(4).getTolerance());
        assertEquals("point(1,2)", correctAnswer(aam, items.get(5)));
        assertNull(aam.getCorrectAnswers(items.get(6).getItemId()));
        assertEquals("chemistry(\"H2O\")", correctAnswer(aam, items.get(7)));
        assertEquals("Which animal barks?", items.get(8).getItemText());
        assertEquals(2, aam.getAnswerModels(items.get(8).getItemId()).length);
        // The largest possible total score over all nine items.
        assertEquals(8.0, aam.getMaximumAssessmentScore(), 0);
    }

    @Test
    public void studentsGivingTheSameTextInAnOldFileShareOneAnswer() throws Exception {
        AssessmentAnalysisModel aam = readQuestions();
        // Position 2 is the open-response item.
        ItemModel capital = new ArrayList<ItemModel>(aam.getItemModels()).get(2);
        int answers = aam.getAnswerModels(capital.getItemId()).length;
        // An older student file whose one response is "Rome", a text that is not among the item's
        // answers yet.
        String old = "<doc xmlns:qn=\"urn:ti:question\"><wdgt guid=\"00000000000000000000000000000003\">"
                + "<qn:ques><qn:srsp><qn:resp>Rome</qn:resp></qn:srsp></qn:ques></wdgt></doc>";
        TNSStudentFileReader.readAssessment(aam, "ann.tns", new StringReader(old), 7);
        TNSStudentFileReader.readAssessment(aam, "bob.tns", new StringReader(old), 8);
        // Two students, ids 7 and 8, with the same text add one answer, not two.
        assertEquals(answers + 1, aam.getAnswerModels(capital.getItemId()).length);
    }

    private static String richTextsText(AnswerModel am) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(am.getText())))
                .getDocumentElement().getTextContent();
    }

    @Test
    public void keepsTheWholeTextOfAScriptQuestionsChoicesInTheirRichText() throws Exception {
        // The escaped prefix each line of the script state starts with; the XML parser turns the
        // entities back into quotes.
        String q = "s[&quot;QuestionProperties&quot;]";
        // The first choice holds entity-escaped less-than, ampersand and greater-than signs, so it
        // only survives if the reader escapes them again inside the choice's rich text.
        String xml = "<doc xmlns:qn=\"urn:ti:question\" xmlns:sc=\"urn:ti:script\"><wdgt guid=\"0000000000000000000000000000000a\">"
                + "<qn:ques><qn:scrp/><qn:wdgt><sc:state>" + q + "[&quot;prompt&quot;]=&quot;Which is true for the line?&quot;\n"
                + q + "[&quot;rfmt&quot;]=&quot;choice(ans)&quot;\n"
                + q + "[&quot;answers&quot;][1][&quot;text&quot;]=&quot;x &lt; 3 &amp; y &gt; 1&quot;\n"
                + q + "[&quot;answers&quot;][1][&quot;isCorrect&quot;]=false\n"
                + q + "[&quot;answers&quot;][2][&quot;text&quot;]=&quot;y=2x+1&quot;\n"
                + q + "[&quot;answers&quot;][2][&quot;isCorrect&quot;]=true\n"
                + "</sc:state></qn:wdgt></qn:ques></wdgt></doc>";
        AssessmentAnalysisModel aam = TNSAssessmentReader.readAssessment("line.tns", new StringReader(xml));
        ItemModel im = aam.getItemModels().iterator().next();
        // Response indexes are 1-based, as in the script's answers table; parsing the rich text
        // and taking its text content must give back the whole choice.
        assertEquals("x < 3 & y > 1", richTextsText(aam.getAnswerModelByResponseIndex(im.getItemId(), 1)));
        assertEquals("y=2x+1", richTextsText(aam.getAnswerModelByResponseIndex(im.getItemId(), 2)));
    }

    @Test
    public void refusesADocumentWithoutQuestions() {
        // A widget without a question and XML that is not well formed both give null, not an empty
        // model.
        assertNull(TNSAssessmentReader.readAssessment("empty.tns", new StringReader("<doc><wdgt/></doc>")));
        assertNull(TNSAssessmentReader.readAssessment("broken.tns", new StringReader("<doc>")));
    }

    @Test
    public void scoresAStudentsAnswersAndKeepsThemInTheSavedAnalysis() throws Exception {
        AssessmentAnalysisModel aam = readQuestions();
        // Ann is student 7; the comment below lists the five right answers behind a score of 5.
        TNSStudentFileReader.readAssessment(aam, "ann.tns", file("student.xml"), 7);
        StudentResultsModel ann = aam.getStudentResultsModel(7);
        // choice B, choices 1 and 3, "paris" against "Paris", the equation, the dog: right; H2O2: wrong
        assertEquals(5.0, ann.getStudentAssessmentScore(aam), 0);

        // read again (the student handed in a new file): the results are replaced, not doubled
        TNSStudentFileReader.readAssessment(aam, "ann.tns", file("student.xml"), 7);
        // Reading the same student id again leaves one results model.
        assertEquals(1, aam.getStudentResultsModels().size());

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bytes);
        oos.writeObject(aam);
        oos.close();
        // The whole model is written with Java serialization and read back, and the student's
        // score and the maximum must come out unchanged.
        AssessmentAnalysisModel reloaded = (AssessmentAnalysisModel)
                new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(5.0, reloaded.getStudentResultsModel(7).getStudentAssessmentScore(reloaded), 0);
        assertEquals(8.0, reloaded.getMaximumAssessmentScore(), 0);
    }
}

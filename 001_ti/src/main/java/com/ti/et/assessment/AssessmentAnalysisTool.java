/*
 * Builds, caches and saves the assessment analysis model for a class record event, and keeps it in
 * step with the students' response files. A model comes either from the event's saved analysis
 * blob (an int version followed by one serialized model) or, failing that, from parsing the
 * primary assessment file, after which each student's participant file is read into it.
 * saveAnalysisFile writes the blob back and pushes per-student points and available points into
 * the event. Three static maps share one model per event between the review view, the portfolio
 * view and background grading, and a fourth holds the single participant-file listener per event.
 * Load and save steps lock on the event object, and the close methods detach the listener only
 * when none of the model maps still holds the event.
 */
package com.ti.et.assessment;

import com.ti.eps.assessment.AssessmentReader;
import com.ti.eps.nav.host.model.queue.ClassRecordEvent;
import com.ti.eps.nav.host.model.queue.ClassRecordEventListener;
import com.ti.eps.nav.host.model.queue.ClassRecordEventType;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.et.assessment.tns.TNSAssessmentReader;
import com.ti.et.assessment.tns.TNSStudentFileReader;
import com.ti.et.fileConversion.implementation.FileConversion;
import com.ti.et.fileConversion.implementation.FileConversionException;
import com.ti.et.phoenix.exceptions.BadDocumentException;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.reviewws.ReviewWSAPI;
import com.ti.eps.nav.host.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.StringReader;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AssessmentAnalysisTool {

    /**
     * Models opened for review, keyed by event. loadAAMForReviewWS fills this map,
     * closeAAMForReviewWS empties it, and loadAAMForPortfolioWS reuses its entries.
     */
    private static Map<ClassRecordEvent,AssessmentAnalysisModel> cre2AAMinWS4 = new HashMap<ClassRecordEvent,AssessmentAnalysisModel>();
    /**
     * Models opened for portfolio use. When the assessment cannot be read, this map holds an empty
     * model flagged with setIsPortfolioAAM, which loadAAMForReviewWS reloads rather than reuses.
     */
    private static Map<ClassRecordEvent,AssessmentAnalysisModel> cre2AAMinWS5 = new HashMap<ClassRecordEvent,AssessmentAnalysisModel>();
    /**
     * A third source of shared models. Both load methods take a model from here when the other
     * maps lack the event, and both close methods check it before detaching the listener.
     */
    private static Map<ClassRecordEvent,AssessmentAnalysisModel> cre2AAMinWS5BGGrading = new HashMap<ClassRecordEvent,AssessmentAnalysisModel>();
    /**
     * At most one listener per event. A present entry makes bindClassRecordEvent treat the event
     * as already bound, and getAssessmentAddedRemovedListenerForEvent returns it rather than
     * building another.
     */
    private static HashMap<ClassRecordEvent,ClassRecordEventListener> events2Listeners = new HashMap<ClassRecordEvent,ClassRecordEventListener>();
    private final static Logger LOG = Logger.getLogger(AssessmentAnalysisTool.class.getName());


    /**
     * Parses the event's primary assessment into a fresh model that holds no student responses. A
     * name ending in .edc is retrieved and converted into a temporary .tns. Any other name copies
     * the ReviewWSAPI master file into that temporary file. The extracted question text is decoded
     * as UTF-8, trimmed and passed to TNSAssessmentReader. Conversion and IO failures come out as
     * AssessmentFileException.
     */
    private static AssessmentAnalysisModel readPrimaryFile(final ClassRecordEvent cre) throws AssessmentFileException {
        AssessmentAnalysisModel ret = null;
        File tns = null;
        try {
            // The temporary .tns is created first so that both branches below have a target. If no
            // master file is found, it stays empty and the reader gets an empty file.
            tns = File.createTempFile("analysis", ".tns");
            File edc = null;
            // The test is case-insensitive, so "Quiz.EDC" also takes the conversion path.
            if (cre.getPrimaryFileName().toLowerCase().endsWith(".edc")) {
                edc = File.createTempFile("analysis", ".edc");
                cre.retrievePrimaryFile(edc.getAbsolutePath());
                FileConversion.getInstance().convertFile(edc, tns);
                // The .edc copy is only the input to the conversion, so it is removed as soon as
                // the .tns exists.
                edc.delete();
            } else {
                File master = ReviewWSAPI.getMasterFile(cre);
                if (master != null) {
                    FileUtils.copyFiles(master, tns);
                }
            }

            // The reader returns the extracted question data as a buffer, or null if it cannot
            // read the file. The temporary file is deleted before the null check, so it is gone on
            // both paths.
            ByteBuffer bb = AssessmentReader.readAssessmentFile(tns.getAbsolutePath());
            tns.delete();
            if (null == bb) {
                throw new AssessmentFileException("question extractor returned null, assuming it can't read the file.");
            }
            // slice() decodes from the buffer's current position to its limit without moving bb's
            // own position. This leaves bb as the reader returned it when it is handed back to
            // freeQuestionBuffer.
            final CharBuffer cbuf = Charset.forName("UTF-8").decode(bb.slice());
            final char[] ret2 = new char[cbuf.remaining()];
            cbuf.get(ret2, 0, ret2.length);
            if (LOG.isLoggable(Level.FINE)){
                LOG.fine(new String(ret2).trim());
            }
            // Logging and parsing both use the trimmed text, so leading and trailing whitespace
            // never reaches the parser.
            final StringReader is = new StringReader(new String(ret2).trim());
            ret = TNSAssessmentReader.readAssessment(cre.getPrimaryFileName(), is);
            // The question buffer is handed back to AssessmentReader once the model has been built
            // from it.
            AssessmentReader.freeQuestionBuffer(bb);
        } catch (FileConversionException ex) {
            LOG.log(Level.SEVERE, "File conversion failed ", ex);
            throw new AssessmentFileException("File conversion failed ", ex);
        } catch (IOException e) {
            throw new AssessmentFileException("unable to read original assessment", e);
        }
        return ret;
    }
    
    /**
     * Reads the saved analysis blob through a pipe. A helper thread writes the event's analysis
     * file into the piped output while this thread deserializes from the connected input. Only
     * version 1 is accepted. An object of the older com.ti.eps model class is converted through
     * convertOldModel. Any other object or version, and any IO or class-loading failure, becomes
     * AnalysisFileException.
     */
    private static AssessmentAnalysisModel readAnalysisFile(ClassRecordEvent cre) throws AnalysisFileException {
        AssessmentAnalysisModel aam = null;
        final PipedOutputStream pos = new PipedOutputStream();
        // The writer runs on its own thread because using both ends of a Java pipe from one thread
        // can deadlock once the pipe's buffer fills.
        final Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A write failure is only printed. Closing the pipe in finally gives the
                    // reader end of stream instead of a wait that never ends, and that end of
                    // stream then surfaces below as an IOException.
                    cre.retrieveAnalysisFile(pos);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        pos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        
        
        ObjectInputStream ois = null;
        PipedInputStream pis = null;
        try {
            // The pipe is connected before the thread starts, so the writer never writes into an
            // unconnected pipe.
            pis = new PipedInputStream(pos);
            t.start();
            // The ObjectInputStream constructor reads the stream header, so this blocks until the
            // writer has sent its first bytes.
            ois = new ObjectInputStream(pis);
        } catch (IOException e) {
            throw new AnalysisFileException("unable to read off analysis stream", e);
        }
        try {
            int version = 0;
            if (ois != null) {
                version = ois.readInt();
            }

            // Version 1 is what saveAnalysisFile writes with writeInt(1) ahead of the model.
            if (version == 1) {
                Object aamMaybe = ois.readObject();
                if (aamMaybe instanceof AssessmentAnalysisModel) {
                    aam = (AssessmentAnalysisModel) aamMaybe;
                }  else if (aamMaybe instanceof com.ti.eps.assessment.AssessmentAnalysisModel) {
                    // Convert the old com.ti.eps.assessment.AssessmentAnalysisModel to com.ti.et.assessment.AssessmentAnalysisModel
                    aam = convertOldModel(cre, (com.ti.eps.assessment.AssessmentAnalysisModel)aamMaybe);
                } else {
                    throw new AnalysisFileException("unknown assessment file objects");
                }
            } else {
                throw new AnalysisFileException("unknown assessment file version");
            }
        } catch (IOException e) {
            // A truncated blob, including one cut short by a failed writer, ends up here as an
            // EOF-type IOException.
            throw new AnalysisFileException("IO Exception reading off analysis stream", e);
        } catch (ClassNotFoundException e) {
            throw new AnalysisFileException("Class not found error reading off analysis stream", e);
        }

        return aam;
        
        
    }
    
    //
    // Invoked by AssessmentAnalysisTool.readAnalysisFile()
    //
    protected static com.ti.et.assessment.AssessmentAnalysisModel convertOldModel(final ClassRecordEvent cre, final com.ti.eps.assessment.AssessmentAnalysisModel oldAAM) {
        LOG.info("Converting old com.ti.eps.assessment.AssessmentAnalysisModel.");
        com.ti.et.assessment.AssessmentAnalysisModel newAAM = new com.ti.et.assessment.AssessmentAnalysisModel();
        newAAM.setTitle(oldAAM.getTitle());
        newAAM.setSelfCheck(oldAAM.isSelfCheck());
        newAAM.setAssessmentFileName(oldAAM.getAssessmentFileName());
        newAAM.setUUID(oldAAM.getUUID());
        
        // Copy the item models
        Collection<com.ti.eps.assessment.ItemModel> oldItemModels = oldAAM.getItemModels();
        if (oldItemModels != null) {
            for (com.ti.eps.assessment.ItemModel oldIM : oldItemModels) {
                // The rebuilt ItemId is reused below for every AnswerId of this item, so the
                // answers point at the new item and not the old one.
                com.ti.et.assessment.ItemId itemId = new com.ti.et.assessment.ItemId(oldIM.getItemId().getQuestionUUID(), oldIM.getItemId().getItem());
                com.ti.et.assessment.ItemModel newIM = new com.ti.et.assessment.ItemModel(itemId);
                newIM.setCopyrightOwner(oldIM.getCopyrightOwner());
                newIM.setCopyrightYear(oldIM.getCopyrightYear());
                newIM.setExcluded(oldIM.isExcluded());
                
                // Converted items are always scored case-insensitively
                newIM.setIgnoreCase(true);
                newIM.setItemText(oldIM.getItemText());
                newIM.setItemTitle(oldIM.getItemTitle());
                com.ti.eps.assessment.ItemModel.ItemType oldItemType = oldIM.getItemType();
                if (oldItemType == com.ti.eps.assessment.ItemModel.ItemType.MULTIPLE_CHOICE_MULTI) {
                    // Multiple choice multi items are converted to ALL_CORRECT scoring
                    LOG.info("  ItemType.MULTIPLE_CHOICE_MULTI");
                    newIM.setItemType(com.ti.et.assessment.ItemModel.ItemType.MULTIPLE_CHOICE_MULTI);
                    newIM.setScoringMode(com.ti.et.assessment.ItemModel.ScoringMode.ALL_CORRECT);
                    newIM.setResponseFormat("choices(madeupvar)");
                } else if (oldItemType == com.ti.eps.assessment.ItemModel.ItemType.MULTIPLE_CHOICE_SINGLE) {
                    LOG.info("  ItemType.MULTIPLE_CHOICE_SINGLE");
                    newIM.setItemType(com.ti.et.assessment.ItemModel.ItemType.MULTIPLE_CHOICE_SINGLE);
                    newIM.setScoringMode(com.ti.et.assessment.ItemModel.ScoringMode.ONE_CORRECT);
                    newIM.setResponseFormat("choice(madeupvar)");
                } else {
                    // Any other item type is treated as an open response
                    LOG.info("  ItemType.OPEN_RESPONSE");
                    newIM.setItemType(com.ti.et.assessment.ItemModel.ItemType.OPEN_RESPONSE);
                    newIM.setScoringMode(com.ti.et.assessment.ItemModel.ScoringMode.MANUAL);
                    newIM.setResponseFormat("text(madeupvar)");
                }
                newIM.setMaximumItemScore(oldIM.getMaximumItemScore());
                newAAM.addItemModel(newIM);
                
                // Copy the AnswerModels
                com.ti.eps.assessment.AnswerModel[] oldAnswerModels = oldAAM.getAnswerModels(oldIM.getItemId());
                if (oldAnswerModels != null) {
                    for (com.ti.eps.assessment.AnswerModel oldAM : oldAnswerModels) {
                        com.ti.et.assessment.AnswerId answerId = new com.ti.et.assessment.AnswerId(itemId, oldAM.getAnswerId().getAnswerUUID());
                        com.ti.et.assessment.AnswerModel newAM = new com.ti.et.assessment.AnswerModel(answerId);
                        newAM.setCorrect(oldAM.isCorrect());
                        newAM.setResponseIndex(oldAM.getResponseIndex());
                        newAM.setRichText(oldAM.isRichText());
                        newAM.setSelectable(oldAM.isSelectable());
                        String answerText = oldAM.getText();
                        // This tests the type just assigned to the new item, so only items mapped
                        // to OPEN_RESPONSE are wrapped. For example, old text 42 becomes
                        // text("42").
                        if (newIM.getItemType() == com.ti.et.assessment.ItemModel.ItemType.OPEN_RESPONSE) {
                            // Open response answers are wrapped as quoted text
                            answerText = "text(\"" + answerText + "\")";
                        }
                        if (LOG.isLoggable(Level.FINE)){
                            LOG.fine("    AnswerModel: text="+ answerText);
                        }
                        newAM.setText(answerText);
                        newAAM.addAnswerModel(newAM);
                    }
                }           
            }
            
            // Only Student instances become participants. Keying the map by Person gives equal
            // persons a single participant.
            Map<Person,PersonParticipant> participantMap = new HashMap<Person,PersonParticipant>();
            List<? extends Person> personList = cre.getParticipants();
            for (Person person : personList) {
                if (person instanceof Student) {
                    participantMap.put(person,new PersonParticipant(person));
                }
            }
            // The participant array follows HashMap iteration order, not the order of the event's
            // participant list.
            newAAM.setParticipants(participantMap.values().toArray(new com.ti.et.assessment.Participant[0]));
            
            // Copy over the StudentResultsModels
            Collection<com.ti.eps.assessment.StudentResultsModel> oldStudentResultsModels = oldAAM.getStudentResultsModels();
            if (oldStudentResultsModels != null) {
                for (com.ti.eps.assessment.StudentResultsModel oldSRM : oldStudentResultsModels) {
                    addOldStudentResultsModel(newAAM, oldSRM);
                }
            }
        }
        
        return newAAM;
        
    }
    
    /**
     * Copies one student's results under the same participant id. Every response is rebuilt with a
     * new ItemId and AnswerIds that reference it, and its override score is carried over. A
     * response with a null answer array gets no answer ids in the new model.
     */
    private static void addOldStudentResultsModel(final com.ti.et.assessment.AssessmentAnalysisModel newAAM, com.ti.eps.assessment.StudentResultsModel oldSRM) {
        int participantID = oldSRM.getParticipantId();
        com.ti.et.assessment.StudentResultsModel newSRM = new com.ti.et.assessment.StudentResultsModel(participantID);
        newSRM.setDeviceFileName(oldSRM.getDeviceFileName());
        newSRM.setExcluded(oldSRM.isExcluded());
        
        Collection<com.ti.eps.assessment.StudentItemResponseModel> oldSIRMs = oldSRM.getStudentItemResponses();
        if (oldSIRMs != null) {
            for (com.ti.eps.assessment.StudentItemResponseModel oldSIRM : oldSIRMs) {
                com.ti.et.assessment.ItemId itemId = new com.ti.et.assessment.ItemId(oldSIRM.getItemId().getQuestionUUID(), oldSIRM.getItemId().getItem());
                com.ti.et.assessment.StudentItemResponseModel newSIRM = new com.ti.et.assessment.StudentItemResponseModel(participantID, itemId);
                newSIRM.setOverrideScore(oldSIRM.getOverrideScore());
                com.ti.eps.assessment.AnswerId[] answerIds = oldSIRM.getAnswerIds();
                if (answerIds != null) {
                    // The new array has the old array's length and is filled in order. With three
                    // old ids, slots 0, 1 and 2 are set.
                    com.ti.et.assessment.AnswerId[] newAnswerIds = new com.ti.et.assessment.AnswerId[answerIds.length];
                    int index = 0;
                    for (com.ti.eps.assessment.AnswerId answerId : answerIds) {
                        com.ti.et.assessment.AnswerId newAnswerId = new com.ti.et.assessment.AnswerId(itemId, answerId.getAnswerUUID());
                        newAnswerIds[index++] = newAnswerId;
                    }
                    newSIRM.setAnswerIds(newAnswerIds);
                }
                newSRM.addStudentItemResponses(newSIRM);
            }
        }
        
        newAAM.addStudentResultsModel(newSRM);
        
        
    }

    
    /**
     * Same as the four-argument form, with setPointsForRemoved false, so removed students get no
     * computed score.
     */
    public static void saveAnalysisFile(final ClassRecordEvent cre, final AssessmentAnalysisModel aam, boolean addingOnly){
        saveAnalysisFile(cre, aam, addingOnly, false);
    }
    
    /**
     * Serializes the model into a temporary blob (int 1, then the model), hands its path to the
     * event through setAnalysisFile, deletes the temporary file and then pushes points. Locking on
     * cre keeps saves for one event from interleaving. The lock is reentrant, so callers that
     * already hold it, as the load methods do, can call this safely.
     */
    public static void saveAnalysisFile(final ClassRecordEvent cre, final AssessmentAnalysisModel aam, boolean addingOnly, boolean setPointsForRemoved){
        synchronized (cre){
            // The first clause implies the third, so the condition reduces to !addingOnly ||
            // portfolio name != null. The save is skipped only when addingOnly is true and the
            // portfolio name is null. A blank portfolio name still passes.
            if (cre.getPortfolioName()!=null && cre.getPortfolioName().trim().length() != 0 || !addingOnly || cre.getPortfolioName() != null) {
                java.io.File ret = null;
                java.io.FileOutputStream fos = null;
                ObjectOutputStream oos = null;
                try{
                    ret = File.createTempFile("analysis", ".blob");
                    fos = new FileOutputStream(ret);
                    oos = new ObjectOutputStream(fos);
                    oos.writeInt(1);
                    oos.writeObject(aam);
                    // Closing flushes the buffered object stream, so the event is given a complete
                    // file.
                    oos.close();
                    cre.setAnalysisFile(ret.getAbsolutePath());
                    // The temporary blob is deleted right after setAnalysisFile, so the event must
                    // have finished with that path by the time the call returns.
                    ret.delete();
                } catch (IOException e) {
                    // A write failure is only printed. The points are still saved below, because
                    // saveCREPoints sits outside the try.
                    e.printStackTrace();
                }
                saveCREPoints(cre, aam, setPointsForRemoved);
            }
        }
    }


    /**
     * Does nothing for events without a portfolio name. Otherwise it writes each student's points
     * and then sets the available points to the model's maximum score. A maximum of 0 sets them to
     * null, so an assessment with nothing scorable shows no total.
     */
    public static void saveCREPoints(ClassRecordEvent cre, AssessmentAnalysisModel aam, boolean setPointsForRemoved) {
        if(cre.getPortfolioName() == null) //isPortfolioCRE
            return;
            
        for(StudentResultsModel srm : aam.getStudentResultsModels()){
            savePersonParticipantPoints(cre, aam, srm, setPointsForRemoved);
        }
        if(aam.getMaximumAssessmentScore()!=0){
            cre.setAvailablePoints(aam.getMaximumAssessmentScore());
        }else{
            cre.setAvailablePoints(null);
        }
    }

    
    /**
     * Sets one student's points on the event. The participant is found by the result's participant
     * id, and the method returns quietly when no participant or person is found. A score is
     * written only when the result is not excluded, the maximum score is non-zero, and the student
     * either is not removed or setPointsForRemoved is true.
     */
    public static void savePersonParticipantPoints(ClassRecordEvent cre, AssessmentAnalysisModel aam, StudentResultsModel srm, boolean setPointsForRemoved) {
        if(cre.getPortfolioName() == null) //isPortfolioCRE
            return;
            
        PersonParticipant pp = (PersonParticipant)aam.getParticipantById(srm.getParticipantId());
        Person person = pp == null ? null:pp.getPerson();
        if(person==null){
            return;
        }
        if(!srm.isExcluded() && aam.getMaximumAssessmentScore()!=0&& (setPointsForRemoved || !srm.isRemoved())){
            cre.setParticipantPoints(person,srm.getStudentAssessmentScore(aam));
        }else{
            // Fallback value when no score is written. For example, a removed student with
            // setPointsForRemoved false gets null on a collect-file event but 0.0 on a quick poll.
            Double tmp = null;
            if(cre.getClassRecordEventType() == ClassRecordEventType.QUICK_POLL){
                tmp = 0d;
            }
            cre.setParticipantPoints(person,tmp);
        }
    }

    
    /**
     * loads analysis file off disk or read the primary assessment file. May throw an exception if it was unable to do either
     * @param cre
     * @return the analysis file
     * @throws AssessmentFileException
     */
    public static AssessmentAnalysisModel loadAssessmentModel(ClassRecordEvent cre, boolean throwExceptionsOnInvalidFile, boolean refreshItems) throws AssessmentFileException {
        // Tries the saved blob first, then the primary file if the blob is missing or unreadable.
        // With refreshItems, items found only in the primary file are merged into the blob's model
        // and points are recomputed. The participant list is then rebuilt on every load. An
        // AssessmentFileException is thrown only when the primary-file read fails.
        AssessmentAnalysisModel ret = null;

        if(cre.doesAnalysisFileExist()){
            try {
                ret = readAnalysisFile(cre);
            } catch (AnalysisFileException e) {
                // Despite its name, the flag only decides whether the blob failure is logged. The
                // method still falls through to reading the primary file.
                if (throwExceptionsOnInvalidFile) {
                    LOG.log(Level.SEVERE, "unable to open serialized analysis file", e);
                }
            } catch (UnsatisfiedLinkError ule) {
                LOG.log(Level.SEVERE, "Unable to find question extractor", ule);
            }
        }
        
        if(ret == null){
            ret = readPrimaryFile(cre);
        } else if (refreshItems) {
            AssessmentAnalysisModel aam = readPrimaryFile(cre);
            // Only items the blob model lacks are added. Existing items and the students' stored
            // responses are kept.
            copyItemModels(aam, ret);
            // Points are recomputed with removed students left unscored.
            saveCREPoints(cre, ret, false);
        }
        
        
        
        if(ret!=null){
            List<Person> personList = null;
            // While a class session is current, participants come from the session period's
            // roster, not the event's own list, so students without files still appear.
            if(ClassSession.getCurrent() != null)
                personList = new ArrayList<Person>(ClassSession.getCurrent().getPeriod().getPeople());
            else
                personList = new ArrayList<Person>(cre.getParticipants());

            Map<Person,PersonParticipant> m = new HashMap<Person,PersonParticipant>();
            for (Person person : personList) {
                if(person instanceof Student){
                    m.put(person,new PersonParticipant(person));
                }
            }
            // Only Student instances are kept, and the previous participant list is replaced.
            ret.setParticipants(m.values().toArray(new Participant[0]));
        }
        
        return ret;
    }
    
   /**
    * Adds to the target each item of the source that the target does not already contain, judged
    * by ItemModel equality, together with that item's answers. Items that are already present are
    * not updated, and nothing is removed.
    */
   protected static void copyItemModels(AssessmentAnalysisModel from, AssessmentAnalysisModel to) {
        Collection<ItemModel> fromItemModels = from.getItemModels();
        if (fromItemModels != null) {
            Iterator<ItemModel> itemIt = fromItemModels.iterator();
            Collection<ItemModel> toItemModels = to.getItemModels();
            while (itemIt.hasNext()) {
                ItemModel im = itemIt.next();
                if (!toItemModels.contains(im)) {
                    to.addItemModel(im);
                    AnswerModel[] answerModels = from.getAnswerModels(im.getItemId());
                    if (answerModels != null) {
                        for (AnswerModel am : answerModels) {
                            to.addAnswerModel(am);
                        }
                    }
                }
            }
        }
    }
   
    
    /**
     * Reads each participant's file when the event has one and reports a name for it. Each failure
     * is logged for that person alone, so one bad file does not stop the rest. readStudentFile
     * skips students whose results are already in the model.
     */
    private static void readStudentFiles(ClassRecordEvent cre, AssessmentAnalysisModel aam, boolean onUsersThread) {
        // loop over the participants and read all of their files
        List<? extends Person> people = cre.getParticipants();
        Iterator<? extends Person> personIt = people.iterator();
        while(personIt.hasNext()){
            Person p = personIt.next();
            // Both checks are needed because readStudentFile uses the participant file name to
            // choose between the .tnsp and the plain path.
            if(cre.doesParticipantFileExist(p) && cre.getParticipantFileName(p)!=null){
                try{
                    readStudentFile(p, cre, aam);
                }catch(Exception e){
                    final String msg = "unable to open student file for "
                               +p.getLastName()+" "+p.getFirstName();
                    LOG.log(Level.SEVERE, msg, e);
                }
            }
        }
    }
    
    /**
     * Detaches and forgets the event's listener. It does nothing for a null or unbound event and
     * leaves the model maps untouched.
     */
    public static void unBindClassRecordEvent(ClassRecordEvent cre) {
        if(null != cre){
            ClassRecordEventListener crel = events2Listeners.get(cre);
            if (null != crel){
                cre.removeClassRecordEventListener(crel);
                events2Listeners.remove(cre);
            }
        }
    }
    
    /**
     * Same as the two-argument form with force4LA false.
     */
    public static AssessmentAnalysisModel bindClassRecordEvent(ClassRecordEvent cre) {
        return bindClassRecordEvent(cre, false);
    }
    
    /**
     * Loads the model for the event, starts listening for participant files
     * and saves the analysis file, unless the event is already bound.
     * @param cre
     */
    public static AssessmentAnalysisModel bindClassRecordEvent(ClassRecordEvent cre, boolean force4LA) {
        // Returns null when the event is already bound, because aam stays null, or when loading
        // fails. force4LA becomes saveAnalysisFile's setPointsForRemoved, so when it is true,
        // removed students still get a score.
        AssessmentAnalysisModel aam = null;
        try {
            synchronized(cre){
                if (null == events2Listeners.get(cre)){
                    // If this load created the listener, the lookup below returns that same
                    // listener. After a cache hit, the lookup instead builds one without a model,
                    // and that listener reloads the model from the saved blob on each file event.
                    aam = loadAAMForPortfolioWS(cre);
                    if (aam == null) {
                        throw (new AssessmentFileException("Valid TNS but does not contain question widgets."));
                    }
                    cre.addClassRecordEventListener(getAssessmentAddedRemovedListenerForEvent(cre, null));
                    readStudentFiles(cre, aam, false);
                    
                    // addingOnly is false, so the blob and the points are saved even for events
                    // without a portfolio name.
                    AssessmentAnalysisTool.saveAnalysisFile(cre, aam, false, force4LA);
                }
            }
        } catch (AssessmentFileException e) {
            LOG.log(Level.SEVERE, "unable to read assessment fie (orilginal or serialized)");
        }
        
        return aam;
    }
    
    /**
     * Drops the review entry. The listener is detached only when neither the portfolio map nor the
     * background-grading map still holds the event, because the listener keeps their shared model
     * current. Closing an event that was never opened only logs.
     */
    public static void closeAAMForReviewWS(ClassRecordEvent cre) {
        AssessmentAnalysisModel aam = cre2AAMinWS4.get(cre);
        if (aam != null) {
            cre2AAMinWS4.remove(cre);
            if ((!cre2AAMinWS5.containsKey(cre)) && (!cre2AAMinWS5BGGrading.containsKey(cre))) {
                ClassRecordEventListener crel = events2Listeners.get(cre);
                if (null != crel){
                    cre.removeClassRecordEventListener(crel);
                    events2Listeners.remove(cre);
                }
            }
        } else {
            LOG.severe("Someone is closing this CRE "+cre+" and there is no AAM associated with it!");
        }
    }
    
    /**
     * Returns the review model for the event, loading it and the student files if needed.
     * 
     * @param cre
     * @return the model, or null if the assessment could not be read
     */
    public static AssessmentAnalysisModel loadAAMForReviewWS(ClassRecordEvent cre, boolean refreshItems) {
        // Checks the caches first. A review entry is returned as is. A portfolio entry is reused
        // only if it is not the empty portfolio placeholder. A background-grading entry is reused.
        // Reused entries are also put in the review map. Otherwise it loads the model, binds a
        // listener to it and reads all student files. On failure it logs whether the primary file
        // exists and returns null.
        AssessmentAnalysisModel aam = null;

        try {
            synchronized(cre){
                if (cre2AAMinWS4.containsKey(cre)) {
                    aam = cre2AAMinWS4.get(cre);
                } else if (cre2AAMinWS5.containsKey(cre)) {
                    aam = cre2AAMinWS5.get(cre);
                    // If it is PortfolioAAM then we need to reload because it 
                    // doesn't have any students read in
                    if (aam.isPortfolioAAM()) {
                        aam = null;
                    }
                    // Else use this AAM and add the CRE to cre2AAMinWS4
                    // aam has students read in
                    else {
                        cre2AAMinWS4.put(cre, aam);
                    }
                } else if (cre2AAMinWS5BGGrading.containsKey(cre)) {
                    aam = cre2AAMinWS5BGGrading.get(cre);
                    cre2AAMinWS4.put(cre, aam);
                }
                if (aam != null) {
                    if (refreshItems) {
                        // If re-reading the primary file fails, the catch below logs the failure,
                        // and the cached model is still stored and returned without the refresh.
                        AssessmentAnalysisModel aam2 = readPrimaryFile(cre);
                        copyItemModels(aam2, aam);
                        saveCREPoints(cre, aam, false);
                    }
                    return aam;
                }

                // Passing true means a failure to read the blob is logged before falling back to
                // the primary file.
                aam = loadAssessmentModel(cre, true, refreshItems);

                // If the aam is null then the file is NOT valid so
                //   do NOT add it to the list, cre2AAMinWS4.
                if (aam == null) {
                    throw (new AssessmentFileException("Valid TNS but does not contain question widgets."));
                }
                // Listen for added or removed participant files
                cre.addClassRecordEventListener(getAssessmentAddedRemovedListenerForEvent(cre, aam));

                // loop over the participants and read all of their files
                readStudentFiles(cre, aam, true);
                
            }
            
        } catch (AssessmentFileException e) {
            if (cre.doesPrimaryFileExist()) {
                LOG.warning("Valid TNS but does not contain question widgets.");
            } else {
                LOG.warning("The Primary File is missing!!");
            }
        }
        
        // On success the model is stored for review use. On failure nothing is stored, so the next
        // call tries again.
        if (aam != null) {
            cre2AAMinWS4.put(cre, aam);
        }
        return aam;
    }
    
    /**
     * True only while the review map holds the event. An event opened only for the portfolio does
     * not count.
     */
    public static boolean isCREOpenForReview(ClassRecordEvent cre) {
        boolean ret = false;
        if(cre2AAMinWS4.containsKey(cre))
            ret = true;
        return ret;
    }

    /**
     * Returns the portfolio model for the event, loading it and the student files if needed.
     * If the assessment cannot be read, an empty portfolio model is returned.
     * @param cre
     * @return the model
     */
    public static AssessmentAnalysisModel loadAAMForPortfolioWS(ClassRecordEvent cre) {
        // Looks up the portfolio, review and background-grading maps in that order. A hit in
        // either of the last two is also stored under the portfolio map. Cache hits skip reading
        // student files. On failure, an empty model flagged with setIsPortfolioAAM is stored, so
        // later calls get it from the cache and do not retry.
        AssessmentAnalysisModel aam = null;

        try {
            synchronized(cre){
                if (cre2AAMinWS5.containsKey(cre)) {
                    aam = cre2AAMinWS5.get(cre);
                    return aam;
                }
                if (cre2AAMinWS4.containsKey(cre)) {
                    aam = cre2AAMinWS4.get(cre);
                    cre2AAMinWS5.put(cre, aam);
                    return aam;
                }
                if (cre2AAMinWS5BGGrading.containsKey(cre)) {
                    aam = cre2AAMinWS5BGGrading.get(cre);
                    cre2AAMinWS5.put(cre, aam);
                    return aam;
                }

                // Items are not refreshed here.
                aam = loadAssessmentModel(cre, true, false);

                // If the aam is null then the file is NOT valid so
                //   do NOT add it to the list, cre2AAMinWS5.
                if (aam == null) {
                    throw (new AssessmentFileException("Valid TNS but does not contain question widgets."));
                }
                // Listen for added or removed participant files
                cre.addClassRecordEventListener(getAssessmentAddedRemovedListenerForEvent(cre, aam));

                // loop over the participants and read all of their files
                readStudentFiles(cre, aam, true);
            }
            
        } catch (AssessmentFileException e) {
            if (cre.doesPrimaryFileExist()) {
                LOG.warning("Valid TNS but does not contain question widgets.");
            } else {
                LOG.warning("The Primary File is missing!!");
            }
        }

        if (aam != null) {
            cre2AAMinWS5.put(cre, aam);
        } else {
            aam = new AssessmentAnalysisModel();
            aam.setIsPortfolioAAM();
            cre2AAMinWS5.put(cre, aam);
        }
        return aam;
    }
    
    /**
     * Mirrors closeAAMForReviewWS for the portfolio map. The listener is detached only when
     * neither the review map nor the background-grading map still holds the event.
     */
    public static void closeAAMForPortfolioWS(ClassRecordEvent cre) {
        AssessmentAnalysisModel aam = cre2AAMinWS5.get(cre);
        if (aam != null) {
            cre2AAMinWS5.remove(cre);
            if ((!cre2AAMinWS4.containsKey(cre)) && (!cre2AAMinWS5BGGrading.containsKey(cre))) {
                ClassRecordEventListener crel = events2Listeners.get(cre);
                if (null != crel){
                    cre.removeClassRecordEventListener(crel);
                    events2Listeners.remove(cre);
                }
            }
        } else {
            LOG.severe("Someone is closing this CRE "+cre+" and there is no AAM associated with it!");
        }
    }

        
      /**
       * Builds a sample model in memory. It has three TestParticipants with ids 0, 20 and 40, and
       * two single-choice items worth 1 and 2 points, each with four selectable answers. Response
       * index 3 is correct for the first item and index 1 for the second. Each participant is then
       * given the correct answer to both items. Change events are fired after each step so that
       * any listeners on the model are notified.
       */
      public void Load (String [] options)
      {
          AssessmentAnalysisModel mod = new AssessmentAnalysisModel();
          mod.setAssessmentFileName("test.tns");
          mod.setTitle("test.tns");
          mod.setUUID(UUID.randomUUID());
          
          Participant[] participants ={new TestParticipant(0,"Zac"),
                  new TestParticipant(20,"Frank"),
                  new TestParticipant(40,"Bobby")};
          mod.setParticipants(participants);

        UUID tempuuid = UUID.randomUUID();
        // Both sample items use item number 1 and differ only by their random question UUID.
        ItemId itemid = new ItemId(tempuuid,(byte)1);
          ItemModel im = new ItemModel(itemid);
          im.setExcluded(false);
          im.setItemText("This is a test question");
          im.setItemType(ItemModel.ItemType.MULTIPLE_CHOICE_SINGLE);
          im.setMaximumItemScore(1.0);
          im.setScoringMode(ItemModel.ScoringMode.ONE_CORRECT);
          mod.addItemModel(im);
          mod.fireItemModelAdded(im,1);
          mod.fireAnalysisDataChanged();
          ItemModel im2 = new ItemModel(new ItemId(UUID.randomUUID(),(byte)1));
          im2.setExcluded(false);
          im2.setItemText("This is a test question 2");
          im2.setItemType(ItemModel.ItemType.MULTIPLE_CHOICE_SINGLE);
          im2.setMaximumItemScore(2.0);
          im2.setScoringMode(ItemModel.ScoringMode.ONE_CORRECT);
          mod.addItemModel(im2);
          mod.fireItemModelAdded(im2,2);
          mod.fireAnalysisDataChanged();
          
          for (int i = 1; i <=4; i++)
          {
              AnswerModel answermod = new AnswerModel(new AnswerId(im.getItemId(),UUID.randomUUID()));
              answermod.setResponseIndex(i);
              answermod.setText("Answer "+i);
              // Response index 3 is the correct answer for the first item, matching the choice
              // every participant is given below.
              if (i==3)
                  answermod.setCorrect(true);
              answermod.setSelectable(true);
              mod.addAnswerModel(answermod);
          }
          for (int i = 1; i <=4; i++)
          {
              AnswerModel answermod = new AnswerModel(new AnswerId(im2.getItemId(),UUID.randomUUID()));
              answermod.setResponseIndex(i);
              answermod.setText("Answer "+i);
              if (i==1)
                  answermod.setCorrect(true);
              answermod.setSelectable(true);
              mod.addAnswerModel(answermod);
          }
          mod.fireAnalysisDataChanged();
          
          for (Participant participant: participants)
          {
            // A results record is created and added only when the model has none for this
            // participant, and it is keyed by the participant's id.
            StudentResultsModel srm = mod.getStudentResultsModel(participant);
            if (srm == null)
            {
              srm = new StudentResultsModel(participant.getId());
              mod.addStudentResultsModel(srm);
            }
            srm.setExcluded(false);
            srm.setDeviceFileName(participant.getName()+".tns");
            // Answers are found by response index: 3 for the first item and 1 for the second, the
            // ones marked correct above.
            srm.addStudentItemResponses(im.getItemId(),new AnswerId[]{mod.getAnswerModelByResponseIndex(im.getItemId(), 3).getAnswerId()});
            srm.addStudentItemResponses(im2.getItemId(),new AnswerId[]{mod.getAnswerModelByResponseIndex(im2.getItemId(), 1).getAnswerId()});
            mod.fireAnalysisDataChanged();
          }
          mod.fireAnalysisDataChanged();
      }    
      /**
       * A fixed-value Participant used by Load. Its student id is "0", its display id and
       * displayable name are null, it is never a teacher, and compareTo treats every pair as
       * equal. As a non-static inner class, it can be created only from an instance context such
       * as Load.
       */
      private class TestParticipant implements Participant
      {
          public TestParticipant(int id,String name)
          {
              this.id = id;
              this.name = name;
          }

          private final int id;
          private final String name;


          //////////////////////////////////
          // IMPLEMENTATION: Participant  //
          //////////////////////////////////

          @Override
          public String getName() {
              return name;
          }

          @Override
          public int getId() {
              return id;
          }
          public String toString()
          {
              return name;
          }

        @Override
        public String getStudentID() {
            return "0";
        }

        @Override
        public String getDisplayID() {
            return null;
        }

        @Override
        public int compareTo(Object o) {
return 0;        }

        @Override
        public String getDisplayableName() {
            return null;
        }

        @Override
        public boolean isTeacher() {
            return false;
        }
    }
      /**
       * Wraps the buffer's remaining bytes as an InputStream. Reading advances buf's own position,
       * so the caller's buffer is consumed. Both read methods lock on the stream instance.
       */
      public static InputStream newInputStream(final ByteBuffer buf)
        {
            return new InputStream()
                      {
                          public synchronized int read() throws IOException {
                              if (!buf.hasRemaining()) {
                                  return -1;
                              }
                              // Masking returns the byte unsigned, so a byte of -1 comes back as
                              // 255 and only true end of data returns -1.
                              return buf.get() & 0xFF;
                          }
                  
                          public synchronized int read(byte[] bytes, int off, int len) throws IOException {
                              // A len of 0 returns 0 even at the end, as the InputStream contract
                              // asks, and -1 is returned only when bytes were requested.
                              if (len > 0 && !buf.hasRemaining()) {
                                  return -1;
                              }
                              // Read only what's left
                              len = Math.min(len, buf.remaining());
                              // For example, with 10 bytes left and len 64, this copies 10 bytes
                              // and returns 10.
                              buf.get(bytes, off, len);
                              return len;
                          }
                      };
        }

    /**
     * Same as the four-argument form with forceReload false, so students who already have results
     * are skipped.
     */
    public static void readStudentFile(Person person,final ClassRecordEvent cre,AssessmentAnalysisModel aam){
        readStudentFile(person, cre, aam, false);
    }

    /**
     * Reads one person's participant file into the model. The person is skipped when results for
     * their user id already exist, unless forceReload is set, and non-Students are skipped too. A
     * .tnsp file is retrieved and its inner tns extracted; any other file is retrieved into a
     * temporary .tns. The decoded text is parsed by TNSStudentFileReader under the person's user
     * id, and then a change event fires.
     */
    public static void readStudentFile(Person person,final ClassRecordEvent cre,AssessmentAnalysisModel aam, boolean forceReload){
        // The user id is the key here, as it is for the participant lookup and the reader call
        // below.
        StudentResultsModel srm = aam.getStudentResultsModel(person.getUserID());
        if (srm != null && !forceReload){
            // already have a file for that student so no need to read their file
            if(LOG.isLoggable(Level.FINE)){
                // getUserInfo() is called only when FINE logging is enabled.
                LOG.fine("already have a file for "+person.getUserInfo().getUserName()+" so not reading it");
            }
            return;
        }

        if (!(person instanceof Student)){
            if(LOG.isLoggable(Level.FINE)){
                LOG.fine("the person \""+person.getUserInfo().getUserName()+"\" is teacher so not reading the file");
            }
            return;
        }
        PersonParticipant pp = (PersonParticipant)aam.getParticipantById(person.getUserID());
        // The participant is added before the file is read, so the person stays in the model even
        // if the file yields nothing.
        if (pp == null){
            pp = new PersonParticipant(person);
            aam.addParticipant(pp);
        }
        
        try {
            File tmpfileparticipant = File.createTempFile("analysis", ".tns");
            // deleteOnExit leaves the temporary files until the JVM exits, rather than deleting
            // them at once as readPrimaryFile does.
            tmpfileparticipant.deleteOnExit();
            String participantFileName = tmpfileparticipant.getAbsolutePath();
            // The extension is compared case-sensitively with ".tnsp", so "X.TNSP" takes the plain
            // branch.
            if(".tnsp".equals(FileUtils.getExtension(cre.getParticipantFileName(person)))){
                // tnsp file, retrieve and parse the tns file to read answers
                File preSharedPFile = File.createTempFile("preAnalysis", ".tnsp");
                preSharedPFile.deleteOnExit();
                cre.retrieveParticipantFile(person, preSharedPFile.getAbsolutePath());
                participantFileName = PublishViewUtilities.extractTnsFromTnsp(preSharedPFile).getAbsolutePath();
            }else{
                cre.retrieveParticipantFile(person, participantFileName);
            }
                
            
            
            ByteBuffer bb = AssessmentReader.readAssessmentFile(participantFileName);
        
            // If the reader cannot read the file, it returns without firing a change event. The
            // participant added above is kept.
            if (null == bb) {
               return;
            }
            // As in readPrimaryFile, slice() leaves bb's position untouched for
            // freeQuestionBuffer.
            CharBuffer cbuf = Charset.forName("UTF-8").decode(bb.slice());
            char[] ret2 = new char[cbuf.remaining()];
            cbuf.get(ret2, 0, ret2.length);
            if(LOG.isLoggable(Level.FINE)){
                LOG.fine(new String(ret2).trim());
            }
            StringReader is = new StringReader(new String(ret2).trim());

            TNSStudentFileReader.readAssessment(aam, cre.getParticipantFileName(person), is, person.getUserID());
            AssessmentReader.freeQuestionBuffer(bb);
            // The change event fires only after a successful parse, so views refresh with the new
            // responses.
            aam.fireAnalysisDataChanged();
        } catch (IOException ex) {
            // if there isn't a .tns file associated then do nothing
            LOG.info("The file used to create the assignment is not a TNS or TNSP file");
        }catch(BadDocumentException bd){
            bd.printStackTrace();
        }
    }

    /**
     * Reacts to participant-file events for one event. When built with a model, it updates that
     * model in place. When built without one, it reloads the model through loadAssessmentModel
     * under the event's lock on each call and saves the result, so the stored blob carries the
     * state between calls. Added files are read and saved. For removed files, the student's
     * results are dropped and the model saved, but only when results existed.
     */
    public static class AssessmentAddedRemovedListener implements ClassRecordEventListener, Runnable {
        ClassRecordEvent cre = null;
        Person p;
        AssessmentAnalysisModel aam = null;
        boolean override = false;

        public AssessmentAddedRemovedListener(AssessmentAnalysisModel aam, ClassRecordEvent cre) {
            this.aam = aam;
            this.cre = cre;
        }

        public AssessmentAddedRemovedListener(ClassRecordEvent cre) {
            this.cre = cre;
        }
        
        /**
         * The person and override flag are passed to run() through fields. Making this method
         * synchronized keeps two concurrent additions from swapping them between the assignment
         * and the run.
         */
        public synchronized void participantFileAdded(Person p, boolean override) {
            this.p=p;
            this.override=override;
            this.run();
        }

        public void participantFileRemoved(final Person p) {
            // The anonymous Runnable is run at once on the calling thread, not on a new thread.
            new Runnable() {
                public void run() {
                try {
                    if (aam == null) {
                        synchronized (cre) {
                            AssessmentAnalysisModel aam2 = loadAssessmentModel(
                                    cre, false, false);
                            if (null != aam2) {
                                if (null != aam2
                                        .getStudentResultsModel(p.getUserID())) {
                                    aam2.removeStudentResultsModel(p.getUserID());
                                    // addingOnly is false, so the reduced model is saved even for
                                    // events without a portfolio name.
                                    AssessmentAnalysisTool.saveAnalysisFile(cre,
                                            aam2, false);
                                    aam2.fireAnalysisDataChanged();
                                }
                            }
                        }
                    } else if (null != aam
                            .getStudentResultsModel(p.getUserID())) {
                        aam.removeStudentResultsModel(p.getUserID());
                        AssessmentAnalysisTool.saveAnalysisFile(cre, aam,
                                false);
                        aam.fireAnalysisDataChanged();
                    }
                } catch (AssessmentFileException ex) {
                    Logger.getLogger(getClass().getName()).log(Level.FINE,
                            "run in AssessmentFileException", ex);
                }
                }
            }.run();
        }

        /**
         * Reads the person's file, honouring the override flag as forceReload, then saves with
         * addingOnly false. An AssessmentFileException from reloading the model is logged only at
         * FINE.
         */
        public void run() {
            try {
                if (aam == null) {
                    synchronized (cre) {
                        // Reloads without refreshing items, and a failure to read the blob is not
                        // logged.
                        AssessmentAnalysisModel aam2 = loadAssessmentModel(cre, false, false);
                        AssessmentAnalysisTool.readStudentFile(p, cre, aam2, override);
                        AssessmentAnalysisTool.saveAnalysisFile(cre, aam2, false);
                    }
                } else {
                    AssessmentAnalysisTool.readStudentFile(p, cre, aam, override);
                    AssessmentAnalysisTool.saveAnalysisFile(cre, aam, false);
                }
            } catch (AssessmentFileException ex) {
                Logger.getLogger(this.getClass().getName()).log(Level.FINE, "run in AssessmentFileException", ex);
            }
        }
    }

    

    /**
     * Listener for quick poll events. Added participant files are ignored;
     * removed participant files are handled as in the base listener.
     */
    public static class QPAssessmentAddedRemovedListener extends AssessmentAddedRemovedListener {
        /**
         * Passes the model and the event to the base listener, which handles removed files for
         * quick polls.
         */
        public QPAssessmentAddedRemovedListener(AssessmentAnalysisModel aam, ClassRecordEvent cre) {
            super(aam,cre);
        }
        
        public QPAssessmentAddedRemovedListener(ClassRecordEvent cre) {
            super(cre);
        }
        
        @Override
        public synchronized void participantFileAdded(Person p, boolean override) {
             // Quick-poll additions are ignored, so a new file neither changes the model nor
             // triggers a save.
             return;
        }
    }
    
    /**
     * Returns the event's existing listener, or builds one: the quick-poll variant for QUICK_POLL
     * and the base listener for COLLECT_FILE. The model is captured only when the listener is
     * built, so an existing listener keeps whatever model it was given, possibly none. This method
     * does not register the listener; callers pass it to addClassRecordEventListener.
     */
    private static ClassRecordEventListener getAssessmentAddedRemovedListenerForEvent(ClassRecordEvent cre, AssessmentAnalysisModel aam){
        ClassRecordEventListener crel = null;
        if (null != cre) {
            crel = events2Listeners.get(cre);
            if (null == crel) {
                if (cre.getClassRecordEventType() == ClassRecordEventType.QUICK_POLL) {
                    if (null != aam) {
                        crel = new QPAssessmentAddedRemovedListener(aam, cre);
                    } else {
                        crel = new QPAssessmentAddedRemovedListener(cre);
                    }
                } else if (cre.getClassRecordEventType() == ClassRecordEventType.COLLECT_FILE) {
                    if (null != aam) {
                        crel = new AssessmentAddedRemovedListener(aam, cre);
                    } else {
                        crel = new AssessmentAddedRemovedListener(cre);
                    }
                }
                // For any other event type this stores null, so later lookups still see the event
                // as unbound.
                events2Listeners.put(cre, crel);
            }
        }
        return crel;
    }
}

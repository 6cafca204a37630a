/*
 * Wraps a roster Person as a Participant and records every instance in a static list, which
 * findPersonParticipant searches by display ID. The display ID is the person's user name, falling
 * back to "" when the person, its UserInfo or the user name is null. Equality and hashing follow
 * the display ID, while ordering follows the displayable name in the current name format. The
 * teacher participant is created from the Roster singleton on the first getTeacher call unless
 * setTeacher ran earlier.
 */
package com.ti.et.assessment;

import com.ti.eps.nav.host.actionSupport.NameFormatManager;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.model.roster.Roster;
import com.ti.eps.nav.host.model.roster.Teacher;
import com.ti.eps.nav.host.model.roster.UserInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PersonParticipant implements Participant {
  
  private static PersonParticipant teacher = null;
  
  private Person person;
  
  /**
   * Entries are only added, by the constructor, and nothing here removes them, so lookups see
   * every participant ever built.
   */
  private static List<PersonParticipant> participants = new ArrayList<PersonParticipant>();
  
  public PersonParticipant(Person person) {
    this.person = person;
    // Registering here is what makes the new participant findable by findPersonParticipant.
    participants.add(this);
  }
  
  /**
   * Returns the earliest registered match, ignoring case, or null when none matches; a null
   * displayID matches nothing, since equalsIgnoreCase(null) is false.
   */
  public static PersonParticipant findPersonParticipant(String displayID){
    PersonParticipant pp = null;
    Iterator<PersonParticipant> iter = participants.iterator();
    while (iter.hasNext()){
      PersonParticipant aPP =  iter.next();
      if (aPP.getDisplayID().equalsIgnoreCase(displayID)){
        pp = aPP;
        break;
      }
    }
    return pp;
  }
  
  private String getUserName()
  {    
    String un = null;
    
    Person  p = null;
    UserInfo ui = null;
    
    p = this.getPerson();
    if ( p != null ) 
    {
      ui = p.getUserInfo();
      if ( ui != null ) 
      {
        un = ui.getUserName();
      }
    }
    
    if ( un == null )
    {
      un = "";
    }
    
    return un;
  }
  
  public static void setTeacher(PersonParticipant newTeacher) {
    teacher = newTeacher;
  }
 
  /**
   * Building the default teacher also adds it to the participants list through the constructor.
   */
  public static PersonParticipant getTeacher() {
    if (teacher == null) {
      setTeacher(new PersonParticipant(Roster.getInstance().getTeacher()));
    }
    return teacher;
  }
  
  public Person getPerson() {
    return person;
  }
  
  public String getName() {
    return person.getFirstName() + " " + person.getLastName();
  }
  
  public int getId() {
    return person.getUserID();
  }
  
  public String toString() {
    return getDisplayID();
  }

  public String getStudentID() {    
    return person.getSchoolStudentID();
  }
  
  public String getDisplayID() {
    return getUserName();
  }

  /**
   * Compares displayable names ignoring case, so two participants with different display IDs can
   * still compare as 0.
   */
  public int compareTo(Object object) {
    if (object instanceof Participant) {
      Participant p = (Participant) object;
      return this.getDisplayableName().compareToIgnoreCase(p.getDisplayableName());
    }  else {
      throw new RuntimeException("Can only compare Participants to other Participants");
    }
  }
  
  public boolean equals(Object obj) {    
    if (obj == null) {
      return false;
    } else if (obj instanceof Participant) {
      return getDisplayID().equals(((Participant)obj).getDisplayID());
    } else {
      return false;
    }
  }
  
  public int hashCode() {
    // Hash comes from the display ID, as equals does.
    return getDisplayID().hashCode();
  }

  @Override
  public String getDisplayableName() {
    // The name format is read on each call, so the result and the sort order change when the
    // current format changes.
    return person.getFormattedIdentifier(NameFormatManager.getCurrenNameFormat().getFormatType());
  }
  
  public boolean isTeacher() {
    return person instanceof Teacher;
  }
}
// end PersonParticipant

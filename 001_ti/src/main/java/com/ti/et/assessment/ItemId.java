package com.ti.et.assessment;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.StringTokenizer;
import java.util.UUID;

/**
 * ItemId is the unique identifier for questions, question parts, and answers.
 * Questions are uniquely identified by a UUID.  Each question and answer can
 * also be identified by a section, question, and item number or slot.  The section
 * and question numbers are being replaced by the UUID.
 */
public class ItemId implements Comparable<ItemId>, Serializable {
  private static final long serialVersionUID = 1L;
   // prefix of the string form of UUID based ids
  public static final String UUID_PREFIX = "U";
  protected byte item = 0; // slot of the item within its question

  protected UUID questionUUID = null;

  // now deprecating in favor of questionUUID
  protected byte section = -1;
  protected byte question = -1;
  protected int VERSION = 2;  // with VERSION 0 a zero part is converted to -1 on read.
  protected transient int part = -1;


  // read the object from a stream; the part is written separately after the default fields.
  private void readObject(ObjectInputStream ois)
    throws IOException, ClassNotFoundException {
    // VERSION is a serialized field, so after this call it holds the writer's value; a stream with
    // VERSION 0 carries no trailing part int and must not be read past.
    ois.defaultReadObject();
    // if there was no part before set it to -1 not zero.
    if (VERSION==0) {
      // Streams with VERSION 0 leave the transient part at its default 0, which would not match -1
      // for "no part", so it is mapped back here.
      if (part==0) part = -1;
    } else {
       // Must come after defaultReadObject and match writeObject, which appends the part as one
       // int after the default fields.
       this.part = ois.readInt();
    }
  }

  private void writeObject(ObjectOutputStream oos)
    throws IOException
  {
    // Order is fixed: default fields first, then the part int that readObject reads back in the
    // same order.
    oos.defaultWriteObject();
    // add the part
    oos.writeInt(part);
  }


  public ItemId(final UUID questionUUID, final byte itemIdx) {
    super();
    this.questionUUID = questionUUID;
    this.item = itemIdx;
  }

  public ItemId(final UUID questionUUID, final byte itemIdx, final int part) {
    super();
    this.questionUUID = questionUUID;
    this.item = itemIdx;
    this.part = part;
  }


  public ItemId(final ItemId item) {
    super();
    this.section = item.getSection();
    this.questionUUID = item.getQuestionUUID();
    this.question = item.getQuestion();
    this.item = item.getItem();
    this.part = item.getPart();
  }

  /**
   * Prefer ItemId(UUID questionUUID, byte item).
   */
  public ItemId(final byte section, final byte question, final byte item) {
    super();
    this.section = section;
    this.question = question;
    this.item = item;
  }

  /**
   * Get the part number. part = -1 means no part because there is only one.
   * @return
   */
  public int getPart() {
    return part;
  }

  public void setPart(int part) {
    this.part = part;
  }

  public UUID getQuestionUUID() {
    return questionUUID;
  }


  /**
   * @deprecated
   */
  @Deprecated
  public byte getAnswerNum() {
    return item;
  }

  /**
   * @deprecated
   */
  @Deprecated
  public byte getSectionNum() {
    return section;
  }
  
  /**
   * @deprecated
   */
  @Deprecated
  public byte getItemNum() {
    return question;
  }

  public byte getSection() {    
    return section;
  }
  
  public byte getQuestion() {    
    return question;
  }
  
  public byte getItem() {    
    return item;
  }
  
  
  
  public String toString() {
    if (this.getQuestionUUID() != null) {
      return ItemId.UUID_PREFIX + 
        this.getQuestionUUID().toString() + 
        ':' + this.getItem();
    }
    // Legacy form, e.g. section 1, question 2, item 3 gives "1.2.3"; the part is not included in
    // either string form.
    return this.getSection() + "." +
      this.getQuestion() + "." +
      this.getItem();
  }

  public boolean equals(final Object o) {
    if (o == null) {
      return false;
    } 
    if (o instanceof ItemId) {
      return (this.compareTo((ItemId) o) == 0);
    }
    return false;
  }

  //returns 0 if this object is equal to the specified object, 
  //returns < 0 if this object is less than the specified object, 
  //returns > 0 if this is greater
  public int compareTo(final ItemId o) {    
    int diff = 0;
    // UUID ids always sort after section/question ids, so mixed lists keep the legacy ids first.
    if (this.getQuestionUUID() != null) {
      // U's go after other items
      if (o.getQuestionUUID() != null) {
        diff = this.getQuestionUUID().compareTo(o.getQuestionUUID());
        if (diff == 0) {
          // Byte comparison is signed, so the default -1 sorts before slot 0.
          diff = new Byte(this.getItem()).compareTo(o.getItem());
        }
        if (diff == 0) {
          diff = new Integer(this.getPart()).compareTo(o.getPart());
        }
      } else {
        diff = 1;
      }
    } else {
      if (o.getQuestionUUID() == null) {
        diff = new Byte(this.getSection()).compareTo(o.getSection());
        if (diff == 0) {
          diff = new Byte(this.getQuestion()).compareTo(o.getQuestion());
          if (diff == 0) {
            diff = new Byte(this.getItem()).compareTo(o.getItem());
            if (diff == 0) {
              diff = new Integer(this.getPart()).compareTo(o.getPart());
            }
          }
        }        
      } else {
        diff = -1;
      }
    }
    return diff;
 }

  /**
   * Take an ItemId String in the format "U&lt;uuid&gt;:itemSlot" or
   * "section.Question.itemSlot" and convert it into a ItemId.
   * @param itemIdString
   * @return
   */
  public static ItemId parseItemId(String itemIdString) {
    // Check for UUID first U
    ItemId newItemId = null;
    byte section = 0;
    byte question = 0;
    byte item = 0;
    // A leading "U" always selects the UUID form, e.g. "U<uuid>:3"; the part is not encoded, so a
    // parsed id has part -1.
    if (itemIdString.startsWith(UUID_PREFIX)) {
      try {
        // the UUID lies between the prefix and the last :, the item slot follows it
        UUID questionUUID = UUID.fromString(itemIdString.substring(UUID_PREFIX.length(), itemIdString.lastIndexOf(":")));
        // Slots outside -128..127 fail with NumberFormatException.
        Byte slot = Byte.parseByte(itemIdString.substring(itemIdString.lastIndexOf(":") + 1));
        newItemId = new ItemId(questionUUID, slot);                                
      } catch (NumberFormatException e) {
        throw new IllegalArgumentException("Token couldn't be converted to a number. ItemId string not in correct format"); 
      }      
    } else {
      try {
        StringTokenizer st = new StringTokenizer(itemIdString, ".");
        section = Byte.parseByte(st.nextToken());  
        question = Byte.parseByte(st.nextToken());
        item = Byte.parseByte(st.nextToken());
        newItemId = new ItemId(section, question, item);
      } catch (NoSuchElementException e) {
        throw new IllegalArgumentException("Not enough tokens.  ItemId string not in correct format");
      } catch (NumberFormatException e) {
        throw new IllegalArgumentException("Token couldn't be converted to a number. ItemId string not in correct format"); 
      }
    }   
    return newItemId;
  }

  public ItemId clone() {
    return new ItemId(this);
  }

  public int hashCode() {
    if (this.getQuestionUUID() == null) {
      // The part takes part in equality, so it is included in the hash as well.
      return Objects.hash(section, question, item, part);
    }
    // Hashes on the UUID alone, which stays consistent with equals because equal ids always share
    // the same UUID.
    return this.getQuestionUUID().hashCode();
  }

  /**
   * Get the GUID to send in the Appl Wrapper.  Right now this is just the
   * UUID string with the dashes removed.
   * @return
   */
  public String getGUIDforApplWrapper() {
    // Throws NullPointerException for legacy ids that carry no UUID.
    return this.getQuestionUUID().toString().replace("-","");
  }
} // end ItemId

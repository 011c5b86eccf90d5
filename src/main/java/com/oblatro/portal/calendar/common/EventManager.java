/*
 * Orders and filters lists of GTPEvent objects by a named field. getFieldValue turns an event and
 * a field name into a string, some of them localized. compare uses that string for the configured
 * field and direction. It then breaks ties either by event id or by a chain of product code, date,
 * reference, title and entity. The chain re-enters compare through a private overload that
 * temporarily swaps comparatorField, so that field is shared state during a sort. The filter
 * methods remove, in place, events whose value is missing or does not match a pattern.
 */
package com.oblatro.portal.calendar.common;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Event manager
 * <p>
 * Sorts and filters lists of calendar events.
 * 
 */
public class EventManager implements Comparator
{
   private static final Logger LOG = LoggerFactory.getLogger(EventManager.class);

   /** Event Date Name */
   public static final String EVENTDATE = "EVENTDATE";
   /** Event Type Name */
   public static final String TYPE = "TYPE";
   /** Event Title Name */
   public static final String TITLE = "TITLE";
   /** Event Reference Name */
   public static final String REFERENCE = "REFERENCE";
   /** Event Product Code */
   public static final String PRODUCTCODE = "PRODUCTCODE";
   /** Event Name */
   public static final String NAME = "NAME";
   /** Entity Name */
   public static final String ENTITY = "ENTITY";
   /** Branch Code name */
   public static final String BRCHCODE = "BRCHCODE";
   /** Company id */
   public static final String COMPANYID = "COMPANYID";
   /** Owner Id */
   public static final String OWNERID = "OWNERID";
   /** Transaction Id */
   public static final String TNXID = "TNXID";
   /** Event Id */
   public static final String EVTID = "EVTID";

   /**
    * Maps a field-name constant to a string. EVENTDATE gives the event date as date-time text.
    * TYPE gives the product code decoded through Localization. Other names give the entity, title,
    * reference, raw product code, a joined name, or the event id as text. Any other name,
    * including BRCHCODE, COMPANYID, OWNERID and TNXID, gives null.
    */
   public static String getFieldValue(GTPEvent event, String fieldName, String language) 
   {
      String field = null;

      if (EVENTDATE.equals(fieldName)) 
      {
         field = ConvertTools.timestampToDateTimeString(event.getEvt_date());
      }
      else if (TYPE.equals(fieldName)) 
      {
         field = Localization.getDecode(language, "N001", event.getProduct_code());
      }
      else if (ENTITY.equals(fieldName)) 
      {
         field = event.getEntity();
      }
      else if (TITLE.equals(fieldName)) 
      {
         field = event.getTitle();
         // Titles of event types 03 and 04 are treated as localization keys and translated. Other
         // titles are returned as stored.
         if ("04".equals(event.getType()) || "03".equals(event.getType())) 
         {
            field = Localization.getGTPString(language, field);
         }
      }
      else if (REFERENCE.equals(fieldName)) 
      {
         field = event.getRef_id();
      }
      else if (PRODUCTCODE.equals(fieldName)) 
      {
         field = event.getProduct_code();
      }
      else if (NAME.equals(fieldName)) 
      {
         field = event.getData(GTPEvent.FIRSTNAME);
         // First and last name are joined with one space. If only one of them is present, it is
         // used alone. If neither is present, the result is null.
         if (event.getData(GTPEvent.LASTNAME) != null) 
         {
            field = field == null ? event.getData(GTPEvent.LASTNAME) : field + " " + event.getData(GTPEvent.LASTNAME);
         }
      }
      else if (EVTID.equals(fieldName)) 
      {
         // Ids are compared as text, so in an EVTID sort id 10 comes before id 9.
         field = event.getEvt_id().toString();
      }

      return field;
   }

   /**
    * Holds the current sort field; compare and the private overload both read and rewrite it.
    */
   private String comparatorField = GTPEvent.FIRSTNAME;
   private boolean ascending = true;
   private String language = DefaultResourceProvider.LANGUAGE;

   /**
    * Builds an event manager
    */
   public EventManager()
   {
   }

   /**
    * Builds an event manager
    * 
    * @param field Comparator field
    * @param asc sens for comparison
    * @param lang language for localized data
    */
   public EventManager(String field, boolean asc, String lang)
   {
      this.comparatorField = field;
      this.ascending = asc;
      this.language = lang;
   }

   /*
    * (non-Javadoc)
    * 
    * @see java.util.Comparator#compare(java.lang.Object,java.lang.Object)
    */
   public int compare(final Object o1, final Object o2)
   {
      if (comparatorField == null) 
      {
         // A null sort field falls back to event date and stays set for later calls.
         comparatorField = EVENTDATE;
      }
      final String field1 = getFieldValue((GTPEvent) o1, comparatorField, language);
      final String field2 = getFieldValue((GTPEvent) o2, comparatorField, language);

      int result = 0;
      if ( !(o1 instanceof GTPEvent) && !(o2 instanceof GTPEvent)) 
      {
         return 0;
      }
      if (field1 != null && field2 != null) 
      {
         if (ascending) 
         {
            // For TYPE, the compared text is the localized label, not the product code.
            result = field1.compareTo(field2);
            // Equal TYPE labels are ordered by title, then by event date.
            if (result == 0 && TYPE.equals(comparatorField)) 
            {
               result = compareNextLevel(o1, o2, TITLE);
               if (result == 0 && TYPE.equals(comparatorField)) 
               {
                  result = compareNextLevel(o1, o2, EVENTDATE);
               }
            }
         }
         else 
         {
            result = field2.compareTo(field1);
            if (result == 0 && TYPE.equals(comparatorField)) 
            {
               result = compareNextLevel(o2, o1, TITLE);
               if (result == 0 && TYPE.equals(comparatorField)) 
               {
                  result = compareNextLevel(o2, o1, EVENTDATE);
               }
            }
         }
      }
      else 
      {
         // If one value is missing, the event without it sorts last when ascending and first when
         // descending. If both are missing, the result stays 0.
         if (field1 == null && field2 != null) 
         {
            // field1 < field2
            if (ascending) 
            {
               result = 1;
            }
            else 
            {
               result = -1;
            }
         }
         else if (field1 != null && field2 == null) 
         {
            // field1 > field2
            if (ascending) 
            {
               result = -1;
            }
            else 
            {
               result = 1;
            }
         }
      }

      if (result == 0) 
      {
         // When both events have ids, a remaining tie is broken by id, unless the sort is already
         // by id.
         if (( (GTPEvent) o1).getEvt_id() != null && ( (GTPEvent) o2).getEvt_id() != null) 
         {
            // Event Id comparison
            if ( !EVTID.equals(comparatorField)) 
            {
               result = compare(o1, o2, EVTID);
            }
         }
         else if (( (GTPEvent) o1).getRef_id() != null && ( (GTPEvent) o2).getRef_id() != null) 
         {
            // Events with references but no pair of ids go through product code, date, reference,
            // title and entity in that order. Each step is used only when it is not the sort field
            // and the two raw values differ.
            if ( !PRODUCTCODE.equals(comparatorField)
                  && !( (GTPEvent) o1).getProduct_code().equals( ( (GTPEvent) o2).getProduct_code()))
            {
               // Product code comparison
               result = compare(o1, o2, PRODUCTCODE);
            }
            else 
            {
               if ( !EVENTDATE.equals(comparatorField)
                     && !( (GTPEvent) o1).getEvt_date().equals( ( (GTPEvent) o2).getEvt_date()))
               {
                  // Event date comparison
                  result = compare(o1, o2, EVENTDATE);
               }
               else 
               {
                  if ( !REFERENCE.equals(comparatorField)
                        && !( (GTPEvent) o1).getRef_id().equals( ( (GTPEvent) o2).getRef_id()))
                  {
                     // Reference comparison
                     result = compare(o1, o2, REFERENCE);
                  }
                  else 
                  {
                     if ( !TITLE.equals(comparatorField)
                           && !( (GTPEvent) o1).getTitle().equals( ( (GTPEvent) o2).getTitle()))
                     {
                        // Title comparison
                        result = compare(o1, o2, TITLE);
                     }
                     else 
                     {
                        // If the chain reaches entity and the entities are equal, or the sort is
                        // by entity, the events count as equal.
                        if (ENTITY.equals(comparatorField)
                              || ( (GTPEvent) o1).getEntity().equals( ( (GTPEvent) o2)
                              .getEntity()))
                        {
                           return 0;
                        }
                        // Event entity comparison
                        result = compare(o1, o2, ENTITY);
                     }
                  }
               }
            }
         }
         // Events with only a reference come after events with an id
         else if (( (GTPEvent) o1).getRef_id() != null && ( (GTPEvent) o2).getEvt_id() != null) 
         {
            result = 1;
         }
         else if (( (GTPEvent) o1).getEvt_id() != null && ( (GTPEvent) o2).getRef_id() != null) 
         {
            result = -1;
         }
      }
      return result;
   }

   /**
    * Compares the fields on a next level
    * @param o1
    * @param o2
    * @param field
    * @return comparison result
    */
   public int compareNextLevel(final Object o1, final Object o2, final String field)
   {
      // Uses the same null rule as compare: a missing value on the first event sorts it after the
      // second when ascending and before it when descending.
      final String field1 = getFieldValue((GTPEvent) o1, field, language);
      final String field2 = getFieldValue((GTPEvent) o2, field, language);

      if (field1 == null || field2 == null)
      {
         final int nullOrder = field1 == null ? (field2 == null ? 0 : 1) : -1;
         return ascending ? nullOrder : -nullOrder;
      }
      if (ascending) 
      {
         return field1.compareTo(field2);
      }
      else 
      {
         return field2.compareTo(field1);
      }
   }

   /**
    * Filtering of the list
    * 
    * @param list products' list
    * @param patterns Map of fields and properties to filter on
    */
   @SuppressWarnings("rawtypes")
   public void filter(final List list, final Map patterns)
   {
      final Iterator listIter = list.iterator();
      while (listIter.hasNext()) 
      {
         final GTPEvent event = (GTPEvent) listIter.next();

         try 
         {
            for (final Iterator entries = patterns.entrySet().iterator(); entries.hasNext();) 
            {
               final Map.Entry entry = (Map.Entry) entries.next();
               final String tmpField = getFieldValue(event, (String) entry.getKey(), language);

               // The match is case-insensitive, since both pattern and value are upper-cased
               // before Utils.match. An event is dropped when any entry's field is missing or does
               // not match.
               if (tmpField == null
                     || !Utils.match( ( (String) entry.getValue()).toUpperCase(), tmpField.toUpperCase()))
               {
                  listIter.remove();
               }
            }
         }
         catch (Exception e) // Skipping the exception
         {
             // Any exception for one event is logged at debug level and the loop moves to the next
             // event. That event's remaining patterns go unchecked.
             LOG.debug("Skipping the exception", e);
         }
      }
   }

   /**
    * Filtering of the list
    * 
    * @param list products' list
    * @param fieldName field name
    * @param fieldPattern field patterns
    */
   @SuppressWarnings("rawtypes")
   public void filter(final List list, final String fieldName, final String fieldPattern)
   {
      final Iterator iter = list.iterator();
      GTPEvent event = null;
      String tmpField = null;

      while (iter.hasNext())
      {
         event = (GTPEvent) iter.next();
         try 
         {
            tmpField = getFieldValue(event, fieldName, language);
            // A null value, or one that fails the case-insensitive match, removes the event from
            // the caller's list.
            if (tmpField == null
                  || !Utils.match(fieldPattern.toUpperCase(), tmpField.toUpperCase())) 
            {
               iter.remove();
            }
         }
         catch (Exception e) // Skipping the exception
         {
             // The exception is logged at debug level and iteration continues with the next event.
             LOG.debug("Skipping the exception", e);
         }
      }
   }

   /**
    * getter for ascending
    *
    * @return ascending
    */
   public boolean getAscending()
   {
      return ascending;
   }

   /**
    * getter for comparatorField
    *
    * @return comparatorField
    */
   public String getComparatorField()
   {
      return comparatorField;
   }

   /**
    * setter for ascending
    *
    * @param ascending
    */
   public void setAscending(final boolean ascending)
   {
      this.ascending = ascending;
   }

   /**
    * setter for comparatorField
    *
    * @param comparatorField
    */
   public void setComparatorField(final String comparatorField)
   {
      // Expects one of the field-name constants. A name that getFieldValue does not handle makes
      // every value null, so the order comes only from the tie-breaks.
      this.comparatorField = comparatorField;
   }

   /**
    * Private comparison only with a given comparator instead of current
    * 
    * @param o1
    * @param o2
    * @param localcomparator
    * @return comparison result
    */
   private int compare(Object o1, Object o2, String localcomparator)
   {
      // The public compare reads comparatorField, so it is swapped in for the nested call and
      // restored afterwards. Without the restore, the rest of the sort would continue on the
      // tie-break field.
      String buffer = comparatorField;
      comparatorField = localcomparator;
      int result = compare(o1, o2);
      comparatorField = buffer;
      return result;
   }
}

/*
 * Wraps a report Candidate with a one-character alias, reads values for it out of an XML node into
 * report records, and registers its trade type and subtype on a SummitClause. Aliases come from a
 * static counter shared by all instances, so resetCollectiveAlias must run first if a new set of
 * candidates is to start again at 'a'. Referenced candidates are created lazily, one per field
 * name, and cached. Ordering, equality and hashing all rest on the alias alone.
 */
package com.oblatro.portal.report.processor.summit;

import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Index;
import com.oblatro.portal.report.Record;
import com.oblatro.portal.report.candidate.Candidate;
import com.oblatro.portal.report.field.ClobCField;
import com.oblatro.portal.report.field.Field;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.report.field.SimpleField;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Node;

public class CandidateSummit implements Comparable
{
   /**
    * Resets the Collective Alias.
    */
   public static void resetCollectiveAlias()
   {
      CandidateSummit.collectiveAlias = 'a';
   }

   private static final Logger LOG = LoggerFactory.getLogger(CandidateSummit.class);

   private static char collectiveAlias = 'a';

   private String alias;

   private final Candidate candidate;

   /**
    * Field name to referenced CandidateSummit; null until the first putReferencedCandidate, and
    * the lookups treat null as empty.
    */
   private Map referencedCandidates;

   public CandidateSummit(Candidate aCandidate)
   {
      candidate = aCandidate;
      // Post-increment: with the counter at 'c' this instance gets "c" and the next one "d".
      alias = String.valueOf(collectiveAlias++);

   }



   /**
    * Both lookups use only the first of the candidate's aliases; an alias with no registered
    * subtype yields null, which is still passed to add.
    */
   public void addToClause(SummitClause clause)
   {
      clause.getTradeTypes().add(SummitCandidateFactory.getSummitTradeType(candidate.getAliases()[0]));
      clause.getTradeSubTypes().add(SummitCandidateFactory.getSummitTradeSubType(candidate.getAliases()[0]));
   }
   
   /**
    * Unwraps any chain of ReferenceFields to the leaf and lets FieldVisitorSummit fill it from the
    * node into the record. Any exception, including a leaf that is not a SimpleField, is logged
    * and not rethrown.
    */
   public void addValueToRecord(Column column, Index index, Node node, Record record, int columnIndex)
   {
     try
     {
        Field field = getField(column);
        // Unwrap reference fields down to the leaf field
        while (field instanceof ReferenceField)
         {
            field = ((ReferenceField) field).getField();
         }

        FieldVisitorSummit fieldVisitorSummit = new FieldVisitorSummit(column, index, node, record, columnIndex);
        field.accept(fieldVisitorSummit);

        SimpleField sField = (SimpleField) field;
        
        // Format and Decode the field if needed
        
        if (sField.getDecodeKey() != null || (sField instanceof ClobCField) || column.getCurrency() != null)
        {
            // The visitor has already run, so this only marks the column. SummitClause.addField
            // uses a negative index directly as its order index; for columnIndex 4 it becomes -4.
            column.setIndex(- columnIndex);
        }
     }
     catch (Exception e)
     {
        LOG.error("Error occured", e);
     }
   }

   /**
    * Anything that is not a CandidateSummit, null included, throws ClassCastException.
    */
   public int compareTo(Object o)
   {
      int value;

      if (o instanceof CandidateSummit)
      {
         CandidateSummit candidateSQL = (CandidateSummit) o;
         value = alias.compareTo(candidateSQL.getAlias());
      }
      else
      {
         throw new ClassCastException();
      }

      return value;
   }

   /**
    * Two wrappers of different candidates are equal if their aliases match, which can happen after
    * a reset or setAlias.
    */
   public boolean equals(Object object)
   {
      if (getClass() != object.getClass())
      {
         return false;
      }

      if (compareTo(object) == 0)
      {
         return true;
      }
      else
      {
         return false;
      }

   }

   public String getAlias()
   {
      return alias;
   }

   public String[] getAliases()
   {
      return candidate.getAliases();
   }

   public Candidate getCandidate()
   {
      return candidate;
   }

   public String getDatabaseTableName()
   {
      return candidate.getDatabaseTableName();
   }

   public Field getField(Column column)
   {
      return candidate.getField(column);
   }

   public Class getFieldType(String fieldName)
   {
      return candidate.getFieldType(fieldName);
   }

   public final String getName()
   {
      return candidate.getName();
   }

   /**
    * The first call for a field creates and caches a wrapper of aCandidate, taking the next static
    * alias; later calls ignore aCandidate and return the cached one.
    */
   public CandidateSummit getReferencedCandidate(String field, Candidate aCandidate)
   {
      if (!hasReferencedCandidate(field))
      {
         putReferencedCandidate(field, SummitCandidateFactory.newCandidateSummit(aCandidate));
      }

      return getReferencedCandidate(field);
   }

   public int hashCode()
   {
      return getAlias().hashCode();
   }

   public boolean hasReferencedCandidate(String field)
   {
      if (referencedCandidates == null)
      {
         return false;
      }
      else
      {
         return referencedCandidates.containsKey(field);
      }

   }

   public void setAlias(String alias)
   {
      this.alias = alias;
   }

   public String toString()
   {
      return candidate.toString() + '.' + alias;
   }

   private final CandidateSummit getReferencedCandidate(String field)
   {
      if (referencedCandidates == null)
      {
         return null;
      }
      else
      {
         return (CandidateSummit) referencedCandidates.get(field);
      }
   }

   private final void putReferencedCandidate(String field, CandidateSummit candidateSQL)
   {
      if (referencedCandidates == null)
      {
         referencedCandidates = new HashMap();
      }

      referencedCandidates.put(field, candidateSQL);
   }

}

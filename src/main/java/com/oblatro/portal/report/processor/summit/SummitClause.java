/*
 * Collects trade types, subtypes and filter text for one root candidate and renders them as an XML
 * request string. The constructor registers the root's types and selects its quoted name.
 * addFilter, addGlobalFilter and addReference format criteria through SummitFormatter into where
 * and globalWhere, and addField tracks select positions for ordering. toString reads only the
 * first trade type, the first subtype and the where entries.
 */
package com.oblatro.portal.report.processor.summit;

import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Criteria;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.StringSet;
import com.oblatro.portal.report.field.ReferenceField;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.apache.turbine.util.RunData;

/**
 * Summit Query Request
 * 
 */
public class SummitClause
{

   private static final String OR_STRING = " OR ";

   private static final String AND_STRING = " AND ";

   /**
    * Seeded with the root candidate's quoted name, so the first field added later sits at 1-based
    * position 2.
    */
   StringSet select = new StringSet();

   StringSet tradeTypes = new StringSet();

   StringSet tradeSubTypes = new StringSet();

   StringSet where = new StringSet();

   StringSet globalWhere = new StringSet();

   private final Map outerJoins = new TreeMap();

   private final CandidateSummit candidate;

   private final RunData runData;

   private final Map parameters;

   private final ListDef listdef;

   public boolean distinct = false;

   int rateIndex;
   int orderIndex;
   String orderType;

   /**
    * Collective alias as a character so it can be incremented.
    */
   private char collectiveAlias = 'a';

   SummitClause(CandidateSummit candidateSQL, Map parameters, RunData runData, ListDef listDef)
   {
      this.candidate = candidateSQL;
      this.parameters = parameters;
      this.runData = runData;
      this.listdef = listDef;

      // addToClause calls back into getTradeTypes and getTradeSubTypes. Their sets come from field
      // initialisers, which run before this body.
      candidateSQL.addToClause(this);

      select.add('\'' + candidateSQL.getName() + '\'');

      rateIndex = 0;
      orderIndex = 0;
   }

   /**
    * Handle an outer join Criteria; only its value is read.
    * 
    * @param criteria
    *           the Criteria to handle.
    */

   public void addCriteria(Criteria criteria, CandidateSummit bubbleCandidate, CandidateSummit parentCandidate)
   {
      criteria.getValue();
   }

   /**
    * Add a Filter to this SummitClause.
    * 
    * @param filter
    *           the Filter to add.
    */
   public void addFilter(Filter filter)
   {
      SummitFormatter myFormatter = new SummitFormatter(parameters, this, runData);

      StringSet criterias = new StringSet();

      Iterator ite = filter.elements();

      while (ite.hasNext())
      {
         Criteria criteria = (Criteria) ite.next();

         criterias.add(myFormatter.format(candidate, criteria));

      }

      // Criteria are concatenated with no AND or OR between them, so the whole filter becomes a
      // single where entry; a filter with no criteria adds none.
      if (criterias.size() > 0)
      {
         StringBuilder whereBuilder = new StringBuilder();

         //Concatenate the formatted criteria without a separator
         Iterator whereIterator = criterias.iterator();

         while (whereIterator.hasNext())
         {
            whereBuilder.append(whereIterator.next().toString());
         }

         where.add(whereBuilder.toString());

      }

   }

   public void addGlobalFilter(Filter filter)
   {
      SummitFormatter myFormatter = new SummitFormatter(parameters, this, runData);

      StringSet criterias = new StringSet();

      Iterator ite = filter.elements();

      while (ite.hasNext())
      {
         Criteria criteria = (Criteria) ite.next();
         criterias.add(myFormatter.format(candidate, criteria));

      }

      // isOr picks the separator handed to StringSet.toString. The result is wrapped in
      // parentheses and stored only when it is non-empty.
      String condition = filter.isOr() ? OR_STRING : AND_STRING;

      if (!criterias.toString(condition).equals(""))
      {
         globalWhere.add('(' + criterias.toString(condition) + ')');
      }

   }

   /**
    * This per-clause counter is independent of the static one in CandidateSummit; successive calls
    * give "a", "b" and so on.
    */
   public String getNextAlias()
   {
      return String.valueOf(collectiveAlias++);
   }

   /**
    * Returns the RunData.
    * 
    * @return the RunData.
    */
   public RunData getRunData()
   {
      return runData;
   }

   public StringSet getTradeSubTypes()
   {
      return tradeSubTypes;
   }

   public StringSet getTradeTypes()
   {
      return tradeTypes;
   }

   public String toString()
   {
      StringBuilder result = new StringBuilder();

      result.append("<Request>").append("<UsePagination>True</UsePagination>").append("<Filter>");

      // Only the first registered type is used, even after addReference has added a referenced
      // candidate's type. An empty set gives an empty dmOwnerTable.
      String tradeType = getTradeTypes().size() > 0 ? (String) getTradeTypes().get(0) : "";

      result.append("<dmOwnerTable>").append(tradeType).append("</dmOwnerTable>");

      String tradeSubType = getTradeSubTypes().size() > 0 ? (String) getTradeSubTypes().get(0) : "";

      // The subtype element depends on the type: EXOTIC uses SubType, FUTURE_TR uses FutOpt, and
      // anything else uses MPDefName. For FutureMaster aliases this yields dmOwnerTable FUTURE_TR
      // with FutOpt F.
      if (!"".equals(tradeSubType))
      {
         if ("EXOTIC".equals(tradeType))
         {

            result.append("<SubType>").append(tradeSubType).append("</SubType>");
         }
         else if ("FUTURE_TR".equals(tradeType))
         {

            result.append("<FutOpt>").append(tradeSubType).append("</FutOpt>");
         }
         else
         {

            result.append("<MPDefName>").append(tradeSubType).append("</MPDefName>");
         }

      }

      //Append the filter criteria
      result.append(where.toString(""));

      result.append("</Filter>").append("</Request>");

      return result.toString();
   }

   void addColumn(Column column)
   {
   }

   /**
    * Add a field to this SummitClause.
    * 
    * @param field
    *           the field to add
    */
   final void addField(String field)
   {
      select.add(field);
   }

   /**
    * Add a field to this SummitClause.
    * 
    * @param field
    *           the field to add
    * @param column
    *           the column that the field represents
    */
   final void addField(String field, Column column)
   {
      addField(field);

      // A later ordered column overwrites an earlier one's orderIndex and orderType.
      if (column.isOrdered())
      {
         // A negative index set by CandidateSummit.addValueToRecord is kept as is. Otherwise the
         // position is 1-based, so a field at select index 3 gives orderIndex 4.
         if (column.getIndex() < 0)
         {
            //Bypass Select Index
            orderIndex = column.getIndex();
         }
         else
         {
            //Position of the field in the select list
            orderIndex = select.indexOf(field) + 1;
         }

         orderType = column.getOrderType();
      }
   }

   /**
    * Add a reference candidate to this clause and return it.
    * 
    * @param parent
    *           the candidate that we are in.
    * @param field
    *           the ReferenceField that we are looking up
    * @return the Reference Candidate
    */
   CandidateSummit addReference(CandidateSummit parent, ReferenceField field)
   {
      CandidateSummit candSQL;

      // Only the first reference through a field name creates the candidate, sets its execution
      // context, registers its types and adds its criteria. Later calls return the cached
      // candidate and add nothing.
      if (!parent.hasReferencedCandidate(field.getName()))
      {
         candSQL = parent.getReferencedCandidate(field.getName(), field.getCandidate());

         candSQL.getCandidate().updateExecutionContext(runData, listdef);

         candSQL.addToClause(this);

         SummitFormatter myFormatter = new SummitFormatter(parameters, this, runData);

         StringSet criterias = new StringSet();

         Iterator ite = field.getFilter().elements();

         while (ite.hasNext())
         {
            Criteria criteria = (Criteria) ite.next();

            // Outer-join criteria go to addCriteria. The rest are formatted against the parent and
            // stored with the AND separator as one globalWhere entry.
            if (Criteria.OUTER_JOIN.equals(criteria.getComparison()))
            {
               addCriteria(criteria, candSQL, parent);
            }
            else
            {
               criterias.add(myFormatter.format(parent, criteria));
            }
         }

         if (criterias.size() > 0)
         {
            globalWhere.add(criterias.toString(" AND "));
         }

         // Cleared so the referenced candidate's own filters form a separate globalWhere entry.
         criterias.clear();

         Iterator ite1 = candSQL.getCandidate().getFilters().iterator();

         while (ite1.hasNext())
         {
            Filter filter = (Filter) ite1.next();
            Iterator ite2 = filter.elements();
            while (ite2.hasNext())
            {
               Criteria criteria = (Criteria) ite2.next();

               // Here the test is OUTER_EQUAL, and the remaining criteria are formatted against
               // the referenced candidate, not the parent.
               if (criteria.getComparison().equals(Criteria.OUTER_EQUAL))
               {
                  addCriteria(criteria, candSQL, parent);
               }
               else
               {
                  criterias.add(myFormatter.format(candSQL, criteria));
               }
            }

         }

         if (criterias.size() > 0)
         {
            globalWhere.add(criterias.toString(" AND "));
         }

      }
      else
      {
         candSQL = parent.getReferencedCandidate(field.getName(), field.getCandidate());
      }

      return candSQL;
   }
}

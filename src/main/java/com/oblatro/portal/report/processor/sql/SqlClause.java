/*
 * Assembles one SQL SELECT statement for a report candidate by collecting select columns, FROM
 * tables, LEFT OUTER JOIN conditions and two kinds of WHERE conditions in string sets that
 * collaborators append to. The constructor lets the candidate register itself and then appends its
 * name column to the select list. addColumn, addField, addAmount, addReference and the filter
 * methods add to these shared sets, and a nested visitor turns filters into text by handing each
 * criterion to SqlFormatter. Groups from addFilter are ORed together, while global filters,
 * reference filters and currency joins are ANDed onto them. toString and columnAliasedString
 * render only what has been added so far.
 */
package com.oblatro.portal.report.processor.sql;

import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Criteria;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.FilterElement;
import com.oblatro.portal.report.FilterVisitor;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.StringSet;
import com.oblatro.portal.report.aggregate.Aggregate;
import com.oblatro.portal.report.field.Field;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.report.value.Join;
import com.oblatro.portal.report.value.StringValue;
import com.oblatro.portal.report.value.Value;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;


/**
 * Fields without modifiers are package-visible, so classes in the same package can read and append
 * to select, from and where directly.
 */
public class SqlClause
{
   private static final Logger LOG =
      LoggerFactory.getLogger(SqlClause.class);

   private static final String OR_STRING = " OR ";

   /**
    * Alias given to the first select column in columnAliasedString output, where
    * getAliasedSelectCols treats entry 0 as the candidate name column.
    */
   public static final String CANDIDATE_ALIAS = "cand_marker";

   private static final String AND_STRING = " AND ";

   /**
    * When true, both renderers emit SELECT DISTINCT; it starts false and callers set it directly.
    */
   public boolean distinct;

   /**
    * Maps each outer-joined CandidateSQL to its set of ON conditions; as a TreeMap it iterates
    * keys in sorted order, which fixes the order of the join chain, and it needs the keys to be
    * mutually comparable.
    */
   private final Map outerJoins;

   private final CandidateSQL candidate;

   private final Map parameters;

   /**
    * Columns passed to addField(String, Column), in call order; getAliasedSelectCols pairs entry
    * i-1 with select entry i, so it relies on each select entry after the first having come
    * through that method.
    */
   private List<Column> candidateColumns;

   private final RunData runData;

   private final ListDef listdef;

   /**
    * Prefix for getNextAlias, which together with aliasCounter yields a1, a2 and so on.
    */
   private final String collectiveAlias;

   private int aliasCounter;

   /**
    * Returns the given columns with an "as" alias on each: the first gets CANDIDATE_ALIAS and
    * every later one a name derived from its matching Column. It also stores the derived alias on
    * any column that had none, so a later call sees the stored alias.
    */
   public StringSet getAliasedSelectCols(StringSet selectCols)
   {
      StringSet aliasedSelectCols = new StringSet();
      // Counts how often each derived alias has been seen, so repeats get a numeric suffix.
      Map<String, Integer> duplicateColumnsMap = new HashMap<String, Integer>();

      for (int i = 0; i < selectCols.size(); i++)
      {
         String columnName = (String) selectCols.get(i);
         Integer colRepeated = 0;

         if (i > 0)
         {
            // Offset by one because select entry 0 has no Column of its own.
            Column candidateColumn = candidateColumns.get(i-1);
            String columnAlias = (StringUtils.isNotEmpty(candidateColumn.getAlias()))
                  ? candidateColumn.getAlias()
                        : candidateColumn.getName();

            // Keeps only the text after the last '@', e.g. "cust@Name" becomes "Name".
            if (columnAlias.contains("@"))
            {
               columnAlias = columnAlias.substring(columnAlias.lastIndexOf('@')+1);
            }

            // Truncation happens before the duplicate check, so two long names sharing their first
            // 20 characters count as duplicates.
            if (columnAlias.length() > 20)
            {
               columnAlias = columnAlias.substring(0, 20);
            }
            columnAlias = columnAlias.toLowerCase();

            // A first occurrence maps to 0 and gets no suffix; later ones get 1, 2 and so on, so
            // three columns named Amount become amount, amount1 and amount2.
            if (duplicateColumnsMap.containsKey(columnAlias))
            {
               colRepeated = duplicateColumnsMap.get(columnAlias);
               duplicateColumnsMap.put(columnAlias, ++colRepeated);
            }
            else
            {
               duplicateColumnsMap.put(columnAlias, 0);
            }

            aliasedSelectCols.add(columnName
                  + " as " + columnAlias.toLowerCase() + (colRepeated > 0 ? colRepeated : ""));
            
            // Only fills an empty alias; a column that already has one keeps it.
            if (StringUtils.isEmpty(candidateColumn.getAlias()))
            {
               candidateColumn.setAlias(columnAlias.toLowerCase() + (colRepeated > 0 ? colRepeated : ""));
            }
         }
         else
         {
            aliasedSelectCols.add(columnName + " as " + CANDIDATE_ALIAS);
         }
      }

      return aliasedSelectCols;
   }

   /**
    * Walks a filter tree and collects one formatted string per top-level element.
    * formattedCriterias starts null and is set only by visit(Filter), so a walk has to begin at a
    * Filter.
    */
   class SqlFilterVisitor implements FilterVisitor
   {
      private StringSet formattedCriterias;

      private final SqlFormatter formatter;

      public SqlFilterVisitor(final SqlFormatter aFormatter)
      {
         this.formatter = aFormatter;
      }

      public StringSet getFormattedCriterias()
      {
         return this.formattedCriterias;
      }

      public void visit(final Criteria aCriteria)
      {
         getFormattedCriterias().add(
                  this.formatter.format(candidate, aCriteria));
      }

      /**
       * Collects this filter's elements into a fresh set; for a nested filter it then restores the
       * parent's set and adds the elements there as one parenthesized string joined by OR or AND.
       * For the outermost filter the fresh set stays in place unwrapped, and the caller chooses
       * the operator; e.g. a filter holding criterion x and a nested AND of y and z yields the
       * entries x and (y AND z).
       */
      public void visit(final Filter aFilter)
      {
         StringSet formattedElements = new StringSet();
         StringSet orgFormattedCriterias = this.formattedCriterias;
         this.formattedCriterias = formattedElements;
         Iterator<FilterElement> ite = aFilter.elements();
         while (ite.hasNext())
         {
            FilterElement element = ite.next();
            element.accept(this);
         }
         if (orgFormattedCriterias != null)
         {
            this.formattedCriterias = orgFormattedCriterias;
            getFormattedCriterias().add(
               new StringBuilder().append('(').append(
                  formattedElements.toString(aFilter.isOr()
                     ? SqlClause.OR_STRING
                     : " AND ")).append(')').toString());
         }
      }
   }

   StringSet select;

   StringSet from;

   /**
    * Filter groups from addFilter, which whereClause ORs together.
    */
   StringSet where;

   /**
    * Conditions ANDed after the where group: currency joins from addAmount, global filters and
    * reference filters.
    */
   StringSet globalWhere;

   private List bindValuesList;

   private List globalBindValuesList;

   /**
    * Suffix for the next rate/iso alias pair made by addAmount.
    */
   int rateIndex;

   /**
    * Sort position: a one-based select position or a column's sort index from addField, or a
    * negated aggregate index from addColumn; stays 0 until an ordered column is added.
    */
   int orderIndex;

   String orderType;

   /**
    * The candidate registers itself through addToClause before its adapter-built name column is
    * appended to select.
    */
   SqlClause(final DBAdapter dbAdapter, final CandidateSQL aCandidate,
            final Map aParameters, final RunData aRunData, final ListDef aListdef)
   {
      this.distinct = false;
      this.aliasCounter = 1;
      this.collectiveAlias = "a";
      this.outerJoins = new TreeMap();
      this.select = new StringSet();
      this.from = new StringSet();
      this.where = new StringSet();
      this.globalWhere = new StringSet();
      this.bindValuesList = new ArrayList();
      this.globalBindValuesList = new ArrayList();
      this.candidate = aCandidate;
      this.parameters = aParameters;
      this.runData = aRunData;
      this.listdef = aListdef;
      aCandidate.addToClause(this);
      this.select.add(dbAdapter.toCandidateNameColumn(candidate.getName()));
      this.rateIndex = 0;
      this.orderIndex = 0;
      candidateColumns = new ArrayList<Column>();
   }

   /**
    * Adds a fresh pair of rate and currency tables aliased rateN and isoN, ties the currency row
    * to the given field in globalWhere, and returns text matching the rate row to that currency
    * and scaling the amount, rounded to the currency's DECIMAL_NUMBER. For a first call with c and
    * m it returns rate0.iso_code = c and ROUND(m * ((rate0.mid_tt_rate / X) / rate0.paty_val) ,
    * iso0.DECIMAL_NUMBER).
    */
   String addAmount(final String currencyFieldName,
            final String amountFieldName)
   {
      try
      {
         DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();

         final String rateAlias = "rate" + this.rateIndex;
         final String isoAlias = "iso" + this.rateIndex;
         // Incremented before any table is added, so each call gets distinct aliases even if it
         // later fails.
         this.rateIndex++;
         this.from.add("GTP_XCH_RATES " + rateAlias);
         this.from.add("GTP_MASTER_CURRENCY " + isoAlias);
         
         this.globalWhere.add(
               isoAlias + ".iso_code = " + currencyFieldName);
         
         StringBuilder result = new StringBuilder();
         result.append(rateAlias);
         result.append(".iso_code = ");
         result.append(currencyFieldName);
         result.append(" and ROUND(");
         result.append(amountFieldName);
         result.append(" * (");
         result.append("(");
         result.append(rateAlias);
         result.append(".mid_tt_rate / ");
         // X in the returned text is the adapter's database-specific conditional expression built
         // from euro_in_currency, 'Y', euro_rate and 1.
         result.append(dbAdapter.testEqualCondition(rateAlias
            + ".euro_in_currency", "Y", rateAlias + ".euro_rate", "1"));
         result.append(")");
         result.append(" / ");
         result.append(rateAlias);
         result.append(".paty_val) , ");
         result.append(isoAlias);
         result.append(".DECIMAL_NUMBER)");
         return result.toString();
      }
      catch(Exception e)
      {
         LOG.warn("Warning ", e);
         return "";
      }
   }

   /**
    * Aggregates and action, image or download columns get no select entry; an ordered aggregate
    * only records its order as the negated column index, e.g. index 3 gives orderIndex -3. Other
    * columns are resolved to a candidate field and added through FieldAdderVisitorSQL, and a
    * column with no field is skipped without notice.
    */
   void addColumn(final Column column)
   {
      if (column instanceof Aggregate || column.isAction()
               || column.isUsersAction() || column.isBulkUploadAction()
               || column.isImage() || column.isDownloadAction())
      {
         if (column instanceof Aggregate && column.isOrdered())
         {
            this.orderIndex = -column.getIndex();
            this.orderType = column.getOrderType();
         }
      }
      else
      {
         Field field = this.candidate.getField(column);
         if (field != null)
         {
            field.accept(new FieldAdderVisitorSQL(this, this.candidate, column));
         }
      }
   }

   /**
    * Turns a criterion into an outer join condition on the referenced candidate. For a Join value
    * both tables leave the FROM list so they are not listed there as well as in the join chain,
    * and the condition equates the parent's field with the joined field; for a StringValue only
    * the referenced table is removed. Other value kinds add nothing.
    */
   public void addCriteria(final Criteria criteria,
            final CandidateSQL referencedCandidate, final CandidateSQL parentCandidate)
   {
      Value value = criteria.getValue();
      if (value instanceof Join)
      {
         Join join = (Join) value;

         String parentTable = parentCandidate.getDatabaseTableName()
                  + " " + parentCandidate.getAlias();
         
         String referencedTable = referencedCandidate.getDatabaseTableName()
                  + " " + referencedCandidate.getAlias();

         getFrom().remove(parentTable);
         getFrom().remove(referencedTable);
         
         StringBuilder joinClauseBuf = new StringBuilder();
         joinClauseBuf.append(parentCandidate.getAlias())
            .append(".").append(criteria.getField()).append(" = ")
            .append(referencedCandidate.getAlias()).append(".")
            .append(join.field);
         addOuterJoins(referencedCandidate, joinClauseBuf.toString());
      }
      else if (value instanceof StringValue)
      {
         StringValue joinedValue = (StringValue) value;
         
         String referencedTable = referencedCandidate.getDatabaseTableName()
               + " " + referencedCandidate.getAlias();

         getFrom().remove(referencedTable);
         
         StringBuilder joinClauseBuf = new StringBuilder();
         joinClauseBuf.append(referencedCandidate.getAlias());
         joinClauseBuf.append(".");
         joinClauseBuf.append(criteria.getField());
         joinClauseBuf.append(" = '");
         // The value goes between single quotes as is, e.g. field status and value A give
         // alias.status = 'A'.
         joinClauseBuf.append(joinedValue.toString());
         joinClauseBuf.append("'");
         addOuterJoins(referencedCandidate, joinClauseBuf.toString());
      }
   }

   final void addField(final String field)
   {
      select.add(field);
   }

   /**
    * Besides appending the field, records the sort position and keeps the column for
    * getAliasedSelectCols. A negative column index takes the column's own sort index; otherwise
    * the position is the field's one-based place in select, e.g. 4 when it is the fourth entry.
    */
   final void addField(final String field, final Column column)
   {
      this.addField(field);
      if (column.isOrdered())
      {
         if (column.getIndex() < 0)
         {
            this.orderIndex = column.getSortIndex();            
         }
         else
         {
            this.orderIndex = select.indexOf(field) + 1;
         }
         this.orderType = column.getOrderType();
      }
      this.candidateColumns.add(column);
   }

   /**
    * Each call adds one parenthesized group whose top-level elements are ANDed whatever the
    * filter's own operator, and whereClause ORs the groups of separate calls; a filter yielding no
    * strings adds nothing.
    */
   public void addFilter(final Filter filter)
   {
      SqlFilterVisitor visitor = new SqlFilterVisitor(new SqlFormatter(
               this.parameters, this, this.runData));
      filter.accept(visitor);
      if (visitor.getFormattedCriterias().size() > 0)
      {
         this.where.add(new StringBuilder().append('(').append(
                  visitor.getFormattedCriterias().toString(
                           SqlClause.AND_STRING)).append(')').toString());
      }
   }

   /**
    * Unlike addFilter, joins top-level elements with the filter's own operator and puts the group
    * in globalWhere, where it is ANDed with other global conditions; a group whose text is empty
    * is skipped.
    */
   public void addGlobalFilter(final Filter filter)
   {
      SqlFilterVisitor visitor = new SqlFilterVisitor(new SqlFormatter(
               this.parameters, this, this.runData));
      filter.accept(visitor);
      String operator = filter.isOr() ? OR_STRING : AND_STRING;
      if (!visitor.getFormattedCriterias().toString(operator)
            .equals(""))
      {
         this.globalWhere.add(new StringBuilder().append('(').append(
               visitor.getFormattedCriterias().toString(
                     operator)).append(')').toString());
      }
   }

   public void addOuterJoins(final CandidateSQL aCandidate, final String condition)
   {
      getOuterJoins(aCandidate).add(condition);
   }

    /**
     * Adds the candidate reached through a parent's reference field. Only when the parent has none
     * under the field name does it set the execution context, register the candidate and apply the
     * field's filter and the candidate's own filters; otherwise the candidate is returned with
     * nothing added to the clause.
     */
    CandidateSQL addReference(final CandidateSQL parent, final ReferenceField field)
   {
      CandidateSQL candSQL;
      if (!parent.hasReferencedCandidate(field.getName()))
      {
         candSQL = parent.getReferencedCandidate(field.getName(), field
                  .getCandidate());
         candSQL.getCandidate().updateExecutionContext(this.runData,
                  this.listdef);
         candSQL.addToClause(this);
         final SqlFormatter formatter = new SqlFormatter(this.parameters, this,
                  this.runData);
         final CandidateSQL referenced = candSQL;
         final class InnerVisitor extends SqlFilterVisitor
         {
            private final Logger LOG = LoggerFactory.getLogger(InnerVisitor.class);

            public InnerVisitor()
            {
               super(formatter);
            }

            @Override
            public void visit(final Criteria aCriteria)
            {
               // Outer-join criteria of the reference field become ON conditions of the referenced
               // candidate; other criteria are formatted against the parent.
               if(Criteria.OUTER_JOIN.equals(aCriteria.getComparison()))
               {
                  SqlClause.this.addCriteria(aCriteria, referenced, parent);
               }
               else
               {
                  getFormattedCriterias().add(
                     formatter.format(parent, aCriteria));
               }
            }
         }
         final InnerVisitor visitor = new InnerVisitor();
         field.getFilter().accept(visitor);
         if (visitor.getFormattedCriterias().size() > 0)
         {
            // The reference filter's top-level elements are joined by its own operator and ANDed
            // into the query as one group.
            this.globalWhere.add(new StringBuilder().append('(').append(
                     visitor.getFormattedCriterias().toString(
                              field.getFilter().isOr() ? OR_STRING
                                       : AND_STRING)).append(')')
                     .toString());
         }
         // Each filter of the referenced candidate becomes a separate group in globalWhere.
         final Iterator ite = candSQL.getCandidate().getFilters().iterator();
         while(ite.hasNext())
         {
            final Filter filter = (Filter) ite.next();
            final CandidateSQL referencedForFilter = candSQL;
            final class InnerVisitor2 extends SqlFilterVisitor
            {
               private final Logger LOG = LoggerFactory.getLogger(InnerVisitor2.class);

               public InnerVisitor2()
               {
                  super(formatter);
               }

               @Override
               public void visit(final Criteria aCriteria)
               {
                  // Here OUTER_EQUAL marks join criteria, and the rest are formatted against the
                  // referenced candidate instead of the parent.
                  if(Criteria.OUTER_EQUAL.equals(aCriteria.getComparison()))
                  {
                     SqlClause.this.addCriteria(aCriteria, referencedForFilter, parent);
                  }
                  else
                  {
                     getFormattedCriterias().add(
                        formatter.format(referencedForFilter,
                              aCriteria));
                  }
               }
            }
            final InnerVisitor2 visitor2 = new InnerVisitor2();
            filter.accept(visitor2);
            if (visitor2.getFormattedCriterias().size() > 0)
            {
               this.globalWhere.add(new StringBuilder().append('(').append(
                        visitor2.getFormattedCriterias().toString(
                                 filter.isOr() ? OR_STRING : AND_STRING))
                        .append(')').toString());
            }
         }
      }
      else
      {
         candSQL = parent.getReferencedCandidate(field.getName(), field
                  .getCandidate());
      }
      return candSQL;
   }

   public List getBindValuesList()
   {
      return this.bindValuesList;
   }

   public StringSet getFrom()
   {
      return this.from;
   }

   public List getGlobalBindValuesList()
   {
      return this.globalBindValuesList;
   }

   /**
    * Each call consumes a number, returning a1, then a2, and so on.
    */
   public String getNextAlias()
   {
      return this.collectiveAlias + (aliasCounter++);
   }

   /**
    * Creates the condition set on first use, so a candidate joins the chain as soon as one
    * condition is added for it.
    */
   private StringSet getOuterJoins(final CandidateSQL aCandidate)
   {
      if (!this.outerJoins.containsKey(aCandidate))
      {
         this.outerJoins.put(aCandidate, new StringSet());
      }
      return (StringSet) this.outerJoins.get(aCandidate);
   }

   public RunData getRunData()
   {
      return this.runData;
   }

   public StringSet getSelect()
   {
      return this.select;
   }

   /**
    * Stores the caller's list itself, so later changes made through the caller's reference show up
    * here.
    */
   public void setBindValuesList(final List bindValues)
   {
      this.bindValuesList = bindValues;
   }

   public void setGlobalBindValuesList(final List bindValues)
   {
      this.globalBindValuesList = bindValues;
   }

   /**
    * Renders SELECT, FROM, the outer join chain and WHERE. The chain starts from the main
    * candidate's table, opens one parenthesis per joined candidate and closes each after its ON
    * conditions, so with joined B and C it reads ((T t LEFT OUTER JOIN B b ON ...) LEFT OUTER JOIN
    * C c ON ...). A comma precedes it when FROM still lists tables.
    */
   public String toString()
   {
      StringBuilder result = new StringBuilder();
      result.append("SELECT ").append(this.distinct ? "DISTINCT " : "").append(
               select.toString(", "));
      
      result.append(" FROM ").append(this.from.toString(", "));
      
      Iterator candidateIte = this.outerJoins.keySet().iterator();
      if (candidateIte.hasNext())
      {
         StringBuilder outerJoinClauseBuf = new StringBuilder();
         if(!getFrom().isEmpty())
         {
            outerJoinClauseBuf.append(", ");
         }
         for(int i=0; i<this.outerJoins.size(); i++)
         {
            outerJoinClauseBuf.append('(');
         }
         
         String parentTable = candidate.getDatabaseTableName()
               + " " + candidate.getAlias();
         
         outerJoinClauseBuf.append(parentTable);
         
         do
         {
            CandidateSQL referencedCandidate = (CandidateSQL)candidateIte.next();
            
            String referencedTable =
               referencedCandidate.getDatabaseTableName() 
                  + " " + referencedCandidate.getAlias();

            outerJoinClauseBuf.append(" LEFT OUTER JOIN ").append(referencedTable).append(" ON ");
            // Conditions for one candidate are ANDed, e.g. two give x = y AND z = 'A'.
            outerJoinClauseBuf.append(((StringSet)this.outerJoins.get(referencedCandidate)).toString(AND_STRING));
            outerJoinClauseBuf.append(')');
         }
         while (candidateIte.hasNext());
         
         result.append(outerJoinClauseBuf.toString());
      }
      
      result.append(whereClause());
      return result.toString();
   }

   /**
    * The WHERE clause: the where group, ORed, ANDed ahead of the global conditions. An empty group
    * or a bare "()" is skipped, and without any condition (a candidate with no filter) there is no
    * WHERE at all.
    */
   private String whereClause()
   {
      final String group = where.toString(OR_STRING);
      final String global = globalWhere.toString(AND_STRING);
      final boolean hasGroup = !group.equals("") && !group.equals("()");
      if (!hasGroup)
      {
         return global.equals("") ? "" : " WHERE " + global;
      }
      // E.g. groups (p) and (q) with global g give WHERE ((p) OR (q)) AND g.
      return " WHERE (" + group + (global.equals("") ? ")" : ") AND " + global);
   }

   /**
    * Same layout as toString, but each select column carries an alias from getAliasedSelectCols,
    * which writes derived aliases back onto columns that had none.
    */
   public String columnAliasedString()
   {
      StringBuffer result = new StringBuffer();

      result.append("SELECT ").append(this.distinct ? "DISTINCT " : "").append(getAliasedSelectCols(select).toString(", "));
      
      result.append(" FROM ").append(this.from.toString(", "));
      
      Iterator candidateIte = this.outerJoins.keySet().iterator();
      if (candidateIte.hasNext())
      {
         StringBuffer outerJoinClauseBuf = new StringBuffer();
         if(!getFrom().isEmpty())
         {
            outerJoinClauseBuf.append(", ");
         }
         for(int i=0; i<this.outerJoins.size(); i++)
         {
            outerJoinClauseBuf.append('(');
         }
         
         String parentTable = candidate.getDatabaseTableName()
               + " " + candidate.getAlias();
         
         outerJoinClauseBuf.append(parentTable);
         
         do
         {
            CandidateSQL referencedCandidate = (CandidateSQL)candidateIte.next();
            
            String referencedTable =
               referencedCandidate.getDatabaseTableName() 
                  + " " + referencedCandidate.getAlias();

            outerJoinClauseBuf.append(" LEFT OUTER JOIN ").append(referencedTable).append(" ON ");
            outerJoinClauseBuf.append(((StringSet)this.outerJoins.get(referencedCandidate)).toString(AND_STRING));
            outerJoinClauseBuf.append(')');
         }
         while (candidateIte.hasNext());
         
         result.append(outerJoinClauseBuf.toString());
      }
      
      result.append(whereClause());
      return result.toString();
   }

}

/*
 * Represents one query condition: a column or aggregate, an Operator, a Value, an optional Filter
 * and a global flag. A criteria is built by a constructor or read from XML by fromNode. It is
 * handed to a FilterVisitor through accept and written back out by toXML. addToClause turns
 * criteria whose value is a Join or StringValue into outer-join conditions on a SqlClause, taking
 * the joined tables out of its FROM list.
 */
package com.oblatro.portal.report;

import com.oblatro.portal.report.aggregate.AggregateFactory;
import com.oblatro.portal.report.processor.sql.CandidateSQL;
import com.oblatro.portal.report.processor.sql.SqlClause;
import com.oblatro.portal.report.value.Join;
import com.oblatro.portal.report.value.StringValue;
import com.oblatro.portal.report.value.Value;
import com.oblatro.portal.report.value.ValueFactory;

import org.apache.ecs.StringElement;
import org.apache.ecs.xml.XML;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Gère les critères
 * 
 */
public class Criteria implements ListDefNode, FilterElement
{
   /**
    * Logger
    */
   private static final Logger LOG = LoggerFactory.getLogger(Criteria.class);

   /**
    * Root tag written by toXML; fromNode reads children of whatever node it is given and does not
    * check this name.
    */
   public static final String  XML_TAG           = "criteria";

   /**
    * Shared operator instances built from name strings that often differ from the constant names,
    * e.g. SUP_OR_EQUAL from "supOrEqual" and ALT_NOT_EQUAL from "!=".
    */
   public static final Operator ALL = new Operator("all");
   public static final Operator ALT_NOT_EQUAL = new Operator("!=");
   public static final Operator CUSTOM = new Operator("custom");
   public static final Operator DISTINCT = new Operator("distinct");
   public static final Operator EQUAL = new Operator("equal");
   public static final Operator OUTER_EQUAL = new Operator("outer_equal");
   public static final Operator SUP_OR_EQUAL = new Operator("supOrEqual");
   public static final Operator SUPERIOR = new Operator("superior");
   public static final Operator IN = new Operator("in");
   public static final Operator INNER_JOIN = new Operator("inner_join");
   public static final Operator INF_OR_EQUAL = new Operator("infOrEqual");
   public static final Operator INFERIOR = new Operator("inferior");
   public static final Operator LIKE = new Operator("like");
   public static final Operator NOT_LIKE = new Operator("notLike");
   public static final Operator DIFFERENT = new Operator("different");
   public static final Operator NOT_IN = new Operator("not in");
   public static final Operator OUTER_JOIN = new Operator("outer_join");
   public static final Operator IS_NOT_NULL = new Operator("isNotNull");
   public static final Operator IS_NULL = new Operator("isNull");
   public static final Operator HAS_NO_PENDING_TRANSACTIONS = new Operator("hasNoPendingTransactions");
   public static final Operator HAS_NOT_IN_PROGRESS_TRANSACTIONS = new Operator("hasNotInProgressTransactions");
   public static final Operator EQUAL_MANDATORY= new Operator("equalMandatory");
   public static final Operator MAX = new Operator("max");
   
   /**
    * Stays null after the Column and Operator constructors; toString and toXML need it set, while
    * fromNode always leaves it non-null.
    */
   private Value               value;
   private Operator                comparison;
   private Column              field;
   private Filter              filter;
   /**
    * False unless a constructor or setGlobal says otherwise.
    */
   private boolean isGlobal = false;

   /**
    * Empty constructor for criteria filled afterwards by fromNode or the setters.
    */
   Criteria()
   {
   }

   /**
    * Constructeur
    */
   Criteria(boolean isGlobal)
   {
	 this.isGlobal = isGlobal;
   }
   /**
    * Constructeur
    * 
    * @param column
    * @param comparison
    */
   Criteria(Column column, Operator comparison)
   {
      field = column;
      this.comparison = comparison;
   }

   /**
    * Constructeur
    * 
    * @param column
    * @param comparison
    * @param filter
    */
   Criteria(Column column, Operator comparison, Filter filter)
   {
      field = column;
      this.comparison = comparison;
      this.filter = filter;
   }

   /**
    * Constructeur
    * 
    * @param column
    * @param value
    */
   Criteria(Column column, Value value)
   {
      field = column;
      this.value = value;
      // Without an explicit operator, a column and value pair means equality.
      this.comparison = Criteria.EQUAL;
   }

   /**
    * Constructeur
    * 
    * @param column
    * @param value
    * @param comparison
    */
   Criteria(Column column, Value value, Operator comparison)
   {
      field = column;
      this.value = value;
      this.comparison = comparison;
   }
   
   /**
    * Constructeur
    * 
    * @param column
    * @param value
    * @param comparison
    * @param isGlobal
    */
   Criteria(Column column, Value value, Operator comparison, boolean isGlobal)
   {
	  field = column;
	  this.value = value;
	  this.comparison = comparison;
	  this.isGlobal = isGlobal;
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.oblatro.portal.report.filter.FilterElement#accept(com.oblatro.portal.report.filter.FilterVisitor)
    */
   public void accept(FilterVisitor visitor)
   {
      // Double dispatch so the visitor's overload for Criteria handles this element.
      visitor.visit(this);
   }

   /**
    * Method addToClause.
    * 
    * @param clause
    * @param to
    * @param from
    */
   public void addToClause(SqlClause clause, CandidateSQL to, CandidateSQL from)
   {
      // Only Join and StringValue values change the clause; for any other value, or a null one,
      // the method does nothing.
      if (this.value instanceof Join)
      {
         Join joinValue = (Join) this.value;
         // move both tables from the FROM list to an outer join
         String fromCandidateName = from.getDatabaseTableName() + " " + from.getAlias();
         String toCandidateName = to.getDatabaseTableName() + " " + to.getAlias();
         clause.getFrom().remove(fromCandidateName);
         clause.getFrom().remove(toCandidateName);

         StringBuilder buf = new StringBuilder();
         // For a from table alias a, column ref, a to table alias b and a join field id, this
         // builds "a.ref = b.id", recorded as an outer join on the to table.
         buf.append(from.getAlias());
         buf.append(".");
         // The column is appended through its toString(), not getName().
         buf.append(this.field);
         buf.append(" = ");
         buf.append(to.getAlias());
         buf.append(".");
         buf.append(joinValue.field);

         clause.addOuterJoins(to, buf.toString());
      }
      else
      if (this.value instanceof StringValue)
      {
         StringValue joinValue = (StringValue) this.value;
         // Only the to table leaves the FROM list here; the from table stays.
         String toCandidateName = to.getDatabaseTableName() +
                                  " " + to.getAlias();
         clause.getFrom().remove(toCandidateName);

         StringBuilder buf = new StringBuilder();
         // Builds e.g. "b.status = 'X'": the to alias, the column and the value text between
         // single quotes, exactly as given.
         buf.append(to.getAlias());
         buf.append(".");
         buf.append(this.field);
         buf.append(" = '");
         buf.append(joinValue.toString());
         buf.append("'");

         clause.addOuterJoins(to, buf.toString());

      }
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.oblatro.portal.report.ListDefNode#fromNode(org.w3c .dom.Node)
    */
   public void fromNode(Node node)
   {
      NodeList nodelist = node.getChildNodes();

      // Child order matters only when a name repeats: a later column, operator or value replaces
      // an earlier one, and unknown child names are ignored.
      for (int i = 0; i < nodelist.getLength(); i++)
      {
         Node child = nodelist.item(i);

         if (child.getNodeName().equals("column"))
         {
            // the field is an aggregate when a computation is given, a plain column otherwise
            if (child.getAttributes().getNamedItem("computation") != null)
            {
               try
               {
                  field = AggregateFactory.getAggregateFromNode(child, null);
               }
               catch (Exception exc)
               {
                  // The failure is only logged: field keeps its previous value, null on a fresh
                  // instance, and parsing goes on with the other children.
                  LOG.error("Error occured", exc);
               }
            }
            else
            {
               field = new Column();
               field.fromNode(child);
            }
         }
         else
         if (child.getNodeName().equals("operator"))
         {
	        // A fresh Operator is read from the node rather than matched to one of the shared
	        // constants above.
	        this.comparison = new Operator();
            this.comparison.fromNode(child);
         }
         else
         if (child.getNodeName().equals("value"))
         {
            value = ValueFactory.getValueFromNode(child);
         }
      }
      // placeholder value when the node has none
      if (value == null)
      {
         // This guarantees toString and toXML a non-null value after fromNode, though field and
         // comparison can still be null.
         value = new StringValue("nop");
      }
   }

   /**
    * Gets the comparison
    * 
    * @return Returns an Operator
    */
   public Operator getComparison()
   {
      return comparison;
   }

   /**
    * Gets the field
    * 
    * @return Returns a Column
    */
   public Column getField()
   {
      return field;
   }

   /**
    * Gets the filter
    * 
    * @return Returns a Filter
    */
   public Filter getFilter()
   {
      return filter;
   }

   /**
    * Gets the value
    * 
    * @return Returns a Value
    */
   public Value getValue()
   {
      return value;
   }

   /**
    * Sets the comparison
    * 
    * @param comparison The comparison to set
    */
   public void setComparison(Operator comparison)
   {
      this.comparison = comparison;
   }

   /**
    * Sets the field
    * 
    * @param field The field to set
    */
   public void setField(Column field)
   {
      this.field = field;
   }

   /**
    * Sets the filter
    * 
    * @param filter The filter to set
    */
   public void setFilter(Filter filter)
   {
      this.filter = filter;
   }

   /**
    * Sets the value
    * 
    * @param value The value to set
    */
   public void setValue(Value value)
   {
      this.value = value;
   }

   /*
    * (non-Javadoc)
    * 
    * @see java.lang.Object#toString()
    */
   public String toString()
   {
      // field, comparison and value must all be set, or this throws a NullPointerException.
      return field.toString() + ' ' + comparison.toString() + ' ' +
             value.toString();
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.oblatro.portal.report.ListDefNode#toXML()
    */
   public String toXML()
   {
      XML result = new XML(XML_TAG);
      XML elem = new XML("field");

      // Writes the column through getName(), whereas toString uses the column's toString(); the
      // operator and value add their own XML after the field element.
      elem.addElement(new StringElement(field.getName()));
      result.addElement(elem).addElement(this.comparison.toXML())
         .addElement(this.value.toXML());
      return result.toString();
   }

   /**
    * @return the isGlobal
    */
   public boolean isGlobal()
   {
      return isGlobal;
   }

   /**
    * @param isGlobal the isGlobal to set
    */
   public void setGlobal(boolean isGlobal)
   {
      // Also used by the BusinessCriteria constructor that takes a global flag.
      this.isGlobal = isGlobal;
   }
}

/*
 * Copies a value for one column from an XML node into a report Record. Only StringCField is
 * handled: the column name is evaluated as an XPath expression relative to the node, and the text
 * of the first match is stored. Every other field kind is left untouched and never added to the
 * record.
 */
package com.oblatro.portal.report.processor.summit;

import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Index;
import com.oblatro.portal.report.Record;
import com.oblatro.portal.report.field.AmountCField;
import com.oblatro.portal.report.field.BigDecimalCField;
import com.oblatro.portal.report.field.ClobCField;
import com.oblatro.portal.report.field.DateCField;
import com.oblatro.portal.report.field.FieldVisitor;
import com.oblatro.portal.report.field.IntegerCField;
import com.oblatro.portal.report.field.LongCField;
import com.oblatro.portal.report.field.NullCField;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.report.field.StringCField;

import org.apache.xpath.XPathAPI;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FieldVisitorSummit implements FieldVisitor
{

   private static final Logger LOG = LoggerFactory.getLogger(FieldVisitorSummit.class);

   private final Column column;
   private final Index index;
   private final Node node;
   private final NodeList nodeList;
   private final Record record;
   private final int columnIndex;
   
   public FieldVisitorSummit(Column column, Index index, Node node, Record record, int columnIndex)
   {
      this.column = column;
      this.index = index;
      this.node = node;
      this.record = record;
      this.nodeList = node.getChildNodes();
      this.columnIndex = columnIndex;

   }

   public void visit(AmountCField field)
   {
   }

   public void visit(BigDecimalCField field)
   {
   }

   public void visit(ClobCField field)
   {
   }

   public void visit(DateCField field)
   {
   }

   public void visit(IntegerCField field)
   {
   }

   public void visit(LongCField field)
   {
   }

   public void visit(NullCField field)
   {

   }

   public void visit(ReferenceField field)
   {
   }
   

   public void visit(StringCField field)
   {
      Node myNode = null;
      
      try {
         // If evaluation throws, the error is logged and the code carries on with a null node.
         myNode = XPathAPI.selectSingleNode(node,column.getName());
      } catch (Exception e) {
         LOG.error("Error with FieldVisitorSummit.",e);
      }
         
      // A missing node gives null rather than an empty string.
      String value = myNode != null ? myNode.getTextContent() : null;
      
      field.setValue(value);
      
      // Runs whether or not a node was found, so each string column gets a record entry.
      record.add(column, field);
   }
}

/*
 * Copies values out of one XML fee node into report fields and adds each field to a record,
 * evaluating the column's name as an XPath expression relative to that node. Amount, date and
 * string fields are filled this way, and amounts also take their currency from the node's feeCcy
 * child. When a lookup fails or finds nothing, the field is still added, holding null.
 */
package com.oblatro.portal.report.processor.feesandbilling;

import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.report.Column;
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

import java.math.BigDecimal;
import java.util.Date;

import org.apache.xpath.XPathAPI;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Node;

public class FeesAndBillingFieldVisitor implements FieldVisitor
{
   /**
    * Logger
    */
   private static final Logger LOG = LoggerFactory.getLogger(FeesAndBillingFieldVisitor.class);

   /**
    * The column supplies both the XPath (its name) and the key under which the field is stored in
    * the record; the node is the context for every lookup.
    */
   private final Column column;
   private final Node node;
   private final Record record;
   
   public FeesAndBillingFieldVisitor(Column column, Node node, Record record)
   {
      this.column = column;
      this.node = node;
      this.record = record;
   }   
   
   @Override
   public void visit(AmountCField field)
   {
      Node detailNode = null;
      Node currencyNode = null;
      try
      {
         // An XPath failure is only logged and leaves the node null, so the method goes on and
         // stores a null value rather than throwing.
         detailNode = XPathAPI.selectSingleNode(node, column.getName());
         currencyNode = XPathAPI.selectSingleNode(node, "feeCcy");
      }
      catch (Exception e)
      {
         LOG.error("Error with FeesAndBillingFieldVisitor.", e);
      }
    
      // The text must be a plain decimal: "12.50" becomes 12.50 with scale 2, while text such as
      // "12,50" makes the BigDecimal constructor throw NumberFormatException, which is not caught
      // here.
      BigDecimal value = (detailNode!=null)?new BigDecimal(detailNode.getTextContent()):null;
      String currency = (currencyNode!=null)?currencyNode.getTextContent():null;
      field.setValue(value);
      field.setCurrency(currency);
      record.add(column, field);      
   }

   @Override
   public void visit(BigDecimalCField field)
   {
      
   }

   @Override
   public void visit(ClobCField field)
   {
      
   }

   @Override
   public void visit(DateCField field)
   {
      Node detailNode = null;
      try
      {
         detailNode = XPathAPI.selectSingleNode(node,column.getName());
      }
      catch (Exception e)
      {
         LOG.error("Error with FeesAndBillingFieldVisitor.", e);
      }
      // A missing date node gives a null value, but the field is still added to the record, as
      // with amounts.
      Date value = (detailNode!=null)?ConvertTools.stringDateToTimestamp(detailNode.getTextContent(),"en"):null;

      field.setValue(value);
      record.add(column, field);
   }

   @Override
   public void visit(IntegerCField field)
   {
      
   }

   @Override
   public void visit(LongCField field)
   {
      
   }

   @Override
   public void visit(NullCField field)
   {
      
   }

   @Override
   public void visit(ReferenceField field)
   {
      
   }

   @Override
   public void visit(StringCField field)
   {
      Node detailNode = null;
      try
      {
         detailNode = XPathAPI.selectSingleNode(node, column.getName());
      }
      catch (Exception e)
      {
         LOG.error("Error with FieldVisitorFacility.", e);
      }
      // getTextContent joins all descendant text, so an element with nested children yields their
      // combined text.
      String value = (detailNode!=null)?detailNode.getTextContent():null;      
      field.setValue(value);
      record.add(column, field);
   }   
}

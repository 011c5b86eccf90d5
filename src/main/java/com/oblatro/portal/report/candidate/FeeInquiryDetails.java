/*
 * Describes fee inquiry detail rows to the report list framework without building a product
 * instance. getField picks a field type from the column name's suffix, and addValueToRecord
 * unwraps that field and lets a FeesAndBillingFieldVisitor copy the value from the XML node into
 * the record. updateExecutionContext does nothing here, and only company type "03" users holding
 * fb_access pass the permission check.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.Record;
import com.oblatro.portal.report.field.AmountCField;
import com.oblatro.portal.report.field.ClobCField;
import com.oblatro.portal.report.field.DateCField;
import com.oblatro.portal.report.field.Field;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.report.field.SimpleField;
import com.oblatro.portal.report.field.StringCField;
import com.oblatro.portal.report.processor.feesandbilling.FeesAndBillingFieldVisitor;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Node;

/**
 * The Class FeeInquiryDetails for List Framework.
 */
public class FeeInquiryDetails extends Master {
   /** The Constant LOG. */
   private static final Logger LOG = LoggerFactory.getLogger(FeeInquiryDetails.class);

   /**
    * Instantiates a new FeeInquiryDetails candidate.
    */
   public FeeInquiryDetails() {
      super("FeeInquiryDetails");
      try {
         // type is set to this class itself, and this constructor does not assign instance.
         type = CandidateFactory.class.getClassLoader().loadClass(FeeInquiryDetails.class.getName());
      } catch (Exception e) {
         LOG.info("[Candidate FeeInquiryDetails] The product FeeInquiryDetails was not found in the classpath.",
            e);
      }
   }
   
   /**
    * Overridden as a no-op so the inherited execution-context update does not run for this
    * candidate.
    */
   @Override
   public void updateExecutionContext(RunData runData, ListDef listDef) {
      // Do nothing
   }
   
   /**
    * Unwraps nested ReferenceFields down to the underlying field before visiting it. The column
    * then gets a negative index only when the field has a decode key, is a ClobCField or the
    * column has a currency, so columnIndex 4 sets index -4. Any exception, including a failed cast
    * to SimpleField, is logged and rethrown as GTPException.
    */
   public void addValueToRecord(Column column, Node node, Record record,
      int columnIndex) throws GTPException {
      try {
         Field field = getField(column);
         while(field instanceof ReferenceField) {
            field = ((ReferenceField)field).getField();
         }
         field.accept(new FeesAndBillingFieldVisitor(column, node, record));
         SimpleField sField = (SimpleField)field;
         if ((sField.getDecodeKey() == null)
            && !(sField instanceof ClobCField)
            && column.getCurrency() == null) {
            return;
         }
         column.setIndex(-columnIndex);
      } catch (Exception e) {
         LOG.error("Error occured", e);
         throw new GTPException("Exception Caught in GTPException()", e);
      }
   }

   /**
    * Gets the aliases.
    * 
    * @return the aliases
    */
   public String[] getAliases() {
      String[] aliases = new String[2];
      aliases[0] = "feeInquiryDetails";
      aliases[1] = "FeeInquiryDetails";
      return aliases;
   }   
   
   /**
    * Chooses the field type from the lower-cased translated name. "fee_amt" or "TotalAmount" give
    * an AmountCField, "value_date" gives a DateCField and anything else gives a StringCField named
    * after the column. Amount and date fields are built with null arguments.
    */
   @Override
   public Field getField(Column column) {
      String fieldName = column.getName();
      String translatedFieldName = getTranslatedFieldName(fieldName);
      if (translatedFieldName.toLowerCase().endsWith("amt")
         || translatedFieldName.toLowerCase().endsWith("amount")) {
         return new AmountCField(null, null);
      } else if (translatedFieldName.toLowerCase().endsWith("date")) {
         return new DateCField(null);
      } else {
         return new StringCField(translatedFieldName);
      }
   }

   /**
    * Gets the translated field name.
    * 
    * @param fieldName the field name
    * 
    * @return the translated field name
    */
   public String getTranslatedFieldName(String fieldName) {
      return fieldName;
   }

   @Override
   public boolean hasPermission(final RunData runData) {
      final GTPUser user = (GTPUser) runData.getUser();
      // Only company type "03" is checked, against fb_access for the user's entities; every other
      // type gets false.
      if ("03".equals(user.getCompanyType())) {
         return GTPSecurityCheck.hasPermission(((GTPRunData) runData).getUserAcl(),
            "fb_access", ((GTPUser) runData.getUser()).getEntities());
      }
      return false;
   }
}

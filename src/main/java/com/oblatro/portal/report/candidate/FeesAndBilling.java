/*
 * Describes fees and billing transactions to the report list framework for product code "FB".
 * getField turns a column into a report field in one of three ways: it translates the name,
 * resolves '@' references through getReference, or reads the named public BulkField off the
 * product instance by reflection. Amount fields get their currency field through a recursive
 * getField call. The constructor adds a global product_code filter, and hasPermission limits
 * access to company type "03" with fb_access.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Criteria;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.field.AmountCField;
import com.oblatro.portal.report.field.Field;
import com.oblatro.portal.report.field.FieldFactory;
import com.oblatro.portal.report.field.NullCField;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.report.field.SimpleField;
import com.oblatro.portal.report.field.StringCField;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class FeesAndBilling used by List Framework.
 */
public class FeesAndBilling extends Transaction {
   /** The Constant LOG. */
   private static final Logger LOG = LoggerFactory.getLogger(FeesAndBilling.class);
   
   /** The Constant PRODUCT_CODE. */
   private static final String PRODUCT_CODE = "FB";

   /** The product class name. */
   private static String PRODUCT_CLASS_NAME = null;

   static {
      // On failure the exception is logged at info level and PRODUCT_CLASS_NAME stays null.
      try {
         PRODUCT_CLASS_NAME = ProductFactory.newTransactionProduct("FB")
            .getClass().getName();
      } catch (final Exception e) {
         LOG.info("List Framework, unable to initialize FeesAndBilling", e);
      }
   }

   /**
    * Instantiates a new fees and billing.
    */
   protected FeesAndBilling() {
      super("feesAndBilling");
      try {
         // instance is created before type is loaded, so it is set even when loading the class
         // fails.
         instance = new com.oblatro.portal.cash.product.fb.common.FeesAndBilling();
         type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
      } catch (final Exception e) {
         LOG.info(
            "[Candidate FeesAndBilling] The product FeesAndBilling was not found in the classpath.", e);
      }
      // Appends a global filter that keeps only rows with product_code "FB".
      final Filter filter = new Filter();
      filter.setGlobal(true);
      filter.add("product_code", Criteria.EQUAL, "FB");
      filters.add(filter);
      productCode = "FB";
   }

   /**
    * Gets the aliases.
    * 
    * @return the aliases
    */
   @Override
   public String[] getAliases() {
      final List aliases = new ArrayList(3);
      aliases.add("FeesAndBilling");
      aliases.add("feesAndBilling");
      aliases.add("FBTnx");   
      return (String[]) aliases.toArray(new String[3]);
   }
   
   /**
    * Gets the field.
    * 
    * @param column the column
    * 
    * @return the field
    */
   @Override
   public Field getField(final Column column) {
      final String fieldName = column.getName();
      final String translatedFieldName = getTranslatedFieldName(fieldName);
      // A null translation is logged, and the method returns null instead of a field.
      if (translatedFieldName == null) {
         LOG.error(new StringBuilder("[FeesAndBilling.getField] Unknown field: ").append(fieldName)
            .append(" on Candidate: ").append(name).toString());
         return null;
      } else if ("marker".equals(translatedFieldName)) {
         final StringCField marker = new StringCField(null);
         marker.setName("marker");
         return marker;
      } else if (translatedFieldName.indexOf('@') != -1) {
         final ReferenceField ref = getReference(translatedFieldName);
         if (ref != null) {
            return ref;
         } else {
            LOG.error(new StringBuilder("[FeesAndBilling.getField] Unknown reference: ")
               .append(fieldName).append(" on Candidate: ").append(name).toString());
         }
      }

      BulkField bulkField = null;
      try {
         // Reads the public field of the product class named by the translated name from instance.
         // A missing field or any other failure yields a NullCField, so unknown columns still
         // produce a field.
         bulkField = (BulkField) type.getField(translatedFieldName).get(instance);
      } catch (Exception e) {
         LOG.error("BulkField object not found", e);
         return new NullCField(translatedFieldName);
      }
      final SimpleField field = FieldFactory.createField(bulkField);
      // The currency column named by the amount field is resolved through this same method, so it
      // gets the same translation and fallbacks.
      if (field instanceof AmountCField) {
         final AmountCField amountField = (AmountCField) field;
         amountField.setCurrencyField(getField(new Column(amountField.getCurrency())));
      }
      return field;
   }   
   
   /**
    * Gets the reference.
    * 
    * @param fieldName the field name
    * 
    * @return the reference
    */
   @Override
   public ReferenceField getReference(final String fieldName) {
      Candidate attachment = null;
      Candidate customerReference = null;
      Filter filter = null;

      // The text before '@' picks the reference, ignoring case, and the text after it is the
      // joined candidate's column. A name without '@' makes substring throw.
      final String referenceName = fieldName.substring(0, fieldName.indexOf('@'));
      if (referenceName.equalsIgnoreCase("Attachment")) {
         attachment = CandidateFactory.newCandidate("attachment");
         filter = new Filter();
         // Attachments are outer-joined on ref_id.
         filter.addOuterJoin("ref_id", attachment, "ref_id", "Attachment");
         return new ReferenceField("Attachment", attachment.getField(new Column(fieldName
            .substring(fieldName.indexOf('@') + 1))), attachment, filter);
      } else if (referenceName.equalsIgnoreCase("CustomerReference")) {
         customerReference = CandidateFactory.newCandidate("customerReference");
         filter = new Filter();
         // Matches this candidate's applicant_reference to the customer reference candidate's
         // reference column.
         filter.addJoin("applicant_reference", customerReference, "reference", "CustomerReference");
         return new ReferenceField("CustomerReference", customerReference.getField(new Column(
            fieldName.substring(fieldName.indexOf('@') + 1))), customerReference, filter);
      } else {
         return super.getReference(fieldName);
      }
   }

   /**
    * Gets the translated field name.
    * 
    * @param fieldName the field name
    * 
    * @return the translated field name
    */
   @Override
   public String getTranslatedFieldName(final String fieldName) {
      // Only currency, amount and creation date are remapped. Currency and amount names come from
      // ProductFactory for "FB", and creation_date becomes appl_date.
      if ("cur_code".equals(fieldName)) {
         return ProductFactory.getTnxCurCodeName("FB");
      } else if ("amt".equals(fieldName)) {
         return ProductFactory.getTnxAmtName("FB");
      } else if ("creation_date".equals(fieldName)) {
         return "appl_date";
      } else {
         return fieldName;
      }
   }
   
   @Override
   public boolean hasPermission(final RunData runData) {
      final GTPUser user = (GTPUser) runData.getUser();
      if ("03".equals(user.getCompanyType())) {
         return GTPSecurityCheck.hasPermission(((GTPRunData) runData).getUserAcl(),
            "fb_access", ((GTPUser) runData.getUser()).getEntities());
      }
      return false;
   }

}

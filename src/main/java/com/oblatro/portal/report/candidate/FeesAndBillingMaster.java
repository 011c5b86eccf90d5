/*
 * Describes fees and billing master records to the report list framework for product code "FB".
 * The static block finds the master product class through ProductFactory, and the constructor
 * loads and instantiates it and adds a global product_code filter. Attachment and
 * CustomerReference references are joined here and other references go to the superclass. Name
 * translation and the permission check use the same rules as the transaction-level fees and
 * billing candidate.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Criteria;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class FeesAndBillingMaster for List Framework.
 */
public class FeesAndBillingMaster extends Master {
   /** The Constant LOG. */
   private static final Logger LOG = LoggerFactory.getLogger(FeesAndBillingMaster.class);
   
   /** The Constant PRODUCT_CODE. */
   private static final String PRODUCT_CODE = "FB";

   /** The product class name. */
   private static String PRODUCT_CLASS_NAME = null;
   
   /**
    * Used both as the candidate name passed to the superclass and as one of the aliases.
    */
   private static final String FEESANDBILLINGMASTER = "feesAndBillingMaster";
   
   static {
      // A failure is logged and leaves PRODUCT_CLASS_NAME null.
      try {
         PRODUCT_CLASS_NAME =
            ProductFactory.newMasterProduct("FB").getClass().getName();
      } catch (Exception e) {
         LOG.error("List Framework, unable to initialize FeesAndBilling", e);
      }
   }

   /**
    * Instantiates a new fees and billing master candidate.
    */
   protected FeesAndBillingMaster() {
      super(FEESANDBILLINGMASTER);
      try {
         // Both steps share one try block, so a loading failure also leaves instance unset; the
         // failure is only logged.
         type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
         instance = (BulkObject)type.newInstance();
      } catch (Exception e) {
         LOG.info("[Candidate FeesAndBillingMaster] The product FeesAndBillingMaster was not found in the classpath.",e);
      }
      Filter filter = new Filter();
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
   public String[] getAliases() {
     // The three aliases include the bare product code "FB".
     List aliases = new ArrayList(3);
     aliases.add("FeesAndBillingMaster");
     aliases.add(FEESANDBILLINGMASTER);
     aliases.add("FB");
     return (String[])aliases.toArray(new String[3]);
   }
   
   /**
    * Gets the reference.
    * 
    * @param fieldName the field name
    * 
    * @return the reference
    */
   public ReferenceField getReference(final String fieldName) {
      Candidate attachment = null;
      Candidate customerReference = null;
      Filter filter = null;

      // "Attachment@title" selects the attachment candidate, matched ignoring case, and its
      // "title" column. A name without '@' makes substring throw.
      final String referenceName = fieldName.substring(0, fieldName.indexOf('@'));
      if (referenceName.equalsIgnoreCase("Attachment")) {
         attachment = CandidateFactory.newCandidate("attachment");
         filter = new Filter();
         filter.addOuterJoin("ref_id", attachment, "ref_id", "Attachment");
         return new ReferenceField("Attachment", attachment.getField(new Column(fieldName
               .substring(fieldName.indexOf('@') + 1))), attachment, filter);
      } else if (referenceName.equalsIgnoreCase("CustomerReference")) {
         customerReference = CandidateFactory.newCandidate("customerReference");
         filter = new Filter();
         // Uses addJoin on applicant_reference against the reference column, where attachments use
         // addOuterJoin on ref_id.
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
   public String getTranslatedFieldName(final String fieldName) {
      // creation_date maps to appl_date, while currency and amount names come from ProductFactory
      // for "FB". All other names pass through.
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
      // Only company type "03" users with fb_access on their entities pass the check.
      if ("03".equals(user.getCompanyType())) {
         return GTPSecurityCheck.hasPermission(((GTPRunData) runData).getUserAcl(), "fb_access",
            ((GTPUser) runData.getUser()).getEntities());
      }
      return false;
   }
}

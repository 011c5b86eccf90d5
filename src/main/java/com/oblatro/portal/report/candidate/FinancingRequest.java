/*
 * Describes financing request transactions to the report list framework for product code "TF". The
 * static block gets the product class from ProductFactory, and the constructor instantiates it and
 * adds a global product_code filter. getReference joins the bank and charge candidates on both
 * ref_id and tnx_id, and getTranslatedFieldName maps generic column names onto this product's
 * columns. hasPermission picks tf_access or tradeadmin_tf_access from the user's company type.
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

import java.util.Vector;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class FinancingRequest.
 */
public class FinancingRequest extends Transaction
{
   /** The Constant LOG. */
   private static final Logger LOG = LoggerFactory.getLogger(FinancingRequest.class);
   
   /** The Constant PRODUCT_CODE. */
   private static final String PRODUCT_CODE = "TF";
   
   /** The Constant MAIN_BANK_ROLE_CODE. */
   private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode("TF");
 
   /** The product class name. */
   private static String PRODUCT_CLASS_NAME = null;
   
   static {
      // A failure is logged without the exception and leaves PRODUCT_CLASS_NAME null.
      try {
         PRODUCT_CLASS_NAME = ProductFactory.newTransactionProduct("TF").getClass().getName();
      } catch (Exception e) {
         LOG.error("List Framework, unable to initialize FinancingRequest");
      }
   }
 
   /**
    * Instantiates a new financing request.
    */
   protected FinancingRequest()
   {
      super("financing_request");
      try {
         // Failures are logged as warnings, and the product_code filter below is added regardless.
         type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
         instance = (BulkObject)type.newInstance();
      } catch (Exception e) {
         LOG.warn("[Candidate FinancingRequest] The product FinancingRequest was not found in the classpath.");
      }
      Filter filter = new Filter();
      filter.setGlobal(true);
      filter.add("product_code", Criteria.EQUAL, "TF");
      filters.add(filter);
      productCode = "TF";
   }

   /**
    * Gets the aliases.
    * 
    * @return the aliases
    */
   public String[] getAliases() {
     Vector aliases = new Vector(3);
     aliases.add("FinancingRequest");
     aliases.add("financing_request");
     aliases.add("TFTnx");
     return (String[])aliases.toArray(new String[3]);
   }

   /**
    * Gets the reference.
    * 
    * @param fieldName the field name
    * 
    * @return the reference
    */
   public ReferenceField getReference(String fieldName) {
      Candidate bank = null;
      Filter filter = null;
      ReferenceField ref = null;
      Candidate charge = null;
      
      // The text before '@' selects the reference and the text after it the joined column.
      // "MainBank" matches ignoring case, but "Charge" must match exactly. A name without '@'
      // makes substring throw.
      String referenceName = fieldName.substring(0,fieldName.indexOf('@'));
      if (referenceName.equalsIgnoreCase("MainBank")) {
         bank = CandidateFactory.newCandidate("bank");
         filter = new Filter();
         filter.setGlobal(true);
         // Limits the bank candidate to the main bank role before it is joined.
         filter.add("role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE);
         bank.addFilter(filter);
         filter = new Filter();
         // The bank row must match both ref_id and tnx_id of this candidate.
         filter.addJoin("ref_id", bank, "ref_id", "MainBank");
         filter.addJoin("tnx_id", bank, "tnx_id", "MainBank");
         ref = new ReferenceField("MainBank", bank.getField
            (new Column(fieldName.substring(fieldName.indexOf('@')+1))), bank, filter);
         return ref;
      } else if (referenceName.equals("Charge")) {
         charge = CandidateFactory.newCandidate("ChargeApplicant");
         filter = new Filter();
         // Charges are outer-joined on the same two keys.
         filter.addOuterJoin("ref_id", charge, "ref_id", "Charge");
         filter.addOuterJoin("tnx_id", charge, "tnx_id", "Charge");
         ref = new ReferenceField("Charge", charge.getField
            (new Column(fieldName.substring(fieldName.indexOf('@')+1))), charge, filter);
         return ref;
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
   public String getTranslatedFieldName(String fieldName)
   {
      // Amount, currency, liability, counterparty name and customer name come from ProductFactory
      // for "TF". The counterparty address, domicile and reference fields map to a single space
      // rather than a column. Customer fields map to applicant_* columns and creation_date maps to
      // iss_date, while maturity_date and unknown names pass through unchanged.
      if (fieldName.equals("amt"))
         return ProductFactory.getTnxAmtName("TF");
      else if (fieldName.equals("cur_code"))
         return ProductFactory.getTnxCurCodeName("TF");
      else if (fieldName.equals("liab_amt"))
         return ProductFactory.getTnxLiabAmtName("TF");
      else if (fieldName.equals("counterparty_name"))
         return ProductFactory.getCounterpartyName("TF");
      else if (fieldName.equals("counterparty_address_line_1"))
         return " ";
      else if (fieldName.equals("counterparty_address_line_2"))
         return " ";
      else if (fieldName.equals("counterparty_dom"))
         return " ";
      else if (fieldName.equals("counterparty_reference"))
    	  return " ";
      else if (fieldName.equals("customer_name"))
         return ProductFactory.getCustomerName("TF");
      else if (fieldName.equals("customer_address_line_1"))
         return "applicant_address_line_1";
      else if (fieldName.equals("customer_address_line_2"))
         return "applicant_address_line_2";
      else if (fieldName.equals("customer_dom"))
         return "applicant_dom";
      else if (fieldName.equals("customer_reference"))
         return "applicant_reference";
      else if (fieldName.equals("creation_date"))
         return "iss_date";
      else if (fieldName.equals("maturity_date"))
         return "maturity_date";
      else
         return fieldName;
   }   

   @Override
   public boolean hasPermission(final RunData runData) {
      final GTPUser user = (GTPUser) runData.getUser();
      // Company type "03" needs tf_access and types "01" and "02" need tradeadmin_tf_access. Other
      // types, including null, get false.
      if ("03".equals(user.getCompanyType())) {
         return GTPSecurityCheck.hasPermission(
            ((GTPRunData) runData).getUserAcl(), "tf_access", ((GTPUser) runData.getUser())
               .getEntities());
      } else if ("01".equals(user.getCompanyType())
         || "02".equals(user.getCompanyType())) {
         return GTPSecurityCheck.hasPermission(
            ((GTPRunData) runData).getUserAcl(), "tradeadmin_tf_access", ((GTPUser) runData.getUser())
               .getEntities());
      } else {
         return false;
      }
   }
}

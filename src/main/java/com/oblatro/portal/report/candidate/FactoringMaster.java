/*
 * Describes factoring master records to the report list framework for product code "FA". The
 * static block finds the product class through ProductFactory, and the constructor loads and
 * instantiates it and adds a global product_code filter. getReference builds joined candidates for
 * "MainBank" and "Charge" references, and getTranslatedFieldName maps generic report column names
 * to this product's columns. hasPermission picks the access permission to check from the user's
 * company type.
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
 * The Class FactoringMaster.
 */
public class FactoringMaster extends Master {

   /** The Constant LOG. */
   private static final Logger LOG = LoggerFactory.getLogger(FactoringMaster.class);
   
   /** The Constant PRODUCT_CODE. */
   private static final String PRODUCT_CODE = "FA";
   
   /** The Constant MAIN_BANK_ROLE_CODE. */
   private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode("FA");

   /** The product class name. */
   private static String PRODUCT_CLASS_NAME = null;
   
   static {
      // If ProductFactory fails, the error is only logged and PRODUCT_CLASS_NAME stays null, so
      // the constructor has no class name to load.
      try {
         PRODUCT_CLASS_NAME =
            ProductFactory.newMasterProduct("FA").getClass().getName();
      } catch (Exception e) {
         LOG.error("List Framework, unable to initialize FactoringMaster");
      }
   }
 
   /**
    * Instantiates a new factoring master.
    */
   protected FactoringMaster()
   {
      super("factoring_master");
      try {
         // Loading and instantiation failures are only logged, so type and instance can stay unset
         // while the product_code filter below is still added.
         type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
         instance = (BulkObject)type.newInstance();
      } catch (Exception e) {
         LOG.warn("[Candidate FactoringMaster] The product FactoringMaster was not found in the classpath.");
      }
      // Keeps rows with product_code "FA" by appending a global filter to the inherited filters
      // list.
      Filter filter = new Filter();
      filter.setGlobal(true);
      filter.add("product_code", Criteria.EQUAL, "FA");
      filters.add(filter);
      productCode = "FA";
   }

   /**
    * Gets the aliases.
    * 
    * @return the aliases
    */
   public String[] getAliases() {
     Vector aliases = new Vector(3);
     aliases.add("FactoringMaster");
     aliases.add("factoring_master");
     aliases.add("FA");
     // toArray fills and returns the given array because it has exactly three slots for the three
     // aliases.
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

      // fieldName must contain '@'. The text before it names the reference and the text after it
      // names a field of the joined candidate, so "MainBank@name" gives reference "MainBank" and
      // column "name". Without '@', indexOf returns -1 and substring throws
      // StringIndexOutOfBoundsException.
      String referenceName = fieldName.substring(0,fieldName.indexOf('@'));
      if (referenceName.equals("MainBank")) {
         bank = CandidateFactory.newCandidate("bank_master");
         filter = new Filter();
         filter.setGlobal(true);
         // The first filter goes on the bank candidate itself, so only bank rows with the main
         // bank role code are joined. The second filter, passed to the ReferenceField, joins those
         // rows on ref_id.
         filter.add("role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE);
         bank.addFilter(filter);
         filter = new Filter();
         filter.addJoin("ref_id", bank, "ref_id", "MainBank");
         ref = new ReferenceField("MainBank", bank.getField
            (new Column(fieldName.substring(fieldName.indexOf('@')+1))), bank, filter);
         return ref;
      } else if (referenceName.equals("Charge")) {
         charge = CandidateFactory.newCandidate("ChargeApplicantMaster");
         filter = new Filter();
         // Charges are attached with an outer join on ref_id, and the match on "Charge" is
         // case-sensitive.
         filter.addOuterJoin("ref_id", charge, "ref_id", "Charge");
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
      // for "FA". Other counterparty fields map to beneficiary_* columns, customer fields map to
      // applicant_* columns and creation_date maps to iss_date. Unknown names are returned
      // unchanged.
      if (fieldName.equals("amt"))
         return ProductFactory.getTnxAmtName("FA");
      else if (fieldName.equals("cur_code"))
         return ProductFactory.getTnxCurCodeName("FA");
      else if (fieldName.equals("liab_amt"))
         return ProductFactory.getTnxLiabAmtName("FA");
      else if (fieldName.equals("counterparty_name"))
         return ProductFactory.getCounterpartyName("FA");
      else if (fieldName.equals("counterparty_address_line_1"))
         return "beneficiary_address_line_1";
      else if (fieldName.equals("counterparty_address_line_2"))
         return "beneficiary_address_line_2";
      else if (fieldName.equals("counterparty_dom"))
         return "beneficiary_dom";
      else if (fieldName.equals("counterparty_reference"))
    	  return "beneficiary_reference";
      else if (fieldName.equals("customer_name"))
         return ProductFactory.getCustomerName("FA");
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
      else
         return fieldName;
   }

   @Override
   public boolean hasPermission(final RunData runData) {
      final GTPUser user = (GTPUser) runData.getUser();
      // Company type "03" needs fa_access and types "01" or "02" need tradeadmin_fa_access, each
      // checked against the user's entities. Any other type, including null, is refused.
      if ("03".equals(user.getCompanyType())) {
         return GTPSecurityCheck.hasPermission(
            ((GTPRunData) runData).getUserAcl(), "fa_access", ((GTPUser) runData.getUser())
               .getEntities());
      } else if ("01".equals(user.getCompanyType())
         || "02".equals(user.getCompanyType())) {
         return GTPSecurityCheck.hasPermission(
            ((GTPRunData) runData).getUserAcl(), "tradeadmin_fa_access", ((GTPUser) runData.getUser())
               .getEntities());
      } else {
         return false;
      }
   }
}

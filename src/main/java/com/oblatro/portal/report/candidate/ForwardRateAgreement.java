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
 * Transaction-level candidate for product FR. It shares the product code with
 * ForwardRateAgreementMaster but is reached through the aliases "fra" and "FRTnx".
 */
public class ForwardRateAgreement extends Transaction
{
   // Logger
   private static final Logger LOG = LoggerFactory.getLogger(ForwardRateAgreement.class);
   public final static String SUMMIT_TRADE_TYPE = "FRA";

   /**
    * Product code
    */
   private final static String PRODUCT_CODE = "FR";

   private final static String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(PRODUCT_CODE);

   private static String PRODUCT_CLASS_NAME = null;
   /**
    * LOG is declared above, so it is ready when this block logs. On failure PRODUCT_CLASS_NAME
    * stays null and the constructor's load is caught.
    */
   static
   {
      try
      {
         // The transaction product, not the master product, supplies the class to load.
         PRODUCT_CLASS_NAME = ProductFactory.newTransactionProduct(PRODUCT_CODE).getClass().getName();
      }
      catch (Exception e1)
      {
         LOG.error("List Framework, unable to initialize ForwardRateAgreement");
      }
   }

   /**
    * Instantiates a new clean forward rate agreement.
    */
   public ForwardRateAgreement()
   {
      super("fra");

      // Load the related product if available
      try
      {
         type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
         // A failed load or cast is caught, so the candidate is still built with only a warning
         // logged.
         instance = (BulkObject) type.newInstance();
      }
      catch (Exception e1)
      {
         LOG.warn("[Candidate ForwardRateAgreement] The product ForwardRateAgreement was not found in the classpath.");
      }

      // Product code filtering
      Filter filter = new Filter();
      filter.setGlobal(true);
      filter.add("product_code", Criteria.EQUAL, PRODUCT_CODE);
      filters.add(filter);

      productCode = PRODUCT_CODE;
   }

   /**
    * Return the available aliases.
    *
    * @return the aliases
    */
   @Override
   public String[] getAliases()
   {
      Vector aliases = new Vector(3);
      aliases.add("ForwardRateAgreement");
      aliases.add("fra");
      aliases.add("FRTnx");

      // The array size equals the three aliases, so no slot is left null.
      return (String[]) aliases.toArray(new String[3]);
   }

   /**
    * Get a field defined in another candidate. The field associated to the returned reference must be unambiguous, i.e. related to a single row. A
    * reference candidate has to be created with its filter.
    *
    * @param fieldName - field name. The prefix is the short name of the reference candidate.
    * @return the reference field associated to the candidate. Null if an issue occurred while retrieving the reference field.
    */
   @Override
   public ReferenceField getReference(String fieldName)
   {
      // fieldName must contain '@', or substring throws. Example: "Charge@amt" gives reference
      // "Charge" and column "amt".
      String referenceName = fieldName.substring(0, fieldName.indexOf('@'));

      // "MainBank" matches in any case, while "Charge" must match exactly.
      if (referenceName.equalsIgnoreCase("MainBank"))
      {
         Candidate bank = CandidateFactory.newCandidate("bank");

         Filter filter = new Filter();
         filter.setGlobal(true);
         filter.add("role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE);
         bank.addFilter(filter);

         filter = new Filter();
         // Joining on both ref_id and tnx_id ties the bank row to the same transaction, keeping
         // the reference to a single row as the method contract requires.
         filter.addJoin("ref_id", bank, "ref_id", "MainBank");
         filter.addJoin("tnx_id", bank, "tnx_id", "MainBank");

         return new ReferenceField("MainBank", bank.getField(new Column(fieldName.substring(fieldName.indexOf('@') + 1))), bank, filter);
      }
      else if (referenceName.equals("Charge"))
      {
         Candidate charge = CandidateFactory.newCandidate("ChargeApplicant");

         Filter filter = new Filter();
         // Charge uses the outer-join call where MainBank uses addJoin. Both join on ref_id and
         // tnx_id.
         filter.addOuterJoin("ref_id", charge, "ref_id", "Charge");
         filter.addOuterJoin("tnx_id", charge, "tnx_id", "Charge");

         return new ReferenceField("Charge", charge.getField(new Column(fieldName.substring(fieldName.indexOf('@') + 1))), charge, filter);
      }
      else
      {
         return super.getReference(fieldName);
      }
   }

   /**
    * Translate the given generic field name into the column name used by this product.
    *
    * @return the translated field name
    */
   @Override
   public String getTranslatedFieldName(String fieldName)
   {
      // "amt" and "liab_amt" both resolve to notional_amt.
      if (fieldName.equals("amt"))
      {
         return "notional_amt";
      }
      if (fieldName.equals("cur_code"))
      {
         return "notional_cur_code";
      }
      if (fieldName.equals("liab_amt"))
      {
         return "notional_amt";
      }
      // Every counterparty field resolves to a single space instead of a column name.
      if (fieldName.equals("counterparty_name"))
      {
         return " ";
      }
      if (fieldName.equals("counterparty_address_line_1"))
      {
         return " ";
      }
      if (fieldName.equals("counterparty_address_line_2"))
      {
         return " ";
      }
      if (fieldName.equals("counterparty_dom"))
      {
         return " ";
      }
      if (fieldName.equals("counterparty_reference"))
      {
         return " ";
      }
      if (fieldName.equals("customer_name"))
      {
         return "applicant_name";
      }
      if (fieldName.equals("customer_address_line_1"))
      {
         return "applicant_address_line_1";
      }
      if (fieldName.equals("customer_address_line_2"))
      {
         return "applicant_address_line_2";
      }
      if (fieldName.equals("customer_dom"))
      {
         return "applicant_dom";
      }
      if (fieldName.equals("customer_reference"))
      {
         return "applicant_reference";
      }
      if (fieldName.equals("creation_date"))
      {
         // Here the creation date maps to appl_date, while the master candidates map it to
         // iss_date.
         return "appl_date";
      }
      return fieldName;
   }

   /**
    * runData must be a GTPRunData with a GTPUser. Type "03" needs fr_access, "01" or "02" need
    * tradeadmin_fr_access, and anything else, including null, is denied.
    */
   @Override
   public boolean hasPermission(RunData runData)
   {
	// Check user type
      GTPUser user = (GTPUser) runData.getUser();
      if ("03".equals(user.getCompanyType())) {
         // Check user ACLS
      	  return GTPSecurityCheck.hasPermission(((GTPRunData)runData).getUserAcl(), "fr_access",((GTPUser)runData.getUser()).getEntities());
      }
      else if("01".equals(user.getCompanyType()) || "02".equals(user.getCompanyType())) {
      	// Check user ACLS
      	  return GTPSecurityCheck.hasPermission(((GTPRunData)runData).getUserAcl(), "tradeadmin_fr_access",((GTPUser)runData.getUser()).getEntities());
      }
      else 
    	  return false; 
   }
}

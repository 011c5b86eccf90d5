/*
 * Defines the report candidate for inward remittance master records. It mirrors the transaction
 * candidate, but the product class comes from ProductFactory's master product for IR. References
 * join the bank_master and ChargeBeneficiaryMaster candidates on ref_id only. A global filter
 * limits rows to IR, field names map counterparty to remitter and customer to beneficiary, and
 * access is granted by company type.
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
 * Definition of a typical Inward Remittance master List Framework
 * 
 */
public class InwardRemittanceMaster extends Master
{

   private final static Logger LOG = LoggerFactory.getLogger(InwardRemittanceMaster.class);

   private final static String PRODUCT_CODE = "IR";

   private final static String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(PRODUCT_CODE);

   /**
    * Remains null if ProductFactory cannot build the master product. The constructor's load is
    * wrapped in a try block that only logs.
    */
   private static String PRODUCT_CLASS_NAME = null;
   static
   {
      try
      {
         // Taking the name from the instance keeps this candidate aligned with the class
         // ProductFactory uses for IR master records.
         PRODUCT_CLASS_NAME = ProductFactory.newMasterProduct(PRODUCT_CODE).getClass().getName();
      }
      catch (Exception e)
      {
         LOG.error("List Framework, unable to initialize InwardRemittanceMaster");
      }
   }

   protected InwardRemittanceMaster()
   {
      super("inward_remittance_master");
      try
      {
         // Failure to load or instantiate is logged as a warning, and construction still goes on
         // to add the product filter.
         type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
         instance = (BulkObject) type.newInstance();

      }
      catch (Exception e)
      {
         LOG.warn("[Candidate MasterInwardRemittance] The product MasterInwardRemittance was not found in the classpath.");
      }

      // Global filter restricting every query to product_code IR.
      Filter filter = new Filter();
      filter.setGlobal(true);
      filter.add("product_code", Criteria.EQUAL, PRODUCT_CODE);
      filters.add(filter);
      productCode = PRODUCT_CODE;

   }

   /**
    * Default alias definition list
    * 
    */
   public String[] getAliases()
   {
      Vector aliases = new Vector(3);
      aliases.add("InwardRemittanceMaster");
      aliases.add("inward_remittance_master");
      // Plain IR resolves to this master candidate, while transactions use IRTnx.
      aliases.add("IR");

      return (String[]) aliases.toArray(new String[3]);
   }

   /**
    * Definition of candidate "InwardRemittanceMaster's" reference
    * 
    */
   public ReferenceField getReference(String fieldName)
   {
      String referenceName = fieldName.substring(0, fieldName.indexOf('@'));
      // Case-insensitive match, so "mainbank@name" also selects this branch.
      if (referenceName.equalsIgnoreCase("MainBank"))
      {
         // The master bank candidate carries its own global filter for the main-bank role. Master
         // rows have no tnx_id, so the join filter uses ref_id alone.
         Candidate bank = CandidateFactory.newCandidate("bank_master");

         Filter filter = new Filter();
         filter.setGlobal(true);
         filter.add("role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE);
         bank.addFilter(filter);

         filter = new Filter();
         filter.addJoin("ref_id", bank, "ref_id", "MainBank");

         return new ReferenceField("MainBank", bank.getField(new Column(
               fieldName.substring(fieldName.indexOf('@') + 1))), bank, filter);
      }
      else if (referenceName.equals("Charge"))
      {
         // Outer join keeps master rows that have no beneficiary charge.
         Candidate charge = CandidateFactory.newCandidate("ChargeBeneficiaryMaster");

         Filter filter = new Filter();
         filter.addOuterJoin("ref_id", charge, "ref_id", "Charge");

         return new ReferenceField("Charge", charge.getField(new Column(
               fieldName.substring(fieldName.indexOf('@') + 1))), charge, filter);
      }
      else
      {
         return super.getReference(fieldName);
      }
   }

   /**
    * Translate a field name
    * 
    */
   public String getTranslatedFieldName(String fieldName)
   {
      // Unlike the transaction candidate, there is no maturity_date mapping here, so that name is
      // returned as given.
      if (fieldName.equals("amt"))
         return ProductFactory.getTnxAmtName(PRODUCT_CODE);
      else if (fieldName.equals("cur_code"))
         return ProductFactory.getTnxCurCodeName(PRODUCT_CODE);
      else if (fieldName.equals("liab_amt"))
         return ProductFactory.getTnxLiabAmtName(PRODUCT_CODE);
      else if (fieldName.equals("counterparty_name"))
         return ProductFactory.getCounterpartyName(PRODUCT_CODE);
      else if (fieldName.equals("counterparty_address_line_1"))
         return "remitter_address_line_1";
      else if (fieldName.equals("counterparty_address_line_2"))
         return "remitter_address_line_2";
      else if (fieldName.equals("counterparty_dom"))
         return "remitter_dom";
      else if (fieldName.equals("counterparty_reference"))
         return "remitter_reference";
      else if (fieldName.equals("customer_name"))
         return ProductFactory.getCustomerName(PRODUCT_CODE);
      else if (fieldName.equals("customer_address_line_1"))
         return "beneficiary_address_line_1";
      else if (fieldName.equals("customer_address_line_2"))
         return "beneficiary_address_line_2";
      else if (fieldName.equals("customer_dom"))
         return "beneficiary_dom";
      else if (fieldName.equals("customer_reference"))
         return "beneficiary_reference";
      else if (fieldName.equals("creation_date"))
         return "appl_date";
      return fieldName;
   }

   /**
    * Check if current user is allowed to monitor IR transaction
    * 
    */
   public boolean hasPermission(RunData runData)
   {
      // Grants access only for company types 03 (ir_access) and 01 or 02 (tradeadmin_ir_access),
      // and returns false for any other type.
      GTPUser user = (GTPUser) runData.getUser();
      if ("03".equals(user.getCompanyType()))
      {
         return GTPSecurityCheck.hasPermission(((GTPRunData) runData).getUserAcl(), "ir_access",
               ((GTPUser) runData.getUser()).getEntities());
      }
      else if ("01".equals(user.getCompanyType())
            || "02".equals(user.getCompanyType()))
      {
         return GTPSecurityCheck.hasPermission(((GTPRunData) runData).getUserAcl(), "tradeadmin_ir_access",
               ((GTPUser) runData.getUser()).getEntities());
      }
      else
      {
         return false;
      }
   }

}

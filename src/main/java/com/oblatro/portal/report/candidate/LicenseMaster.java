/*
 * Defines the report candidate for master records of the LS product. It mirrors the License
 * transaction candidate, but builds a master product and joins related candidates on ref_id only.
 * References are limited to the main bank and charges, and maturity_date maps to a different
 * column. A static block resolves the product class name and the main-bank role code, each
 * constructor call loads that class and adds a global product_code filter, and access depends on
 * the user's company type.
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

public class LicenseMaster extends Master
{
   /**
    * Logger for this candidate.
    */
   private static final Logger LOG = LoggerFactory.getLogger(LicenseMaster.class);

   /**
    * The license product code.
    */
   private static final String LS_PRODUCT_CODE = "LS";

   /**
    * The main bank role code for the License product.
    */
   private static final String MAIN_BANK_ROLE_CODE;

   /**
    * Stays null if the master product cannot be built. In that case each constructor call fails to
    * load the class and only logs a warning.
    */
   private static String PRODUCT_CLASS_NAME = null;

   static
   {
      // Assigned before the product lookup, so it is set even when that lookup throws.
      MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(LS_PRODUCT_CODE);

      try
      {
         // Only the class name of the created master product is kept. Exceptions are logged and
         // swallowed, so class initialization continues.
         PRODUCT_CLASS_NAME = ((Object) ProductFactory.newMasterProduct(LS_PRODUCT_CODE)).getClass().getName();
      }
      catch(Exception e)
      {
         LOG.error("List Framework, unable to initialize LicenseMaster");
      }
   }

   //-----------------------------------------------------------------------
   // Construction
   //-----------------------------------------------------------------------

   /**
    * Creates a new LicenseMaster candidate.
    */
   protected LicenseMaster()
   {
      super("license_master");

      try
      {
         // Loads and instantiates the product class. A failure of any kind, including a
         // non-BulkObject class, is caught below and leaves type and instance unassigned here.
         type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
         instance = (BulkObject)type.newInstance();
      }
      catch(Exception e)
      {
         LOG.warn("[Candidate LicenseMaster] The product LicenseMaster was not found in the classpath.");
      }
      // A global filter limits rows to product_code LS, and productCode records the same code.
      Filter filter = new Filter();
      filter.setGlobal(true);
      filter.add("product_code", Criteria.EQUAL, LS_PRODUCT_CODE);
      filters.add(filter);
      this.productCode = LS_PRODUCT_CODE;
   }

   //-----------------------------------------------------------------------
   // XMLConfigurationElement implementation
   //-----------------------------------------------------------------------

   /**
    * @return a list of possible names for this candidate
    */
   public String[] getAliases()
   {
      Vector aliases = new Vector(3);

      aliases.add("LicenseMaster");
      aliases.add("license_master");
      aliases.add(LS_PRODUCT_CODE);

      // The array matches the list's size, so the three aliases come back in insertion order. The
      // bare product code LS is one of them.
      return (String[])aliases.toArray(new String[3]);
   }

   //-----------------------------------------------------------------------
   // Candidate implementation
   //-----------------------------------------------------------------------

   /**
    * {@inheritDoc}
    */
   public ReferenceField getReference(String fieldName)
   {
      ReferenceField ref;
      // Expects Reference@column. A name without '@' makes substring throw
      // StringIndexOutOfBoundsException.
      String referenceName = fieldName.substring(0, fieldName.indexOf('@'));

      // Main bank reference
      if (referenceName.equals("MainBank"))
      {
         // Uses the bank_master candidate, filtered to the main-bank role. The join uses only
         // ref_id, since master rows are matched without tnx_id.
         Candidate bank = CandidateFactory.newCandidate("bank_master");
         Filter filter = new Filter();
         filter.setGlobal(true);
         filter.add("role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE);
         bank.addFilter(filter);
         filter = new Filter();
         filter.addJoin("ref_id", bank, "ref_id", "MainBank");

         ref = new ReferenceField(
            "MainBank",
            bank.getField(new Column(fieldName.substring(fieldName.indexOf('@') + 1))),
            bank,
            filter
         );

         return ref;
      }
      else if (referenceName.equals("Charge"))
      {
         Candidate charge = CandidateFactory.newCandidate("ChargeApplicantMaster");
         Filter filter = new Filter();
         // An outer join on ref_id alone keeps master rows that have no charge row. Both reference
         // names must match case exactly.
         filter.addOuterJoin("ref_id", charge, "ref_id", "Charge");

         ref = new ReferenceField(
            "Charge",
            charge.getField(new Column(fieldName.substring(fieldName.indexOf('@') + 1))),
            charge,
            filter
         );
         return ref;
      }

      return super.getReference(fieldName);
   }

   /**
    * {@inheritDoc}
    */
   public String getTranslatedFieldName(String fieldName)
   {
      // Same mapping as the transaction candidate, except that maturity_date becomes exp_date. For
      // example, creation_date becomes iss_date, and an unlisted name comes back unchanged.
      if (fieldName.equals("amt"))
      {
         return ProductFactory.getTnxAmtName(LS_PRODUCT_CODE);
      }
      if (fieldName.equals("cur_code"))
      {
         return ProductFactory.getTnxCurCodeName(LS_PRODUCT_CODE);
      }
      if (fieldName.equals("liab_amt"))
      {
         return ProductFactory.getTnxLiabAmtName(LS_PRODUCT_CODE);
      }
      if (fieldName.equals("counterparty_name"))
      {
         return ProductFactory.getCounterpartyName(LS_PRODUCT_CODE);
      }
      if (fieldName.equals("counterparty_address_line_1"))
      {
         return "beneficiary_address_line_1";
      }
      if (fieldName.equals("counterparty_address_line_2"))
      {
         return "beneficiary_address_line_2";
      }
      if (fieldName.equals("counterparty_dom"))
      {
         return "beneficiary_dom";
      }
      if (fieldName.equals("counterparty_reference"))
      {
         return "beneficiary_reference";
      }
      if (fieldName.equals("customer_name"))
      {
         return ProductFactory.getCustomerName(LS_PRODUCT_CODE);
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
         return "iss_date";
      }

      if (fieldName.equals("maturity_date"))
      {
         return "exp_date";
      }

      return fieldName;
   }

   /**
    * Returns true iff the user has the permissions to access the candidate.
    * @param runData the RunData of the user
    * @return true iff the user has the permissions to access the candidate
    */
   public boolean hasPermission(RunData runData)
   {
	   GTPUser user = (GTPUser)runData.getUser();
	   // 03 needs ls_access, and 01 or 02 need tradeadmin_ls_access. Any other company type,
	   // including null, is refused.
	   if("03".equals(user.getCompanyType())) {
		   return GTPSecurityCheck.hasPermission((( GTPRunData) runData).getUserAcl(), "ls_access", ((GTPUser) runData.getUser()).getEntities());   
	   }else if("01".equals(user.getCompanyType()) || "02".equals(user.getCompanyType())) {
		   return GTPSecurityCheck.hasPermission((( GTPRunData) runData).getUserAcl(), "tradeadmin_ls_access", ((GTPUser) runData.getUser()).getEntities()); 
	   }
	   return false; 
   }
}

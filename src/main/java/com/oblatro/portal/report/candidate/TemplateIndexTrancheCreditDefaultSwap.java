package com.oblatro.portal.report.candidate;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Criteria;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.Vector;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class models the template_index_tranche_credit_default_swap candidate.
 */
public class TemplateIndexTrancheCreditDefaultSwap
   extends Template
{
   /**
    * Private logger
    */
	private static final Logger LOG = LoggerFactory.getLogger(TemplateIndexTrancheCreditDefaultSwap.class);
   
   /**
    * The product code for this candidate.
    */
   private static final String PRODUCT_CODE = "CT";
   
   /**
    * The role code associated with the main bank
    */
   private static final String MAIN_BANK_ROLE_CODE = 
      ProductFactory.getMainBankRoleCode(PRODUCT_CODE);
   
   /**
    * The product class name.
    */
   private static String PRODUCT_CLASS_NAME = null;
   
   /**
    * Static initializer.
    */
   static
   {
      // Static initializers run in textual order, so LOG and MAIN_BANK_ROLE_CODE are already set
      // when this block runs and its catch can log.
      try
      {
         PRODUCT_CLASS_NAME = ProductFactory.newTemplate(
               PRODUCT_CODE).getClass().getName();
      }
      catch(Exception e)
      {
    	 // The failure is only logged, so class loading still completes and PRODUCT_CLASS_NAME
    	 // stays null for every constructor call below.
    	 LOG.error("List Framework, unable to initialize TemplateIndexTrancheCreditDefaultSwap");
      }
   }

   /**
    * Creates a new Template_CT candidate.
    */
   public TemplateIndexTrancheCreditDefaultSwap()
   {
      super("template_index_tranche_credit_default_swap");

      // A failure to load or create the product class is only logged. The candidate is still built
      // with its product-code filter, and type and instance may be left unset by this constructor.
      try
      {
         // The class is resolved through the class loader of CandidateFactory, so the product
         // class must be visible to that loader.
         type = CandidateFactory.class.getClassLoader().loadClass(
            PRODUCT_CLASS_NAME);
         instance = (BulkObject)type.newInstance();
      }
      catch(Exception e)
      {
         LOG.warn(
             "[Candidate TemplateIndexTrancheCreditDefaultSwap]"
             + " The product TemplateIndexTrancheCreditDefaultSwap"
             + " was not found in the classpath.");
      }

      com.oblatro.portal.report.Filter filter =
         new com.oblatro.portal.report.Filter();
      // This global filter limits every query of this candidate to rows whose product_code is
      // "CT".
      filter.setGlobal(true);
      filter.add("product_code", Criteria.EQUAL, PRODUCT_CODE);
      filters.add(filter);

      // The product code.
      productCode = PRODUCT_CODE;
   }

   /**
    * Returns a list of String aliases for this candidate.
    * @return a list of String aliases for this candidate.
    */
   @Override
   public String[] getAliases()
   {
      // The array passed to toArray is sized for exactly these three aliases, so it is filled in
      // place.
      final Vector aliases = new Vector(3);
      aliases.add("TemplateIndexTrancheCreditDefaultSwap");
      aliases.add("template_index_tranche_credit_default_swap");
      aliases.add("CTTemplate");
      return (String[])aliases.toArray(new String[3]);
   }

   /**
    * Returns a ReferenceField with the provided name.
    * @param fieldName the name of the field.
    * @return a ReferenceField with the provided name.
    */
   @Override
   public ReferenceField getReference(String fieldName)
   {
      // fieldName must have the form "reference@column". For example, "MainBank@name" gives
      // reference "MainBank" and column "name". Without '@', indexOf returns -1 and substring
      // throws StringIndexOutOfBoundsException.
      final String referenceName = fieldName.substring(0, fieldName.indexOf('@'));
      // The match ignores case, so "mainbank@name" also takes this branch.
      if(referenceName.equalsIgnoreCase("MainBank"))
      {
         Candidate bank = CandidateFactory.newCandidate("bank_template");
         com.oblatro.portal.report.Filter filter =
            new com.oblatro.portal.report.Filter();
         filter.setGlobal(true);
         // Only bank rows carrying the main bank role code for "CT" are kept.
         filter.add("role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE);
         bank.addFilter(filter);

         // A second, non-global filter holds the join. Template rows match bank rows on both
         // template_id and company_id under the alias "MainBank".
         filter = new com.oblatro.portal.report.Filter();
         filter.addJoin("template_id", bank, "template_id",
            "MainBank");
         filter.addJoin("company_id", bank, "company_id",
            "MainBank");

         // The part after '@' is looked up as a column of the bank candidate, not of this one.
         return new ReferenceField("MainBank",
            bank.getField(new Column(
               fieldName.substring(fieldName.indexOf('@') + 1))), bank,
            filter);
      }
      else
      {
         // Any prefix other than MainBank is resolved by Template.
         return super.getReference(fieldName);
      }
   }

   /**
    * Returns the bank field name associated with the provided bulk field
    * name.
    * @param fieldName the bulk field name.
    * @return the bank field name associated with the provided bulk field
    * name.
    */
   @Override
   public String getTranslatedFieldName(String fieldName)
   {
      // Translate the names.
      if(fieldName.equals("amt"))
         return "pay_leg_notional_amt";
      // Both "amt" above and "liab_amt" below read the pay leg notional amount; its currency comes
      // from here.
      if(fieldName.equals("cur_code"))
         return "pay_leg_notional_cur_code";
      if(fieldName.equals("liab_amt"))
         return "pay_leg_notional_amt";
      // Counterparty fields map to a single space instead of a column name, and callers receive
      // that value unchanged.
      if(fieldName.equals("counterparty_name"))
         return " ";
      if(fieldName.equals("counterparty_address_line_1"))
         return " ";
      if(fieldName.equals("counterparty_address_line_2"))
         return " ";
      if(fieldName.equals("counterparty_dom"))
         return " ";
      if(fieldName.equals("counterparty_reference"))
         return " ";
      // Customer fields are read from the applicant columns.
      if(fieldName.equals("customer_name"))
         return "applicant_name";
      if(fieldName.equals("customer_address_line_1"))
         return "applicant_address_line_1";
      if(fieldName.equals("customer_address_line_2"))
         return "applicant_address_line_2";
      if(fieldName.equals("customer_dom"))
         return "applicant_dom";
      if(fieldName.equals("customer_reference"))
         return "applicant_reference";
      if(fieldName.equals("creation_date"))
         return "appl_date";

      // Names not listed pass through unchanged. A null fieldName throws NullPointerException at
      // the first equals call.
      return fieldName;
   }

   /**
    * Returns true or false based on whether the user has a certain
    * permission.  This method returns whether the user has the permission
    * required to view the object.
    * @param runData the turbine run data object.
    * @return true or false based on whether the user has a certain
    * permission.
    */
   @Override
   public boolean hasPermission(RunData runData)
   {
      // runData must be a GTPRunData whose user is a GTPUser, otherwise the casts throw
      // ClassCastException.
      GTPUser user = (GTPUser)runData.getUser();
      // Company type "03" needs the plain product permission, here "ct_access".
      if("03".equals(user.getCompanyType()))
      {
         return GTPSecurityCheck.hasPermission(
               ((GTPRunData)runData).getUserAcl(),
               PRODUCT_CODE.toLowerCase() + "_access",
               ((GTPUser)runData.getUser()).getEntities());
      }
      else if ( "01".equals ( user.getCompanyType() ) || "02".equals ( user.getCompanyType() )) {
    	  // Types "01" and "02" need the tradeadmin permission, here "tradeadmin_ct_access". Any
    	  // other type, including null, is denied.
    	  return GTPSecurityCheck.hasPermission(
                  ((GTPRunData)runData).getUserAcl(),
                  "tradeadmin_" + PRODUCT_CODE.toLowerCase() + "_access",
                  ((GTPUser)runData.getUser()).getEntities());
      }
      else
         return false;
   }

}

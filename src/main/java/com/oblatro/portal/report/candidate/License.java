/*
 * Defines the report candidate for transactions of the LS product. A static block finds the
 * product's transaction class once, and each instance loads that class and adds a global
 * product_code filter. getReference turns names such as MainBank@name into join-backed reference
 * fields, getTranslatedFieldName maps generic report names onto this product's columns, and
 * hasPermission picks the permission key from the user's company type.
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

public class License extends Transaction
{
   /**
    * A logger.
    */
   private static final Logger LOG = LoggerFactory.getLogger(License.class);

   /**
    * The product code.
    */
   private static final String PRODUCT_CODE = "LS";

   /**
    * The main bank role code.
    */
   private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(PRODUCT_CODE);

   /**
    * Set by the static block below and stays null if building the product throws; the
    * constructor's load step then throws, and that exception is caught and only logged.
    */
   private static String PRODUCT_CLASS_NAME = null;

   static
   {
      try
      {
         // Builds a throwaway product only to read its runtime class name. Any exception is logged
         // and swallowed, so initializing License never fails because of this lookup.
         PRODUCT_CLASS_NAME = ((Object) ProductFactory.newTransactionProduct(PRODUCT_CODE)).getClass().getName();
      }
      catch(Exception e)
      {
         LOG.error("List Framework, unable to initialize License");
      }
   }

   //-----------------------------------------------------------------------
   // Construction
   //-----------------------------------------------------------------------

   /**
    * Creates a new License candidate.
    */
   protected License()
   {
      super("license");

      try
      {
         // Loads the class through CandidateFactory's class loader and creates it with its
         // no-argument constructor. A class that is not a BulkObject fails the cast.
         type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
         instance = (BulkObject)type.newInstance();
      }
      catch(Exception e)
      {
         // Construction goes on after this warning, so type and instance are not assigned here,
         // but the product filter below is still added.
         LOG.warn("[Candidate License] The product License was not found in the classpath.");
      }
      // A global filter keeps only rows whose product_code is LS. It goes into the inherited
      // filters list, and productCode records the same code.
      Filter filter = new Filter();
      filter.setGlobal(true);
      filter.add("product_code", Criteria.EQUAL, PRODUCT_CODE);
      filters.add(filter);
      this.productCode = PRODUCT_CODE;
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

      aliases.add("License");
      aliases.add("license");
      aliases.add("LSTnx");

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
      // fieldName must contain '@': MainBank@name gives the reference MainBank and the column
      // name. Without '@', indexOf returns -1 and substring throws
      // StringIndexOutOfBoundsException.
      String referenceName = fieldName.substring(0, fieldName.indexOf('@'));

      // Matched ignoring case, while Charge below must match exactly.
      if (referenceName.equalsIgnoreCase("MainBank"))
      {
         // The bank candidate's global role_code filter lets only the main-bank row join. The
         // variable is then reused for a new filter that joins on both ref_id and tnx_id under the
         // alias MainBank.
         Candidate bank = CandidateFactory.newCandidate("bank");
         Filter filter = new Filter();
         filter.setGlobal(true);
         filter.add("role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE);
         bank.addFilter(filter);
         filter = new Filter();
         filter.addJoin("ref_id", bank, "ref_id", "MainBank");
         filter.addJoin("tnx_id", bank, "tnx_id", "MainBank");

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
         Candidate charge = CandidateFactory.newCandidate("ChargeApplicant");
         Filter filter = new Filter();
         // Outer joins keep transactions that have no charge row, unlike the inner joins used for
         // MainBank and Attachment.
         filter.addOuterJoin("ref_id", charge, "ref_id", "Charge");
         filter.addOuterJoin("tnx_id", charge, "tnx_id", "Charge");

         ref = new ReferenceField(
            "Charge",
            charge.getField(new Column(fieldName.substring(fieldName.indexOf('@') + 1))),
            charge,
            filter
         );
         return ref;
      }
      else if (referenceName.equalsIgnoreCase("Attachment")) 
      {
          Candidate attachment = CandidateFactory.newCandidate("attachment");
          
          Filter filter = new Filter();
          filter.addJoin("ref_id", attachment, "ref_id", "Attachment");
          filter.addJoin("tnx_id", attachment, "tnx_id", "Attachment");

          ref = new ReferenceField("Attachment", attachment.getField(new Column(fieldName.substring(fieldName.indexOf('@') + 1))), attachment, filter);
          return ref;
       }
      

      // Any other reference name is left to the parent.
      return super.getReference(fieldName);
   }

   /**
    * {@inheritDoc}
    */
   public String getTranslatedFieldName(String fieldName)
   {
      // Amount, currency, liability, counterparty and customer names come from ProductFactory for
      // LS, and the rest are fixed names. For example, maturity_date becomes valid_to_date, while
      // an unlisted name such as ref_id comes back unchanged.
      if (fieldName.equals("amt"))
      {
         return ProductFactory.getTnxAmtName(PRODUCT_CODE);
      }
      if (fieldName.equals("cur_code"))
      {
         return ProductFactory.getTnxCurCodeName(PRODUCT_CODE);
      }
      if (fieldName.equals("liab_amt"))
      {
         return ProductFactory.getTnxLiabAmtName(PRODUCT_CODE);
      }
      if (fieldName.equals("counterparty_name"))
      {
         return ProductFactory.getCounterpartyName(PRODUCT_CODE);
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
         return ProductFactory.getCustomerName(PRODUCT_CODE);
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
         return "valid_to_date";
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
	   // Company type 03 is checked against ls_access, and 01 or 02 against tradeadmin_ls_access,
	   // using the user's ACL and entities. Any other type, including null, falls through to
	   // false.
	   if("03".equals(user.getCompanyType())) {
		   return GTPSecurityCheck.hasPermission((( GTPRunData) runData).getUserAcl(), "ls_access", ((GTPUser) runData.getUser()).getEntities());   
	   }else if("01".equals(user.getCompanyType()) || "02".equals(user.getCompanyType())) {
		   return GTPSecurityCheck.hasPermission((( GTPRunData) runData).getUserAcl(), "tradeadmin_ls_access", ((GTPUser) runData.getUser()).getEntities()); 
	   }
	   return false;
   }
}

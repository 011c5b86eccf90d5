/*
 * Defines the report candidate for invoice-payable master records. The constructor loads a product
 * class by name to get a BulkObject instance, and adds a global filter that limits rows to product
 * code IP. getReference splits "Reference@column" field names and builds a ReferenceField that
 * joins this candidate to a bank, charge, allowance, beneficiary or program candidate. Any other
 * prefix falls back to Master. getTranslatedFieldName maps generic report names to this product's
 * columns, and hasPermission checks the user's IP product permission.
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

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Invoice Payable master List Framework
 * 
 */
public class InvoicePayableMaster extends Master
{

   private final static Logger LOG = LoggerFactory
         .getLogger(InvoicePayableMaster.class);

   /**
    * Product code passed to every ProductFactory lookup and to the permission check.
    */
   private final static String PRODUCT_CODE = "IP";

   /**
    * Resolved once when the class loads, then used as the role_code filter value for the MainBank
    * reference.
    */
   private final static String MAIN_BANK_ROLE_CODE = ProductFactory
         .getMainBankRoleCode(PRODUCT_CODE);

   /**
    * Fully qualified name of the product class loaded by reflection in the constructor.
    */
   private final static String PRODUCT_CLASS_NAME = "com.oblatro.portal.openaccount.product.ip.common.MasterInvoicePayable";

   /**
    * Marker searched for in the column part of a Counterparty reference. When it is present, the
    * beneficiary is matched on beneficiary_company_abbv_name instead of abbv_name.
    */
   private final static String APF_SELLER_UPLOAD_PROG_CONDITION = "conditions_05";

   protected InvoicePayableMaster()
   {
      super("invoice_payable_master");
      try
      {
         // Loaded through CandidateFactory's class loader, and newInstance needs an accessible
         // no-argument constructor. Any failure is only logged and construction goes on. If
         // loading succeeds but instantiation fails, type is set while instance is not.
         type = CandidateFactory.class.getClassLoader().loadClass(
               PRODUCT_CLASS_NAME);
         instance = (BulkObject) type.newInstance();

      }
      catch (Exception e)
      {
         LOG.warn("[Candidate InvoicePayableMaster] The product InvoicePayableMaster was not found in the classpath.");
      }

      // Global filter, so every query built on this candidate keeps only rows whose product_code
      // is IP.
      Filter filter = new Filter();
      filter.setGlobal(true);
      filter.add("product_code", Criteria.EQUAL, "IP");
      filters.add(filter);
      productCode = "IP";

   }

   /**
    * Names under which this candidate can be requested. Because the target array has exactly three
    * slots, toArray fills and returns that same array.
    */
   public String[] getAliases()
   {
      Vector aliases = new Vector(3);
      aliases.add("InvoicePayableMaster");
      aliases.add("invoice_payable_master");
      aliases.add("IP");

      return (String[]) aliases.toArray(new String[3]);
   }

   public ReferenceField getReference(String fieldName)
   {
      // fieldName must contain '@'. The text before it picks the reference and the text after it
      // names the column on the referenced candidate, so "MainBank@name" gives reference MainBank
      // and column name. Without '@', indexOf returns -1 and substring throws
      // StringIndexOutOfBoundsException.
      String referenceName = fieldName.substring(0, fieldName.indexOf('@'));
      if (referenceName.equals("MainBank"))
      {
         // The bank candidate gets its own global role_code filter so only the main-bank role row
         // can match. A second, separate filter then carries the ref_id join under alias MainBank.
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
         // Outer join, so invoice rows with no charge row are still returned.
         Candidate charge = CandidateFactory.newCandidate("ChargeBuyerMaster");

         Filter filter = new Filter();
         filter.addOuterJoin("ref_id", charge, "ref_id", "Charge");

         return new ReferenceField("Charge", charge.getField(new Column(
               fieldName.substring(fieldName.indexOf('@') + 1))), charge, filter);
      }
      else if (referenceName.equals("AllowanceTaxMaster"))
      {
         // Requested with the prefix AllowanceTaxMaster, but joined and returned under the alias
         // Allowance, using an inner join on ref_id.
         Candidate allowance = CandidateFactory.newCandidate("AllowanceTaxMaster");

         Filter filter = new Filter();
         filter.addJoin("ref_id", allowance, "ref_id", "Allowance");

         return new ReferenceField("Allowance", allowance.getField(new Column(
               fieldName.substring(fieldName.indexOf('@') + 1))), allowance, filter);
      }
      else if (referenceName.equals("Counterparty"))
      {
         // Both branches outer-join static_beneficiary on seller_abbv_name and company_id, and
         // differ only in the beneficiary column matched to seller_abbv_name. For example,
         // "Counterparty@x_conditions_05" takes this branch. The whole text after '@', marker
         // included, is still passed as the column.
         if (StringUtils.contains(fieldName.substring(fieldName.indexOf('@') + 1), APF_SELLER_UPLOAD_PROG_CONDITION))
         {
            Candidate staticBeneficiary = CandidateFactory.newCandidate("static_beneficiary");
            Filter filter = new Filter();
            filter.addOuterJoin("seller_abbv_name", staticBeneficiary, "beneficiary_company_abbv_name",
                  "StaticBeneficiary");
            filter.addOuterJoin("company_id", staticBeneficiary, "company_id", "StaticBeneficiary");

            return new ReferenceField("StaticBeneficiary", staticBeneficiary.getField(new Column(
                  fieldName.substring(fieldName.indexOf('@') + 1))), staticBeneficiary, filter);

         }
         else
         {
	         Candidate staticBeneficiary = CandidateFactory.newCandidate("static_beneficiary");
	         Filter filter = new Filter();
	         filter.addOuterJoin("seller_abbv_name", staticBeneficiary, "abbv_name", "StaticBeneficiary");
	         filter.addOuterJoin("company_id", staticBeneficiary, "company_id", "StaticBeneficiary");
	
	         return new ReferenceField("StaticBeneficiary", staticBeneficiary.getField(new Column(
	               fieldName.substring(fieldName.indexOf('@') + 1))), staticBeneficiary, filter);
         }
      }
      else if (referenceName.equals("MyParty"))
      {
         // Joins the buyer side instead of the seller, matching only buyer_abbv_name with no
         // company_id condition.
         Candidate staticBeneficiary = CandidateFactory.newCandidate("static_beneficiary");
         Filter filter = new Filter();
         filter.addOuterJoin("buyer_abbv_name", staticBeneficiary, "beneficiary_company_abbv_name", "StaticBeneficiary");
         return new ReferenceField("StaticBeneficiary", staticBeneficiary.getField(new Column(
               fieldName.substring(fieldName.indexOf('@') + 1))), staticBeneficiary, filter);
      }
      else if (referenceName.equalsIgnoreCase("fscm_prog"))
      {
         // This prefix is matched case-insensitively, unlike the others here, and uses an inner
         // join on program_id.
         Candidate fscmProgram = CandidateFactory.newCandidate("fscm_prog");
         Filter filter = new Filter();
         filter.addJoin("program_id", fscmProgram, "program_id", "fscm_prog");
         return new ReferenceField("fscm_prog", fscmProgram.getField(new Column(
               fieldName.substring(fieldName.indexOf('@') + 1))), fscmProgram, filter);
      }

      else
      {
         // Prefixes not handled above are resolved by the Master superclass.
         return super.getReference(fieldName);
      }
   }

   public String getTranslatedFieldName(String fieldName)
   {
      // Some generic names are resolved through ProductFactory. Counterparty fields map to seller_
      // columns, customer fields to buyer_ columns, and creation_date to iss_date. Both liab_amt
      // and liab_amt_in_base_ccy give the same liability name, and unmatched names such as
      // "status" come back unchanged.
      if (fieldName.equals("amt"))
         return ProductFactory.getTnxAmtName(PRODUCT_CODE);
      else if (fieldName.equals("cur_code"))
         return ProductFactory.getTnxCurCodeName(PRODUCT_CODE);
      else if (fieldName.equals("liab_amt") || fieldName.equals("liab_amt_in_base_ccy"))
         return ProductFactory.getTnxLiabAmtName(PRODUCT_CODE);
      else if (fieldName.equals("counterparty_name"))
         return ProductFactory.getCounterpartyName(PRODUCT_CODE);
      else if (fieldName.equals("counterparty_address_line_1"))
         return "seller_address_line_1";
      else if (fieldName.equals("counterparty_address_line_2"))
         return "seller_address_line_2";
      else if (fieldName.equals("counterparty_dom"))
         return "seller_dom";
      else if (fieldName.equals("counterparty_reference"))
         return "seller_reference";
      else if (fieldName.equals("customer_name"))
         return ProductFactory.getCustomerName(PRODUCT_CODE);
      else if (fieldName.equals("customer_address_line_1"))
         return "buyer_address_line_1";
      else if (fieldName.equals("customer_address_line_2"))
         return "buyer_address_line_2";
      else if (fieldName.equals("customer_dom"))
         return "buyer_dom";
      else if (fieldName.equals("customer_reference"))
         return "buyer_reference";
      else if (fieldName.equals("creation_date"))
         return "iss_date";
      return fieldName;
   }

   @Override
   public boolean hasPermission(RunData runData)
   {
      // The casts require a GTPRunData and a GTPUser, and a ClassCastException follows otherwise.
      // The user's company type and entities are passed along with the IP code.
      return GTPSecurityCheck.hasProductPermission(((GTPRunData) runData).getUserAcl(),
            ((GTPUser) runData.getUser()).getCompanyType(), PRODUCT_CODE, null,
            ((GTPUser) runData.getUser()).getEntities());
   }

}

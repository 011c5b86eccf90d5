/*
 * Defines the report candidate for forward rate agreement master records, product code "FR". The
 * static block resolves the product class name once, and each new instance loads that class and
 * keeps an instance of it. A global filter limits every query to rows of this product. Generic
 * report field names are mapped to this product's columns, and access is granted by company type
 * plus an ACL check. No reference fields or execution-context changes are supplied.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.report.Criteria;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.Vector;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ForwardRateAgreementMaster extends Candidate
{
   // Logger
   private static final Logger LOG = LoggerFactory.getLogger(ForwardRateAgreementMaster.class);

   public final static String SUMMIT_TRADE_TYPE = "FRA";
   public final static String SUMMIT_TRADE_SUB_TYPE = "INDEX_FR";

   /**
    * Product code
    */
   private final static String PRODUCT_CODE = "FR";

   private final static String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(PRODUCT_CODE);

   private static String PRODUCT_CLASS_NAME = null;
   static
   {
      try
      {
         // A throwaway product is built only to read its class name. On failure the error is
         // logged and the name stays null.
         PRODUCT_CLASS_NAME = ProductFactory.newMasterProduct(PRODUCT_CODE).getClass().getName();
      }
      catch (Exception e1)
      {
         LOG.error("List Framework, unable to initialize ForwardRateAgreementMaster");
      }
   }

   /**
    * Instantiates a new clean forward rate agreement master.
    */
   public ForwardRateAgreementMaster()
   {
      super("fra_master");

      // Load the related product if available
      try
      {
         // Any failure here, including a null class name left by the static block, is caught below
         // and only logged. The candidate then keeps its filter but has no product instance.
         type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
         instance = (BulkObject) type.newInstance();
      }
      catch (Exception e1)
      {
         LOG.warn("[Candidate ForwardRateAgreementMaster] The product ForwardRateAgreementMaster was not found in the classpath.");
      }

      // Product code filtering
      Filter filter = new Filter();
      // Marked global so the product_code = "FR" restriction applies to every query built from
      // this candidate.
      filter.setGlobal(true);
      filter.add("product_code", Criteria.EQUAL, PRODUCT_CODE);
      filters.add(filter);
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
      aliases.add("ForwardRateAgreementMaster");
      aliases.add("fra_master");
      aliases.add(PRODUCT_CODE);

      // The three aliases exactly fill the presized array, and the String[] argument makes the
      // cast valid.
      return (String[]) aliases.toArray(new String[3]);
   }

   /**
    * No reference fields are available for this candidate.
    *
    * @param fieldName - field name. The prefix is the short name of the reference candidate.
    * @return always null
    */
   @Override
   public ReferenceField getReference(String fieldName)
   {
      return null;
   }

   /**
    * Translate the given generic field name into the column name used by this product.
    *
    * @return the translated field name
    */
   @Override
   public String getTranslatedFieldName(String fieldName)
   {
      // Exact, case-sensitive matches are tried in order, and unmatched names pass through
      // unchanged, e.g. "ref_id" returns "ref_id". fieldName must be non-null because equals is
      // called on it.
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
      // Counterparty maps to beneficiary columns and customer to applicant columns, apart from the
      // two names resolved through ProductFactory.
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
      // The generic creation date is the issue date on master rows.
      if (fieldName.equals("creation_date"))
      {
         return "iss_date";
      }
      return fieldName;
   }

   @Override
   public boolean hasPermission(RunData runData)
   {
      // Check user type
      GTPUser user = (GTPUser) runData.getUser();
      // Company type "03" needs fr_access, while "01" or "02" need tradeadmin_fr_access, checked
      // against the user's entities. Any other type, including null, is denied. runData must be a
      // GTPRunData and its user a GTPUser, or the casts throw ClassCastException.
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

   // Nothing to add to the execution context for this candidate
   @Override
   public void updateExecutionContext(RunData runData, ListDef listdef)
   {
   }
}

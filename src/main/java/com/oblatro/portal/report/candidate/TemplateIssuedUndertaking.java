/*
 * Defines the report candidate for bank guarantee templates, product code BG. At class load it
 * resolves the BG template class name, and each instance loads that class as its bulk object and
 * adds a filter restricting rows to product_code BG. getTranslatedFieldName maps generic customer
 * and counterparty field names onto applicant and beneficiary columns. getReference builds a join
 * to the template's main bank for fields prefixed MainBank@, and hasPermission grants access by
 * company type and access-control list.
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

public class TemplateIssuedUndertaking extends Template
{
   private static final Logger LOG = LoggerFactory.getLogger(TemplateIssuedUndertaking.class);

   /** Bank Guarantee */
   private static final String PRODUCT_CODE = "BG";
   private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(PRODUCT_CODE);
   /**
    * Stays null if the static block below fails, in which case every constructor call then fails
    * to load the product class and only logs a warning.
    */
   private static String PRODUCT_CLASS_NAME = null;

   static
   {
      try
      {
         // A BG template is built only to read its concrete class name; any exception is logged
         // and leaves the name null.
         PRODUCT_CLASS_NAME = ProductFactory.newTemplate(PRODUCT_CODE).getClass().getName();
      }
      catch (Exception e)
      {
         LOG.error("List Framework, unable to initialize TemplateBankerGuarantee");
      }
   }

   /** Constructor */
   protected TemplateIssuedUndertaking()
   {
      super("template_issued_undertaking");

      try
      {
         // Loading goes through CandidateFactory's class loader, and any failure here is caught
         // and logged, so the constructor still adds the product filter and product code.
         type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
         instance = (BulkObject) type.newInstance();
      }
      catch (Exception e)
      {
         LOG.warn("[Candidate TemplateBankerGuarantee] The product TemplateBankerGuarantee was not found in the classpath.");
      }      

      // Product code filter
      Filter filter = new Filter();
      filter.setGlobal(true);
      // Keeps this candidate to bank guarantee rows even when the caller adds no filter of its
      // own.
      filter.add("product_code", Criteria.EQUAL, PRODUCT_CODE);
      filters.add(filter);

      productCode = PRODUCT_CODE;
   }
   
   public String[] getAliases()
   {
      Vector aliases = new Vector(3);
      aliases.add("TemplateIssuedUndertaking");
      aliases.add("template_issued_undertaking");
      aliases.add("BGTemplate");
      // The array is sized to the three aliases, so toArray fills it in place.
      return (String[])aliases.toArray(new String[3]);
   }
   
   /**
    * Add a small modification to handle reference on MainBank banks on Banker Guarantees
    * 
    * @param fieldName 
    * @return reference field
    */
   public ReferenceField getReference(String fieldName)
   {
      ReferenceField ref = null;

      // The name must contain '@', or substring(0, -1) throws. For example "MainBank@name" gives
      // reference "MainBank" and column "name".
      int index = fieldName.indexOf('@');
      String referenceName = fieldName.substring(0, index);

      // The match ignores case, so "mainbank@name" also takes this branch, and a new bank
      // candidate is built on every call.
      if (referenceName.equalsIgnoreCase("MainBank"))
      {
         Candidate bank = CandidateFactory.newCandidate("bank_template");

         Filter filter;

         // Banks filters
         filter = new Filter();
         filter.setGlobal(true);
         // Role code is derived once from the BG product code when the class loads.
         filter.add("role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE);
         bank.addFilter(filter);

         // Filter for joining banks and beneficiary (based on template_id & company_id)
         filter = new Filter();
         // Both joins run under alias "MainBank", linking each template to the bank row with the
         // same template_id and company_id.
         filter.addJoin("template_id", bank, "template_id", "MainBank");
         filter.addJoin("company_id", bank, "company_id", "MainBank");

         // Instanciate the reference field
         ref = new ReferenceField("MainBank", bank.getField(new Column(fieldName.substring(fieldName.indexOf('@') + 1))), bank, filter);
      }
      else
      {
         // Any other prefix uses the parent template's reference handling.
         ref = super.getReference(fieldName);
      }

      return ref;
   }
   
   /**
    * Translated on the fly the fields
    * 
    * @param fieldName
    * @return translated fieldName if aplicable
    */
   public String getTranslatedFieldName(String fieldName)
   {
      String translatedFieldNameAlong = fieldName;
      // A switch on a null name throws NullPointerException. For example "counterparty_dom"
      // becomes "beneficiary_dom", while a name not listed comes back unchanged.
      switch (fieldName)
      {
         case "IssuedUndertaking@sub_product_code":
         {
            translatedFieldNameAlong = "sub_product_code";
            break;
         }
         case "IssuedUndertaking@alt_applicant_dom":
         {
            translatedFieldNameAlong = "alt_applicant_dom";
            break;
         }
         case "customer_reference":
         {
            translatedFieldNameAlong = "applicant_reference";
            break;
         }
         case "customer_dom":
         {
            translatedFieldNameAlong = "applicant_dom";
            break;
         }
         case "customer_address_line_1":
         {
            translatedFieldNameAlong = "applicant_address_line_1";
            break;
         }
         case "customer_address_line_2":
         {
            translatedFieldNameAlong = "applicant_address_line_2";
            break;
         }
         case "customer_address_line_4":
         {
            translatedFieldNameAlong = "applicant_address_line_4";
            break;
         }
         case "counterparty_reference":
         {
            translatedFieldNameAlong = "beneficiary_reference";
            break;
         }
         case "counterparty_dom":
         {
            translatedFieldNameAlong = "beneficiary_dom";
            break;
         }
         case "counterparty_address_line_1":
         {
            translatedFieldNameAlong = "beneficiary_address_line_1";
            break;
         }
         case "counterparty_address_line_2":
         {
            translatedFieldNameAlong = "beneficiary_address_line_2";
            break;
         }
         case "counterparty_address_line_4":
         {
            translatedFieldNameAlong = "beneficiary_address_line_4";
            break;
         }
         case "customer_name":
         {
            // The two name fields are not fixed columns: ProductFactory supplies them for the BG
            // product.
            translatedFieldNameAlong = ProductFactory.getTemplateCounterpartyName(PRODUCT_CODE);
            break;
         }
         case "counterparty_name":
         {
            translatedFieldNameAlong = ProductFactory.getCounterpartyName(PRODUCT_CODE);
            break;
         }
         default:
         {
            break;
         }
      }
      return translatedFieldNameAlong;
   }
   
   /**
    * Check if the user has the right to access TemplateIssuedUndertaking This templates takes into account counter-parties.
    * 
    * @param runData
    *           Data provided by the action in Turbine
    * @return true if he has the right, and false otherwise.
    */
   public boolean hasPermission(RunData runData)
   {
      // TODO redo the check
      GTPUser user = (GTPUser) runData.getUser();

      // User is an banker

      if ("03".equals(user.getCompanyType()))
      {
         // runData must be a GTPRunData, since its ACL is read after a cast, and the check runs
         // against the user's entities.
         return GTPSecurityCheck.hasPermission(((GTPRunData) runData).getUserAcl(), "bg_access", ((GTPUser) runData.getUser())
               .getEntities());
      }
      else
      // User is TradePortal admin
      if ("01".equals(user.getCompanyType()) || "02".equals(user.getCompanyType()))
      {
         // Company types 01 and 02 need the trade-admin BG permission. Any other type falls
         // through to false.
         return GTPSecurityCheck.hasPermission(((GTPRunData) runData).getUserAcl(), "tradeadmin_bg_access", ((GTPUser) runData
               .getUser()).getEntities());
      }

      // End user, no
      return false;
   }

}

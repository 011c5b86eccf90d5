/*
 * Builds the report candidate for swaption master records, product code "ST", which maps generic
 * report field names to product columns and decides which users may query it. The static block
 * resolves the master product's class name once when the class loads, and each constructor call
 * loads that class by name, creates a bulk instance and adds a product-code filter. Field
 * translation delegates five names to ProductFactory and maps the rest to fixed column names.
 * Access is checked against the user's ACL with a permission key chosen by company type.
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

public class SwaptionMaster extends Candidate
{
   private static final Logger LOG = LoggerFactory
         .getLogger(SwaptionMaster.class);

   public static final String SUMMIT_TRADE_TYPE = "SWAPTION";

   private static final String PRODUCT_CODE = "ST";

   private static final String MAIN_BANK_ROLE_CODE = ProductFactory
         .getMainBankRoleCode(PRODUCT_CODE);

   /**
    * Not final because it is assigned inside the try below; it stays null if the product lookup
    * throws.
    */
   private static String PRODUCT_CLASS_NAME = null;

   static
   {
      try
      {
         // A master product instance is built only to read its runtime class name, which the
         // constructor later loads.
         SwaptionMaster.PRODUCT_CLASS_NAME = ProductFactory
               .newMasterProduct(SwaptionMaster.PRODUCT_CODE).getClass()
               .getName();
      }
      catch (final Exception e)
      {
         // Only logged, so class loading still succeeds and each constructor call then fails its
         // own load and logs a warning.
         SwaptionMaster.LOG.error(
            "List Framework, unable to initialize "
               + SwaptionMaster.class.getSimpleName());
      }
   }

   public SwaptionMaster()
   {
      super("swaption_master");

      try
      {
         // Loads through CandidateFactory's class loader; a null or unknown name throws, and the
         // exception is caught below.
         this.type = CandidateFactory.class.getClassLoader().loadClass(
               SwaptionMaster.PRODUCT_CLASS_NAME);

         // Needs an accessible no-argument constructor, and the object must be a BulkObject, or a
         // ClassCastException is caught below.
         this.instance = (BulkObject) this.type.newInstance();

      }
      catch (final Exception e)
      {
         // Logs without the exception, and construction carries on so the product-code filter is
         // still added.
         SwaptionMaster.LOG.warn("[Candidate SwaptionMaster"
               + "] " + "The product SwaptionMaster"
               + " was not found in the classpath.");
      }

      // Marked global so that every query on this candidate is limited to product code "ST".
      final Filter filter = new Filter();
      filter.setGlobal(true);
      filter.add("product_code", Criteria.EQUAL,
         SwaptionMaster.PRODUCT_CODE);

      this.filters.add(filter);
   }

   /**
    * This method returns the aliases for the candidate name. The alias can be
    * used in a query to represent the candidate with an alternative name. Long
    * queries are then more readable.
    *
    * @return an array of the aliases
    */
   @Override
   public String[] getAliases()
   {
      // The result is always {"SwaptionMaster", "swaption_master", "ST"}; the three-slot array
      // fits exactly, so toArray fills and returns it.
      final Vector aliases = new Vector(3);
      aliases.add("SwaptionMaster");
      aliases.add("swaption_master");
      // Uses the product code, so changing PRODUCT_CODE also changes this alias.
      aliases.add(SwaptionMaster.PRODUCT_CODE);
      return (String[]) aliases.toArray(new String[3]);
   }

   @Override
   public ReferenceField getReference(final String fieldName)
   {
      // This candidate defines no references, so MainBank@… and Charge@… names resolve to nothing
      // here, for any input.
      return null;
   }

   /**
    * This methods translate the field name to return an attribute
    * name that corresponds to the field name parameter.
    *
    * @param fieldName one of the following fields: amt, cur_code, liab_amt,
    *           counterparty_name, counterparty_address_line_1,
    *           counterparty_address_line_2, counterparty_dom,
    *           counterparty_reference, customer_name, customer_address_line_1,
    *           customer_address_line_2, customer_dom, customer_reference,
    *           creation_date
    * @return the product specific name from ProductFactory for amt, cur_code,
    *         liab_amt, counterparty_name and customer_name, otherwise one of:
    *         beneficiary_address_line_1, beneficiary_address_line_2,
    *         beneficiary_dom, beneficiary_reference, applicant_address_line_1,
    *         applicant_address_line_2, applicant_dom, applicant_reference,
    *         iss_date; unknown names are returned unchanged
    * @see com.oblatro.portal.report.candidate.Candidate#getTranslatedFieldName(java.lang.String)
    */
   @Override
   public String getTranslatedFieldName(final String fieldName)
   {
      // Matching is exact and case-sensitive, and a null fieldName throws NullPointerException;
      // for example, "customer_dom" returns "applicant_dom", while "Amt" falls through unchanged.
      if (fieldName.equals("amt"))
      {
         return ProductFactory.getTnxAmtName(SwaptionMaster.PRODUCT_CODE);
      }
      else
         if (fieldName.equals("cur_code"))
         {
            return ProductFactory.getTnxCurCodeName(
               SwaptionMaster.PRODUCT_CODE);
         }
         else
            if (fieldName.equals("liab_amt"))
            {
               return ProductFactory.getTnxLiabAmtName(
                  SwaptionMaster.PRODUCT_CODE);
            }
            else
               if (fieldName.equals("counterparty_name"))
               {
                  return ProductFactory.getCounterpartyName(
                     SwaptionMaster.PRODUCT_CODE);
               }
               else
                  if (fieldName.equals("counterparty_address_line_1"))
                  {
                     // Counterparty address, domicile and reference map to fixed beneficiary
                     // columns, unlike counterparty_name, which asks ProductFactory.
                     return "beneficiary_address_line_1";
                  }
                  else
                     if (fieldName.equals("counterparty_address_line_2"))
                     {
                        return "beneficiary_address_line_2";
                     }
                     else
                        if (fieldName.equals("counterparty_dom"))
                        {
                           return "beneficiary_dom";
                        }
                        else
                           if (fieldName.equals("counterparty_reference"))
                           {
                              return "beneficiary_reference";
                           }
                           else
                              if (fieldName.equals("customer_name"))
                              {
                                 return ProductFactory.getCustomerName(
                                    SwaptionMaster.PRODUCT_CODE);
                              }
                              else
                                 if (fieldName
                                       .equals("customer_address_line_1"))
                                 {
                                    return "applicant_address_line_1";
                                 }
                                 else
                                    if (fieldName
                                          .equals("customer_address_line_2"))
                                    {
                                       return "applicant_address_line_2";
                                    }
                                    else
                                       if (fieldName.equals("customer_dom"))
                                       {
                                          return "applicant_dom";
                                       }
                                       else
                                          if (fieldName
                                                .equals("customer_reference"))
                                          {
                                             return "applicant_reference";
                                          }
                                          else
                                             if (fieldName
                                                   .equals("creation_date"))
                                             {
                                                // The generic creation date maps to the issue date
                                                // column for master records.
                                                return "iss_date";
                                             }

      // Names not listed above, such as "ref_id", are used as column names unchanged.
      return fieldName;
   }

   @Override
   public boolean hasPermission(final RunData rundata)
   {
      boolean mainPermCheck = false;
      boolean tradeAdminPermCheck = false;
      // Starts false, so a company type other than "01", "02" or "03", including null, is denied.
      boolean resultPermCheck = false;
      // Throws ClassCastException if the session user is not a GTPUser; rundata must also be a
      // GTPRunData for the ACL lookup.
      final GTPUser user = (GTPUser) rundata.getUser();

      // "03": customer company, "01"/"02": bank or service company
      if ("03".equals(user.getCompanyType()))
      {
         // A customer company needs "st_access" for at least the user's entities as checked by
         // GTPSecurityCheck.
         mainPermCheck = GTPSecurityCheck.hasPermission(
               ((GTPRunData) rundata).getUserAcl(), "st_access",
               ((GTPUser) rundata.getUser()).getEntities());
         resultPermCheck = mainPermCheck;
      }
      else
         if ("01".equals(user.getCompanyType())
               || "02".equals(user
                     .getCompanyType()))
         {
            // Bank and service companies are checked against the trade-admin key instead, so
            // having "st_access" alone does not grant them access.
            tradeAdminPermCheck = GTPSecurityCheck.hasPermission(
                  ((GTPRunData) rundata).getUserAcl(), "tradeadmin_st_access",
                  ((GTPUser) rundata.getUser()).getEntities());
            resultPermCheck = tradeAdminPermCheck;
         }

      return resultPermCheck;
   }

   /**
    * Nothing to update on the listdef for this candidate.
    *
    * @param rundata RunData Object holding data about environment variables.
    * @param listdef ListDef object
    */
   @Override
   public void updateExecutionContext(final RunData rundata,
      final ListDef listdef)
   {
   }
}

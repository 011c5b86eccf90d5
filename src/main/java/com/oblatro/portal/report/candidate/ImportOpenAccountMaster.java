/*
 * Describes the import open account master record as a report candidate for product code IO, built
 * on Master. The constructor loads a fixed master product class name into the inherited type and
 * instance fields and adds a global product_code filter. getReference joins bank_master and
 * buyer-charge master candidates by reference only. getTranslatedFieldName maps generic fields
 * onto buyer and seller columns, and hasPermission delegates the product check to
 * GTPSecurityCheck.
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
 * Represents import open account master.
 */
public class ImportOpenAccountMaster extends Master
{
   /**
    * Logger.
    */
   private final static Logger LOG = LoggerFactory.getLogger(ImportOpenAccountMaster.class);
   private static final String PRODUCT_CODE = "IO";
   private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(PRODUCT_CODE);
   /**
    * The fixed class name is loaded directly by the constructor, with no static initialisation.
    */
   private static final String PRODUCT_CLASS_NAME =
      "com.oblatro.portal.openaccount.product.io.common.MasterImportOpenAccount";

   /**
    * Constructor.
    */
   protected ImportOpenAccountMaster()
   {

      super("import_open_account_master");

      try
      {
         // A failure to load, instantiate or cast is only logged, and the candidate keeps its
         // product filter and product code.
         this.type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
         this.instance = (BulkObject) this.type.newInstance();
      }
      catch (final Exception e)
      {
         ImportOpenAccountMaster.LOG
            .warn("[Candidate ImportOpenAccountMaster] The product ImportOpenAccountMaster was not found in the classpath.");
      }

      // Restrict to import open account
      final Filter filter = new Filter();
      filter.setGlobal(true);
      // Restricts every query of this candidate to rows whose product_code is IO.
      filter.add("product_code", Criteria.EQUAL, ImportOpenAccountMaster.PRODUCT_CODE);
      this.filters.add(filter);
      this.productCode = ImportOpenAccountMaster.PRODUCT_CODE;

   }

   /**
    * @return the aliases
    */
   @Override
   public String[] getAliases()
   {
      final Vector aliases = new Vector(3);
      aliases.add("ImportOpenAccountMaster");
      aliases.add("import_open_account_master");
      // The three aliases, including the bare product code IO, fill the array exactly.
      aliases.add("IO");

      return (String[]) aliases.toArray(new String[3]);
   }

   /**
    * @return the field
    */
   @Override
   public ReferenceField getReference(final String fieldName)
   {
      // Expects Reference@column; for example, Charge@amt gives reference Charge and column amt. A
      // name without '@' makes substring throw StringIndexOutOfBoundsException.
      final String referenceName = fieldName.substring(0, fieldName.indexOf('@'));

      // Here MainBank must match exactly, unlike ImportOpenAccount, which ignores case.
      if (referenceName.equals("MainBank"))
      {
         final Candidate bank = CandidateFactory.newCandidate("bank_master");

         // Restrict to main bank
         Filter filter = new Filter();
         filter.setGlobal(true);
         // The role filter on bank_master keeps only the main bank role for IO.
         filter.add("role_code", Criteria.EQUAL, ImportOpenAccountMaster.MAIN_BANK_ROLE_CODE);
         bank.addFilter(filter);

         filter = new Filter();
         // The join filter matches ref_id only and, unlike ImportCollectionMaster's, is not set
         // global.
         filter.addJoin("ref_id", bank, "ref_id", "MainBank");

         return 
            new ReferenceField("MainBank", bank.getField(new Column(fieldName.substring(fieldName.indexOf('@') + 1))),
               bank, filter);
      }

      else if (referenceName.equals("Charge"))
      {
         final Candidate charge = CandidateFactory.newCandidate("ChargeBuyerMaster");
         final Filter filter = new Filter();
         // Charges come from ChargeBuyerMaster through an outer join on ref_id only.
         filter.addOuterJoin("ref_id", charge, "ref_id", "Charge");

         return 
            new ReferenceField("Charge", charge.getField(new Column(fieldName.substring(fieldName.indexOf('@') + 1))),
               charge, filter);
      }
      else
      {
         // Any other reference name is resolved by Master.
         return super.getReference(fieldName);
      }
   }

   /** Translate a field name.
   * @return the translated field name
   */

   @Override
   public String getTranslatedFieldName(final String fieldName)
   {
      // ProductFactory supplies the amount, currency, liability and party-name columns for IO.
      // Counterparty fields map to seller columns and customer fields to buyer columns; for
      // example, counterparty_dom becomes seller_dom.
      if (fieldName.equals("amt"))
      {
         return ProductFactory.getTnxAmtName(ImportOpenAccountMaster.PRODUCT_CODE);
      }
      else if (fieldName.equals("cur_code"))
      {
         return ProductFactory.getTnxCurCodeName(ImportOpenAccountMaster.PRODUCT_CODE);
      }
      else if (fieldName.equals("liab_amt"))
      {
         return ProductFactory.getTnxLiabAmtName(ImportOpenAccountMaster.PRODUCT_CODE);
      }
      else if (fieldName.equals("counterparty_name"))
      {
         return ProductFactory.getCounterpartyName(ImportOpenAccountMaster.PRODUCT_CODE);
      }
      else if (fieldName.equals("counterparty_address_line_1"))
      {
         return "seller_address_line_1";
      }
      else if (fieldName.equals("counterparty_address_line_2"))
      {
         return "seller_address_line_2";
      }
      else if (fieldName.equals("counterparty_dom"))
      {
         return "seller_dom";
      }
      else if (fieldName.equals("counterparty_reference"))
      {
         return "seller_reference";
      }
      else if (fieldName.equals("customer_name"))
      {
         return ProductFactory.getCustomerName(ImportOpenAccountMaster.PRODUCT_CODE);
      }
      else if (fieldName.equals("customer_address_line_1"))
      {
         return "buyer_address_line_1";
      }
      else if (fieldName.equals("customer_address_line_2"))
      {
         return "buyer_address_line_2";
      }
      else if (fieldName.equals("customer_dom"))
      {
         return "buyer_dom";
      }
      else if (fieldName.equals("customer_reference"))
      {
         return "buyer_reference";
      }
      else if (fieldName.equals("creation_date"))
      {
         // creation_date becomes iss_date.
         return "iss_date";
      }
      // Unmatched names are returned unchanged, so maturity_date stays maturity_date here, while
      // ImportOpenAccount maps it to null.
      return fieldName;
   }

   /**
    * Method hasPermission.
    * @return true if user has access to Open Account
    */
   @Override
   public boolean hasPermission(final RunData runData)
   {
      // The check is delegated to GTPSecurityCheck with the user's ACL, company type, product code
      // IO, a null fourth argument and the user's entities. runData must be a GTPRunData holding a
      // GTPUser.
      return GTPSecurityCheck.hasProductPermission(((GTPRunData) runData).getUserAcl(),
         ((GTPUser) runData.getUser()).getCompanyType(), ImportOpenAccountMaster.PRODUCT_CODE, null, ((GTPUser) runData
            .getUser()).getEntities());
   }

}

/*
 * Describes the import open account transaction as a report candidate for product code IO. The
 * constructor loads a fixed product class name through CandidateFactory's class loader into the
 * inherited type and instance fields, then adds a global filter on product_code IO. getReference
 * builds joined bank and seller-charge candidates for MainBank@ and Charge@ names.
 * getTranslatedFieldName maps generic fields onto buyer and seller columns, and hasPermission
 * hands the product check to GTPSecurityCheck.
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
 * Represents import open account tnx.
 */
public class ImportOpenAccount extends Transaction
{
   /**
    * Logger.
    */
   private final static Logger LOG = LoggerFactory.getLogger(ImportOpenAccount.class);
   private static final String PRODUCT_CODE = "IO";
   private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(PRODUCT_CODE);
   /**
    * The class name is fixed here instead of being resolved through ProductFactory, so no static
    * initialisation is needed.
    */
   private static final String PRODUCT_CLASS_NAME =
      "com.oblatro.portal.openaccount.product.io.common.ImportOpenAccount";

   /**
    * Constructor.
    */
   protected ImportOpenAccount()
   {

      super("import_open_account");

      try
      {
         // A failure to load, instantiate or cast is only logged, and the candidate is still built
         // with its product filter.
         this.type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
         this.instance = (BulkObject) this.type.newInstance();
      }
      catch (final Exception e)
      {
         ImportOpenAccount.LOG
            .warn("[Candidate ImportOpenAccount] The product ImportOpenAccount was not found in the classpath.");
      }

      // Restrict to import open account
      final Filter filter = new Filter();
      filter.setGlobal(true);
      // Selects only rows whose product_code is IO.
      filter.add("product_code", Criteria.EQUAL, ImportOpenAccount.PRODUCT_CODE);
      this.filters.add(filter);
      this.productCode = ImportOpenAccount.PRODUCT_CODE;

   }

   /**
    * @return the aliases
    */
   @Override
   public String[] getAliases()
   {
      final Vector aliases = new Vector(3);
      aliases.add("ImportOpenAccount");
      aliases.add("import_open_account");
      aliases.add("IOTnx");

      // The array holds exactly the three aliases, so toArray fills and returns it.
      return (String[]) aliases.toArray(new String[3]);
   }

   /**
    * @return the field
    */
   @Override
   public ReferenceField getReference(final String fieldName)
   {
      // Expects Reference@column; for example, MainBank@name gives reference MainBank and column
      // name. Without '@', substring(0, -1) throws StringIndexOutOfBoundsException.
      final String referenceName = fieldName.substring(0, fieldName.indexOf('@'));

      if (referenceName.equalsIgnoreCase("MainBank"))
      {
         final Candidate bank = CandidateFactory.newCandidate("bank");

         // Restrict to main bank
         Filter filter = new Filter();
         filter.setGlobal(true);
         // The role filter is kept on the bank candidate so only the main bank role for IO is
         // joined.
         filter.add("role_code", Criteria.EQUAL, ImportOpenAccount.MAIN_BANK_ROLE_CODE);
         bank.addFilter(filter);

         filter = new Filter();
         // The separate join filter matches ref_id and tnx_id, so each transaction row pairs with
         // the bank row of the same transaction.
         filter.addJoin("ref_id", bank, "ref_id", "MainBank");
         filter.addJoin("tnx_id", bank, "tnx_id", "MainBank");

         return 
            new ReferenceField("MainBank", bank.getField(new Column(fieldName.substring(fieldName.indexOf('@') + 1))),
               bank, filter);
      }

      else if (referenceName.equals("Charge"))
      {
         // Charges are read from ChargeSeller through outer joins on ref_id and tnx_id.
         final Candidate charge = CandidateFactory.newCandidate("ChargeSeller");
         final Filter filter = new Filter();
         filter.addOuterJoin("ref_id", charge, "ref_id", "Charge");
         filter.addOuterJoin("tnx_id", charge, "tnx_id", "Charge");

         return 
            new ReferenceField("Charge", charge.getField(new Column(fieldName.substring(fieldName.indexOf('@') + 1))),
               charge, filter);
      }
      else
      {
         // Any other reference name is resolved by Transaction.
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
      // example, customer_dom becomes buyer_dom. A null fieldName throws NullPointerException.
      if (fieldName.equals("amt"))
      {
         return ProductFactory.getTnxAmtName(ImportOpenAccount.PRODUCT_CODE);
      }
      else if (fieldName.equals("cur_code"))
      {
         return ProductFactory.getTnxCurCodeName(ImportOpenAccount.PRODUCT_CODE);
      }
      else if (fieldName.equals("liab_amt"))
      {
         return ProductFactory.getTnxLiabAmtName(ImportOpenAccount.PRODUCT_CODE);
      }
      else if (fieldName.equals("counterparty_name"))
      {
         return ProductFactory.getCounterpartyName(ImportOpenAccount.PRODUCT_CODE);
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
         return ProductFactory.getCustomerName(ImportOpenAccount.PRODUCT_CODE);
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
      else if (fieldName.equals("maturity_date"))
      {
         // maturity_date translates to null rather than to a column name.
         return null;
      }
      // Unmatched names, including the address_line_4 fields, are returned unchanged.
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
         ((GTPUser) runData.getUser()).getCompanyType(), ImportOpenAccount.PRODUCT_CODE, null, ((GTPUser) runData
            .getUser()).getEntities());
   }

}

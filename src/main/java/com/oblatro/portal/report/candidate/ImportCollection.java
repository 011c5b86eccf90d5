/*
 * Describes the import collection transaction as a report candidate for product code IC. The
 * static block resolves the product class name once per class load. Each constructor call then
 * loads and instantiates that class into the type and instance fields inherited from Transaction,
 * and adds a global filter on product_code. getReference builds joined candidates for MainBank@
 * and Charge@ field names, getTranslatedFieldName rewrites generic report columns into this
 * product's columns, and hasPermission picks the access right from the user's company type.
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
 * Represents collection tnx.
 */
public class ImportCollection extends Transaction
{
   /**
    * Logger.
    */
   private final static Logger LOG = LoggerFactory.getLogger(ImportCollection.class);
   private static final String PRODUCT_CODE = "IC";
   private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(PRODUCT_CODE);
   /**
    * Stays null if the static block below fails, and the constructor reads it as it is.
    */
   private static String PRODUCT_CLASS_NAME = null;

   static
   {
      try
      {
         // A product instance is built only to learn its runtime class name; any exception is
         // logged and leaves the name null.
         PRODUCT_CLASS_NAME = ProductFactory.newTransactionProduct(ImportCollection.PRODUCT_CODE).getClass().getName();
      }
      catch (final Exception e)
      {
         ImportCollection.LOG.error("List Framework, unable to initialize ImportCollection");
      }
   }

   /**
    * Constructor.
    */
   protected ImportCollection()
   {

      super("import_collection");

      try
      {
         // Any failure to load, instantiate or cast to BulkObject is only logged, so the candidate
         // is still built with its product filter and product code.
         this.type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
         this.instance = (BulkObject) this.type.newInstance();
      }
      catch (final Exception e)
      {
         ImportCollection.LOG
         .warn("[Candidate ImportCollection] The product ImportCollection was not found in the classpath.");
      }

      // Restrict to import collection
      final Filter filter = new Filter();
      // This global filter limits every query of this candidate to rows whose product_code is IC.
      filter.setGlobal(true);
      filter.add("product_code", Criteria.EQUAL, ImportCollection.PRODUCT_CODE);
      this.filters.add(filter);
      this.productCode = ImportCollection.PRODUCT_CODE;

   }

   /**
    * @return the aliases
    */
   @Override
   public String[] getAliases()
   {
      final Vector aliases = new Vector(3);
      aliases.add("ImportCollection");
      aliases.add("import_collection");
      aliases.add("ICTnx");

      // The target array is sized to hold exactly the three aliases, so toArray fills and returns
      // it.
      return (String[]) aliases.toArray(new String[3]);
   }

   /**
    * @return the field
    */
   @Override
   public ReferenceField getReference(final String fieldName)
   {
      // fieldName must have the form Reference@column; for example, MainBank@name gives reference
      // MainBank and column name. Without an '@', indexOf returns -1 and substring throws
      // StringIndexOutOfBoundsException.
      final String referenceName = fieldName.substring(0, fieldName.indexOf('@'));

      // MainBank is matched ignoring case, while Charge below must match exactly.
      if (referenceName.equalsIgnoreCase("MainBank"))
      {
         final Candidate bank = CandidateFactory.newCandidate("bank");

         // Restrict to main bank
         Filter filter = new Filter();
         filter.setGlobal(true);
         // The role filter is placed on the bank candidate itself, so only the bank holding the
         // main bank role for IC is joined.
         filter.add("role_code", Criteria.EQUAL, ImportCollection.MAIN_BANK_ROLE_CODE);
         bank.addFilter(filter);

         // A second filter carries the join conditions and is the one handed to ReferenceField.
         filter = new Filter();
         // Matching both ref_id and tnx_id pairs each transaction row with the bank row of the
         // same transaction, not just the same reference.
         filter.addJoin("ref_id", bank, "ref_id", "MainBank");
         filter.addJoin("tnx_id", bank, "tnx_id", "MainBank");

         return 
            new ReferenceField("MainBank", bank.getField(new Column(fieldName.substring(fieldName.indexOf('@') + 1))),
               bank, filter);
      }

      else if (referenceName.equals("Charge"))
      {
         final Candidate charge = CandidateFactory.newCandidate("ChargeDrawee");
         final Filter filter = new Filter();
         // Charges come from ChargeDrawee through outer joins on ref_id and tnx_id, unlike the
         // plain joins used for MainBank.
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
      // ProductFactory supplies the amount, currency, liability and party-name columns for IC.
      // Counterparty fields map to drawer columns and customer fields to drawee columns; for
      // example, customer_dom becomes drawee_dom. A null fieldName throws NullPointerException
      // here.
      if (fieldName.equals("amt"))
      {
         return ProductFactory.getTnxAmtName(ImportCollection.PRODUCT_CODE);
      }
      else if (fieldName.equals("cur_code"))
      {
         return ProductFactory.getTnxCurCodeName(ImportCollection.PRODUCT_CODE);
      }
      else if (fieldName.equals("liab_amt"))
      {
         return ProductFactory.getTnxLiabAmtName(ImportCollection.PRODUCT_CODE);
      }
      else if (fieldName.equals("counterparty_name"))
      {
         return ProductFactory.getCounterpartyName(ImportCollection.PRODUCT_CODE);
      }
      else if (fieldName.equals("counterparty_address_line_1"))
      {
         return "drawer_address_line_1";
      }
      else if (fieldName.equals("counterparty_address_line_2"))
      {
         return "drawer_address_line_2";
      }
      else if (fieldName.equals("counterparty_address_line_4"))
      {
         return "drawer_address_line_4";
      }
      else if (fieldName.equals("counterparty_dom"))
      {
         return "drawer_dom";
      }
      else if (fieldName.equals("counterparty_reference"))
      {
         return "drawer_reference";
      }
      else if (fieldName.equals("customer_name"))
      {
         return ProductFactory.getCustomerName(ImportCollection.PRODUCT_CODE);
      }
      else if (fieldName.equals("customer_address_line_1"))
      {
         return "drawee_address_line_1";
      }
      else if (fieldName.equals("customer_address_line_2"))
      {
         return "drawee_address_line_2";
      }
      else if (fieldName.equals("customer_address_line_4"))
      {
         return "drawee_address_line_4";
      }
      else if (fieldName.equals("customer_dom"))
      {
         return "drawee_dom";
      }
      else if (fieldName.equals("customer_reference"))
      {
         return "drawee_reference";
      }

      else if (fieldName.equals("creation_date"))
      {
         return "appl_date";
      }
      else if (fieldName.equals("maturity_date"))
      {
         // This gives the same name the fallback at the end would return.
         return "maturity_date";
      }
      // Names with no mapping, such as counterparty_address_line_3, are returned unchanged.
      return fieldName;
   }

   /**
    * Method hasPermission.
    * @return true if user has access to Import Collection Module
    */
   @Override
   public boolean hasPermission(final RunData runData)
   {
      // runData must be a GTPRunData whose user is a GTPUser, or the casts throw
      // ClassCastException.
      final GTPUser user = (GTPUser) runData.getUser();
      // Company type 03 needs the ic_access right, and types 01 and 02 need tradeadmin_ic_access,
      // each checked against the user's entities. Any other company type, including null, is
      // refused.
      if("03".equals(user.getCompanyType()))
      {
    	  return GTPSecurityCheck.hasPermission(((GTPRunData) runData).getUserAcl(), "ic_access", ((GTPUser) runData
    		  .getUser()).getEntities());
      }
      else if("01".equals(user.getCompanyType()) || "02".equals(user.getCompanyType()))
      {
		  return GTPSecurityCheck.hasPermission(((GTPRunData) runData).getUserAcl(),
				  "tradeadmin_ic_access", ((GTPUser) runData.getUser()).getEntities());
      }
	  return false;
   }

}

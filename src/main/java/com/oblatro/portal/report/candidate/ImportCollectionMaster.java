/*
 * Describes the import collection master record as a report candidate for product code IC, built
 * on Master with master product classes and master-side joined candidates. The static block
 * resolves the master product class name once per class load. The constructor instantiates that
 * class into the inherited type and instance fields and adds a global product_code filter. The
 * remaining methods resolve MainBank@ and Charge@ references, translate generic field names, and
 * check access by company type.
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
 * Represents collection master.
 */
public class ImportCollectionMaster extends Master
{
   /**
    * Logger.
    */
   private final static Logger LOG = LoggerFactory.getLogger(ImportCollectionMaster.class);
   private static final String PRODUCT_CODE = "IC";
   private static final String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(PRODUCT_CODE);
   /**
    * Stays null, with the exception logged, if the static block fails.
    */
   private static String PRODUCT_CLASS_NAME = null;

   static
   {
      try
      {
         // newMasterProduct is called only to learn the runtime class name of the master product.
         PRODUCT_CLASS_NAME = ProductFactory.newMasterProduct(ImportCollectionMaster.PRODUCT_CODE).getClass().getName();
      }
      catch (final Exception e)
      {
         ImportCollectionMaster.LOG.error("List Framework, unable to initialize ImportCollectionMaster", e);
      }
   }

   /**
    * Constructor.
    */
   protected ImportCollectionMaster()
   {

      super("import_collection_master");

      try
      {
         // Any failure to load, instantiate or cast to BulkObject is logged as a warning, and
         // construction goes on with the product filter and product code still set.
         this.type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
         this.instance = (BulkObject) this.type.newInstance();
      }
      catch (final Exception e)
      {
         ImportCollectionMaster.LOG
         .warn("[Candidate ImportCollectionMaster] The product ImportCollectionMaster was not found in the classpath.");
      }

      // Restrict to import collection
      final Filter filter = new Filter();
      // Restricts every query of this candidate to rows whose product_code is IC.
      filter.setGlobal(true);
      filter.add("product_code", Criteria.EQUAL, ImportCollectionMaster.PRODUCT_CODE);
      this.filters.add(filter);
      this.productCode = ImportCollectionMaster.PRODUCT_CODE;

   }

   /**
    * @return the aliases
    */
   @Override
   public String[] getAliases()
   {
      final Vector aliases = new Vector(3);
      aliases.add("ImportCollectionMaster");
      aliases.add("import_collection_master");
      aliases.add("IC");

      // The three aliases, including the bare product code IC, fill the array exactly.
      return (String[]) aliases.toArray(new String[3]);
   }

   /**
    * @return the field
    */
   @Override
   public ReferenceField getReference(final String fieldName)
   {
      // fieldName must be Reference@column; for example, Charge@amt gives reference Charge and
      // column amt. A name with no '@' makes substring throw StringIndexOutOfBoundsException.
      final String referenceName = fieldName.substring(0, fieldName.indexOf('@'));

      // MainBank is matched ignoring case, while Charge must match exactly.
      if (referenceName.equalsIgnoreCase("MainBank"))
      {
         final Candidate bank = CandidateFactory.newCandidate("bank_master");

         // Restrict to main bank
         Filter filter = new Filter();
         // The role filter stays on the bank_master candidate so only the main bank role for IC is
         // joined.
         filter.setGlobal(true);
         filter.add("role_code", Criteria.EQUAL, ImportCollectionMaster.MAIN_BANK_ROLE_CODE);
         bank.addFilter(filter);

         filter = new Filter();
         // Unlike ImportCollection, this join filter is global and matches on ref_id alone, so
         // masters pair with bank master rows by reference only.
         filter.setGlobal(true);
         filter.addJoin("ref_id", bank, "ref_id", "MainBank");

         return 
            new ReferenceField("MainBank", bank.getField(new Column(fieldName.substring(fieldName.indexOf('@') + 1))),
               bank, filter);
      }

      else if (referenceName.equals("Charge"))
      {
         final Candidate charge = CandidateFactory.newCandidate("ChargeDraweeMaster");
         final Filter filter = new Filter();
         // Charges come from ChargeDraweeMaster through an outer join on ref_id only.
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
      // ProductFactory supplies the amount, currency, liability and party-name columns for IC.
      // Counterparty fields map to drawer columns and customer fields to drawee columns; for
      // example, counterparty_reference becomes drawer_reference. A null fieldName throws
      // NullPointerException.
      if (fieldName.equals("amt"))
      {
         return ProductFactory.getTnxAmtName(ImportCollectionMaster.PRODUCT_CODE);
      }
      else if (fieldName.equals("cur_code"))
      {
         return ProductFactory.getTnxCurCodeName(ImportCollectionMaster.PRODUCT_CODE);
      }
      else if (fieldName.equals("liab_amt"))
      {
         return ProductFactory.getTnxLiabAmtName(ImportCollectionMaster.PRODUCT_CODE);
      }
      else if (fieldName.equals("counterparty_name"))
      {
         return ProductFactory.getCounterpartyName(ImportCollectionMaster.PRODUCT_CODE);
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
         return ProductFactory.getCustomerName(ImportCollectionMaster.PRODUCT_CODE);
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
         // creation_date maps to appl_date, as in the transaction candidate.
         return "appl_date";
      }
      // Names with no mapping, such as maturity_date or counterparty_address_line_3, are returned
      // unchanged.
      return fieldName;
   }

   /**
   * Method hasPermission.
   * @return true if user has access to Import Collection Module
   */
  @Override
  public boolean hasPermission(final RunData runData)
  {
     // runData must be a GTPRunData holding a GTPUser, or the casts throw ClassCastException.
     final GTPUser user = (GTPUser) runData.getUser();
     // Company type 03 needs ic_access, and types 01 and 02 need tradeadmin_ic_access, each
     // checked against the user's entities. Any other company type, including null, returns false.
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

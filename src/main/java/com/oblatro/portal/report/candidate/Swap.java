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
 * Report candidate for swap transactions. The global filter set in the constructor limits every
 * query through it to product code SW.
 */
public class Swap extends Transaction
{
   private static final Logger LOG = LoggerFactory.getLogger(Swap.class);

   private static final String PRODUCT_CODE = "SW";

   private static final String MAIN_BANK_ROLE_CODE = ProductFactory
      .getMainBankRoleCode(PRODUCT_CODE);

   /**
    * Stays null when the factory call below throws. The constructor then cannot load the class and
    * only logs a warning.
    */
   private static String PRODUCT_CLASS_NAME = null;

   static {
      try
      {
         // This block must stay below LOG. Static initializers run in textual order, and moved
         // above LOG the catch branch would call a null logger.
         PRODUCT_CLASS_NAME = ProductFactory.newTransactionProduct(PRODUCT_CODE)
            .getClass().getName();
      }
      catch (final Exception e)
      {
         Swap.LOG.error(
            "List Framework, unable to initialize " + Swap.class.getSimpleName());
      }
   }

   /**
    * Default constructor
    */
   public Swap()
   {
      super("swap");

      try
      {
         // With a null class name this throws and is caught below, so type and instance are not
         // assigned here.
         this.type = CandidateFactory.class.getClassLoader().loadClass(
            Swap.PRODUCT_CLASS_NAME);
         this.instance = (BulkObject) this.type.newInstance();
      }
      catch (final Exception e)
      {
         Swap.LOG.warn("[Candidate Swap] "
            + "The product LetterOfCredit was not found in the classpath.");
      }

      final Filter filter = new Filter();
      filter.setGlobal(true);
      // Keeps the candidate to rows whose product_code equals SW.
      filter.add("product_code", Criteria.EQUAL, Swap.PRODUCT_CODE);
      this.filters.add(filter);

      this.productCode = Swap.PRODUCT_CODE;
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
      // Exactly three names are added, so toArray fills and returns the supplied String[3] itself.
      final Vector aliases = new Vector(3);
      aliases.add("Swap");
      aliases.add("swap");
      aliases.add("SWTnx");
      return (String[]) aliases.toArray(new String[3]);
   }

   /**
    * This method builds dynamically and returns a reference field to the asked
    * leaf candidate. For example, when a reference MainBank@field is found in
    * the representation, this method will be called to fulfill the request.
    * References other than MainBank and Charge are passed to the superclass.
    *
    * @param fieldName a field name with MainBank@ prefix such as MainBank@name
    * @return a ReferenceField which is a reference to a field in an other
    *         candidate object.
    */
   @Override
   public ReferenceField getReference(final String fieldName)
   {
      // fieldName must contain '@'. Without it, indexOf gives -1 and substring throws
      // StringIndexOutOfBoundsException. For "MainBank@name" this yields "MainBank", and the
      // column below is "name".
      final String referenceName = fieldName.substring(0, fieldName.indexOf('@'));
      // MainBank is matched ignoring case, but Charge only by exact case.
      if (referenceName.equalsIgnoreCase("MainBank"))
      {
         // Create a new Bank candidate
         final Candidate bank = CandidateFactory.newCandidate("bank");

         // Set the global filter on role_code
         Filter filter = new Filter();
         filter.setGlobal(true);
         filter.add("role_code", Criteria.EQUAL, Swap.MAIN_BANK_ROLE_CODE);
         bank.addFilter(filter);

         // Create the reference filter
         filter = new Filter();
         // The bank row must match on both ref_id and tnx_id.
         filter.addJoin("ref_id", bank, "ref_id", "MainBank");
         filter.addJoin("tnx_id", bank, "tnx_id", "MainBank");

         // Create the ReferenceField
         return new ReferenceField("MainBank",
            bank.getField(new Column(fieldName.substring(fieldName
               .indexOf('@') + 1))), bank, filter);
      }
      else if (referenceName.equals("Charge"))
      {
         // Create the "ChargeApplicant" candidate and add the required
         // filtering
         final Candidate charge = CandidateFactory
            .newCandidate("ChargeApplicant");

         // Unlike MainBank, no role_code filter is added here, and both joins are outer joins.
         final Filter filter = new Filter();

         // The outer join
         filter.addOuterJoin("ref_id", charge, "ref_id", "Charge");
         filter.addOuterJoin("tnx_id", charge, "tnx_id", "Charge");

         // Create the ReferenceField
         return new ReferenceField("Charge",
            charge.getField(new Column(fieldName.substring(fieldName
               .indexOf('@') + 1))), charge, filter);
      }
      else
      {
         return super.getReference(fieldName);
      }
   }

   @Override
   public String getTranslatedFieldName(final String fieldName)
   {
      // Names are matched exactly and by case, and a null fieldName throws NullPointerException.
      // amt and liab_amt both map to pay_leg_notional_amt.
      if (fieldName.equals("amt"))
         return "pay_leg_notional_amt";
      if (fieldName.equals("cur_code"))
         return "pay_leg_notional_cur_code";
      if (fieldName.equals("liab_amt"))
         return "pay_leg_notional_amt";
      // All five counterparty fields map to a single space, not to a column name.
      if (fieldName.equals("counterparty_name"))
         return " ";
      if (fieldName.equals("counterparty_address_line_1"))
         return " ";
      if (fieldName.equals("counterparty_address_line_2"))
         return " ";
      if (fieldName.equals("counterparty_dom"))
         return " ";
      if (fieldName.equals("counterparty_reference"))
         return " ";
      if (fieldName.equals("customer_name"))
         return "applicant_name";
      if (fieldName.equals("customer_address_line_1"))
         return "applicant_address_line_1";
      if (fieldName.equals("customer_address_line_2"))
         return "applicant_address_line_2";
      if (fieldName.equals("customer_dom"))
         return "applicant_dom";
      if (fieldName.equals("customer_reference"))
         return "applicant_reference";
      if (fieldName.equals("creation_date"))
         return "appl_date";
      // Any other name is returned unchanged.
      return fieldName;

   }

   /**
    * Only company types "03", "01" and "02" can pass. Any other type, or null, yields false.
    */
   @Override
   public boolean hasPermission(final RunData rundata)
   {
      boolean mainPermCheck = false;
      boolean tradeAdminPermCheck = false;
      boolean resultPermCheck = false;
      // rundata must be a GTPRunData carrying a GTPUser, or these casts throw ClassCastException.
      final GTPUser user = (GTPUser)rundata.getUser();

      // "03": customer company, "01"/"02": bank or service company
      if ("03".equals(user.getCompanyType()))
      {
         mainPermCheck = GTPSecurityCheck.hasPermission(((GTPRunData) rundata).getUserAcl(),
            "sw_access", ((GTPUser) rundata.getUser()).getEntities());
         resultPermCheck = mainPermCheck;
      }
      else if ("01".equals(user.getCompanyType()) ||
               "02".equals(user.getCompanyType()))
      {
         tradeAdminPermCheck = GTPSecurityCheck.hasPermission(((GTPRunData) rundata).getUserAcl(),
            "tradeadmin_sw_access", ((GTPUser) rundata.getUser()).getEntities());
         resultPermCheck = tradeAdminPermCheck;
      }

      return resultPermCheck;
   }
}

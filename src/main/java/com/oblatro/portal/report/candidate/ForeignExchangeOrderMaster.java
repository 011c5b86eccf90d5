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
 * Report candidate for foreign exchange order master rows. Every query keeps only product code XO,
 * and generic field names are mapped to this product's columns.
 */
public class ForeignExchangeOrderMaster extends Master
{
   // Logger
   private static final Logger LOG = LoggerFactory.getLogger(ForeignExchangeOrderMaster.class);

   /**
    * Product code
    */
   private final static String PRODUCT_CODE = "XO";

   private final static String MAIN_BANK_ROLE_CODE = ProductFactory.getMainBankRoleCode(PRODUCT_CODE);

   private static String PRODUCT_CLASS_NAME = null;
   /**
    * This runs after LOG is set, since static initializers execute in declaration order. If it
    * fails, PRODUCT_CLASS_NAME stays null and the constructor's class loading then fails into its
    * own catch.
    */
   static
   {
      try
      {
         PRODUCT_CLASS_NAME = ProductFactory.newMasterProduct(PRODUCT_CODE).getClass().getName();
      }
      catch (Exception e1)
      {
         LOG.error("List Framework, unable to initialize ForeignExchangeOrder");
      }
   }

   /**
    * Instantiates a new clean foreign exchange order master.
    */
   protected ForeignExchangeOrderMaster()
   {
      super("foreign_exchange_order_master");

      // Load the related product if available
      try
      {
         type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
         // Any failure here, including a null class name, is caught, so the candidate is still
         // built with only a warning logged.
         instance = (BulkObject) type.newInstance();
      }
      catch (Exception e1)
      {
         LOG.warn("[Candidate foreign_exchange_order_master] The product foreign_exchange_order_master was not found in the classpath.");
      }

      // Product code filtering
      Filter filter = new Filter();
      filter.setGlobal(true);
      // Keeps only rows whose product_code equals XO.
      filter.add("product_code", Criteria.EQUAL, PRODUCT_CODE);
      filters.add(filter);

      productCode = PRODUCT_CODE;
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
      aliases.add("ForeignExchangeOrderMaster");
      aliases.add("foreign_exchange_order_master");
      aliases.add(PRODUCT_CODE);

      // The array size equals the three aliases, so toArray fills and returns this array with no
      // null slots.
      return (String[]) aliases.toArray(new String[3]);
   }

   /**
    * Get a field defined in another candidate. The field associated to the returned reference must be unambiguous, i.e. related to a single row. A
    * reference candidate has to be created with its filter.
    *
    * @param fieldName - field name. The prefix is the short name of the reference candidate.
    * @return the reference field associated to the candidate. Null if an issue occurred while retrieving the reference field.
    */
   @Override
   public ReferenceField getReference(String fieldName)
   {
      // fieldName must contain '@'; without it indexOf gives -1 and substring throws. Example:
      // "MainBank@name" gives reference "MainBank" and column "name".
      String referenceName = fieldName.substring(0, fieldName.indexOf('@'));

      // This prefix matches case-insensitively, while "Charge" below must match exactly. Any other
      // prefix goes to the superclass.
      if (referenceName.equalsIgnoreCase("MainBank"))
      {
         Candidate bank = CandidateFactory.newCandidate("bank_master");

         Filter filter = new Filter();
         filter.setGlobal(true);
         filter.add("role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE);
         bank.addFilter(filter);

         filter = new Filter();
         // Master rows join the bank on ref_id alone, whereas transaction candidates also join on
         // tnx_id.
         filter.addJoin("ref_id", bank, "ref_id", "MainBank");

         return new ReferenceField("MainBank", bank.getField(new Column(fieldName.substring(fieldName.indexOf('@') + 1))), bank, filter);
      }
      else if (referenceName.equals("Charge"))
      {
         Candidate charge = CandidateFactory.newCandidate("ChargeApplicantMaster");

         Filter filter = new Filter();
         filter.addOuterJoin("ref_id", charge, "ref_id", "Charge");

         return new ReferenceField("Charge", charge.getField(new Column(fieldName.substring(fieldName.indexOf('@') + 1))), charge, filter);
      }
      else
      {
         return super.getReference(fieldName);
      }
   }

   /**
    * Translate the given generic field name into the column name used by this product.
    *
    * @return the translated field name
    */
   @Override
   public String getTranslatedFieldName(String fieldName)
   {
      // Names not listed below are returned unchanged, so entries are only needed where this
      // product's column differs.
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
      return fieldName;
   }

   /**
    * runData must be a GTPRunData carrying a GTPUser, or the casts throw. Company type "03" needs
    * xo_access, and "01" or "02" need tradeadmin_xo_access. Any other value, including null, is
    * denied.
    */
   @Override
   public boolean hasPermission(RunData runData)
   {
      // Check user type
      GTPUser user = (GTPUser) runData.getUser();
      if ("03".equals(user.getCompanyType())) {
    	  // Check user ACLS
    	  return GTPSecurityCheck.hasPermission(((GTPRunData)runData).getUserAcl(), "xo_access",((GTPUser)runData.getUser()).getEntities());
      }
      else if("01".equals(user.getCompanyType()) || "02".equals(user.getCompanyType())) {
      	  // Check user ACLS
    	  return GTPSecurityCheck.hasPermission(((GTPRunData)runData).getUserAcl(), "tradeadmin_xo_access",((GTPUser)runData.getUser()).getEntities());
      }
      else 
    	  return false;      
   }
}

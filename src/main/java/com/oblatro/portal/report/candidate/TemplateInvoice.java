package com.oblatro.portal.report.candidate;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Criteria;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.Vector;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class models the template_invoice candidate.
 */
public class TemplateInvoice
   extends Template
{
   /**
    * Private logger
    */
	private static final Logger LOG = LoggerFactory.getLogger(TemplateInvoice.class);
   
   /**
    * The product code for this candidate.
    */
   private static final String IN_PRODUCT_CODE = "IN";
   
   /**
    * The role code associated with the main bank
    */
   private static final String MAIN_BANK_ROLE_CODE = 
      ProductFactory.getMainBankRoleCode(IN_PRODUCT_CODE);
   
   /**
    * The product class name.
    */
   private static final String PRODUCT_CLASS_NAME =
      "com.oblatro.portal.openaccount.product.in.common.TemplateInvoice";

   /**
    * Creates a new Template_IN candidate.
    */
   protected TemplateInvoice()
   {
      super("template_invoice");

      // PRODUCT_CLASS_NAME is a fixed final name here, so it is never null. A missing class or a
      // failed instantiation is only logged, and the candidate is still built with its
      // product-code filter.
      try
      {
         // The class is resolved through the class loader of CandidateFactory, so the product
         // class must be visible to that loader.
         type = CandidateFactory.class.getClassLoader().loadClass(
            PRODUCT_CLASS_NAME);
         instance = (BulkObject)type.newInstance();
      }
      catch(Exception e)
      {
         LOG.warn(
             "[Candidate TemplateInvoice]"
            + " The product TemplateInvoice"
            + " was not found in the classpath.");
      }

      com.oblatro.portal.report.Filter filter =
         new com.oblatro.portal.report.Filter();
      // This global filter limits every query of this candidate to rows whose product_code is
      // "IN".
      filter.setGlobal(true);
      filter.add("product_code", Criteria.EQUAL, IN_PRODUCT_CODE);
      filters.add(filter);

      // The product code.
      productCode = IN_PRODUCT_CODE;
   }

   /**
    * Returns a list of String aliases for this candidate.
    * @return a list of String aliases for this candidate.
    */
   @Override
   public String[] getAliases()
   {
      // The array passed to toArray is sized for exactly these three aliases, so it is filled in
      // place.
      final Vector aliases = new Vector(3);
      aliases.add("TemplateInvoice");
      aliases.add("template_invoice");
      aliases.add("product_codeTemplate");
      return (String[])aliases.toArray(new String[3]);
   }

   /**
    * Returns a ReferenceField with the provided name.
    * @param fieldName the name of the field.
    * @return a ReferenceField with the provided name.
    */
   @Override
   public ReferenceField getReference(String fieldName)
   {
      // fieldName must have the form "reference@column". For example, "MainBank@name" gives
      // reference "MainBank" and column "name". Without '@', indexOf returns -1 and substring
      // throws StringIndexOutOfBoundsException.
      final String referenceName = fieldName.substring(0, fieldName.indexOf('@'));
      if(referenceName.equalsIgnoreCase("MainBank"))
      {
         Candidate bank = CandidateFactory.newCandidate("bank_template");
         com.oblatro.portal.report.Filter filter =
            new com.oblatro.portal.report.Filter();
         filter.setGlobal(true);
         // Only bank rows carrying the main bank role code for "IN" are kept; the prefix match
         // above ignores case.
         filter.add("role_code", Criteria.EQUAL, MAIN_BANK_ROLE_CODE);
         bank.addFilter(filter);

         // A second, non-global filter holds the join. Template rows match bank rows on both
         // template_id and company_id under the alias "MainBank".
         filter = new com.oblatro.portal.report.Filter();
         filter.addJoin("template_id", bank, "template_id",
            "MainBank");
         filter.addJoin("company_id", bank, "company_id",
            "MainBank");

         // The part after '@' is looked up as a column of the bank candidate, not of this one.
         return new ReferenceField("MainBank",
            bank.getField(new Column(
               fieldName.substring(fieldName.indexOf('@') + 1))), bank,
            filter);
      }
      else
      {
         // Any prefix other than MainBank is resolved by Template.
         return super.getReference(fieldName);
      }
   }

   /**
    * Returns the bank field name associated with the provided bulk field
    * name.
    * @param fieldName the bulk field name.
    * @return the bank field name associated with the provided bulk field
    * name.
    */
   @Override
   public String getTranslatedFieldName(String fieldName)
   {
      // Translate the names.
      if(fieldName.equals("counterparty_name"))
         return ProductFactory.getCounterpartyName(
         "product_code");
      // Counterparty address, domicile and reference fields are read from the buyer columns.
      if(fieldName.equals("counterparty_address_line_1"))
         return "buyer_address_line_1";
      if(fieldName.equals("counterparty_address_line_2"))
         return "buyer_address_line_2";
      if(fieldName.equals("counterparty_dom"))
         return "buyer_dom";
      if(fieldName.equals("counterparty_reference"))
         return "buyer_reference";
      if(fieldName.equals("customer_name"))
         return ProductFactory.getTemplateCounterpartyName(
         "product_code");
      // Customer address, domicile and reference fields are read from the seller columns.
      if(fieldName.equals("customer_address_line_1"))
         return "seller_address_line_1";
      if(fieldName.equals("customer_address_line_2"))
         return "seller_address_line_2";
      if(fieldName.equals("customer_dom"))
         return "seller_dom";
      if(fieldName.equals("customer_reference"))
         return "seller_reference";

      // Names not listed pass through unchanged. A null fieldName throws NullPointerException at
      // the first equals call.
      return fieldName;
   }

   /**
    * Returns true or false based on whether the user has a certain
    * permission.  This method returns whether the user has the permission
    * required to view the object.
    * @param runData the turbine run data object.
    * @return true or false based on whether the user has a certain
    * permission.
    */
   @Override
   public boolean hasPermission(RunData runData)
   {
      // The company-type decision is left to GTPSecurityCheck.hasProductPermission for product
      // "IN". runData must be a GTPRunData whose user is a GTPUser, otherwise the casts throw
      // ClassCastException.
      return GTPSecurityCheck.hasProductPermission(
         ((GTPRunData)runData).getUserAcl(),
         ((GTPUser)runData.getUser()).getCompanyType(), IN_PRODUCT_CODE,
         null, ((GTPUser)runData.getUser()).getEntities());
   }

}

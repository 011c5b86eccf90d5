/*
 * Defines the report candidate for LT transactions. A static block resolves the LT transaction
 * product class once, and each instance loads it and adds a global product_code filter. Only four
 * generic field names are translated, references go to the parent, and access is granted through
 * PO or SO product permission rather than an LT-specific key.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.product.util.builder.ProductFactory;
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
 * Represents the Line Item (LT)product received original information.
 */
public class LineItem extends  Transaction
{
   /**
    * A logger.
    */
   private static final Logger LOG = LoggerFactory.getLogger(LineItem.class);

   /**
    * The product code.
    */
   private static final String PRODUCT_CODE = "LT";
   /**
    * Used only by hasPermission: access to line items follows the user's rights on these two
    * products.
    */
   private static final String PO_PRODUCT_CODE = "PO";
   private static final String SO_PRODUCT_CODE = "SO";
   /**
    * Stays null if building the product throws, and the constructor's load attempt then fails and
    * is only logged.
    */
   private static String PRODUCT_CLASS_NAME = null;

   static
   {
      try
      {
         // Builds a product only to read its runtime class name. Exceptions are logged and
         // swallowed so class initialization continues.
         PRODUCT_CLASS_NAME = ProductFactory.newTransactionProduct(PRODUCT_CODE).getClass().getName();
      }
      catch(Exception e)
      {
         LOG.error("List Framework, unable to initialize LineItem");
      }
   }

   //-----------------------------------------------------------------------
   // Construction
   //-----------------------------------------------------------------------

   /**
    * Creates a new LineItem candidate.
    */
   protected LineItem()
   {
      super("line_item");

      try
      {
         // Any failure here, including a class that is not a BulkObject, is caught and leaves type
         // and instance unassigned by this constructor.
         type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
         instance = (BulkObject)type.newInstance();
      }
      catch(Exception e)
      {
         LOG.warn("[Candidate LineItem] The product LineItem was not found in the classpath.");
      }

      // A global filter keeps only rows with product_code LT. productCode gets the same code
      // before the filter is appended.
      Filter filter = new Filter();
      filter.setGlobal(true);
      filter.add("product_code", Criteria.EQUAL, PRODUCT_CODE);
      this.productCode = PRODUCT_CODE;
      filters.add(filter);
   }

   //-----------------------------------------------------------------------
   // XMLConfigurationElement implementation
   //-----------------------------------------------------------------------

   /**
    * @return a list of possible names for this candidate
    */
   public String[] getAliases()
   {
      Vector aliases = new Vector(3);

      aliases.add("LineItem");
      aliases.add("line_item");
      aliases.add("LTTnx");

      return (String[])aliases.toArray(new String[3]);
   }

   //-----------------------------------------------------------------------
   // Candidate implementation
   //-----------------------------------------------------------------------

   /**
    * {@inheritDoc}
    */
   public ReferenceField getReference(String fieldName)
   {
      // No references of its own; every name goes to the parent.
      return super.getReference(fieldName);
   }

   /**
    * {@inheritDoc}
    */
   public String getTranslatedFieldName(String fieldName)
   {
      // Amount, currency, liability and counterparty names come from ProductFactory for LT. Any
      // other name, for example ref_id, is returned unchanged.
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
      return fieldName;
   }

   /**
    * Returns true iff the user has the permissions to access the candidate.
    * @param runData the RunData of the user
    * @return true iff the user has the permissions to access the candidate
    */
   public boolean hasPermission(RunData runData)
   {
      // Nested checks make this an OR: it returns false only when both the PO and the SO product
      // checks fail. The SO check runs only if the PO check fails. Both pass the user's ACL,
      // company type, a null fourth argument and entities.
      if(!GTPSecurityCheck.hasProductPermission((( GTPRunData) runData).getUserAcl(), ((GTPUser)runData.getUser()).getCompanyType(), PO_PRODUCT_CODE, null, ((GTPUser) runData.getUser()).getEntities()))
      {
         if(!GTPSecurityCheck.hasProductPermission((( GTPRunData) runData).getUserAcl(), ((GTPUser)runData.getUser()).getCompanyType(), SO_PRODUCT_CODE, null, ((GTPUser) runData.getUser()).getEntities())) {
            return false;
            }
      }
      return true;
   }

}

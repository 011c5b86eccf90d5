/*
 * Defines the report candidate for LT master records. It loads the LT master product class
 * resolved in a static block and adds a global product_code filter. It translates four generic
 * field names, leaves references to the parent, and grants access when the user holds PO or SO
 * product permission.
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
 * Represents the Line Item (LT) product main information.
 */
public class LineItemMaster extends Master
{
   /**
    * A logger.
    */
   private static final Logger LOG = LoggerFactory.getLogger(LineItemMaster.class);

   /**
    * The product code.
    */
   private static final String PRODUCT_CODE = "LT";
   /**
    * Read only by hasPermission, which grants access through either of these product codes.
    */
   private static final String PO_PRODUCT_CODE = "PO";
   private static final String SO_PRODUCT_CODE = "SO";
   /**
    * Set from the master product's runtime class in the static block; stays null if building that
    * product throws.
    */
   private static String PRODUCT_CLASS_NAME = null;
   private final String productCode = "LT";

   static
   {
      try
      {
         // Builds a master product only to read its class name. Exceptions are logged and
         // swallowed.
         PRODUCT_CLASS_NAME = ProductFactory.newMasterProduct(PRODUCT_CODE).getClass().getName();
      }
      catch(Exception e)
      {
         LOG.error("List Framework, unable to initialize LineItemMaster");
      }
   }


   //-----------------------------------------------------------------------
   // Construction
   //-----------------------------------------------------------------------

   /**
    * Creates a new LineItemMaster candidate.
    */
   protected LineItemMaster()
   {
      super("line_item_master");

      try
      {
         // Load or instantiation failures, including a non-BulkObject class, are caught and only
         // logged. The product filter below is added either way.
         type = CandidateFactory.class.getClassLoader().loadClass(PRODUCT_CLASS_NAME);
         instance = (BulkObject)type.newInstance();
      }
      catch(Exception e)
      {
         LOG.warn("[Candidate LineItemMaster] The product LineItemMaster was not found in the classpath.");
      }

      // A global filter restricts rows to product_code LT.
      Filter filter = new Filter();
      filter.setGlobal(true);
      filter.add("product_code", Criteria.EQUAL, PRODUCT_CODE);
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

      aliases.add("LineItemMaster");
      aliases.add("line_item_master");
      // The bare product code LT is the third alias, so lookups by LT resolve to this master
      // candidate.
      aliases.add(PRODUCT_CODE);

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
      // References are resolved entirely by the parent.
      return super.getReference(fieldName);
   }

   /**
    * {@inheritDoc}
    */
   public String getTranslatedFieldName(String fieldName)
   {
      // Only amount, currency, liability and counterparty names are mapped, via ProductFactory for
      // LT. Any other name, for example ref_id, is returned unchanged.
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
      // Returns false only when both the PO and SO product permission checks fail. The SO check is
      // made only if the PO check fails.
      if(!GTPSecurityCheck.hasProductPermission((( GTPRunData) runData).getUserAcl(), ((GTPUser)runData.getUser()).getCompanyType(), PO_PRODUCT_CODE, null, ((GTPUser) runData.getUser()).getEntities()))
      {
         if(!GTPSecurityCheck.hasProductPermission((( GTPRunData) runData).getUserAcl(), ((GTPUser)runData.getUser()).getCompanyType(), SO_PRODUCT_CODE, null, ((GTPUser) runData.getUser()).getEntities())) {
            return false;
            }
      }
      return true;
   }

}

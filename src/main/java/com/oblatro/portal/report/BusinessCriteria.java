/*
 * Criteria whose content comes from a named business type, such as the constants below.
 * ListDef.configureBusinessCriteria fills in the rest from that type. Only the type survives
 * toXML, and fromNode rebuilds the rest by configuring again.
 */
package com.oblatro.portal.report;

import org.apache.ecs.xml.XML;
import org.w3c.dom.Node;

public class BusinessCriteria extends Criteria
{

   public static final String  MY_XML_TAG         = "businesscriteria";
   
   // transactions types 
   public static final String IS_AMENDEMENT = "isAmendement";
   public static final String IS_NEW = "isNew";
   public static final String IS_INQUIRE = "isInquire";
   public static final String IS_LAST_TRANSACTION = "isLastTransaction";
   public static final String IS_CANCEL_TRANSACTION = "isCancel";

   //transaction Exclusion
   public static final String HAS_NO_PENDING_AMENDMENT_TNX = "hasNoPendingAmendmentTransactions";
   public static final String HAS_NO_PENDING_INQUIRE_TNX = "hasNoPendingInquireTransactions";
   public static final String HAS_NO_CALCELLED_RECURRING_TNX = "hasNoCancelledRecurringTransactions";
   
   /**
    * Only this string is written by toXML; null when built by the no-argument or boolean
    * constructor.
    */
   private String type;

   BusinessCriteria(){}

   /**
    * Constructeur
    * 
    * @param isGlobal
    */
   public BusinessCriteria(boolean isGlobal)
   {
      // Sets only the global flag; no type is configured.
      super.setGlobal(isGlobal);
   }

   BusinessCriteria(String type)
   {
      ListDef.configureBusinessCriteria(this, type);
      this.type = type;
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.oblatro.portal.report.Criteria#fromNode(org.w3c.dom .Node)
    */
   public void fromNode(Node node)
   {
      // The type attribute is required: getNamedItem returns null when it is missing, and this
      // line would then throw a NullPointerException.
      type = node.getAttributes().getNamedItem("type").getNodeValue();
      ListDef.configureBusinessCriteria(this, type);
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.oblatro.portal.report.Criteria#toXML()
    */
   public String toXML()
   {
      XML result = new XML(MY_XML_TAG);

      // Only the type is written, so reading it back through fromNode re-runs
      // configureBusinessCriteria to restore the rest.
      result.addXMLAttribute("type", type);

      return result.toString();
   }

}

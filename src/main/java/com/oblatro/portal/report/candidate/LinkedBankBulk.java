/*
 * Maps rows of GTP_BANK_RELATION_VIEW onto three fields: a bank id, a customer id and a bank name.
 * It serves as the row type for the LinkedBank report candidate. Its hooks are fixed: initialize
 * does nothing, isEmpty and isValid are always false, and getKeys returns null.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.List;
import java.util.Map;

/**
 * Represent the candidate relative to the LinkedBankBulk bulk group.
 */
public class LinkedBankBulk extends BulkObject
{

	//-----------------------------------------------------------------------
	// Variables
	//-----------------------------------------------------------------------
   
	/**
	 * The Bank id
	 */
	public IdField bank_id;
    /**
     * Both fields are created in the constructor before initAllFields runs.
     */
    public IdField customer_id;
    public StringField bank_name;
	

   //-----------------------------------------------------------------------
   // Construction
   //-----------------------------------------------------------------------

   /**
    * Constructor.
    */
   public LinkedBankBulk()
   {
	   bank_id = new IdField();
       customer_id = new IdField();
       bank_name = new StringField();
       // Runs after all three fields are assigned, so the base class sees the created field
       // objects rather than nulls.
       initAllFields();
   }

   //--------------------------------------------------------------------
   // GTPBulkObject implementation
   //--------------------------------------------------------------------

   /**
    * {@inheritDoc}
    */
   protected void initialize(Map keys) throws GTPException
   {
      // Nothing
   }

   /**
    * {@inheritDoc}
    */
   public String getAuditType()
   {
      return "10";
   }

   /**
    * {@inheritDoc}
    */
   public String getDatabaseTableName()
   {
      // Rows are read from this view.
      return "GTP_BANK_RELATION_VIEW";
   }
   
   /**
    * {@inheritDoc}
    */
   public boolean isEmpty()
   {
      return false;
   }

   /**
    * {@inheritDoc}
    */
   public List getKeys()
   {
      // No key field list is returned.
      return null;
   }

   /**
    * {@inheritDoc}
    */
   public boolean isValid()
   {
      return false;
   }

}

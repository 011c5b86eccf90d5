package com.oblatro.portal.product.common;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.util.MasterElementProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * The master limit object mapped to the table GTP_PRODUCT_LIMIT
 */
public class MasterLimitProduct extends MasterElementProduct
{
   public IdField limit_id = new IdField();
   public IdField facility_id = new IdField();
   public StringField facility_reference = new StringField(20);
   public StringField limit_reference = new StringField(20);
   public CurrencyField cur_code  = new CurrencyField();
   /**
    * The amount is tied to its currency by the field name given here. If cur_code is renamed, this
    * string must change too.
    */
   public AmountField booking_amt = new AmountField("cur_code");

   /**
    * Constructor
    */
   public MasterLimitProduct()
   {
      super();
      // Field initializers have already run, so the declared fields exist when initAllFields is
      // called.
      initAllFields();
   }

   /**
    * Constructor from a limit product details
    *
    * @param tnxLimitProduct A limit product.
    *
    * @throws GTPException
    */
   public MasterLimitProduct(LimitProduct tnxLimitProduct)
         throws GTPException
   {
      this();
      // A null source is accepted and leaves the fields as initialized.
      if (tnxLimitProduct != null)
      {
         this.completeWith(tnxLimitProduct);
      }
   }
   
   
   /**
    * Gets booking_amt.
    *
    * @return The booking_amt.
    */
   public AmountField getBooking_amt()
   {
      return this.booking_amt;
   }
   
   /**
    * Gets limit amount currency code
    *
    * @return The currency code of the limit amount.
    */
   public CurrencyField getCur_code()
   {
      return this.cur_code;
   }
  

   /**
    * Gets the database table name for the objects class.
    *
    * @return The table name "GTP_PRODUCT_LIMIT".
    */
   public String getDatabaseTableName()
   {
      return "GTP_PRODUCT_LIMIT";
   }

   /**
    * Gets facility_id.
    *
    * @return The facility_id.
    */
   public IdField getFacility_id()
   {
      return this.facility_id;
   }

   /**
    * Gets facility_reference.
    *
    * @return The facility_reference.
    */
   public StringField getFacility_reference()
   {
      return this.facility_reference;
   }

   /**
    * Gets the Keys to can find the Master limit.
    *
    * @return The Keys to can find the Master limit (the ref_id).
    */
   public List getKeys()
   {
      List arrayOfKeys = new ArrayList();
      // ref_id is the whole key, so one ref_id identifies a single limit row. limit_id and
      // facility_id are not keys.
      arrayOfKeys.add("ref_id");
      return arrayOfKeys;
   }

   /**
    * Gets limit_id.
    *
    * @return The limit_id.
    */
   public IdField getLimit_id()
   {
      return this.limit_id;
   }

   /**
    * Gets limit_reference.
    *
    * @return The limit_reference.
    */
   public StringField getLimit_reference()
   {
      return this.limit_reference;
   }

   /**
    * Check if the Master limit is considered empty.
    *
    * @return <code>true</code> if the Master limit is considered empty (all attributes are empty)
    *         <br> <code>false</code> in the other case.
    */
   public boolean isEmpty()
   {
      // Only the reference fields are checked. Ids, currency and amount are ignored. company_id
      // counts here even though isValid does not require it.
      if (this.brch_code.isNull()
          && this.company_id.isNull()
          && this.ref_id.isNull()
          && this.limit_reference.isNull()
          && this.facility_reference.isNull())
      {
         return true;
      }
      return false;
   }

   /**
    * Verify validity of the Master limit.<br><br> It verify if :
    * <ul>
    * <li>the attribute brch_code is different of null value;</li>
    * <li>the attribute ref_id is different of null value;</li>
    * <li>the attribute facility_reference is different of null value;</li>
    * <li>the attribute facility_id is different of null value;</li>
    * <li>the attribute limit_id is different of null value;</li>
    * <li>the attribute limit_reference is different of null value;</li>
    * </ul>
    *
    * @return <code>true</code> if the current object is valid. <br> <code>false</code> in the other
    *         case.
    */
   public boolean isValid()
   {
      // Both ids and both references must be set. company_id, cur_code and booking_amt may be
      // null.
      return !(this.brch_code.isNull()
               || this.ref_id.isNull()
               || this.facility_id.isNull()
               || this.limit_id.isNull()
               || this.limit_reference.isNull()
               || this.facility_reference.isNull());
   }

   /**
    * Retrieves a LimitProduct from the master according to a reference ID.
    *
    * @param referenceId The reference ID.
    *
    * @exception GTPException
    */
   public void retrieveLimitProductFromMaster(String referenceId)
         throws GTPException
   {
      BulkReferencesSet referenceSet = new BulkReferencesSet();
      // Only ref_id is given, because it is the entire key.
      referenceSet.add(new BulkReference("ref_id", referenceId));
      this.retrieveFromDB(referenceSet);
   }

   /**
    * Sets booking_amt.
    *
    * @param booking_amt the amount to set.
    */
   public void setBooking_amt(AmountField booking_amt)
   {
      this.booking_amt = booking_amt;
   }

   /**
    * Sets currency code of the limit amount.
    *
    * @param cur_code the currency code to set.
    */
   public void setCur_code(CurrencyField cur_code)
   {
      this.cur_code = cur_code;
   }

   /**
    * Sets facility_id.
    *
    * @param facility_id the facility_id to set.
    */
   public void setFacility_id(IdField facility_id)
   {
      this.facility_id = facility_id;
   }

   /**
    * Sets facility_reference.
    *
    * @param facility_reference the facility_reference to set.
    */
   public void setFacility_reference(StringField facility_reference)
   {
      this.facility_reference = facility_reference;
   }

   /**
    * Sets limit_id.
    *
    * @param limit_id the limit_id to set.
    */
   public void setLimit_id(IdField limit_id)
   {
      this.limit_id = limit_id;
   }

   /**
    * Sets limit_reference.
    *
    * @param limit_reference the limit_reference to set.
    */
   public void setLimit_reference(StringField limit_reference)
   {
      this.limit_reference = limit_reference;
   }

}

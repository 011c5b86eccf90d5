package com.oblatro.portal.product.common;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.util.MasterElementProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * The representation of the table GTP_PRODUCT_CHARGE
 *
 * @see com.oblatro.portal.product.common.util.MasterElementProduct
 */
public  class MasterCharge extends MasterElementProduct
{
   /**
    * The charge Id.
    */
   public StringField chrg_id = new StringField(20);

   /**
    * The charge code.
    */
   public CodeField chrg_code = new CodeField("N006");

   /**
    * The charge amount.
    */
   public AmountField amt = new AmountField("cur_code");

   /**
    * The charge amount currency code.
    */
   public CurrencyField cur_code = new CurrencyField();
   /**
    * The charge status.
    */
   public CodeField status = new CodeField("N057");

   /**
    * The role that will bear the charge.
    */
   public CodeField bearer_role_code = new CodeField("N017");

   /**
    * The charge exchange rate.
    */
   public DecimalField exchange_rate = new DecimalField();

   /**
    * The equivalent amount of the charge amount.
    */
   public AmountField eqv_amt = new AmountField("eqv_cur_code");

   /**
    * The equivalent amount currency code.
    */
   public CurrencyField eqv_cur_code = new CurrencyField();

   /**
    * The inception date.
    */
   public DateField inception_date = new DateField();

   /**
    * The settlement date.
    */
   public DateField settlement_date = new DateField();

   /**
    * there are more detailled comments on the charge.
    */
   public StringField additional_comment = new StringField(1020);

   /**
    * The charge type.
    */
   public StringField chrg_type = new StringField(20);
   		   
   /**
    * Constructor
    */
   public MasterCharge()
   {
      // Field initializers have already run here, so every field object exists.
      initAllFields();
   }

   /**
    * Constructor
    * @param tnxCharge tnxCharge
    * @throws GTPException Temporary unavailability of the persistence mechanism.
    */
   public MasterCharge(Charge tnxCharge)
   throws GTPException
   {
      // Runs the field initializers and initAllFields first, so copying fills fields that already
      // exist.
      this();
      // Unlike MasterBank, this guards only against null. An empty charge is still passed to
      // completeWith, while null yields a blank charge.
      if (tnxCharge != null)
      {
         completeWith(tnxCharge);
      }
   }

   /**
    * The getter method for the field additional_comment.
    * @return additional_comment
    */
   public StringField getAdditional_comment()
   {
      // Getters hand out the live field object, so changing it changes this charge.
      return additional_comment;
   }

   /**
    * The getter method for the field amt.
    * @return the amt
    */
   public AmountField getAmt()
   {
      return amt;
   }

   /**
    * The getter method for the field bearer_role_code.
    * @return the bearer_role_code
    */
   public CodeField getBearer_role_code()
   {
      return bearer_role_code;
   }

   /**
    * The getter method for the field chrg_code.
    * @return the chrg_code
    */
   public CodeField getChrg_code()
   {
      return chrg_code;
   }

   /**
    * The getter method for the field chrg_id.
    * @return the chrg_id
    */
   public StringField getChrg_id()
   {
      return chrg_id;
   }

   /**
    * The getter method for the field chrg_type.
    * @return chrg_type
    */
   public StringField getChrg_type() {
	return chrg_type;
}


   /**
    * The getter method for the field currency code.
    * @return the currency code
    */
   public CurrencyField getCur_code()
   {
      // amt is built with the field name "cur_code", so keep that string and this field's name the
      // same when renaming either.
      return cur_code;
   }

	/**
    * The method getDatabaseTableName returns the database table name.
    *
    * @return String
	*/
	@Override
	public String getDatabaseTableName()
	{
		return "GTP_PRODUCT_CHARGE";
	}

   /**
    * The getter method for the field eqv_amt.
    * @return the eqv_amt
    */
   public AmountField getEqv_amt()
   {
      // eqv_amt is built with the field name "eqv_cur_code", the field holding its currency.
      return eqv_amt;
   }

   /**
    * The getter method for the field eqv_cur_code.
    * @return the eqv_cur_code
    */
   public StringField getEqv_cur_code()
   {
      // Declared as StringField although the field is a CurrencyField, so CurrencyField is a
      // StringField subtype and callers needing currency behaviour must cast.
      return eqv_cur_code;
   }

   /**
    * The getter method for the field exchange_rate.
    * @return the exchange_rate
    */
   public DecimalField getExchange_rate()
   {
      return exchange_rate;
   }

   /**
    * The getter method for the field inception_date.
    * @return the inception_date
    */
   public DateField getInception_date()
   {
      return inception_date;
   }

   /**
    * The method getKeys returns the columns making up the composite primary
    * key.
    *
    * @return List
    */
   @Override
   public List getKeys()
   {
      // The primary key is ref_id with chrg_id, in that order. Branch is not part of it, even
      // though isEmpty and isValid check it.
      List arrayOfKeys = new ArrayList();
      arrayOfKeys.add("ref_id");
      arrayOfKeys.add("chrg_id");
      return arrayOfKeys;      
   }

   /**
    * The getter method for the field settlement_date.
    * @return the settlement_date
    */
   public DateField getSettlement_date()
   {
      return settlement_date;
   }

   /**
    * The getter method for the field status.
    * @return the status
    */
   public CodeField getStatus()
   {
      return status;
   }

   /**
    * Method isEmpty
    * @return boolean
    */
   @Override
   public boolean isEmpty()
   {
      // Empty means branch, reference and charge id are all unset. company_id, amounts and status
      // are not looked at, so a charge holding only an amount counts as empty.
      if (brch_code.isNull() &&
          ref_id.isNull() &&
          chrg_id.isNull())
      {
         return true;
      }
      return false;
   }

   /**
    * The method isValid verifies if a charge is filled. It checks:
    * <ul>
    * <li>brch_code
    * <li>ref_id
    * <li>chrg_id
    * </ul>
    *
    * @return boolean It returns true if the charge is filled, false
    *         otherwise.
    */
   @Override
   public boolean isValid()
   {
      // Valid needs the same three fields that isEmpty checks to all be set, so a valid charge is
      // never empty. Amount, currency and status are not checked.
      return !brch_code.isNull() && !ref_id.isNull() && !chrg_id.isNull();
   }

   /**
    * The method retrieveChargeFromProduct lets retrieve charge data for a product
    * instance
    *
    * @param refId the product reference Id.
    * @param chargeId the charge Id.
    * @throws GTPException Temporary unavailability of the persistence mechanism.
    */
   public void retrieveChargeFromProduct(String refId, String chargeId)
   throws GTPException
   {
      // Looks the row up by the same two key columns that getKeys lists. The values are passed on
      // as given, null included.
      BulkReferencesSet referenceSet = new BulkReferencesSet();
      referenceSet.add(new BulkReference("ref_id", refId));
      referenceSet.add(new BulkReference("chrg_id", chargeId));
      retrieveFromDB(referenceSet);
   }

   /**
    * The setter method for the field additional_comment.
    * @param additional_comment the additional_comment to set
    */
   public void setAdditional_comment(StringField additional_comment)
   {
      this.additional_comment = additional_comment;
   }

   /**
    * The setter method for the field amt.
    * @param amt the amt to set
    */
   public void setAmt(AmountField amt)
   {
      this.amt = amt;
   }

   /**
    * The setter method for the field bearer_role_code.
    * @param bearer_role_code the bearer_role_code to set
    */
   public void setBearer_role_code(CodeField bearer_role_code)
   {
      this.bearer_role_code = bearer_role_code;
   }

   /**
    * The setter method for the field chrg_code.
    * @param chrg_code the chrg_code to set
    */
   public void setChrg_code(CodeField chrg_code)
   {
      this.chrg_code = chrg_code;
   }


   /**
    * The setter method for the field chrg_id.
    * @param chrg_id the chrg_id to set
    */
   public void setChrg_id(StringField chrg_id)
   {
      // The field object is replaced, not copied. Passing null makes isValid throw whenever branch
      // and reference are set, and isEmpty throw whenever both are unset.
      this.chrg_id = chrg_id;
   }

   /**
    * The setter method for the field chrg_type.
    * @param chrg_type the chrg_type to set
    */
   public void setChrg_type(StringField chrg_type)
   {
      this.chrg_type = chrg_type;
   }


	/**
    * The setter method for the field currency code.
    * @param cur_code the currency code to set
    */
   public void setCur_code(CurrencyField cur_code)
   {
      this.cur_code = cur_code;
   }

   /**
    * The setter method for the field eqv_amt.
    * @param eqv_amt the eqv_amt to set.
    */
   public void setEqv_amt(AmountField eqv_amt)
   {
      this.eqv_amt = eqv_amt;
   }

   /**
    * The setter method for the field eqv_cur_code.
    * @param eqv_cur_code the eqv_cur_code to set.
    */
   public void setEqv_cur_code(CurrencyField eqv_cur_code)
   {
      this.eqv_cur_code = eqv_cur_code;
   }

   /**
    * The setter method for the field exchange_rate.
    * @param exchange_rate the exchange_rate to set
    */
   public void setExchange_rate(DecimalField exchange_rate)
   {
      this.exchange_rate = exchange_rate;
   }

   /**
    * The setter method for the field inception_date.
    * @param inception_date the inception_date to set.
    */
   public void setInception_date(DateField inception_date)
   {
      this.inception_date = inception_date;
   }

   /**
    * The setter method for the field settlement_date.
    * @param settlement_date the settlement_date to set.
    */
   public void setSettlement_date(DateField settlement_date)
   {
      this.settlement_date = settlement_date;
   }

   /**
    * The setter method for the field status.
    * @param status the status to set.
    */
   public void setStatus(CodeField status)
   {
      this.status = status;
   }
}

/*
 * Describes one notice withdrawal on an account as a record mapped to the
 * GTP_ACCOUNT_NOTICE_WITHDRAWL table through the BulkObject base class. Its four amount fields are
 * each built with the name of the cur_code field. Several getters and setters come in two
 * spellings that read and write the same field, so either name reaches one shared value. save()
 * wraps saveIntoDB in a PoolBrokerService transaction with rollback on failure, while process()
 * saves without any transaction handling.
 */
package com.oblatro.portal.cash.product.ab.common;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This class contains the details of a notice withdrawal on an Account.
 */
public class AccountNoticeWithdrawals extends BulkObject{

	public IdField account_id = new IdField();
	
	public StringField account_type = new StringField(2);
	public CurrencyField cur_code = new CurrencyField();
	public DateField eff_date = new DateField();
	public DateField date_not_given = new DateField();
	public DateField withdraw_date = new DateField();
	public IntegerField withdraw_type = new IntegerField();
	public StringField not_withdraw_ref = new StringField(16);
	public StringField not_deal_ref = new StringField(12);
	
	/**
	 * Each of the four amounts is constructed with the name cur_code, matching the currency field
	 * declared above.
	 */
	public AmountField withdraw_amt_req = new AmountField("cur_code");
	public AmountField withdraw_amt_cal = new AmountField("cur_code");
	public AmountField total_deb_req = new AmountField("cur_code");
	public AmountField total_deb_cal = new AmountField("cur_code");
	
	public AccountNoticeWithdrawals() {
		super();
		initAllFields();
	}

	public IdField getAccount_id() {
		 
		 return account_id;
	}
	
	public StringField getAccount_type() {
			 
		 return account_type;
	}
		
	public String getAuditType() {
		return null;
	}
	  
	public CurrencyField getCur_code() {
		 
		 return cur_code;
	}

	/**
	 *
	 * @see BulkObject#getDatabaseTableName()
	 *
	 * 
	 */
	public String getDatabaseTableName() {
		return "GTP_ACCOUNT_NOTICE_WITHDRAWL";
	}
	
   public DateField getDate_not_given() {
		 
		 return date_not_given;
	}
	
   public DateField getEff_date() {
		 
		 return eff_date;
	}
	
	/**
	 *
	 * @see BulkObject#getKeys()
	 *
	 * 
	 */
	public List getKeys() {
		// A new empty list on every call, so no key columns are named for this record.
		return new ArrayList();
	}
	
    public StringField getNot_deal_ref() {
		 
		 return not_deal_ref;
	}
	
	public StringField getNot_withdraw_ref() {
		 
		 return not_withdraw_ref;
	}
	
	/**
	 * getTot_deb_cal and getTotal_deb_cal return the same object, as do the two debit-request
	 * getters below; a change made through one name is seen through the other.
	 */
	public AmountField getTot_deb_cal() {
		 
		 return total_deb_cal;
	}
	
	public AmountField getTot_deb_req() {
		 
		 return total_deb_req;
	}
	
	public AmountField getTotal_deb_cal() {
		 
		 return total_deb_cal;
	}
	
	public AmountField getTotal_deb_req() {
		 
		 return total_deb_req;
	}
	
	 public AmountField getWithdraw_amt_cal() {
		 
		 return withdraw_amt_cal;
	}
	
	public AmountField getWithdraw_amt_req() {
		 
		 return withdraw_amt_req;
	}
	
	public DateField getWithdraw_date() {
		 
		 return withdraw_date;
	}
	
 
	public IntegerField getWithdraw_type() {
		 
		 return withdraw_type;
	}
	
	/**
	 * getWithdrw_date and getWithdrw_type are second names for withdraw_date and withdraw_type and
	 * return those same fields.
	 */
	public DateField getWithdrw_date() {
		 
		 return withdraw_date;
	}
	
 
	public IntegerField getWithdrw_type() {
		 
		 return withdraw_type;
	}
	
	/**
	 * Wraps saveIntoDB in its own transaction and attempts a rollback on any exception. The failure
	 * is then passed to the caller as a RuntimeException.
	 */
	public void save() {
		try {
			// getKey returns account_id, so this runs only for a null field reference and then
			// stores that same null again.
			if (this.getKey() == null) {
				this.setAccount_id((IdField)this.getKey());
			}	
			// Begin, save and commit share one try block, so an exception from any of them, the
			// commit included, leads to the rollback attempt.
			PoolBrokerService.beginTransaction();
			this.saveIntoDB();
			PoolBrokerService.commitTransaction();
		}
		catch (GTPException e) {
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee) {
				// If the rollback fails, the thrown exception wraps only the rollback error, and
				// the save failure e is not carried along.
				throw new RuntimeException(new GTPException(null, "Save Static Data, Unable to Rollback Transaction", ee));
			}
			throw new RuntimeException(e);
		}
		catch (Exception e) {
			// Everything not caught above, unchecked exceptions included, gets the same rollback
			// and rethrow.
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee) {
				throw new RuntimeException(new GTPException(null, "Save Static Data, Unable to Rollback Transaction", ee));
			}
			throw new RuntimeException(e);
		}				
	}

	
	/**
	 *
	 * @see BulkObject#initialize(Map)
	 *
	 * 
	 */
	protected void initialize(Map keys) throws GTPException {
	
	
	}
	
	
	public boolean isEmpty() {
		return false;
	}
	
	private Object getKey() {
		return account_id;
	}
	
	/**
	 *
	 * @see BulkObject#isValid()
	 *
	 * 
	 */
	public boolean isValid() {
		// Always true; no field is checked before saving, and isEmpty above is always false.
		return true;
	}
	
	public void setAccount_id(IdField account_id) {
		this.account_id = account_id;
	}
	
	public void setAccount_type(StringField account_type) {
		this.account_type = account_type;
	}
	
	public void setCur_code(CurrencyField cur_code) {
		this.cur_code = cur_code;
	}
	
	public void setDate_not_given(DateField date_not_given) {
		this.date_not_given = date_not_given;
	}
	public void setEff_date(DateField eff_date) {
		this.eff_date = eff_date;
	}
	public void setNot_deal_ref(StringField not_deal_ref) {
		this.not_deal_ref = not_deal_ref;
	}
	public void setNot_withdraw_ref(StringField not_withdraw_ref) {
		this.not_withdraw_ref = not_withdraw_ref;
	}
	/**
	 * setTot_deb_cal and setTotal_deb_cal both replace total_deb_cal, and the two debit-request
	 * setters likewise both replace total_deb_req, so the last call wins.
	 */
	public void setTot_deb_cal (AmountField tot_deb_cal) {
		this.total_deb_cal = tot_deb_cal;
	}
	public void setTot_deb_req (AmountField tot_deb_req) {
		this.total_deb_req = tot_deb_req;
	}
	public void setTotal_deb_cal(AmountField total_deb_cal) {
		this.total_deb_cal = total_deb_cal;
	}
	public void setTotal_deb_req(AmountField total_deb_req) {
		this.total_deb_req = total_deb_req;
	}
	
	public void setWithdraw_amt_cal(AmountField withdraw_amt_cal) {
		this.withdraw_amt_cal = withdraw_amt_cal;
	}
	
	public void setWithdraw_amt_req(AmountField withdraw_amt_req) {
		this.withdraw_amt_req = withdraw_amt_req;
	}
	
	public void setWithdraw_date(DateField withdraw_date) {
		this.withdraw_date = withdraw_date;
	}
	public void setWithdraw_type(IntegerField withdraw_type) {
		this.withdraw_type = withdraw_type;
	}
	/**
	 * These two setters replace withdraw_date and withdraw_type, the same fields set by
	 * setWithdraw_date and setWithdraw_type.
	 */
	public void setWithdrw_date(DateField withdrw_date) {
		this.withdraw_date = withdrw_date;
	}
	public void setWithdrw_type(IntegerField withdrw_type) {
		this.withdraw_type = withdrw_type;
	}
	
	public void process()throws Exception{
		// Saves directly with no transaction begun, committed or rolled back here; exceptions
		// reach the caller as thrown.
		saveIntoDB();
	}
	 
}

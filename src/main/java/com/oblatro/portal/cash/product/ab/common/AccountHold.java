/*
 * Describes one hold on an account as a record mapped to the GTP_ACCOUNT_HOLD table through the
 * BulkObject base class, with each column held as a framework field object. The constructor runs
 * initAllFields after super so the declared fields are set up before use. save() brackets the
 * inherited saveIntoDB in a PoolBrokerService transaction and turns any failure into a
 * RuntimeException after trying a rollback, whereas process() calls saveIntoDB with no transaction
 * handling of its own. generateId takes the next number from a named sequence but is not called
 * anywhere in this class.
 */
package com.oblatro.portal.cash.product.ab.common;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This class contains the details of a hold placed on an Account.
 */
public class AccountHold extends BulkObject{

	/**
	 * The private getKey returns this field, so the null check in save() looks at the field
	 * reference itself, not at the value it holds.
	 */
	public IdField account_id = new IdField();
	
	public StringField responsibility_code = new StringField(3);
	public StringField hold_number = new StringField(3);
	public DateField hold_start_date = new DateField();
	public DateField hold_expiry_date = new DateField();
	
	public StringField hold_description = new StringField(35);
	public StringField hold_description_line_1 = new StringField(35);
	public StringField hold_description_line_2 = new StringField(35);
	public StringField hold_description_line_3 = new StringField(35);
	public StringField hold_description_line_4 = new StringField(35);
	

	public AccountHold() {
		super();
		initAllFields();
	}
	
	/**
	 * Method to get a primary key.
	 */
	 public static Integer generateId() throws GTPException {
		
		try {
			// Any failure from the sequence lookup or the Integer conversion is rewrapped as a
			// checked GTPException labelled Account.
			return new Integer(Utils.getNextId("GTP_ACCOUNT_SEQ"));
		}   catch (Exception e) {
			throw new GTPException("Account", e);	
		}
	}
	
	public IdField getAccount_id() {
		 
	 return account_id;
	}
	
		
		public String getAuditType() {
			return null;
		}
	  
		/**
		 *
		 * @see BulkObject#getDatabaseTableName()
		 *
		 * 
		 */
		public String getDatabaseTableName() {
			return "GTP_ACCOUNT_HOLD";
		}

		public StringField getHold_description() {
			return hold_description;
		}

		public StringField getHold_description_line_1() {
			return hold_description_line_1;
		}

		public StringField getHold_description_line_2() {
			return hold_description_line_2;
		}

		public StringField getHold_description_line_3() {
			return hold_description_line_3;
		}

		public StringField getHold_description_line_4() {
			return hold_description_line_4;
		}

		public DateField getHold_expiry_date() {
			return hold_expiry_date;
		}

		public StringField getHold_number() {
			return hold_number;
		}

		public DateField getHold_start_date() {
			return hold_start_date;
		}
		/**
		 *
		 * @see BulkObject#getKeys()
		 *
		 * 
		 */
		public List getKeys() {
			// Builds a new empty list on each call, so this record names no key columns, unlike
			// AccountStatement.
			return new ArrayList();
		}

		public StringField getResponsibility_code() {
			return responsibility_code;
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
			// Always false, so this record is never treated as empty whatever its fields hold.
			return false;
		}
		/**
		 *
		 * @see BulkObject#isValid()
		 *
		 * 
		 */
		public boolean isValid() {
			return true;
		}
		
		public void setAccount_id(IdField account_id) {
			this.account_id = account_id;
		}

		public void setHold_description(StringField string) {
			hold_description = string;
		}

		public void setHold_description_line_1(StringField string) {
			hold_description_line_1 = string;
		}

		public void setHold_description_line_2(StringField string) {
			hold_description_line_2 = string;
		}

		public void setHold_description_line_3(StringField string) {
			hold_description_line_3 = string;
		}

		public void setHold_description_line_4(StringField string) {
			hold_description_line_4 = string;
		}

		public void setHold_expiry_date(DateField date) {
			hold_expiry_date = date;
		}

		public void setHold_number(StringField string) {
			hold_number = string;
		}

		public void setHold_start_date(DateField date) {
			hold_start_date = date;
		}

		public void setResponsibility_code(StringField string) {
			responsibility_code = string;
		}
		
		
		/**
		 * Wraps saveIntoDB in its own transaction and attempts a rollback on any exception. The
		 * failure then reaches the caller as an unchecked exception.
		 */
		public void save() {
			try {
				// Runs only when account_id is a null reference, and then assigns that same null
				// back, so the field is left as it was.
				if (this.getKey() == null) {
					this.setAccount_id((IdField)this.getKey());
				}	
				// Begin, save and commit run in that order inside one try, so a failure in any of
				// them, including the commit, reaches the rollback below.
				PoolBrokerService.beginTransaction();
				this.saveIntoDB();
				PoolBrokerService.commitTransaction();
			}
			catch (GTPException e) {
				try {
					PoolBrokerService.rollbackTransaction();
				} catch (Exception ee) {
					// When the rollback also fails, only the rollback error is wrapped and thrown;
					// the original exception e is not attached.
					throw new RuntimeException(new GTPException(null, "Save Static Data, Unable to Rollback Transaction", ee));
				}
				throw new RuntimeException(e);
			}
			catch (Exception e) {
				// Every other exception, including unchecked ones from beginTransaction, gets the
				// same rollback and rethrow as the GTPException branch.
				try {
					PoolBrokerService.rollbackTransaction();
				} catch (Exception ee) {
					throw new RuntimeException(new GTPException(null, "Save Static Data, Unable to Rollback Transaction", ee));
				}				
				throw new RuntimeException(e);
			}				
		}
		
		private Object getKey() {
			return account_id;
		}
		
		public void process()throws Exception{
			// Unlike save(), no transaction is begun or ended here and exceptions pass to the
			// caller unchanged.
			saveIntoDB();
		}
		
}

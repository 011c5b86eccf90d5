package com.oblatro.portal.cash.product.ab.common;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Balance row of GTP_ACCOUNT_BALANCE, identified by statement_id together with balance_id.
 */
public class AccountBalance extends BulkObject {

	/**
	 * Generates a new balance id from the balance sequence.
	 */
	public static Integer generateId() throws GTPException {
		try {
			// Each call takes the next value from GTP_BALANCE_SEQ. Any failure, checked or not, is
			// rethrown as a GTPException carrying the cause.
			return new Integer(Utils.getNextId("GTP_BALANCE_SEQ"));
		} catch (Exception ex) {
			throw new GTPException("Statement" , ex);
		}
	}

	public IdField statement_id = new IdField();
	public IdField balance_id = new IdField();
	public CodeField type = new CodeField("N420");
	public DateField value_date = new DateField();
	public CurrencyField cur_code = new CurrencyField();
	/**
	 * The argument refers by name to the cur_code field above, so rename both together.
	 */
	public AmountField amt = new AmountField("cur_code");
	
	
	public AccountBalance() {
		super();
		// initAllFields follows super() because the fields above are assigned only once super()
		// has returned.
		initAllFields();
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.common.bulk.BulkObject#getAuditType()
	 */
	public String getAuditType() {
		return "12";
	}

	/**
	 * @return Returns the amt.
	 */
	public AmountField getAmt() {
		return amt;
	}


	/**
	 * @return Returns the balance_id.
	 */
	public IdField getBalance_id() {
		return balance_id;
	}
	
	/**
	 * @return Returns the cur_code.
	 */
	public CurrencyField getCur_code() {
		return cur_code;
	}
	/* (non-Javadoc)
	 * @see com.oblatro.portal.common.bulk.BulkObject#getDatabaseTableName()
	 */
	public String getDatabaseTableName() {
		return "GTP_ACCOUNT_BALANCE";
	}
	/* (non-Javadoc)
	 * @see com.oblatro.portal.common.bulk.BulkObject#getKeys()
	 */
	public List getKeys() {
		List arrayOfKeys = new ArrayList();
		// The key order is statement_id, then balance_id.
		arrayOfKeys.add("statement_id");
		arrayOfKeys.add("balance_id");
		return arrayOfKeys;
	}
	/**
	 * @return Returns the statement_id.
	 */
	public IdField getStatement_id() {
		return statement_id;
	}

	/**
	 * @return Returns the type.
	 */
	public CodeField getType() {
		return type;
	}
	/**
	 * @return Returns the value_date.
	 */
	public DateField getValue_date() {
		return value_date;
	}
	/* (non-Javadoc)
	 * @see com.oblatro.portal.common.bulk.BulkObject#isEmpty()
	 */
	public boolean isEmpty() {
		// Empty when either key is null, even if the other fields are set.
		if (balance_id.isNull()|| statement_id.isNull() ){
			return true;
		} else {
			return false;
		}
	}
	/* (non-Javadoc)
	 * @see com.oblatro.portal.common.bulk.BulkObject#isValid()
	 */
	public boolean isValid() {
		// Valid only when all six fields are non-null. Null is the only check made.
		return !(statement_id.isNull() || balance_id.isNull() || type.isNull() || value_date.isNull() || cur_code.isNull() || amt.isNull()); 
	}

	/**
	 * Process the account balance.
	 * @throws Exception 
	 */
	public void process() throws Exception {
		// No transaction is opened here, and exceptions go to the caller.
		saveIntoDB();
	}
	

	/**
	 * @param amt The amt to set.
	 */
	public void setAmt(AmountField amt) {
		this.amt = amt;
	}
	
	/**
	 * @param balance_id The balance_id to set.
	 */
	public void setBalance_id(IdField balance_id) {
		this.balance_id = balance_id;
	}
	
	/**
	 * @param cur_code The cur_code to set.
	 */
	public void setCur_code(CurrencyField cur_code) {
		this.cur_code = cur_code;
	}


	/**
	 * @param statement_id
	 *            The statement_id to set.
	 */
	public void setStatement_id(IdField statement_id) {
		this.statement_id = statement_id;
	}

	/**
	 * @param type
	 *            The type to set.
	 */
	public void setType(CodeField type) {
		this.type = type;
	}

	/**
	 * @param date
	 *            The date to set.
	 */
	public void setValue_date(DateField date) {
		this.value_date = date;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.common.bulk.BulkObject#toXML(java.lang.String)
	 */
	public String toXML(String fieldlist) {
		StringBuilder xmlString = new StringBuilder();
		xmlString.append("<account_balance>");
		// The inherited XML is wrapped in a single account_balance element.
		xmlString.append(super.toXML(fieldlist));
		xmlString.append("</account_balance>");
		return xmlString.toString();
	}

	
	/* (non-Javadoc)
	 * @see com.oblatro.portal.common.bulk.BulkObject#initialize(java.util.Map)
	 */
	protected void initialize(Map keys) throws GTPException {
		// Loads this row from the database using references built from the given keys.
		retrieveFromDB(getReferences(keys));	
	}

	
}

package com.oblatro.portal.cash.product.ab.common;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One balance of a statement in GTP_ACCOUNT_BALANCE, keyed by statement id and balance id.
 */
public class MasterAccountBalance extends BulkObject {

	/**
	 * Nothing in this class calls this, so callers must put the result into balance_id themselves.
	 */
	public static Integer generateId() throws GTPException {
		try {
			return new Integer(Utils.getNextId("GTP_BALANCE_SEQ"));
		} catch (Exception e) {
			// Any failure to get the next sequence value is rethrown as a GTPException with the
			// same message MasterAccountStatement uses.
			throw new GTPException("Statement", e);
		}
	}

	public IdField statement_id = new IdField();

	public IdField balance_id = new IdField();

	public StringField type = new StringField();

	public DateField value_date = new DateField();

	public StringField cur_code = new StringField();

	/**
	 * The amount is tied to its currency by the field name. Renaming cur_code means changing this
	 * string as well.
	 */
	public AmountField amt = new AmountField("cur_code");

	/**
	 * Constructor
	 */
	public MasterAccountBalance() {
		initAllFields();
	}

	/**
	 * @return The amount of this balance.
	 */
	public AmountField getAmt() {
		return amt;
	}

	public String getAuditType() {
		// Same audit type as MasterAccountStatement.
		return "12";
	}

	/**
	 * @return The Balance id
	 */
	public IdField getBalance_id() {
		return balance_id;
	}

	/**
	 * @return The currency code
	 */
	public StringField getCur_code() {
		return cur_code;
	}

	public String getDatabaseTableName() {
		return "GTP_ACCOUNT_BALANCE";
	}

	/**
	 * @return Returns the key list.
	 */
	public List getKeys() {
		List arrayOfKeys = new ArrayList();
		// Key names must match the field names above.
		arrayOfKeys.add("statement_id");
		arrayOfKeys.add("balance_id");
		return arrayOfKeys;
	}

	/**
	 * @return Returns the Statement Id.
	 */
	public IdField getStatement_id() {
		return statement_id;
	}

	/**
	 * @return The type of balance
	 */
	public StringField getType() {
		return type;
	}

	/**
	 * @return The value date of this balance.
	 */
	public DateField getValue_date() {
		return value_date;
	}

	/**
	 * Check whether a key field (balance id, statement id) is missing.
	 * @return boolean 
	 */
	public boolean isEmpty() {
		// Only the two keys are checked here. isValid also needs type, value date, currency and
		// amount, so a record can be non-empty yet invalid.
		if (balance_id.isNull() || statement_id.isNull()) {
			return true;
		}
		return false;
	}

	/**
	 * Check whether all required fields are set.
	 * @return boolean 
	 */
	public boolean isValid() {
		if (statement_id.isNull() || balance_id.isNull() || type.isNull() || value_date.isNull() || cur_code.isNull() || amt.isNull()) {
			return false;
		}
		return true;
	}

	/**
	 * Initialize the account balance from the database
	 * @param keys
	 * @throws GTPException
	 */
	protected void initialize(Map keys) throws GTPException {
	    // Protected, unlike the public final initialize of the link classes.
	    retrieveFromDB(getReferences(keys));
	}

	/**
	 * @param amount The amount of this balance.
	 */
	public void setAmt(AmountField amount) {
		amt = amount;
	}

	/**
	 * @param balanceId The Balance id.
	 */
	public void setBalance_id(IdField balanceId) {
		balance_id = balanceId;
	}

	/**
	 * @param curCode The currency code.
	 */
	public void setCur_code(StringField curCode) {
		cur_code = curCode;
	}

	/**
	 * @param statementId The Statement Id. 
	 */
	public void setStatement_id(IdField statementId) {
		statement_id = statementId;
	}

	/**
	 * @param type The type of balance.
	 */
	public void setType(StringField type) {
		this.type = type;
	}

	/**
	 * @param date The value date of this balance.
	 */
	public void setValue_date(DateField date) {
		value_date = date;
	}

	/**
	 * @param i18nString language used for translation
	 * @return String.
	 */
	public String toXML(String i18nString) {
		StringBuilder xmlString = new StringBuilder();
		// The base XML is wrapped, giving "<account_balance>…</account_balance>".
		xmlString.append("<account_balance>");
		xmlString.append(super.toXML(i18nString));
		xmlString.append("</account_balance>");
		return xmlString.toString();
	}
}

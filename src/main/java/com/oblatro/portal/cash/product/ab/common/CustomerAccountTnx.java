package com.oblatro.portal.cash.product.ab.common;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.Transaction;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Persisted as one row of GTP_CUSTOMER_ACCOUNT_TNX, identified by customer id, account id and
 * transaction id together.
 */
public class CustomerAccountTnx extends BulkObject implements Transaction {
	public IdField customer_id = new IdField();
	public IdField account_id = new IdField();
	public StringField reference = new StringField(64);
	public IntegerField maker_id = new IntegerField();
	public IntegerField checker_id = new IntegerField();
	public StringField tnx_id = new StringField(20);
	public DateField maker_dttm = new DateField();
	public DateField checker_dttm = new DateField();
	public StringField tnx_type_code = new StringField(2);
	public StringField tnx_stat_code = new StringField(2);

	public CustomerAccountTnx() {
		// Field initializers run before the constructor body, so every field above already exists
		// when this is called.
		initAllFields();
	}

	/**
	 * @return Returns the Account Id.
	 */
	public IdField getAccount_id() {
		return account_id;
	}

	public String getAuditType() {
		// Same audit type as EntityAccount, EntityAccountTnx and UserAccount.
		return "02";
	}

	/**
	 * @return Returns the Checker's date and time.
	 */
	public DateField getChecker_dttm() {
		return checker_dttm;
	}

	/**
	 * @return Returns the Checker's Id.
	 */
	public IntegerField getChecker_id() {
		return checker_id;
	}

	/**
	 * @return Returns the Customer Id.
	 */
	public IdField getCustomer_id() {
		return customer_id;
	}

	public String getDatabaseTableName() {
		return "GTP_CUSTOMER_ACCOUNT_TNX";
	}

	/**
	 * Names must match the field names declared above. A fresh list is built on each call, so
	 * callers may change it.
	 */
	public List getKeys() {
		List arrayOfKeys = new ArrayList();
		arrayOfKeys.add("customer_id");
		arrayOfKeys.add("account_id");
		arrayOfKeys.add("tnx_id");
		return arrayOfKeys;
	}

	/**
	 * @return Returns the Maker's date and time.
	 */
	public DateField getMaker_dttm() {
		return maker_dttm;
	}

	/**
	 * @return Returns the Maker's Id.
	 */
	public IntegerField getMaker_id() {
		return maker_id;
	}

	/**
	 * @return Returns the Maker's User Name.
	 */
	public String getMakerUserName() {
		// No maker user name is held by this class; callers must accept null.
		return null;
	}

	/**
	 * @return Returns the Cross Reference Id.
	 */
	public StringField getReference() {
		return reference;
	}

	/**
	 * Return comments are not kept for this type, so this is always null.
	 */
	public StringField getReturn_comments() {
		return null;
	}

	/**
	 * @return Returns the Transaction Id.
	 */
	public StringField getTnx_id() {
		return tnx_id;
	}

	/**
	 * @return Returns the Transaction Status Code.
	 */
	public StringField getTnx_stat_code() {
		return tnx_stat_code;
	}

	/**
	 * @return Returns the Transaction Type Code.
	 */
	public StringField getTnx_type_code() {
		return tnx_type_code;
	}

	/**
	 * Initialize the customer account transaction
	 * 
	 * @param keys
	 *            : list of key parameters
	 * @throws GTPException
	 */
	public final void initialize(Map keys) throws GTPException {
		// Fills this object from the database using references built from the key map.
		retrieveFromDB(getReferences(keys));
	}

	/* (no-Javadoc)
	 * 
	 * @see com.oblatro.portal.common.bulk.BulkObject#isEmpty() */
	public boolean isEmpty() {
		/* Mandatory fields (account id, customer id, transaction id) */
		if (account_id.isNull() || customer_id.isNull() || tnx_id.isNull()) {
			// A single missing key field makes the record empty. isValid tests the same three
			// fields, so an empty record is never valid.
			return true;
		}
		return false;
	}

	/* 
	 * (no-Javadoc)
	 * 
	 * @see com.oblatro.portal.common.bulk.BulkObject#isValid() */
	public boolean isValid() {
		/* Mandatory fields (account id, customer id, transaction id) */
		if (account_id.isNull() || customer_id.isNull() || tnx_id.isNull()) {
			/* If one of them is null record is not valid */
			return false;
		}
		return true;
	}

	/**
	 * Setters replace the field object itself. It must not be null, since isEmpty and isValid call
	 * isNull on it.
	 */
	public void setAccount_id(IdField account_id) {
		this.account_id = account_id;
	}

	public void setChecker_dttm(DateField checker_dttm) {
		this.checker_dttm = checker_dttm;
	}

	public void setChecker_id(IntegerField checker_id) {
		this.checker_id = checker_id;
	}

	public void setCustomer_id(IdField customer_id) {
		this.customer_id = customer_id;
	}

	public void setMaker_dttm(DateField maker_dttm) {
		this.maker_dttm = maker_dttm;
	}

	public void setMaker_id(IntegerField maker_id) {
		this.maker_id = maker_id;
	}

	public void setReference(StringField reference) {
		this.reference = reference;
	}

	/**
	 * The argument is ignored, matching getReturn_comments returning null.
	 */
	public void setReturn_comments(StringField return_comments) {}

	public void setTnx_id(StringField tnx_id) {
		this.tnx_id = tnx_id;
	}

	public void setTnx_stat_code(StringField tnx_stat_code) {
		this.tnx_stat_code = tnx_stat_code;
	}

	public void setTnx_type_code(StringField tnx_type_code) {
		this.tnx_type_code = tnx_type_code;
	}
}

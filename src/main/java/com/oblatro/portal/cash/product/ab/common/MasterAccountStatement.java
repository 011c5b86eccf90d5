package com.oblatro.portal.cash.product.ab.common;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Statement header in GTP_ACCOUNT_STATEMENT. Its balances and lines are kept in two plain lists
 * alongside the row and are only emitted by toXML.
 */
public class MasterAccountStatement extends BulkObject {

	public static Integer generateId() throws GTPException {
		try {
			// Uses a separate sequence from MasterAccountBalance, which draws from
			// GTP_BALANCE_SEQ.
			return new Integer(Utils.getNextId("GTP_STATEMENT_SEQ"));
		} catch (Exception e) {
			throw new GTPException("Statement", e);
		}
	}

	public IdField statement_id = new IdField();

	public IdField company_id = new IdField();

	public IdField account_id = new IdField();

	public StringField brch_code = new StringField();

	public StringField type = new StringField();

	public IdField idx = new IdField();

	public IdField seq_idx = new IdField();

	public StringField reference = new StringField();

	public StringField description = new StringField();

	public DateField value_date = new DateField();

	/**
	 * Both lists start empty, so toXML writes empty wrapper elements when nothing was added. They
	 * must not be set to null, since toXML iterates them.
	 */
	private List listOfBalances = new ArrayList();

	private List listOfStatementLines = new ArrayList();

	/**
	 * Default Constructor
	 */
	public MasterAccountStatement() {
		initAllFields();
	}

	/**
	 * @return Returns the Account Id.
	 */
	public IdField getAccount_id() {
		return account_id;
	}

	public String getAuditType() {
		return "12";
	}

	/**
	 * @return Returns the Branch code.
	 */
	public StringField getBrch_code() {
		return brch_code;
	}

	/**
	 * @return Returns the Company Id.
	 */
	public IdField getCompany_id() {
		return company_id;
	}

	public String getDatabaseTableName() {
		return "GTP_ACCOUNT_STATEMENT";
	}

	/**
	 * @return Returns the description.
	 */
	public StringField getDescription() {
		return description;
	}

	/**
	 * @return Returns the idx.
	 */
	public IdField getIdx() {
		return idx;
	}

	/**
	 * @return Returns the key list.
	 */
	public List getKeys() {
		List arrayOfKeys = new ArrayList();
		// Key names must match the fields above. company_id is part of the key but not checked by
		// isValid.
		arrayOfKeys.add("company_id");
		arrayOfKeys.add("statement_id");
		arrayOfKeys.add("account_id");
		return arrayOfKeys;
	}

	/**
	 * @return Returns the listOfBalances.
	 */
	public List getListOfBalances() {
		// Returns the live list, so additions by callers appear in toXML.
		return listOfBalances;
	}

	/**
	 * @return Returns the listOfStatementLines.
	 */
	public List getListOfStatementLines() {
		return listOfStatementLines;
	}

	/**
	 * @return Returns the reference.
	 */
	public StringField getReference() {
		return reference;
	}

	/**
	 * @return Returns the seq_idx.
	 */
	public IdField getSeq_idx() {
		return seq_idx;
	}

	/**
	 * @return Returns the Statement Id.
	 */
	public IdField getStatement_id() {
		return statement_id;
	}

	/**
	 * @return Returns the type.
	 */
	public StringField getType() {
		return type;
	}

	/**
	 * @return Returns the date.
	 */
	public DateField getValue_date() {
		return value_date;
	}

	/**
	 * Check whether a key field (statement id, account id, company id) is missing.
	 * @return boolean 
	 */
	public boolean isEmpty() {
		// This checks company_id, while isValid checks type and idx instead. A record can
		// therefore be valid and empty at the same time.
		if (statement_id.isNull() || account_id.isNull() || company_id.isNull()) {
			return true;
		}
		return false;
	}

	/**
	 * Check whether all required fields are set.
	 * @return boolean 
	 */
	public boolean isValid() {
		if (statement_id.isNull() || account_id.isNull() || type.isNull() || idx.isNull()) {
			return false;
		}
		return true;
	}

	/**
	 * Initialize the account statement from the database
	 * @param keys
	 * @throws GTPException
	 */
	protected void initialize(Map keys) throws GTPException {
	    retrieveFromDB(getReferences(keys));
	}

	/**
	 * @param accountId
	 *            The Account Id.
	 */
	public void setAccount_id(IdField accountId) {
		account_id = accountId;
	}

	/**
	 * @param brchCode
	 *            The Branch code.
	 */
	public void setBrch_code(StringField brchCode) {
		brch_code = brchCode;
	}

	/**
	 * @param companyId
	 *            The Company Id.
	 */
	public void setCompany_id(IdField companyId) {
		company_id = companyId;
	}

	/**
	 * @param description
	 *            The description.
	 */
	public void setDescription(StringField description) {
		this.description = description;
	}

	/**
	 * @param number
	 *            The idx.
	 */
	public void setIdx(IdField number) {
		idx = number;
	}

	/**
	 * @param listOfBalances
	 *            The listOfBalances to set.
	 */
	public void setListOfBalances(List listOfBalances) {
		// Keeps the caller's list itself. A null list makes toXML throw NullPointerException.
		this.listOfBalances = listOfBalances;
	}

	/**
	 * @param listOfStatementLines
	 *            The listOfStatementLines to set.
	 */
	public void setListOfStatementLines(List listOfStatementLines) {
		this.listOfStatementLines = listOfStatementLines;
	}

	/**
	 * @param reference
	 *            The reference to set.
	 */
	public void setReference(StringField reference) {
		this.reference = reference;
	}

	/**
	 * @param number
	 *            The seq_idx to set.
	 */
	public void setSeq_idx(IdField number) {
		seq_idx = number;
	}

	/**
	 * @param statementId
	 *            The Statement Id.
	 */
	public void setStatement_id(IdField statementId) {
		statement_id = statementId;
	}

	/**
	 * @param type
	 *            The type to set.
	 */
	public void setType(StringField type) {
		this.type = type;
	}

	/**
	 * @param date
	 *            The date to set.
	 */
	public void setValue_date(DateField date) {
		value_date = date;
	}

	/**
	 * @param i18nString language used for translation
	 * @return String.
	 */
	public String toXML(String i18nString) {
		// Gives the statement fields, then every balance inside <account_balances>, then every
		// line inside <account_statement_lines>. The wrappers are written even for empty lists.
		StringBuilder xmlString = new StringBuilder();
		xmlString.append("<account_statement>");
		xmlString.append(super.toXML(i18nString));
		xmlString.append("<account_balances>");
		for (Iterator ite = getListOfBalances().iterator(); ite.hasNext();) {
			// Every element must be an AccountBalance; any other type throws ClassCastException
			// here.
			AccountBalance ab = (AccountBalance) ite.next();
			xmlString.append(ab.toXML(i18nString));
		}
		xmlString.append("</account_balances>");

		xmlString.append("<account_statement_lines>");
		for (Iterator ite = getListOfStatementLines().iterator(); ite.hasNext();) {
			// Every element must be an AccountStatementLine, or the cast fails.
			AccountStatementLine asl = (AccountStatementLine) ite.next();
			xmlString.append(asl.toXML(i18nString));
		}
		xmlString.append("</account_statement_lines>");
		xmlString.append("</account_statement>");
		return xmlString.toString();
	}
}

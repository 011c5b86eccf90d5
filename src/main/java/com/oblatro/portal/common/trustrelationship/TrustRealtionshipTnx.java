/*
 * Models a pending transaction on a bank and company trust relationship, stored in
 * GTP_TRUST_RELATIONSHIP_TNX with object data in its own table. It repeats every relationship
 * attribute of TrustRealtionshipMaster and adds maker and checker ids and timestamps, a
 * transaction id, transaction type and status codes, return comments and a maker user name. It
 * implements Transaction, and the @Override marks on the maker, checker and transaction-code
 * accessors show which members come from Transaction or the base class. A row is keyed by
 * trust_relationship_id together with tnx_id, but emptiness and validity still look only at
 * trust_relationship_id.
 */
package com.oblatro.portal.common.trustrelationship;

import com.oblatro.portal.common.bulk.Transaction;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.systemfeatures.common.AbstractStaticData;

import java.util.ArrayList;
import java.util.List;

public class TrustRealtionshipTnx extends AbstractStaticData implements Transaction {

	/**
	 * These relationship fields match TrustRealtionshipMaster name for name, with the same
	 * constructor sizes.
	 */
	public IdField trust_relationship_id = new IdField();
	public StringField from_bank = new StringField(35);
	public IntegerField from_bank_id = new IntegerField();
	public StringField to_bank = new StringField(35);
	public IntegerField to_bank_id = new IntegerField();
	public StringField from_company = new StringField(35);
	public IntegerField from_company_id = new IntegerField();
	public StringField to_company = new StringField(35);
	public IntegerField to_company_id = new IntegerField();
	public StringField direction = new StringField(1);

	/**
	 * Maker and checker are stored as IntegerField, while last_maintenance_user uses IdField.
	 */
	public IntegerField maker_id = new IntegerField();
	public IntegerField checker_id = new IntegerField();
	/**
	 * Second key column, listed after trust_relationship_id in getKeys; it is built with 20.
	 */
	public StringField tnx_id = new StringField(20);

	public DateField maker_dttm = new DateField();

	public DateField checker_dttm = new DateField();

	/**
	 * Type and status codes are each built with 2; this class only stores them, and callers set
	 * them through the Transaction setters.
	 */
	public StringField tnx_type_code = new StringField(2);
	public StringField tnx_stat_code = new StringField(2);

	public DateField last_maintenance_date = new DateField();
	public IdField last_maintenance_user = new IdField();

	public StringField status = new StringField(1);

	/**
	 * Unlike the other attributes this is a plain String rather than a field object, and it stays
	 * null until setMakerUserName is called.
	 */
	private String makerUserName = null;
	
	public StringField return_comments = new StringField(250);
	
	/**
	 * A null argument is ignored and leaves this transaction unchanged; otherwise the work goes to
	 * the inherited completeWith.
	 */
	public void fillWith(TrustRealtionshipTnx trustRelationShipTnx) throws GTPException {
		if (trustRelationShipTnx == null)
			return;
		completeWith(trustRelationShipTnx);
	}

	/**
	 * Returns the same audit type code as TrustRealtionshipMaster.
	 */
	@Override
	public String getAuditType() {
		return "38";
	}

	@Override
	public DateField getChecker_dttm() {
		return checker_dttm;
	}

	@Override
	public IntegerField getChecker_id() {
		return checker_id;
	}

	@Override
	public String getDatabaseTableName() {
		return "GTP_TRUST_RELATIONSHIP_TNX";
	}

	public StringField getDirection() {
		return direction;
	}
	public StringField getFrom_bank() {
		return from_bank;
	}




	public IntegerField getFrom_bank_id() {
		return from_bank_id;
	}




	public StringField getFrom_company() {
		return from_company;
	}




	public IntegerField getFrom_company_id() {
		return from_company_id;
	}

	@Override
	public IdField getKey() {
		return getTrust_relationship_id();
	}

	/**
	 * Builds a new list on every call with two entries in order, trust_relationship_id then
	 * tnx_id, so a transaction row is identified by both. Several transactions can therefore share
	 * one relationship id and differ by tnx_id.
	 */
	@Override
	public List getKeys() {
		List arrayOfKeys = new ArrayList();
		arrayOfKeys.add("trust_relationship_id");
		arrayOfKeys.add("tnx_id");
		return arrayOfKeys;
	}

	public DateField getLast_maintenance_date() {
		return last_maintenance_date;
	}

	public IdField getLast_maintenance_user() {
		return last_maintenance_user;
	}

	@Override
	public DateField getMaker_dttm() {
		return maker_dttm;
	}

	@Override
	public IntegerField getMaker_id() {
		return maker_id;
	}

	/**
	 * Returns null until setMakerUserName has been called.
	 */
	@Override
	public String getMakerUserName() {
		return makerUserName;
	}

	/**
	 * Object-data table for transactions, used together with hasObjectData returning true.
	 */
	@Override
	public String getObjectDataTableName() {
		return "GTP_TRST_RELTION_OBJCTDTA_TNX";
	}

	public StringField getReturn_comments() {
		return return_comments;
	}

	public StringField getStatus() {
		return status;
	}

	@Override
	public StringField getTnx_id() {
		return tnx_id;
	}

	@Override
	public StringField getTnx_stat_code() {
		return tnx_stat_code;
	}

	@Override
	public StringField getTnx_type_code() {
		return tnx_type_code;
	}

	public StringField getTo_bank() {
		return to_bank;
	}




	public IntegerField getTo_bank_id() {
		return to_bank_id;
	}




	public StringField getTo_company() {
		return to_company;
	}




	public IntegerField getTo_company_id() {
		return to_company_id;
	}




	public IdField getTrust_relationship_id() {
		return trust_relationship_id;
	}




	/**
	 * Only trust_relationship_id is tested, so a transaction with that id but no tnx_id still
	 * counts as non-empty and valid. isValid is always the opposite of isEmpty.
	 */
	@Override
	public boolean isEmpty() {
		return trust_relationship_id.isNull();
	}

	@Override
	public boolean isValid() {
		return !trust_relationship_id.isNull();
	}

	/**
	 * brch_code and company_id are inherited fields; these setters replace them with the given
	 * objects.
	 */
	@Override
	public void setBrch_code(StringField brch_code) {
		this.brch_code = brch_code;
		
	}

	/**
	 * Like every setter here, this stores the given field object itself, so the caller and this
	 * transaction share it afterwards.
	 */
	@Override
	public void setChecker_dttm(DateField checker_dttm) {
		this.checker_dttm = checker_dttm;

	}

	@Override
	public void setChecker_id(IntegerField checker_id) {
		this.checker_id = checker_id;

	}

	@Override
	public void setCompany_id(IdField company_id) {
		this.company_id = company_id;
	}

	public void setDirection(StringField direction) {
		this.direction = direction;
	}
	public void setFrom_bank(StringField from_bank) {
		this.from_bank = from_bank;
	}




	public void setFrom_bank_id(IntegerField from_bank_id) {
		this.from_bank_id = from_bank_id;
	}




	public void setFrom_company(StringField from_company) {
		this.from_company = from_company;
	}




	public void setFrom_company_id(IntegerField from_company_id) {
		this.from_company_id = from_company_id;
	}

	/**
	 * Goes through setTrust_relationship_id, so getKey and getTrust_relationship_id keep returning
	 * the same object.
	 */
	@Override
	public void setKey(IdField trust_relationship_id) {
		setTrust_relationship_id(trust_relationship_id);
	}

	public void setLast_maintenance_date(DateField last_maintenance_date) {
		this.last_maintenance_date = last_maintenance_date;
	}

	public void setLast_maintenance_user(IdField last_maintenance_user) {
		this.last_maintenance_user = last_maintenance_user;
	}

	@Override
	public void setMaker_dttm(DateField maker_dttm) {
		this.maker_dttm = maker_dttm;

	}

	/**
	 * The parameter is named user_id, but the value is stored as maker_id and read back through
	 * getMaker_id.
	 */
	@Override
	public void setMaker_id(IntegerField user_id) {
		this.maker_id = user_id;

	}

	/**
	 * Sets the value returned by getMakerUserName; it may be null.
	 */
	public void setMakerUserName(String makerUserName) {
		this.makerUserName = makerUserName;

	}

	@Override
	public void setReturn_comments(StringField return_comments) {
		this.return_comments = return_comments;
	}

	public void setStatus(StringField status) {
		this.status = status;
	}

	/**
	 * Replaces the second key field object, so the row that getKeys identifies then depends on the
	 * new object's value.
	 */
	@Override
	public void setTnx_id(StringField tnx_id) {
		this.tnx_id = tnx_id;

	}

	@Override
	public void setTnx_stat_code(StringField tnx_stat_code) {
		this.tnx_stat_code = tnx_stat_code;

	}

	@Override
	public void setTnx_type_code(StringField tnx_type_code) {
		this.tnx_type_code = tnx_type_code;

	}

	public void setTo_bank(StringField to_bank) {
		this.to_bank = to_bank;
	}




	public void setTo_bank_id(IntegerField to_bank_id) {
		this.to_bank_id = to_bank_id;
	}




	public void setTo_company(StringField to_company) {
		this.to_company = to_company;
	}




	public void setTo_company_id(IntegerField to_company_id) {
		this.to_company_id = to_company_id;
	}




	public void setTrust_relationship_id(IdField trust_relationship_id) {
		this.trust_relationship_id = trust_relationship_id;
	}




	/**
	 * Returns true, so this transaction is treated as having object data in the table named by
	 * getObjectDataTableName.
	 */
	@Override
	protected boolean hasObjectData() {
		return true;
	}
}

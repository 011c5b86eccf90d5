/*
 * Models one stored relationship between a source and a target bank and company as a static-data
 * record in GTP_TRUST_RELATIONSHIP, with extra object data kept in its own table. Every attribute
 * is a public field object, so the base class and callers can reach values directly or through the
 * getters and setters. The record is identified only by trust_relationship_id: getKey, getKeys,
 * isEmpty and isValid all depend on that single field. TrustRealtionshipTnx mirrors these fields
 * and adds maker/checker transaction data, and it uses the same audit type.
 */
package com.oblatro.portal.common.trustrelationship;

import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.systemfeatures.common.AbstractStaticData;

import java.util.ArrayList;
import java.util.List;

public class TrustRealtionshipMaster extends AbstractStaticData implements TrustRealtionship {

	/**
	 * Key field for the record; getKey returns this same object, and the emptiness and validity
	 * checks read only it.
	 */
	public IdField trust_relationship_id = new IdField();
	/**
	 * The name fields are built with 35 and direction and status with 1; the meaning of that
	 * argument lies in StringField.
	 */
	public StringField from_bank = new StringField(35);
	public IntegerField from_bank_id = new IntegerField();
	public IntegerField to_bank_id = new IntegerField();
	public StringField to_bank = new StringField(35);
	public StringField from_company = new StringField(35);
	public IntegerField from_company_id = new IntegerField();
	public StringField to_company = new StringField(35);
	public IntegerField to_company_id = new IntegerField();
	public StringField direction = new StringField(1);

	public DateField last_maintenance_date = new DateField();
	public IdField last_maintenance_user = new IdField();

	public StringField status = new StringField(1);

	/**
	 * A null argument is ignored and leaves this record unchanged; otherwise the work goes to the
	 * inherited completeWith, and how it merges values is decided there.
	 */
	public void fillWith(TrustRealtionshipMaster trustRelationShipTnx) throws GTPException {
		if (trustRelationShipTnx == null)
			return;
		completeWith(trustRelationShipTnx);
	}

	/**
	 * Returns the same audit type code as TrustRealtionshipTnx, so the master record and its
	 * transactions share one audit type.
	 */
	@Override
	public String getAuditType() {
		return "38";
	}

	@Override
	public String getDatabaseTableName() {
		return "GTP_TRUST_RELATIONSHIP";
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

	/**
	 * Returns the very field object that getTrust_relationship_id returns, so a change made
	 * through either one is seen by both.
	 */
	@Override
	public IdField getKey() {
		return getTrust_relationship_id();
	}

	/**
	 * Builds a new one-element list on every call, so a caller may change it without affecting
	 * later calls. The entry matches the field name trust_relationship_id.
	 */
	@Override
	public List getKeys() {
		List arrayOfKeys = new ArrayList();
		arrayOfKeys.add("trust_relationship_id");
		return arrayOfKeys;
	}

	public DateField getLast_maintenance_date() {
		return last_maintenance_date;
	}

	public IdField getLast_maintenance_user() {
		return last_maintenance_user;
	}

	@Override
	public String getObjectDataTableName() {
		return "GTP_TRST_RELTION_OBJECTDATA";
	}

	public StringField getStatus() {
		return status;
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
	 * isEmpty and isValid are exact opposites because both test only whether trust_relationship_id
	 * is null; no other field affects either result.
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
	 * brch_code and company_id are not declared here, so these two setters assign fields this
	 * class inherits.
	 */
	@Override
	public void setBrch_code(StringField brch_code) {
		this.brch_code = brch_code;
		
	}

	@Override
	public void setCompany_id(IdField company_id) {
		this.company_id = company_id;
	}

	/**
	 * Each setter stores the given field object itself rather than copying its value, so later
	 * changes the caller makes to that object also change this record.
	 */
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
	 * Goes through setTrust_relationship_id, so the key and the id field stay the same object.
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

	public void setStatus(StringField status) {
		this.status = status;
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
	 * Returns true, which pairs with the object-data table name from getObjectDataTableName.
	 */
	@Override
	protected boolean hasObjectData() {
		return true;
	}
}

/*
 * Maps one row of the GTP_LIQUIDITY_FEATURE table onto typed field objects held in public fields,
 * with a getter and setter for each. The row is keyed by bank_id, reference and customer_id, and
 * isEmpty and isValid test exactly those three. save writes the row through the inherited
 * saveIntoDB and commits, or rolls back and rethrows. toExportedXML joins each field's own XML
 * export into one string.
 */
package com.oblatro.portal.cash.product.lbo.common;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TextField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Liquidity sweep feature class, respond to GTP_LIQUIDITY_FEATURE table
 * 
 */
public class LiquiditySweepFeature extends BulkObject {

	/**
	 * Logger to use
	 */
	private static final Logger LOG = LoggerFactory.getLogger(LiquiditySweepFeature.class);

	public LiquiditySweepFeature() {
		// Java runs the instance field initializers before this body, so every field object
		// declared in the class already exists when initAllFields is called.
		initAllFields();
	}

	/**
	 * Capacity 64, wider than the 35 given to the other string fields.
	 */
	public StringField reference = new StringField(64);
	 

	public StringField getReference() {
		return reference;
	}

	public void setReference(StringField reference) {
		this.reference = reference;
	}

	public IdField getBank_id() {
		return bank_id;
	}

	public void setBank_id(IdField bank_id) {
		this.bank_id = bank_id;
	}

	public TextField getStructuretype() {
		return structuretype;
	}

	public void setStructuretype(TextField structuretype) {
		this.structuretype = structuretype;
	}

	public TextField getExecutiontype() {
		return executiontype;
	}

	public void setExecutiontype(TextField executiontype) {
		this.executiontype = executiontype;
	}

	public StringField getSweepback() {
		return sweepback;
	}

	public void setSweepback(StringField sweepback) {
		this.sweepback = sweepback;
	}

	public StringField getMultibank() {
		return multibank;
	}

	public void setMultibank(StringField multibank) {
		this.multibank = multibank;
	}

	public StringField getCrossborder() {
		return crossborder;
	}

	public void setCrossborder(StringField crossborder) {
		this.crossborder = crossborder;
	}

	public StringField getInteraccounttrack() {
		return interaccounttrack;
	}

	public void setInteraccounttrack(StringField interaccounttrack) {
		this.interaccounttrack = interaccounttrack;
	}

	public TextField getEventtriggertype() {
		return eventtriggertype;
	}

	public void setEventtriggertype(TextField eventtriggertype) {
		this.eventtriggertype = eventtriggertype;
	}

	public StringField getNonlive() {
		return nonlive;
	}

	public void setNonlive(StringField nonlive) {
		this.nonlive = nonlive;
	}

	public StringField getMulticurrency() {
		return multicurrency;
	}

	public void setMulticurrency(StringField multicurrency) {
		this.multicurrency = multicurrency;
	}

	public StringField getEntitytype() {
		return entitytype;
	}

	public void setEntitytype(StringField entitytype) {
		this.entitytype = entitytype;
	}

	public TextField getCurrency() {
		return currency;
	}

	public void setCurrency(TextField currency) {
		this.currency = currency;
	}

	public TextField getAccounts() {
		return accounts;
	}

	public void setAccounts(TextField accounts) {
		this.accounts = accounts;
	}

	/**
	 * Although declared after the accessors, these are initialized before the constructor body
	 * runs.
	 */
	public IdField bank_id = new IdField();
	public IdField customer_id = new IdField();
	public TextField structuretype = new TextField();
	public TextField executiontype = new TextField();
	public StringField sweepback = new StringField(35);
	public StringField multibank = new StringField(35);
	public StringField crossborder = new StringField(35);
	public StringField interaccounttrack = new StringField(35);
	public TextField eventtriggertype = new TextField();
	public StringField nonlive = new StringField(35);
	public StringField multicurrency = new StringField(35);
	public StringField entitytype = new StringField(35);
	public TextField currency = new TextField();
	public TextField accounts = new TextField();

	@Override
	protected void initialize(Map keys) throws GTPException {

	}

	@Override
	public String getDatabaseTableName() {
		return "GTP_LIQUIDITY_FEATURE";
	}

	@Override
	public String getAuditType() {
		return null;
	}

	@Override
	public List<String> getKeys() {
		// A fresh list on each call, in this order; the names match the key field names in the
		// class.
		final List<String> keys = new ArrayList<String>();
		keys.add("bank_id");
		keys.add("reference");
		keys.add("customer_id");
		return keys;
	}

	@Override
	public boolean isEmpty() {

		// True if any one key field is null. For example, with bank_id and reference set but
		// customer_id null, this returns true and isValid returns false.
		return (bank_id.isNull() || reference.isNull() || customer_id.isNull());
	}

	@Override
	public boolean isValid() {

		// The exact negation of isEmpty, so any instance is either empty or valid, never both.
		return !(bank_id.isNull() || reference.isNull() || customer_id.isNull());
	}

	public void save() throws Exception {
		// The commit happens only after saveIntoDB returns; any exception skips it and reaches a
		// rollback.
		try {
			super.saveIntoDB();
			PoolBrokerService.commitTransaction();
		} catch (GTPException gtpException) {
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee) {
				LOG.error("Save liquidity sweep feature Data, Unable to Rollback Transaction", ee);
			}

			throw gtpException;
		} catch (Exception e) {
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee) {
				LOG.error("Save liquidity sweep feature Data, Unable to Rollback Transaction", ee);
			}

			throw e;
		}
	}

	public String toExportedXML(String language) {

		// Fields appear in the output in this fixed order; customer_id is not appended, so
		// fourteen of the fifteen fields are exported.
		StringBuilder xml = new StringBuilder();
		xml.append(accounts.toExportedXML());
		xml.append(eventtriggertype.toExportedXML());
		xml.append(bank_id.toExportedXML());
		xml.append(crossborder.toExportedXML());
		xml.append(currency.toExportedXML());
		xml.append(entitytype.toExportedXML());
		xml.append(interaccounttrack.toExportedXML());
		xml.append(multicurrency.toExportedXML());
		xml.append(multibank.toExportedXML());
		xml.append(nonlive.toExportedXML());
		xml.append(executiontype.toExportedXML());
		xml.append(reference.toExportedXML());
		xml.append(structuretype.toExportedXML());
		xml.append(sweepback.toExportedXML());

		return xml.toString();
	}

	/**
	 * Accessors for the third key field; a setter that stores a null-valued field makes isEmpty
	 * true.
	 */
	public IdField getCustomer_id() {
		return customer_id;
	}

	public void setCustomer_id(IdField customer_id) {
		this.customer_id = customer_id;
	}

}

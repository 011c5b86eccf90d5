/*
 * Holds one matching-report row for a product reference, stored in GTP_PRODUCT_MATCHING and keyed
 * by ref_id plus seq_number. Each row carries a rule identifier and description along with an
 * element's document index, path, name and value. The constructor initialises all fields and
 * copies from a MatchingReport only when that source is non-empty. isEmpty and isValid test the
 * filled fields, and toExportedXML writes them in a fixed order.
 */
package com.oblatro.portal.openaccount.product.baseline.util;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.util.MasterElementProduct;

import java.util.ArrayList;
import java.util.List;

public class MasterMatchingReport extends MasterElementProduct {

	public IdField seq_number = new IdField();

	/**
	 * Rule Identifier.
	 */
	public StringField rule_id = new StringField();

	/**
	 * Rule Description.
	 */
	public StringField rule_desc = new StringField();

	/**
	 * Document Index.
	 */
	public StringField doc_index = new StringField();

	/**
	 * Element Path.
	 */
	public StringField element_path = new StringField();

	/**
	 * Element Name.
	 */
	public StringField element_name = new StringField();

	/**
	 * Element Value.
	 */
	public StringField element_val = new StringField();

	public MasterMatchingReport() {
		initAllFields();
	}

	/**
	 * this() must run first so the fields are initialised before completeWith fills them from
	 * mRep; an empty mRep is not copied.
	 */
	public MasterMatchingReport(MatchingReport mRep) throws GTPException {

		this();

		if (!mRep.isEmpty()) {
			completeWith(mRep);
		}
	}

	// ///////////////////
	// Methods
	// //////////////////

	@Override
	public String getDatabaseTableName() {
		return "GTP_PRODUCT_MATCHING";
	}

	/**
	 * @return the doc_index
	 */
	public StringField getDoc_index() {
		return doc_index;
	}

	/**
	 * @return the element_name
	 */
	public StringField getElement_name() {
		return element_name;
	}

	/**
	 * @return the element_path
	 */
	public StringField getElement_path() {
		return element_path;
	}

	/**
	 * @return the element_val
	 */
	public StringField getElement_val() {
		return element_val;
	}

	/**
	 * ref_id and seq_number together identify a row; retrieveFromDB builds its references from the
	 * same two names in the same order.
	 */
	@Override
	public List getKeys() {

		List arrayOfKeys = new ArrayList();
		arrayOfKeys.add("ref_id");
		arrayOfKeys.add("seq_number");

		return arrayOfKeys;
	}

	/**
	 * @return the rule_desc
	 */
	public StringField getRule_desc() {
		return rule_desc;
	}

	/**
	 * @return the rule_id
	 */
	public StringField getRule_id() {
		return rule_id;
	}

	/**
	 * @return the seq_number
	 */
	public IdField getSeq_number() {
		return seq_number;
	}

	/**
	 * Empty only when branch, company, reference, sequence number, rule id and description,
	 * document index, element name and element path are all null. element_val is not consulted, so
	 * a row holding only an element value counts as empty.
	 */
	@Override
	public boolean isEmpty() {
		if (brch_code.isNull() && company_id.isNull() && ref_id.isNull()
				&& seq_number.isNull() && seq_number.isNull()
				&& rule_id.isNull() && rule_desc.isNull() && doc_index.isNull()
				&& element_name.isNull() && element_path.isNull())
			return true;
		else
			return false;
	}

	/**
	 * Unlike isEmpty, a single null among branch, reference, sequence number, rule id, rule
	 * description, document index, element name or element path makes the row invalid; company_id
	 * and element_val may be null.
	 */
	@Override
	public boolean isValid() {
		if (brch_code.isNull() || ref_id.isNull() || seq_number.isNull()
				|| rule_id.isNull() || rule_desc.isNull() || doc_index.isNull()
				|| element_name.isNull() || element_path.isNull())
			return false;
		else
			return true;
	}

	/**
	 * Both arguments go straight into BulkReference pairs named after the key columns, and the
	 * overload taking a BulkReferencesSet performs the read.
	 */
	public void retrieveFromDB(String ref_id, String seq_number)
			throws GTPException {

		BulkReferencesSet arrayOfReferences = new BulkReferencesSet();
		arrayOfReferences.add(new BulkReference("ref_id", ref_id));
		arrayOfReferences.add(new BulkReference("seq_number", seq_number));

		retrieveFromDB(arrayOfReferences);
	}

	/**
	 * @param doc_index
	 *            the doc_index to set
	 */
	public void setDoc_index(StringField doc_index) {
		this.doc_index = doc_index;
	}

	/**
	 * @param element_name
	 *            the element_name to set
	 */
	public void setElement_name(StringField element_name) {
		this.element_name = element_name;
	}

	/**
	 * @param element_path
	 *            the element_path to set
	 */
	public void setElement_path(StringField element_path) {
		this.element_path = element_path;
	}

	/**
	 * @param element_val
	 *            the element_val to set
	 */
	public void setElement_val(StringField element_val) {
		this.element_val = element_val;
	}

	/**
	 * @param rule_desc
	 *            the rule_desc to set
	 */
	public void setRule_desc(StringField rule_desc) {
		this.rule_desc = rule_desc;
	}

	/**
	 * @param rule_id
	 *            the rule_id to set
	 */
	public void setRule_id(StringField rule_id) {
		this.rule_id = rule_id;
	}

	/**
	 * @param seq_number
	 *            the seq_number to set
	 */
	public void setSeq_number(IdField seq_number) {
		this.seq_number = seq_number;
	}

	@Override
	public String toExportedXML() {

		// Fields are appended in a fixed order: branch, company, reference, sequence number, rule
		// id and description, document index, then element path before element name and value.
		// element_val is written even though neither isEmpty nor isValid checks it.
		StringBuilder xmlString = new StringBuilder();
		xmlString.append(brch_code.toExportedXML());
		xmlString.append(company_id.toExportedXML());
		xmlString.append(ref_id.toExportedXML());
		xmlString.append(seq_number.toExportedXML());
		xmlString.append(rule_id.toExportedXML());
		xmlString.append(rule_desc.toExportedXML());
		xmlString.append(doc_index.toExportedXML());
		xmlString.append(element_path.toExportedXML());
		xmlString.append(element_name.toExportedXML());
		xmlString.append(element_val.toExportedXML());

		return xmlString.toString();
	}

}

package com.oblatro.portal.openaccount.product.baseline.util;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.util.MasterElementProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * Persistence element for one Incoterm, stored in GTP_PRODUCT_INCO_TERM and identified by ref_id
 * together with inco_term_id, which this class never assigns itself.
 */
public class MasterIncoTerm extends MasterElementProduct {

	public IdField inco_term_id = new IdField();

	/**
	 * IncoTerm Type (N212).
	 */
	public CodeField code = new CodeField("N212");

	/**
	 * Other IncoTerm.
	 */
	public StringField other = new StringField();

	/**
	 * IncoTerm Location.
	 */
	public StringField location = new StringField();

	public MasterIncoTerm() {
		initAllFields();
	}

	public MasterIncoTerm(IncoTerm mTerm) throws GTPException {

		this();

		// mTerm must not be null; an empty one leaves the fields as initAllFields set them.
		if (!mTerm.isEmpty()) {
			completeWith(mTerm);
		}
	}

	/**
	 * @return the code
	 */
	public CodeField getCode() {
		return code;
	}

	// ///////////////////
	// Methods
	// //////////////////

	@Override
	public String getDatabaseTableName() {
		return "GTP_PRODUCT_INCO_TERM";
	}

	/**
	 * @return the inco_term_id
	 */
	public IdField getInco_term_id() {
		return inco_term_id;
	}

	@Override
	public List getKeys() {

		List arrayOfKeys = new ArrayList();
		arrayOfKeys.add("ref_id");
		arrayOfKeys.add("inco_term_id");

		return arrayOfKeys;
	}

	/**
	 * @return the location
	 */
	public StringField getLocation() {
		return location;
	}

	/**
	 * @return the other
	 */
	public StringField getOther() {
		return other;
	}

	@Override
	public boolean isEmpty() {
		// Empty when branch, company, reference, location, code and other are all null, so a code
		// alone with no location is not empty.
		if (brch_code.isNull() && company_id.isNull() && ref_id.isNull()
				&& (code.isNull() && other.isNull()) && location.isNull()) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean isValid() {
		// Needs branch, reference and at least one of code or other; location is optional.
		if (brch_code.isNull() || ref_id.isNull()
				|| (code.isNull() && other.isNull())) {
			return false;
		} else {
			return true;
		}
	}

	public void retrieveFromDB(String ref_id, String inco_term_id)
			throws GTPException {

		BulkReferencesSet arrayOfReferences = new BulkReferencesSet();
		arrayOfReferences.add(new BulkReference("ref_id", ref_id));
		arrayOfReferences.add(new BulkReference("inco_term_id", inco_term_id));

		retrieveFromDB(arrayOfReferences);
	}

	/**
	 * @param code
	 *            the code to set
	 */
	public void setCode(CodeField code) {
		this.code = code;
	}

	/**
	 * @param inco_term_id
	 *            the inco_term_id to set
	 */
	public void setInco_term_id(IdField inco_term_id) {
		this.inco_term_id = inco_term_id;
	}

	/**
	 * @param location
	 *            the location to set
	 */
	public void setLocation(StringField location) {
		this.location = location;
	}

	/**
	 * @param other
	 *            the other to set
	 */
	public void setOther(StringField other) {
		this.other = other;
	}

	@Override
	public String toExportedXML() {
		StringBuilder xmlString = new StringBuilder();
		xmlString.append(brch_code.toExportedXML());
		xmlString.append(company_id.toExportedXML());
		xmlString.append(ref_id.toExportedXML());
		xmlString.append(inco_term_id.toExportedXML());

		// MULTIPLE CHOICE ELEMENT
		if ((code.getValue() != null) && (!"".equals(code.getValue()))) {
			// code is preferred when neither null nor empty, otherwise other is written; location
			// follows whichever was chosen.
			xmlString.append(code.toExportedXML());
		} else {
			xmlString.append(other.toExportedXML());
		}
		xmlString.append(location.toExportedXML());
		return xmlString.toString();
	}
}

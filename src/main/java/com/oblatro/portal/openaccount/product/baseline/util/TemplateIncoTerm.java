/*
 * Holds one delivery term of a template in the GTP_TEMPLATE_INCO_TERM table, keyed by template,
 * company and an id taken from GTP_INCO_TERM_SEQ. An instance is seeded from an IncoTerm source or
 * loaded by its keys. It is judged by isEmpty and isValid, given an id on first save, and exported
 * as XML with either the coded term or its free-text alternative, followed by the location.
 */
package com.oblatro.portal.openaccount.product.baseline.util;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.util.TemplateElementProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * Template Inco Term for OpenAccount
 */
public class TemplateIncoTerm extends TemplateElementProduct {
	/**
	 * Generate id for Inco Term.
	 *
	 * @return {@link Integer}
	 * @throws GTPException
	 */
	private static Integer generateId() throws GTPException {
		try {
			// Exceptions from the sequence call or the Integer conversion are wrapped in a
			// GTPException with the cause attached.
			return new Integer(Utils.getNextId("GTP_INCO_TERM_SEQ"));
		} catch (Exception e) {
			throw new GTPException(null, "Template Inco Term Id Generator", e);
		}
	}

	public IdField inco_term_id = new IdField();

	public CodeField code = new CodeField("N212");

	public StringField other = new StringField();

	public StringField location = new StringField();

	/**
	 * Constructor.
	 */
	public TemplateIncoTerm() {
		initAllFields();
	}

	/**
	 * Constructor.
	 *
	 * @param src
	 * @throws GTPException
	 */
	public TemplateIncoTerm(IncoTerm src) throws GTPException {
		// Fields are initialised by this() before completeWith runs; an empty source leaves the
		// blank template unchanged.
		this();
		if (!src.isEmpty()) {
			completeWith(src);
		}
	}

	/**
	 * @return the code
	 */
	public CodeField getCode() {
		return code;
	}

	@Override
	public String getDatabaseTableName() {
		return "GTP_TEMPLATE_INCO_TERM";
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

		arrayOfKeys.add("template_id");
		arrayOfKeys.add("company_id");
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
	public String getOther() {

		// Unlike the other getters, this returns the raw string value rather than the field
		// object, while setOther still takes a StringField.
		return this.other.getValue();
	}

	@Override
	public boolean isEmpty() {
		// Empty only when the three inherited fields and all of code, other and location are null.
		if (this.brch_code.isNull() && this.company_id.isNull() && this.template_id.isNull()
				&& this.code.isNull() && this.other.isNull() && this.location.isNull()) {
			return true;
		}

		return false;
	}

	@Override
	public boolean isValid() {
		// Valid needs branch, template and location, and either a code or a free-text other term;
		// a location with neither code nor other fails.
		return ((!this.brch_code.isNull()) && (!this.template_id.isNull()) && ((!this.code.isNull()) || (!this.other
				.isNull())) && (!this.location.isNull()));
	}

	public void retrieveFromDB(String referenceId, int companyId,
			String incoTermId) throws GTPException {
		BulkReferencesSet referenceSet = new BulkReferencesSet();

		referenceSet.add(new BulkReference("template_id", referenceId));

		referenceSet.add(new BulkReference("company_id", companyId + ""));

		referenceSet.add(new BulkReference("inco_term_id", incoTermId));

		retrieveFromDB(referenceSet);
	}

	@Override
	public void saveIntoDB() throws GTPException {
		if (getInco_term_id().isNull()) {
			// Only a missing id is generated, so a record read back from the database keeps its
			// inco_term_id on save.
			getInco_term_id().setValue(generateId());
		}

		super.saveIntoDB();
	}

	/**
	 * @param code
	 *        the code to set
	 */
	public void setCode(CodeField code) {
		this.code = code;
	}

	/**
	 * @param inco_term_id
	 *        the inco_term_id to set
	 */
	public void setInco_term_id(IdField inco_term_id) {
		this.inco_term_id = inco_term_id;
	}

	/**
	 * @param location
	 *        the location to set
	 */
	public void setLocation(StringField location) {
		this.location = location;
	}

	/**
	 * @param other
	 *        the other to set
	 */
	public void setOther(StringField other) {
		this.other = other;
	}

	@Override
	public String toExportedXML() {
		StringBuilder xmlString = new StringBuilder();

		xmlString.append(this.brch_code.toExportedXML());
		xmlString.append(this.company_id.toExportedXML());
		xmlString.append(this.template_id.toExportedXML());
		xmlString.append(this.inco_term_id.toExportedXML());
		// Free text is written only when code is null or the empty string; otherwise only the code
		// goes out. Location follows in both cases.
		if ((this.code.getValue() == null) || "".equals(this.code.getValue())) {
			xmlString.append(this.other.toExportedXML());
		} else {
			xmlString.append(this.code.toExportedXML());
		}
		xmlString.append(this.location.toExportedXML());

		return xmlString.toString();
	}
}

/*
 * Holds one payment term of a template in the GTP_TEMPLATE_PAYMT_TERM table, keyed by template,
 * company and an id from GTP_PAYMT_TERM_SEQ. A term is either a code or free text, with an
 * optional day count and percentage. Instances are seeded from a PaymentTerm source or loaded by
 * key. saveIntoDB assigns a missing id before the inherited save, and toExportedXML writes
 * whichever term form is present plus the numeric fields.
 */
package com.oblatro.portal.openaccount.product.baseline.util;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.util.TemplateElementProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * Template Payment Term for OpenAccount.
 */
public class TemplatePaymentTerm extends TemplateElementProduct {
	/**
	 * Generate id for Payment Term.
	 *
	 * @return {@link Integer}
	 * @throws GTPException
	 */
	private static Integer generateId() throws GTPException {
		try {
			// Any exception from the sequence lookup or the Integer conversion becomes a
			// GTPException holding the cause.
			return new Integer(Utils.getNextId("GTP_PAYMT_TERM_SEQ"));
		} catch (Exception e) {
			throw new GTPException(null,
					"Template Payment Term Id Generator", e);
		}
	}

	public IdField payment_id = new IdField();

	public StringField other_paymt_terms = new StringField();

	public CodeField code = new CodeField("N208");

	public IntegerField nb_days = new IntegerField();

	public DecimalField pct = new DecimalField();

	/**
	 * Constructor.
	 */
	public TemplatePaymentTerm() {
		initAllFields();
	}

	/**
	 * Constructor.
	 *
	 * @param src
	 * @throws GTPException
	 */
	public TemplatePaymentTerm(PaymentTerm src) throws GTPException {
		// this() initialises the fields first; completeWith runs only for a source that is not
		// empty.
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
		return "GTP_TEMPLATE_PAYMT_TERM";
	}

	@Override
	public List getKeys() {
		List arrayOfKeys = new ArrayList();

		arrayOfKeys.add("template_id");
		arrayOfKeys.add("company_id");
		// payment_id is part of the key, so it must be set before saving, which saveIntoDB does.
		arrayOfKeys.add("payment_id");

		return arrayOfKeys;
	}

	/**
	 * @return the nb_days
	 */
	public IntegerField getNb_days() {
		return nb_days;
	}

	/**
	 * @return the other_paymt_terms
	 */
	public StringField getOther_paymt_terms() {
		return other_paymt_terms;
	}

	/**
	 * @return the payment_id
	 */
	public IdField getPayment_id() {
		return payment_id;
	}

	/**
	 * @return the pct
	 */
	public DecimalField getPct() {
		return pct;
	}

	@Override
	public boolean isEmpty() {
		boolean buffer = true;

		// buffer is true only when code, free text and nb_days are all null; pct is not consulted,
		// so a term holding only a percentage counts as empty once branch, company and template
		// are also null.
		buffer = this.other_paymt_terms.isNull() && this.code.isNull()
				&& this.nb_days.isNull();
		if (this.brch_code.isNull() && this.company_id.isNull()
				&& this.template_id.isNull() && buffer) {
			return true;
		}

		return false;
	}

	@Override
	public boolean isValid() {
		boolean buffer = false;

		// buffer is true when neither free text nor a code is present; the term is valid with
		// branch and template set and buffer false, leaving nb_days and pct optional.
		buffer = this.other_paymt_terms.isNull() && this.code.isNull();
		return ((!this.brch_code.isNull()) && (!this.template_id.isNull()) && (!buffer));
	}

	public void retrieveFromDB(String templateId, int companyId, String paymtId)
			throws GTPException {
		BulkReferencesSet referenceSet = new BulkReferencesSet();

		referenceSet.add(new BulkReference("template_id", templateId));
		referenceSet.add(new BulkReference("company_id", companyId + ""));
		referenceSet.add(new BulkReference("payment_id", paymtId));

		retrieveFromDB(referenceSet);
	}

	@Override
	public void saveIntoDB() throws GTPException {
		if (getPayment_id().isNull()) {
			// A missing id is drawn from the sequence; an existing one is kept, so repeated saves
			// target the same key.
			getPayment_id().setValue(generateId());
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
	 * @param nb_days
	 *        the nb_days to set
	 */
	public void setNb_days(IntegerField nb_days) {
		this.nb_days = nb_days;
	}

	/**
	 * @param other_paymt_terms
	 *        the other_paymt_terms to set
	 */
	public void setOther_paymt_terms(StringField other_paymt_terms) {
		this.other_paymt_terms = other_paymt_terms;
	}

	/**
	 * @param payment_id
	 *        the payment_id to set
	 */
	public void setPayment_id(IdField payment_id) {
		this.payment_id = payment_id;
	}

	/**
	 * @param pct
	 *        the pct to set
	 */
	public void setPct(DecimalField pct) {
		this.pct = pct;
	}

	@Override
	public String toExportedXML() {
		StringBuilder xmlString = new StringBuilder();

		xmlString.append(this.brch_code.toExportedXML());
		xmlString.append(this.company_id.toExportedXML());
		xmlString.append(this.template_id.toExportedXML());
		xmlString.append(this.payment_id.toExportedXML());
		// Free text is exported only when code is null or empty; for example, code "X" with text
		// also filled exports only the code.
		if ((this.code.getValue() == null) || "".equals(this.code.getValue())) {
			xmlString.append(this.other_paymt_terms.toExportedXML());
		} else {
			xmlString.append(this.code.toExportedXML());
		}
		// Day count and percentage are always appended, whichever term form was chosen.
		xmlString.append(this.nb_days.toExportedXML());
		xmlString.append(this.pct.toExportedXML());
		return xmlString.toString();
	}

}

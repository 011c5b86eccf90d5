/*
 * Holds the routing summary header of a template in GTP_TEMPLATE_ROUTING_SUMMARY. It has no id
 * field of its own and is keyed only by template and company, so retrieveFromDB takes just those
 * two values. With no saveIntoDB override, it saves through the inherited path with no id
 * generation. isEmpty and isValid look only at inherited fields, and toExportedXML writes every
 * field in a fixed order.
 */
package com.oblatro.portal.openaccount.product.baseline.util;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.ReferenceIdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.openaccount.product.baseline.common.RoutingSummary;
import com.oblatro.portal.product.common.util.TemplateElementProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * Template Routing Summary for OpenAccount.
 */
public class TemplateRoutingSummary extends TemplateElementProduct {

	public StringField routing_summary_mode = new StringField();

	public StringField routing_summary_type = new StringField();

	public StringField carrier_name = new StringField();

	public ReferenceIdField linked_ref_id = new ReferenceIdField();

	public TransactionIdField linked_tnx_id = new TransactionIdField();

	public StringField is_valid = new StringField();

	/**
	 * Constructor.
	 */
	public TemplateRoutingSummary() {
		initAllFields();
	}

	/**
	 * Constructor.
	 *
	 * @param src
	 * @throws GTPException
	 */
	public TemplateRoutingSummary(RoutingSummary src) throws GTPException {
		this();
		if (!src.isEmpty()) {
			completeWith(src);
		}
	}

	@Override
	public String getDatabaseTableName() {
		return "GTP_TEMPLATE_ROUTING_SUMMARY";
	}

	@Override
	public List getKeys() {
		// Only two key columns, unlike the detail records, which add a generated id.
		List arrayOfKeys = new ArrayList();

		arrayOfKeys.add("template_id");
		arrayOfKeys.add("company_id");

		return arrayOfKeys;
	}

	@Override
	public boolean isEmpty() {
		// Only the inherited branch, company and template fields decide emptiness; the summary's
		// own fields are ignored.
		if (this.brch_code.isNull() && this.company_id.isNull() && this.template_id.isNull()) {
			return true;
		}

		return false;
	}

	@Override
	public boolean isValid() {
		// Branch and template are the only requirements, so a header with no mode, type or carrier
		// is still valid.
		return ((!this.brch_code.isNull()) && (!this.template_id.isNull()));
	}

	public void retrieveFromDB(String templateId, int companyId) throws GTPException {
		BulkReferencesSet referenceSet = new BulkReferencesSet();

		referenceSet.add(new BulkReference("template_id", templateId));

		// companyId is turned into text by concatenation, so 7 is passed as "7".
		referenceSet.add(new BulkReference("company_id", companyId + ""));

		retrieveFromDB(referenceSet);
	}

	@Override
	public String toExportedXML() {
		StringBuilder xmlString = new StringBuilder();

		xmlString.append(this.brch_code.toExportedXML());
		xmlString.append(this.company_id.toExportedXML());
		xmlString.append(this.template_id.toExportedXML());
		xmlString.append(this.routing_summary_mode.toExportedXML());
		xmlString.append(this.routing_summary_type.toExportedXML());
		xmlString.append(this.carrier_name.toExportedXML());
		xmlString.append(this.linked_ref_id.toExportedXML());
		xmlString.append(this.linked_tnx_id.toExportedXML());
		xmlString.append(this.is_valid.toExportedXML());
		return xmlString.toString();
	}

}

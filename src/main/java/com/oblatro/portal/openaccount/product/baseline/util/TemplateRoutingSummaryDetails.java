/*
 * Holds one routing summary detail line of a template in GTP_TEMPLATE_ROUTING_SUMMARY_DETAILS,
 * keyed by template, company and routing_summary_id. Instances are seeded from a
 * RoutingSummaryDetails source or loaded by template and routing summary id. saveIntoDB fills a
 * missing id from GTP_RS_DETAILS_SEQ before the inherited save. toExportedXML writes the inherited
 * branch, company and template fields followed by every detail field in a fixed order, choosing
 * nothing between alternatives.
 */
package com.oblatro.portal.openaccount.product.baseline.util;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.util.TemplateElementProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * Template Routing Summary Details for OpenAccount.
 */
public class TemplateRoutingSummaryDetails extends TemplateElementProduct {
	/**
	 * Generate id for Routing Summary Details.
	 *
	 * @return {@link Integer}
	 * @throws GTPException
	 */
	public static Integer generateId() throws GTPException {
		try {
			// Public, unlike the other generators, so callers outside the class can draw an id
			// from GTP_RS_DETAILS_SEQ; failures, including the Integer conversion, become a
			// GTPException with the cause.
			return new Integer(Utils.getNextId("GTP_RS_DETAILS_SEQ"));

		} catch (Exception e) {
			throw new GTPException(null, "Routing Summary Id Generator", e);
		}
	}

	/**
	 * Key column and record id; saveIntoDB fills it from the sequence only when it is null.
	 */
	public IdField routing_summary_id = new IdField();

	public StringField routing_summary_sub_type = new StringField();

	public StringField airport_code = new StringField();

	public StringField airport_name = new StringField();

	public StringField town = new StringField();

	public StringField place_name = new StringField();

	public StringField port_name = new StringField();

	public StringField taking_in_charge = new StringField();

	public StringField place_of_final_destination = new StringField();

	public StringField is_valid = new StringField();

	/**
	 * Constructor.
	 */
	public TemplateRoutingSummaryDetails() {
		initAllFields();
	}

	/**
	 * Constructor.
	 *
	 * @param src
	 * @throws GTPException
	 */
	public TemplateRoutingSummaryDetails(RoutingSummaryDetails src) throws GTPException {
		// this() initialises the fields before completeWith; whether copying happens depends on
		// the source's own isEmpty.
		this();
		if (!src.isEmpty()) {
			completeWith(src);
		}
	}

	/**
	 * @return the airport_code
	 */
	public StringField getAirport_code() {
		return airport_code;
	}

	/**
	 * @return the airport_name
	 */
	public StringField getAirport_name() {
		return airport_name;
	}

	@Override
	public String getDatabaseTableName() {
		return "GTP_TEMPLATE_ROUTING_SUMMARY_DETAILS";
	}

	/**
	 * @return the is_valid
	 */
	public StringField getIs_valid() {
		return is_valid;
	}

	@Override
	public List getKeys() {
		// routing_summary_id joins the inherited template and company keys, so several detail rows
		// can share one template and company.
		List arrayOfKeys = new ArrayList();

		arrayOfKeys.add("template_id");
		arrayOfKeys.add("company_id");
		arrayOfKeys.add("routing_summary_id");

		return arrayOfKeys;
	}

	/**
	 * @return the place_name
	 */
	public StringField getPlace_name() {
		return place_name;
	}

	/**
	 * @return the place_of_final_destination
	 */
	public StringField getPlace_of_final_destination() {
		return place_of_final_destination;
	}

	/**
	 * @return the port_name
	 */
	public StringField getPort_name() {
		return port_name;
	}

	/**
	 * @return the routing_summary_id
	 */
	public IdField getRouting_summary_id() {
		return routing_summary_id;
	}

	/**
	 * @return the routing_summary_sub_type
	 */
	public StringField getRouting_summary_sub_type() {
		return routing_summary_sub_type;
	}

	/**
	 * @return the taking_in_charge
	 */
	public StringField getTaking_in_charge() {
		return taking_in_charge;
	}

	/**
	 * @return the town
	 */
	public StringField getTown() {
		return town;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	public boolean isValid() {
		return false;
	}

	public void retrieveFromDB(String templateId, String routingSummaryId) throws GTPException {
		BulkReferencesSet referenceSet = new BulkReferencesSet();

		referenceSet.add(new BulkReference("template_id", templateId));

		// routingSummaryId is passed as text under the routing_summary_id reference name.
		referenceSet.add(new BulkReference("routing_summary_id", routingSummaryId));

		retrieveFromDB(referenceSet);
	}

	@Override
	public void saveIntoDB() throws GTPException {
		// The id is generated before super.saveIntoDB because it is a key column; an already set
		// id is kept, so re-saving does not consume a new sequence value.
		if (getRouting_summary_id().isNull()) {
			getRouting_summary_id().setValue(generateId());
		}

		super.saveIntoDB();
	}

	/**
	 * @param airport_code
	 *        the airport_code to set
	 */
	public void setAirport_code(StringField airport_code) {
		this.airport_code = airport_code;
	}

	/**
	 * @param airport_name
	 *        the airport_name to set
	 */
	public void setAirport_name(StringField airport_name) {
		this.airport_name = airport_name;
	}

	/**
	 * @param is_valid
	 *        the is_valid to set
	 */
	public void setIs_valid(StringField is_valid) {
		this.is_valid = is_valid;
	}

	/**
	 * @param place_name
	 *        the place_name to set
	 */
	public void setPlace_name(StringField place_name) {
		this.place_name = place_name;
	}

	/**
	 * @param place_of_final_destination
	 *        the place_of_final_destination to set
	 */
	public void setPlace_of_final_destination(StringField place_of_final_destination) {
		this.place_of_final_destination = place_of_final_destination;
	}

	/**
	 * @param port_name
	 *        the port_name to set
	 */
	public void setPort_name(StringField port_name) {
		this.port_name = port_name;
	}

	/**
	 * @param routing_summary_id
	 *        the routing_summary_id to set
	 */
	public void setRouting_summary_id(IdField routing_summary_id) {
		this.routing_summary_id = routing_summary_id;
	}

	/**
	 * @param routing_summary_sub_type
	 *        the routing_summary_sub_type to set
	 */
	public void setRouting_summary_sub_type(StringField routing_summary_sub_type) {
		this.routing_summary_sub_type = routing_summary_sub_type;
	}

	/**
	 * @param taking_in_charge
	 *        the taking_in_charge to set
	 */
	public void setTaking_in_charge(StringField taking_in_charge) {
		this.taking_in_charge = taking_in_charge;
	}

	/**
	 * @param town
	 *        the town to set
	 */
	public void setTown(StringField town) {
		this.town = town;
	}

	@Override
	public String toExportedXML() {
		StringBuilder xmlString = new StringBuilder();

		// Order of appends sets the order of elements in the exported XML: inherited keys, then
		// the id, sub type, place fields and is_valid last.
		xmlString.append(this.brch_code.toExportedXML());
		xmlString.append(this.company_id.toExportedXML());
		xmlString.append(this.template_id.toExportedXML());
		xmlString.append(this.routing_summary_id.toExportedXML());
		xmlString.append(this.routing_summary_sub_type.toExportedXML());
		xmlString.append(this.airport_code.toExportedXML());
		xmlString.append(this.airport_name.toExportedXML());
		xmlString.append(this.town.toExportedXML());
		xmlString.append(this.place_name.toExportedXML());
		xmlString.append(this.port_name.toExportedXML());
		xmlString.append(this.taking_in_charge.toExportedXML());
		xmlString.append(this.place_of_final_destination.toExportedXML());
		xmlString.append(this.is_valid.toExportedXML());
		return xmlString.toString();
	}
}

/*
 * Adds two counts and a common id, all held as String, to the company implementation, and renders
 * a customer as an XML fragment for customer exports. toExportedXML emits one <customer> element
 * from inherited fields (reference, charge account, short and full name, country) plus the three
 * added ones. surroundWithRootElement adds the declaration and the <customers> root around joined
 * fragments. generateId draws the next value from a named sequence.
 */
package com.oblatro.portal.security;

import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("serial")
public class GTPCompanyFABDetails extends GTPCompanyImpl {
	private static final Logger LOG = LoggerFactory
			.getLogger(GTPCompanyFABDetails.class);

	/**
	 * Kept as text rather than a number and copied into the export through the normalizer
	 * unchanged in type.
	 */
	private String noOfUsers;

	private String noOfEntities;

	/**
	 * Exported as <customer_id>, so an export's customer id is this value, not the inherited
	 * company id.
	 */
	private String commonId;

	public String getNoOfUsers() {
		return noOfUsers;
	}

	public void setNoOfUsers(String noOfUsers) {
		this.noOfUsers = noOfUsers;
	}

	public String getNoOfEntities() {
		return noOfEntities;
	}

	public void setNoOfEntities(String noOfEntities) {
		this.noOfEntities = noOfEntities;
	}

	public String getCommonId() {
		return commonId;
	}

	public void setCommonId(String commonId) {
		this.commonId = commonId;
	}

	/**
	 * Puts the complete XML for customer exports
	 */
	public static String surroundWithRootElement(String xml) {

		// Same wrapping as the company export but with a <customers> root; the fragment argument
		// is not escaped here.
		StringBuilder xmlString = new StringBuilder();

		xmlString
				.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");

		xmlString.append("<customers>");
		xmlString.append(xml);
		xmlString.append("</customers>");

		return xmlString.toString();
	}

	/**
	 * Gives the XML to export for a single Customer encapsulated in <customer>
	 * and </customer> elements
	 * 
	 * @return the XML representation to be exported
	 * 
	 */
	@Override
	public String toExportedXML() {
		StringBuilder xmlString = new StringBuilder();

		xmlString.append("<customer>");

		// Every value passes through normalizeExportedXML; no date is written, so no formatter
		// lock is needed, unlike the company export.
		xmlString.append("<ref_id>")
				.append(ConvertTools.normalizeExportedXML(getReference()))
				.append("</ref_id>");

		xmlString
				.append("<customer_charge_act_no>")
				.append(ConvertTools.normalizeExportedXML(getCharge_account()))
				.append("</customer_charge_act_no>");

		xmlString.append("<customer_id>")
				.append(ConvertTools.normalizeExportedXML(getCommonId()))
				.append("</customer_id>");

		xmlString
				.append("<customer_abbv_name>")
				.append(ConvertTools.normalizeExportedXML(getAbbv_name()))
				.append("</customer_abbv_name>");

		xmlString.append("<customer_name>")
				.append(ConvertTools.normalizeExportedXML(getName()))
				.append("</customer_name>");

		xmlString.append("<country_code>")
				.append(ConvertTools.normalizeExportedXML(getCountry()))
				.append("</country_code>");

		xmlString.append("<no_of_users>")
				.append(ConvertTools.normalizeExportedXML(getNoOfUsers()))
				.append("</no_of_users>");

		xmlString.append("<no_of_entities>")
				.append(ConvertTools.normalizeExportedXML(getNoOfEntities()))
				.append("</no_of_entities>");

		xmlString.append("</customer>");

		return xmlString.toString();
	}

	/**
	 * Generates a new customer Id from the sequence
	 */
	public static Integer generateId() throws GTPException {

		Integer id = null;

		try {
			// The sequence name is passed to Utils.getNextId, and the result is boxed; any
			// exception, from the lookup or from the conversion, is rethrown as GTPException
			// tagged with this class name.
			id = new Integer(Utils.getNextId("GTP_FBCC_FAB_SEQ"));
		} catch (Exception e) {
			throw new GTPException("GTPCompanyFABDetails", e);
		}

		// Never null here: either the assignment succeeded or an exception left the method.
		return id;
	}

}

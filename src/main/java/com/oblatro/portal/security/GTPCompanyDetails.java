/*
 * Renders a company's login-related details as an export XML fragment and wraps such fragments in
 * a document root. toExportedXML builds one <company> element, and a full export is one or more of
 * these joined and passed to surroundWithRootElement, which prepends the declaration and adds the
 * <companies> root.
 */
package com.oblatro.portal.security;

import com.oblatro.portal.common.tools.ConvertTools;

@SuppressWarnings("serial")
public class GTPCompanyDetails extends GTPUserDetails {

	/**
	 * Puts the complete XML for company exports
	 */
	public static String surroundWithRootElement(String xml) {

		// The argument is inserted as given, with no escaping, so it must already be valid element
		// text.
		StringBuilder xmlString = new StringBuilder();

		xmlString.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
		xmlString.append("<companies>");
		xmlString.append(xml);
		xmlString.append("</companies>");

		return xmlString.toString();
	}

	/**
	 * Gives the XML to export for a single company encapsulated in <company>
	 * and </company> elements
	 * 
	 * @return the XML representation to be exported
	 * 
	 */
	@Override
	public String toExportedXML() {
		StringBuilder xmlString = new StringBuilder();
		xmlString.append("<company>");
		// Numeric ids are boxed and passed to normalizeXML; text fields go through
		// normalizeExportedXML.
		xmlString.append("<company_id>").append(ConvertTools.normalizeXML(Integer.valueOf(getCompanyId()))).append("</company_id>");
		xmlString.append("<company_abbv_name>").append(ConvertTools.normalizeExportedXML(getCompany_abbv_name())).append("</company_abbv_name>");
		xmlString.append("<comp_actv_flag>").append(ConvertTools.normalizeExportedXML(getCompany_active_flag())).append("</comp_actv_flag>");
		xmlString.append("<company_name>").append(ConvertTools.normalizeExportedXML(getCompany_name())).append("</company_name>");
		xmlString.append("<bank_id>").append(ConvertTools.normalizeXML(getBank_id())).append("</bank_id>");
		xmlString.append("<bank_abbv_name>").append(ConvertTools.normalizeExportedXML(getBank_abbv_name())).append("</bank_abbv_name>");
		xmlString.append("<bank_name>").append(ConvertTools.normalizeExportedXML(getBank_name())).append("</bank_name>");
		// SimpleDateFormat holds mutable state while formatting, so the inherited formatter is
		// locked for the call; other code using it must lock the same object.
		synchronized (simpleDateFormat) {
			xmlString.append("<lastlogin>").append(simpleDateFormat.format(getLastLogin())).append("</lastlogin>");
		}
		
		xmlString.append("</company>");

		return xmlString.toString();
	}

}

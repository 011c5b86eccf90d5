/*
 * Extends the base user record with bank, company and customer-reference fields and renders one
 * user as a <user> XML fragment with no declaration. Callers concatenate the fragments of several
 * users and pass them to surroundWithRootElement, which adds the XML declaration and the <users>
 * root to make one document. Most text values pass through ConvertTools normalization before being
 * appended. The last-login date is instead formatted through a date formatter shared by all
 * instances, and access to it is synchronized.
 */
package com.oblatro.portal.security;

import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.security.db.GTPUserImpl;

import java.text.SimpleDateFormat;

public class GTPUserDetails extends GTPUserImpl {

	/**
	 * Shared by every instance and thread; SimpleDateFormat keeps mutable state while formatting,
	 * so every use must lock on this object, as toExportedXML does.
	 */
	protected static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Add an XML declaration and a root element <users></users> to an xml
	 */
	public static String surroundWithRootElement(String xml){

		StringBuilder xmlString = new StringBuilder();

		xmlString.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");

		xmlString.append("<users>");
		// The fragment is inserted unchanged, so it must already be well-formed XML such as
		// concatenated toExportedXML output; a null argument is appended as the text null by
		// StringBuilder.
		xmlString.append(xml);
		xmlString.append("</users>");

		return xmlString.toString();
	}


	private String company_active_flag;
	private String bank_name;
	private String company_name;
	private String bank_abbv_name;
	private String bank_id;

	private String cust_ref;

	public String getBank_abbv_name() {
		return this.bank_abbv_name;
	}

	public String getBank_id() {
		return this.bank_id;
	}

	public String getBank_name() {
		return this.bank_name;
	}

	public String getCompany_active_flag() {
		return this.company_active_flag;
	}

	public String getCompany_name() {
		return this.company_name;
	}

	public String getCust_ref() {
		return this.cust_ref;
	}

	public void setBank_abbv_name(String bank_abbv_name) {
		this.bank_abbv_name = bank_abbv_name;
	}

	public void setBank_id(String bank_id) {
		this.bank_id = bank_id;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public void setCompany_active_flag(String company_active_flag) {
		this.company_active_flag = company_active_flag;
	}

	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}

	public void setCust_ref(String cust_ref) {
		this.cust_ref = cust_ref;
	}

	/**
	 * Export the user as a single <user> element, without an XML declaration,
	 * so that several users can be wrapped with surroundWithRootElement.
	 */
	@Override
	public String toExportedXML(){
		StringBuilder xmlString = new StringBuilder();

		xmlString.append("<user>");

		xmlString.append("<user_id>");
		xmlString.append(ConvertTools.normalizeExportedXML(getIdAsString()));
		xmlString.append("</user_id>");  

		xmlString.append("<first_name>");
		xmlString.append(ConvertTools.normalizeExportedXML(getFirstName()));
		xmlString.append("</first_name>");

		xmlString.append("<last_name>");
		xmlString.append(ConvertTools.normalizeExportedXML(getLastName()));
		xmlString.append("</last_name>");

		xmlString.append("<company_id>");
		xmlString.append(ConvertTools.normalizeXML(getCompanyId()));
		xmlString.append("</company_id>");

		xmlString.append("<company_abbv_name>");
		xmlString.append(ConvertTools.normalizeExportedXML(getCompany_abbv_name()));
		xmlString.append("</company_abbv_name>");

		xmlString.append("<comp_actv_flag>");
		xmlString.append(ConvertTools.normalizeExportedXML(getCompany_active_flag()));
		xmlString.append("</comp_actv_flag>");

		xmlString.append("<company_name>");
		xmlString.append(ConvertTools.normalizeExportedXML(getCompany_name()));
		xmlString.append("</company_name>");

		xmlString.append("<bank_id>");
		xmlString.append(ConvertTools.normalizeXML(getBank_id()));
		xmlString.append("</bank_id>");

		xmlString.append("<bank_abbv_name>");
		xmlString.append(ConvertTools.normalizeExportedXML(getBank_abbv_name()));
		xmlString.append("</bank_abbv_name>");

		xmlString.append("<bank_name>");
		xmlString.append(ConvertTools.normalizeExportedXML(getBank_name()));
		xmlString.append("</bank_name>");

		xmlString.append("<actv_flag>");
		xmlString.append(ConvertTools.normalizeExportedXML(getActvFlag()));
		xmlString.append("</actv_flag>");

		xmlString.append("<lastlogin>");
		// Locking the shared formatter keeps concurrent exports from corrupting each other's
		// output; the pattern yields a four-digit year, a two-digit month and a two-digit day,
		// with no time part.
		synchronized (simpleDateFormat) {
			// getLastLogin must not be null here, since format rejects a null date with an
			// exception.
			xmlString.append(simpleDateFormat.format(getLastLogin()));
		}
		xmlString.append("</lastlogin>");

		xmlString.append("<cust_ref>");
		xmlString.append(ConvertTools.normalizeXML(getCust_ref()));
		xmlString.append("</cust_ref>");

		// The result has no declaration or root of its own, so it only forms a complete document
		// once wrapped by surroundWithRootElement or embedded in another element.
		xmlString.append("</user>");

		return xmlString.toString();
	}
}

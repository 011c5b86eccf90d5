package com.oblatro.portal.product.common;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.BankIsoCodeField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CountryCodeField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.util.TemplateElementProduct;
import com.oblatro.portal.security.GTPCompany;

import java.util.ArrayList;
import java.util.List;

/**
 * <BR>
 * A TemplateBank bulkObject is a class managing templates, which are
 * predefined banks set.
 * <p>
 * A TemplateBank contains the information about banks (like isoCode, Name,
 * Address ...).<BR>
 * An instance of TemplateBank is a simple storage for bank detail fields.<BR>
 * <BR>
 */

public class TemplateBank extends TemplateElementProduct {

	// DETAIL fields
	public CodeField role_code = new CodeField("N008"); // Code key
	public StringField abbv_name = new StringField(35);
	public StringField name = new StringField(1024);
	/**
	 * Address and dom lengths are read from resources each time an instance is built; a missing or
	 * non-numeric value makes Integer.parseInt throw.
	 */
	public StringField address_line_1 = new StringField(Integer
			.parseInt(DefaultResourceProvider
					.getResource("ADDRESS1_TRADE_LENGTH")));
	public StringField address_line_2 = new StringField(Integer
			.parseInt(DefaultResourceProvider
					.getResource("ADDRESS2_TRADE_LENGTH")));
	public StringField address_line_4 = new StringField(Integer
			.parseInt(DefaultResourceProvider
					.getResource("ADDRESS4_TRADE_LENGTH")));
	public StringField dom = new StringField(Integer
			.parseInt(DefaultResourceProvider.getResource("DOM_TRADE_LENGTH")));
	public CountryCodeField country = new CountryCodeField();
	public StringField contact_name = new StringField(1024);
	public StringField phone = new StringField(32);
	public StringField fax = new StringField(32);
	public StringField telex = new StringField(32);
	public BankIsoCodeField iso_code = new BankIsoCodeField();
	public StringField reference = new StringField(64);
	public StringField email = new StringField(255);
	public StringField web_address = new StringField(40);

	// CODE fields
	public CodeField product_code = new CodeField("N001"); // Code key
	public CodeField sub_product_code = new CodeField("N047"); // Code key

	/**
	 * Default constructor
	 */
	public TemplateBank() {
		super();
		// Initialize all field
		initAllFields();

	}

	/**
	 * Constructor with companyId
	 */
	public TemplateBank(int companyID) throws GTPException {
		this();
		// A null company leaves the detail fields empty without error. Only companies of type "01"
		// or "02" are copied, and any other type throws.
		GTPCompany sourceBank = Utils.retrieveCompanyData(companyID);
		if (sourceBank != null) {
			if (("01").equals(sourceBank.getType())
					|| ("02").equals(sourceBank.getType())) {
				this.getAbbv_name().setValue(sourceBank.getAbbv_name());
				this.getName().setValue(sourceBank.getName());
				this.getAddress_line_1().setValue(
						sourceBank.getAddress_line_1());
				this.getAddress_line_2().setValue(
						sourceBank.getAddress_line_2());
				this.getDom().setValue(sourceBank.getDom());
				this.getIso_code().setValue(sourceBank.getIso_code());
				this.getReference().setValue(sourceBank.getReference());
				this.getCountry().setValue(sourceBank.getCountry());
				this.getContact_name().setValue(sourceBank.getContact_name());
				this.getPhone().setValue(sourceBank.getPhone());
				this.getFax().setValue(sourceBank.getFax());
				this.getTelex().setValue(sourceBank.getTelex());
				this.getEmail().setValue(sourceBank.getEmail());
				this.getWeb_address().setValue(sourceBank.getWeb_address());
			} else {
				throw new GTPException(
						"Cannot initialize a bank with customer data");
			}
		}
		// These are reset whatever the company was, so role_code and template_id must be set
		// before isValid can pass.
		this.role_code.setValue(null);
		this.brch_code.setValue("00001");
		this.template_id.setValue(null);
	}

	/**
	 * Retrieve an abbrenviated name
	 * 
	 * @return abbv_name
	 */
	public StringField getAbbv_name() {
		return this.abbv_name;
	}

	/**
	 * Retrieve an address line 1 field
	 * 
	 * @return address_line_1
	 */
	public StringField getAddress_line_1() {
		return this.address_line_1;
	}

	/**
	 * Retrieve an address line 2 field
	 * 
	 * @return address_line_2
	 */
	public StringField getAddress_line_2() {
		return this.address_line_2;
	}

	/**
	 * Retrieve a contact name field
	 * 
	 * @return contact_name
	 */
	public StringField getContact_name() {
		return this.contact_name;
	}

	/**
	 * Retrieve a country code field
	 * 
	 * @return country
	 */
	public CountryCodeField getCountry() {
		return this.country;
	}

	/**
	 * Retrieve a Database table name field
	 * 
	 * @return GTP_TEMPLATE_BANK
	 */
	@Override
	public String getDatabaseTableName() {
		return "GTP_TEMPLATE_BANK";
	}

	/**
	 * Retrieve the dom field
	 * 
	 * @return dom
	 */
	public StringField getDom() {
		return this.dom;
	}

	/**
	 * Retrieve an email field
	 * 
	 * @return email
	 */
	public StringField getEmail() {
		return this.email;
	}

	/**
	 * Retrieve a fax field
	 * 
	 * @return fax
	 */
	public StringField getFax() {
		return this.fax;
	}

	/**
	 * Retrieve a bank iso code field
	 * 
	 * @return iso_code
	 */
	public BankIsoCodeField getIso_code() {
		return this.iso_code;
	}

	/**
	 * Retrieve a list of key fields
	 * 
	 * @return arrayOfKeys
	 */
	@Override
	public List getKeys() {
		// Composite key: template_id, company_id and role_code. The three-argument
		// retrieveBankFromTemplate supplies exactly these.
		List arrayOfKeys = new ArrayList();
		arrayOfKeys.add("template_id");
		arrayOfKeys.add("company_id");
		arrayOfKeys.add("role_code");
		return arrayOfKeys;
	}

	/**
	 * Retrieve a name field
	 * 
	 * @return name
	 */
	public StringField getName() {
		return this.name;
	}

	/**
	 * Retrieve a phone number field
	 * 
	 * @return phone
	 */
	public StringField getPhone() {
		return this.phone;
	}

	/**
	 * Retrieve a product code
	 * 
	 * @return product_code
	 */
	public StringField getProduct_code() {
		return this.product_code;
	}

	/**
	 * Retrieve a reference field
	 * 
	 * @return reference
	 */
	public StringField getReference() {
		return this.reference;
	}

	/**
	 * Retrieve a role code
	 * 
	 * @return role_code
	 */
	public CodeField getRole_code() {
		return this.role_code;
	}

	/**
	 * Retrieve a sub product code
	 * 
	 * @return sub_product_code
	 */
	public StringField getSub_product_code() {
		return this.sub_product_code;
	}

	/**
	 * Retrieve a telex number field
	 * 
	 * @return telex
	 */
	public StringField getTelex() {
		return this.telex;
	}

	/**
	 * Retrieve a web address field
	 * 
	 * @return web_address
	 */
	public StringField getWeb_address() {
		return this.web_address;
	}

	/**
	 * Return true if key fields of TemplateBank instance are null. This version
	 * checks if the brch_code, company_id, template_id, role_code and name
	 * fields are empty. If the returned value is true, it means that fields are
	 * empty.
	 * 
	 * @return true or false.
	 */
	@Override
	public boolean isEmpty() {
		// Empty only when all five identifying fields are null; any one set makes it non-empty.
		if (this.brch_code.isNull() && this.company_id.isNull()
				&& this.template_id.isNull() && this.role_code.isNull()
				&& this.name.isNull()) {
			return true;
		}
		return false;
	}

	/**
	 * Return true if mandatory fields of TemplateBank instance are set. This
	 * version checks if the brch_code, company_id, template_id, role_code,
	 * name, product_code and sub_product_code fields are empty. If the
	 * returned value is true, it means that needed fields are not empty.
	 * 
	 * @return true or false.
	 */
	@Override
	public boolean isValid() {
		// Adds product_code and sub_product_code to the identifying fields, which isEmpty does not
		// check.
		return !this.brch_code.isNull() && !this.company_id.isNull()
				&& !this.template_id.isNull() && !this.role_code.isNull()
				&& !this.name.isNull() && !this.product_code.isNull()
				&& !this.sub_product_code.isNull();
	}

	/**
	 * Load a TemplateBank in its simple fields, from database.
	 * 
	 * @param tplId
	 *            the template id
	 * @param companyId
	 *            the current company ID
	 * @param roleCode
	 *            the role code
	 * @throws GTPException
	 *             if operation fail
	 */
	public void retrieveBankFromTemplate(String tplId, int companyId,
			String roleCode) throws GTPException {
		BulkReferencesSet bankRef = new BulkReferencesSet();
		bankRef.add(new BulkReference("template_id", tplId));
		// The numeric company id is converted to text because references carry string values.
		bankRef.add(new BulkReference("company_id", "" + companyId));
		bankRef.add(new BulkReference("role_code", roleCode));
		retrieveFromDB(bankRef);
	}

	/**
	 * Load a TemplateBank in its simple fields, from database.
	 * 
	 * @param tplId
	 *            the template id
	 * @param companyId
	 *            the current company ID
	 * @param roleCode
	 *            the role code
	 * @param productCode
	 *            the product code
	 * @param subProductCode
	 *            the sub product code
	 * @throws GTPException
	 *             if operation fail
	 */
	public void retrieveBankFromTemplate(String tplId, int companyId,
			String roleCode, String productCode, String subProductCode)
			throws GTPException {
		// Narrows the lookup by product and sub product in addition to the three key fields.
		BulkReferencesSet bankRef = new BulkReferencesSet();
		bankRef.add(new BulkReference("template_id", tplId));
		bankRef.add(new BulkReference("company_id", "" + companyId));
		bankRef.add(new BulkReference("role_code", roleCode));
		bankRef.add(new BulkReference("product_code", productCode));
		bankRef.add(new BulkReference("sub_product_code", subProductCode));

		retrieveFromDB(bankRef);
	}

	/**
	 * Set the abbreviate name field
	 * 
	 * @param abbv_name
	 *            abbreviate name sub string
	 */
	public void setAbbv_name(StringField abbv_name) {
		this.abbv_name.setValue(abbv_name.getValue());
	}

	/**
	 * Set the first address line
	 * 
	 * @param address_line_1
	 *            line 1 address
	 */
	public void setAddress_line_1(StringField address_line_1) {
		this.address_line_1.setValue(address_line_1.getValue());
	}

	/**
	 * Set the second address line
	 * 
	 * @param address_line_2
	 *            line 2 address
	 */
	public void setAddress_line_2(StringField address_line_2) {
		this.address_line_2.setValue(address_line_2.getValue());
	}

	/**
	 * Set the contact name Field
	 * 
	 * @param contact_name
	 *            contact's name sub string
	 */
	public void setContact_name(StringField contact_name) {
		this.contact_name.setValue(contact_name.getValue());
	}

	/**
	 * Set the country name Field
	 * 
	 * @param country
	 *            the country code
	 */
	public void setCountry(CountryCodeField country) {
		this.country.setValue(country.getValue());
	}

	/**
	 * Set the DOM field
	 * 
	 * @param dom
	 *            DOM field
	 */
	public void setDom(StringField dom) {
		this.dom.setValue(dom.getValue());
	}

	/**
	 * Set the email field
	 * 
	 * @param email
	 *            email sub string
	 */
	public void setEmail(StringField email) {
		this.email.setValue(email.getValue());
	}

	/**
	 * Set the fax field
	 * 
	 * @param fax
	 *            fax number
	 */
	public void setFax(StringField fax) {
		this.fax.setValue(fax.getValue());
	}

	/**
	 * Set the iso code field
	 * 
	 * @param iso_code
	 *            the iso code
	 */
	public void setIso_code(BankIsoCodeField iso_code) {
		this.iso_code.setValue(iso_code.getValue());
	}

	/**
	 * Set the name field
	 * 
	 * @param name
	 *            the bank name sub string
	 */
	public void setName(StringField name) {
		this.name.setValue(name.getValue());
	}

	/**
	 * Set the phone field
	 * 
	 * @param phone
	 *            phone number
	 */
	public void setPhone(StringField phone) {
		this.phone.setValue(phone.getValue());
	}

	/**
	 * Set the product code field
	 * 
	 * @param product_code
	 *            the product code
	 */
	public void setProduct_code(CodeField product_code) {
		// Unlike most setters, this keeps the caller's field object itself, so later changes to it
		// show up here.
		this.product_code = product_code;
	}

	/**
	 * Set the reference field
	 * 
	 * @param reference
	 *            the reference field
	 */
	public void setReference(StringField reference) {
		this.reference.setValue(reference.getValue());
	}

	/**
	 * Set the role code field
	 * 
	 * @param role_code
	 *            the role code
	 */
	public void setRole_code(CodeField role_code) {
		this.role_code.setValue(role_code.getValue());
	}

	/**
	 * Set the sub product code field
	 * 
	 * @param sub_product_code
	 *            the sub product code
	 */
	public void setSub_product_code(CodeField sub_product_code) {
		// The caller's field object replaces this one rather than having its value copied.
		this.sub_product_code = sub_product_code;
	}

	/**
	 * Set the telex Field
	 * 
	 * @param telex
	 *            the telex number sub string
	 */
	public void setTelex(StringField telex) {
		this.telex.setValue(telex.getValue());
	}

	/**
	 * Set a bank Web address
	 * 
	 * @param web_address
	 *            the bank web address
	 */
	public void setWeb_address(StringField web_address) {
		this.web_address.setValue(web_address.getValue());
	}

	public StringField getAddress_line_4() {
		return address_line_4;
	}

	public void setAddress_line_4(StringField address_line_4) {
		// The passed field object replaces this one, so the resource-based length set at
		// construction no longer applies to it.
		this.address_line_4 = address_line_4;
	}

}

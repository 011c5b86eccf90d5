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
import com.oblatro.portal.product.common.util.TransactionElementProduct;
import com.oblatro.portal.security.GTPCompany;

import java.util.ArrayList;
import java.util.List;

/**
 * Bank of a product transaction.
 */
public class Bank extends TransactionElementProduct {
	
	/**
	 * Bank role.
	 */
	public CodeField role_code = new CodeField("N008");
	/**
	 * Bank abbreviated name.
	 */
	public StringField abbv_name = new StringField(35);
	/**
	 * Bank name.
	 */
	public StringField name = new StringField(1024);
	/**
	 * Address line 1.
	 */
	public StringField address_line_1 = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS1_TRADE_LENGTH")));
	/**
	 * Address line 2.
	 */
	public StringField address_line_2 = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS2_TRADE_LENGTH")));
	/**
	 * Bank dom.
	 */
	public StringField dom = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("DOM_TRADE_LENGTH")));
	/**
	 * Address line 4.
	 */
	public StringField address_line_4 = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS4_TRADE_LENGTH")));
	/**
	 * Bank country.
	 */
	public CountryCodeField country = new CountryCodeField();
	/**
	 * Contact name.
	 */
	public StringField contact_name = new StringField(1024);
	/**
	 * Bank phone.
	 */
	public StringField phone = new StringField(32);
	/**
	 * Bank fax.
	 */
	public StringField fax = new StringField(32);
	/**
	 * Bank telex.
	 */
	public StringField telex = new StringField(32);
	/**
	 * Bank ISO code.
	 */
	public BankIsoCodeField iso_code = new BankIsoCodeField();
	/**
	 * Bank reference.
	 */
	public StringField reference = new StringField(64);
	/**
	 * Bank email.
	 */
	public StringField email = new StringField(255);
	/**
	 * Bank web address.
	 */
	public StringField web_address = new StringField(40);
	
	/**
	 * Bank constructor.
	 */
	public Bank(){
		// Instance field initializers run only after super() returns, so initAllFields has to be
		// called here for the fields declared in this class to be set up.
		super();
		initAllFields();
	}

	/**
	 * Bank constructor.
	 */
	public Bank(GTPCompany company) throws GTPException {
		// this() runs first so every field object exists before values are copied into it.
		this();
		if (company != null){
			// Only company types "01" and "02" are accepted; any other type throws. A null company
			// is skipped and leaves the contact fields blank.
			if (!"01".equals(company.getType()) && !"02".equals(company.getType())){
				throw new GTPException("Cannot initialize a bank with customer data");
			}
			getAbbv_name().setValue(company.getAbbv_name());
			getName().setValue(company.getName());
			getAddress_line_1().setValue(company.getAddress_line_1());
			getAddress_line_2().setValue(company.getAddress_line_2());
			getDom().setValue(company.getDom());
			getIso_code().setValue(company.getIso_code());
			getReference().setValue(company.getReference());
			getCountry().setValue(company.getCountry());
			getContact_name().setValue(company.getContact_name());
			getPhone().setValue(company.getPhone());
			getFax().setValue(company.getFax());
			getTelex().setValue(company.getTelex());
			getEmail().setValue(company.getEmail());
			getWeb_address().setValue(company.getWeb_address());
		}
		// These resets run even when the company is null. The branch is always forced to "00001",
		// and role, transaction and reference ids are cleared. The caller must set role_code,
		// tnx_id and ref_id before the bank can be valid or keyed.
		role_code.setValue(null);
		brch_code.setValue("00001");
		tnx_id.setValue(null);
		ref_id.setValue(null);
	}
	
	/**
	 * Bank constructor.
	 */
	public Bank(int companyId) throws GTPException {
		this();
		// The company is looked up by id. A null result is treated like a null company, so the
		// result is a blank bank with the same resets below.
		GTPCompany company = Utils.retrieveCompanyData(companyId);
		if (company != null){
			if (!"01".equals(company.getType()) && !"02".equals(company.getType())){
				throw new GTPException("Cannot initialize a bank with customer data");
			}
			getAbbv_name().setValue(company.getAbbv_name());
			getName().setValue(company.getName());
			getAddress_line_1().setValue(company.getAddress_line_1());
			getAddress_line_2().setValue(company.getAddress_line_2());
			getDom().setValue(company.getDom());
			getIso_code().setValue(company.getIso_code());
			getReference().setValue(company.getReference());
			getCountry().setValue(company.getCountry());
			getContact_name().setValue(company.getContact_name());
			getPhone().setValue(company.getPhone());
			getFax().setValue(company.getFax());
			getTelex().setValue(company.getTelex());
			getEmail().setValue(company.getEmail());
			getWeb_address().setValue(company.getWeb_address());
		}
		role_code.setValue(null);
		brch_code.setValue("00001");
		tnx_id.setValue(null);
		ref_id.setValue(null);
	}
	
	/**
	 * Bank constructor.
	 */
	public Bank(MasterBank masterBank) throws GTPException {
		this();
		// An empty source is not copied from, so the new bank stays blank. masterBank must not be
		// null, or isEmpty throws a NullPointerException.
		if (!masterBank.isEmpty()){
			completeWith(masterBank);
		}
	}
	
	/**
	 * Bank constructor.
	 */
	public Bank(Bank srcBank) throws GTPException {
		this();
		if (!srcBank.isEmpty()){
			completeWith(srcBank);
		}
	}
	
	/**
	 * Bank constructor.
	 */
	public Bank(TemplateBank templateBank) throws GTPException {
		this();
		if (!templateBank.isEmpty()){
			completeWith(templateBank);
		}
	}
	
	/* ********************
	 * INTERNAL METHODS *
	 ******************** */
	
	@Override
	public boolean equals(Object o) {
		// Two banks are equal when company id, role, ref id, tnx id and abbreviated name all
		// match. A field that is null on both sides counts as matching, and all other fields are
		// ignored.
		if (o instanceof Bank){
			boolean areIdentical = true;
			areIdentical = 
				areIdentical && (!getCompany_id().isNull() ? getCompany_id().equals(((Bank)o).getCompany_id()) : ((Bank)o).getCompany_id().isNull());
			areIdentical = 
				areIdentical && (!getRole_code().isNull() ? getRole_code().equals(((Bank)o).getRole_code()) : ((Bank)o).getRole_code().isNull());
			areIdentical = 
				areIdentical && (!getRef_id().isNull() ? getRef_id().equals(((Bank)o).getRef_id()) : ((Bank)o).getRef_id().isNull());
			areIdentical = 
				areIdentical && (!getTnx_id().isNull() ? getTnx_id().equals(((Bank)o).getTnx_id()) : ((Bank)o).getTnx_id().isNull());
			areIdentical = 
				areIdentical && (!getAbbv_name().isNull() ? getAbbv_name().equals(((Bank)o).getAbbv_name()) : ((Bank)o).getAbbv_name().isNull());
			return areIdentical;
		}
		return false;
	}

	/* ***************
	 * ACCESS / BAL *
	 *************** */

	/**
	 * Returns the value of the 'abbreviated name" attribute.
	 * @return the value of the 'abbreviated name" attribute.
	 */
	public StringField getAbbv_name(){
		return abbv_name;
	}

	/**
	 * Returns the value of the 'address line 1" attribute.
	 * @return the value of the 'address line 1" attribute.
	 */
	public StringField getAddress_line_1(){
		return address_line_1;
	}

	/**
	 * Returns the value of the 'address line 2" attribute.
	 * @return the value of the 'address line 2" attribute.
	 */
	public StringField getAddress_line_2(){
		return address_line_2;
	}

	/**
	 * Returns the value of the 'address line 4" attribute.
	 * @return the value of the 'address line 4" attribute.
	 */
	public StringField getAddress_line_4(){
		return address_line_4;
	}
	
	/**
	 * Returns the value of the 'contact name" attribute.
	 * @return the value of the 'contact name" attribute.
	 */
	public StringField getContact_name(){
		return contact_name;
	}
	
	/**
	 * Returns the value of the 'country" attribute.
	 * @return the value of the 'country" attribute.
	 */
	public CountryCodeField getCountry(){
		return country;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.oblatro.portal.common.bulk.BulkObject#getDatabaseTableName()
	 */
	@Override
	public String getDatabaseTableName(){
		return "GTP_PRODUCT_BANK_TNX";
	}
	
	/**
	 * Returns the value of the 'dom" attribute.
	 * @return the value of the 'dom" attribute.
	 */
	public StringField getDom(){
		return dom;
	}
	
	/**
	 * Returns the value of the 'email" attribute.
	 * @return the value of the 'email" attribute.
	 */
	public StringField getEmail(){
		return email;
	}
	
	/**
	 * Returns the value of the 'fax" attribute.
	 * @return the value of the 'fax" attribute.
	 */
	public StringField getFax(){
		return fax;
	}
	
	/**
	 * Returns the value of the 'ISO code" attribute.
	 * @return the value of the 'ISO code" attribute.
	 */
	public BankIsoCodeField getIso_code(){
		return iso_code;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.oblatro.portal.common.bulk.BulkObject#getKeys()
	 */
	@Override
	public List getKeys(){
		// Order is tnx_id, ref_id, role_code. These are the same three columns that
		// retrieveBankFromProductTnx uses to find a row.
		List arrayOfKeys = new ArrayList();
		arrayOfKeys.add("tnx_id");
		arrayOfKeys.add("ref_id");
		arrayOfKeys.add("role_code");
		return arrayOfKeys;
	}
	
	/**
	 * Returns the value of the 'name" attribute.
	 * @return the value of the 'name" attribute.
	 */
	public StringField getName(){
		return name;
	}

	/**
	 * Returns the value of the 'phone" attribute.
	 * @return the value of the 'phone" attribute.
	 */
	public StringField getPhone(){
		return phone;
	}

	/**
	 * Returns the value of the 'reference" attribute.
	 * @return the value of the 'reference" attribute.
	 */
	public StringField getReference(){
		return reference;
	}
	
	/**
	 * Returns the value of the 'role code" attribute.
	 * @return the value of the 'role code" attribute.
	 */
	public StringField getRole_code(){
		return role_code;
	}

	/**
	 * Returns the value of the 'telex" attribute.
	 * @return the value of the 'telex" attribute.
	 */
	public StringField getTelex(){
		return telex;
	}
	
	/**
	 * Returns the value of the 'web address" attribute.
	 * @return the value of the 'web address" attribute.
	 */
	public StringField getWeb_address(){
		return web_address;
	}
	
	/* **************
	 * METHODS / BAL *
	 ************** */
	 
	@Override
	public int hashCode(){
		// The hash is built only from the abbreviated name (see toString). Equal banks share a
		// hash only because equals also compares abbv_name, so keep it among the compared fields.
		return this.toString().hashCode();
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.oblatro.portal.common.bulk.BulkObject#isEmpty()
	 */
	@Override
	public boolean isEmpty(){
		// The bank is empty only when all six fields are null. Setting any one of them, for
		// example just the name, makes it non-empty and lets the copy constructors copy it.
		if (
		  brch_code.isNull()
		&&company_id.isNull()
		&&ref_id.isNull()
		&&tnx_id.isNull()
		&&role_code.isNull()
		&&name.isNull()
		){
			return true;
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see com.oblatro.portal.common.bulk.BulkObject#isValid()
	 */
	@Override
	public boolean isValid(){
		// Branch, ref id, tnx id, role and name are all required; company id is not.
		boolean result = 
			!brch_code.isNull()
		&&!ref_id.isNull()
		&&!tnx_id.isNull()
		&&!role_code.isNull()
		&&!name.isNull();
		// An ISO code on its own also makes the bank valid. For example, a bank with only iso_code
		// set passes, while one missing just its role code does not.
		if (!result && !getIso_code().isNull()){
			result= true;
		}
		return result;
	}
	
	/**
	 * Find the bank in the db and initialize the values of a bank object.
	 * @param referenceId Type : <code>String</code>.
	 * @param tnxId Type : <code>String</code>.
	 * @param roleCode Type : <code>String</code>.
	 * @throws GTPException When a technical error occurs.
	 */
	public void retrieveBankFromProductTnx(String referenceId, String tnxId, String roleCode) throws GTPException{
		// Each reference value is matched against its column, and the loaded values overwrite this
		// object's fields.
		BulkReferencesSet referenceSet = new BulkReferencesSet();
		referenceSet.add(new BulkReference("ref_id", referenceId));
		referenceSet.add(new BulkReference("tnx_id", tnxId));
		referenceSet.add(new BulkReference("role_code", roleCode));
		retrieveFromDB(referenceSet);
	}

	/**
	 * Update the value of the 'abbreviated name" attribute to the attribute of the parameter.
	 * @param abbv_name Type : <code>StringField</code>.
	 */
	public final void setAbbv_name(StringField abbv_name){
		// Setters copy the value into the existing field object instead of replacing it, so any
		// holder of that field object sees the change. A null argument throws a
		// NullPointerException.
		if (this.abbv_name != null){
			this.abbv_name.setValue(abbv_name.getValue());
		}
	}

	/**
	 * Update the value of the 'address line 1" attribute to the attribute of the parameter.
	 * @param address_line_1 Type : <code>StringField</code>.
	 */
	public final void setAddress_line_1(StringField address_line_1){
		if (this.address_line_1 != null){
			this.address_line_1.setValue(address_line_1.getValue());
		}
	}

	/**
	 * Update the value of the 'address line 2" attribute to the attribute of the parameter.
	 * @param address_line_2 Type : <code>StringField</code>.
	 */
	public final void setAddress_line_2(StringField address_line_2){
		if (this.address_line_2 != null){
			this.address_line_2.setValue(address_line_2.getValue());
		}
	}


	/**
	 * Update the value of the 'address line 4" attribute to the attribute of the parameter.
	 * @param address_line_4 Type : <code>StringField</code>.
	 */
	public void setAddress_line_4(StringField address_line_4){
		if (this.address_line_4 != null){
			this.address_line_4.setValue(address_line_4.getValue());
		}
	}	
	
	/**
	 * Update the value of the 'contact name" attribute to the attribute of the parameter.
	 * @param contact_name Type : <code>StringField</code>.
	 */
	public final void setContact_name(StringField contact_name){
		if (this.contact_name != null){
			this.contact_name.setValue(contact_name.getValue());
		}
	}	
	
	/**
	 * Update the value of the 'country" attribute to the attribute of the parameter.
	 * @param country Type : <code>CountryCodeField</code>.
	 */
	public final void setCountry(CountryCodeField country){
		if (this.country != null){
			this.country.setValue(country.getValue());
		}
	}	
	
	/**
	 * Update the value of the 'dom" attribute to the attribute of the parameter.
	 * @param dom Type : <code>StringField</code>.
	 */
	public final void setDom(StringField dom){
		if (this.dom != null){
			this.dom.setValue(dom.getValue());
		}
	}	
	
	/**
	 * Update the value of the 'email" attribute to the attribute of the parameter.
	 * @param email Type : <code>StringField</code>.
	 */
	public final void setEmail(StringField email){
		if (this.dom != null){
			this.email.setValue(email.getValue());
		}
	}	
	
	/**
	 * Update the value of the 'fax" attribute to the attribute of the parameter.
	 * @param fax Type : <code>StringField</code>.
	 */
	public final void setFax(StringField fax){
		if (this.fax != null){
			this.fax.setValue(fax.getValue());
		}
	}	
	
	/**
	 * Update the value of the 'ISO code" attribute to the attribute of the parameter.
	 * @param iso_code Type : <code>BankIsoCodeField</code>.
	 */
	public final void setIso_code(BankIsoCodeField iso_code){
		if (this.iso_code != null){
			this.iso_code.setValue(iso_code.getValue());
		}
	}	
	
	/**
	 * Update the value of the 'name" attribute to the attribute of the parameter.
	 * @param name Type : <code>StringField</code>.
	 */
	public final void setName(StringField name){
		if (this.name != null){
			this.name.setValue(name.getValue());
		}
	}	
		
	/**
	 * Update the value of the 'phone" attribute to the attribute of the parameter.
	 * @param phone Type : <code>StringField</code>.
	 */
	public final void setPhone(StringField phone){
		if (this.phone != null){
			this.phone.setValue(phone.getValue());
		}
	}	
	
	/**
	 * Update the value of the 'reference" attribute to the attribute of the parameter.
	 * @param reference Type : <code>StringField</code>.
	 */
	public final void setReference(StringField reference){
		if (this.reference != null){
			this.reference.setValue(reference.getValue());
		}
	}	
	
	/**
	 * Update the value of the 'role code" attribute to the attribute of the parameter.
	 * @param role_code Type : <code>StringField</code>.
	 */
	public final void setRole_code(StringField role_code){
		if (this.role_code != null){
			this.role_code.setValue(role_code.getValue());
		}
	}

	/**
	 * Update the value of the 'telex" attribute to the attribute of the parameter.
	 * @param telex Type : <code>StringField</code>.
	 */
	public final void setTelex(StringField telex){
		if (this.telex != null){
			this.telex.setValue(telex.getValue());
		}
	}	

	/**
	 * Update the value of the 'web address" attribute to the attribute of the parameter.
	 * @param web_address Type : <code>StringField</code>.
	 */
	public final void setWeb_address(StringField web_address){
		if (this.web_address != null){
			this.web_address.setValue(web_address.getValue());
		}
	}	
	
	/* *******************************
	 * OVERWRITTEN BULKOBJECT METHODS *
	 ******************************* */

	/*
	 * (non-Javadoc)
	 * @see com.oblatro.portal.common.bulk.BulkObject#toExportedXML()
	 */
	@Override
	public String toExportedXML(){
		// Fields are written in this fixed order. Role code, ids and branch are not exported.
		StringBuilder xmlString = new StringBuilder();
		xmlString.append(abbv_name.toExportedXML());
		xmlString.append(name.toExportedXML());
		xmlString.append(address_line_1.toExportedXML());
		xmlString.append(address_line_2.toExportedXML());
		xmlString.append(dom.toExportedXML());
		xmlString.append(address_line_4.toExportedXML());
		xmlString.append(reference.toExportedXML());
		xmlString.append(country.toExportedXML());
		xmlString.append(iso_code.toExportedXML());
		xmlString.append(contact_name.toExportedXML());
		xmlString.append(phone.toExportedXML());
		xmlString.append(fax.toExportedXML());
		xmlString.append(telex.toExportedXML());
		xmlString.append(email.toExportedXML());
		xmlString.append(web_address.toExportedXML());
		return xmlString.toString();
	}	
	
	@Override
	public String toString(){
		// Only the abbreviated name is used, and hashCode depends on it.
		return abbv_name.toString();
	}

	/**
	 * Compare a product bank with a master bank.
	 * @param masterField Type : <code>MasterBank</code>.
	 * @return <code>true</code> if a compared field differs, <code>false</code> otherwise.
	 */
	public boolean toCompare(MasterBank masterField) {
		// The result is inverted from a usual equality check: true means a compared field differs.
		// Checking stops at the first difference, and false is returned when every compared field
		// matches.
		boolean compareValue = false;
		
		if (!this.abbv_name.toCompare(masterField.getAbbv_name())) return true;
		if (!this.name.toCompare(masterField.getName())) return true;
		if (!this.address_line_1.toCompare(masterField.getAddress_line_1())) return true;
		if (!this.address_line_2.toCompare(masterField.getAddress_line_2())) return true;
		if (!this.dom.toCompare(masterField.getDom())) return true;
		if (!this.address_line_4.toCompare(masterField.getAddress_line_4())) return true;
		if (!this.reference.toCompare(masterField.getReference())) return true;
		if (!this.country.toCompare(masterField.getCountry())) return true;
		if (!this.iso_code.toCompare(masterField.getIso_code())) return true;
		if (!this.contact_name.toCompare(masterField.getContact_name())) return true;
		if (!this.phone.toCompare(masterField.getPhone())) return true;
		if (!this.fax.toCompare(masterField.getFax())) return true;
		if (!this.telex.toCompare(masterField.getTelex())) return true;
		if (!this.email.toCompare(masterField.getEmail())) return true;
		if (!this.web_address.toCompare(masterField.getWeb_address())) return true;
	
		return compareValue;
	}

	/**
	 * The bank as one line of text, as a narrative quotes it: its name, address lines, town and
	 * BIC, those given, separated by a space.
	 *
	 * @return the text, or null when the bank holds none of them
	 */
	public String getBankDetails() {
		final StringBuilder details = new StringBuilder();
		final StringField[] parts = { getName(), getAddress_line_1(), getAddress_line_2(), getDom(),
				getAddress_line_4(), getIso_code() };
		for (final StringField part : parts) {
			if (part != null && part.getValue() != null && part.getValue().trim().length() > 0) {
				details.append(details.length() > 0 ? " " : "").append(part.getValue().trim());
			}
		}
		return details.length() > 0 ? details.toString() : null;
	}
}

/*
 * Holds one party (name, address, country, bank ISO code and a reference) attached to a product in
 * GTP_PRODUCT_PARTY_DETAILS. Each row is identified by the product ref_id together with type_code.
 * The branch, company and ref_id fields come from MasterElementProduct. An instance can be built
 * empty, filled from a transaction-side ProductPartyDetails through completeWith, or loaded by
 * ref_id and type_code. The setters copy values into the existing field objects rather than
 * replacing them.
 */
package com.oblatro.portal.product.common;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.BankIsoCodeField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CountryCodeField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.util.MasterElementProduct;

import java.util.ArrayList;
import java.util.List;

public class MasterProductPartyDetails extends MasterElementProduct {

	public CodeField type_code = new CodeField("N434");
	public StringField abbv_name = new StringField(35);
	public StringField name = new StringField(1024);
	/**
	 * The four address lengths are read from resources when the object is built, so a missing or
	 * non-numeric setting makes Integer.parseInt throw NumberFormatException and the construction
	 * fails.
	 */
	public StringField address_line_1 = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS1_TRADE_LENGTH")));
	public StringField address_line_2 = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS2_TRADE_LENGTH")));
	public StringField dom = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("DOM_TRADE_LENGTH")));	
	public StringField address_line_4 = new StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS4_TRADE_LENGTH")));
	public CountryCodeField country = new CountryCodeField();
	public BankIsoCodeField bei_code = new BankIsoCodeField();
	public StringField reference = new StringField(64);

	public MasterProductPartyDetails() {
		initAllFields();
	}

	/**
	 * An empty transaction party is skipped, which leaves every field in its initialized state.
	 */
	public MasterProductPartyDetails(ProductPartyDetails tnxProductPartyDetails) throws GTPException {
		this();
		if(!tnxProductPartyDetails.isEmpty())
		completeWith(tnxProductPartyDetails);
	}

	public String getDatabaseTableName() {
		return "GTP_PRODUCT_PARTY_DETAILS";
	}

	public List<String> getKeys() {
		List<String> arrayOfKeys = new ArrayList<String>();
		// These two names must match the references built in
		// retrieveProductPartyDetailsFromProduct.
		arrayOfKeys.add("ref_id");
		arrayOfKeys.add("type_code");
		return arrayOfKeys;
	}

	public CodeField getType_code() {
		return type_code;
	}

	public StringField getAbbv_name() {
		return abbv_name;
	}

	public StringField getName() {
		return name;
	}
	
	public StringField getAddress_line_1() {
		return address_line_1;
	}

	public StringField getAddress_line_2() {
		return address_line_2;
	}

	public StringField getDom() {
		return dom;
	}

	public StringField getAddress_line_4() {
		return address_line_4;
	}

	public CountryCodeField getCountry() {
		return country;
	}

	public BankIsoCodeField getBei_code() {
		return bei_code;
	}

	public StringField getReference() {
		return reference;
	}

	public boolean isEmpty() {
		// Empty only when all five of these fields are null, so a single value such as abbv_name
		// is enough to make the party non-empty.
		if (brch_code.isNull() && company_id.isNull() && ref_id.isNull()
		&& type_code.isNull() && abbv_name.isNull())
			return true;
		else
			return false;

	}
	
	public boolean isValid() {
		// Normally all of brch_code, company_id, ref_id, type_code and name must be set.
		boolean result = !brch_code.isNull() 
		&& !company_id.isNull() 
		&& !ref_id.isNull()
		&& !type_code.isNull() 
		&& !name.isNull();
		// A bank ISO code alone is enough to accept the party. For example, with name null but
		// bei_code set, result turns false and then true.
		if(!result && !getBei_code().isNull())
			result=true;
		return result;
	}
	
	public void retrieveProductPartyDetailsFromProduct(String refId, String typeCode) throws GTPException
	{
    	// The lookup uses the same two columns that getKeys declares, and the loaded row fills
    	// this object's fields.
    	BulkReferencesSet referenceSet = new BulkReferencesSet();
    	referenceSet.add(new BulkReference("ref_id",refId));
		referenceSet.add(new BulkReference("type_code",typeCode));
		retrieveFromDB(referenceSet);
	
	}
	public final void setType_code(StringField type_code) {
		// The value is copied into the field object that already exists, so references to it held
		// elsewhere see the change. A null argument throws NullPointerException when getValue is
		// called on it.
		if(this.type_code != null)
		this.type_code.setValue(type_code.getValue());
	}
	
	public final void setAbbv_name(StringField abbv_name) {
		if(this.abbv_name != null)
		this.abbv_name.setValue(abbv_name.getValue());
	}

	public final void setName(StringField name) {
		if(this.name != null)
		this.name.setValue(name.getValue());
	}
	
	public final void setAddress_line_1(StringField address_line_1) {
		if(this.address_line_1 != null)
		this.address_line_1.setValue(address_line_1.getValue());
	}
	
	public final void setAddress_line_2(StringField address_line_2) {
		if(this.address_line_2 != null)
		this.address_line_2.setValue(address_line_2.getValue());
	}
	
	public final void setDom(StringField dom) {
		if(this.dom != null)
		this.dom.setValue(dom.getValue());
	}

	public void setAddress_line_4(StringField address_line_4) {
		// Unlike most setters here, this one is not final, so a subclass can override it.
		if(this.address_line_4 != null)
		this.address_line_4.setValue(address_line_4.getValue());
	}
	
	public final void setCountry(CountryCodeField country) {
		if(this.country != null)
		this.country.setValue(country.getValue());
	}
	
	public final void setBei_code(BankIsoCodeField bei_code) {
		if(this.bei_code != null)
		this.bei_code.setValue(bei_code.getValue());
	}
	
	public final void setReference(StringField reference) {
		if(this.reference != null)
		this.reference.setValue(reference.getValue());
	}
}

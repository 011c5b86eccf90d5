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
 * ElementProduct product for Customer, Bank and Authorized Users storage for a
 * transaction.
 */
public class ProductPartyDetails extends TransactionElementProduct {
	
	/**
	 * Standard constructor
	 */
	public ProductPartyDetails() {
		initAllFields();
	}

	/**
	 * Builds a new ProductPartyDetails with the company data as parameters.
	 * Throws a GTPException if the company is not of type 01 or 02.
	 */
	public ProductPartyDetails(GTPCompany company) throws GTPException {
		// Only company types "01" and "02" are accepted; any other type throws. A null company
		// leaves the party fields empty, but the key reset below still runs.
		this();
		if (null != company) {
			if ("01".equals(company.getType()) || "02".equals(company.getType())) {
				getAbbv_name().setValue(company.getAbbv_name());
				getName().setValue(company.getName());
				getAddress_line_1().setValue(company.getAddress_line_1());
				getAddress_line_2().setValue(company.getAddress_line_2());
				getDom().setValue(company.getDom());
				getBei_code().setValue(company.getBei());
				getReference().setValue(company.getReference());
				getCountry().setValue(company.getCountry());
			} else
				throw new GTPException(
						"Cannot initialize a bank with customer data");
		}
		// Key fields are cleared and brch_code is forced to "00001" in every case. The caller must
		// set type_code, tnx_id and ref_id before isValid can pass, unless bei_code is set.
		type_code.setValue(null);
		brch_code.setValue("00001");
		tnx_id.setValue(null);
		ref_id.setValue(null);
	}

	/**
	 * Builds a new ProductPartyDetails with the company Id as parameters.
	 * Throws a GTPException if the company is not of type 01 or 02.
	 */
	public ProductPartyDetails(int companyId) throws GTPException {
		// Same rules as the GTPCompany constructor. If the lookup returns null, only the key reset
		// is applied.
		this();
		GTPCompany company = Utils.retrieveCompanyData(companyId);

		if (null != company) {
			if ("01".equals(company.getType()) || "02".equals(company.getType())) {
				getAbbv_name().setValue(company.getAbbv_name());
				getName().setValue(company.getName());
				getAddress_line_1().setValue(company.getAddress_line_1());
				getAddress_line_2().setValue(company.getAddress_line_2());
				getDom().setValue(company.getDom());
				getBei_code().setValue(company.getBei());
				getReference().setValue(company.getReference());
				getCountry().setValue(company.getCountry());
			} else
				throw new GTPException(
						"Cannot initialize a bank with customer data");
		}
		type_code.setValue(null);
		brch_code.setValue("00001");
		tnx_id.setValue(null);
		ref_id.setValue(null);
	}

	/**
	 * Builds a new ProductPartyDetails with the MasterProductPartyDetails
	 *
	 * @param masterProductPartyDetails
	 * @throws GTPException
	 */
	public ProductPartyDetails(
			MasterProductPartyDetails masterProductPartyDetails)
					throws GTPException {
		this();
		// An empty source is skipped, so the new object keeps the state initAllFields gave it. The
		// argument must be non-null.
		if (masterProductPartyDetails.isEmpty() == false) {
			completeWith(masterProductPartyDetails);
		}
	}

	/**
	 * Builds a new ProductPartyDetails as a copy of another ProductPartyDetails.
	 * 
	 * @param srcProductPartyDetails
	 * @throws GTPException
	 */
	public ProductPartyDetails(ProductPartyDetails srcProductPartyDetails)
			throws GTPException {
		this();

		// An empty source is skipped, so the new object keeps the state initAllFields gave it. The
		// argument must be non-null.
		if (srcProductPartyDetails.isEmpty() == false) {
			completeWith(srcProductPartyDetails);
		}
	}

	/**
	 * Builds a new ProductPartyDetails with the TemplatePartyDetails
	 *
	 * @param templatePartyDetails
	 * @throws GTPException
	 */
	public ProductPartyDetails(TemplatePartyDetails templatePartyDetails)
			throws GTPException {
		this();
		// An empty source is skipped, so the new object keeps the state initAllFields gave it. The
		// argument must be non-null.
		if (templatePartyDetails.isEmpty() == false) {
			completeWith(templatePartyDetails);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object o) {
		// Only company_id, type_code, ref_id, tnx_id and abbv_name are compared. For each one, a
		// null on this side matches only a null on the other. Name, address and country never
		// affect equality.
		if (o instanceof ProductPartyDetails) {
			return


					(!getCompany_id().isNull() ? getCompany_id().equals(
							((ProductPartyDetails) o).getCompany_id())
							: ((ProductPartyDetails) o).getCompany_id()
							.isNull())
							&&
							(!getType_code().isNull() ? getType_code().equals(
									((ProductPartyDetails) o).getType_code())
									: ((ProductPartyDetails) o).getType_code()
									.isNull())
									&&
									(!getRef_id().isNull() ? getRef_id().equals(
											((ProductPartyDetails) o).getRef_id())
											: ((ProductPartyDetails) o).getRef_id()
											.isNull())
											&&
											(!getTnx_id().isNull() ? getTnx_id().equals(
													((ProductPartyDetails) o).getTnx_id())
													: ((ProductPartyDetails) o).getTnx_id()
													.isNull())
													&&
													(!getAbbv_name().isNull() ? getAbbv_name()
															.equals(((ProductPartyDetails) o)
																	.getAbbv_name()) : ((ProductPartyDetails) o)
																	.getAbbv_name().isNull());
		}
		// Any other type, and null, is unequal.
		return false;
	}

	/**
	 * Type of party
	 */

	public CodeField type_code = new CodeField("N434");

	/**
	 * Abbrev name of party
	 */

	public StringField abbv_name = new StringField(35);

	/**
	 * Name of party
	 */

	public StringField name = new StringField(1024);

	/**
	 * Address line 1
	 */

	public StringField address_line_1 = new 
			StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS1_TRADE_LENGTH")));

	/**
	 * Address line 2
	 */

	public StringField address_line_2 = new 
			StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS2_TRADE_LENGTH")));

	/**
	 * Dom
	 */

	public StringField dom = new 
			StringField(Integer.parseInt(DefaultResourceProvider.getResource("DOM_TRADE_LENGTH")));

	/**
	 * Address line 4
	 */
	public StringField address_line_4 = new 
			StringField(Integer.parseInt(DefaultResourceProvider.getResource("ADDRESS4_TRADE_LENGTH")));

	/**
	 * Country
	 */

	public CountryCodeField country = new CountryCodeField();

	/**
	 * BIC
	 */

	public BankIsoCodeField bei_code = new BankIsoCodeField();

	/**
	 * Customer reference
	 */

	public StringField reference = new StringField(64);

	/**
	 * @return the type_code
	 */
	public CodeField getType_code() {
		return type_code;
	}

	/**
	 * @return the abbv_name
	 */
	public StringField getAbbv_name() {
		return abbv_name;
	}

	/**
	 * @return the name
	 */
	public StringField getName() {
		return name;
	}

	/**
	 * @return the address_line_1
	 */
	public StringField getAddress_line_1() {
		return address_line_1;
	}

	/**
	 * @return the address_line_2
	 */
	public StringField getAddress_line_2() {
		return address_line_2;
	}

	/**
	 * @return the dom
	 */
	public StringField getDom() {
		return dom;
	}

	/**
	 * @return the address_line_4
	 */
	public StringField getAddress_line_4() {
		return address_line_4;
	}

	/**
	 * @return the country
	 */
	public CountryCodeField getCountry() {
		return country;
	}

	/**
	 * @return the bei_code
	 */
	public BankIsoCodeField getBei_code() {
		return bei_code;
	}

	/**
	 * @return the reference
	 */
	public StringField getReference() {
		return reference;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// toString returns only abbv_name, so the hash depends on one of the fields compared in
		// equals. Changing toString changes hashing.
		return toString().hashCode();
	}

	@Override
	public boolean isEmpty() {
		// empty when all key fields and the name are empty
		if (brch_code.isNull() && company_id.isNull() && ref_id.isNull()
				&& tnx_id.isNull() && type_code.isNull() && name.isNull()) {
			return true;
		}
		return false;
	}

	@Override
	public boolean isValid() {
		boolean result = true;
		result = result && !brch_code.isNull() && !ref_id.isNull()
				&& !tnx_id.isNull() && !type_code.isNull() && !name.isNull();

		// A non-null bei_code makes the record valid even when key fields or the name are missing.
		if (!result && !getBei_code().isNull()) {
			result = true;
		}
		return result;
	}

	/**
	 * Retrieves the Product Party details from the database, identified by
	 * ref_id, tnx_id and type_code
	 * 
	 * @throws GTPException
	 */
	public void retrieveProductPartyDetailsFromProductTnx(String refId,
			String tnxId, String type_code) throws GTPException {
		// Create the reference set for identification
		BulkReferencesSet referenceSet = new BulkReferencesSet();
		// These three columns identify the party row for a transaction; type_code tells apart the
		// parties of one ref_id and tnx_id.
		referenceSet.add(new BulkReference("ref_id", refId));
		referenceSet.add(new BulkReference("tnx_id", tnxId));
		referenceSet.add(new BulkReference("type_code", type_code));

		// Retrieve the information from DB
		retrieveFromDB(referenceSet);
	}

	/**
	 * @param type_code
	 *            the type_code to set
	 */
	public final void setType_code(StringField type_code) {
		// The value is copied into the existing field rather than replacing it, so references
		// already taken from getters stay current. The argument must be non-null.
		if (this.type_code != null) {
			this.type_code.setValue(type_code.getValue());
		}
	}

	/**
	 * @param abbv_name
	 *            the abbv_name to set
	 */
	public final void setAbbv_name(StringField abbv_name) {
		if (this.abbv_name != null) {
			this.abbv_name.setValue(abbv_name.getValue());
		}
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public final void setName(StringField name) {
		if (this.name != null) {
			this.name.setValue(name.getValue());
		}
	}

	/**
	 * @param address_line_1
	 *            the address_line_1 to set
	 */
	public final void setAddress_line_1(StringField address_line_1) {
		if (this.address_line_1 != null) {
			this.address_line_1.setValue(address_line_1.getValue());
		}
	}

	/**
	 * @param address_line_2
	 *            the address_line_2 to set
	 */
	public final void setAddress_line_2(StringField address_line_2) {
		if (this.address_line_2 != null) {
			this.address_line_2.setValue(address_line_2.getValue());
		}
	}

	/**
	 * @param dom
	 *            the dom to set
	 */
	public final void setDom(StringField dom) {
		if (this.dom != null) {
			this.dom.setValue(dom.getValue());
		}
	}

	/**
	 * @param address_line_4
	 *            the address_line_4 to set
	 */
	public void setAddress_line_4(StringField address_line_4) {
		if (this.address_line_4 != null) {
			this.address_line_4.setValue(address_line_4.getValue());
		}
	}

	/**
	 * @param country
	 *            the country to set
	 */
	public final void setCountry(CountryCodeField country) {
		if (this.country != null) {
			this.country.setValue(country.getValue());
		}
	}

	/**
	 * @param bei_code
	 *            the bei_code to set
	 */
	public final void setBei_code(BankIsoCodeField bei_code) {
		if (this.bei_code != null) {
			this.bei_code.setValue(bei_code.getValue());
		}
	}

	/**
	 * @param reference
	 *            the reference to set
	 */
	public final void setReference(StringField reference) {
		if (this.reference != null) {
			this.reference.setValue(reference.getValue());
		}
	}

	@Override
	public String toExportedXML() {
		// Only party data is exported, in this fixed order; brch_code, company_id, ref_id and
		// tnx_id are left out.
		StringBuilder xmlString = new StringBuilder();

		xmlString.append(type_code.toExportedXML());
		xmlString.append(abbv_name.toExportedXML());
		xmlString.append(name.toExportedXML());
		xmlString.append(address_line_1.toExportedXML());
		xmlString.append(address_line_2.toExportedXML());
		xmlString.append(dom.toExportedXML());
		xmlString.append(address_line_4.toExportedXML());
		xmlString.append(country.toExportedXML());
		xmlString.append(bei_code.toExportedXML());
		xmlString.append(reference.toExportedXML());

		return xmlString.toString();
	}

	@Override
	public String toString() {
		// hashCode relies on this; adding fields here changes every hash.
		return abbv_name.toString();
	}

	/**
	 * Returns true when any field differs from the given master party details.
	 */
	public boolean toCompare(MasterProductPartyDetails masterField) {

		// Never reassigned, so the method returns false only after all ten fields match. It stops
		// at the first mismatch, so later fields are not compared.
		boolean compareValue = false;

		if (!type_code.toCompare(masterField.getType_code())) {
			return true;
		}

		if (!abbv_name.toCompare(masterField.getAbbv_name())) {
			return true;
		}

		if (!name.toCompare(masterField.getName())) {
			return true;
		}

		if (!address_line_1.toCompare(masterField.getAddress_line_1())) {
			return true;
		}

		if (!address_line_2.toCompare(masterField.getAddress_line_2())) {
			return true;
		}


		if (!dom.toCompare(masterField.getDom())) {
			return true;
		}


		if (!address_line_4.toCompare(masterField.getAddress_line_4())) {
			return true;
		}
		if (!country.toCompare(masterField.getCountry())) {
			return true;
		}
		if (!bei_code.toCompare(masterField.getBei_code())) {
			return true;
		}
		if (!reference.toCompare(masterField.getReference())) {
			return true;
		}

		return compareValue;
	}

	/**
	 * The columns that identify a party row: ref_id, tnx_id and type_code, as used by
	 * retrieveProductPartyDetailsFromProductTnx.
	 */
	public List<String> getKeys() {
		List<String> arrayOfKeys = new ArrayList<String>();
		arrayOfKeys.add("ref_id");
		arrayOfKeys.add("tnx_id");
		arrayOfKeys.add("type_code");
		return arrayOfKeys;
	}

	/**
	 * The transaction table of the party details; MasterProductPartyDetails holds the master rows in
	 * GTP_PRODUCT_PARTY_DETAILS, as Bank and MasterBank do with GTP_PRODUCT_BANK_TNX and GTP_PRODUCT_BANK.
	 */
	public String getDatabaseTableName() {
		return "GTP_PRODUCT_PARTY_DETAILS_TNX";
	}
}

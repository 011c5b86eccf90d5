package com.oblatro.portal.openaccount.product.baseline.util;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.util.MasterElementProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * Persistence element for one contact person, stored in GTP_PRODUCT_CTCTPRSN and identified by
 * ref_id together with ctcprsn_id.
 */
public class MasterContactPerson extends MasterElementProduct {

	/**
	 * Stays null until the first saveIntoDB fills it from the GTP_CTCPRSN_SEQ sequence.
	 */
	public IdField ctcprsn_id = new IdField();

	/**
	 * Contact Person Type (N200).
	 */
	public CodeField type = new CodeField("N200");

	/**
	 * Contact Name.
	 */
	public StringField name = new StringField();

	/**
	 * Contact Person Names Prefix (N204).
	 */
	public CodeField name_prefix = new CodeField("N204");

	/**
	 * Contact Person Given Name.
	 */
	public StringField given_name = new StringField();

	/**
	 * Contact Person Role.
	 */
	public StringField role = new StringField();

	/**
	 * Contact Person Phone Number.
	 */
	public StringField phone_number = new StringField();

	/**
	 * Contact Person Fax Number.
	 */
	public StringField fax_number = new StringField();

	/**
	 * Contact Person Email.
	 */
	public StringField email = new StringField();

	/**
	 * Contact Person BIC.
	 */
	public StringField bic = new StringField();

	/**
	 * Fields must be initialised before the copying constructor fills them, which is why it chains
	 * here first.
	 */
	public MasterContactPerson() {
		initAllFields();
	}

	public MasterContactPerson(ContactPerson mPerson) throws GTPException {

		this();

		// mPerson must not be null; an empty one leaves all fields at their initialised state.
		if (!mPerson.isEmpty())
			completeWith(mPerson);
	}

	/**
	 * @return the bic
	 */
	public StringField getBic() {
		return bic;
	}

	/**
	 * @return the ctcprsn_id
	 */
	public IdField getCtcprsn_id() {
		return ctcprsn_id;
	}

	@Override
	public String getDatabaseTableName() {
		return "GTP_PRODUCT_CTCTPRSN";
	}

	/**
	 * @return the email
	 */
	public StringField getEmail() {
		return email;
	}

	/**
	 * @return the fax_number
	 */
	public StringField getFax_number() {
		return fax_number;
	}

	/**
	 * @return the given_name
	 */
	public StringField getGiven_name() {
		return given_name;
	}

	@Override
	public List getKeys() {

		List arrayOfKeys = new ArrayList();
		arrayOfKeys.add("ref_id");
		arrayOfKeys.add("ctcprsn_id");

		return arrayOfKeys;
	}

	/**
	 * @return the name
	 */
	public StringField getName() {
		return name;
	}

	/**
	 * @return the name_prefix
	 */
	public CodeField getName_prefix() {
		return name_prefix;
	}

	/**
	 * @return the phone_number
	 */
	public StringField getPhone_number() {
		return phone_number;
	}

	/**
	 * @return the role
	 */
	public StringField getRole() {
		return role;
	}

	/**
	 * @return the type
	 */
	public CodeField getType() {
		return type;
	}

	@Override
	public boolean isEmpty() {
		// Only branch, company, reference, type and name decide emptiness, so a record holding
		// just an email or phone number still counts as empty.
		if (brch_code.isNull() && company_id.isNull() && ref_id.isNull()
				&& type.isNull() && name.isNull())
			return true;
		else
			return false;
	}

	@Override
	public boolean isValid() {
		// type and name are mandatory alongside brch_code and ref_id; company_id and the contact
		// details are not checked.
		if (brch_code.isNull() || ref_id.isNull() || type.isNull()
				|| name.isNull())
			return false;
		else
			return true;
	}

	public void retrieveFromDB(String ref_id, String ctcprsn_id)
			throws GTPException {

		BulkReferencesSet arrayOfReferences = new BulkReferencesSet();
		arrayOfReferences.add(new BulkReference("ref_id", ref_id));
		arrayOfReferences.add(new BulkReference("ctcprsn_id", ctcprsn_id));

		retrieveFromDB(arrayOfReferences);
	}

	@Override
	public void saveIntoDB() throws GTPException {

		// Keeping an existing id leaves the key stable across repeated saves.
		if (getCtcprsn_id().isNull())
			getCtcprsn_id().setValue(generateId());

		super.saveIntoDB();
	}

	/**
	 * @param bic
	 *            the bic to set
	 */
	public void setBic(StringField bic) {
		this.bic = bic;
	}

	/**
	 * @param ctcprsn_id
	 *            the ctcprsn_id to set
	 */
	public void setCtcprsn_id(IdField ctcprsn_id) {
		this.ctcprsn_id = ctcprsn_id;
	}

	/**
	 * @param email
	 *            the email to set
	 */
	public void setEmail(StringField email) {
		this.email = email;
	}

	/**
	 * @param fax_number
	 *            the fax_number to set
	 */
	public void setFax_number(StringField fax_number) {
		this.fax_number = fax_number;
	}

	/**
	 * @param given_name
	 *            the given_name to set
	 */
	public void setGiven_name(StringField given_name) {
		this.given_name = given_name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(StringField name) {
		this.name = name;
	}

	/**
	 * @param name_prefix
	 *            the name_prefix to set
	 */
	public void setName_prefix(CodeField name_prefix) {
		this.name_prefix = name_prefix;
	}

	/**
	 * @param phone_number
	 *            the phone_number to set
	 */
	public void setPhone_number(StringField phone_number) {
		this.phone_number = phone_number;
	}

	/**
	 * @param role
	 *            the role to set
	 */
	public void setRole(StringField role) {
		this.role = role;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(CodeField type) {
		this.type = type;
	}

	private static Integer generateId() throws GTPException {

		try {
			return new Integer(Utils.getNextId("GTP_CTCPRSN_SEQ"));
		} catch (Exception e) {
			// Any failure from the sequence lookup is rethrown as GTPException with the cause
			// kept.
			throw new GTPException(null, "Contact Person Id Generator", e);
		}
	}

	@Override
	public String toExportedXML() {

		StringBuilder xmlString = new StringBuilder();
		// Every field is appended whatever its value, in this fixed order, with bic placed right
		// after type rather than where it is declared; how a null value renders is left to each
		// field.
		xmlString.append(brch_code.toExportedXML());
		xmlString.append(company_id.toExportedXML());
		xmlString.append(ref_id.toExportedXML());
		xmlString.append(ctcprsn_id.toExportedXML());
		xmlString.append(type.toExportedXML());
		xmlString.append(bic.toExportedXML());
		xmlString.append(name.toExportedXML());
		xmlString.append(name_prefix.toExportedXML());
		xmlString.append(given_name.toExportedXML());
		xmlString.append(role.toExportedXML());
		xmlString.append(phone_number.toExportedXML());
		xmlString.append(fax_number.toExportedXML());
		xmlString.append(email.toExportedXML());

		return xmlString.toString();
	}

}

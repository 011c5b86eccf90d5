/*
 * Holds one contact person of a template in GTP_TEMPLATE_CTCTPRSN, keyed by template_id,
 * company_id and ctcprsn_id, and can be built from a transaction ContactPerson. name is the only
 * person field that emptiness and validity look at. saveIntoDB assigns ctcprsn_id from a sequence
 * when it is missing. toExportedXML writes the keys and every contact field in a fixed order.
 */
package com.oblatro.portal.openaccount.product.baseline.util;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.util.TemplateElementProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * This class provides access to the ContactPerson side.
 * 
 */
public class TemplateContactPerson extends TemplateElementProduct
{

	/**
	 * Private, so ids from GTP_CTCPRSN_SEQ are drawn only by saveIntoDB; failures are wrapped in a
	 * GTPException.
	 */
	private static Integer generateId() throws GTPException
	{
		try
		{
			return new Integer(Utils.getNextId("GTP_CTCPRSN_SEQ"));
		}
		catch (Exception e)
		{
			throw new GTPException(null, "Template Contact Person Id Generator", e);
		}
	}

	/**
	 * Third key column; null until copied in or assigned at save.
	 */
	public IdField ctcprsn_id = new IdField();
	public CodeField type = new CodeField("N200");
	public StringField name = new StringField();
	public CodeField name_prefix = new CodeField("N204");

	public StringField given_name = new StringField();

	public StringField role = new StringField();
	public StringField phone_number = new StringField();
	public StringField fax_number = new StringField();
	public StringField email = new StringField();

	public TemplateContactPerson()
	{

		this.initAllFields();
	}

	public TemplateContactPerson(ContactPerson ctcPersonObj) throws GTPException
	{

		this();
		// The ContactPerson is copied only when non-empty, otherwise the fresh object is kept.
		if (!ctcPersonObj.isEmpty())
		{
			this.completeWith(ctcPersonObj);
		}
	}

	public IdField getCtcprsn_id()
	{
		return ctcprsn_id;
	}

	public String getDatabaseTableName()
	{
		return "GTP_TEMPLATE_CTCTPRSN";
	}

	public StringField getEmail()
	{
		return email;
	}

	public StringField getFax_number()
	{
		return fax_number;
	}

	public StringField getGiven_name()
	{
		return given_name;
	}

	@SuppressWarnings({"unchecked", "deprecation"})
	public List getKeys()
	{
		// Key columns in the order template_id, company_id, ctcprsn_id, the same names
		// retrieveFromDB uses.
		List arrayOfKeys = new ArrayList();
		arrayOfKeys.add("template_id");
		arrayOfKeys.add("company_id");
		arrayOfKeys.add("ctcprsn_id");
		return arrayOfKeys;
	}

	public StringField getName()
	{
		return name;
	}

	public CodeField getName_prefix()
	{
		return name_prefix;
	}

	public StringField getPhone_number()
	{
		return phone_number;
	}

	public StringField getRole()
	{
		return role;
	}

	public CodeField getType()
	{
		return type;
	}

	public boolean isEmpty()
	{

		// Empty when branch, company, template and name are all null; the phone, email and other
		// fields do not count.
		if (this.brch_code.isNull() && this.company_id.isNull() && this.template_id.isNull() && this.name.isNull())
		{
			return true;
		}
		return false;
	}

	/**
	 * Branch, template and name are required; company_id is not checked.
	 */
	public boolean isValid()
	{
		// Mandatory fields
		return (!this.brch_code.isNull() && !this.template_id.isNull() && !this.name.isNull());
	}

	public void retrieveFromDB(String templateId, int companyId, String contactId) throws GTPException
	{

		BulkReferencesSet referenceSet = new BulkReferencesSet();
		referenceSet.add(new BulkReference("template_id", templateId));
		// companyId is converted to its decimal text, e.g. 7 becomes "7".
		referenceSet.add(new BulkReference("company_id", new StringBuilder().append(companyId).toString()));
		referenceSet.add(new BulkReference("ctcprsn_id", contactId));
		this.retrieveFromDB(referenceSet);
	}

	/**
	 * ctcprsn_id is part of the key, so it is filled before the parent save writes the row.
	 */
	@Override
	public void saveIntoDB() throws GTPException
	{
		// first of all, check id
		if (this.getCtcprsn_id().isNull())
			this.getCtcprsn_id().setValue(generateId());
		super.saveIntoDB();
	}

	public void setCtcprsn_id(IdField ctcprsn_id)
	{
		this.ctcprsn_id = ctcprsn_id;
	}

	public void setEmail(StringField email)
	{
		this.email = email;
	}

	public void setFax_number(StringField fax_number)
	{
		this.fax_number = fax_number;
	}

	public void setGiven_name(StringField given_name)
	{
		this.given_name = given_name;
	}

	public void setName(StringField name)
	{
		this.name = name;
	}

	public void setName_prefix(CodeField name_prefix)
	{
		this.name_prefix = name_prefix;
	}

	public void setPhone_number(StringField phone_number)
	{
		this.phone_number = phone_number;
	}

	public void setRole(StringField role)
	{
		this.role = role;
	}

	public void setType(CodeField type)
	{
		this.type = type;
	}

	public String toExportedXML()
	{
		// Every field is written in this fixed order whether or not it holds a value.
		StringBuilder xmlString = new StringBuilder();
		xmlString.append(this.brch_code.toExportedXML());
		xmlString.append(this.company_id.toExportedXML());
		xmlString.append(this.template_id.toExportedXML());
		xmlString.append(this.ctcprsn_id.toExportedXML());
		xmlString.append(this.type.toExportedXML());
		xmlString.append(this.name.toExportedXML());
		xmlString.append(this.name_prefix.toExportedXML());
		xmlString.append(this.given_name.toExportedXML());
		xmlString.append(this.role.toExportedXML());
		xmlString.append(this.phone_number.toExportedXML());
		xmlString.append(this.fax_number.toExportedXML());
		xmlString.append(this.email.toExportedXML());
		return xmlString.toString();
	}

}

/*
 * Holds one allowance line of a template in GTP_TEMPLATE_ALLOWANCE, keyed by template_id,
 * company_id and allowance_id, and can be built from a transaction Allowance. Its emptiness and
 * validity depend on allowance_type: codes "01", "02" and "03" each require a different mix of
 * type, other_type and direction. saveIntoDB assigns allowance_id from a sequence when it is
 * missing, and equality and hashing follow that id once it is set. toExportedXML writes either
 * type or other_type, and writes direction only for code "02".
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
 * This class provides access to the TemplateAllowance side.
 * 
 */
public class TemplateAllowance extends TemplateElementProduct
{

	/**
	 * Private, so only saveIntoDB draws ids from GTP_ALLOWANCE_SEQ; failures are wrapped in a
	 * GTPException.
	 */
	private static Integer generateId() throws GTPException
	{
		try
		{
			return new Integer(Utils.getNextId("GTP_ALLOWANCE_SEQ"));
		}
		catch (Exception e)
		{
			throw new GTPException(null, "Template Allowance Id Generator", e);
		}
	}

	public IdField allowance_id = new IdField();

	/**
	 * Both code fields are built with a code table name passed to CodeField.
	 */
	public CodeField allowance_type = new CodeField("N201");
	public StringField type = new StringField();
	public StringField other_type = new StringField();
	public CodeField direction = new CodeField("N216");

	public TemplateAllowance()
	{

		this.initAllFields();
	}

	public TemplateAllowance(Allowance allowanceObj) throws GTPException
	{

		this();
		// The Allowance is copied only when non-empty.
		if (!allowanceObj.isEmpty())
		{
			this.completeWith(allowanceObj);
		}
	}

	public IdField getAllowance_id()
	{
		return allowance_id;
	}

	public CodeField getAllowance_type()
	{
		return allowance_type;
	}

	public String getDatabaseTableName()
	{
		return "GTP_TEMPLATE_ALLOWANCE";
	}

	public CodeField getDirection()
	{
		return direction;
	}

	@SuppressWarnings({"unchecked", "deprecation"})
	public List getKeys()
	{
		// Key columns in the order template_id, company_id, allowance_id, matching the references
		// built in retrieveTaxAdjustmentFromDB.
		List arrayOfKeys = new ArrayList();
		arrayOfKeys.add("template_id");
		arrayOfKeys.add("company_id");
		arrayOfKeys.add("allowance_id");
		return arrayOfKeys;
	}

	public StringField getOther_type()
	{
		return other_type;
	}

	public StringField getType()
	{
		return type;
	}

	@Override
	public int hashCode()
	{
		// Same rule as equals: set the id before storing the object in a hash-based collection.
		if (this.getAllowance_id().isNull())
			// If no id then use the referential hash
			return super.hashCode();
		else
			// If id, then use it as hash
			return this.getAllowance_id().getValue();
	}

	/**
	 * equals specific
	 */
	@Override
	public boolean equals(Object obj)
	{
		// Objects with equal non-null allowance_id are equal; without an id, only the same
		// instance is equal.
		if (this.getAllowance_id().isNull())
			// If no id then use referential comparaison
			return super.equals(obj);
		else
		{
			// If id, then compare ids
			if (obj instanceof TemplateAllowance)
			{
				TemplateAllowance templateAllowance = (TemplateAllowance) obj;
				return this.getAllowance_id().getValue().equals(templateAllowance.getAllowance_id().getValue());
			}
			else
				return false;
		}
	}

	public boolean isEmpty()
	{

		// isEmpty default if allowanceType is empty
		boolean buffer = this.allowance_type.isNull();

		// buffer ends true when the type-specific data is missing: for "02", type and other_type
		// both null or direction null; for "01", type and other_type both null; for "03", type
		// null; for any other non-null code, false.
		if ("02".equals(this.allowance_type.getValue()))
			buffer = (this.type.isNull() && this.other_type.isNull()) || this.direction.isNull() || buffer;
		else if ("01".equals(this.allowance_type.getValue()))
			buffer = (this.type.isNull() && this.other_type.isNull()) || buffer;

		else if ("03".equals(this.allowance_type.getValue()))
			buffer = this.type.isNull() || buffer;

		// Example: all keys null, allowance_type "01", type null, other_type "X" gives buffer
		// false, so the object is not empty.
		if (this.brch_code.isNull() && this.company_id.isNull() && this.template_id.isNull() && this.type.isNull() && buffer)
		{
			return true;
		}
		return false;
	}

	public boolean isValid()
	{
		// isEmpty default if allowanceType is empty
		boolean buffer = this.allowance_type.isNull();

		// Same buffer rule as isEmpty, so one rule decides both what counts as empty and what is
		// missing.
		if ("02".equals(this.allowance_type.getValue()))
			buffer = (this.type.isNull() && this.other_type.isNull()) || this.direction.isNull() || buffer;
		else if ("01".equals(this.allowance_type.getValue()))
			buffer = (this.type.isNull() && this.other_type.isNull()) || buffer;
		else if ("03".equals(this.allowance_type.getValue()))
			buffer = this.type.isNull() || buffer;

		// Example: allowance_type "02", type "A", direction null gives buffer true, so the object
		// is invalid even with branch and template set.
		return (!this.brch_code.isNull() && !this.template_id.isNull() && !buffer);
	}

	public void retrieveTaxAdjustmentFromDB(String templateId, int companyId, String taxId) throws GTPException
	{

		BulkReferencesSet referenceSet = new BulkReferencesSet();
		referenceSet.add(new BulkReference("template_id", templateId));
		// companyId is turned into its decimal text, e.g. 42 becomes "42"; taxId is looked up as
		// allowance_id.
		referenceSet.add(new BulkReference("company_id", new StringBuilder().append(companyId).toString()));
		referenceSet.add(new BulkReference("allowance_id", taxId));
		this.retrieveFromDB(referenceSet);
	}

	@Override
	public void saveIntoDB() throws GTPException
	{
		// The id must exist before the parent save, as allowance_id is part of the key.
		if (this.getAllowance_id().isNull())
			this.getAllowance_id().setValue(generateId());
		super.saveIntoDB();
	}

	public void setAllowance_id(IdField allowance_id)
	{
		this.allowance_id = allowance_id;
	}

	public void setAllowance_type(CodeField allowance_type)
	{
		this.allowance_type = allowance_type;
	}

	public void setDirection(CodeField direction)
	{
		this.direction = direction;
	}

	public void setId(Integer id)
	{
		// Sets the value inside the existing id field, unlike setAllowance_id, which replaces the
		// field object.
		this.allowance_id.setValue(id);
	}

	public void setOther_type(StringField other_type)
	{
		this.other_type = other_type;
	}

	public void setType(StringField type)
	{
		this.type = type;
	}

	public String toExportedXML()
	{
		StringBuilder xmlString = new StringBuilder();

		xmlString.append(this.brch_code.toExportedXML());
		xmlString.append(this.company_id.toExportedXML());
		xmlString.append(this.template_id.toExportedXML());
		xmlString.append(this.allowance_id.toExportedXML());
		xmlString.append(this.allowance_type.toExportedXML());
		// Exactly one of type and other_type is written: type when it is non-null and non-empty,
		// otherwise other_type, even if that one is null.
		if (this.type.getValue() != null && !"".equals(this.type.getValue()))
			xmlString.append(this.type.toExportedXML());
		else
			xmlString.append(this.other_type.toExportedXML());
		// direction is written only for allowance_type "02", the same code for which isEmpty and
		// isValid require it.
		if ("02".equals(this.allowance_type.getValue()))
			xmlString.append(this.direction.toExportedXML());

		return xmlString.toString();
	}

}

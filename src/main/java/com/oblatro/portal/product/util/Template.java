package com.oblatro.portal.product.util;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Stored template identified by template_id, company_id, product_code and sub_product_code.
 * Subclasses supply the amount, currency and party-name fields.
 */
public abstract class Template extends BulkObject

{
	/**
	 * Branch code the company is in.
	 */
	public StringField brch_code = new StringField(5);

	/**
	 * System generated unique id of the template.
	 */
	public StringField template_id = new StringField(20);

	/**
	 * User input template description.
	 */
	public StringField template_description = new StringField(200);

	/**
	 * Company id of this template.
	 */
	public IdField company_id = new IdField();

	/**
	 * Entity of the Company.
	 */
	public StringField entity = new StringField(35);

	/**
	 * Name of the company.
	 */
	public StringField company_name = new StringField(35);

	/**
	 * Product code of this template.
	 */
	public CodeField product_code = new CodeField("N001");

	/**
	 * Sub Product code of this template.
	 */
	public CodeField sub_product_code = new CodeField("N047");

	/**
	 * Bulk template id.
	 */
	public StringField bulk_template_id = new StringField(20);

	/**
	 * Get the value of <code>amt</code>.
	 *
	 * @return the value of <code>amt</code>.
	 */
	public abstract AmountField getAmt();

	/**
	 * Get the name of the amount field.
	 *
	 * @return the name of the amount field.
	 */
	public abstract String getAmtName();

	/**
	 * Gets the auditing key for this object.
	 *
	 * @return The auditing key for this object
	 *
	 * @see com.oblatro.portal.common.bulk.BulkObject#getAuditType()
	 */
	@Override
	public String getAuditType()
	{
		// The same audit type is returned for every template unless a subclass overrides it.
		return "14";
	}

	/**
	 * Getter method for the Branch Code property.
	 *
	 * @return The property value.
	 */
	public StringField getBrch_code()
	{
		return brch_code;
	}

	/**
	 * Gets the value of <code>bulk_template_id</code>.
	 *
	 * @return The value of <code>bulk_template_id</code>
	 */
	public StringField getBulk_template_id()
	{
		return bulk_template_id;
	}

	/**
	 * Get the value of <code>company_id</code>.
	 *
	 * @return the value of <code>company_id</code>.
	 */
	public IdField getCompany_id()
	{
		return company_id;
	}

	/**
	 * Gets the value of <code>company_name</code>.
	 * 
	 * @return The value of <code>company_name</code>
	 */
	public StringField getCompany_name()
	{
		return company_name;
	}

	/**
	 * Get the value of <code>counterparty_f_name</code>.
	 *
	 * @return the value of <code>counterparty_f_name</code>.
	 */
	public abstract String getCounterparty_f_name();

	/**
	 * Get the value of <code>cur_code</code>.
	 *
	 * @return the value of <code>cur_code</code>.
	 */
	public abstract StringField getCur_code();

	/**
	 * Get the name of the currency code field.
	 *
	 * @return the name of the currency code field.
	 */
	public abstract String getCurCodeName();

	/**
	 * Get the value of <code>customer_f_name</code>.
	 *
	 * @return the value of <code>customer_f_name</code>.
	 */
	public abstract String getCustomer_f_name();

	/**
	 * Gets the value of <code>entity</code>.
	 * 
	 * @return The value of <code>entity</code>
	 */
	public StringField getEntity()
	{
		return entity;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.oblatro.portal.common.bulk.BulkObject#getKeys()
	 */
	@Override
	public List getKeys()
	{
		// A new list is built on each call. The order is template_id, company_id, product_code,
		// sub_product_code, the same four names that retrieveFromTemplate binds.
		final List arrayOfKeys = new ArrayList();

		arrayOfKeys.add("template_id"); //$NON-NLS-1$
		arrayOfKeys.add("company_id"); //$NON-NLS-1$
		arrayOfKeys.add("product_code"); //$NON-NLS-1$
		arrayOfKeys.add("sub_product_code"); //$NON-NLS-1$

		return arrayOfKeys;
	}

	/**
	 * Gets the serialized object table name.
	 *
	 * @return The serialized object table name
	 */
	@Override
	public String getObjectDataTableName()
	{
		return "GTP_TEMPLATE_OBJECTDATA";
	}

	/**
	 * Gets the value of <code>product_code</code>.
	 * 
	 * @return The value of <code>product_code</code>
	 */
	public CodeField getProduct_code()
	{
		return product_code;
	}

	/**
	 * Gets the names of the secured fields.
	 *
	 * @return the names of the secured fields
	 */
	public SortedSet getSecuredFields()
	{
		// A new set is built on each call and holds only company_id, so a caller changing it
		// affects no other call.
		final SortedSet t = new TreeSet();

		t.add("company_id");

		return t;
	}

	/**
	 * Gets the value of <code>sub_product_code</code>.
	 * 
	 * @return The value of <code>sub_product_code</code>
	 */
	public CodeField getSub_product_code()
	{
		return sub_product_code;
	}

	/**
	 * Gets the value of <code>template_description</code>.
	 * 
	 * @return The value of <code>template_description</code>
	 */
	public StringField getTemplate_description()
	{
		return template_description;
	}

	/**
	 * Gets the value of <code>template_id</code>.
	 * 
	 * @return The value of <code>template_id</code>
	 */
	public StringField getTemplate_id()
	{
		return template_id;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.oblatro.portal.common.bulk.BulkObject#hasObjectData()
	 */
	@Override
	protected boolean hasObjectData()
	{
		// Templates always carry object data, stored in the table named by getObjectDataTableName.
		return true;
	}

	/**
	 * Initializes this template.
	 *
	 * @param keys
	 *           the keys to identify this template. The keys are { "company_id", "product_code",
	 *           "sub_product_code","template_id" }
	 *
	 * @throws GTPException
	 */
	@Override
	public final void initialize(final Map keys) throws GTPException
	{
		// The key map is turned into references by the inherited getReferences. Both retrieval
		// paths end in retrieveFromDB.
		final BulkReferencesSet referenceSet = getReferences(keys);

		retrieveFromDB(referenceSet);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.oblatro.portal.common.bulk.BulkObject#isEmpty()
	 */
	@Override
	public final boolean isEmpty()
	{
		// Returns true only when all five fields are null. entity, company_name,
		// template_description and bulk_template_id are not checked. A template with some but not
		// all of the five set is neither empty nor valid.
		if (brch_code.isNull() && company_id.isNull() && template_id.isNull() && product_code.isNull() && sub_product_code.isNull())
		{
			return true;
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.oblatro.portal.common.bulk.BulkObject#isValid()
	 */
	@Override
	public final boolean isValid()
	{
		// All five must be non-null. brch_code is required here even though it is not one of the
		// keys returned by getKeys.
		return (!brch_code.isNull() && !company_id.isNull() && !template_id.isNull() && !product_code.isNull() && !sub_product_code.isNull()) ? true
			: false;
	}

	/**
	 * Retrieves this template using the specified primary key values.
	 *
	 * @param templateId
	 *           template id of type String
	 * @param companyId
	 *           company id of type int
	 * @param productCode
	 *           product_code of type String
	 * @param subProductCode
	 *           sub product code of type String
	 *
	 * @throws GTPException
	 *            <i>(Out)</i> - if any technical exception occurs
	 */
	public void retrieveFromTemplate(final String templateId, final int companyId, final String productCode, final String subProductCode)
		throws GTPException
	{
		final BulkReferencesSet referenceSet = new BulkReferencesSet();

		referenceSet.add(new BulkReference("template_id", templateId));
		// company_id is bound as text, so 42 becomes "42".
		referenceSet.add(new BulkReference("company_id", "" + companyId));
		referenceSet.add(new BulkReference("product_code", productCode));
		referenceSet.add(new BulkReference("sub_product_code", subProductCode));

		retrieveFromDB(referenceSet);
	}

	/**
	 * Sets the value of <code>brch_code</code>.
	 *
	 * @param brch_code
	 *           The value of <code>brch_code</code> to set.
	 */
	public void setBrch_code(final StringField brch_code)
	{
		// Copies the value into the existing field, so later changes to the argument do not affect
		// this template. A null argument throws NullPointerException.
		this.brch_code.setValue(brch_code.getValue());
	}

	/**
	 * Sets the value of <code>bulk_template_id</code>.
	 *
	 * @param bulkTemplateId
	 *           The value of <code>bulk_template_id</code> to set
	 */
	public void setBulk_template_id(final StringField bulkTemplateId)
	{
		// Unlike most setters, this keeps the passed object itself rather than copying its value,
		// so later changes to that object show here. A null argument leaves the field null.
		this.bulk_template_id = bulkTemplateId;
	}

	/**
	 * Set the value of <code>company_id</code>.
	 *
	 * @param company_id
	 *           the value of <code>company_id</code> to set.
	 */
	public void setCompany_id(final IdField company_id)
	{
		this.company_id.setValue(company_id.getValue());
	}

	/**
	 * Sets the value of <code>company_name</code>.
	 * 
	 * @param company_name
	 *           The value of <code>company_name</code> to set.
	 */
	public void setCompany_name(final StringField company_name)
	{
		this.company_name.setValue(company_name.getValue());
	}

	/**
	 * Set the value of <code>cur_code</code>.
	 *
	 * @param cur_code
	 *           the value of <code>cur_code</code> to set.
	 */
	public abstract void setCur_code(final CurrencyField cur_code);

	/**
	 * Set the value of <code>amt</code>.
	 *
	 * @param amt
	 *           the value of <code>amt</code> to set.
	 */
	public abstract void setAmt(final AmountField amt);

	/**
	 * Sets the value of <code>entity</code>.
	 * 
	 * @param entity
	 *           The value of <code>entity</code> to set.
	 */
	public void setEntity(final StringField entity)
	{
		this.entity.setValue(entity.getValue());
	}

	/**
	 * Sets the value of <code>product_code</code>.
	 * 
	 * @param product_code
	 *           The value of <code>product code</code> to set
	 */
	public void setProduct_code(final CodeField product_code)
	{
		this.product_code.setValue(product_code.getValue());
	}

	/**
	 * Sets the value of <code>sub_product_code</code>.
	 * 
	 * @param sub_product_code
	 *           The value of <code>sub_product_code</code> to set
	 */
	public void setSub_product_code(final CodeField sub_product_code)
	{
		// This also keeps the passed object itself. A null argument makes getSub_product_code
		// return null and makes isEmpty and isValid throw NullPointerException.
		this.sub_product_code = sub_product_code;
	}

	/**
	 * Sets the value of <code>template_description</code>.
	 * 
	 * @param template_description
	 *           The value of <code>template_description</code> to set
	 */
	public void setTemplate_description(final StringField template_description)
	{
		this.template_description.setValue(template_description.getValue());
	}

	/**
	 * Sets the value of <code>template_id</code>.
	 * 
	 * @param template_id
	 *           The value of <code>template_id</code> to set
	 */
	public void setTemplate_id(final StringField template_id)
	{
		this.template_id.setValue(template_id.getValue());
	}
}

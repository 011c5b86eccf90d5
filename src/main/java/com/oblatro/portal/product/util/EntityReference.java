package com.oblatro.portal.product.util;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * An entity reference row in GTP_ENTITY_REFERENCE, keyed by reference, entity_id and bank_id.
 */
public class EntityReference extends BulkObject
{
	public StringField brch_code = new StringField("00001");	
	public IdField customer_id = new IdField();
	public IdField bank_id = new IdField();
	public StringField customer_abbv_name = new StringField(35);
	public StringField reference = new StringField(64);
	public StringField description = new StringField(255);
	public IdField entity_id = new IdField();
	public StringField bank_abbv_name = new StringField(35);

	/**
	 * Constructor for the EntityReference object
	 */
	public EntityReference()
	{
		initAllFields();
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.common.tracer.Auditable#getAuditType()
	 */
	@Override
	public String getAuditType()
	{
		return "05";
	}

	public StringField getBank_abbv_name()
	{
		return bank_abbv_name;
	}

	public IdField getBank_id()
	{
		return this.bank_id;
	}

	/**
	 * @return Returns the brch_code.
	 */
	public StringField getBrch_code() {
		return brch_code;
	}

	public StringField getCustomer_abbv_name()
	{
		return customer_abbv_name;
	}


	/**
	 * @return Returns the customer_id.
	 */
	public IdField getCustomer_id()
	{
		return customer_id;
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.common.bulk.BulkObject#getDatabaseTableName()
	 */
	@Override
	public String getDatabaseTableName()
	{
		return "GTP_ENTITY_REFERENCE";
	}

	public StringField getDescription()
	{
		return description;
	}

	/**
	 * @return Returns the entity_id.
	 */
	public IdField getEntity_id()
	{
		return entity_id;
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.common.bulk.BulkObject#getKeys()
	 */
	@Override
	public List getKeys()
	{
		List arrayOfKeys = new ArrayList();
		arrayOfKeys.add("reference");
		arrayOfKeys.add("entity_id");
		arrayOfKeys.add("bank_id");
		return arrayOfKeys;
	}

	/**
	 * @return Returns the reference.
	 */
	public StringField getReference()
	{
		return reference;
	}


	@Override
	public boolean isEmpty()
	{
		// Emptiness and validity depend only on reference. isValid is the exact negation of
		// isEmpty, so entity_id and bank_id are never checked.
		return (reference.isNull());
	}

	@Override
	public boolean isValid()
	{
		return ( !(reference.isNull()) );
	}

	/**
	 * @param bank_abbv_name
	 */
	public void setBank_abbv_name(StringField bank_abbv_name)
	{
		// Each setter replaces the field object with the caller's, not just its value. Later
		// changes made through that object show up here.
		this.bank_abbv_name = bank_abbv_name;
	}
	

	/**
	 * @param bank_id
	 */
	public void setBank_id(IdField bank_id)
	{
		this.bank_id = bank_id;
	}

	/**
	 * @param brch_code
	 */
	public void setBrch_code(StringField brch_code)
	{
		this.brch_code = brch_code;
	}
	
	/**
	 * @param customer_abbv_name
	 */
	public void setCustomer_abbv_name(StringField customer_abbv_name)
	{
		this.customer_abbv_name = customer_abbv_name;
	}

	/**
	 * @param customer_id
	 */
	public void setCustomer_id(IdField customer_id)
	{
		this.customer_id = customer_id;
	}

	/**
	 * @param description
	 */
	public void setDescription(StringField description)
	{
		this.description = description;
	}

	/**
	 * @param entity_id
	 */
	public void setEntity_id(IdField entity_id)
	{
		this.entity_id = entity_id;
	}

	/**
	 * @param reference
	 */
	public void setReference(StringField reference)
	{
		this.reference = reference;
	}

	/**
     * Initialize the corresponding Object.
     * 
     *        
     * @param keys
     *            keys of the object.
     * @throws GTPException 
     */
	@Override
	protected void initialize(Map keys) throws GTPException
	{
		// Loads this object from the database using the key values given in the map.
		retrieveFromDB(getReferences(keys));
	}

    /**
     * Returns the bean as an XML representation of a show action for
     * customer exchange.
     * 
     * @return XML representation of the bean for export.
     */
    @Override
    public String toExportedXML()
    {
        final StringBuilder xmlString = new StringBuilder();

        // Wraps the base export in a reference_record element, so each exported record is one
        // element.
        xmlString.append("<reference_record>");
        xmlString.append(super.toExportedXML());
        xmlString.append("</reference_record>");
        return xmlString.toString();
    }

}

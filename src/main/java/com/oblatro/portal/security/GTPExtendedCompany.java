/*
 * Keeps a company's extra fields in a database record whose table is GTP_COMPANY, with field
 * values in GTP_COMPANY_OBJECTDATA, keyed only on company_id. populateDetails loads that record
 * for a given company and copies its string values into the company's perm storage. saveIntoDB
 * rewrites the object data by deleting it before saving. isEmpty and isValid are opposites, both
 * based on whether company_id is null.
 */
package com.oblatro.portal.security;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.db.AbstractCompanyImpl;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GTPExtendedCompany extends AbstractCompanyImpl implements GTPCompany
{
	public GTPExtendedCompany()
	{
		super();
		initAllFields();
	}

	public void deleteObjectData () throws GTPException
	{
		getObjectData().delete(this);
	}
	

	public	IdField	getCompany_id()
	{
		return company_id;
	}

	public String getDatabaseTableName()
	{
		return "GTP_COMPANY";
	}

	public List getKeys()
	{
		ArrayList arrayOfKeys = new ArrayList();
		arrayOfKeys.add("company_id");
		return arrayOfKeys;
	}

	public String getObjectDataTableName()
	{
		return "GTP_COMPANY_OBJECTDATA";
	}

	public boolean isEmpty()
	{
		return(company_id.isNull());
	}

	public boolean isValid()
	{
		return !(company_id.isNull());
	}

	/**
	 * Loads the object data of the given company and copies every non-null
	 * field value into its perm storage.
	 */
	public void populateDetails(GTPCompany company) throws GTPException
	{

		BulkReferencesSet referencesSet = new BulkReferencesSet();
		referencesSet.add(new BulkReference("company_id", company.getIdAsString()));
	
		// When no record is found, nothing is copied and the company's storage is left as it was.
		if(retrieveFromDB(referencesSet))
		{
			Hashtable<String, BulkField> map = this.getObjectData().getFieldsCollector();

			for (Iterator ite = map.keySet().iterator(); ite.hasNext(); ) {
				String name = ite.next().toString();
				String value = map.get(name).getStringValue();
				// Null values are skipped, so an entry already in the company's storage keeps its
				// value.
				if (value != null)
				{
					company.setPerm(name, value);
				}
			}
		}
	}
	
	public void saveIntoDB() throws GTPException
	{
		// The delete must run before the save, so the stored object data is the newly saved data.
		this.deleteObjectData();
		this.getObjectData().save(this);
	}

	protected void initialize(Map keys) throws GTPException
	{
		// The keys argument is ignored; only the fields are reset.
		super.initAllFields();
	}

	public void setCompany_id(IdField company_id)
	{
		this.company_id = company_id;
	}
}

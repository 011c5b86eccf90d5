/*
 * Report candidate named "ProductError" over ProductError product objects, built on Transaction
 * rather than directly on Candidate. It allows every user and adds no request filters.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.field.ReferenceField;

import java.util.Vector;

import org.apache.turbine.util.RunData;

public class ProductError extends Transaction
{

	protected ProductError()
	{
		super("ProductError");
		type = com.oblatro.portal.product.common.ProductError.class;
		instance = new com.oblatro.portal.product.common.ProductError();
	}

	@Override
	public String[] getAliases()
	{
		Vector aliases = new Vector(1);
		aliases.add("ProductError");
		return (String[]) aliases.toArray(new String[1]);
	}

	@Override
	public ReferenceField getReference(String referenceName)
	{
		// Reference lookup is left to Transaction, unlike the candidates here that return null for
		// every reference name.
		return super.getReference(referenceName);
	}

	@Override
	public String getTranslatedFieldName(String aName)
	{

		return aName;
	}

	@Override
	public boolean hasPermission(RunData runData)
	{
		return true;
	}

	@Override
	public void updateExecutionContext(RunData runData, ListDef listDef)
	{
	}
}

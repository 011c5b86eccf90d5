/*
 * Report candidate named "ProductAuthoriser" over NextAuthoriser objects. It accepts three alias
 * spellings, has no references, leaves field names as given, lets every user in and adds no
 * filters.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.field.ReferenceField;

import org.apache.turbine.util.RunData;

public class ProductAuthoriser extends Candidate
{
	/**
	 * Unlike the other candidates shown, this constructor is public, so the candidate can be
	 * created outside its package.
	 */
	public ProductAuthoriser()
	{
		super("ProductAuthoriser");
		type = com.oblatro.portal.product.common.NextAuthoriser.class;
		instance = new com.oblatro.portal.product.common.NextAuthoriser();
	}

	@Override
	public String[] getAliases()
	{
		String[] aliases = { "productauthoriser", "productAuthoriser", "ProductAuthoriser" };
		return aliases;
	}

	@Override
	public ReferenceField getReference(String fieldName)
	{
		return null;

	}

	@Override
	public String getTranslatedFieldName(String aName)
	{
		return aName;
	}

	/**
	 * Tells if the user is allowed to access this candidate.
	 * 
	 */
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

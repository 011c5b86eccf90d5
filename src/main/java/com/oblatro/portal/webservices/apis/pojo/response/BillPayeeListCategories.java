/*
 * Holds the categories of a bill payee search form as a BillPayeeListCategory array under the
 * category key.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

public class BillPayeeListCategories extends RestAPIResponseObjectData
{
	private BillPayeeListCategory[] category;

	public BillPayeeListCategory[] getCategory ()
	{
		return category;
	}

	public void setCategory (BillPayeeListCategory[] category)
	{
		this.category = category;
	}

}

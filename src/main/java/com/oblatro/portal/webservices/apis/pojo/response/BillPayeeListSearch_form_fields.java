/*
 * Holds the fields of the bill payee search form: payee name, token, bank and the nested
 * categories.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

public class BillPayeeListSearch_form_fields extends RestAPIResponseObjectData
{
	private String payeename;

	private String token;

	private BillPayeeListCategories categories;

	private String bank;

	public String getPayeename ()
	{
		return payeename;
	}

	public void setPayeename (String payeename)
	{
		this.payeename = payeename;
	}

	public String getToken ()
	{
		return token;
	}

	public void setToken (String token)
	{
		this.token = token;
	}

	public BillPayeeListCategories getCategories ()
	{
		return categories;
	}

	public void setCategories (BillPayeeListCategories categories)
	{
		this.categories = categories;
	}

	public String getBank ()
	{
		return bank;
	}

	public void setBank (String bank)
	{
		this.bank = bank;
	}

	/**
	 * Prints all four fields with the token included, so anywhere this output is logged carries
	 * the token value; the nested categories appear through their own toString.
	 */
	@Override
	public String toString()
	{
		return "ClassPojo [payeename = "+payeename+", token = "+token+", categories = "+categories+", bank = "+bank+"]";
	}
}

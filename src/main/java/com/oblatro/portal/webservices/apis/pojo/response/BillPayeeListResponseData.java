/*
 * Carries a bill payee list response: a raw response string, the search form fields and the payee
 * rows. Each property is read and written through its get/set pair and stays null until set.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

public class BillPayeeListResponseData extends ResultData {
	private String response;
	private BillPayeeListSearch_form_fields search_form_fields;

	private BillPayeeListItems[] items;

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	public BillPayeeListSearch_form_fields getSearch_form_fields() {
		return search_form_fields;
	}

	public void setSearch_form_fields(BillPayeeListSearch_form_fields search_form_fields) {
		this.search_form_fields = search_form_fields;
	}

	public BillPayeeListItems[] getItems ()
    {
        return items;
    }

    public void setItems (BillPayeeListItems[] items)
    {
        this.items = items;
    }

}

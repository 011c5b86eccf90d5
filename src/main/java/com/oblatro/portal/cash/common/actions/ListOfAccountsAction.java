/*
 * Answers an AJAX request for the accounts a user can choose from, grouped by bank. AccountService
 * supplies the accounts for the company id, ACCOUNTSEARCHACTION and an optional MATCHINGCURR. They
 * are regrouped into one AccountSetBean per distinct bank abbreviation, in the order each bank
 * first appears. doPerform writes the grouped list as UTF-8 text under headers that stop caching.
 */
package com.oblatro.portal.cash.common.actions;

import com.oblatro.portal.cash.beans.AccountSetBean;
import com.oblatro.portal.cash.common.services.AccountService;
import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;

public class ListOfAccountsAction extends AjaxAction
{
	public class OperationUndefinedException extends Exception
	{
	}

	@Override
	public void doPerform(RunData data) throws Exception
	{
	    data.getParameters().getString ("operation");
	    ArrayList accountSet = null;
	    
	    accountSet = retrieveSortedByBankAccountSet (data);
	    
		data.getResponse().setHeader("Cache-Control",
				"max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		data.getResponse().setHeader("Expires",
				"Mon, 26 Jul 1997 05:00:00 GMT");

		data.getTemplateInfo().setTemp(
				"xmlHttpRequestResponseContentType",
				"application/json; charset=utf-8");
		
		// The body is ArrayList's toString of the grouped list, "[x, y]", where each element is
		// rendered by AccountSetBean's own toString.
		data.getTemplateInfo().setTemp(
				"xmlHttpRequestResponse",
				accountSet.toString().getBytes("UTF-8"));
	}
	
	private ArrayList retrievAccountSet(RunData data) throws GTPException
	{
		ArrayList accountSet = new ArrayList();
		GTPUser user = (GTPUser)data.getUser();
		BigDecimal company_id = data.getParameters().getBigDecimal ("COMPANYID");
		String matchCurr = "";
		
		if (data.getParameters().getString("MATCHINGCURR") != null && !"".equals(data.getParameters().getString("MATCHINGCURR")))
		{
			matchCurr =  data.getParameters().getString("MATCHINGCURR");
		}
		
		accountSet = ((AccountService)(TurbineServices.getInstance()).getService("AccountService")).getAccounts(user,company_id, data.getParameters().getString("ACCOUNTSEARCHACTION"), matchCurr);
		
	    return accountSet;
	}
	
	/**
	 * Example: accounts A1 (bank X), B1 (bank Y), A2 (bank X) become [bean{A1, A2}, bean{B1}].
	 */
	private ArrayList retrieveSortedByBankAccountSet(RunData data) throws GTPException
	{
	    ArrayList accountSet = new ArrayList();
	    GTPUser user = (GTPUser) data.getUser();
	    BigDecimal company_id = data.getParameters().getBigDecimal ("COMPANYID");
	    String matchCurr = "";
	    
	    // A missing or empty MATCHINGCURR reaches the service as "" rather than null.
	    if (data.getParameters().getString("MATCHINGCURR") != null && !"".equals(data.getParameters().getString("MATCHINGCURR")))
	    {
	        matchCurr =  data.getParameters().getString("MATCHINGCURR");
	    }
	    
	    accountSet = ((AccountService)(TurbineServices.getInstance()).getService("AccountService")).getAccounts(user,company_id, data.getParameters().getString("ACCOUNTSEARCHACTION"), matchCurr);
	    
	    ArrayList listBankName = new ArrayList();
	    ArrayList accountSetSorted = new ArrayList();
	    Account acctTmp = null;
	    String bank = "";
	    
	    // Retrieve bank name list
	    for (int i = 0; i < accountSet.size(); i++)
	    {
	        acctTmp = (Account) accountSet.get (i);
	        bank = acctTmp.getBank_abbv_name().getValue();
	        // Accounts whose bank name is null never enter the bank list, so they appear in no
	        // group; a repeated bank is recorded only once.
	        if (bank != null && listBankName.contains (bank) == false)
	            listBankName.add (bank);
	    }
	    
	    // Retrieve account list by bank
	    for (int i = 0; i < listBankName.size(); i++)
	    {
	        // Group i always belongs to listBankName entry i; each pass rescans every account, so
	        // accounts keep the service's order within their group, and the cost grows as banks
	        // times accounts.
	        accountSetSorted.add(i,new AccountSetBean());
	        
	        for (int j = 0; j < accountSet.size(); j++)
	        {
	            acctTmp = (Account) accountSet.get (j);
	           
	            if (listBankName.get(i).equals(acctTmp.getBank_abbv_name().getValue()))
	            {
	                ((AccountSetBean) accountSetSorted.get(i)).add(acctTmp);
	            }
	        }
	    }
	    
	    return accountSetSorted;
	}
}

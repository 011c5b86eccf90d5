/*
 * Turbine implementation of AccountService in which only getUserAccounts does real work, reading
 * the user's accounts from the application cache. Every other list query returns null,
 * hasAccountPermission returns false, hasUserAccounts returns true and retrieveAccounts returns
 * null.
 */
package com.oblatro.portal.cash.common.services;

import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.cache.FAOApplicationCacheUtils;
import com.oblatro.portal.security.GTPUser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.util.security.DataBackendException;

public class DBAccountService extends TurbineBaseService implements
AccountService {

	@Override
	public ArrayList getAccounts(GTPUser user, BigDecimal companyID, String action, String matchingCurr)
			throws GTPException {
		
		return null;
	}

	@Override
	public ArrayList getAccountsByType(GTPUser user, BigDecimal companyID, String action)
			throws GTPException {
		
		return null;
	}

	@Override
	public List getAccountTypes(GTPUser user, BigDecimal companyID, String action)
			throws GTPException {
		
		return null;
	}

	@Override
	public ArrayList getAvailableBillAccounts(GTPUser user) throws GTPException {
		
		return null;
	}

	@Override
	public ArrayList getBillAccountsUsedBy(GTPUser user) throws GTPException {
		
		return null;
	}

	@Override
	public Collection getCurrencies(GTPUser user, String action)
			throws GTPException {
		
		return null;
	}

	@Override
	public UserAccountSet getUserAccounts(GTPUser user) throws GTPException {

		try
		{
			// A DataBackendException from the cache becomes a GTPException with a fixed message,
			// so callers see only that message, not the backend error.
			return FAOApplicationCacheUtils.getUserAccounts(user);
		}
		catch (DataBackendException e)
		{
			throw new GTPException("Error while retrieving User Accounts");
		}
	}

	@Override
	public boolean hasAccountPermission(GTPUser user, BigDecimal companyId,
			String type, String accountNumber) throws GTPException {
		
		// Every permission check is refused, whatever the user, company, type or account number.
		return false;
	}
	
	@Override
	public boolean hasUserAccounts(){
		// Always true, whatever accounts exist, so AccountManager.hasUserAccounts always returns
		// true when this service is the one registered.
		return true ;
	}

	@Override
	public List retrieveAccounts() throws GTPException {
		return null;
	}

}

/*
 * Binds a user object to the GTP_USER table, keyed only by user_id, with its serialized data kept
 * in the GTP_USER_OBJECTDATA table.
 */
package com.oblatro.portal.security.db;

import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExtendableGTPUserImpl extends AbstractUserImpl implements GTPUser{

	public ExtendableGTPUserImpl(){
		initAllFields();
	}
	public String getDatabaseTableName(){
		return "GTP_USER";
	}
	/**
	 * Builds a new list on each call, so callers can change it without affecting later calls.
	 */
	public List getKeys(){
		List arrayOfKeys = new ArrayList();
		arrayOfKeys.add("user_id");
		return arrayOfKeys;
	}

	public String getObjectDataTableName()
	{
		return "GTP_USER_OBJECTDATA";
	}
	public void setAccounts(UserAccountSet accts) {
		
	}

	/**
	 * Ignores the given keys and only calls initAllFields again, as the constructor does.
	 */
	protected void initialize(Map keys) throws GTPException{
		super.initAllFields();
	}	
}

/*
 * List of Account objects rendered as JSON: toJSON builds an object keyed by position ("0", "1",
 * ...), and toString joins each account's JSON into array text.
 */
package com.oblatro.portal.cash.beans;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;

import org.json.JSONObject;

public class AccountSetBean extends ArrayList {

	public JSONObject toJSON() throws GTPException {
		JSONObject result = new JSONObject();
		try
		{
			for(int i=0; i<this.size(); i++){
				// An element that is not an Account fails the cast and is reported as a
				// GTPException.
				Account account = (Account) this.get(i);
				result.put(i+"",account.toJSON());
			}
		}
		catch (Exception e)
		{
			throw new GTPException("Unable to get the JSON representation of the Account Set", e);
		}
		return result;
	}
	
	public String toString()
	{
		String result = "[";
		for(int i=0; i<this.size(); i++){
			Account account = (Account) this.get(i);
			result += account.toJSON().toString();
			if( (i+1) < this.size() ){
				result += ",";
			}
		}
		result += "]";
		return result;
	}
}

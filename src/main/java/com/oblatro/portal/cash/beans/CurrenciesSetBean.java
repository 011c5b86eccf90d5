/*
 * List of CurrencyBean objects with two renderings: toJSON builds an object keyed by index string,
 * so three entries give keys "0", "1" and "2", and toString joins each entry's JSON into array
 * text.
 */
package com.oblatro.portal.cash.beans;

import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;

import org.json.JSONObject;

public class CurrenciesSetBean extends ArrayList {

	public JSONObject toJSON() throws GTPException {
		JSONObject result = new JSONObject();
		try
		{
			for(int i=0; i<this.size(); i++){
				// An element that is not a CurrencyBean fails the cast and surfaces as a
				// GTPException.
				CurrencyBean currency = (CurrencyBean) this.get(i);
				result.put(i+"",currency.toJSON());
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
			CurrencyBean currency = (CurrencyBean) this.get(i);
			result += currency.toJSON().toString();
			if( (i+1) < this.size() ){
				result += ",";
			}
		}
		result += "]";
		return result;
	}
}

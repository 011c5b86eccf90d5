/*
 * Holds a currency's ISO code and name as StringField values and renders them as JSON, writing the
 * code under both "id" and "code_iso".
 */
package com.oblatro.portal.cash.beans;

import com.oblatro.portal.common.bulk.field.StringField;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CurrencyBean {
	private static final Logger LOG = LoggerFactory.getLogger( CurrencyBean.class );

	private StringField code_iso;
	private StringField name;

	public CurrencyBean()
	{
		super();
		// Fields start as empty StringField objects rather than null; with the two-argument
		// constructor nulls are possible, and org.json leaves a key out when its value is null.
		code_iso = new StringField();
		name = new StringField();
	}


	public CurrencyBean(StringField code_iso, StringField name)
	{
		super();
		this.code_iso = code_iso;
		this.name = name;
	}


	public StringField getCode_iso()
	{
		return code_iso;
	}

	public StringField getName()
	{
		return name;
	}

	public void setCode_iso(StringField code_iso)
	{
		this.code_iso = code_iso;
	}

	public void setName(StringField name)
	{
		this.name = name;
	}

	public JSONObject toJSON(){
		JSONObject result = new JSONObject();
		try {
			result.put("id", code_iso );
			result.put("code_iso", code_iso );
			result.put("name", name );
		} catch (JSONException e) {
			LOG.warn("error in to JSON", e);
		}
		return result;
	}
}

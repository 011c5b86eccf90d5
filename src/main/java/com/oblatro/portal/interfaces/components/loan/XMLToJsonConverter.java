/*
 * Converts an XML string to JSON indented by four spaces using org.json, and fires it with the
 * outer LoanDealDetail wrapper removed.
 */
package com.oblatro.portal.interfaces.components.loan;

import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;

import org.json.JSONObject;
import org.json.XML;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XMLToJsonConverter extends AbstractObjectProducer implements ObjectConsumer {

	private static final Logger LOG = LoggerFactory
			.getLogger(XMLToJsonConverter.class);

	@Override
	public void handle(Object object) {
		
		JSONObject json = XML.toJSONObject((String) object);
		String jsonPrettyPrintString = json.toString(4); 
		// For a root holding only LoanDealDetail, this removes the leading key, and the substring
		// then drops the final closing brace, e.g. {"LoanDealDetail": {"a": 1}} becomes {"a": 1}
		// with a leading space.
		jsonPrettyPrintString = jsonPrettyPrintString.replace("{\"LoanDealDetail\":", "");
		jsonPrettyPrintString = jsonPrettyPrintString.substring(0, jsonPrettyPrintString.length()-1);
		try {
			this.fire(jsonPrettyPrintString);
		} catch (InterfaceException e) {
			LOG.error("Error in getting deal details", e);
		}
	}

}

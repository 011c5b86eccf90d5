/*
 * Builds a SWIFT MT940 statement from statement data that earlier requests left in the user's temp
 * storage. getMT940Format reads three JSON arrays from that storage and turns each into XML with
 * org.json's XML.toString. It wraps each one in an element, adds titles localized to the user's
 * language, and places them all under one <jsonArray> root. The XML then goes to
 * SWIFTMT940Generator with format "940" and type "SWIFT". The result holds the generated message
 * and a file name built from the first account-details row. The statement export must be in
 * storage; the details and external movements are optional.
 */
package com.oblatro.portal.webservices.apis.services;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.components.swift.SWIFTMT940Generator;
import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.io.IOException;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.XML;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class MT940ServiceImpl implements MT940Service{
	
	private static final Logger LOG = LoggerFactory.getLogger(MT940ServiceImpl.class);
	/**
	 * Format code passed to the generator together with the "SWIFT" message type.
	 */
	private static final String MT940_FORMAT = "940";

	@Override
	public JSONObject getMT940Format(GTPRunData data) throws GTPException, IOException, InitializationException{
		JSONObject resultJSON = new JSONObject();
		final GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		Hashtable storage = user.getTempStorage();
		StringBuilder xmlToBeProcessed = new StringBuilder();
		xmlToBeProcessed.append("<jsonArray>");
		// The three storage keys are read as JSONArray casts, so a value of another type fails
		// with ClassCastException.
		JSONArray statements = (JSONArray) storage.get("in_memory_statement_export"); // transactions
		JSONArray details = (JSONArray) storage.get("in_memory_details_export");//accountDetails
		String filename=null;
		JSONArray statementMovements=(JSONArray) storage.get("in_memory_external_movements");
		if(details != null) {
			String details_title = Localization.getGTPString(language,"PORTLET_ACCOUNT_DETAILS_SUMMARY");
			if(details_title != null) {
				xmlToBeProcessed.append(new StringBuilder("<account_details_title>").append(details_title).append("</account_details_title>").toString());
			}
			String acct_details_table_data = XML.toString(details);
			xmlToBeProcessed.append("<acct_details_table_data>");
			xmlToBeProcessed.append(acct_details_table_data);
			xmlToBeProcessed.append("</acct_details_table_data>");
			// Only the first details row is used for the file name. Its ACCOUNT_NO must have at
			// least four characters, or the substring calls below throw.
			String accountNumber= details.getJSONObject(0).getString("ACCOUNT_NO"); 
			// Keeps the first two and last two characters and replaces every non-whitespace
			// character between them with X. For example, "12345678" becomes "12" + "XXXX" + "78",
			// giving "12XXXX78".
			String actNum = new StringBuilder(String.valueOf(accountNumber.substring(0, 2)))
				       .append(accountNumber.substring(2, accountNumber.length() - 2).replaceAll("\\S", "X"))
				       .append(accountNumber.substring(accountNumber.length() - 2, accountNumber.length())).toString();
			 // Gives a name such as "<COMPANY>_12XXXX78_AccountStatement.txt". Without details,
			 // filename stays null and org.json's put then leaves the fileName key out of the
			 // result.
			 filename=new StringBuilder(String.valueOf(details.getJSONObject(0).getString("COMPANY"))).append("_")
						 		   .append(actNum)
						 		   .append("_AccountStatement.txt").toString();
								
		}
		if(statementMovements != null){
			
			String account_statement_movements_title = Localization.getGTPString(language,"PORTLET_EXTERNAL_ACCOUNT_STATEMENT_MOVEMENTS");
			xmlToBeProcessed.append("<account_statement_movements_title>");
			xmlToBeProcessed.append(account_statement_movements_title);
			xmlToBeProcessed.append("</account_statement_movements_title>");
			try {
				// Only the first element of the movements array is used, and it must itself be an
				// array. Any failure here, including a missing element, is logged and rethrown as
				// GTPException.
				JSONArray tableData = statementMovements.getJSONArray(0);
				 String acct_statement_movements_data = XML.toString(tableData);
				 xmlToBeProcessed.append("<acct_statement_movements_data>");
					xmlToBeProcessed.append(acct_statement_movements_data);
				xmlToBeProcessed.append("</acct_statement_movements_data>");
		 }  catch (Exception e) {
			 final String msg = "Statement movements do not exist for the selected account or were not available in memory:";
	            LOG.error(msg, e);
	            throw new GTPException(msg, e);
	        }
			
		}
		String statement_title = Localization.getGTPString(language,"PORTLET_ACCOUNT_STATEMENT");
		xmlToBeProcessed.append("<account_statement_title>");
		xmlToBeProcessed.append(statement_title);
		xmlToBeProcessed.append("</account_statement_title>");
		// The statement export is required; its first element must be an array of rows.
		JSONArray tableData = statements.getJSONArray(0);
		String acct_statement_table_data = XML.toString(tableData);
		if(acct_statement_table_data != null) {
			xmlToBeProcessed.append("<acct_statement_table_data>");
			xmlToBeProcessed.append(acct_statement_table_data);
			xmlToBeProcessed.append("</acct_statement_table_data>");
		}
		xmlToBeProcessed.append("</jsonArray>");
		// These replacements run on the whole assembled document. &nbsp; is not one of XML's
		// predefined entities.
		xmlToBeProcessed = new StringBuilder(xmlToBeProcessed.toString().replace("&nbsp;", " "));
		// XML.toString escapes "&" as "&amp;", so encoded slashes and colons in the data arrive
		// double-escaped. They are turned back into literal characters here.
		xmlToBeProcessed = new StringBuilder(xmlToBeProcessed.toString().replace("&amp;#x2f;", "/"));
		xmlToBeProcessed = new StringBuilder(xmlToBeProcessed.toString().replace("&amp;#x3a;", ":"));
		
		SWIFTMT940Generator mt940generator = new SWIFTMT940Generator();
		// The generator receives the whole assembled document only after the entity replacements
		// above have run on it.
		String msg = mt940generator.createMessage(xmlToBeProcessed.toString(), MT940_FORMAT, "SWIFT");
		resultJSON.put("fileName", filename);
		resultJSON.put("MT940", msg);	
		return resultJSON;
		
	}
	
	
}

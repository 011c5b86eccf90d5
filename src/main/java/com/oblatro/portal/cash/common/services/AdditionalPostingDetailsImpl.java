/*
 * Turbine service that serves posting details for a single account statement line and reports
 * whether a node has such details. For the details, it finds the account behind the statement and
 * line ids, checks that the account is one of the user's own, wraps the account XML and the line
 * XML in one record and renders that record with the additional posting details XSLT stylesheet.
 * Failures are logged rather than thrown, so callers get back an empty string, a localized error
 * or the transformed text.
 */
package com.oblatro.portal.cash.common.services;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.AccountStatementLine;
import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.systemfeatures.account.AccountSet;

import java.io.IOException;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.services.TurbineServices;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdditionalPostingDetailsImpl extends TurbineBaseService implements PostingDetailsService {

	private static final Logger LOG = LoggerFactory.getLogger(AdditionalPostingDetailsImpl.class);
	/**
	 * Get Additional Details, transformed from the account and statement line
	 * XML. Returns an empty string if no account is found for the statement
	 * line.
	 * 
	 * @param keys
	 * @param user
	 * @return String
	 */
	@Override
	public String getAdditionalPostingDetails(Map<String, String> keys,
			GTPUser user) {
		LOG.info("getAdditionalPostingDetails start");
		// Passed to the transform as its parameter table and left empty, so the stylesheet
		// receives no extra parameters.
		Hashtable<String, String> dic = new Hashtable<String, String>();
		String stylesheetURL = URLAliasesResourceProvider.STYLESHEET_ADDITIONAL_POSTING_DETAILS_URL;
		String response = "";
		String language = user.getLanguage();
		AccountSet accountset = new AccountSet();
		// Maps the statement_id and line_id keys to an account id held as a string; a null id
		// skips all the work and returns the empty string set above.
		String accountId = accountset.retrieveAccountsByStatementIdAndLineId(keys.get("statement_id"),keys.get("line_id")) ;
		if (accountId != null){
			UserAccountSet accountSet = user.getAccounts();
			// The account must appear in the user's own account set under this id; an account
			// found for the line but not held by the user returns the localized not-permitted
			// message instead of details.
			Account account = (Account)accountSet.getAccounts().get(new Integer(accountId));
			if (account == null) {
				response = Localization.getGTPString(language, "ERROR_ACTION_NOT_PERMITTED");
				return response;
			}
			
			// The record has the shape account_statement_record containing static_account (the
			// account XML in the user's language) followed by the statement line XML.
			StringBuilder xmlbuffer = new StringBuilder("<account_statement_record>");
			xmlbuffer.append(new StringBuilder("<static_account>").append(account.toXML(language)).append("</static_account>").toString()) ;
			xmlbuffer.append(getAdditionalPostingDetailsXML(keys));
			xmlbuffer.append("</account_statement_record>") ;
			try {
				 // Any failure to reach the XSLT service, read the stylesheet or transform is only
				 // logged, so the method then returns the empty string.
				 response = ((XSLTService)TurbineServices.getInstance().getService("XSLTService")).
								 transform(new StreamSource(new StringReader(xmlbuffer.toString())), 
										 PortalResources.getResource(stylesheetURL), dic);
			} catch (org.apache.turbine.services.InstantiationException e) {
				LOG.error("error in getting the posting details parsing",e);
			} catch (IOException e) {
				LOG.error("error in getting the posting details parsing",e);
			} catch (Exception e) {
				LOG.error("error in getting the posting details parsing",e);
			}
		}
		LOG.info("getAdditionalPostingDetails end");
		LOG.debug(new StringBuilder("getAdditionalPostingDetails response:").append(response).toString());
		return response;
	}

	/**
	 * Return true if additional details is available
	 * 
	 * @param nodeParameters
	 * @return boolean
	 */
	@Override
	public boolean isAdditionalDetailsAvailable(final Map nodeParameters) {
		// True only when borefid is present and non-empty; a missing key, a null or "" all give
		// false.
		final String bo_ref_id = (String) nodeParameters.get("borefid");
		if (StringUtils.isNotEmpty(bo_ref_id))
			return true;
		return false;
	}
	
	/**
	 * Loads one statement line using line_id and statement_id as bulk references and serializes it
	 * to XML. On a GTPException the error is logged and null is returned.
	 */
	protected String getAdditionalPostingDetailsXML(Map<String, String> keys){
		String statement_id = keys.get("statement_id");
		String line_id = keys.get("line_id");
		String responseXML =null;
		AccountStatementLine accountStatementLine = new AccountStatementLine();
		BulkReferencesSet referencesSet = new BulkReferencesSet();
		BulkReference lineIdRef = new BulkReference("line_id", line_id);
		referencesSet.add(lineIdRef);
		lineIdRef = new BulkReference("statement_id", statement_id);
		referencesSet.add(lineIdRef);
		try {
			accountStatementLine.retrieveFromDB(referencesSet);
			 // Serialized in the default language rather than the user's, unlike the account XML
			 // built by the caller.
			 responseXML = accountStatementLine.toXML(DefaultResourceProvider.LANGUAGE);
		} catch (GTPException e) {
			LOG.error("error in getting the account statement",e);
		}
		return responseXML;
	}

}

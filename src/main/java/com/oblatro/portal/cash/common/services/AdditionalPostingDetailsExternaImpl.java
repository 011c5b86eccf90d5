/*
 * Turbine service that returns additional details for one account statement line, identified by
 * statement_id and line_id. getAdditionalPostingDetails first finds the account behind the line
 * and checks that the user holds that account. It then returns either the line's raw XML or that
 * XML wrapped with the account XML and transformed by an XSLT stylesheet, depending on whether an
 * account_id key is present. getStatementAdditionalPostingDetails takes a separate route and asks
 * the synchronous interface service for a JSON response instead.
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
import com.oblatro.portal.services.interfaces.SynchronousInterfaceService;
import com.oblatro.portal.services.interfaces.SynchronousInterfaceServiceManager;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.systemfeatures.account.AccountSet;

import java.io.IOException;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.services.TurbineServices;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdditionalPostingDetailsExternaImpl extends TurbineBaseService
implements PostingDetailsService
{

    /**
     * General Logger for this class
     */
    private static final Logger LOG = LoggerFactory
            .getLogger(AdditionalPostingDetailsExternaImpl.class);
    /**
     * Message name passed to SynchronousInterfaceService.process to select the additional posting
     * details interface.
     */
    private static final String ADDITIONAL_POSTING_DETAILS = "additionalPostingDetails";

    @Override
    public String getAdditionalPostingDetails(Map<String, String> keys,
        GTPUser user)
    {
    	LOG.info("getAdditionalPostingDetails start");
    	// Stays an empty string when no account is found for the line or when the XSLT step fails,
    	// whereas the XML-only branch can return null if the line fails to load.
    	String response = "";
        // Only whether an account_id key exists matters; its value is never read, and its absence
        // selects the transformed output.
        if (!keys.containsKey("account_id"))
        {
            // create a new parameter hashtable for the transform method in
            // XSLTService
        
            Hashtable<String, String> dic = new Hashtable<String, String>();
            String stylesheetURL = URLAliasesResourceProvider.STYLESHEET_ADDITIONAL_POSTING_DETAILS_URL;
            // Get account Id from statement id
            String language = user.getLanguage();
            AccountSet accountset = new AccountSet();
            String accountId =
            	accountset.retrieveAccountsByStatementIdAndLineId(
                    keys.get("statement_id"), keys.get("line_id"));
            if (accountId != null)
            {
                UserAccountSet accountSet = user.getAccounts();
                // The account id string is parsed with new Integer, so a non-numeric value throws
                // NumberFormatException, which is not caught here.
                Account account =
                    (Account) (accountSet.getAccounts()
                            .get(new Integer(accountId)));
                // A line whose account is not among the user's accounts gets the localized
                // not-permitted message, returned before any statement XML is built.
                if (account == null)
                {
                    response = Localization.getGTPString(language,
                            "ERROR_ACTION_NOT_PERMITTED");
                    return response;
                }
                // Resulting shape: <account_statement_record><static_account>account
                // XML</static_account>line XML</account_statement_record>.
                StringBuilder xmlbuffer = new StringBuilder("<account_statement_record>");
                xmlbuffer.append(new StringBuilder("<static_account>").append(account.toXML(language)).append("</static_account>").toString());
                xmlbuffer.append(getAdditionalPostingDetailsXML(keys));
                xmlbuffer.append("</account_statement_record>");
                
                // transform the xml by the XSLT
                XSLTService xslService;
				try
				{
					xslService = (XSLTService) TurbineServices.getInstance()
						        .getService("XSLTService");
	                // Any failure while getting the service or transforming is logged, and the
	                // method falls through with response still empty.
	                response =
	                    xslService.transform(new StreamSource(new StringReader(
	                            xmlbuffer.toString())), PortalResources
	                            .getResource(stylesheetURL), dic);
				}
				catch (org.apache.turbine.services.InstantiationException e)
				{
					LOG.error("error in getting the posting details parsing", e);
				}
				catch (IOException e)
				{
					LOG.error("error in getting the posting details parsing", e);
				}
				catch (Exception e) {
				
					LOG.error("error in getting the posting details parsing", e);
				}
            }
        }
        else
        {
            AccountSet accountset = new AccountSet();
            String accountId =
            	accountset.retrieveAccountsByStatementIdAndLineId(
                    keys.get("statement_id"), keys.get("line_id"));
            if (accountId != null)
            {
                UserAccountSet accountSet = user.getAccounts();
                Account account =
                    (Account) (accountSet.getAccounts()
                            .get(new Integer(accountId)));
                if (account == null)
                {
                    response = Localization.getGTPString(user.getLanguage(),
                            "ERROR_ACTION_NOT_PERMITTED");
                    return response;
                }
                response = getAdditionalPostingDetailsXML(keys);
            }
        }
		LOG.info("getAdditionalPostingDetails end");
		// At debug level the full response body is logged.
		LOG.debug(new StringBuilder("getAdditionalPostingDetails response:").append(response).toString());
        return response;
    }

    @Override
    public boolean isAdditionalDetailsAvailable(Map nodeParameters)
    {
       // The cast means a non-String value throws ClassCastException; a null or empty borefid
       // gives false, and any other string gives true.
       String bo_ref_id = (String)nodeParameters.get("borefid");
        if(StringUtils.isNotEmpty(bo_ref_id))
        	return true;
        else
        	return false;
    }
    
    protected String getAdditionalPostingDetailsXML(Map<String, String> keys)
    {
        String statement_id = keys.get("statement_id");
        String line_id = keys.get("line_id");  
        String responseXML = null;
        AccountStatementLine accountStatementLine = new AccountStatementLine();
        BulkReferencesSet referencesSet = new BulkReferencesSet();
        // The line is located by the pair line_id and statement_id together.
        referencesSet.add(new BulkReference("line_id", line_id));
        referencesSet.add(new BulkReference("statement_id", statement_id));
        try
        {
        	accountStatementLine.retrieveFromDB(referencesSet);
            // Rendered in DefaultResourceProvider.LANGUAGE rather than in the user's language.
            responseXML = accountStatementLine.toXML(DefaultResourceProvider.LANGUAGE);
        }
        catch (GTPException e)
        {
            // A load failure is logged and the method returns null.
            LOG.error("error in getting the account statement",e);
        } 
        return responseXML;
    }

	public JSONObject getStatementAdditionalPostingDetails(Map<String, String> keys, GTPRunData rData) {
		SynchronousInterfaceService service = SynchronousInterfaceServiceManager.getInstance();
		// The second argument is null and the reply is cast to String, so a non-String reply
		// throws ClassCastException.
		String msgResponse = (String)service.process(ADDITIONAL_POSTING_DETAILS, null, keys);
		
		if(msgResponse != null) {
			// org.json throws JSONException if the reply is not a JSON object, and a null reply
			// returns null instead of an empty object.
			return new JSONObject(msgResponse);
		} else {
			return null;
		}
		
	}

}

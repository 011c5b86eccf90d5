/*
 * Handles an Ajax request that builds a bulk from posted XML, passes it to
 * BulkUtils.fixBulkTransactions and answers with JSON. doPerform delegates to fixBulkTransactions
 * and writes the result as UTF-8 with no-cache headers. fixBulkTransactions sets the audit status,
 * builds the BulkFile from formContent in the user's language and checks the product context. It
 * then reports the count returned by BulkUtils.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPSecurityException;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.bk.util.BulkUtils;
import com.oblatro.portal.security.GTPUser;

import org.apache.turbine.util.RunData;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * Class to fix bulk transactions.
 *
 */
public class FixBulkTransactionsAction extends AjaxAction 
{
	private static final Logger LOG = LoggerFactory.getLogger(FixBulkTransactionsAction.class);

	@Override
	public void doPerform(RunData data) throws Exception
	{
		JSONObject resultDelete = fixBulkTransactions(data);

		// Do not want to cache the result
		data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		data.getResponse().setHeader("Expires", "Thu, 01 Jan 1970 00:00:00 GMT");

		// return JSON output:
		data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse", resultDelete.toString().getBytes("UTF-8"));

	}

	/**
	 * Fix bulk transactions
	 */

	public JSONObject fixBulkTransactions(RunData data) throws GTPException, JSONException
	{
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		BulkFile bulkFile = null;
		JSONObject result  = new JSONObject();
		try
		{			
			Audit.audit(data, "Y");
			String xmlString = data.getParameters().get("formContent");
			bulkFile = new BulkFile(xmlString, language);
			
			// A failed context check throws GTPSecurityException, which the catch below turns into
			// success false with that exception's message.
			if (!GTPSecurityCheck.checkProductContext(bulkFile, data))
			{
				throw new GTPSecurityException("Action not authorized");
			}
			int resultcount = BulkUtils.fixBulkTransactions(bulkFile);
			
			result.put("success", true);
			result.put("resultCount", resultcount);
			Audit.updateContext(data, bulkFile, "Y",true);
			return result;
		}
		catch (Exception e)
		{			
			// Any exception, including one from building the BulkFile or the authorisation check,
			// is audited with status E and reported with its message instead of being thrown.
			Audit.audit(data, "E");
			result.put("success", false);
			result.put("errorMessage", e.getMessage());
			LOG.error("Error occured", e);
			return result;
		}
		finally
		{
			// The audit context is saved on both paths; on success it was first updated with the
			// bulk file.
			Audit.saveContext(data);
		}
	}
}

/*
 * Handles an Ajax request that removes one transaction from its bulk and answers with a JSON
 * result. doPerform sets the audit status, delegates to removeBulkTransaction and writes the JSON
 * as UTF-8 bytes with no-cache headers. removeBulkTransaction loads the child transaction and runs
 * the security and synchronisation checks. Then, in one database transaction, it deletes the
 * child, reloads the parent bulk with its remaining children, recomputes the bulk's totals and
 * saves it. Exceptions raised once loading starts become a success=false object with an error
 * message instead of being thrown.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.product.bk.common.Bulk;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.bk.util.BulkUtils;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;

import org.apache.turbine.util.RunData;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * Class to remove a transaction from bulk.
 *
 */
public class DeleteBulkTransactionAction extends AjaxAction
{
	private static final Logger LOG = LoggerFactory.getLogger(DeleteBulkTransactionAction.class);

	@Override
	public void doPerform(RunData data) throws Exception
	{
		// Audit status Y is set before the removal runs; removeBulkTransaction updates and saves
		// the audit context only on success.
		Audit.audit(data, "Y");
		JSONObject resultDelete = removeBulkTransaction(data);

		// Do not want to cache the result
		data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		// An expiry date in the past, together with Cache-Control, keeps browsers and proxies from
		// reusing a stale result.
		data.getResponse().setHeader("Expires", "Thu, 01 Jan 1970 00:00:00 GMT");

		// return JSON output:
		data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse", resultDelete.toString().getBytes("UTF-8"));

	}

	/**
	 * Removes the Bulk transaction from bulk and deletes it from database.
	 */

	public JSONObject removeBulkTransaction(RunData data) throws GTPException, JSONException
	{
		LOG.info(" Remove bulk transaction started");
		// Result object
		JSONObject result  = new JSONObject();

		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		String refId = data.getParameters().getString("referenceid");
		String tnxId = data.getParameters().getString("tnxid");
		String productCode = data.getParameters().getString("productcode");
		// When productcode is missing or blank, the first two characters of the reference are used
		// instead, e.g. referenceid FT0001 gives FT; a shorter reference leaves it as received.
		if ((productCode == null || productCode.trim().length() == 0) && refId.length() >= 2)
		{
			productCode = refId.substring(0, 2);
		}

		// Instantiate files
		TransactionProductFile theFile = null;
		BulkFile theBulkFile = null;
		try
		{
			// Retrieve bulk transaction
			theFile = ProductFactory.newTransactionProductFile(productCode);
			theFile.retrieveFileFromTnx(refId, tnxId);

			SecurityUtils.generateSecurityToken(theFile, data);

			if (!GTPSecurityCheck.checkProductContext(theFile, data))
			{
				throw new GTPException(data,
						"Security Exception, Remove Transaction From Bulk, ref_id=" + theFile.getRef_id());
			}

			// Synchronisation Check:
			// The old_ctl_dttm is just set on the root file, the synchronisation
			// of the Bulk can be checked against the Bulk only
			TimeField oldCtlDate = (TimeField) theFile.getProduct().getObjectData().getField("old_ctl_dttm");
			// A null old_ctl_dttm skips the synchronisation check, and a failed check returns
			// before the database transaction begins, so nothing is rolled back on that path.
			if (oldCtlDate != null && !GTPSecurityCheck.checkTransactionContext(data, theFile, oldCtlDate.getValue()))
			{
				result.put("success", false);
				result.put("errorMessage", Localization.getGTPString(language, "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION"));
				return result;
			}
			// The checks are passed, do remove it from bulk
			// And update bulk_total_amt:
			PoolBrokerService.beginTransaction();

			// The bulk's reference and transaction ids are read before delete(), because the child
			// file is the only link to its parent bulk here.
			String bulkRefId = theFile.getTransactionProduct().getBulk_ref_id().getStringValue();
			String bulkTnxId = theFile.getTransactionProduct().getBulk_tnx_id().getStringValue();

			theFile.delete();

			// Retrieve the bulk again with its child transactions
			theBulkFile = (BulkFile) ProductFactory.newTransactionProductFile("BK");
			// Child loading is switched on before retrieval, so the totals recomputed next cover
			// only the children left after the delete.
			theBulkFile.setChildTnxLoaded(true);
			theBulkFile.retrieveFileFromTnx(bulkRefId, bulkTnxId);
			BulkUtils.updateBulkDetailsForFT(theBulkFile);
			final Bulk bulk = theBulkFile.getBulk();
	        // The bulk's transaction amount is copied from the recomputed total, so both fields
	        // agree when the bulk is saved.
	        bulk.getTnx_amt().setValue(bulk.getBk_total_amt().getValue());
			theBulkFile.save();
			// The commit comes only after both the delete and the bulk save; an exception before
			// this point rolls both back in the catch blocks.
			PoolBrokerService.commitTransaction();

			data.getTemplateInfo().setTemp("__interface_data_source", theFile);

			result.put("success", true);
            Audit.updateContext(data, theFile);
            Audit.saveContext(data);
			return result;
		}
		catch (GTPException e)
		{
			try
			{
				 // A rollback failure is only logged, so the caller still receives the error JSON.
				 PoolBrokerService.rollbackTransaction();
			}
			catch (Exception e1)
			{
				LOG.error("Error in rolling back trasaction",e1);
			}				
			result.put("success", false);
			// theFile is passed as it stands and is still null if creating or loading the product
			// file failed.
			result.put("errorMessage", new GTPMessage(data, theFile, "E").toString());
			return result;
		}
		catch (Exception e)
		{
			// Any other exception gets the same rollback and error response as a GTPException.
			try
			{
				 PoolBrokerService.rollbackTransaction();
			}
			catch (Exception e1)
			{
				LOG.error("Error in rolling back trasaction",e1);
			}	
		    result.put("success", false);
			result.put("errorMessage", new GTPMessage(data, theFile, "E").toString());
			return result;
		}
	}
}

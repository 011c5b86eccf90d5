/*
 * Returns the totals of one bulk transaction as JSON: sum, max and count. getBulkDetails builds a
 * BK transaction file keyed by the bulk_ref_id, bulk_tnx_id and productcode request parameters. It
 * checks that the user may act in that product context, then lets BulkUtils fill the amounts
 * before they are read. doPerform sends the object with no-cache headers as the UTF-8 response
 * body.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPSecurityException;
import com.oblatro.portal.product.bk.common.Bulk;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.bk.util.BulkUtils;
import com.oblatro.portal.product.util.builder.ProductFactory;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;

public class GetBulkDetailsAction extends AjaxAction{

	@Override
	public void doPerform(RunData data) throws Exception {
		
		
		
		
		JSONObject bulkDetails = getBulkDetails(data);
		data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		data.getResponse().setHeader("Expires", "Thu, 01 Jan 1970 00:00:00 GMT");

		data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType",	"application/json; charset=utf-8");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse", bulkDetails.toString().getBytes("UTF-8"));
		
	}
	
	public JSONObject getBulkDetails(RunData data) throws GTPException{
		
		String bulk_ref_id = data.getParameters().getString("bulk_ref_id");
		String bulk_tnx_id = data.getParameters().getString("bulk_tnx_id");
		String productCode = data.getParameters().getString("productcode");
		
		// Only the reference id, transaction id and child product code are set here. These
		// identify the transaction for the security check and the update that follows.
		final BulkFile bulkFile = (BulkFile) ProductFactory.newTransactionProductFile("BK");
		final Bulk bulk = bulkFile.getBulk();
		bulkFile.getRef_id().setValue(bulk_ref_id);
		bulkFile.getTnx_id().setValue(bulk_tnx_id);
		bulkFile.getBulk().getChild_product_code().setValue(productCode);
		// The authorization check runs before any bulk amounts are loaded. If it fails,
		// GTPSecurityException is thrown and no totals are read.
		if (!GTPSecurityCheck.checkProductContext(bulkFile, data))
			throw new GTPSecurityException("Action not authorized");
		
		JSONObject detailsJson = new JSONObject();
		
		// Any failure while loading or reading the totals is wrapped in a GTPException.
		try {
			BulkUtils.updateBulkDetailsForFT(bulkFile);
			detailsJson.put("sum", bulk.getBk_total_amt().getValue());
			detailsJson.put("max",  bulk.getBk_highest_amt().getValue());
			detailsJson.put("count",  bulk.getRecord_number().getValue());
		
			return detailsJson;
		}
		catch (Exception e) {
			throw new GTPException(e);
		}
		
	}

}

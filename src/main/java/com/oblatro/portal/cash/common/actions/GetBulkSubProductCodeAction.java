/*
 * Answers an AJAX request by parsing the posted "transactiondata" string as a bulk file in the
 * user's language. It asks BulkMapper for that file's sub-product code and returns the code with
 * its localized name as UTF-8 JSON, under headers that stop caching.
 */
package com.oblatro.portal.cash.common.actions;

import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.bk.services.BulkMapper;
import com.oblatro.portal.security.GTPUser;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;

public class GetBulkSubProductCodeAction  extends AjaxAction{

	@Override
	public void doPerform(RunData data) throws Exception {
		JSONObject resultSubProductCode = getSubProductCode(data);
		// max-age=0 plus an Expires date in the past keeps browsers and proxies from reusing an
		// earlier answer, so every request is mapped from the data just posted.
		data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		data.getResponse().setHeader("Expires", "Thu, 01 Jan 1970 00:00:00 GMT");
		
		data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType",  "application/json; charset=utf-8");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse", resultSubProductCode.toString().getBytes("UTF-8"));


	}
	
	private JSONObject getSubProductCode(RunData data)
			throws Exception {
		GTPUser user = (GTPUser ) data.getUser();
		String language = user.getLanguage();
		String xmlString = data.getParameters().getString("transactiondata");
		BulkFile bkFile = new BulkFile( xmlString , language);
		String subProductCode =  BulkMapper.getSubProductCode(bkFile);
		JSONObject result = new JSONObject();
		result.put("subProductCode", subProductCode);
		// The display name is the decode of the code in the "N047" table for the same language
		// used to parse the file.
		result.put("subProductCodeName", Localization.getDecode(language, "N047", subProductCode));
		return result;
	}

}

/*
 * Implements the upload validator service as a Turbine service. The upload types are a fixed list
 * of four names. The shape of a failure response depends on Crypto.isFileE2EEEnabled. When it is
 * off, the message key is localized, formatted with the arguments and wrapped in a textarea
 * between the Ajax header and footer. When it is on, a plain JSON object carries the raw key and
 * the first argument. In both branches the body is printed straight to the servlet writer and
 * declared a direct response, so Turbine does not render a template over it. Auditing is done only
 * when the request carries a "file" upload item.
 */
package com.oblatro.portal.product.validator;

import com.oblatro.portal.common.ajax.screens.AjaxScreen;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tracer.AuditItem;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.Crypto;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.util.RunData;
import org.json.JSONException;
import org.json.JSONObject;

public class GTPUploadValidatorServiceImpl extends TurbineBaseService  implements GTPUploadValidatorService{
	 /**
	  * Arrays.asList returns a fixed-size list: add or remove throws
	  * UnsupportedOperationException, though set can still replace an element.
	  */
	 public final static List<String> UploadTypes= 
		      Arrays.asList("BULK_FILE_UPLOAD", "BENEFICIARY_FILE_UPLOAD",
		    		  		"EXTERNAL_ACCOUNT_MT940_FILE_UPLOAD", "COUNTERPARTY_FILE_UPLOAD");

	public GTPUploadValidatorServiceImpl() {
		super();
	}

	@Override
	public List getUploadTypes() {
		return UploadTypes;
	}

	@Override
	public boolean isFileE2EEEnabled() {
		return Crypto.isFileE2EEEnabled();
	}

	@Override
	public void setUploadtFailureResponse(RunData data, String aMessage,Object[] args) throws IOException, JSONException {
		if(!isFileE2EEEnabled())
		{
			// MessageFormat fills {0}, {1} and so on from args, so a localized text "File {0}
			// rejected" with args {"a.csv"} gives "File a.csv rejected"; single quotes in the
			// localized text act as MessageFormat escapes.
			final String errorMessage = MessageFormat.format(Localization.getGTPString(((GTPUser) data.getUser()).getLanguage(), aMessage),args);
			final StringBuilder response = new StringBuilder(AjaxScreen.getHeader());
			response.append("<textarea>");
			response.append("{'status':'failure',details: {message:\""+errorMessage+"\"}}");
			response.append("</textarea>");
			response.append(AjaxScreen.getFooter());
			// The HTTP content type set a few lines below is HTML; this template variable
			// separately records a JSON content type for the Ajax response.
			data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
			data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
			data.getResponse().setHeader("Expires","Mon, 26 Jul 1997 05:00:00 GMT");
			data.getResponse().setContentType("text/html; charset=utf-8");
			data.getResponse().getWriter().print(response.toString());
			// From here Turbine treats the response as already written and skips its own page
			// rendering.
			data.declareDirectResponse();
			// Under the servlet API, setting an attribute to null removes it, so this clears any
			// earlier failure flag for the session.
			data.getRequest().getSession().setAttribute("fileUploadFailed", null);
		}
		else
		{
			// values are set as JSON fields so that quotes in them cannot break the response
			final JSONObject jsonObject = new JSONObject();
			jsonObject.put("status", "failure");
			jsonObject.put("errorCode", String.valueOf(aMessage));
			// Reads args[0] with no guard, so callers must pass at least one argument; a null
			// element becomes the text "null".
			jsonObject.put("errorParams", String.valueOf(args[0]));
			data.getResponse().getWriter().print(jsonObject.toString());
			data.declareDirectResponse();

		}

	}
	
	@Override
	public void updateAuditParameters(RunData data, String aMessage,String result){
		// file_name stays null and nothing is audited when the request has no "file" item or the
		// item has no name.
		String file = null;
		String file_name=null;
		FileItem fileItem = data.getParameters().getFileItem("file");
		if (fileItem != null)
		{
			file=fileItem.getName();
		}
		if (file != null){
			// Keeps the last path segment, for example "C:\in\a.csv" gives "a.csv". Both "\" and
			// "/" are treated as separators, whatever the server platform is.
			String[] splitArray=file.split("[\\\\/]");
			file_name=splitArray[splitArray.length-1];
			AuditItem item = new AuditItem();
			Long time = new Date().getTime();
			String timStampNow = String.valueOf(time);
			// The reference id falls back to the current time in epoch milliseconds when
			// att_ref_id is empty, and the transaction id falls back to "".
			item.getItem_id1().setValue(StringUtils.isNotEmpty(data.getParameters().get("att_ref_id"))? data.getParameters().get("att_ref_id"): timStampNow, (((GTPUser) data.getUser()).getLanguage()));
			item.getItem_id2().setValue(StringUtils.isNotEmpty(data.getParameters().get("att_tnx_id"))? data.getParameters().get("att_tnx_id"): "");
			// Context reads like "a.csv - <message>", and the result string is passed through to
			// the audit record unchanged.
			item.getContext().setValue(file_name +" - "+  aMessage );
			Audit.updateContext(data, item,result,true);}
		}
}

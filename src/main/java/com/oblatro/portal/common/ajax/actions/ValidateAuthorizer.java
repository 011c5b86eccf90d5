/*
 * Checks through the authorization matrix whether authorizers exist for a product transaction, and
 * returns {"isValid":...,"errorMsg":...} as JSON. doPerform builds the product file from the
 * posted XML, flags it with a validateAuthorizer field, signs it and turns the outcome into the
 * reply. Any exception is logged and reported as not valid.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPUser;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Action used to perform an AJAX request to the server in order to check
 * whether the authorizers exist using the authorization matrix
 *
 */
public class ValidateAuthorizer extends AjaxAction {

	/**
	 * Logger
	 */
	private static final Logger LOG = LoggerFactory
	      .getLogger(ValidateAuthorizer.class);
	
	public static final String NBSP = "&nbsp;";
	
	@Override
	public void doPerform(RunData data) throws Exception {
		// authorisation system
		final GTPUser currentUser = (GTPUser) data.getUser();
		String productCode = data.getParameters().getString("productCode");
		
		boolean isValid = false;
		String errorMsg = null;
		
		try
		{
			TransactionProductFile theFile = null;
        
			// Built from the request's productCode, "xml" and "mode" parameters and the user's
			// language; the same mode is passed again to signProductFile below.
			theFile = ProductFactory.newTransactionProductFile(productCode,
					data.getParameters().get("xml"), currentUser.getLanguage(), data.getParameters().getString("mode"));
			
			//Add the validateAuthorizer field in the product
			StringField field = (StringField) BulkFieldFactory.newAdditionalField("string");
			// The field is added to the product data before signProductFile, so signing sees
			// validateAuthorizer set to "Y".
			field.setValue("Y");
			field.setName("validateAuthorizer");
			theFile.getProduct().getObjectData().addField("validateAuthorizer", field);
	
			// Check the authorization matrix for the product
			GTPAuthorisation authorization = theFile.signProductFile(data, data.getParameters().getString("mode"), data.getParameters().getString("tnxtype"));
		
			if(authorization.isAuthorised())
			{
				isValid = true;
			}
			else
			{
				isValid = false;
				errorMsg = "error in retrieving the authorization matrix";
			}
		}
		catch(Exception e){
			// After an exception, isValid stays false and errorMsg stays null.
			LOG.error("ValidateAuthorizer -> Error in retrieving authorizer", e);
		}
		data.getResponse().setHeader("Cache-Control",
				"max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		data.getResponse()
				.setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
		// Set the JSON content type with its charset
		data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType",
				"application/json; charset=utf-8");
		JSONObject json = new JSONObject();
		
		json.put("isValid", isValid);
		// org.json drops a key whose value is null, so errorMsg is left out of the reply when the
		// transaction is authorised or after an exception.
		json.put("errorMsg", errorMsg);
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse",
				json.toString().getBytes("UTF-8"));
		
	}

}

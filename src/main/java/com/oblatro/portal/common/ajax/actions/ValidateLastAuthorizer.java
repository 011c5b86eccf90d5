/*
 * Handles an AJAX check of whether the current user's signature authorises a transaction. It
 * rebuilds the product file from the posted product code, XML and mode, signs it for the given
 * transaction type, and returns isValid and errorMsg as JSON.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.tracer.Log;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPUser;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;

/**
 * This class is used for checking whether the submitted transaction
 * is authorised for the current user.
 */
public class ValidateLastAuthorizer extends AjaxAction {

  public static final String NBSP = "&nbsp;"; //$NON-NLS-1$

  /**
   * Signs the submitted transaction and returns as JSON whether it is authorised.
   *  
   * @param data
   *          turbine.RunData
   * @throws Exception
   */
  @Override
  public void doPerform(RunData data) throws Exception {
    GTPUser currentUser = (GTPUser) data.getUser();
    // productCode selects which product file the factory builds from the posted XML.
    String productCode = data.getParameters().getString("productCode");
    boolean isValid = false; 
    String errorMsg  = null;
    try {
        TransactionProductFile theFile = null;
        theFile = ProductFactory.newTransactionProductFile(
            productCode,
            data.getParameters().get("xml"),
            currentUser.getLanguage(),
            data.getParameters().getString("mode"));
        GTPAuthorisation authorization = theFile.signProductFile(
            data,
            data.getParameters().getString("mode"),
            data.getParameters().getString("tnxtype"));
        if (authorization.isAuthorised()) {
           isValid = true; 
        } else {
          isValid = false; 
          errorMsg = "error in retrieving the authorization matrix"; 
        }
    } catch (Exception e) {
      // Any failure while building or signing is only logged; the response still goes out with
      // isValid false and no error message.
      Log.error(ValidateLastAuthorizer.class,  "ValidateLastAuthorizer -> Error in retrieving the last authorizer",e);
    }
    // Same no-cache headers and JSON content type as the other AJAX actions in this package.
    data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
    data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
    data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
    JSONObject json = new JSONObject();
    json.put("isValid",isValid);
    json.put("errorMsg", errorMsg);
    data.getTemplateInfo().setTemp("xmlHttpRequestResponse", json.toString().getBytes("UTF-8"));
  }
}

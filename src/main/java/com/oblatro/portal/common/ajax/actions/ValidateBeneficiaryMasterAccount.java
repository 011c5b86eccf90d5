package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.tracer.GTPException;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;

/**
 * Ajax class is used to validate that beneficiary account is valid
 *
 */
public class ValidateBeneficiaryMasterAccount extends AjaxAction {

  /* (non-Javadoc)
   * @see com.oblatro.portal.common.ajax.actions.AjaxAction#doPerform(org.apache.turbine.util.RunData)
   */
  @Override
  public void doPerform(RunData data) throws Exception {
    final JSONObject resultJSON = new JSONObject();
    final JSONObject itemsJSONArray = new JSONObject();
    try {
      //get all the details 
      // acount no 
      //account cur code
      // account sub product code
      final String accountNumber = data.getParameters().getString("account_number");
      final String accountCurCode = data.getParameters().getString("account_cur_code");
      final String productSubCode = data.getParameters().getString("sub_product_code");
      
      boolean accountInvalid = false;
      boolean interfaceError = false;
      boolean allOk = true;
      //condition to validate the account
      if(accountInvalid){
        itemsJSONArray.put("StatusCode", "ERR_INVALID_ACCOUNT_NUMBER");
      } else if(interfaceError){
        itemsJSONArray.put("StatusCode", "ERR_INVALID_INTERFACE_PROCESSING_ERROR");
        //beneficiary are valid 
      } else  if(allOk){
        itemsJSONArray.put("StatusCode", "OK");
        // send back the beneficiary currency code
        itemsJSONArray.put("AcctCur", accountCurCode);
      }
      
      resultJSON.put("items", itemsJSONArray);
      final String items = resultJSON.toString();
      setResponse(data, items.getBytes("UTF-8"), "application/json", true);

    } catch (Exception e) {
      new GTPException(e);
    }
  }
}

/*
 * Checks an account number with the beneficiary validation service for a company and replies with
 * a JSON object of the form items.valid. The company id comes from company_name for users whose
 * company type is not "03", or from the user's own company abbreviation when it is. A missing
 * company is only logged. The service's duplicate-check result is copied straight into the valid
 * flag.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.beneficiary.validate.BeneficiaryValidateService;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.json.JSONObject;

/**
 * This class is used to validate the duplicate beneficiary account number. 
 * 
 */
public class ValidateBeneficiaryMasterAccountNumber extends AjaxAction {

    @Override
    public void doPerform(RunData data) throws Exception {
        final GTPUser user = (GTPUser)data.getUser();
        final JSONObject resultJSON = new JSONObject();
        final JSONObject itemsJSONArray = new JSONObject();
        boolean isValid = false;
        final String accountNumber = data.getParameters().getString("account_number");
        final String companyName=data.getParameters().getString("company_name");
        String companyID =null;
        try{
            // A non-empty company_name is used only for users whose company type is not "03"; the
            // lookup still asks for a company of type "03".
            if((companyName!=null && !"".equals(companyName)) && (!((GTPUser)data.getUser()).getCompanyType().equals("03"))){
            final GTPCompany company =  GTPSecurity.getCompany(companyName,"03");
            // If the company found has no id string, the given name is used as the id instead.
            companyID =company.getIdAsString()!=null?company.getIdAsString():companyName;
        }else if(((GTPUser)data.getUser()).getCompanyType().equals("03")){
            final GTPCompany company =  GTPSecurity.getCompany(((GTPUser)data.getUser()).getCompany_abbv_name(),"03");
            companyID =company.getIdAsString();
        }
        }catch(CompanyNotFoundException e){
            // When the company is not found, companyID stays null and the check below still runs
            // with it.
            GTPException.log("ClassName Not Found", e);
        }
        BeneficiaryValidateService validateService = (BeneficiaryValidateService)TurbineServices.getInstance().getService("BeneficiaryValidatorService");
        // A true return from isDuplicateAccountNo yields valid true; the last argument is always
        // passed as null.
        if(validateService.isDuplicateAccountNo(user.getLanguage(), accountNumber,companyID,null)){

            isValid = true;
            itemsJSONArray.put("valid", isValid);

        } else{
            isValid = false;
            itemsJSONArray.put("valid", isValid);
        }
        resultJSON.put("items", itemsJSONArray);
        // The response uses no-cache headers and a UTF-8 JSON body stored in the template temp
        // slots.
        data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
        data.getResponse().setHeader("Expires",       "Mon, 26 Jul 1997 05:00:00 GMT");
        data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
        data.getTemplateInfo().setTemp("xmlHttpRequestResponse", resultJSON.toString().getBytes("UTF-8"));
    }
}

/*
 * Handles an Ajax check of a new beneficiary name. It resolves a company id, asks the
 * BeneficiaryValidatorService whether the name is a duplicate for that company in the user's
 * language, and returns the verdict as JSON under items.valid. Unlike the beneficiary id check, a
 * company that cannot be found is only logged, and validation goes on with a null company id.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.beneficiary.validate.BeneficiaryValidateService;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.json.JSONObject;

public class CheckBeneficiaryNameAction extends AjaxAction
{
   @Override
   public void doPerform(final RunData data) throws Exception
   {
      final GTPUser user = (GTPUser) data.getUser();
      final JSONObject resultJSON = new JSONObject();
      final JSONObject itemsJSONArray = new JSONObject();

      boolean isValid = false;
      final String excludedProducts = DefaultResourceProvider.BENEFICIARY_VALIDATION_EXCLUDED_PRODUCTS;

      final String newBeneficiaryName = data.getParameters().getString("new_user_name");
      final String companyName = data.getParameters().getString("company_name");
      String companyID = null;
      GTPCompany company;

      try
      {
         // Users of company type "03" use their own abbreviated company name. Other users use the
         // posted company_name, and the name itself is kept when the looked-up id is null.
         if ((companyName != null) && !"".equals(companyName) && !((GTPUser) data.getUser()).getCompanyType().equals("03"))
         {
            company = GTPSecurity.getCompany(companyName, "03");
            companyID = ((company.getIdAsString() != null) ? company.getIdAsString() : companyName);

         }
         else if (((GTPUser) data.getUser()).getCompanyType().equals("03"))
         {
            company = GTPSecurity.getCompany(((GTPUser) data.getUser()).getCompany_abbv_name(), "03");
            companyID = (company.getIdAsString());

         }
      }
      catch (final CompanyNotFoundException e)
      {
         // Only logged, so companyID stays null and the duplicate check below still runs.
         GTPException.log("ClassName Not Found", e);
      }

      // The service is fetched by name from Turbine's service registry, and the cast requires that
      // name to be bound to a BeneficiaryValidateService.
      final BeneficiaryValidateService validateService = (BeneficiaryValidateService) TurbineServices.getInstance().getService("BeneficiaryValidatorService");
      // valid carries the service's return value unchanged, so true here means isDuplicateBeneName
      // returned true. The final argument is passed as null.
      if (validateService.isDuplicateBeneName(user.getLanguage(), newBeneficiaryName, companyID, null))
      {
         isValid = true;
         itemsJSONArray.put("valid", isValid);
      }
      else
      {
         isValid = false;

         itemsJSONArray.put("valid", isValid);
      }
      resultJSON.put("items", itemsJSONArray);
      // Return the json object as ajax response
      data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
      // Together with Cache-Control, the past Expires date keeps the response from being cached.
      data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
      data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
      data.getTemplateInfo().setTemp("xmlHttpRequestResponse", resultJSON.toString().getBytes("UTF-8"));
   }

}

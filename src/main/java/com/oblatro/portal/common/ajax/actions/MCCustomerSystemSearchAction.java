/*
 * Answers AJAX grid and list requests from customer users by mapping the ajaxoption parameter to
 * one portlet's JSON method. It mirrors the bank-side dispatcher but uses customer-side portlets
 * and its own option codes. Portlets are fetched from PortletFactory by name and build their JSON
 * from the same RunData, after a default login-status filter has been put into the parameters.
 * Unlike the bank dispatcher there is no empty-items fallback, so an unmatched option, an empty
 * option or a non-customer user gets the literal {} as the body.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.product.ab.portlets.AccountDetailsPortlet;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.systemfeatures.customer.portlets.CSFAccountsNickNamePortlet;
import com.oblatro.portal.systemfeatures.makerchecker.customer.portlets.CSFAuthorisationMatrixListPortlet;
import com.oblatro.portal.systemfeatures.makerchecker.customer.portlets.CSFCustomerBeneficiaryMasterListPortlet;
import com.oblatro.portal.systemfeatures.makerchecker.customer.portlets.CSFCustomerBeneficiaryUploadListPortlet;
import com.oblatro.portal.systemfeatures.makerchecker.customer.portlets.CSFCustomerEntitiesListMCPortlet;
import com.oblatro.portal.systemfeatures.makerchecker.customer.portlets.CSFCustomerUserAccountsListMCPortlet;
import com.oblatro.portal.systemfeatures.makerchecker.customer.portlets.CSFCustomerUserAuthenticationListMCPortlet;
import com.oblatro.portal.systemfeatures.makerchecker.customer.portlets.CSFCustomerUserListMCPortlet;
import com.oblatro.portal.systemfeatures.makerchecker.customer.portlets.CSFExternalAccountListMCPortlet;
import com.oblatro.portal.systemfeatures.makerchecker.customer.portlets.CSFRoleListMCPortlet;
import com.oblatro.portal.systemfeatures.makerchecker.customer.portlets.ExternalAccountStatementUploadListPortlet;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;

/**
 * This action is responsible for retrieving the items for read only grid
 * portlet . It delegates procedures for returning the json data containing the
 * items in the grid
 * 
 */
public class MCCustomerSystemSearchAction extends AjaxAction
{

   /**
    * Each branch looks up its portlet, casts it, and replaces the empty JSON object with the
    * method's result. Only the first matching code runs.
    */
   @Override
   public void doPerform(RunData data) throws Exception
   {
      // Some codes here also appear in the bank dispatcher, such as USRACCMC and AUTHORMC, but
      // here they reach customer-side portlets. Each action resolves its codes on its own.
      String option = data.getParameters().getString("ajaxoption");

      JSONObject json = new JSONObject();

    // Return only Active records by default when nothing is specified for the
      // search Login Status.
      if(data.getParameters().getString("searchLoginStatus") == null){
         // As on the bank side, the default is added before the customer check. Only a null value
         // is replaced, so any value the client sent is kept.
         data.getParameters().add("searchLoginStatus", "A");
      }
      // Only customer users reach the portlets. Any other user receives an empty object.
      if (GTPSecurity.isCustomer(data))
      {

         // Null or empty options skip the chain and leave the object empty.
         if ((option != null) && (!"".equals(option)))
         {

            if ("ROLEMC".equals(option))
            {
               json = ((CSFRoleListMCPortlet) PortletFactory.getPortlet(CSFRoleListMCPortlet.class.getSimpleName(),
                  data)).getRolesDataMC(data);
            }
            else if ("USRACCMC".equals(option))
            {
               json = ((CSFCustomerUserListMCPortlet) PortletFactory.getPortlet(
                  CSFCustomerUserListMCPortlet.class.getSimpleName(), data)).getCustomerUserProfileJSONMC(data);
            }
            else if ("AUTHORMC".equals(option))
            {
               json = ((CSFAuthorisationMatrixListPortlet) PortletFactory.getPortlet(
                  CSFAuthorisationMatrixListPortlet.class.getSimpleName(), data)).getAuthorisationJSONMC(data);
            }
            else if ("CUSUSRACCOUNTSMC".equals(option))
            {
               json = ((CSFCustomerUserAccountsListMCPortlet) PortletFactory.getPortlet(
                  CSFCustomerUserAccountsListMCPortlet.class.getSimpleName(), data))
                  .getCustomerUserAccountsJSONMC(data);
            }
            else if ("CSTMRBENMASTERC".equals(option))
            {
               json = ((CSFCustomerBeneficiaryMasterListPortlet) PortletFactory.getPortlet(
                  CSFCustomerBeneficiaryMasterListPortlet.class.getSimpleName(), data))
                  .getCustomerBeneficiaryMasterMCJSON(data);
            }
            else if ("USRLISTFORUSERAUTHMC".equals(option))
            {
               json = ((CSFCustomerUserAuthenticationListMCPortlet) PortletFactory.getPortlet(
                  CSFCustomerUserAuthenticationListMCPortlet.class.getSimpleName(), data)).getUserListJSONMC(data);
            }
            else if ("CSTUSRENTITIESNICKNAME".equals(option))
            {
               // CSTUSRENTITIESNICKNAME and CSTUSRACCOUNTNICKNAME share the nickname portlet, one
               // for entities and one for accounts.
               json = ((CSFAccountsNickNamePortlet) PortletFactory.getPortlet(
                  CSFAccountsNickNamePortlet.class.getSimpleName(), data)).getEntityJSONForAcctNickName(data);
            }
            else if ("CSTUSRACCOUNTNICKNAME".equals(option))
            {
               json = ((CSFAccountsNickNamePortlet) PortletFactory.getPortlet(
                  CSFAccountsNickNamePortlet.class.getSimpleName(), data)).getAccountsJSONForNickName(data);
            }
            else if ("CSTUSRENTITIESACTDISPLAY".equals(option))
            {
               // The two display codes use the account details portlet from the product package
               // rather than a maker-checker list portlet.
               json = ((AccountDetailsPortlet) PortletFactory
                  .getPortlet(AccountDetailsPortlet.class.getSimpleName(), data)).getEntityJSONForAcctDisplay(data);
            }
            else if ("CSTUSRACCOUNTDISPLAY".equals(option))
            {
               json = ((AccountDetailsPortlet) PortletFactory
                  .getPortlet(AccountDetailsPortlet.class.getSimpleName(), data)).getAccountsJSONForDisplay(data);
            }
            else if ("CSTMRBENUPLOADMC".equals(option))
            {
               json = ((CSFCustomerBeneficiaryUploadListPortlet) PortletFactory.getPortlet(
                  CSFCustomerBeneficiaryUploadListPortlet.class.getSimpleName(), data))
                  .getCustomerBeneficiaryUploadMCJSON(data);
            }
            else if ("CSTMRCOUNTERPARTYUPLOAD".equals(option))
            {
               // This branch names its portlet with a literal string and casts to a fully
               // qualified class from the customer portlets package. Renaming that class would not
               // update the literal, unlike the getSimpleName lookups in the other branches.
               json = ((com.oblatro.portal.systemfeatures.customer.portlets.CSFCustomerCounterpartyUploadListPortlet) PortletFactory
                  .getPortlet("CSFCustomerCounterpartyUploadListPortlet", data)).getCustomerCounterpartyUploadJSON(data);
            }
            else if ("CENTMC".equals(option))
            {
               json = ((CSFCustomerEntitiesListMCPortlet) PortletFactory.getPortlet(
                  CSFCustomerEntitiesListMCPortlet.class.getSimpleName(), data)).getEntityJSONMC(data);
            }
          else if ("CSEXTMC".equals(option))
          {
             // CSEXTMC and EXTSTMTUPLOADMC are the last two codes. A code not found anywhere in
             // the chain leaves the empty object unchanged.
             json = ((CSFExternalAccountListMCPortlet) PortletFactory.getPortlet(
                CSFExternalAccountListMCPortlet.class.getSimpleName(), data)).getExternalAccountsJSONMC(data);
          } else if ("EXTSTMTUPLOADMC".equals(option))
         {
            json = ((ExternalAccountStatementUploadListPortlet) PortletFactory.getPortlet(
                    ExternalAccountStatementUploadListPortlet.class.getSimpleName(), data))
                    .getExternalAccountsStatementJSONMC(data);
         }
        }
      }

      // Put json to template for rendering
      data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
      // The fixed past expiry works together with the no-cache header above to stop cached reuse
      // of list data.
      data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
      data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
      // Because nothing fills in an empty result, json.toString() can be "{}", and that is what is
      // sent, as UTF-8 bytes.
      data.getTemplateInfo().setTemp("xmlHttpRequestResponse", json.toString().getBytes("UTF-8"));
   }

}

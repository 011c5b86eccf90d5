/*
 * Answers AJAX grid requests from bank users on the maker-checker screens by using the ajaxoption
 * request parameter to pick a JSON producer. Each recognised option code looks up a list portlet
 * through PortletFactory by its simple class name, casts it, and asks one of its JSON methods to
 * build the grid data from the same RunData. A default login-status filter is written into the
 * request parameters first, so any producer that reads that parameter sees it. The chosen JSON, or
 * an empty items list, is turned into UTF-8 bytes and stored in template temp storage together
 * with a JSON content type, and no-cache headers are set on the response.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.systemfeatures.makerchecker.bank.portlets.BSFAuthorisationMatrixListPortlet;
import com.oblatro.portal.systemfeatures.makerchecker.bank.portlets.BSFBankMatrixAuthorisationListMCPortlet;
import com.oblatro.portal.systemfeatures.makerchecker.bank.portlets.BSFBankPermissionListMCPortlet;
import com.oblatro.portal.systemfeatures.makerchecker.bank.portlets.BSFBankProfileListMCPortlet;
import com.oblatro.portal.systemfeatures.makerchecker.bank.portlets.BSFBankUserAuthenticationListMCPortlet;
import com.oblatro.portal.systemfeatures.makerchecker.bank.portlets.BSFBankUserListMCPortlet;
import com.oblatro.portal.systemfeatures.makerchecker.bank.portlets.BSFCounterPartyListMCPortlet;
import com.oblatro.portal.systemfeatures.makerchecker.bank.portlets.BSFCustomerAccountListMCPortlet;
import com.oblatro.portal.systemfeatures.makerchecker.bank.portlets.BSFCustomerBeneficiaryMasterListPortlet;
import com.oblatro.portal.systemfeatures.makerchecker.bank.portlets.BSFCustomerBeneficiaryUploadListPortlet;
import com.oblatro.portal.systemfeatures.makerchecker.bank.portlets.BSFCustomerEntitiesListMCPortlet;
import com.oblatro.portal.systemfeatures.makerchecker.bank.portlets.BSFCustomerUserAccountsListMCPortlet;
import com.oblatro.portal.systemfeatures.makerchecker.bank.portlets.BSFCustomerUserAuthenticationListMCPortlet;
import com.oblatro.portal.systemfeatures.makerchecker.bank.portlets.BSFCustomerUserListMCPortlet;
import com.oblatro.portal.systemfeatures.makerchecker.bank.portlets.BSFExternalAccountListMCPortlet;
import com.oblatro.portal.systemfeatures.makerchecker.bank.portlets.BSFRoleListMCPortlet;

import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This action is responsible for retrieving the items for read only grid
 * portlet . It delegates procedures for returning the json data containing the
 * items in the grid
 * 
 */
public class MCBankSystemSearchAction extends AjaxAction
{

   /**
    * Always completes the response. If the user is not a bank user, the option is missing or
    * empty, or no code matches, no portlet is called and the empty items list is returned.
    */
   @Override
   public void doPerform(RunData data) throws Exception
   {
      // This option code selects the portlet and its JSON method. Matching is exact and
      // case-sensitive, so "brolemc" falls through to the empty result.
      String option = data.getParameters().getString("ajaxoption");

      JSONObject json = new JSONObject();

      // Return only Active records by default when nothing is specified for the
      // search Login Status.
      if(data.getParameters().getString("searchLoginStatus") == null){
         // The default is added before the bank check, so it also lands in the parameters of
         // non-bank requests. A value the client sent is left alone, because only a null result
         // triggers the default.
         data.getParameters().add("searchLoginStatus", "A");
      }
      // Only bank users reach the portlets. For any other user the JSON object stays empty.
      if (GTPSecurity.isBank(data))
      {

         // Null and empty options are screened out here, so they produce the empty items list and
         // never reach the code chain.
         if ((option != null) && (!"".equals(option)))
         {

            // Every branch below follows one pattern. The factory is asked for the portlet
            // registered under the class's simple name, the result is cast to that class, and the
            // named method builds the whole JSON object from the request. The first matching code
            // wins and later branches are not tested.
            if ("BCSTMRACCMC".equals(option))
            {
               json = ((BSFCustomerAccountListMCPortlet) PortletFactory.getPortlet(
                  BSFCustomerAccountListMCPortlet.class.getSimpleName(), data)).getBankCustomerAccountJSONMC(data);
            }
            else if ("BROLEMC".equals(option))
            {
               json = ((BSFRoleListMCPortlet) PortletFactory.getPortlet(BSFRoleListMCPortlet.class.getSimpleName(),
                  data)).getRoleJSONMC(data);
            }
            else if ("AUTHORMC".equals(option))
            {
               // AUTHORMC, AUTHORBCSTMRMC and BCSTMRAUTHORMC all use the same authorisation matrix
               // portlet and differ only in which JSON method is called.
               json = ((BSFAuthorisationMatrixListPortlet) PortletFactory.getPortlet(
                  BSFAuthorisationMatrixListPortlet.class.getSimpleName(), data)).getAuthorisationJSONMC(data);
            }
            else if ("AUTHORBCSTMRMC".equals(option))
            {
               json = ((BSFAuthorisationMatrixListPortlet) PortletFactory.getPortlet(
                  BSFAuthorisationMatrixListPortlet.class.getSimpleName(), data)).getCustomerJSONMC(data);
            }
            else if ("BCSTMRAUTHORMC".equals(option))
            {
               json = ((BSFAuthorisationMatrixListPortlet) PortletFactory.getPortlet(
                  BSFAuthorisationMatrixListPortlet.class.getSimpleName(), data)).getCustomerAuthorisationJSONMC(data);
            }
            else if ("BCSTMRPROFMC".equals(option))
            {
               // BCSTMRPROFMC and BCSTMRMC both go to the customer user list portlet, through
               // different methods.
               json = ((BSFCustomerUserListMCPortlet) PortletFactory.getPortlet(
                  BSFCustomerUserListMCPortlet.class.getSimpleName(), data)).getCustomerUserProfileJSONMC(data);
            }
            else if ("BCSTMRMC".equals(option))
            {
               json = ((BSFCustomerUserListMCPortlet) PortletFactory.getPortlet(
                  BSFCustomerUserListMCPortlet.class.getSimpleName(), data)).getCustomerMCJSON(data);
            }
            else if ("BBANKMC".equals(option))
            {
               // BBANKMC, BBNKUSRPROFMC and USRACCMC all reach the bank user list portlet. The
               // customer dispatcher maps the same USRACCMC code to a customer-side portlet
               // instead.
               json = ((BSFBankUserListMCPortlet) PortletFactory.getPortlet(
                  BSFBankUserListMCPortlet.class.getSimpleName(), data)).getBankMCJSON(data);
            }
            else if ("BBNKUSRPROFMC".equals(option))
            {
               json = ((BSFBankUserListMCPortlet) PortletFactory.getPortlet(
                  BSFBankUserListMCPortlet.class.getSimpleName(), data)).getBankUserProfileJSONMC(data);
            }
            else if ("USRACCMC".equals(option))
            {
               json = ((BSFBankUserListMCPortlet) PortletFactory.getPortlet(
                  BSFBankUserListMCPortlet.class.getSimpleName(), data)).getUserProfileJSONMC(data);
            }
            else if ("BCSTENTMC".equals(option))
            {
               // BCSTENTMC and BENTMC share the customer entities portlet, and BCSTENTMC calls the
               // same-named getCustomerMCJSON method that other portlets also offer.
               json = ((BSFCustomerEntitiesListMCPortlet) PortletFactory.getPortlet(
                  BSFCustomerEntitiesListMCPortlet.class.getSimpleName(), data)).getCustomerMCJSON(data);
            }
            else if ("BENTMC".equals(option))
            {
               json = ((BSFCustomerEntitiesListMCPortlet) PortletFactory.getPortlet(
                  BSFCustomerEntitiesListMCPortlet.class.getSimpleName(), data)).getEntityJSONMC(data);
            }

            else if ("BCSTMRACCOUNTSMC".equals(option))
            {
               // BCSTMRACCOUNTSMC and BUSRCSTMRACCOUNTSMC share the customer user accounts
               // portlet.
               json = ((BSFCustomerUserAccountsListMCPortlet) PortletFactory.getPortlet(
                  BSFCustomerUserAccountsListMCPortlet.class.getSimpleName(), data)).getCustomerMCJSON(data);
            }

            else if ("BUSRCSTMRACCOUNTSMC".equals(option))
            {
               json = ((BSFCustomerUserAccountsListMCPortlet) PortletFactory.getPortlet(
                  BSFCustomerUserAccountsListMCPortlet.class.getSimpleName(), data))
                  .getCustomerUserAccountsJSONMC(data);
            }

            else if ("BCSTMRBENCUSTMC".equals(option))
            {
               // BCSTMRBENCUSTMC goes to the beneficiary master portlet. BCSTMRBENCUSMC, one
               // letter shorter, goes to the beneficiary upload portlet further down, so the two
               // codes must not be confused.
               json = ((BSFCustomerBeneficiaryMasterListPortlet) PortletFactory.getPortlet(
                  BSFCustomerBeneficiaryMasterListPortlet.class.getSimpleName(), data)).getCustomerMCJSON(data);
            }

            else if ("BCSTMRBENMASTERC".equals(option))
            {
               json = ((BSFCustomerBeneficiaryMasterListPortlet) PortletFactory.getPortlet(
                  BSFCustomerBeneficiaryMasterListPortlet.class.getSimpleName(), data))
                  .getCustomerBeneficiaryMasterMCJSON(data);
            }

            else if ("BCSTMRUSERLISTFORUSERAUTHMC".equals(option))
            {
               // Two customer-side authentication codes use this portlet. The three codes after
               // them use the bank-side authentication portlet.
               json = ((BSFCustomerUserAuthenticationListMCPortlet) PortletFactory.getPortlet(
                  BSFCustomerUserAuthenticationListMCPortlet.class.getSimpleName(), data))
                  .getCustomerUserListJSONMC(data);
            }

            else if ("BCSTMRLISTFORUSERAUTHMC".equals(option))
            {
               json = ((BSFCustomerUserAuthenticationListMCPortlet) PortletFactory.getPortlet(
                  BSFCustomerUserAuthenticationListMCPortlet.class.getSimpleName(), data)).getCustomerListJSONMC(data);
            }

            else if ("BBANKLISTFORUSERAUTHMC".equals(option))
            {
               json = ((BSFBankUserAuthenticationListMCPortlet) PortletFactory.getPortlet(
                  BSFBankUserAuthenticationListMCPortlet.class.getSimpleName(), data)).getBankListMCJSON(data);
            }

            else if ("BBANKUSERLISTFORUSERAUTHMC".equals(option))
            {
               json = ((BSFBankUserAuthenticationListMCPortlet) PortletFactory.getPortlet(
                  BSFBankUserAuthenticationListMCPortlet.class.getSimpleName(), data)).getBankUserListMCJSON(data);
            }

            else if ("USRLISTFORUSERAUTHMC".equals(option))
            {
               json = ((BSFBankUserAuthenticationListMCPortlet) PortletFactory.getPortlet(
                  BSFBankUserAuthenticationListMCPortlet.class.getSimpleName(), data)).getUserListMCJSON(data);
            }
           else if ("BCSTENTACTMC".equals(option))
           {
              // BCSTENTACTMC, BSENTACTMC and BSEXTMC share the external account portlet, each
              // through its own JSON method.
              json = ((BSFExternalAccountListMCPortlet) PortletFactory.getPortlet(
                 BSFExternalAccountListMCPortlet.class.getSimpleName(), data)).getCustomerMCJSON(data);
           }

           else if ("BSENTACTMC".equals(option))
           {
              json = ((BSFExternalAccountListMCPortlet) PortletFactory.getPortlet(
                 BSFExternalAccountListMCPortlet.class.getSimpleName(), data)).getCustomerEntityMCJSON(data);
           }

           else if ("BSEXTMC".equals(option))
           {
              json = ((BSFExternalAccountListMCPortlet) PortletFactory.getPortlet(
                 BSFExternalAccountListMCPortlet.class.getSimpleName(), data)).getExternalAccountsJSONMC(data);
           }
            else if ("BCSTMRBENCUSMC".equals(option))
            {
               // This is the upload counterpart of the beneficiary master codes above.
               json = ((BSFCustomerBeneficiaryUploadListPortlet) PortletFactory.getPortlet(
                  BSFCustomerBeneficiaryUploadListPortlet.class.getSimpleName(), data)).getCustomerMCJSON(data);
            }

            else if ("BCSTMRBENUPLOADMC".equals(option))
            {
               json = ((BSFCustomerBeneficiaryUploadListPortlet) PortletFactory.getPortlet(
                  BSFCustomerBeneficiaryUploadListPortlet.class.getSimpleName(), data))
                  .getCustomerBeneficiaryUploadMCJSON(data);
            }
             else if ("BANKPROFILEMC".equals(option))
             {
                json = ((BSFBankProfileListMCPortlet) PortletFactory.getPortlet(
                   BSFBankProfileListMCPortlet.class.getSimpleName(), data)).getBankProfileJSONMC(data);
             }
             else if ("BBNKPERMMC".equals(option))
             {
                json = ((BSFBankPermissionListMCPortlet) PortletFactory.getPortlet(
                   BSFBankPermissionListMCPortlet.class.getSimpleName(), data)).getBankPermissionJSONMC(data);
             }
             else if ("BSFCPTYCSTASCMC".equals(option))
             {
                // BSFCPTYCSTASCMC and BSFCPTYCSTACTVASCMC share the counterparty portlet.
                json = ((BSFCounterPartyListMCPortlet) PortletFactory.getPortlet(
                   BSFCounterPartyListMCPortlet.class.getSimpleName(), data)).getCounterPartyCustomerAscJSONMC(data);
             }
             else if ("BSFCPTYCSTACTVASCMC".equals(option))
             {
                json = ((BSFCounterPartyListMCPortlet) PortletFactory.getPortlet(
                   BSFCounterPartyListMCPortlet.class.getSimpleName(), data)).getCounterPartyCustomerActivationJSONMC(data);

             }
             else if ("BBANKMATAUTHMC".equals(option))
             {
                json = ((BSFBankMatrixAuthorisationListMCPortlet) PortletFactory.getPortlet(
                   BSFBankMatrixAuthorisationListMCPortlet.class.getSimpleName(), data)).getBanksMatrixJSONMC(data);
             }
             else if ("BMATAUTHMC".equals(option))
             {
                // BMATAUTHMC calls getAuthorisationJSONMC on the bank matrix portlet. The method
                // has the same name as the one used by AUTHORMC, but it belongs to a different
                // portlet class.
                json = ((BSFBankMatrixAuthorisationListMCPortlet) PortletFactory.getPortlet(
                   BSFBankMatrixAuthorisationListMCPortlet.class.getSimpleName(), data)).getAuthorisationJSONMC(data);
             }
         }
      }

      // An empty object, whether it was never assigned or a portlet returned it empty, becomes
      // {"items":[]}, so the grid receives an items array rather than a bare {}. A non-empty
      // object is sent exactly as the portlet built it.
      if (json.length() == 0)
      {
         json.put("items", new JSONArray());
      }

      // Put json to template for rendering
      data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
      // Together with the no-cache header set just before, this fixed past expiry tells browsers
      // and proxies not to reuse an earlier grid result.
      data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
      // The body is not written to the response here. The content type and JSON are handed over as
      // temp values in the template info under these two keys.
      data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
      // The JSON is turned explicitly into UTF-8 bytes to match the charset declared in the
      // content type.
      data.getTemplateInfo().setTemp("xmlHttpRequestResponse", json.toString().getBytes("UTF-8"));
   }

}

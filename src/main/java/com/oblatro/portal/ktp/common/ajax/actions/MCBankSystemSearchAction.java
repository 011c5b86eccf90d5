/*
 * Handles bank-side AJAX searches. For the option BCSTMRACCMC, it answers with the customer
 * account JSON from the maker-checker portlet. Any other non-empty option goes to the parent
 * action of the same name. Non-bank users and requests without an option get nothing written to
 * the response.
 */
package com.oblatro.portal.ktp.common.ajax.actions;

import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.systemfeatures.makerchecker.bank.portlets.BSFCustomerAccountListMCPortlet;

import java.nio.charset.StandardCharsets;

import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;

public class MCBankSystemSearchAction extends com.oblatro.portal.common.ajax.actions.MCBankSystemSearchAction
{

   public MCBankSystemSearchAction()
   {
      super();
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void doPerform(RunData data) throws Exception
   {
      String option = data.getParameters().getString("ajaxoption");

      if (GTPSecurity.isBank(data) && (option != null && !"".equals(option)))
      {
         if ("BCSTMRACCMC".equals(option))
         {
            BSFCustomerAccountListMCPortlet customerAccountMCPortlet = (BSFCustomerAccountListMCPortlet) PortletFactory
               .getPortlet("KTPCustomerAccountListMCPortlet", data);

            JSONObject json = customerAccountMCPortlet.getBankCustomerAccountJSONMC(data);

            // An empty object gets an empty items array, so the client receives {"items":[]}
            // rather than {}.
            if (json.length() == 0)
            {
               json.put("items", new JSONArray());
            }

            // These headers forbid caching, so each search reaches the server. The bytes below are
            // encoded as UTF-8 to match the declared content type.
            data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0"); //$NON-NLS-1$ //$NON-NLS-2$

            data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT"); //$NON-NLS-1$ //$NON-NLS-2$

            data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");

            data.getTemplateInfo().setTemp("xmlHttpRequestResponse", json.toString().getBytes(StandardCharsets.UTF_8));
         }
         else
         {
            super.doPerform(data);
         }
      }
   }
}

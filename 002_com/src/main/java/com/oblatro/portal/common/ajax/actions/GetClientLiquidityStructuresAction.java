package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.cash.product.lq.portlets.BankLiquidityListPortlet;
import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.security.GTPSecurity;
import org.apache.turbine.util.RunData;
import org.json.JSONObject;

/**
 * Rows of the bank's grid of its customers' liquidity structures (BankLiquidityListPortlet, its store's ajaxoption
 * LIQ_STRC): delegates to the bank's list portlet, as GetLiquidityStructuresAction does for the customer's grid. A user
 * that is not a bank user, or another option, gets "{}".
 */
public class GetClientLiquidityStructuresAction extends AjaxAction
{
   @Override
   public void doPerform(RunData data) throws Exception
   {
      JSONObject json = new JSONObject();
      if (GTPSecurity.isBank(data) && "LIQ_STRC".equals(data.getParameters().getString("ajaxoption")))
      {
         json = ((BankLiquidityListPortlet) PortletFactory.getPortlet(BankLiquidityListPortlet.class.getSimpleName(), data))
            .getLiquidityStructuresDataMC(data);
      }
      data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
      data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
      data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
      data.getTemplateInfo().setTemp("xmlHttpRequestResponse", json.toString().getBytes("UTF-8"));
   }
}

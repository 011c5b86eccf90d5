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
      setResponse(data, json.toString().getBytes("UTF-8"), RESPONSE_MIME_TYPE_JSON, true, "UTF-8");
   }
}

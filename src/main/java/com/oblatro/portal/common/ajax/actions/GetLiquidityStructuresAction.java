package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.cash.product.lq.portlets.LiquidityListPortlet;
import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.security.GTPSecurity;
import org.apache.turbine.util.RunData;
import org.json.JSONObject;

/**
 * Rows of the customer's liquidity structures grid (LiquidityListPortlet, its store's ajaxoption LIQ_STRC): delegates
 * to the list portlet, as MCCustomerSystemSearchAction does for the other maker/checker grids. A user that is not a
 * customer, or another option, gets "{}".
 */
public class GetLiquidityStructuresAction extends AjaxAction
{
   @Override
   public void doPerform(RunData data) throws Exception
   {
      JSONObject json = new JSONObject();
      if (GTPSecurity.isCustomer(data) && "LIQ_STRC".equals(data.getParameters().getString("ajaxoption")))
      {
         json = ((LiquidityListPortlet) PortletFactory.getPortlet(LiquidityListPortlet.class.getSimpleName(), data))
            .getLiquidityStructuresDataMC(data);
      }
      setResponse(data, json.toString().getBytes("UTF-8"), RESPONSE_MIME_TYPE_JSON, true, "UTF-8");
   }
}

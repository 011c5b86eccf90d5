package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.currency.portlet.RatePortlet;
import com.oblatro.portal.core.portal.factory.PortletFactory;

import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Feeds the exchange rate grid of the {@link RatePortlet} (its store's URL): the rows of the currencies the portlet is
 * configured with, as the portlet builds them for the user's bank.
 */
public class RatesSearchAction extends AjaxAction
{
   @Override
   public void doPerform(RunData data) throws Exception
   {
      JSONObject json = ((RatePortlet) PortletFactory.getPortlet(RatePortlet.class.getSimpleName(), data))
         .getGridData(data);
      // The grid expects an "items" key, also when the portlet has no currency to show.
      if (json == null)
      {
         json = new JSONObject();
         json.put("items", new JSONArray());
      }
      data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
      data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
      data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
      data.getTemplateInfo().setTemp("xmlHttpRequestResponse", json.toString().getBytes("UTF-8"));
   }
}

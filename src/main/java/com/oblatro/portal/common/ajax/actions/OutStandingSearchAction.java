package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.product.common.portlets.OutstandingPortlet;

import org.apache.turbine.util.RunData;

/**
 * Feeds the outstanding grids of the {@link OutstandingPortlet} (their store's URL): the outstanding amounts per product
 * of the entity and bank the grid posts (entity, bank), as the portlet builds them for the user.
 */
public class OutStandingSearchAction extends AjaxAction
{
   @Override
   public void doPerform(RunData data) throws Exception
   {
      String json = ((OutstandingPortlet) PortletFactory.getPortlet(OutstandingPortlet.class.getSimpleName(), data))
         .getGridData(data).toString();
      data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
      data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
      data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
      data.getTemplateInfo().setTemp("xmlHttpRequestResponse", json.getBytes("UTF-8"));
   }
}

package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.news.portlets.NewsListPortlet;

import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This action is responsible for retrieving the items for read only grid
 * portlet . It delegates procedures for returning the json data containing the
 * items in the grid
 * 
 */
public class NewsSearchAction extends AjaxAction
{

   /**
    * Feeds the news grid. "INTERNAL_CHANNELS" and "NEWS_LIST" are the only options. Any other
    * value, or none, yields an empty "items" list.
    */
   @Override
   public void doPerform(RunData data) throws Exception
   {
      String option = data.getParameters().getString("ajaxoption");
      JSONObject json = new JSONObject();

      if ((option != null) && (!"".equals(option)))
      {

         if ("INTERNAL_CHANNELS".equals(option))
         {
            json = ((NewsListPortlet) PortletFactory
               .getPortlet(NewsListPortlet.class.getSimpleName(), data)).getChannelsJSON(data);
         }
         else if ("NEWS_LIST".equals(option))
         {
            json = ((NewsListPortlet) PortletFactory.getPortlet(NewsListPortlet.class.getSimpleName(), data))
               .getNewsListJSON(data);
         }
      }

      // The grid expects an "items" key, so an empty object becomes {"items":[]}.
      if (json.length() == 0)
      {
         json.put("items", new JSONArray());
      }

      // Put json to template for rendering
      data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
      data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
      data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
      data.getTemplateInfo().setTemp("xmlHttpRequestResponse", json.toString().getBytes("UTF-8"));
   }
}

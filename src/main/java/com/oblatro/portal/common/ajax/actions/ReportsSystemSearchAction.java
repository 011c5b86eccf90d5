/*
 * Answers the report search request with JSON. When ajaxoption is REPORT_REQUEST, the items come
 * from the GenericFileDownloadPortlet instance that the factory returns. A missing or other
 * option, or an empty result, yields {"items":[]}.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.messagecenter.portlets.GenericFileDownloadPortlet;

import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;

public class ReportsSystemSearchAction extends AjaxAction {

    @Override
    public void doPerform(RunData data) throws Exception {
        String option = data.getParameters().getString("ajaxoption");
        JSONObject json = new JSONObject();
        if (option != null && !"".equals(option)){
            if ("REPORT_REQUEST".equals(option)) {
                json = ((GenericFileDownloadPortlet) PortletFactory
                        .getPortlet("GenericFileDownloadPortlet", data))
                        .getReportsJSON(data);
            }

        }
        // Always return at least an empty items array
        if (json.length() == 0) {
            json.put("items", new JSONArray());
        }

        // These headers and the past Expires date keep browsers from caching the result, so each
        // search reaches the server.
        data.getResponse().setHeader("Cache-Control",
                "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
        data.getResponse().setHeader("Expires",
                "Mon, 26 Jul 1997 05:00:00 GMT");

        data.getTemplateInfo().setTemp(
                "xmlHttpRequestResponseContentType",
                "application/json; charset=utf-8");
        // The body is stored as UTF-8 bytes, matching the charset declared in the content type
        // just above.
        data.getTemplateInfo().setTemp(
                "xmlHttpRequestResponse",
                json.toString().getBytes("UTF-8"));
    }
}

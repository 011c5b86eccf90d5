/*
 * Returns the upload templates of a credit note list portlet as JSON, chosen by the ajaxoption
 * parameter: "CNTEMPLATESREQ" asks the credit note list and "CRTEMPLATESREQ" asks the CR list.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.openaccount.product.cn.portlets.CreditNoteListPortlet;
import com.oblatro.portal.openaccount.product.cr.portlets.CreditNoteCRListPortlet;

import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * The Class CreditNoteTemplateSearchAction.
 */
public class CreditNoteTemplateSearchAction extends AjaxAction {

    @Override
    public void doPerform(RunData data) throws Exception {
        String option;
        JSONObject json;

        option = data.getParameters().getString("ajaxoption");

        json = new JSONObject();

        // A missing, empty or unrecognised option leaves json empty, so the reply falls back to an
        // empty items array.
        if ((option != null) && (!"".equals(option))) {
            if ("CNTEMPLATESREQ".equals(option)) {
                // The portlet is fetched from the factory by name with the request data and cast
                // to its class, so the name and the cast must match.
                json = ((CreditNoteListPortlet) PortletFactory.getPortlet("CreditNoteListPortlet", data))
                        .getUploadTemplateJSON(data);
            } else if ("CRTEMPLATESREQ".equals(option)) {
                json = ((CreditNoteCRListPortlet) PortletFactory.getPortlet("CreditNoteCRListPortlet", data))
                        .getUploadTemplateJSON(data);
            }
        }

        if (json.length() == 0) {
            // Always answer with an "items" array, empty when nothing was found.
            json.put("items", new JSONArray());
        }

        data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
        data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
        // The JSON is stored as UTF-8 bytes, together with its content type, under the template
        // keys that carry Ajax replies.
        data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
        data.getTemplateInfo().setTemp("xmlHttpRequestResponse", json.toString().getBytes("UTF-8"));
    }
}

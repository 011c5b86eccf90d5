/*
 * Checks a phone number sent in an AJAX request against the mobile number format pattern. It
 * returns JSON whose "items" object holds "valid" and a constant "checkValidation" of true. The
 * reply is stored in template temps together with no-cache headers rather than written directly.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;

import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ValidatePhoneNumberAction extends AjaxAction {
    private static final Logger LOG = LoggerFactory.getLogger(ValidatePhoneNumberAction.class);

    @Override
    public void doPerform(RunData data) throws Exception {
        JSONObject resultJSON = new JSONObject();
        // Get mobile number
        final String newUserName = data.getParameters().getString("phone_number");
        boolean validPhoneNumber = false;

        JSONObject itemsJSONArray = new JSONObject();

        StringBuilder error;
        try {
            // validate phone number format
            validPhoneNumber = Utils.performRegexValidation(newUserName, DefaultResourceProvider.MOBILE_FORMAT_REGEX);

            itemsJSONArray.put("valid", validPhoneNumber);
            itemsJSONArray.put("checkValidation", true);
            resultJSON.put("items", itemsJSONArray);

            // The no-cache Cache-Control and an Expires date in the past keep browsers and proxies
            // from reusing an earlier validation answer.
            data.getResponse().setHeader("Cache-Control", "max-age=0,no-cache,no-store,post-check=0,pre-check=0");
            data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
            data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType", "application/json; charset=utf-8");
            data.getTemplateInfo().setTemp("xmlHttpRequestResponse", resultJSON.toString().getBytes("UTF-8"));

        } catch (Exception e) {
            // On failure only the message and the phone number are logged; no response temps are
            // set on this path.
            validPhoneNumber = false;
            error = new StringBuilder();
            error.append(" Error while validation user name for the user : ").append(newUserName);
            LOG.error(error.toString(), e);
        }
    }
}

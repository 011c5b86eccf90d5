package com.oblatro.portal.webservices.apis.services;

import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParametersSet;

import org.springframework.stereotype.Component;

@Component
public  class AjaxActionProvider {

    /**
     * Retrieve the action name from action code
     * Use Case : To find out action name of the request from the plain text action code
     * @param actionCode  - plain text action code
     * @return actionName, or "InvalidAction" if the code is unknown
     * @throws Exception
     */
    public String getActionName(final String actionCode) throws Exception {
        // A null parameter set means the action code did not resolve, and callers then get the
        // literal "InvalidAction" instead of null.
        RequestParametersSet requestParametersSet = GTPRequestActionBinder.getParametersFromAction(actionCode);
        if (requestParametersSet != null) {
            return requestParametersSet.getString("action");
        }
        return "InvalidAction";
    }

}

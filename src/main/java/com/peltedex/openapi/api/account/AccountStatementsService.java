/*
 * Declares the single operation for turning a JSON statement request and the caller's run data
 * into a JSON response, so callers depend on this contract rather than on the implementation.
 */
package com.peltedex.openapi.api.account;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.lang.reflect.InvocationTargetException;
import java.security.NoSuchAlgorithmException;

import org.apache.turbine.util.security.TurbineSecurityException;
import org.json.JSONException;
import org.json.JSONObject;

public interface AccountStatementsService {
    /**
     * The wide throws list lets reflection, parsing, security and portal failures reach the caller
     * unwrapped.
     */
    public JSONObject generateAccountStatement(JSONObject account_statement_details, GTPRunData run_data) throws TurbineSecurityException, GTPException, PortletException, JsonProcessingException, NoSuchMethodException, IllegalAccessException, InvocationTargetException, ClassNotFoundException, NoSuchAlgorithmException, JSONException, InterfaceException;
}

/*
 * Declares the service behind the generic product endpoint: persisting a JSON request for the user
 * in the run data, plus two encodeSpecialCharacters operations that take the request JSON and run
 * data and return nothing.
 */
package com.peltedex.internal.api.genericproduct;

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

public interface GenericProductService {

    /**
     * The long throws list lets implementations pass security, reflection, hashing, JSON and
     * interface errors straight up to the controller.
     */
    public JSONObject persistGenericProduct( JSONObject requestBodyJson, GTPRunData data) throws TurbineSecurityException, GTPException, PortletException, JsonProcessingException, NoSuchMethodException, IllegalAccessException, InvocationTargetException, ClassNotFoundException, NoSuchAlgorithmException,JSONException ,InterfaceException;

    public void encodeSpecialCharacters(JSONObject requestJson, GTPRunData data) throws GTPException;

    public void encodeSpecialCharactersForNestedFields(JSONObject requestJson, GTPRunData data) throws GTPException;
}

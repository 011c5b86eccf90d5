/*
 * Serves the generic product submission endpoint: the raw request string is parsed into a
 * JSONObject, passed with the current user's GTPRunData to GenericProductServiceImpl for
 * persistence, and the service's JSON reply is sent back as text with HTTP 200.
 */
package com.peltedex.internal.api.genericproduct;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.webservices.apis.exception.internal.ExceptionHandlerControllerForRestAPI;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import java.lang.reflect.InvocationTargetException;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import javax.validation.Valid;

import org.apache.turbine.util.security.TurbineSecurityException;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;

@Controller
public class GenericProductPersistentController extends ExceptionHandlerControllerForRestAPI implements GenericProductPersistentApi{

    @Autowired
    GenericProductServiceImpl genericProductServiceImpl;

    @Autowired
    OpenApiRunData openApiRunData;

    @Override
    public ResponseEntity<Object> submitGenericProduct(Integer ifMatch, UUID idempotencyKey, @Valid String genericPayload) throws TurbineSecurityException, GTPException, PortletException, JsonProcessingException, NoSuchMethodException, IllegalAccessException, InvocationTargetException, ClassNotFoundException, NoSuchAlgorithmException, InterfaceException {
        // Malformed JSON makes the org.json constructor throw a JSONException before the service
        // is called.
        JSONObject ghRequestPayload = new JSONObject(genericPayload);
        JSONObject response = genericProductServiceImpl.persistGenericProduct(ghRequestPayload, openApiRunData.getGtpRundata());
        // The status is fixed at OK here, and the body is the serialised JSON text rather than a
        // JSON object.
        return new ResponseEntity<Object>(response.toString(), HttpStatus.OK);
    }
}

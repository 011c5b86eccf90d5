/*
 * Contract for linking a transaction to an entity: validateEntity checks the requested entity for
 * the current user, and submitLinkEntity submits the change and returns the success message.
 */
package com.peltedex.internal.api.genericproduct.linkentityapi;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.peltedex.openapi.model.MessageResponseForRestAPI;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.lang.reflect.InvocationTargetException;
import java.security.NoSuchAlgorithmException;

import org.apache.turbine.util.security.TurbineSecurityException;

public interface LinkEntityService {

    /**
     * Runs the change through the run data and returns a filled success response, or throws.
     */
    MessageResponseForRestAPI submitLinkEntity(GTPRunData data, String referenceId, String entity, String reAuthPwd, String reAuthHashKey) throws TurbineSecurityException, GTPException, PortletException, NoSuchMethodException, IllegalAccessException, InvocationTargetException, JsonProcessingException, NoSuchAlgorithmException;

    /**
     * Returns nothing; any rejected entity is reported by throwing.
     */
    void validateEntity(String entity, GTPRunData rundata) throws GTPException;
}

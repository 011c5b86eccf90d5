/*
 * Defines the service contract for updating a transaction's customer reference. It has two
 * operations: the update itself, and a separate validation step that an implementation can run
 * before the update.
 */
package com.peltedex.internal.api.genericproduct.updatereference;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.peltedex.internal.api.genericproduct.updatereference.model.UpdateCustomerReference;
import com.peltedex.openapi.model.MessageResponseForRestAPI;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.lang.reflect.InvocationTargetException;
import java.security.NoSuchAlgorithmException;

import javax.validation.Valid;
import javax.validation.constraints.Size;

public interface UpdateReferenceApiService {

    /**
     * Returns the confirmation message for the updated reference. referenceId is limited to 20
     * characters.
     */
    MessageResponseForRestAPI updateCustomerReference(
            @Size(max = 20) String referenceId,
            @Valid UpdateCustomerReference updateCustomerReferenceRequest)
            throws GTPException, JsonProcessingException, NoSuchMethodException, PortletException, IllegalAccessException, InvocationTargetException, NoSuchAlgorithmException;

    /**
     * Reports a failed check by throwing, and returns normally when the reference may be updated.
     */
    public void validate(@Size(max = 20) String referenceId, GTPRunData data, String productCode, String custRef) throws GTPException;
}

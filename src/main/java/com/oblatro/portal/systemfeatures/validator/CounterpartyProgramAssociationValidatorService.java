/*
 * Contract for a service, named by SERVICE_NAME, that answers with a boolean whether a
 * StaticBeneficiary counterparty is tied to programs.
 */
package com.oblatro.portal.systemfeatures.validator;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.systemfeatures.common.StaticBeneficiary;

public interface CounterpartyProgramAssociationValidatorService {

    String SERVICE_NAME = "CounterpartyProgramAssociationValidatorService";

    boolean bValidateCounterpartyProgramAssociation(StaticBeneficiary counterparty) throws GTPException;

}

package com.oblatro.portal.common.services;

import com.oblatro.portal.common.tracer.GTPException;

import org.apache.turbine.services.Service;

/**
 * Interface for services responsible for generating Beneficiary Group Ids.
 *
 */
public interface BeneficiaryGroupIdGeneratorService extends Service {
    /**
     * CONSTANT - Name of the Turbine service.
     */
    String SERVICE_NAME = "BeneficiaryGroupIdGeneratorService";

    /**
     * Generates an id.
     *
     * @param bank_id
     * @param company_id
     * @return generated id
     * @throws GTPException
     */
    public String generate(String bank_id, int company_id) throws GTPException;

}

package com.oblatro.portal.beneficiary.validate;

import com.oblatro.portal.common.tracer.GTPException;

import org.apache.turbine.services.Service;

/**
 * Looked up by SERVICE_NAME. isIBANService decides from country, clearing code, BIC and account
 * number whether the IBAN service applies.
 */
public interface IBANValidateService
        extends Service
{

    /** The name of the service. */
    public static final String SERVICE_NAME = "IBANValidatorService";
    
    /**
     * Checks if is IBAN service enabled for the country of the IBAN
     * 
     *
     * @param country
     * @param clearing
     * @param bicCode
     * @param accountNo
     * @return true, if is IBAN service enabled
     * @throws GTPException
     */
    boolean isIBANService (String country, String clearing, String bicCode, String accountNo)
            throws GTPException;
}

package com.oblatro.portal.beneficiary.validate;

import com.oblatro.portal.common.tracer.GTPException;

import org.apache.turbine.services.Service;

/**
 * Looked up by SERVICE_NAME. isIBANService decides from account number, branch code, country and
 * currency whether the account passes the IBAN service.
 */
public interface IBANValidateService
        extends Service
{

    /** The name of the service. */
    public static final String SERVICE_NAME = "IBANValidatorService";
    
    /**
     * Checks the account against the IBAN settings (P301) of the branch for the country and currency
     * 
     *
     * @param account
     * @param branchCode
     * @param country
     * @param currency
     * @return true, if no IBAN is required or the account is a valid IBAN
     * @throws GTPException
     */
    boolean isIBANService (String account, String branchCode, String country, String currency)
            throws GTPException;
}

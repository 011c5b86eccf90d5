/*
 * Declares the Turbine service contract for checks on beneficiary accounts. It covers one business
 * validation that may throw, duplicate lookups for a name and an account number scoped by company
 * and account, marking related bulk transfers invalid, and a test for whether transactions already
 * reference the account.
 */
package com.oblatro.portal.beneficiary.validate;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.systemfeatures.common.StaticAccount;

import org.apache.turbine.services.Service;

public interface BeneficiaryValidateService
        extends Service
{

    /** The name of the service. */
    public static final String SERVICE_NAME = "BeneficiaryValidatorService";

    void validate(StaticAccount staticAccount) throws GTPBusinessValidationException;
    
    boolean isDuplicateBeneName(final String language, final String name, final String companyID,  final String accountId);
    
   	boolean isDuplicateAccountNo(final String language, final String accountNo, final String companyID,  final String accountId);
   	
   	void updateBulkFTasInvalid(final StaticAccount staticAccount);
   	
   	boolean isTransactionExisting(final StaticAccount staticAccount) throws GTPException;

}

/*
 * Hands out one shared instance per validator type, created lazily in a static field on the first
 * get call and returned unchanged afterwards. The five getters are independent, so asking for one
 * validator builds only that one. The private constructor leaves the static getters as the only
 * way to use the class.
 */
package com.oblatro.portal.systemfeatures.validator;

import com.oblatro.portal.common.payee.validation.NCCustomerPayeeValidationServiceImpl;
import com.oblatro.portal.common.payee.validation.NCMasterPayeeValidationServiceImpl;

public class NCStaticDataValidatorFactory {

    private static NCCompanyFileValidatorServiceImpl companyFileValidator;

    private static NCUserFileValidatorServiceImpl userFileValidator;
    private static NCMasterPayeeValidationServiceImpl masterPayeeValidator;
    private static NCCustomerPayeeValidationServiceImpl customerPayeeValidator;
    private static ExchangeRateValidatorServiceImpl exchangeRateFileValidator;

    /**
     * The first call stores the new validator in the static field, and later calls return that
     * same object, so any state it holds is shared by all callers.
     */
    public static NCCompanyFileValidatorServiceImpl getCompanyValidatorInstance() {
	if (companyFileValidator == null) {
	    companyFileValidator = new NCCompanyFileValidatorServiceImpl();
	}
	return companyFileValidator;
    }

    public static NCCustomerPayeeValidationServiceImpl getCustomerPayeeValidatorInstance() {
	if (customerPayeeValidator == null) {
	    customerPayeeValidator = new NCCustomerPayeeValidationServiceImpl();
	}
	return customerPayeeValidator;
    }

    public static NCMasterPayeeValidationServiceImpl getMasterPayeeValidatorInstance() {
	if (masterPayeeValidator == null) {
	    masterPayeeValidator = new NCMasterPayeeValidationServiceImpl();
	}
	return masterPayeeValidator;
    }

    /**
     * The exchange rate validator is cached the same way, in its own field.
     */
    public static ExchangeRateValidatorServiceImpl getExchangeRateFileValidatorInstance() {
	if (exchangeRateFileValidator == null) {
	    exchangeRateFileValidator = new ExchangeRateValidatorServiceImpl();
	}
	return exchangeRateFileValidator;
    }

    public static NCUserFileValidatorServiceImpl getUserFileValidatorInstance() {
	if (userFileValidator == null) {
	    userFileValidator = new NCUserFileValidatorServiceImpl();
	}
	return userFileValidator;
    }

    /**
     * Private empty constructor.
     */
    private NCStaticDataValidatorFactory() {
	super();
    }
    
}

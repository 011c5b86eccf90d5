package com.oblatro.portal.common.tracer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Thrown when a company is not found; only logged at debug level
 * 
 */
public class CompanyNotFoundException extends GTPException {
    private static final Logger LOG = LoggerFactory.getLogger(CompanyNotFoundException.class);


    public CompanyNotFoundException(String message) {
        // isLogged false skips the error-level stack log, so the message appears at debug level
        // only.
        super(message, false);
        LOG.debug(message);
    }

}

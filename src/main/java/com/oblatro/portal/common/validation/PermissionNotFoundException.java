/*
 * An exception whose message is logged at error level as soon as it is constructed, even if it is
 * never thrown.
 */
package com.oblatro.portal.common.validation;

import com.oblatro.portal.common.tracer.GTPException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PermissionNotFoundException extends GTPException {

    private static final Logger LOG = LoggerFactory.getLogger(PermissionNotFoundException.class);

    public PermissionNotFoundException(String msg) {

        super(msg);
        LOG.error(msg);
    }

}

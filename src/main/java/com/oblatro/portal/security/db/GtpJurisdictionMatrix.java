/*
 * Persistent jurisdiction-matrix record; all its behaviour comes from BaseGtpJurisdictionMatrix.
 */
package com.oblatro.portal.security.db;

import org.apache.torque.om.Persistent;

public class GtpJurisdictionMatrix
        extends BaseGtpJurisdictionMatrix
        implements Persistent
{
}

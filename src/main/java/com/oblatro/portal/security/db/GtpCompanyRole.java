/*
 * Persistent company-role record; all its behaviour comes from BaseGtpCompanyRole.
 */
package com.oblatro.portal.security.db;

import org.apache.torque.om.Persistent;

public class GtpCompanyRole
        extends BaseGtpCompanyRole
        implements Persistent
{
}

/*
 * Persistent company record; all its fields and behaviour come from BaseGtpCompany.
 */
package com.oblatro.portal.security.db;

import org.apache.torque.om.Persistent;

public class GtpCompany
        extends BaseGtpCompany
        implements Persistent
{
}
